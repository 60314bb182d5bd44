/*
 * Steps through a scripted conversation stored as rows of speaker and text, and builds the
 * Paragraph objects shown for it. Two speaker slots, 0 and 1, each hold the current line of one
 * side; nextTalk or toEndTalk move the row index, then getCurrentParagraph rebuilds the slots. On
 * the last row it appends the reward in parentheses and, if options exist, a prompt and numbered
 * option paragraphs with their heights, and marks the dialog ended.
 */
package jallano;

import java.util.Vector;

import jallano.item.Paragraph;
import jallano.obj.TaskSelect;
import jallano.stage.WorldStage;

import util.Tools;

public class Dialog {
	
	private int id;
	
	// 每句对白：[说话人, 内容]
	private String[][] talkStr;
	
	private Paragraph[] paragraph = new Paragraph[2];
	
	private Paragraph[] selectParagraph;
	
	private int[] selectH;
	
	private Vector selectV;
	
	private int selectY;
	
	private String rewardStr;
	
	private String name;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return this.id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setTalk(String[][] talkStr) {
		this.talkStr = talkStr;
	}
	
	/**
	 * Once end is 1 this reports 3 instead of the speaker from column 0.
	 */
	public int getCurrentTalkPerson() {
		if(this.end==1) return 3; //对话结束
		return Tools.getInt(talkStr[index][0]);
	}
	
	public int getTalkPerson(int i) {
		return Tools.getInt(talkStr[i][0]);
	}
	
	/**
	 * Speaker values index the two-slot array, so they must parse to 0 or 1. A new speaker keeps
	 * the other side's line visible, while a repeat speaker clears the other slot. Example:
	 * speakers 0,1,1 fill both slots at row 1 and only slot 1 at row 2.
	 */
	public Paragraph[] getCurrentParagraph(int maxWidth) {
		if(index == 0) {
			paragraph[this.getTalkPerson(index)] = new Paragraph(maxWidth, talkStr[index][1], 1, false);
		} else {
			if(this.getTalkPerson(index)==this.getTalkPerson(index-1)) {
				//同说话人
				int cint = this.getTalkPerson(index);
				for(int i=0;i<2;i++) {
					if(i==cint) {
						paragraph[i] = new Paragraph(maxWidth, talkStr[index][1], 1, false);
					} else {
						paragraph[i] = null;
					}
				}
			} else {
				paragraph[this.getTalkPerson(index)] = new Paragraph(maxWidth, talkStr[index][1], 1, false);
			}
		}
		if(!this.hasNextTalk()) {
			// Slot 1 must exist before reward and prompt text are appended to it.
			if(paragraph[1]==null) {
				paragraph[1] = new Paragraph(maxWidth, "", 1, false);
			}
			//最后一句，如果有奖品则显示之
			if(this.getReward()!=null && !this.getReward().equals("")) {
				StringBuffer rewardSB = new StringBuffer();
				rewardSB.append("(");
				rewardSB.append(this.getReward());
				rewardSB.append(")");
				paragraph[1].appendContent(rewardSB.toString());
			}
			//如果有选项，则显示选项
			if(this.getSelectV()!=null && this.getSelectV().size()>0) {
				selectH = new int[this.getSelectV().size()];
				this.end = 1; //对白结束
				if(paragraph[1]==null) {
					paragraph[1] = new Paragraph(maxWidth, " [c=afafaf]请选择：[/c]", 1, false);
				} else {
					paragraph[1].appendContent(" [c=afafaf]请选择：[/c]");
				}
				// Options are laid out starting from the height of slot 1's text.
				selectY = paragraph[1].getItemHeight();
				selectParagraph = new Paragraph[this.getSelectV().size()];
				for(int i=0;i<this.getSelectV().size();i++) {
					TaskSelect te = (TaskSelect)this.getSelectV().elementAt(i);
					if(te.getSelectName().equals("先取个名字")) {
						if(!WorldStage.getMySprite().isNoName()) {
							te.setSelectName("告诉她名字");
						}
					}
					// Labels are numbered from 1, for example "1." followed by the option name.
					selectParagraph[i] = new Paragraph(maxWidth, String.valueOf(i+1)+"."+te.getSelectName(), 1, false);
					selectH[i] = selectParagraph[i].getItemHeight();
				}
			}
		}
		return paragraph;
	}
	
	public Paragraph[] getSelectParagraph() {
		return selectParagraph;
	}
	
	public int getSelectY() {
		return selectY;
	}
	
	private int index;
	
	//对白是否结束
	private int end;
	
	public void nextTalk() {
		// Clamped to the last row, so extra calls keep showing the final line.
		index++;
		if(index>talkStr.length-1) {
			index = talkStr.length-1;
		}
	}
	
	public void toEndTalk() {
		index = talkStr.length-1;
	}
	
	public boolean hasNextTalk() {
		if(talkStr==null) return false;
		else if(index+1<=talkStr.length-1) return true;
		return false;
	}
	
	public void setReward(String rewardStr) {
		this.rewardStr = rewardStr;
	}
	
	public String getReward() {
		return this.rewardStr;
	}
	
	public void setSelectV(Vector selectV) {
		this.selectV = selectV;
	}
	
	public void setSelectH(int[] h) {
		this.selectH = h;
	}
	
	public Vector getSelectV() {
		return this.selectV;
	}
	
	public int[] getSelectH() {
		return this.selectH;
	}
}
