package jallano.stage;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;
import java.util.Vector;

import jallano.GameLogic;
import jallano.fight.SelectMenu;
import jallano.item.Paragraph;
import jallano.sprite.HumanSprite;
import jallano.sprite.SkillSprite;
import util.HashList;
import util.StringUtils;
import util.Tools;

/**
 * Base fight screen. The value of status decides which panels are open and how taps are routed;
 * input and turn handling in this class are empty hooks.
 */
public class FightStage extends Stage implements AlertSoftKeyListener {
	public static HashList needClearSpriteImageTable = new HashList(30);
	public static HashList needClearSpriteBinTable = new HashList(30);

	protected int[] attackTypeMenuTemp = null;    // 本次拥有的攻击菜单列表
	protected int[] allowSelect = null;    // 攻击菜单项禁用标记（1为不可选）

    /*
	 * 菜单类变量
	 */
    protected int topH = 32 * MyLayer.getZoom(); // 信息框高度
	protected int bottomH = 0; // 底部菜单颜色块
	protected int aboveRowH = StringUtils.FH + th * 2;  // 主菜单行高
	protected int aboveW;                                // 主菜单框的宽
	protected int aboveH;                                // 主菜单框的高

	SelectMenu item;

	/*
	 * 状态控制
	 */
	protected int perStatus = 0;    // 上一个状态
	protected int status = 0;    // 主界面状态
	protected int attTypeIndex;            // 选择攻击方式索引
	protected int selectObjectIndex = 0;           // 选择索引
    
	public int curframe;
    protected int loadIndex = 0;
	
    protected int scene_x_offset; // 场景X偏离值
	int scene_offset_y; // 场景Y偏离值
	
	public int sword_type;

	protected HumanSprite turnSprite;

	int s_x;
	int endX;
	int selectX; // 选择框X坐标
	int selectW; // 选择框宽度
	int rowH; // 行高
	int selectStartX; // 提示文字开始X坐标（字符框内）
	int select_y;
	String menu[];
	int menu_index; // 结束menu索引
    
	public Vector spriteList;

	int menuStartPaintY;
    
	public Vector enemySide;
	public Vector mySide;
	private int fightType;

    private Paragraph trunLvlP;
    private int turnRoleW;

	public void setStatus(int s) {
        // The old state is saved before status is overwritten, because the effect block at the end
        // of this method tests perStatus.
        this.perStatus = status;
		this.status = s;
        this.turnSprite = this.getTurn();
        if (turnSprite != null) {
            trunLvlP = new Paragraph("[l]" + turnSprite.getLvl() + "[/l]", 1, false);
            trunLvlP.setMoreHeight(false);
            // Width of the HP digits. For example, HP 1234 at zoom 1 gives 8 * 4 = 32.
            int hmpW = 8 * MyLayer.getZoom() * String.valueOf(turnSprite.getHp()).toCharArray().length;
            hmpW = Math.max(hmpW, 8 * String.valueOf(turnSprite.getMp()).toCharArray().length);
            // The turn box width is the name width plus the number width plus fixed gaps of 40, 11
            // and 12, each scaled by zoom.
            turnRoleW = StringUtils.getFontWidth(turnSprite.getName()) + 40 * MyLayer.getZoom() + hmpW + 11 * MyLayer.getZoom() + 12 * MyLayer.getZoom();
        }
        
		// Status 0 clears the target name. In 2/5 the target is chosen from enemySide, in
		// 12/15/16/17 from mySide, and selectObjectIndex must be a valid index in that list.
		if (status == 0) {
			this.setSelectObjectName("");
		} else if (status == 2
				|| status == 5) {
			this.setSelectSprite(
					(HumanSprite) enemySide.elementAt(this.selectObjectIndex),
					true);
			this.closeTopInfo();
		} else if (status == 1
				|| status == 3) {
			this.setAttTypeIndex(attTypeIndex);
			this.openTopInfo();
			this.openMenuBar();
		} else if (status == 12
				|| status == 15
				|| status == 16
				|| status == 17) {
			this.setSelectSprite(
					(HumanSprite) mySide.elementAt(this.selectObjectIndex),
					false);
			this.closeTopInfo();
		} else if(status == 7 || status == 6 
                || status == 8 || status == 9){
            this.closeTopInfo();
        }else if(status == 100){
			sword_type = 1;
			closeTopInfo();
		}

		/************************ 设置界面特效 ****************************/
		if (perStatus == 1
				|| perStatus == 3) {
			s_x = this.getHeight() / 2;
			endX = topH + 15 ;
		    // Moving from the menu to 10 or 11 also hides the info bar, so the effect ends 10
		    // pixels lower.
		    if (status == 10 || status == 11) {//取消信息栏的显示
                this.closeTopInfo();
		        endX = topH + 25 ;
		    }
		}

		if (perStatus == 1
				|| perStatus == 3) {
			this.closeMenuBar(); // 子菜单退出特效
		}
	}

	public void setFightType(int fightType) {
		this.fightType = fightType;
	}

	/**
	 * 获取每回合的间隔时间
	 */
	protected long getMarginTime() {
		return 0;
	}

	protected int getGoodsUseCount(int gid){
		return 0;
	}

	protected boolean isFightCortege(int cid){
		return false;
	}

	public void setAttack(int attObjectId, int attObjectType,
			int attackType, int attId , int attObjectIndex) {
	}

	/**
	 * Picks the first sprite that is type 1 or still alive. If none matches, the index stays 0.
	 */
	protected void initOwnObjectList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite myAtt = (HumanSprite) mySide.elementAt(i);
			if (myAtt != null && 
					(myAtt.getSpriteType() == 1 || myAtt.getHp() > 0)) {
				selectObjectIndex = i;
				break;
			}
		}

		aboveW = 80;
		// Menu box height. For example, a row height of 20 with 3 menu items gives 59.
		// attackTypeMenuTemp must be set before this is called.
		aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
	}

	protected void initAttackEnemyList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0 ; i < enemySide.size() ; i ++) {
			HumanSprite enemyAtt = (HumanSprite)enemySide.elementAt(i);
			// Only living enemies can be preselected. If all are dead, the index stays 0.
			if (enemyAtt != null && enemyAtt.getHp() > 0) {
				selectObjectIndex = i;
				break;
			}
       	}

		aboveW = 80;
		aboveH = aboveRowH*attackTypeMenuTemp.length - 1;
	}
	
	protected void initOwnCortegeObjectList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite myAtt = (HumanSprite) mySide.elementAt(i);
			// Type 1 sprites are never preselected here, unlike in initOwnObjectList.
			if (myAtt != null && myAtt.getHp() > 0 && myAtt.getSpriteType() != 1) {
				selectObjectIndex = i;
				break;
			}
		}

		aboveW = 80;
		aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
	}

    /**
     * mySide is searched first, so if both sides hold the same objectIndex, the sprite from mySide
     * is returned.
     */
    public HumanSprite getHumanSprite(int objectIndex) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) mySide.elementAt(i);
				if (enemyAtt != null && enemyAtt.getObjectIndex() == objectIndex) {
					return enemyAtt;
				}
			}
		}
		if (enemySide != null) {
			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt != null && enemyAtt.getObjectIndex() == objectIndex) {
					return enemyAtt;
				}
			}
		}
		return null;
	}

	public HumanSprite getMyCortegeById(int id) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
				if (fightAtt != null && fightAtt.getSpriteType() == 2 && fightAtt.getId() == id) {
					return fightAtt;
				}
			}
		}
		return null;
	}
	
	/**
	 * 选择攻击方式
	 */
	protected void selectAttactTypeKeyPressed(int keyCode, int keyAction) {
    }

	/**
	 * 选择攻击对象
	 */
	protected void selectAttactObjectKeyPressed(int keyCode, int keyAction) {
	}
	
	/**
	 * 选择援护对象
	 */
	protected void selectOwnObjectKeyPressed(int keyCode, int keyAction) {
    }
	
	/**
	 * 选择援护随从对象
	 */
	protected void selectOwnCortegeObjectKeyPressed(int keyCode, int keyAction) {
    }
	
    /**
	 * 获取当前回合行动的HumanSprite对象
	 */
	public HumanSprite getTurn() {
		return null;
	}

	@Override
	public void StageRun(int keyStates) {
		GameLogic.prepareHeartBeat();

		for(int i =0 ; i< mySide.size() ; i++){
			HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
            if (tempSprite != null){
				// The horse is hidden once, on frame 25, and not while status is -100 or -101.
				// Setting the flag stops this from repeating on later frames.
				if (!tempSprite.isNotShowHorse() && tempSprite.getHorse() > 0 && status != -101 && status != -100 && this.curframe == 25) {
					tempSprite.setNotShowHorse(true);
					tempSprite.initDefault(GameLogic.actionName[0], true);
				}
                // When the flag is set, the common skill effect 32 is added at the sprite's fight
                // position.
                if(tempSprite.isWeiJc()){
                    tempSprite.setWeiJc();
                    addSkillSprite(tempSprite.getFight_x(), tempSprite.getFight_y(), GameLogic.commonName[32], tempSprite.getTransType(), 0);
                }
            }
		}

		for(int i =0 ; i< enemySide.size() ; i++){
			HumanSprite tempSprite = (HumanSprite)enemySide.elementAt(i);
            if (tempSprite != null){
				if (!tempSprite.isNotShowHorse() && tempSprite.getHorse() > 0 && status != -101 && status != -100 && this.curframe == 25) {
					tempSprite.setNotShowHorse(true);
					tempSprite.initDefault(GameLogic.actionName[0], true);
				}
                if(tempSprite.isWeiJc()){
                    tempSprite.setWeiJc();
                    addSkillSprite(tempSprite.getFight_x(), tempSprite.getFight_y(), GameLogic.commonName[32], tempSprite.getTransType(), 0);
                }
            }
		}
	}
	
	/**
	 * 添加技能精灵
	 */
	 public void addSkillSprite(int x, int y, String skillName, int trans, int startDelayFrame){
		 SkillSprite sprite = new SkillSprite(0, 0, 8);
		 sprite.setCurrentMotion(skillName, false);
		 sprite.setFightPos(x, y);
		 sprite.setTransType(trans);
		 sprite.setStartDelayFrame(startDelayFrame);
		 // The new sprite's image and bin caches are tied to the shared static tables so they can
		 // be cleared together.
		 sprite.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
		 spriteList.addElement(sprite);
		
	 }

	public void setSpriteHorseStatus() {
	}
	
	/**
	 * Resets every sprite on my side to its skill state, position and horse display, and to the
	 * first action.
	 */
	public void endInitSpriteStatus() {
		for(int i =0 ; i< mySide.size() ; i++){
            HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
			if (tempSprite != null) {
				tempSprite.initSkillStatus();
                tempSprite.clearFightMoveXY();
				tempSprite.setNotShowHorse(false);
				tempSprite.initDefault(GameLogic.actionName[0], true);
			}
		}
    }

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {
	}

	public void synchrodata() {
	}

	@Override
	public void alertPointerPressed(int x, int y) {
	}

	@Override
	public int pointerPressed(int x, int y) {
        // On the end menu, a tap on a new row moves the highlight and a tap on the highlighted row
        // confirms it, so two taps are needed.
        if (this.status == 102) {
        	//结束
            int index = pointEndMenuIndex(x, y);
            if (index != -1) {
                if (this.menu_index == index) {
                    this.keyPressed(0, 8);
                } else {
                    this.menu_index = index;
                }
            }
        }
		else if(!isDrawWindows() && y > this.getHeight() - bottomH - this.getFightScreenImage("ff/auto_str1.hf").getHeight() && y < this.getHeight() - bottomH && x > (this.getWidth() - this.getFightScreenImage("ff/auto_str1.hf").getWidth()) / 2 && x < (this.getWidth() + this.getFightScreenImage("ff/auto_str1.hf").getWidth()) / 2) {
			//自动战斗
			this.keyPressed(Stage.getRightKey(), 0);
		}
		else if (this.status == 1
				|| this.status == 3) {//攻击方式菜单
			int index = pointMenuIndex(x, y);
			// Rows marked 1 in allowSelect ignore taps.
			if(index != -1 && allowSelect[index] != 1){
				this.attTypeIndex = index;
				this.keyPressed(0, 8);
			}
		} else if(this.status == 2
				|| this.status == 5){
			// As on the end menu, the first tap selects a target and a second tap on the same
			// target confirms it.
			int index = pointEmenyIndex(x, y);
			if(index != -1){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
					this.setSelectSprite((HumanSprite)this.enemySide.elementAt(this.selectObjectIndex), true);
				}
			}
		}else if(this.status == 12
				|| this.status == 15){
			int index = pointMyIndex(x, y);
			if(index != -1){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
					this.setSelectSprite((HumanSprite)this.mySide.elementAt(this.selectObjectIndex), false);
				}
			}
		}else if(this.status == 16
				|| this.status == 17){
			int index = pointMyIndex(x, y);
			// In states 16 and 17, index 0 can never be picked, and the selection does not call
			// setSelectSprite.
			if(index != -1 && index != 0){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
				}
			}
        }else if (status == 6 || status == 8 || status == 7 || status == 9 || status == 10 || status == 11) {
            // The window is anchored to the right edge, 80 * zoom below the scene offset. The tap
            // is converted to window-local coordinates before item.point is called.
            if ((x > this.scene_x_offset + this.getWidth() - item.WIN_W) && (x < this.scene_x_offset + this.getWidth()) && (y > scene_offset_y + MyLayer.getZoom() * 80) && (y < scene_offset_y + item.WIN_H + MyLayer.getZoom() * 80)) {
                int event = this.item.point(x - (this.scene_x_offset + this.getWidth() - item.WIN_W), y - (scene_offset_y + MyLayer.getZoom() * 80));
                if (event == 0) {
                    this.keyPressed(0, 8);
                }
            }
        }
		// Always returns -1, whatever was handled.
		return -1;
    }

	/**
	 * Returns the ally missing the most HP, excluding exceptIndex. An ally counts only if its
	 * tempHp is above 0 or it is type 1. The result is null unless some ally is missing HP.
	 */
	public HumanSprite getMySideMinHp(int exceptIndex) {
		HumanSprite temp = null;
		int hp_temp = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
			if ((fightAtt != null && fightAtt.getObjectIndex() != exceptIndex)
					&& (hp_temp == 0 || hp_temp < fightAtt.getHp_max() - fightAtt.getHp())
					&& (fightAtt.getTempHp() > 0 || fightAtt.getSpriteType() == 1)) {
				hp_temp = fightAtt.getHp_max() - fightAtt.getHp();
				if (hp_temp > 0) {
					temp = fightAtt;
				}
			}
		}
		return temp;
	}

	public HumanSprite getRandMySide(int exceptIndex) {
		Vector v = new Vector();
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
			if ((fightAtt != null && fightAtt.getObjectIndex() != exceptIndex)
					&& (fightAtt.getTempHp() > 0 || fightAtt.getSpriteType() == 1)) {
				v.addElement(fightAtt);
			}
		}
		// Picks uniformly from the candidates, or returns null when there are none.
		return v.size() > 0 ? (HumanSprite) v.elementAt(Tools.getRandomInt(v.size())) : null;
	}

	private int pointMyIndex(int x, int y) {
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite sprite = (HumanSprite) mySide.elementAt(i);
			Paragraph paragraph = this.getSpriteParagraph(sprite, false);
			int[] position = getSpritePosition(paragraph, sprite, false);

			// The hit box runs from the label's left edge to 12 pixels right of the sprite.
			// Vertically it spans both the sprite's 40 * zoom body and the label.
			if (x > position[0]
					&& x < this.scene_x_offset + sprite.getFight_x() + 12
					&& y > Math.min(scene_offset_y + sprite.getFight_y() - 40 * MyLayer.getZoom(), position[1])
					&& y < Math.max(scene_offset_y + sprite.getFight_y(), position[1] + position[3])) {
				return i;
			}
		}
		return -1;
	}

	private int pointEmenyIndex(int x, int y) {
		for (int i = 0; i < enemySide.size(); i++) {
			HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);

			Paragraph paragraph = this.getSpriteParagraph(sprite, true);
			int[] position = getSpritePosition(paragraph, sprite, true);
			if (x > this.scene_x_offset + sprite.getFight_x() - 12
					&& x < position[0] + position[1]
					&& y > Math.min(scene_offset_y + sprite.getFight_y() - 40 * MyLayer.getZoom(), position[1])
					&& y < Math.max(scene_offset_y + sprite.getFight_y(), position[1] + position[3])) {
				return i;
			}
		}

		return -1;
	}

	private int pointMenuIndex(int x, int y) {
		if (x > (scene_x_offset + this.getWidth() / 2 - 20 * MyLayer.getZoom()) && x < (scene_x_offset
				+ this.getWidth() / 2 + 30 * MyLayer.getZoom())) {
			for (int i = 0; i < attackTypeMenuTemp.length; i++) {
				// Rows are 28 * zoom + rowDh apart, and each row accepts taps within 14 * zoom of
				// its centre. For example, at zoom 1 with rowDh 4, row 2 is centred at
				// menuStartPaintY + 64.
				if (y > menuStartPaintY + (28 * MyLayer.getZoom() + rowDh) * i + scene_offset_y - 14 * MyLayer.getZoom()
						&& y < menuStartPaintY
								+ (28 * MyLayer.getZoom() + rowDh) * i
								+ scene_offset_y + 14 * MyLayer.getZoom()) {
					return i;
				}
			}
		}
		return -1;
	}

	private int pointEndMenuIndex(int x, int y) {
		if (x > selectStartX + selectX
				&& x < selectStartX + selectX + selectW) {
			for (int i = 0; i < menu.length; i++) {
				// Row positions are measured upward from the screen bottom by select_y, plus an 8
				// * zoom margin.
				if (y > Stage.getHeight() - select_y + 8 * MyLayer.getZoom() + rowH * i + 1
						&& y < Stage.getHeight() - select_y + 8 * MyLayer.getZoom() + rowH
								* i + 1 + rowH) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		
		// Drags are forwarded only in the window states also handled by pointerPressed, and item
		// must exist in those states.
		if (this.status == 6 || this.status == 8 || this.status == 7 || this.status == 9 || this.status == 10 || this.status == 11)
		{
			 item.pointerDragged(x, y, dx, dy);
		}
		return 0;
	}

}
