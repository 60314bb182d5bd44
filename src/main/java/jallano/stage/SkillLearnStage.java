/*
 * Lists the player's cortege sprites with their skill slots, and uses the soft keys to learn,
 * upgrade or change job. init rebuilds the list from GameLogic.myCortegeSpriteTable. Each listed
 * sprite gets a header paragraph of type 3, then one or two skill rows, and every row holds the
 * sprite as its object. changeKey then sets the left and middle key labels from the item in focus,
 * and keyPressed branches on those labels. The left key opens a type 19 confirmation Alert or an
 * OpStage, the middle key sends request 674, and a confirmed alert sends 673 or 675 from
 * alertSoftKeyAction. doEvent with type 392 or 381 rebuilds the list and labels.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import jallano.GameLogic;
import jallano.item.SellParagraphItem;
import jallano.item.SeparatorItem;
import jallano.sprite.CortegeSprite;

import util.StringUtils;

/**
 * 技能学习
 */

public class SkillLearnStage extends BaseStage implements AlertSoftKeyListener {

	
	public SkillLearnStage(Stage perStage, String topStr,String key) {
		super(perStage, topStr);

		
		super.setLayout(8);

		// init must run before changeKey, because changeKey reads the current item that init has
		// just appended.
		init();
		changeKey();
	}

	
	
	/**
	 * Clears all items and rebuilds them. Only sprites with sort below 5 get rows. Those with
	 * roletype below 10 get one skill row, and those above 10 get two.
	 */
	private void init() {
		super.clearItem();
		// Counts only sprites that are listed, so numbering stays consecutive: with sorts 2, 6, 3
		// the shown sprites are numbered 1 and 2.
		int num=0; //列表序号
		for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
			CortegeSprite cortegeSprite=(CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
			StringBuffer sb = new StringBuffer();

			if(cortegeSprite.getSort()<5)
			{
				if(cortegeSprite.getRoletype()<10) //未转职
				{
					if(cortegeSprite.getLvl()<10) //未转职，未满10级
					{
						num++;
						sb.append(" [c=ccb204]");
						sb.append(num);
						sb.append(".");
						sb.append("[/c]");
						// Two spaces stand in for the top marker so that names line up.
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
						sb.append("[l]");
						sb.append(cortegeSprite.getRoletype()+","+cortegeSprite.getLvl()+",");sb.append("[/l]");
						SellParagraphItem paragraph = new SellParagraphItem(getBaseWidth() - 16, sb.toString(), 1,
								true);
						// Type 3 marks the header row, and changeKey uses it to tell headers from
						// skill rows.
						paragraph.setType(3);
						paragraph.setObject(cortegeSprite);
						super.append(paragraph);
						
						sb = new StringBuffer();			
						// Below level 10 the skill row gets no id and no state 1, so changeKey
						// never offers an upgrade for it.
						sb.append("[c=eeff7e]<技>[/c][c=aaaaaa]满10级可学[/c]");
						SellParagraphItem paragraph2 = new SellParagraphItem(getBaseWidth() - 16,
								sb.toString(), 1,
								true);
						paragraph2.setToRight();
						paragraph2.setObject(cortegeSprite);
						super.append(paragraph2);
					}
					else   //未转职，已满10级
					{
						num++;
						sb.append(" [c=ccb204]");
						sb.append(num);
						sb.append(".");
						sb.append("[/c]");
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
						sb.append("[l]");
						sb.append(cortegeSprite.getRoletype()+","+cortegeSprite.getLvl()+",");sb.append("[/l]");
						SellParagraphItem paragraph = new SellParagraphItem(getBaseWidth() - 16, sb.toString(), 1,
								true);
						paragraph.setType(3);
						paragraph.setObject(cortegeSprite);
						super.append(paragraph);
						
						sb = new StringBuffer();
						// A null skill array or an empty first slot shows 无.
						if(cortegeSprite.getSkill()==null || cortegeSprite.getSkill()[0]==null){
							sb.append("[c=eeff7e]<技>[/c][c=aaaaaa]无[/c]");
						}
						else{
							sb.append("[c=eeff7e]<技>[/c][c=00ff00]");
							if(cortegeSprite.getSkill()[0].getEffectType()==1){
								sb.append("化境");
							}
							// chineseNum is indexed by level minus one, so a level 1 skill reads
							// chineseNum[0], and a skill level must be at least 1.
							sb.append(GameLogic.chineseNum[cortegeSprite.getSkill()[0].getLevel()-1]).append("级").append(cortegeSprite
									.getSkill()[0].getName());
							sb.append("("+cortegeSprite.getSkill()[0].getSld()+"熟)");
							sb.append("[/c]");
						}
						SellParagraphItem paragraph2 = new SellParagraphItem(getBaseWidth() - 16,
								sb.toString(), 1,
								true);
						// State 1 plus the skill id mark a row as holding a learned skill.
						// changeKey offers 升级技能 only for state 1, and the id goes into requests
						// 674 and 675.
						if(cortegeSprite.getSkill()!=null && cortegeSprite.getSkill()[0]!=null){
							paragraph2.setId(cortegeSprite.getSkill()[0].getId());
							paragraph2.setState(1);
						}
						paragraph2.setToRight();
						paragraph2.setObject(cortegeSprite);
						super.append(paragraph2);
					}
				}
				else if(cortegeSprite.getRoletype()>10) //已转职
				{
					if(cortegeSprite.getLvl()<10) //已转职，未满10级
					{
						num++;
						sb.append(" [c=ccb204]");
						sb.append(num);
						sb.append(".");
						sb.append("[/c]");
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
						sb.append("[l]");
						sb.append(cortegeSprite.getRoletype()+","+cortegeSprite.getLvl()+",");sb.append("[/l]");
						
						SellParagraphItem paragraph = new SellParagraphItem(getBaseWidth() - 16, sb.toString(), 1,
								true);
						paragraph.setType(3);
						paragraph.setObject(cortegeSprite);
						super.append(paragraph);
						
						// A sprite above roletype 10 that is below level 10 gets two placeholder
						// slots, numbered 技1 and 技2.
						for (int j=0;j<2;j++)
						{
							sb = new StringBuffer();			
							sb.append("[c=eeff7e]<技"+(j+1)+">[/c][c=aaaaaa]满10级可学[/c]");
							SellParagraphItem paragraph2 = new SellParagraphItem(getBaseWidth() - 16,
									sb.toString(), 1,
									true);
							paragraph2.setToRight();
							paragraph2.setObject(cortegeSprite);
							super.append(paragraph2);
						}
					}
					else   //已转职，已满10级
					{
						num++;
						sb.append(" [c=ccb204]");
						sb.append(num);
						sb.append(".");
						sb.append("[/c]");
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
						sb.append("[l]");
						sb.append(cortegeSprite.getRoletype()+","+cortegeSprite.getLvl()+",");sb.append("[/l]");
						SellParagraphItem paragraph = new SellParagraphItem(getBaseWidth() - 16, sb.toString(), 1,
								true);
						paragraph.setType(3);
						paragraph.setObject(cortegeSprite);
						super.append(paragraph);
						
						
						// With no skill array at all, both slots show 无.
						if(cortegeSprite.getSkill()==null){
							for (int j=0;j<2;j++)
							{
								StringBuffer sb2 = new StringBuffer();
									sb2.append("[c=eeff7e]<技"+(j+1)+">[/c][c=aaaaaa]无[/c]");
								SellParagraphItem paragraph2 = new SellParagraphItem(getBaseWidth() - 16,
										sb2.toString(), 1,
										true);
								paragraph2.setToRight();
								paragraph2.setObject(cortegeSprite);
								super.append(paragraph2);
							}
						}
						else{
							for (int j=0;j<2;j++)
							{
								StringBuffer sb2 = new StringBuffer();
								
								// Guards arrays shorter than two: with length 1, slot 技2 shows 无.
								if(cortegeSprite.getSkill().length>=j+1){
									if (cortegeSprite.getSkill()[j]!=null)
									{
										sb2.append("[c=eeff7e]<技"+(j+1)+">[/c][c=00ff00]");
										if(cortegeSprite.getSkill()[j].getEffectType()==1){
											sb2.append("化境");
										}
										sb2.append(GameLogic.chineseNum[cortegeSprite.getSkill()[j].getLevel()-1]).append("级").append(cortegeSprite
												.getSkill()[j].getName());
										sb2.append("("+cortegeSprite.getSkill()[j].getSld()+"熟)");
										sb2.append("[/c]");
									}
									else{
										sb2.append("[c=eeff7e]<技"+(j+1)+">[/c][c=aaaaaa]无[/c]");
									}
								}
								else{
									sb2.append("[c=eeff7e]<技"+(j+1)+">[/c][c=aaaaaa]无[/c]");
								}
								SellParagraphItem paragraph2 = new SellParagraphItem(getBaseWidth() - 16,
										sb2.toString(), 1,
										true);
								
								// Repeats the guards from the text branch, so only rows that show
								// a real skill get an id and state 1.
								if(cortegeSprite.getSkill()!=null && cortegeSprite.getSkill().length>j && cortegeSprite.getSkill()[j]!=null){
									paragraph2.setId(cortegeSprite.getSkill()[j].getId());
									paragraph2.setState(1);
								}
								paragraph2.setToRight();
								paragraph2.setObject(cortegeSprite);
								super.append(paragraph2);
							}
						}
					}
				}
			}
			// The separator sits outside the sort filter, so it is appended after every sprite but
			// the last, including sprites that got no rows.
			if (i < GameLogic.myCortegeSpriteTable.size() - 1) {
				super.append(new SeparatorItem(2, 6, super.getBaseWidth() - 12 ));
			}
		}
	}

	/**
	 * Sets the key labels that keyPressed compares against. The right key is always 返回. A header
	 * row offers 更换职业 above roletype 10, and 学新技能 otherwise, with no middle key. A skill row
	 * offers 学新技能, plus 升级技能 only when its state is 1.
	 */
	private void changeKey() {

		super.setRightKeyName("返回");
		
		// If focus is on some other item, such as a separator, the left and middle labels keep
		// their previous values.
		if (super.getCurrentItem() instanceof SellParagraphItem) {
			SellParagraphItem sellParagraphItem = (SellParagraphItem) super.getCurrentItem();
			CortegeSprite cortegeSprite=(CortegeSprite) sellParagraphItem.getObject();
			if(sellParagraphItem.getType()==3){
				if(cortegeSprite.getRoletype()>10)
					super.setLeftKeyName("更换职业");
				else
					super.setLeftKeyName("学新技能");
				super.setMiddleKeyName(null);
				
				 
			}
			else{
				super.setLeftKeyName("学新技能");
			
				if(sellParagraphItem.getState()==1){
					super.setMiddleKeyName("升级技能");
				}
				else{
					super.setMiddleKeyName(null);
				}
			}
		}

	}

	
	@Override
	public void keyPressed(int keyCode, int keyAction) {

		// keyAction 9 is handled the same as the left key code.
		if(keyCode == BaseStage.getLeftKey()||keyAction==9){ //左软键
			SellParagraphItem sellParagraphItem = (SellParagraphItem) super.getCurrentItem();
			CortegeSprite cortegeSprite=(CortegeSprite) sellParagraphItem.getObject();
			if(super.getLeftKeyName()!=null && super.getLeftKeyName().equals("学新技能")){
				
				
				{
					// A sprite with zhuan 1, or a row holding a learned skill, gets the costed
					// prompt warning that proficiency is cleared. Otherwise it gets a plain
					// confirmation. Both alerts use type 19, so alertSoftKeyAction answers them.
					if(cortegeSprite.getZhuan()==1 || sellParagraphItem.getState()==1){
						canvasControlListener.showAlert(new Alert("花费[i=3]r/z.hf[/i]"+"[n=9]50[/n]"+
							"学习新技能将清空原有技能的熟练度",19, this));
					}
					else
					{
						canvasControlListener.showAlert(new Alert("是否要学习技能？",19, this));
						
					}
					
				}
			}
			else if(super.getLeftKeyName()!=null && super.getLeftKeyName().equals("更换职业"))
			{
				BaseStage perStage = this;
				// Opens the job selection stage with this stage as its previous stage, passing the
				// base role type, a prompt, the sprite id as a string and 14.
				OpStage stage = new OpStage(perStage, cortegeSprite
						.getBaseRoletype(), "选择"+"[c=ffff00]"+cortegeSprite.getName()+"[/c]"+"[l]"+
						cortegeSprite.getRoletype()+","+cortegeSprite.getLvl()+",[/l]"+"要更换的职业"+StringUtils.strret+"更换职业将清空技能",
						String.valueOf(cortegeSprite.getId()),14);
				canvasControlListener.setCurrentStage(stage);
			}
		}
		
		else if(keyAction==8||keyAction==11){ //中键
			
			// Acts only when the label is 升级技能, which means the focused skill row has state 1.
			if(super.getMiddleKeyName()!=null && super.getMiddleKeyName().equals("升级技能")){
				
	 			SellParagraphItem sellParagraphItem = (SellParagraphItem) super.getCurrentItem();
				CortegeSprite cortegeSprite=(CortegeSprite) sellParagraphItem.getObject();
				
				canvasControlListener.showAlert(new Alert("提交升级请求中", 1, this));
				// Params are the sprite id, a backtick, B1, "!" and the skill id: sprite 12 and
				// skill 305 give "12`B1!305".
				String params = cortegeSprite.getId()+"`"+"B1"+"!"+sellParagraphItem.getId(); //升级技能
				GameLogic.getRequestListener().sendContent(674, params);
			}
		}
		else{
			// Other keys go to the base stage. Actions 1 and 6 then relabel the keys, since focus
			// may have moved.
			super.keyPressed(keyCode, keyAction);
			
			if(keyAction==1||keyAction==6)
			{
				changeKey();
			}
		}

	}

	
	
	
	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Reacts only to the left key on type 19 confirmations, which are the learning prompts
		// raised in keyPressed.
		if (alertType == 19 && (keyCode == getLeftKey()||keyAction==9)) { 
			
			SellParagraphItem sellParagraphItem = (SellParagraphItem) super.getCurrentItem();
			CortegeSprite cortegeSprite=(CortegeSprite) sellParagraphItem.getObject();
			
			canvasControlListener.showAlert(new Alert("提交升级请求中", 1, this));
			
			
			// A sprite with zhuan 0 sends 673 with just its id. Otherwise 675 is sent, with the
			// same param format as the upgrade request.
			if(cortegeSprite.getZhuan()==0){
				GameLogic.getRequestListener().sendContent(673, String.valueOf(cortegeSprite.getId()));
			}
			else
			{
				String params = cortegeSprite.getId()+"`"+"B1"+"!"+sellParagraphItem.getId(); //学新技能
				GameLogic.getRequestListener().sendContent(675, params);
			}
			
		}
	}



	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	@Override
	public void doEvent(int type, Object obj) {
		// Events 392 and 381 rebuild the rows and key labels so that they show the sprites'
		// current skills.
		if (type == 392||type == 381) {
			init();
			changeKey();
			
		}
	}
	
	@Override
	public int pointerPressed(int x, int y) {
		// Returns -1 whatever the base stage reports. Only when no menu is showing is the result
		// acted on: 4 runs the middle key path through keyPressed(0, 8), and 3 relabels the keys.
		int ret = -1;
		if (super.isShowMenu()) {
			ret = super.pointerPressed(x, y);

		} else {
			ret = super.pointerPressed(x, y);
			if (ret == 4) {
				keyPressed(0, 8);
			} 
			else if(ret == 3) {
				changeKey();
			}

		}

		return -1;
	}
	
	
}
