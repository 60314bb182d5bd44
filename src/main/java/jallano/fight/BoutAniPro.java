/*
 * Drives the animation of one battle action, one call of paintAniPro per frame, using an
 * AttackLogs entry that describes the attacker, the targets and their HP/MP changes. paintAniPro
 * increments a frame counter and picks a routine by attack type. Each routine moves the shared
 * status field from 0 toward END (100), either directly or through MOVING, READY_MOVING, ATTACK,
 * BACK or SKILL_MAIN. After the action routine, the same call paints and ages three overlay
 * queues: effect sprites, floating HP/MP digits and word captions. It reports completion only when
 * status is END and all three queues have drained. Call init() before each action, because frame,
 * status and spriteList carry over between calls.
 */
package jallano.fight;

import game.MyLayer;
import game.MySprite;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.fight.bean.AttackLogs;
import jallano.sprite.CommonSprite;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.RoleSprite;
import jallano.sprite.SkillSprite;
import jallano.stage.FightStage;

import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * 一回合动画控制
 */
public class BoutAniPro {

	/**
	 * Static overlay queues shared by every instance. A word_eff entry is {age, x, y, caption
	 * type}. An hpmp entry is an int[] holding {age, x, y, value, 0 for HP or 1 for MP, image
	 * flag, HP effect type, MP effect type}. hpmp_y is kept index-aligned with hpmp and holds one
	 * {offset, delay} pair per digit. Each constructor call replaces all three.
	 */
	private static Vector word_eff, hpmp, hpmp_y;

	/**
	 * Holds short-lived effect sprites created by addSkillSprite. paintAniPro paints and advances
	 * each one every frame, and removes it once its current frame equals its frame count.
	 */
	public Vector spriteList;

	/**
	 * Values of the status field. The code also writes 100 as a literal in many places, which is
	 * the same value as END. Status 0 is the starting state that every action routine begins from.
	 */
	public static final int MOVING = 1;
	public static final int READY_MOVING = 2;
	public static final int ATTACK = 3;
	public static final int BACK = 6;

	public final static int END = 100;
	public static final int ATT_LJ = 7;// 连击

	/**
	 * Refreshed from the log at the start of every paintAniPro call. It is null when the log has
	 * no attacker.
	 */
	private HumanSprite attackSprite;

	/**
	 * Vertical bounds of the battle area. Full-area fills run from topH down to Stage.getHeight()
	 * - bottomH.
	 */
	private int topH = 0, bottomH = 0;

	/**
	 * frame counts paintAniPro calls since init. paintSkillFirst sets it back to 0 when a skill's
	 * intro finishes, so each skill routine counts its own frames from 1.
	 */
	private int frame = 0, status = 0;

	/** 移动速度 */
	public static int MOVING_X_STEP = 28;
	/**
	 * Vertical pixels per frame for an approach. paintCommandAtt sets it to the vertical distance
	 * divided by MOVING_Y_FRAMING, plus 6. Example: a 45 px gap gives 45/9+6 = 11. BACK reuses the
	 * same value for the return trip.
	 */
	public static int MOVING_Y_STEP = 10;

	/**
	 * Number of frames an approach is spread over. It divides both the screen width in the
	 * constructor and the per-approach distances.
	 */
	public static int MOVING_Y_FRAMING = 9;

	/** 显示战斗关键动作动画插图 **/
	private static Image jnyw, wlfd_y2, wlfd_y3, wlfd_sd, hdwl_sl, wgjd_zd, hfhy_sy, smcg, smcg1, s_f, hdwl_wei;

	/**
	 * Scratch coordinates for paintWr_smcg, one {current, target} row per bar: top, bottom, left
	 * and right. setSkillEnd nulls it, so the next cast recomputes the rows from its own target.
	 */
	private int[][] skill_temp_xy = null, skill_temp_xy1 = null;
	/**
	 * Raised on the first intro frame of a skill, and lowered either by the skill routine or by
	 * setSkillEnd. This class never reads it; it is public state for the stage to consult.
	 */
	public boolean drawBlackBack = false;

	public final static int SKILL_MAIN = 21;

	/**
	 * Screen point 40*zoom to the right of the last target that sat on a different fight side from
	 * the attacker. addHpMpSprite updates it and the constructor resets it to 0.
	 */
	public static int last_attackObject_X, last_attackObject_Y;

	/**
	 * True when the attacker's trans type is 0. Most horizontal offsets, knockbacks and slide
	 * directions flip their sign on this flag.
	 */
	public boolean isMySideAttack = true;

	/**
	 * Skill titles indexed by log.getAttackTypeId() and drawn centred during the skill intro. An
	 * empty entry shows no title. Ids must stay within the 26 entries.
	 */
	public String[] skillName = { "", "舍命一击", "", "呼风唤雨", "", "画地为牢", "", "", "妖火燎原",
			"力劈华山",
			"排山倒海", "趁火打劫",
			"四面楚歌", "五雷轰顶",
			"巫蛊极毒", "固若金汤",
			"", "毁天灭地",
			"凌波微步",
			"暗度陈仓", "", "金蝉脱壳", "", "", "", "" };

	/**
	 * The action being animated. paintAniPro sets it on every call, and setStatus(END) sets it
	 * back to null.
	 */
	public AttackLogs log;

	/**
	 * @param topH :上部坐标
	 * @param bottomH  :底部坐标
	 */
	public BoutAniPro(FightStage sta, int topH, int bottomH) {
		// Initial approach step: width divided into MOVING_Y_FRAMING frames. Example: a width of
		// 240 gives 26 px per frame. paintCommandAtt overwrites it for each approach.
		MOVING_X_STEP = FightStage.getWidth() / MOVING_Y_FRAMING;
		this.topH = topH;
		this.bottomH = bottomH;
		stage = sta;
		last_attackObject_X = 0;
		last_attackObject_Y = 0;
		// Creating an instance empties the static digit and caption queues, discarding anything
		// still queued by another instance.
		spriteList = new Vector(1);
		hpmp = new Vector(1);
		hpmp_y = new Vector(1);
		word_eff = new Vector(1);
		if(spriteList!=null){
			spriteList = new Vector();
		}
		if(hpmp!=null){
			hpmp = new Vector();
		}
		if(hpmp_y!=null){
			hpmp_y = new Vector();
		}
		if(word_eff!=null){
			word_eff = new Vector();
		}
	}

	/**
	 * Drops the lazily loaded static skill images and asks Resources to evict the cached files by
	 * path. The next skill that needs an image reloads it through its null check.
	 */
	public void clearImageCache(){
		jnyw = null;
		wlfd_y2 = null;
		wlfd_y3 = null;
		wlfd_sd= null;
		hdwl_sl= null;
		wgjd_zd= null;
		hfhy_sy= null;
		smcg= null;
		smcg1= null;
		s_f= null;
		hdwl_wei= null;

		Resources.cleanStageTempImageCache("fs/jnyw.hf");
		Resources.cleanStageTempImageCache("fs/hdwl_sl.hf");
		Resources.cleanStageTempImageCache("fs/s_wei.hf");
		Resources.cleanStageTempImageCache("fs/smcg.hf");
		Resources.cleanStageTempImageCache("fs/smcg1.hf");
		Resources.cleanStageTempImageCache("fs/s_f.hf");
		Resources.cleanStageTempImageCache("fs/hfhy_sy.hf");
		Resources.cleanStageTempImageCache("fs/wlfd_y1.hf");
		Resources.cleanStageTempImageCache("fs/wlfd_y2.hf");
		Resources.cleanStageTempImageCache("fs/wlfd_y3.hf");
		Resources.cleanStageTempImageCache("fs/wlfd_sd.hf");
	}

	/**
	 * Nulls the queues as well as the images. init() rebuilds only spriteList; the three static
	 * queues come back only through the constructor, so create a new instance before painting
	 * again.
	 */
	public void clear(){
		spriteList = null;
		word_eff = null;
		hpmp = null;
		hpmp_y = null;
		clearImageCache();
	}

	/**
	 * Goes through setStatus so that allowEnd and attackFlag are also cleared. A fresh spriteList
	 * drops any effects still playing from the previous action.
	 */
	public void init() {
		setStatus(0);
		frame = 0;
		spriteList = new Vector();
	}

	public HumanSprite getAttackSprite(){
		return attackSprite;
	}

	/**
	 * 获得攻击方的所在阵营
	 */
	public int getAttackSpriteTransType(){

		// Returns 0 when there is no attacker, the same value as a my-side attacker.
		return attackSprite!=null?attackSprite.getTransType():0;

	}

	/**
	 * Compares sprites by reference. It returns false once the action has reached END, because END
	 * clears log.
	 */
	public boolean isAttackObject(HumanSprite sprite){
		if(log != null){
			Vector v = log.getAttackObjectSprite();
			for(int i=0;i<v.size();i++){
				HumanSprite s = (HumanSprite)v.elementAt(i);
				if(s == sprite){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 战场画面晃动
	 * @param shakeType  晃动方式
	 * @param shakeNum	 晃动弧度
	 */
	public void shake(int shakeType,int shakeNum){
		// Only stores the shake settings on the stage; the stage applies them when it paints.
		stage.shakeType = shakeType;
		stage.shakeNum = shakeNum;
	}
	/**
	 * 战场画面移动指定距离
	 * @param pos  移动的距离
	 * @param step  移动的步长
	 */
	public void movingView(int pos,int step){
		// Stores a target view offset and step on the stage. Routines pass a signed 20 toward the
		// target side at the start of a skill and movingView(0, 5) when the view should return.
		stage.object_pos = pos;
		stage.step = step;
	}

	/**
	 * Advances one frame of the action in ml, then paints all overlays. Returns true once status
	 * is END and the effect, digit and caption queues are all empty, so trailing effects finish
	 * before the caller moves to the next action.
	 */
	public  boolean paintAniPro(Graphics g, AttackLogs ml) {
		log = ml;
		boolean nextFrame = false;
		// Incremented before dispatch, so on the first call after init every routine sees frame 1.
		frame++;

		attackSprite = log.getAttackerSprite();
		if(attackSprite != null){
			isMySideAttack = attackSprite.getTransType() == 0;
		}
		// The attack type selects the routine. Types 1, 5, 11, 12, 13, 14 and 21 run the walk-up
		// command attack against the first target. Type 2 runs a skill, 3 uses goods, 4 flees, 6,
		// 17 and 22 run the catch sequence, 7 and 8 bring in or swap a cortege, 9 shows skill
		// after-effect numbers and 10 the explosion.
		switch (log.getAttackType()) {

			case 1 :
			case 5 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 21 :

				paintCommandAtt(log.getAttackerSprite(), log.getAttackObjectSprite(0));

				break;
			case 2 :

				paintSkill(g, log.getAttackerSprite(), log.getAttackObjectSprite());

				break;

			case 3 :
				paintUseGoods(g);
				break;
			case 4 :
				paintFlee(g);
				break;
			case 6 :
			case 17 :
			case 22 :

				paintCatchNpc(log.getAttackerSprite(), log.getAttackObjectSprite(0));

				break;

			case 7 :

				paintCallCortege(g);
				break;
			case 8 :

				paintChangeCortege(g);
				break;

			case 9 :

				paintSkillLastEffect(g);

				break;

			case 10 :

				paintHtmdExplode(g);

				break;

			// Types 15, 16, 19 and 20 animate nothing and end on their first frame.
			case 15 :

				setStatus(100);

				break;

			case 16 :

				setStatus(100);

				break;

			// Shows the top message on frames 1 to 3 and ends on frame 4.
			case 18 :
				if(frame>=1&&frame<=3){

					stage.initTopInfo("逃跑失败");

				} else if(frame>3){

					setStatus(100);

				}

				break;

		    case 19 :

				setStatus(100);

				break;

			case 20 :
				setStatus(100);

				break;

			default :

				break;

		}

		// The index is decremented after a removal so the element that moved into slot i is not
		// skipped.
		for (int i = 0; i < spriteList.size(); i++) {
			   MySprite sprite = (MySprite) (spriteList.elementAt(i));
				sprite.paint(g, sprite.getFight_x(), sprite.getFight_y(),
						sprite.getTransType());
				sprite.nextFrame();
				if (sprite.currentFrame() == sprite.getNumberFrames()) {
					spriteList.removeElementAt(i);
					i--;
				}
		}

		// Each entry ages by one per frame and is dropped after age 9, that is after ten frames,
		// or at once when it is an MP entry with value 0. The break leaves the remaining entries
		// unpainted for the rest of this frame.
		for (int i = 0; i < hpmp.size(); i++) {
			int[] ary = (int[]) hpmp.elementAt(i);
			int[][] pos = (int[][]) hpmp_y.elementAt(i);
			ary[0]++;
			if (ary[0] > 9 || ((ary[4] == 1) && ary[3] == 0)) {
				hpmp.removeElementAt(i);
				hpmp_y.removeElementAt(i);
				break;
			} else {
				//ary[1];x
				//ary[2];y
				//ary[3];num;
				//ary[4];0:hp,1:mp

		if(ary[5]==1){
		// With the image flag set, one caption image is drawn in place of the digits. It rises
		// 4*zoom per frame of age; at age 3 and zoom 1 it sits 12 px above the start point.
		g.drawImage(stage.getFightScreenImage("ff/wz_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
				6);
		}else
		if(ary[3]!= 0){
			// The value is split into digits by Tools.getIntArray. A digit value of 12 is drawn
			// from strip cell 10; all other values use their own cell.
			int num[]=Tools.getIntArray(String.valueOf(ary[3]));
			for(int j=0;j<num.length;j++){

				// Effect types 11 and 12 slide the digits left by 3*zoom per frame. When the
				// offset passes 6*zoom it jumps a further 6*zoom and locks, with 1000 as the lock
				// marker, and the entry's age is forced to 6 so it lives four more frames. At zoom
				// 1 the offsets run 3, 6, 9 and then 15, locked.
				if(ary[6]==11||ary[6]==12){
					   if(pos[j][1]!=1000){
					   pos[j][0]+=3*MyLayer.getZoom();
					   if(pos[j][0]>6*MyLayer.getZoom()){
						   pos[j][0] +=6*MyLayer.getZoom();
						   pos[j][1]=1000;
						   ary[0]=6;
						   }
					   }
					   if(num[j] == 12){
						    g.drawRegion(Resources.getStageTempImage("r/fb_h.hf", true), 10*11*MyLayer.getZoom(), 0, MyLayer.getZoom()*11, MyLayer.getZoom()*11, 0,
                                    ary[1]+j*11*MyLayer.getZoom()-pos[j][0], ary[2]-10*MyLayer.getZoom(), 3);
					   }else{
                           g.drawRegion(Resources.getStageTempImage("r/fb_h.hf", true), num[j]*11*MyLayer.getZoom(), 0, MyLayer.getZoom()*11, MyLayer.getZoom()*11, 0,
                                   ary[1]+j*11*MyLayer.getZoom()-pos[j][0], ary[2]-10*MyLayer.getZoom(), 3);
					   }

				}else if(ary[6]==9){

					 // pos[j][1] starts at the digit index and acts as a countdown, so digit j
					 // starts rising j frames after digit 0. Once risen, a digit climbs 5*zoom per
					 // frame; past 21*zoom it settles at 17*zoom and locks, giving a small bounce.
					 // Trace at zoom 1: 5, 10, 15, 20, 25, then 17.
					 if(pos[j][1]!=1000){
						   if(--pos[j][1]<0){
							   pos[j][0]+=5*MyLayer.getZoom();
							   if(pos[j][0]>21*MyLayer.getZoom()){
								   pos[j][0] =17*MyLayer.getZoom();
								   pos[j][1]=1000;
								   }
						   }
					   }

				  	// Effect type 9 draws only HP digits, using 8x10 cells from r/fd.hf.
				  	if(ary[4] == 0){
				  		if(num[j]==12){
				  			Image temp=Resources.getStageTempImage("r/fd.hf", true);
						    g.drawRegion(temp, 10*8*MyLayer.getZoom(), 0, MyLayer.getZoom()*8, MyLayer.getZoom()*10, 0,
				  	             ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}else{
						   Image temp=Resources.getStageTempImage("r/fd.hf", true);
						    g.drawRegion(temp, num[j]*8*MyLayer.getZoom(), 0,MyLayer.getZoom()*8,MyLayer.getZoom()*10, 0,
				  	             ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}
				  	 }

				}else{//减血，加血
					if(pos[j][1]!=1000){
						   if(--pos[j][1]<0){
							   pos[j][0]+=5*MyLayer.getZoom();
							   if(pos[j][0]>21*MyLayer.getZoom()){
								   pos[j][0] =17*MyLayer.getZoom();
								   pos[j][1]=1000;
								   }
						   }
					   }

				  	if(ary[4] == 0){
				  		if(num[j]==12){
				  			Image temp=Resources.getStageTempImage("r/fe.hf", true);
						    g.drawRegion(temp, 10*8*MyLayer.getZoom(), 0, MyLayer.getZoom()*8,MyLayer.getZoom()*10, 0,
				  	             ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}else{
						   Image temp=Resources.getStageTempImage("r/fe.hf", true);
						    g.drawRegion(temp, num[j]*8*MyLayer.getZoom(), 0, MyLayer.getZoom()*8,MyLayer.getZoom()*10, 0,
				  	             ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}
				  	}else{
				  		if(num[j]==12){
				  			Image temp=Resources.getStageTempImage("r/fm.hf", true);
						    g.drawRegion(temp,10*7*MyLayer.getZoom(), 0,MyLayer.getZoom()*7, MyLayer.getZoom()*9, 0,
				  	              ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}else{
						    Image temp=Resources.getStageTempImage("r/fm.hf", true);
						    g.drawRegion(temp, num[j]*7*MyLayer.getZoom(), 0,MyLayer.getZoom()*7, MyLayer.getZoom()*9, 0,
				  	              ary[1]+j*8*MyLayer.getZoom(), ary[2]-pos[j][0], 3);
				  		}
				  	}
				}
			}
			}
			}
		}

		// Captions age like the digit entries and are removed after ten frames, with the same
		// one-removal-per-frame break. Anchor 6 (VCENTER|LEFT) is used for every caption type
		// except 8, which is centred with anchor 3.
		for(int i=0;i<word_eff.size();i++){
		int[] ary = (int[]) word_eff.elementAt(i);
		ary[0]++;
		if (ary[0] > 9) {
			word_eff.removeElementAt(i);
			break;
		}else{
		if(ary[3] == 11){
			g.drawImage(stage.getFightScreenImage("ff/bj_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 14){
			g.drawImage(stage.getFightScreenImage("ff/fj_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 21){
			g.drawImage(stage.getFightScreenImage("ff/lj_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 12){
			g.drawImage(stage.getFightScreenImage("ff/zm_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 13){
			g.drawImage(stage.getFightScreenImage("ff/fz_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 23){
			g.drawImage(stage.getFightScreenImage("ff/fb_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 7){
			g.drawImage(stage.getFightScreenImage("ff/zj_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					6);
		}else if(ary[3] == 8){
			g.drawImage(stage.getFightScreenImage("ff/hj_w.hf"), ary[1], ary[2]-4*ary[0]*MyLayer.getZoom(),
					3);
		}

		}
		}

		// Status END alone is not enough; the queues must also be empty, so the last damage
		// numbers stay visible before the next action starts.
		if (status == END &&hpmp.size()==0&&spriteList.size()==0&&word_eff.size()==0) {
			nextFrame = true;
		}

		return nextFrame;
	}

	/**
	 * Only caption types that have an image in paintAniPro are queued; any other type, such as the
	 * plain attack type 1, is ignored.
	 */
	public void addWordEff(int x,int y,int type){
		 if(type == 11||type == 14||type == 21||type == 12||type == 13||type == 23||type == 7||type == 8){
		      word_eff.addElement(new int[]{0,x,y,type});
		 }
	}

	/**
	 * On frame 1 a number is queued for each target, using the attack type (9) as the effect so
	 * the r/fd.hf digits are used. Temp HP/MP is changed only after the numbers are queued,
	 * because addHpSprite skips sprites whose temp HP is already 0. The action ends on frame 5.
	 */
	public  void paintSkillLastEffect(Graphics g){
		switch(status){
		case 0:
			if(frame==1){
				for(int i=0;i<log.getAttackObjectSprite().size();i++){
		        addHpSprite((HumanSprite) log.getAttackObjectSprite(i), log
				.getAttackObject(i)[1], log.getAttackObject(i)[3], log.getAttackType());
				}
			    desIncAllSpriteTempHpMp();
			}
			if(frame==5){
				setStatus(END);
			}
		}

	}

	public  void paintUseGoods(Graphics g){
		switch (status) {
        //物品恢复，目前只有加血和加魔
			case 0 :

				if(frame==1){

				// Here temp values are applied before the numbers are queued. A target whose temp
				// HP is 0 after this step therefore gets no HP number. Only positive HP ([1]) and
				// MP ([2]) amounts are shown, each with its own recovery effect.
				desIncAllSpriteTempHpMp();

			     for (int i = 0; i < log.getAttackObjectSprite().size(); i++){

			    	  if( log.getAttackObject(i)[1]>0|| log.getAttackObject(i)[2]>0){

			    	  if( log.getAttackObject(i)[1]>0){

						addHpSprite((HumanSprite) log.getAttackObjectSprite(i), log.getAttackObject(i)[1],log.getAttackObject(i)[3], log.getAttackType());

						addSkillSprite((int)log.getAttackObjectSprite(i).getFight_x(), (int)log.getAttackObjectSprite(i).getFight_y(),GameLogic.commonName[4], 0 );
			    	  }
			    	  if(log.getAttackObject(i)[2]>0){

				 addMpSprite((HumanSprite) log.getAttackObjectSprite(i), log.getAttackObject(i)[2],log.getAttackObject(i)[3],log.getAttackType());

			    addSkillSprite((int)log.getAttackObjectSprite(i).getFight_x(), (int)log.getAttackObjectSprite(i).getFight_y(),GameLogic.commonName[33], 0 );
			    	  }
			    	  }
			    }

				}

				if(frame==5){

					setStatus(100);

				}
				break;

			case 100:

				break;

				default:

					break;
		  }

	}

/**
 * Frame 1 plays an effect at the first target. Frame 3 unhides that target, adds its caption
 * 30*zoom above it and ends the action.
 */
public void paintCallCortege(Graphics g){

		switch (status){

		case 0:
			if(frame==1){
				addSkillSprite(log.getAttackObjectSprite(0).getFight_x() , log.getAttackObjectSprite(0).getFight_y(), GameLogic.commonName[4], 0 );
			}else if(frame ==3){
				log.getAttackObjectSprite(0).setHidden(false);

				addWordEff(log.getAttackObjectSprite(0).getFight_x(),log.getAttackObjectSprite(0).getFight_y()-30*MyLayer.getZoom(),log.getAttackType());

				setStatus(END);

			}
			break;

		case 100:

			break;

			default:

				break;
	  }

}

/**
 * Frame 1 shakes the screen and, for every target, sets motion actionName[3] held to frame 5,
 * clears the s_hui flag, queues its HP number and plays "htmd_3". Temp values are applied once
 * after the loop. The action ends on frame 5.
 */
public void paintHtmdExplode(Graphics g){

		switch (status){

		case 0:
			if(frame==1){

				shake(2,3);

				for (int i = 0; i < log.getAttackObjectSprite().size(); i++){

					log.getAttackObjectSprite(i).setCurrentMotion(GameLogic.actionName[3],false);

					log.getAttackObjectSprite(i).setLastFrame(5);

					log.getAttackObjectSprite(i).setS_hui(false);

					addHpSprite((HumanSprite) log.getAttackObjectSprite(i), log.getAttackObject(i)[1],log.getAttackObject(i)[3], log.getAttackType());

				    addSkillSprite((int)log.getAttackObjectSprite(i).getFight_x(), (int)log.getAttackObjectSprite(i).getFight_y(),"htmd_3", 0 );

			    }
				desIncAllSpriteTempHpMp();

			}else if(frame ==5){

				setStatus(END);

			}
			break;

		case 100:

			break;

			default:

				break;
	  }

}

/**
 * Uses the attacker instead of a target. Frame 1 plays the effect and asks the stage to swap using
 * the attacker's object index; frame 3 adds the caption and ends.
 */
public  void paintChangeCortege(Graphics g){

	switch (status){

	case 0:
		if(frame==1){
			addSkillSprite( attackSprite.getFight_x() , attackSprite.getFight_y(), GameLogic.commonName[4], 0 );

		     stage.changeCortege(attackSprite.getObjectIndex());

		}else if(frame ==3){

			addWordEff(attackSprite.getFight_x(),attackSprite.getFight_y()-30*MyLayer.getZoom(),log.getAttackType());

			setStatus(END);
		}
		break;

	case 100:

		break;

		default:

			break;
  }

}

	/**
	 * Applies the log's HP/MP amounts ([1] and [2]) to the temp values of the attacker and every
	 * target. Each call applies them again, so routines call it at a single frame, normally the
	 * frame their numbers appear.
	 */
	public  void desIncAllSpriteTempHpMp() {
		if (log != null) {
			if (log.getAttackerSprite() != null) {
				desIncSpriteTempHpMp(log.getAttackerSprite(), log
						.getAttacker()[1], log
						.getAttacker()[2]);
			}

			for (int i = 0; i < log.getAttackObjectSprite().size(); i++) {
				desIncSpriteTempHpMp((HumanSprite) log.getAttackObjectSprite().elementAt(i),
						log.getAttackObject(i)[1],log.getAttackObject(i)[2]);
			}
		}
	}

	/**
	 * A null sprite is skipped.
	 */
	public  void desIncSpriteTempHpMp(HumanSprite sprite, int hp, int mp) {
		if (sprite != null) {
			sprite.desIncTempHp(hp);
			sprite.desIncTempMp(mp);
		}

	}
	/**
	 * 显示战斗失败人物
	 *
	 */
	private  void  checkFailerSprite(){
		// Adds the commonName[3] effect at any attacker or target whose temp HP is exactly 0. The
		// showFailPic flag makes this happen once per sprite, even though it runs from
		// setStatus(END) and from several skill frames.
		if(log!= null){
		  if(log.getAttackerSprite()!=null&&log.getAttackerSprite().getTempHp() == 0){
			  if(!log.getAttackerSprite().isShowFailPic()){
				  log.getAttackerSprite().setShowFailPic(true);
				  addSkillSprite((int)log.getAttackerSprite().getFight_x() , (int)log.getAttackerSprite().getFight_y(),GameLogic.commonName[3], 0 );
			  }

		  }
		  for(int i=0;i<log.getAttackObjectSprite().size();i++){
			  if(log.getAttackObjectSprite(i)!=null&&log.getAttackObjectSprite(i).getTempHp() == 0){
				  if(!log.getAttackObjectSprite(i).isShowFailPic()){
					  log.getAttackObjectSprite(i).setShowFailPic(true);
					  addSkillSprite((int)log.getAttackObjectSprite(i).getFight_x() , (int)log.getAttackObjectSprite(i).getFight_y(), GameLogic.commonName[3], 0 );
				  }

			  }
		  }
		}
	}

	/**
	 * With no targets, the amounts are applied and the action ends at once; because END clears
	 * log, neither status branch below runs. Status 0 plays the shared intro, and SKILL_MAIN runs
	 * the routine chosen by the skill id.
	 */
	private  void paintSkill(Graphics g, HumanSprite fromSprite, Vector toSprite) {

		if(toSprite.size() == 0){
			desIncAllSpriteTempHpMp();
			setStatus(100);
		}

		if (status == 0) {
			paintSkillFirst(g, fromSprite, skillName[log.getAttackTypeId()]);
		} else if (status == SKILL_MAIN) {

			// On the third skill frame, when the attacker's field 4 equals 1, caption type 23 is
			// shown at the caster.
			if(frame == 3 && log.getAttacker()[4] == 1){
				addWordEff(fromSprite.getFight_x(),fromSprite.getFight_y(),23);
			}
			switch (log.getAttackTypeId()) {
			case 1:
				paintWs_smyj(g, log, fromSprite, toSprite);
				break;
			case 3:
				paintYr_hfhy(g, log, fromSprite, toSprite);
				break;

			case 5:
				paintWr_hdwl(g, log, fromSprite, toSprite);
				break;

			case 8:
				paintYr_yhly(g, log, fromSprite, toSprite);
				break;
			case 9:
				paintWs_lphs(g, log, fromSprite, toSprite);
				break;
			case 10:
				paintWs_psdh(g, log, fromSprite, toSprite);
				break;
			case 11:
				paintWr_chdj(log, fromSprite, toSprite);
				break;
			case 12:
				paintWr_smcg(g, log, fromSprite, toSprite);
				break;
			case 13:
				paintYr_wlfd(g, log, fromSprite, toSprite);
				break;
			case 14:
				paintYr_Wgqd(g, log, fromSprite, toSprite);
				break;
			case 15:
				paintWr_grjt(log, fromSprite, toSprite);
				break;
			case 16:
				paintWr_jctq(log, fromSprite, toSprite);
				break;
			case 17:
				paintYr_htmd(g, log, fromSprite, toSprite);
				break;
			case 18:
				paintWs_lbwb(g, log, fromSprite, toSprite);
				break;
			case 19:
				paintWs_adcc(g, log, fromSprite, toSprite);
				break;

				default :

					break;

			}

		}

	}

	/**
	 * Shared skill intro lasting nine frames. The attacker's field 3 selects the variant: 5 adds
	 * an extra effect, 2, 4 and 5 flash the area white on frame 2, and 3, 4 and 5 slide jnyw
	 * strips along the bottom edge. The title is centred each frame; a width of 240 and a text
	 * width of 64 give x = 88.
	 */
	private  void paintSkillFirst(Graphics g, HumanSprite sprite,
			String skillname) {

		if (frame == 1) {
			drawBlackBack=true;
			addSkillSprite((int)sprite.getFight_x() , (int)sprite.getFight_y()-20*MyLayer.getZoom(),GameLogic.commonName[6], sprite.getTransType() );
			if(log.getAttacker()[3] == 5){
				addSkillSprite((int)sprite.getFight_x() , (int)sprite.getFight_y(),GameLogic.commonName[7], sprite.getTransType() );
			}

		}

		if(jnyw == null){
			jnyw = Resources.getStageTempImage("fs/jnyw.hf", true);
		}

		if (frame == 2&&(log.getAttacker()[3] == 2||log.getAttacker()[3] == 4||log.getAttacker()[3] == 5)) {
			g.setClip(0,topH     ,  FightStage.getWidth(), Stage.getHeight() - bottomH);
			g.setColor(0xffffff);
			g.fillRect(0,topH,FightStage.getWidth() , Stage.getHeight() - bottomH-topH);
		}

	if(log.getAttacker()[3] == 3||log.getAttacker()[3] == 4||log.getAttacker()[3] == 5){
		if(sprite.getTransType() == 2){
			// For trans type 2 the strips enter from the right, moving 50*zoom per frame. At width
			// 240 and zoom 1, frame 2 puts the first strip's right edge at 140.
			g.drawImage(jnyw,FightStage.getWidth() -frame*50*MyLayer.getZoom() , Stage.getHeight() - bottomH, 36);
			g.drawImage(jnyw,FightStage.getWidth() -frame*50*MyLayer.getZoom()+60*MyLayer.getZoom() , Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 36);
			g.drawImage(jnyw,FightStage.getWidth() -frame*50*MyLayer.getZoom()+184*MyLayer.getZoom() , Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 36);
		}else{
			g.drawImage(jnyw,frame*50*MyLayer.getZoom() , Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 40);
			g.drawImage(jnyw,FightStage.getWidth() -frame*50-122*MyLayer.getZoom() , Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 36);
			g.drawImage(jnyw,FightStage.getWidth() -frame*50-182*MyLayer.getZoom(), Stage.getHeight() - bottomH , 36);
		}

		}
		stage.drawString(g, skillname, 0xffff00, 0x791414 ,   (FightStage.getWidth() - StringUtils.getFontWidth(skillname))/ 2, topH+4*MyLayer.getZoom(), 20);

		// Resetting frame to 0 makes the skill routine start at frame 1 on the next call.
		if (frame == 9) {
			 setStatus(SKILL_MAIN);
			frame = 0;
		}

	}

	/**
	 * The attacker runs to the first target until within 30*zoom. psdh_moveEnd then latches, so
	 * moving is not called again, and the attacker is hidden. Frames 9 to 30 scatter hit effects
	 * around every target while the attacker is painted at a jittered spot near the first one.
	 * From frame 30 it slides back 20*zoom per frame, and frame 37 ends the skill.
	 */
	private void paintWs_psdh(Graphics g, AttackLogs log, HumanSprite formSprite,
			Vector toSprite) {

		if (frame == 1) {
			formSprite.setCurrentMotion(GameLogic.actionName[4], true);
		}
		if (!psdh_moveEnd && moving(formSprite, (HumanSprite) log.getAttackObjectSprite(0),
				30*MyLayer.getZoom())) {
			psdh_moveEnd = true;
			formSprite.setCurrentMotion(GameLogic.actionName[2], false);
			formSprite.setLastFrame(24);
			formSprite.setHidden(true);
		}

		if(frame==8){

		   shake(2,12);

		   for (int i = 0; i < toSprite.size(); i++){
		   log.getAttackObjectSprite(i).setCurrentMotion(GameLogic.actionName[3],false);
		   log.getAttackObjectSprite(i).setLastFrame(6);
		   }

		}

		if (frame >= 9 && frame <= 30) {
			for (int i = 0; i < toSprite.size(); i++) {
					// The position includes stage.object_pos and is pushed 20*zoom plus a random
					// amount onto the far side of the target. stage.translate is subtracted when
					// the effect is added.
					int rX = stage.object_pos + log.getAttackObjectSprite(i).getFight_x()
							+ (isMySideAttack ? Tools.getRandomIntForShow(70)
									+ 20*MyLayer.getZoom()
									: -Tools.getRandomIntForShow(70)
											-20*MyLayer.getZoom());
					int rY = log.getAttackObjectSprite(i).getFight_y() - 20
							+ Tools.getRandomIntForShow(50)-25*MyLayer.getZoom();

					addSkillSprite(rX - stage.translate, rY,
							GameLogic.commonName[2], log.getAttackObjectSprite(i).getTransType() );
					addSkillSprite(rX - stage.translate, rY,
							GameLogic.commonName[2], log.getAttackObjectSprite(i).getTransType() );

					// Frames 9, 13, 17 and so on add a commonName[25] effect; frames 11, 15, 19
					// and so on add a commonName[22] effect.
					if (frame % 4 == 1) {

						rX = stage.object_pos + log.getAttackObjectSprite(i).getFight_x()
								+ (isMySideAttack ? Tools
										.getRandomIntForShow(10)
										: -Tools.getRandomIntForShow(10));
						rY = log.getAttackObjectSprite(i).getFight_y() - 20*MyLayer.getZoom()
								+ Tools.getRandomIntForShow(50)-25*MyLayer.getZoom();

						addSkillSprite(rX, rY,
								GameLogic.commonName[25],formSprite.getTransType() );
					} else if (frame % 4 == 3) {

						addSkillSprite(log.getAttackObjectSprite(i).getFight_x()
								+ stage.translate
								+ Tools.getRandomIntForShow( 40)
								-20*MyLayer.getZoom(), log.getAttackObjectSprite(i)
								.getFight_y()
								+ Tools.getRandomIntForShow( 40)
								- 20 *MyLayer.getZoom(), GameLogic.commonName[22], 0 );

					}

			}
				formSprite.paint(
						g,
						stage.translate + ((HumanSprite) toSprite.elementAt(0)).getFight_x()
								+ (isMySideAttack ? Tools.getRandomIntForShow( 40)
										+ 30*MyLayer.getZoom():-Tools
										.getRandomIntForShow(40)-30*MyLayer.getZoom()),
						((HumanSprite) toSprite.elementAt(0)).getFight_y()
								+ Tools.getRandomIntForShow( 40)
								- 20*MyLayer.getZoom(), formSprite.getTransType() );

		}

		// The numbers appear and the view returns at frame 30, at the same moment the attacker
		// starts sliding away.
		if (frame == 30) {
			checkFailerSprite();
			formSprite.setCurrentMotion(GameLogic.actionName[5], true);
			formSprite.setHidden(true);
			hpMpAni();
			drawBlackBack=false;
			movingView(0, 5);
		}
		if (frame >= 30) {

			if (isMySideAttack) {
				formSprite.paint(g, ((HumanSprite) toSprite.elementAt(0)).getFight_x()+stage.translate
						- 15*MyLayer.getZoom()
						+ (frame - 30) * 20*MyLayer.getZoom(), ((HumanSprite) toSprite.elementAt(0))
						.getFight_y(), formSprite.getTransType());
			} else {
				formSprite.paint(g, ((HumanSprite) toSprite.elementAt(0)).getFight_x()
						+ 15*MyLayer.getZoom()+stage.translate
						- (frame - 30) * 20*MyLayer.getZoom(), ((HumanSprite) toSprite.elementAt(0))
						.getFight_y(), formSprite.getTransType());

			}

		}

		if (frame == 37) {
			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
			  if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
		    }
			formSprite.clearFightMoveXY();
			// Cleared so the next cast of this skill runs the approach again.
			psdh_moveEnd = false;
			setSkillEnd(formSprite, toSprite);
		}
	}

	/**
	 * Frames 1 to 6 push stage.skill_moving_down up by 30 per frame. On frame 7 the counter jumps
	 * to 22 and the push is reset, so the next call runs frame 23. Frame 23 flashes white and
	 * shakes, frames 24 to 29 draw three successive wlfd_sd slices over every target, and sparks
	 * fall from 24 to 32. Frame 38 ends the skill.
	 */
	private  void paintYr_wlfd(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {
		if (wlfd_sd == null) {
			wlfd_sd = Resources.getStageTempImage("fs/wlfd_sd.hf", true);
		}

		if (frame == 1) {
			fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
			fromSprite.setLastFrame(35);
		}

		if (frame <= 6) {
			stage.skill_moving_down += 30;
		} else if (frame <= 22) {
			frame = 22;
			stage.skill_moving_down = 0;
			return;
		}

		if (frame == 20 || frame == 23) {
			  g.setColor(0xffffff);
			  g.fillRect(-stage.object_pos,topH,FightStage.getWidth() ,Stage.getHeight()-bottomH);
		}

		if (frame == 23) {
			shake(1, 3);
		}

		if (frame == 24 || frame == 25) {
			for (int i = 0; i < toSprite.size(); i++) {
				HumanSprite sprite = (HumanSprite) toSprite.elementAt(i);
				// Slices start at x = 42, 81 and 107 (times zoom) in wlfd_sd. The last slice takes
				// the remaining width and is raised 40*zoom instead of 20*zoom.
				g.drawRegion(wlfd_sd, 42*MyLayer.getZoom(), 0, 38*MyLayer.getZoom(), wlfd_sd
						.getHeight(), 0, sprite.getFight_x(), sprite
						.getFight_y() - 20*MyLayer.getZoom(), 33);
			}

		}

		if (frame == 26 || frame == 27) {
			for (int i = 0; i < toSprite.size(); i++) {
				HumanSprite sprite = (HumanSprite) toSprite.elementAt(i);
				g.drawRegion(wlfd_sd, 81*MyLayer.getZoom(), 0, 25*MyLayer.getZoom(), wlfd_sd
						.getHeight(), 0, sprite.getFight_x(), sprite
						.getFight_y() - 20*MyLayer.getZoom(), 33);
			}

		}

		if (frame == 28 || frame == 29) {
			for (int i = 0; i < toSprite.size(); i++) {
				HumanSprite sprite = (HumanSprite) toSprite.elementAt(i);
				g.drawRegion(wlfd_sd, 107*MyLayer.getZoom(), 0, wlfd_sd.getWidth()-107*MyLayer.getZoom(), wlfd_sd
						.getHeight(), 0, sprite.getFight_x(), sprite
						.getFight_y() -  40*MyLayer.getZoom(), 33);
			}

		}

		if(frame == 28){
			for (int i = 0; i < toSprite.size(); i++) {
				 HumanSprite sprite = (HumanSprite) toSprite.elementAt(i);
				 sprite.setCurrentMotion(GameLogic.actionName[3],  false);
				 sprite.setLastFrame(10);

			}
		}

		if (frame >= 24 && frame <= 32) {
			for (int i = 0; i < toSprite.size(); i++) {
				HumanSprite sprite = (HumanSprite) toSprite.elementAt(i);
				addSkillSprite(sprite.getFight_x()
						+ Tools.getRandomIntForShow(60)-20*MyLayer.getZoom(),
						sprite.getFight_y()
								- Tools.getRandomIntForShow(30),
								GameLogic.commonName[29],  sprite.getTransType() );
			}
		}

		if (frame == 38) {
			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
				if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
		 }
			hpMpAni();
			 setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Every third frame below 20 (1, 4, 7, 10, 13, 16, 19) spawns a falling CommonSprite over the
	 * target side. wgqd_dh is reused as its list. Sprites fall 15*zoom per frame; one that passes
	 * 130*zoom plus a fresh random margin is removed, shakes the screen and scatters sparks over
	 * every target. Frame 25 ends the skill and drops the list.
	 */
	private  void paintYr_yhly(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {
		if (wgqd_dh == null) {
			wgqd_dh = new Vector(5);
		}

		if (frame == 1) {
			fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
			fromSprite.setLastFrame(20);
		}
		if (frame % 3 == 1 && frame < 20) {
			CommonSprite sprite = new CommonSprite(0, 0,8);
			sprite.setCurrentMotion(GameLogic.commonName[15], true);
			int x = Tools.getRandomIntForShow( 100);
			// The spawn x is a random amount plus 20*zoom when my side attacks, or 130*zoom
			// otherwise.
			sprite.setFightPos(x+(isMySideAttack?20*MyLayer.getZoom():130*MyLayer.getZoom()),

					50*MyLayer.getZoom()+Tools.getRandomIntForShow(50));

			sprite.setTransType(fromSprite.getTransType() );

			sprite.clearImageCache(FightStage.needClearSpriteImageTable, FightStage.needClearSpriteBinTable);
			wgqd_dh.addElement(sprite);
		}

		for (int i = 0; i < wgqd_dh.size(); i++) {
			MySprite sprite = (MySprite) wgqd_dh.elementAt(i);
			sprite.paint(g, sprite.getFight_x(), sprite.getFight_y(), sprite
					.getTransType());
			sprite.setFightPos(sprite.getFight_x(), sprite.getFight_y()+15*MyLayer.getZoom());
			sprite.nextFrame();

			if (sprite.getFight_y() > 130*MyLayer.getZoom() + Tools.getRandomIntForShow( 70)) {
				wgqd_dh.removeElementAt(i--);
				shake(1,2);
				for(int j=0;j<toSprite.size();j++){
					if((HumanSprite)log.getAttackObjectSprite(j)!=null){
				    addSkillSprite(
						((HumanSprite)log.getAttackObjectSprite(j)).getFight_x()
						+ Tools.getRandomIntForShow( 60)-30*MyLayer.getZoom(),
						((HumanSprite)log.getAttackObjectSprite(j)).getFight_y()
						+ Tools.getRandomIntForShow( 60)- 30*MyLayer.getZoom(),
						GameLogic.commonName[31],  fromSprite.getTransType() );
					}
				}
			}
		}

		if (frame == 5) {
			for (int i = 0; i < toSprite.size(); i++) {
				if((HumanSprite) log.getAttackObjectSprite(i)==null){

				}else{
				(( HumanSprite) log.getAttackObjectSprite(i)).setCurrentMotion(GameLogic.actionName[3], true);

				(( HumanSprite) log.getAttackObjectSprite(i)).setLastFrame(6);
			   }
			}

		}

		if (frame == 10) {
			drawBlackBack=false;

		}

		if (frame == 25) {

			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
				if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
		    }

			hpMpAni();
			setSkillEnd(fromSprite, toSprite);
			 wgqd_dh = null;
		}

	}

	/**
	 * Frame 1 creates htmd_q above the first target at y 0. y_step is one sixth of the target's y,
	 * so six drops on frames 10 to 15 bring it level: a target at y 120 gives a step of 20. Frames
	 * 1 to 6 raise skill_moving_down by 30*zoom and frames 10 to 15 lower it by the same six
	 * steps. The side panels use transform 2 (TRANS_MIRROR) when the enemy attacks.
	 */
	private void paintYr_htmd(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (wlfd_y2 == null) {
			wlfd_y2 = Resources.getStageTempImage("fs/wlfd_y2.hf", true);
		}

		if (wlfd_y3 == null) {
			wlfd_y3 = Resources.getStageTempImage("fs/wlfd_y3.hf", true);
		}

		if (frame == 1) {
			fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
			fromSprite.setLastFrame(18);

			if (htmd_q == null) {
				htmd_q = new CommonSprite(0,0, 8);
				htmd_q.setTransType(fromSprite.getTransType());
				htmd_q.setCurrentMotion("htmd_q", true);

				htmd_q.setCurrentFrame(Tools.getRandomIntForShow(htmd_q.getNumberFrames()));
				htmd_q.clearImageCache(FightStage.needClearSpriteImageTable, FightStage.needClearSpriteBinTable);

				htmd_q.setFightPos(((HumanSprite) toSprite.elementAt(0))
						.getFight_x(), 0);

				y_step = ((HumanSprite) toSprite.elementAt(0)).getFight_y() / 6;
			}
		}

		if (frame == 9) {
			for (int i = 0; i < toSprite.size(); i++) {
				log.getAttackObjectSprite(i).setCurrentMotion(
						GameLogic.actionName[3], false);
				log.getAttackObjectSprite(i).setLastFrame(18);
			}
		}

		if (frame <= 6) {
			stage.skill_moving_down += 30*MyLayer.getZoom();
		} else if (frame <= 10) {
			if (isMySideAttack) {
				g.drawImage(wlfd_y2, 0, topH, 20);
				g.drawImage(wlfd_y3,  FightStage.getWidth(),topH, 24);
			} else {
				g.drawRegion(wlfd_y2, 0, 0, wlfd_y2.getWidth(), wlfd_y2
						.getHeight(), 2, FightStage.getWidth(),topH,
						24);
				g.drawRegion(wlfd_y3, 0, 0, wlfd_y3.getWidth(), wlfd_y3
						.getHeight(), 2, 0,  topH, 20);
			}

			Resources.drawBlock(g, 0,topH,Stage.getWidth(), 39, "back_l");

		}

		// Frames 7 and 10 fill the battle area with red, offset by -stage.object_pos so the fill
		// follows the moved view.
		if (frame == 7 || frame == 10) {
			  g.setColor(0xa20000);
			  g.fillRect(-stage.object_pos,topH,FightStage.getWidth() ,Stage.getHeight()-bottomH);
		}

		if (frame >= 10 && frame <= 15) {

			    htmd_q.setFightPos(htmd_q.getFight_x(),htmd_q.getFight_y()+y_step);

				if (htmd_q != null) {
					htmd_q.paint(g, htmd_q.getFight_x(), htmd_q.getFight_y(),
							htmd_q.getTransType());
					htmd_q.nextFrame();
				}

			if (frame == 15){
				shake(1,3);
				}

			stage.skill_moving_down -= 30*MyLayer.getZoom();

		}

		// From frame 15 a second sprite, htmd_y, is created once at htmd_q's final position and
		// painted every frame until the skill ends.
		if (frame >= 15) {
			if (htmd_y == null) {
				htmd_y = new CommonSprite(0, 0,8);
				htmd_y.setTransType(fromSprite.getTransType());
				htmd_y.setCurrentMotion("htmd_y", true);

				htmd_y.setCurrentFrame(Tools.getRandomIntForShow(htmd_y.getNumberFrames()));
				htmd_y.clearImageCache(FightStage.needClearSpriteImageTable, FightStage.needClearSpriteBinTable);
				htmd_y.setFightPos(htmd_q.getFight_x(),htmd_q.getFight_y());
			}

			if (htmd_y != null) {
				htmd_y.paint(g, htmd_y.getFight_x(), htmd_y.getFight_y(),
						htmd_y.getTransType());
				htmd_y.nextFrame();
			}

		}

		// Impact frame: targets are knocked 10*zoom away from the attacker, the screen shakes, and
		// every target gets the s_hui flag.
		if (frame == 15) {
			for (int i = 0; i < toSprite.size(); i++) {
				if(isMySideAttack){
                   log.getAttackObjectSprite(i).fightMove(-10*MyLayer.getZoom(),0);
				}else{
			       log.getAttackObjectSprite(i).fightMove(10*MyLayer.getZoom(),0);
				}

			}

			shake(1,3);
			drawBlackBack=false;
            for (int i = 0; i < toSprite.size(); i++) {
				log.getAttackObjectSprite(i).setS_hui(true);
			}

		}

		// Both sprites are nulled so the next cast rebuilds them from the new target.
		if (frame >= 19) {
			hpMpAni();
			setSkillEnd(fromSprite, toSprite);
			htmd_q = null;
			htmd_y = null;
		}

	}

	/**
	 * Sprites of paintYr_htmd. They are created lazily on their first frame and nulled when the
	 * skill ends.
	 */
	CommonSprite htmd_q = null, htmd_y;

	private  void paintYr_htmd(AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

	}

	/**
	 * On odd frames below 11, two projectiles spawn beside the caster, each with a random start
	 * frame and a vertical drift stored at the same index in wgqd_dh_step. Projectiles move
	 * 25*zoom per frame: right when the caster's trans type is 2, left otherwise. Frame 8 knocks
	 * the targets back and shakes, frames 9 to 15 scatter effects, and frame 19 ends the skill and
	 * marks each target with s_du.
	 */
	private  void paintYr_Wgqd(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (wgqd_dh == null) {
			wgqd_dh = new Vector();
			wgqd_dh_step = new Vector();

		}

		if (frame == 1) {
			fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
			fromSprite.setLastFrame(18);
		}

		if (frame == 6) {
			for (int i = 0; i < toSprite.size(); i++) {
				log.getAttackObjectSprite(i).setCurrentMotion(
						GameLogic.actionName[3], false);
				log.getAttackObjectSprite(i).setLastFrame(18);
			}
		}

		if (frame < 11) {
			if (frame % 2 == 1) {
				for (int i = 0; i < 2; i++) {
					CommonSprite sprite = new CommonSprite(0, 0,8);
					sprite.setTransType(fromSprite.getTransType());
					sprite.setCurrentMotion(GameLogic.commonName[10] , true);
					sprite.setCurrentFrame(Tools.getRandomIntForShow(sprite
							.getNumberFrames()));
					sprite.clearImageCache(FightStage.needClearSpriteImageTable, FightStage.needClearSpriteBinTable);
					if (fromSprite.getTransType() == 2) {
						sprite.setFightPos(fromSprite.getFight_x()+20*MyLayer.getZoom()
								+ Tools.getRandomIntForShow(15 ), fromSprite
								.getFight_y()-20*MyLayer.getZoom()
								+ Tools.getRandomIntForShow(10 ));
					} else {
						sprite.setFightPos(fromSprite.getFight_x()-20 *MyLayer.getZoom()
								- Tools.getRandomIntForShow(15 ), fromSprite
								.getFight_y()-20*MyLayer.getZoom()
								- Tools.getRandomIntForShow(10 ));
					}

					wgqd_dh.addElement(sprite);
					// The drift is random(15) - 7*zoom; at zoom 1 that is a small up or down step
					// per frame.
					wgqd_dh_step.addElement(Tools.toInteger(Tools
							.getRandomIntForShow(15 )-7*MyLayer.getZoom()));
				}
			}
		}

		for (int i = 0; i < wgqd_dh.size(); i++) {
			MySprite sprite = (MySprite) wgqd_dh.elementAt(i);
			sprite.paint(g, sprite.getFight_x(), sprite.getFight_y(), sprite
					.getTransType());
			if (fromSprite.getTransType() == 2) {
				sprite.setFightPos(sprite.getFight_x()
						+ 25*MyLayer.getZoom(), sprite.getFight_y()
						+ ((Integer) wgqd_dh_step.elementAt(i)).intValue());
			} else {
				sprite.setFightPos(sprite.getFight_x() - 25*MyLayer.getZoom(),
						sprite.getFight_y()
								+ ((Integer) wgqd_dh_step.elementAt(i))
										.intValue());
			}

			sprite.nextFrame();
		}

		if (frame == 8) {
			for (int i = 0; i < toSprite.size(); i++) {
			if(isMySideAttack){
				log.getAttackObjectSprite(i)
				.fightMove(-10*MyLayer.getZoom(),0);
			}else{
				log.getAttackObjectSprite(i)
				.fightMove(10*MyLayer.getZoom(),0);
			}
			}
			shake(2,6);
			drawBlackBack=false;
		}

          if (frame > 8 && frame < 16) {

               for (int i = 0; i < toSprite.size(); i++) {

                   addSkillSprite(((HumanSprite)log.getAttackObjectSprite(i)).getFight_x()
                		   +Tools.getRandomIntForShow(40)
                   		-20*MyLayer.getZoom(),((HumanSprite)log.getAttackObjectSprite(i)).getFight_y()
                   		-20*MyLayer.getZoom()+Tools.getRandomIntForShow(40)
                   		-20*MyLayer.getZoom(),  GameLogic.commonName[9], fromSprite .getTransType() );

               addSkillSprite(((HumanSprite)log.getAttackObjectSprite(i)).getFight_x()
            		   +Tools.getRandomIntForShow(40)
               		-20 *MyLayer.getZoom(),((HumanSprite)log.getAttackObjectSprite(i)).getFight_y()
               		-20*MyLayer.getZoom()+Tools.getRandomIntForShow(40)
               		-20*MyLayer.getZoom(),  GameLogic.commonName[1], fromSprite .getTransType() );

               }

          }

		if (frame >= 19) {
			hpMpAni();
			setSkillEnd(fromSprite, toSprite);
			for (int i = 0; i < toSprite.size(); i++) {

				log.getAttackObjectSprite(i).setS_du(true);
				if(log.getAttackObject(i)[3] == 0){
                     if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);

				}

			}
			wgqd_dh = null;
			wgqd_dh_step = null;
		}

	}

    /**
     * Per-frame drop of htmd_q in paintYr_htmd.
     */
    int y_step = 0;

    /**
     * Sprite list shared by paintYr_yhly and paintYr_Wgqd, plus the drift list used only by
     * paintYr_Wgqd. Each routine creates the lists when they are null and nulls them at its end.
     */
    private Vector wgqd_dh = null, wgqd_dh_step = null;

	/**
	 * Four bars of hdwl_sl tiles slide in from the top, bottom, left and right of the area toward
	 * the first target. Once all four arrive, the target is hit, an hdwl_wei image is drawn over
	 * it, and the area flashes white eight frames later. Frame 25 applies the numbers and the feng
	 * state.
	 */
	private  void paintWr_smcg(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {
		if(hdwl_sl == null){
			hdwl_sl = Resources.getStageTempImage("fs/hdwl_sl.hf", true);
			hdwl_wei=Resources.getStageTempImage("fs/s_wei.hf", true);
			// num_sl is the number of tiles per bar (stage height divided by tile width). m_step
			// is the slide per frame, a tenth of the width: 24 px at width 240.
			num_sl =FightStage.getHeight()/hdwl_sl.getWidth()  ;
			m_step =FightStage.getWidth()/10;
		}

		if (skill_temp_xy == null) {

			HumanSprite sprite = (HumanSprite) log.getAttackObjectSprite(0);
			if (sprite == null) {
				setStatus(100);
				return;
			}
			// Each row is {current, target}. The top bar runs from topH to 40*zoom above the
			// target, the bottom bar up to the target's y, and the left and right bars to 20*zoom
			// either side of its x.
			skill_temp_xy = new int[4][2];
			skill_temp_xy[0] = new int[] { topH, sprite.getFight_y() - 40*MyLayer.getZoom() };
			skill_temp_xy[1] = new int[] { Stage.getHeight() - bottomH,
					sprite.getFight_y()  };
			skill_temp_xy[2] = new int[] { 0, sprite.getFight_x() - 20*MyLayer.getZoom() };
			skill_temp_xy[3] = new int[] { FightStage.getWidth() ,
					sprite.getFight_x() + 20*MyLayer.getZoom() };

		}

		  // The four done-flags latch as each bar reaches its target. gqTriggered makes the hit
		  // run once, and gq_frame records its frame for the timings below.
		  if(!gqTriggered&&slideTopDone&&slideBottomDone&&slideLeftDone&&slideRightDone){
		         gqTriggered = true;
		         gq_frame = frame;

		         log.getAttackObjectSprite(0).setCurrentMotion(GameLogic.actionName[3],true);
		         log.getAttackObjectSprite(0).setLastFrame(6);

				 addSkillSprite((int)log.getAttackObjectSprite(0).getFight_x()+stage.object_pos,(int) log.getAttackObjectSprite(0).getFight_y()-20*MyLayer.getZoom(),
							GameLogic.commonName[12], 0 );
		   }

		   // hdwl_wei jitters by 4 px on alternate frames for 8 to 12 frames after the hit. After
		   // that it is drawn steadily. When the target's field 3 is nonzero, from frame 20 it
		   // shows only on even frames.
		   if(frame-gq_frame>=8&&frame-gq_frame<=12){
			   g.drawImage(hdwl_wei,log.getAttackObjectSprite(0).getFight_x()+stage.object_pos+(frame%2)*4, log.getAttackObjectSprite(0).getFight_y()-10*MyLayer.getZoom(),3);
		     }else   if(frame-gq_frame>=8&&(log.getAttackObject(0)[3] == 0||frame<20||frame%2==0)){
		    	 g.drawImage(hdwl_wei,log.getAttackObjectSprite(0).getFight_x()+stage.object_pos, log.getAttackObjectSprite(0).getFight_y()-10*MyLayer.getZoom(),3);
		     }

		   //top
		   if(frame-gq_frame<8){
			   // x scrolls the tiles 8*zoom per frame. The wrap evaluates as (x % 44) * zoom; at
			   // zoom 1, 40 becomes 48 and then wraps to 4.
			   x+=8*MyLayer.getZoom();

			   if(x>44*MyLayer.getZoom()){
				   x=x%44*MyLayer.getZoom();
			   }
               for(int i=0;i<num_sl;i++){
            	   g.drawImage(hdwl_sl, i*hdwl_sl.getWidth()-x, skill_temp_xy[0][0], 20);
               }

		   // Bars advance only while frame - gq_frame is below 8. A bar clamps to its target
		   // rather than overshoot, and reaching the target sets its done-flag.
		   if (skill_temp_xy[0][0] < skill_temp_xy[0][1]) {

				skill_temp_xy[0][0] +=m_step;

				if (skill_temp_xy[0][0] > skill_temp_xy[0][1]) {
					skill_temp_xy[0][0] = skill_temp_xy[0][1];
				}

				//是否滑动到位置
				if (!slideTopDone && skill_temp_xy[0][0] == skill_temp_xy[0][1]) {
					slideTopDone = true;
				}

			}

		   for(int i=0;i<num_sl;i++){
        	   g.drawImage(hdwl_sl, i*hdwl_sl.getWidth()-hdwl_sl.getWidth()+x, skill_temp_xy[1][0], 20);
         }

	   if (skill_temp_xy[1][0] > skill_temp_xy[1][1]) {

		   skill_temp_xy[1][0] -=m_step;

			if (skill_temp_xy[1][0] < skill_temp_xy[1][1]) {
				skill_temp_xy[1][0] = skill_temp_xy[1][1];
			}
			if (!slideBottomDone && skill_temp_xy[1][0] == skill_temp_xy[1][1]) {
				slideBottomDone = true;
			}
	   }

	   for(int i=0;i<num_sl-1;i++){
   			   // Transform 5 (TRANS_ROT90) turns the tiles into vertical columns for the side
   			   // bars. The side bars use one tile fewer than the horizontal ones.
   			   g.drawRegion(hdwl_sl, 0, 0, hdwl_sl.getWidth() , hdwl_sl.getHeight() , 5, skill_temp_xy[2][0], i*hdwl_sl.getWidth()-x, 20);
         }

	   if (skill_temp_xy[2][0] < skill_temp_xy[2][1]) {

		   // The left bar moves one step per frame when my side attacks and two otherwise; the
		   // right bar does the reverse.
		   if(isMySideAttack){
		   skill_temp_xy[2][0] +=m_step;
		   }else{
		   skill_temp_xy[2][0] +=m_step*2;
		   }

			if (skill_temp_xy[2][0] > skill_temp_xy[2][1]) {
				skill_temp_xy[2][0] = skill_temp_xy[2][1];
			}

			//是否滑动到位置
			if (!slideLeftDone && skill_temp_xy[2][0] == skill_temp_xy[2][1]) {
				slideLeftDone = true;
			}
	   }

	   for(int i=0;i<num_sl-1;i++){
		   g.drawRegion(hdwl_sl, 0, 0, hdwl_sl.getWidth() , hdwl_sl.getHeight() , 5, skill_temp_xy[3][0], i*hdwl_sl.getWidth()-hdwl_sl.getWidth()+x, 20);
       }
	   if (skill_temp_xy[3][0] > skill_temp_xy[3][1]) {

		   if(isMySideAttack){
		   skill_temp_xy[3][0] -=m_step*2;
		   }else{
		   skill_temp_xy[3][0] -=m_step;
		   }

			if (skill_temp_xy[3][0] < skill_temp_xy[3][1]) {
				skill_temp_xy[3][0] = skill_temp_xy[3][1];
			}

			if (!slideRightDone && skill_temp_xy[3][0] == skill_temp_xy[3][1]) {
				slideRightDone = true;
			}
	   }
		}

	// screenFlashed limits the white flash to one frame. The clip is restored to the full stage
	// afterwards.
	if (!screenFlashed && gqTriggered && frame - gq_frame == 8) {
		screenFlashed = true;
		g.setColor(0xffffff);
		g.setClip(-stage.object_pos, topH, FightStage.getWidth(), Stage.getHeight()
				- bottomH);
		g.fillRect(-stage.object_pos, topH, FightStage.getWidth(), Stage.getHeight()
				- bottomH - topH);
		g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
	}

		// The latches are reset here because they are instance fields that would otherwise carry
		// into the next cast. Targets with field 3 equal to 0 gain feng and s_feng and lose wei
		// and luan.
		if(frame==25){
			    slideTopDone = false;
			    slideBottomDone = false;
			    slideLeftDone = false;
			    slideRightDone = false ;
			    screenFlashed = false;
		        gqTriggered = false;

		        hpMpAni();

		        for (int i = 0; i < toSprite.size(); i++) {

		         if(log.getAttackObject(i)[3] == 0){
		        	log.getAttackObjectSprite(i).setFeng(true);
		        	log.getAttackObjectSprite(i).setS_feng(true);
		        	if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
				    if(log.getAttackObjectSprite(i).isLuanShow()) log.getAttackObjectSprite(i).setLuan(false);

		           }
		         }

				setSkillEnd(fromSprite,toSprite);

			    skill_temp_xy = null;

		    }
	}

	/**
	 * Frame 1 hides the caster and shifts the view 20 toward the target side. Frames 2 to 5 paint
	 * the caster dashing 20*zoom*frame from its spot. Frames 9 to 11 flash, draw a vertical strike
	 * line onto the first target and knock it back, and frame 14 adds the impact effects. From
	 * frame 15 the caster retreats 30*zoom per frame; frame 18 ends the skill.
	 */
	private  void paintWs_lphs(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (frame == 1) {
			fromSprite.setHidden(true);

			if(isMySideAttack){
				movingView(20, 5);
			}else{
				movingView(-20, 5);
			}

		}

		if (frame >= 2 && frame <= 5) {

			if (frame == 15) {
				fromSprite.setCurrentMotion(GameLogic.actionName[5], false);
				fromSprite.setLastFrame(5);
			}

			if(isMySideAttack){
				fromSprite.paint(g,  fromSprite.getFight_x()+frame*20*MyLayer.getZoom(), fromSprite.getFight_y(),fromSprite.getTransType());
			}else{
				fromSprite.paint(g,  fromSprite.getFight_x()-frame*20*MyLayer.getZoom(), fromSprite.getFight_y(),fromSprite.getTransType());
			}

		}

		if (frame == 9) {

			g.setColor(0xffffff);
			g.fillRect(0, topH, FightStage.getWidth(), Stage.getHeight()-bottomH-topH);

		}

		if (frame == 10) {

			g.setColor(0xffffff);
			// The line runs from the top of the area down to 40*zoom above the target, shifted by
			// stage.object_pos.
			g.drawLine(stage.object_pos+
					((HumanSprite) toSprite.elementAt(0)).getFight_x(), topH,
					stage.object_pos+
					((HumanSprite) toSprite.elementAt(0)).getFight_x(),
					((HumanSprite) toSprite.elementAt(0)).getFight_y() - 40*MyLayer.getZoom());
		}

		if (frame == 11) {

			shake(1,2);

			((HumanSprite) toSprite.elementAt(0)).setCurrentMotion(
					GameLogic.actionName[3], false);
			((HumanSprite) toSprite.elementAt(0)).setLastFrame(6);

			((HumanSprite) toSprite.elementAt(0))
					.fightMove(isMySideAttack? - 10*MyLayer.getZoom():10*MyLayer.getZoom(), 0);

			    addSkillSprite(  stage.object_pos+ ((HumanSprite) (toSprite.elementAt(0)))
								.getFight_x(), ((HumanSprite) toSprite.elementAt(0))
								.getFight_y(), GameLogic.commonName[8],  0 );

		}

		if (frame == 14) {

			int randomX = ((HumanSprite) toSprite.elementAt(0)).getFight_x() - 20*MyLayer.getZoom();

				addSkillSprite(stage.object_pos+randomX,
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						GameLogic.commonName[20], 0 );

			 randomX = ((HumanSprite) toSprite.elementAt(0)).getFight_x() + 20*MyLayer.getZoom();

				addSkillSprite(stage.object_pos+randomX,
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						GameLogic.commonName[20],  2);

			    addSkillSprite( stage.object_pos+((HumanSprite) toSprite.elementAt(0))
					.getFight_x()
					, ((HumanSprite) toSprite.elementAt(0))
					.getFight_y(), GameLogic.commonName[2],  0 );
		}

		if (frame == 15) {
			checkFailerSprite();
			drawBlackBack=false;
            movingView(0, 5);
		}

		if (frame >= 15) {
			if(frame==15){
				hpMpAni();
				fromSprite.setCurrentMotion(GameLogic.actionName[5], true);
			}
			if (isMySideAttack) {
				fromSprite.paint(g,
						10*MyLayer.getZoom()+((HumanSprite) toSprite.elementAt(0))
								.getFight_x() + (frame - 15) * 30*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			} else {
				fromSprite.paint(g,
						((HumanSprite) toSprite.elementAt(0)).getFight_x() - 10*MyLayer.getZoom()
								- (frame - 15) * 30*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			}

		}

		if (frame == 18) {

			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
				if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
			}

			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Frame 1 hides the caster and shifts the view. From frame 3, stage.drawCharacter is false,
	 * and this routine paints the first target itself through paintFight while the caster is
	 * painted 15*zoom in front of it. Frame 4 flashes white, frames 5 and 12 add hit effects, and
	 * frame 20 restores the stage and applies the numbers. The caster then retreats 20*zoom per
	 * frame until frame 25 ends the skill.
	 */
	private  void paintWs_smyj(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (frame == 1) {
			fromSprite.setHidden(true);
			if(isMySideAttack){
				movingView(20, 5);
			}else{
				movingView(-20, 5);
			}
		}

		if (frame == 3) {
			stage.drawCharacter = false;
			((HumanSprite) toSprite.elementAt(0)).setCurrentMotion(
					GameLogic.actionName[3], true);
			((HumanSprite) toSprite.elementAt(0)).setLastFrame(6);
			g.setColor(0xffffff);

			if(isMySideAttack){

				g.drawLine(stage.translate+
						((HumanSprite) toSprite.elementAt(0)).getFight_x(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom(),
						FightStage.getWidth(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom());
			}else{

			g.drawLine(
					stage.translate,
					((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom(),
					((HumanSprite) toSprite.elementAt(0)).getFight_x(),
					((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom());
		}
		}

		if (frame == 4) {

			g.setColor(0xffffff);

			// The clip is narrowed for the flash and then reset to the whole stage, so later
			// drawing in this frame is not clipped.
			g.setClip(0,topH, FightStage.getWidth(), Stage.getHeight()-bottomH);
			g.fillRect(0,topH, FightStage.getWidth(), Stage.getHeight()-bottomH-topH);
			g.setClip(0, 0, Stage.getWidth(),Stage.getHeight());

		}

		if (frame == 5) {

			           drawBlackBack=false;

		    		   addSkillSprite(stage.translate+
			          ((HumanSprite) toSprite.elementAt(0)).getFight_x(),
					((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom(),
					GameLogic.commonName[2],  0  );
		    addSkillSprite(stage.translate+
		             ((HumanSprite) toSprite.elementAt(0)).getFight_x(),
		              ((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20 *MyLayer.getZoom(),
		              GameLogic.commonName[1],  ((HumanSprite) toSprite.elementAt(0)).getTransType() );

		}

		if (frame == 12) {

			addSkillSprite(stage.translate+
					((HumanSprite) toSprite.elementAt(0)).getFight_x()
							+ (isMySideAttack?-20*MyLayer.getZoom():20*MyLayer.getZoom()),
					((HumanSprite) toSprite.elementAt(0)).getFight_y() - 20*MyLayer.getZoom(),

					GameLogic.commonName[23],  0  );

		}

		if (frame == 11) {

			stage.b = true;

		}

		if (frame >= 3 && frame < 20) {
			if (frame == 3) {

				fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
				fromSprite.setLastFrame(5);
			}

			if(isMySideAttack){
				fromSprite.paint(g,((HumanSprite) toSprite.elementAt(0)).getFight_x() - 15*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			}else{

				fromSprite.paint(g,((HumanSprite) toSprite.elementAt(0)).getFight_x() + 15*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			}

		}
		if (!stage.drawCharacter) {
			((HumanSprite) toSprite.elementAt(0)).paintFight(g);
		}
		if (frame == 20) {
			checkFailerSprite();
			stage.drawCharacter = true;
			stage.clearTempScene();
			hpMpAni();
			movingView(0, 5);
		}
		if (frame >= 20) {
			if(frame==20){
				fromSprite.setCurrentMotion(GameLogic.actionName[5], true);
			}
			if (isMySideAttack ) {
				fromSprite.paint(g,
						((HumanSprite) toSprite.elementAt(0)).getFight_x()
						+ 30*MyLayer.getZoom()-stage.translate+ (frame - 20) * 20*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			} else {
				fromSprite.paint(g,
						((HumanSprite) toSprite.elementAt(0)).getFight_x()
								- 30*MyLayer.getZoom()-stage.translate- (frame - 20) * 20*MyLayer.getZoom(),
						((HumanSprite) toSprite.elementAt(0)).getFight_y(),
						fromSprite.getTransType());
			}

		}

		if (frame == 25) {
			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
				if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
			}
			// Set again here in case the frame-20 step was missed; the skill must not end with
			// drawCharacter left false.
			stage.drawCharacter = true;
			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Each frame below 15 adds one entry of each of two kinds to sy_yu, stored as {kind, x, y,
	 * step}. Kind 1 is drawn as hfhy_sy with transform (frame + i) % 8, cycling through the eight
	 * MIDP transforms; kind 2 is a 100*zoom white diagonal line. Every entry moves step pixels
	 * down and step pixels toward the targets each frame. Frame 22 ends the skill.
	 */
	private  void paintYr_hfhy(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {
		if(hfhy_sy == null){
			hfhy_sy = Resources.getStageTempImage("fs/hfhy_sy.hf", true);
		}

		if (sy_yu == null) {
			sy_yu = new Vector();
		}

		if (jnyw == null) {
			jnyw = Resources.getStageTempImage("fs/jnyw.hf", true);
		}

		if (frame == 1) {
			fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
			fromSprite.setLastFrame(15);
		}

		if (frame == 6) {
			for (int i = 0; i < toSprite.size(); i++) {
				log.getAttackObjectSprite(i).setCurrentMotion(
						GameLogic.actionName[3], false);
				log.getAttackObjectSprite(i).setLastFrame(18);
			}
		}

		if (frame < 15) {

			// 类型, x, y, 运行步长
			int[] r1 = { 1,
			isMySideAttack?(Tools.getRandomIntForShow(200)+50*MyLayer.getZoom()):Tools.getRandomIntForShow(200)-10*MyLayer.getZoom(),
					Tools.getRandomIntForShow(100)+30*MyLayer.getZoom(),
					(Tools.getRandomIntForShow(3) + 1) *10*MyLayer.getZoom()
			};

			sy_yu.addElement(r1);

			int[] r2 = { 2,
			isMySideAttack?(Tools.getRandomIntForShow(200)+50*MyLayer.getZoom()):Tools.getRandomIntForShow(200)-10*MyLayer.getZoom(),
			 Tools.getRandomIntForShow(100)+30*MyLayer.getZoom(),
			(Tools.getRandomIntForShow(4) + 2) * 15 *MyLayer.getZoom()
			};

			sy_yu.addElement(r2);

		}

		if (frame >= 6 && frame <= 19) {
			for (int i = 0; i < toSprite.size(); i++) {
				// On frames 6 to 19 targets alternate by index parity: each one is pushed 5*zoom
				// and gets an effect on one frame, then has its move cleared on the next, so
				// neighbouring targets jolt out of step.
				if (i % 2 == frame % 2 ) {
					log.getAttackObjectSprite(i)
							.fightMove(isMySideAttack? - 5*MyLayer.getZoom():5*MyLayer.getZoom(), 0);

					addSkillSprite(stage.translate+log.getAttackObjectSprite(i)
							.getFight_x()+(isMySideAttack?5*MyLayer.getZoom():-5 *MyLayer.getZoom()),
							log.getAttackObjectSprite(i).getFight_y()-20*MyLayer.getZoom(),
							GameLogic.commonName[21],  0 );

				} else {
					log.getAttackObjectSprite(i).clearFightMoveXY();
				}
			}
		}

		// Transform 1 (TRANS_MIRROR_ROT180) flips the strips for the top edge; they move right
		// 30*zoom per frame while the bottom strips move left.
		g.drawRegion(jnyw, 0, 0, jnyw.getWidth(), jnyw.getHeight(), 1, 30*MyLayer.getZoom()*frame,
				topH, 24);
		g.drawRegion(jnyw, 0, 0, jnyw.getWidth(), jnyw.getHeight(), 1, frame * 30 *MyLayer.getZoom()
				-60*MyLayer.getZoom(), topH - 6*MyLayer.getZoom(), 24);
		g.drawRegion(jnyw, 0, 0, jnyw.getWidth(), jnyw.getHeight(), 1, frame	* 30 *MyLayer.getZoom()
				-184 *MyLayer.getZoom(), topH - 6*MyLayer.getZoom(), 24);

		g.drawImage(jnyw, FightStage.getWidth() - frame * 30*MyLayer.getZoom(), Stage.getHeight() - bottomH, 36);
		g.drawImage(jnyw, FightStage.getWidth() - frame * 30*MyLayer.getZoom()
				+ 60*MyLayer.getZoom(), Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 36);
		g.drawImage(jnyw, FightStage.getWidth() - frame * 30*MyLayer.getZoom()
				+184*MyLayer.getZoom() , Stage.getHeight() - bottomH+6*MyLayer.getZoom(), 36);

		for (int i = 0; i < sy_yu.size(); i++) {

			int[] ary = (int[]) sy_yu.elementAt(i);
			if (ary[0] == 1) {
				g.drawRegion(hfhy_sy, 0, 0, hfhy_sy.getWidth(),
						hfhy_sy.getHeight(), (frame + i) % 8, ary[1], ary[2],
						36);
			} else if (ary[0] == 2) {
				g.setColor(0xffffff);
				if(isMySideAttack){
					g.drawLine(ary[1], ary[2], ary[1]+100*MyLayer.getZoom(), ary[2]-100*MyLayer.getZoom());
				}else{
					g.drawLine(ary[1], ary[2], ary[1]-100*MyLayer.getZoom(), ary[2]-100*MyLayer.getZoom());
				}
			}
			if(isMySideAttack){
			      ary[1] -= ary[3];
			}else{
				  ary[1] += ary[3];
			}

			ary[2] += ary[3];

		}

		if (frame == 22) {
			hpMpAni();
			for(int i=0;i<toSprite.size();i++){
			if(log.getAttackObject(i)[3] == 0){
				if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
			}
		    }
			setSkillEnd(fromSprite, toSprite);
			sy_yu = null;
		}

	}

	/**
	 * Plain attack against a single target. Status 0 picks a path. The target may be the attacker
	 * itself, which applies the numbers and ends. Base role type 3 attacks from where it stands. A
	 * RoleSprite or a CortegeSprite with sort below 5 first plays a ready motion. Everything else
	 * runs straight to the target. Both walking paths hit on arrival, wait in ATTACK and walk back
	 * in BACK.
	 */
	private  void paintCommandAtt(HumanSprite fromSprite, HumanSprite toSprite) {

        if(fromSprite==null||toSprite==null){
        	setStatus(100);
        	return;
        }

		switch (status) {
			case 0 :

				if (fromSprite == toSprite) {

					// The attacker is its own target: numbers and temp values are applied at once
					// with no animation.
					addHpMpSprite(
							(HumanSprite) log.getAttackObjectSprite(0),
							log.getAttackObject(0)[1],
							log.getAttackObject(0)[2],
							log.getAttackObject(0)[3],
							log.getAttackType());
					desIncSpriteTempHpMp((HumanSprite) log.getAttackObjectSprite(0),
							log.getAttackObject(0)[1],
							log.getAttackObject(0)[2]);
					setStatus(100);

				} else {
					if (fromSprite.getBaseRoletype() == 3) {

						// Attack in place: frame 2 plays ready motion actionName[7] for roles and
						// sorts 1 to 4, frame 5 plays the attack motion and effect, and frame 6
						// knocks the target back and shows its numbers. When the HP amount is 0,
						// effect type 100 is used and the knockback also lifts the target 5*zoom.
						if (frame == 2) {

							if ((fromSprite instanceof RoleSprite)
									|| (fromSprite instanceof CortegeSprite
											&& ((CortegeSprite) fromSprite)
													.getSort() < 5 && ((CortegeSprite) fromSprite)
											.getSort() > 0)) {

								fromSprite.setCurrentMotion(GameLogic.actionName[7], false);

							}

						} else if (frame == 5) {

							fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
							fromSprite.setLastFrame(7);

							if (log.getAttackObject(0)[1] == 0) {

								attackEffect(100, toSprite);

							} else {

								attackEffect(fromSprite.getAttackEffectType()
										>0 ?  fromSprite
												.getAttackEffectType()
												:getAttackEffectType(
														fromSprite
																.getSex(),
														fromSprite
																.getBaseRoletype()),
										toSprite);

							}

						} else if (frame == 6) {

							if (log.getAttackObject(0)[1] != 0) {
								toSprite.fightMove(isMySideAttack? - 15*MyLayer.getZoom():15*MyLayer.getZoom() , 0);
								toSprite.setCurrentMotion(
										GameLogic.actionName[3],false);
								toSprite.setLastFrame(6);
							} else {
								toSprite.fightMove(isMySideAttack? - 15*MyLayer.getZoom():15*MyLayer.getZoom() , -5*MyLayer.getZoom());
							}

							addHpMpSprite(
									toSprite,
									log.getAttackObject(0)[1],
									log.getAttackObject(0)[2],
									log.getAttackObject(0)[3],
									log.getAttackType());
							desIncAllSpriteTempHpMp();

							setStatus(ATTACK);
							// Type 11 flashes the scene white and type 12 flashes it 0xff4500.
							if(log.getAttackType() == 11){
								stage.initFlashScene(0xffffff);
							}
							if(log.getAttackType() == 12){
								stage.initFlashScene(0xff4500);
							}
							addWordEff(fromSprite.getFight_x(),fromSprite.getFight_y(),log.getAttackType());
						}

					} else if ((fromSprite instanceof RoleSprite)
							|| (fromSprite instanceof CortegeSprite && ((CortegeSprite) fromSprite)
									.getSort() < 5)) {

						setStatus(READY_MOVING);

						fromSprite.setCurrentMotion(GameLogic.actionName[7], false);

					} else {

						// Steps are sized so the approach takes about MOVING_Y_FRAMING frames.
						// Example: an x gap of 180 gives 20 px per frame, and a y gap of 45 gives
						// 11.
						MOVING_Y_STEP = Math.abs(fromSprite.getFight_y()
								- toSprite.getFight_y())
								/ MOVING_Y_FRAMING + 6;
						MOVING_X_STEP = Math.abs(fromSprite.getFight_x()
								- toSprite.getFight_x())
								/ MOVING_Y_FRAMING;

						setStatus(MOVING);
						fromSprite.setCurrentMotion(GameLogic.actionName[4], true);

					}

				}

				break;

				case MOVING :
					//移动动画
				if(frame==3&&fromSprite.isSuShow()){
					addSkillSprite((int)fromSprite.getFight_x(), (int)fromSprite.getFight_y(),GameLogic.commonName[28], fromSprite.getTransType() );
					}

				boolean moved = false;
				// These four named sprites stop 2*zoom from the target instead of 20*zoom.
				if (fromSprite.getName().equals("恶霸")
						|| fromSprite.getName().equals("小偷")
						|| fromSprite.getName().equals("乡勇")
						|| fromSprite.getName().equals("盗贼")) {
					moved = moving(fromSprite, toSprite, 2*MyLayer.getZoom());
				} else {
					moved = moving(fromSprite, toSprite, 20*MyLayer.getZoom());
				}

				// On arrival the numbers and temp values are applied, and setCommandAttack starts
				// the hit and switches to ATTACK.
				if (moved) {
					addHpMpSprite(
							(HumanSprite) log.getAttackObjectSprite(0),
							log.getAttackObject(0)[1],
							log.getAttackObject(0)[2],
							log.getAttackObject(0)[3],
							log.getAttackType());
					desIncSpriteTempHpMp((HumanSprite) log.getAttackObjectSprite(0),
							log.getAttackObject(0)[1],
							log.getAttackObject(0)[2]);

					setCommandAttack(fromSprite, toSprite);
				}

				break;
			case READY_MOVING :
				// Waits until the ready motion has given way to actionName[0] or is still
				// actionName[7] before sizing the steps and starting the run.
				if (fromSprite.currentMotionName().equals(
						GameLogic.actionName[0])
						|| fromSprite.currentMotionName().equals(
								GameLogic.actionName[7])) {

					MOVING_Y_STEP = Math.abs(fromSprite.getFight_y()
							- toSprite.getFight_y())
							/ MOVING_Y_FRAMING + 6;
					MOVING_X_STEP = Math.abs(fromSprite.getFight_x()
							- toSprite.getFight_x())
							/ MOVING_Y_FRAMING;
					setStatus(MOVING);
					fromSprite.setCurrentMotion(GameLogic.actionName[4], true);
				}

				break;

				case ATTACK :

				// 攻击动画
				if(log.getAttackType() == 21){

				   if(fromSprite.currentMotionName().equals("s")){

					       toSprite.fightMove(-toSprite.getFightMoveX(), 0);

					       attackFlag = attackFlag ==true?false:true;

					       if (!attackFlag) {
					       if( log.nextLj()){
					    	 addHpMpSprite(
								(HumanSprite) log.getAttackObjectSprite(0),
								log.getLjRec(),
								0,
								0,
								log.getAttackType());

						   desIncSpriteTempHpMp((HumanSprite) log.getAttackObjectSprite(0),
								log.getLjRec(),
								0);

						  setCommandAttack(fromSprite, toSprite);
					}else{
						allowEnd = true;
					}
				}

				   }

				}else{

					allowEnd = true;
				}

				if(allowEnd){

				// Finishes once the attacker's motion is "s". The target is reset, and its wei
				// state is cleared when field 3 is 0. Type-3 attackers never moved, so they end at
				// once; others switch to actionName[5] and walk back in BACK.
				if (fromSprite.currentMotionName().equals("s")) {

					toSprite.setCurrentMotion(GameLogic.actionName[0], false);
					toSprite.clearFightMoveXY();

					if(log.getAttackObject(0)[3] == 0){
						if(toSprite.isWeiShow()) toSprite.setWei(false);
					}

					checkFailerSprite();

					if (fromSprite.getBaseRoletype()  == 3) {
						fromSprite.setCurrentMotion(GameLogic.actionName[0], false);
						fromSprite.clearFightMoveXY();
						setStatus(END);
					} else {

						fromSprite.setCurrentMotion(GameLogic.actionName[5], true);
						setStatus(BACK);
					}

				}
				}
				break;
			case BACK :
				// fightBack uses the same step sizes as the approach, so the return takes about as
				// many frames.
				fromSprite.fightBack(MOVING_X_STEP, MOVING_Y_STEP);

				if (fromSprite.isBackEnd()) {

					fromSprite.setCurrentMotion(GameLogic.actionName[0], false);
					fromSprite.clearFightMoveXY();
					toSprite.clearFightMoveXY();
					setStatus(END);

				}
				break;
			case END :

				break;

			default :

				break;

		}
	}

/**
 * Frame 1 shows an alert for type 22 and plays an effect beside the attacker, and frame 10 plays
 * one beside the target. Frame 19 applies the amounts; types 17 and 22 end there. For the other
 * types the target switches to actionName[5] and slides left 20*zoom per frame on frames 20 to 24,
 * ending on frame 25.
 */
private  void  paintCatchNpc( HumanSprite fromSprite, HumanSprite toSprite){

	if(frame == 1){

		 if(log.getAttackType() == 22){

			 stage.showAlert("精力不足，劝降失败，请用蓝药补精");

		 }

		addSkillSprite((int)fromSprite.getFight_x()+(isMySideAttack?-20 *MyLayer.getZoom():20 *MyLayer.getZoom()), (int)fromSprite.getFight_y()-20*MyLayer.getZoom(), GameLogic.commonName[30], fromSprite.getTransType() );
	}

	else if(frame == 10){

		addSkillSprite((int)toSprite.getFight_x()+(isMySideAttack?20*MyLayer.getZoom():-20*MyLayer.getZoom()), (int)toSprite.getFight_y()-20*MyLayer.getZoom(), GameLogic.commonName[30], toSprite.getTransType() );

	}else if(frame == 19){

		desIncAllSpriteTempHpMp();

		if(log.getAttackType() == 17||log.getAttackType() == 22 ){

		 setStatus(100);

		}else{

			toSprite.setCurrentMotion(GameLogic.actionName[5],true);
		}

	}else if(frame>19&&frame<25){

		toSprite.fightMove(-20  *MyLayer.getZoom(), 0);

	}else if(frame == 25){

		setStatus(100);
	}

}

	/**
	 * Frames 2 to 7 move every attacking-side sprite with HP above 0 by 20*zoom per frame, right
	 * for my side and left for the enemy: 120*zoom in total. The action ends on frame 9.
	 */
	private  void paintFlee(Graphics g) {
		if (frame == 1) {
			stage.initTopInfo("逃跑成功");
		}

		if (frame > 1 && frame < 8) {
			if (isMySideAttack) {

				for (int i = 0; i < stage.mySide.size(); i++) {
					HumanSprite s = ((HumanSprite) stage.mySide.elementAt(i));
					if(s.getHp() > 0){
						s.fightMove(20*MyLayer.getZoom(),0);
					}

				}
			} else {
				for (int i = 0; i < stage.enemySide.size(); i++) {
					HumanSprite s = ((HumanSprite) stage.enemySide.elementAt(i));
					if(s.getHp() > 0){
						s.fightMove(-20*MyLayer.getZoom(),0);
					}

				}
			}
		} else if (frame == 9) {
			setStatus(100);
		}
	}

	/**
	 * Per-target pillar data for paintWr_hdwl, indexed [target][pillar 0-3][2]. The first array
	 * holds {x, landing y}; the second holds {current falling y, hidden flag}.
	 */
	private  int[][][] hdwl_skill_temp_xy = null, hdwl_skill_temp_xy1 = null;

	/**
	 * num_sl and m_step are recomputed on the first cast of paintWr_smcg; x is that routine's tile
	 * scroll offset.
	 */
	int num_sl=0,m_step=20;

	int x=0;

	/**
	 * Frame on which paintWr_smcg registered its hit. It is not reset at the end of the skill.
	 */
	int gq_frame = 0;

	/**
	 * Latches for paintWr_smcg, all cleared on its frame 25.
	 */
	boolean slideTopDone,slideBottomDone,slideLeftDone,slideRightDone,screenFlashed,gqTriggered;

	/**
	 * On the first call the images load and the pillar arrays are sized to the target count.
	 * Pillars 0 to 3 get their positions on frames 1, 3, 5 and 7, at alternating offsets around
	 * each target. Each pillar drops 40*zoom per frame from y 0 to its landing y. Frames 16 to 31
	 * blink and then hide the pillars in reverse order, 3 down to 0. Frame 35 applies the numbers
	 * and the wei state.
	 */
	private  void paintWr_hdwl(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (smcg == null) {
			smcg = Resources.getStageTempImage("fs/smcg.hf", true);
			smcg1 = Resources.getStageTempImage("fs/smcg1.hf", true);
			s_f = Resources.getStageTempImage("fs/s_f.hf", true);

			hdwl_skill_temp_xy = new int[toSprite.size()][4][2];
			hdwl_skill_temp_xy1 = new int[toSprite.size()][4][2];

			drawBlackBack=false;
		}

		if (frame == 1) {
			for (int i = 0; i < hdwl_skill_temp_xy.length; i++) {
				hdwl_skill_temp_xy[i][0][0] =
					((HumanSprite) toSprite.elementAt(i)).getFight_x()
					+ (isMySideAttack?25*MyLayer.getZoom():-25*MyLayer.getZoom());

				hdwl_skill_temp_xy[i][0][1] =
					((HumanSprite) toSprite.elementAt(i)).getFight_y();
			}
		}

		if (frame == 3) {
			for (int i = 0; i < hdwl_skill_temp_xy.length; i++) {
				hdwl_skill_temp_xy[i][1][0] =

				((HumanSprite) toSprite.elementAt(i)).getFight_x()
						+ (isMySideAttack?-20*MyLayer.getZoom():20*MyLayer.getZoom());
				hdwl_skill_temp_xy[i][1][1] =
				((HumanSprite) toSprite.elementAt(i)).getFight_y() - 10*MyLayer.getZoom();
			}
		}

		if (frame == 5) {
			for (int i = 0; i < hdwl_skill_temp_xy.length; i++) {
				hdwl_skill_temp_xy[i][2][0] =

				((HumanSprite) toSprite.elementAt(i)).getFight_x()
						+ (isMySideAttack?15*MyLayer.getZoom():-15*MyLayer.getZoom());
				hdwl_skill_temp_xy[i][2][1] =
				((HumanSprite) toSprite.elementAt(i)).getFight_y()
						+ 10 *MyLayer.getZoom();
			}
		}

		if (frame == 7) {
			for (int i = 0; i < hdwl_skill_temp_xy.length; i++) {
				hdwl_skill_temp_xy[i][3][0] =

				((HumanSprite) toSprite.elementAt(i)).getFight_x()
						+ (isMySideAttack?-10*MyLayer.getZoom():10*MyLayer.getZoom());
				hdwl_skill_temp_xy[i][3][1] =
					((HumanSprite) toSprite.elementAt(i)).getFight_y()
						+ 20*MyLayer.getZoom();
			}
		}

		for (int i = 0; i < hdwl_skill_temp_xy1.length; i++) {
			for (int j = 0; j < hdwl_skill_temp_xy1[i].length; j++) {
				// A pillar is drawn only while its hidden flag is 0. A landed pillar is drawn as
				// smcg cropped 20 px short plus smcg1; a falling one is drawn as the full smcg.
				if (hdwl_skill_temp_xy1[i][j][1] == 0) {
					if (hdwl_skill_temp_xy1[i][j][0] < hdwl_skill_temp_xy[i][j][1]) {
						hdwl_skill_temp_xy1[i][j][0] += 40*MyLayer.getZoom();
						if (hdwl_skill_temp_xy1[i][j][0] > hdwl_skill_temp_xy[i][j][1]) {
							hdwl_skill_temp_xy1[i][j][0] = hdwl_skill_temp_xy[i][j][1];

						}

					}

                    if (hdwl_skill_temp_xy1[i][j][0] == hdwl_skill_temp_xy[i][j][1]) {

                    	g.drawRegion(smcg, 0, 0, smcg.getWidth(), smcg.getHeight()-20, 0,hdwl_skill_temp_xy[i][j][0], hdwl_skill_temp_xy1[i][j][0],33);
                    	g.drawImage(smcg1,hdwl_skill_temp_xy[i][j][0], hdwl_skill_temp_xy1[i][j][0], 33);

                    } else {
						g.drawImage(smcg, hdwl_skill_temp_xy[i][j][0],
								hdwl_skill_temp_xy1[i][j][0], 33);
					}

				}

			}

		}
		if(frame>=9){
 		if(frame<=16){
 			if(frame%2 == 0){
			for(int i=0;i<toSprite.size();i++){

				addSkillSprite(log.getAttackObjectSprite(i).getFight_x(), log.getAttackObjectSprite(i).getFight_y(), GameLogic.commonName[13], fromSprite.getTransType() );

			g.drawImage(s_f, ((HumanSprite)toSprite.elementAt(i)).getFight_x(), ((HumanSprite)toSprite.elementAt(i)).getFight_y()+5*MyLayer.getZoom(),33);
			}
 			}
		 }else{
		   // After frame 16 the s_f mark stays on every target. When the first target's field 3 is
		   // nonzero, from frame 30 it shows only on even frames.
		   if(log.getAttackObject(0)[3] == 0||frame<30||frame%2==0){
			for(int i=0;i<toSprite.size();i++){
			g.drawImage(s_f,  ((HumanSprite)toSprite.elementAt(i)).getFight_x(), ((HumanSprite)toSprite.elementAt(i)).getFight_y()+5*MyLayer.getZoom(),33);
			}
		   }
		 }
		}

		if (frame >= 16 && frame <= 19) {
			for (int i = 0; i < hdwl_skill_temp_xy1.length; i++) {

				// frame % 2 makes the pillar blink for three frames before frame 19 fixes the flag
				// at 1 and hides it.
				hdwl_skill_temp_xy1[i][3][1] = frame%2;

				if(frame==19){

					hdwl_skill_temp_xy1[i][3][1] = 1;

				}
			}
		}

		if (frame >= 20 && frame <= 23) {
			for (int i = 0; i < hdwl_skill_temp_xy1.length; i++) {

				hdwl_skill_temp_xy1[i][2][1] = frame%2;

				 if(frame==23){

					 hdwl_skill_temp_xy1[i][2][1] = 1;

				}
			}
		}

		if (frame >= 24 && frame <= 27) {
			for (int i = 0; i < hdwl_skill_temp_xy1.length; i++) {

				hdwl_skill_temp_xy1[i][1][1] = frame%2;

                if(frame==27){

                	hdwl_skill_temp_xy1[i][1][1] = 1;

				}

			}
		}

		if (frame >= 28 && frame <= 31) {
			for (int i = 0; i < hdwl_skill_temp_xy1.length; i++) {

				hdwl_skill_temp_xy1[i][0][1] = frame%2;

                 if(frame==31){

                	 hdwl_skill_temp_xy1[i][0][1] = 1;

				}

			}
		}

		if (frame == 35) {
			hpMpAni();
			for (int i = 0; i < toSprite.size(); i++) {
				if(log.getAttackObject(i)[3] == 0){
					log.getAttackObjectSprite(i).setWei(true);
				}
				log.getAttackObjectSprite(i).setS_wei(true);

			}
			setSkillEnd(fromSprite, toSprite);
			// Nulling smcg makes the next cast take the first-call branch again, which reloads the
			// images and re-sizes the arrays for its own targets.
			smcg = null;
			smcg1 = null;
			hdwl_skill_temp_xy1 = null;
			hdwl_skill_temp_xy = null;
		}
	}

	/**
	 * Queues numbers for the attacker (with image flag 0) and for each target, then applies all
	 * the amounts once. Queuing before applying lets a target whose temp HP falls to 0 still show
	 * its number.
	 */
	public void hpMpAni() {
		addHpMpSprite(log.getAttackerSprite(), log.getAttacker()[1], log.getAttacker()[2], 0, log.getAttackType());
		for (int i = 0; i < log.getAttackObject().size(); i++) {
			addHpMpSprite(log.getAttackObjectSprite(i), log.getAttackObject(i)[1], log.getAttackObject(i)[2],
					log.getAttackObject(i)[3], log.getAttackType());
		}
		desIncAllSpriteTempHpMp();
	}

	/**
	 * Common end of every skill. It returns the caster and targets to actionName[0], unhides the
	 * caster, drops the smcg scratch coordinates and sets END, which runs checkFailerSprite and
	 * clears log.
	 */
	public  void setSkillEnd(HumanSprite formSprite, Vector toSprite) {

		formSprite.setCurrentMotion(GameLogic.actionName[0], false);
		formSprite.setHidden(false);
		for (int i = 0; i < toSprite.size(); i++) {

			log.getAttackObjectSprite(i).setCurrentMotion(
					GameLogic.actionName[0], false);
			log.getAttackObjectSprite(i).clearFightMoveXY();
		}
		skill_temp_xy = null;
		skill_temp_xy1 = null;

		drawBlackBack=false;
		setStatus(100);
	}

	/* * 设置动画状态 ** */
	private  void setStatus(int s) {

		status = s;

		// END shows any fail effects and then clears log, so all reads of log for an action must
		// come before END is set.
		if (status == END) {

			checkFailerSprite();

			log = null;

		}

		// Every status change clears both multi-hit flags; this also lets setCommandAttack restart
		// a type-21 chain cleanly.
		allowEnd = false;

		attackFlag = false;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Enters ATTACK with attack motion actionName[2] held to frame 4. A nonzero HP amount knocks
	 * the target 15*zoom away, plays the hurt motion and the attacker's effect, flashes for types
	 * 11 and 12 and adds the caption. A zero amount only moves the target away and up by 5*zoom,
	 * with no effect.
	 */
	public  void setCommandAttack(HumanSprite fromSprite, HumanSprite toSprite) {

		setStatus(ATTACK);
		fromSprite.setCurrentMotion(GameLogic.actionName[2], false);
		fromSprite.setLastFrame(4);
		if (log.getAttackObject(0)[1] != 0) {
			toSprite.fightMove(isMySideAttack? - 15*MyLayer.getZoom():15*MyLayer.getZoom() , 0);
			toSprite.setCurrentMotion(GameLogic.actionName[3], false);
			toSprite.setLastFrame(6);
			attackEffect(fromSprite.getAttackEffectType()
					>0 ?  fromSprite
							.getAttackEffectType()
							: getAttackEffectType(fromSprite.getSex(),
									fromSprite.getBaseRoletype()), toSprite);

			if (log.getAttackType() == 11) {
				stage.initFlashScene(0xffffff);
			}
			if (log.getAttackType() == 12) {
				stage.initFlashScene(0xff4500);
			}

			addWordEff(fromSprite.getFight_x(),fromSprite.getFight_y(),log.getAttackType());
		} else {

			toSprite.fightMove(isMySideAttack? - 15*MyLayer.getZoom():15*MyLayer.getZoom(), -5*MyLayer.getZoom());
		}
	}

	/**
	 * Maps base role types 1, 2 and 3 to effects 1, 2 and 3; every other role type gives 0. The
	 * sex argument is not used.
	 */
	public  int getAttackEffectType(int sex, int roleType) {

		switch (roleType) {
			case 1 :

				return 1;

			case 2 :

				return 2;
			case 3 :

				return 3;
			case 4 :

				return 0;

			case 5 :

				return 0;

		}
		return 0;
	}

	/**
	 * Effects sit about 10*zoom on the attacker's side of the target and use trans type 2 when my
	 * side attacks. Types 3 and 100 share attName[0], and only type 3 adds the spark. Types 0 and
	 * 4 delay their first effect by 2 frames and pick commonName[1] or [26] at random. Type 5
	 * delays its second effect by 3 frames.
	 */
	public  void attackEffect(int effecttype, HumanSprite toSprite) {

		switch (effecttype) {
			case 1 :
				addSkillSprite((int) toSprite.getFight_x()
						+  (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 10*MyLayer.getZoom(),
						GameLogic.commonName[2],  isMySideAttack?2:0);

				addSkillSprite((int) toSprite.getFight_x()
						 + (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 10*MyLayer.getZoom(),
						GameLogic.commonName[21], isMySideAttack?2:0 );

				break;

			case 2 :
				addSkillSprite((int) toSprite.getFight_x()
						+  (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 10*MyLayer.getZoom(),
						GameLogic.commonName[24],  isMySideAttack?2:0);

				addSkillSprite((int) toSprite.getFight_x()
						 + (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 15*MyLayer.getZoom(),
						GameLogic.commonName[21], isMySideAttack?2:0 );

				break;
			case 3 :
			case 100 :
				addSkillSprite((int) toSprite.getFight_x(), (int) toSprite
						.getFight_y(), GameLogic.attName[0], 0);
				if(effecttype!=100){
				       addSkillSprite((int) toSprite.getFight_x(), (int) toSprite
						.getFight_y(), GameLogic.commonName[29], isMySideAttack?2:0);
				}

				break;

			case 4 :
			case 0 :

				addSkillSprite((int) toSprite.getFight_x()
						+ (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()) + Tools.getRandomIntForShow( 20 )
						- 10*MyLayer.getZoom(), (int) toSprite.getFight_y() - 15*MyLayer.getZoom(),
						GameLogic.commonName[21], isMySideAttack?2:0, 2);

				addSkillSprite((int) toSprite.getFight_x()
						+ (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 25*MyLayer.getZoom(),
						 GameLogic.commonName[Tools.getRandomIntForShow( 2) == 0 ? 1 : 26],
						isMySideAttack?2:0 );

				break;

			case 5 :
				addSkillSprite((int) toSprite.getFight_x()
						+ (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 25*MyLayer.getZoom(),
						GameLogic.commonName[1], isMySideAttack?2:0 );

				addSkillSprite((int) toSprite.getFight_x()
						+ (isMySideAttack?10*MyLayer.getZoom():-10*MyLayer.getZoom()), (int) toSprite
						.getFight_y() - 25*MyLayer.getZoom(),
						GameLogic.commonName[26], isMySideAttack?2:0, 3);

				break;
		}

	}

	/**
	 * Frame 1 marks every target, and frame 11 adds a burst and three random sparks to each. Frame
	 * 21 applies the numbers, gives s_su to targets whose field 3 is 0 and ends the skill.
	 */
	private  void paintWs_lbwb(Graphics g, AttackLogs log, HumanSprite fromSprite,
			Vector toSprite) {

		if (frame == 1) {
			drawBlackBack=false;
			for(int i=0;i<toSprite.size();i++){
			   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),log.getAttackObjectSprite(i).getFight_y()-20*MyLayer.getZoom(),
						GameLogic.commonName[12], 0 );
			}

		}

		if (frame == 11) {
			for(int i=0;i<toSprite.size();i++){
			   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),log.getAttackObjectSprite(i).getFight_y(),
						GameLogic.commonName[5], 0 );
			}

			for(int i=0;i<toSprite.size();i++){
			for(int j=0;j<3;j++){

				addSkillSprite(log.getAttackObjectSprite(i).getFight_x()
						+Tools.getRandomIntForShow(40)
				-20*MyLayer.getZoom(),log.getAttackObjectSprite(i).getFight_y()
				-30*MyLayer.getZoom()+Tools.getRandomIntForShow(20)
				,  GameLogic.commonName[13], 0 );
			}

			}

		}

		if (frame == 21) {
			hpMpAni();
			for (int i = 0; i < toSprite.size(); i++) {

				if(log.getAttackObject(i)[3] == 0){
					log.getAttackObjectSprite(i).setS_su(true);
				}
			}
			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Every even frame marks one more target, so three targets are marked on frames 2, 4 and 6.
	 * s_frame keeps the frame of the last mark, and the skill ends once every target is marked and
	 * more than 10 frames have passed: frame 17 in that example. All targets then get s_an, and
	 * the counters are reset for the next cast.
	 */
	private  void paintWs_adcc(Graphics g, AttackLogs log, HumanSprite formSprite,
			Vector toSprite) {

		if(frame==1){
			drawBlackBack=false;
		}

		if ( frame%2==0) {
			if(nextTargetIndex<=toSprite.size()-1){
				s_frame =frame;

				addSkillSprite((int)  log.getAttackObjectSprite(nextTargetIndex).getFight_x(),  log.getAttackObjectSprite(nextTargetIndex).getFight_y(),

						GameLogic.commonName[27], 0 );

				nextTargetIndex ++;

			}

		}

		if (nextTargetIndex == toSprite.size()&&frame- s_frame>10) {
			hpMpAni();

			for (int i = 0; i < toSprite.size(); i++) {

				 log.getAttackObjectSprite(i).setS_an(true);
			}

			setSkillEnd(formSprite, toSprite);
			s_frame = 0;
			nextTargetIndex = 0;

		}

	}

	private  void paintWr_chdj(AttackLogs log, HumanSprite fromSprite, Vector toSprite) {

		if (frame == 1) {
			drawBlackBack=false;
		}

		// On even frames, each target gets two effects scattered about 20*zoom around it.
		if (frame % 2 == 0) {
			for(int i=0;i<toSprite.size();i++){
				HumanSprite temp = log.getAttackObjectSprite(i);
				for(int j=0;j<2;j++){
					addSkillSprite(temp.getFight_x()
							+Tools.getRandomIntForShow(40*MyLayer.getZoom())
							-20*MyLayer.getZoom(), temp.getFight_y()
							+Tools.getRandomIntForShow(40)
							-20*MyLayer.getZoom(), GameLogic.commonName[14], temp.getTransType() );
				}
			}
		}

		// Frame 25 applies the numbers. Targets with field 3 equal to 0 gain luan and s_luan and
		// lose wei and feng.
		if(frame == 25) {
			checkFailerSprite();
			stage.clearTempScene();
			hpMpAni();
			for(int i=0;i<toSprite.size();i++){
				if(log.getAttackObject(i)[3] == 0){
					log.getAttackObjectSprite(i).setLuan(true);
					log.getAttackObjectSprite(i).setS_luan(true);
					if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
					if(log.getAttackObjectSprite(i).isFengShow()) log.getAttackObjectSprite(i).setFeng(false);
				}
			}

			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Runs the same frame 1 and frame 11 effects as paintWs_lbwb. On frame 21, targets with field
	 * 3 equal to 0 lose wei, feng and luan.
	 */
	private  void paintWr_jctq(AttackLogs log, HumanSprite fromSprite, Vector toSprite) {

		if (frame == 1) {
			drawBlackBack=false;
			for(int i=0;i<toSprite.size();i++){
			   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),  log.getAttackObjectSprite(i).getFight_y()-20*MyLayer.getZoom(),
						GameLogic.commonName[12], 0 );
			}

		}

		if (frame  == 11) {

			for(int i=0;i<toSprite.size();i++){
				   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),  log.getAttackObjectSprite(i).getFight_y(),
							GameLogic.commonName[5], 0 );
				}

				for(int i=0;i<toSprite.size();i++){
				for(int j=0;j<3;j++){

					addSkillSprite(log.getAttackObjectSprite(i).getFight_x()
							+Tools.getRandomIntForShow(40)
					-20*MyLayer.getZoom(), log.getAttackObjectSprite(i).getFight_y()
					-30*MyLayer.getZoom()+Tools.getRandomIntForShow(20)
					,  GameLogic.commonName[13], 0 );
				}

				}

		}

		if(frame == 21) {
			hpMpAni();
			for(int i=0;i<toSprite.size();i++){

				if(log.getAttackObject(i)[3] == 0){
					if(log.getAttackObjectSprite(i).isWeiShow()) log.getAttackObjectSprite(i).setWei(false);
					if(log.getAttackObjectSprite(i).isFengShow()) log.getAttackObjectSprite(i).setFeng(false);
					if(log.getAttackObjectSprite(i).isLuanShow()) log.getAttackObjectSprite(i).setLuan(false);
				}

			}

			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * Runs the same frame 1 and frame 11 effects as paintWs_lbwb. On frame 21 every target gets
	 * s_gu, whatever its field 3.
	 */
	private  void paintWr_grjt(AttackLogs log, HumanSprite fromSprite, Vector toSprite) {

		if (frame == 1) {
			drawBlackBack=false;
			for(int i=0;i<toSprite.size();i++){
			   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),  log.getAttackObjectSprite(i).getFight_y()-20*MyLayer.getZoom(),
						GameLogic.commonName[12], 0 );
			}

		}

		if (frame  == 11) {

			for(int i=0;i<toSprite.size();i++){
				   addSkillSprite(log.getAttackObjectSprite(i).getFight_x(),  log.getAttackObjectSprite(i).getFight_y(),
							GameLogic.commonName[5], 0 );
				}

				for(int i=0;i<toSprite.size();i++){
				for(int j=0;j<3;j++){

					addSkillSprite(log.getAttackObjectSprite(i).getFight_x()
							+Tools.getRandomIntForShow(40)
					-20 *MyLayer.getZoom(), log.getAttackObjectSprite(i).getFight_y()
					-30*MyLayer.getZoom()+Tools.getRandomIntForShow(20)
					,  GameLogic.commonName[13], 0 );
				}

				}
		}

		if(frame == 21) {
			hpMpAni();
			for(int i=0;i<toSprite.size();i++){

				   log.getAttackObjectSprite(i).setS_gu(true);

			}

			setSkillEnd(fromSprite, toSprite);
		}
	}

	/**
	 * 向目标移动，横向到达距离X_D以内、纵向相差小于15时返回true
	 */
	private boolean moving(HumanSprite fromSprite, HumanSprite toSprite, int X_D) {
		// Steps by MOVING_X_STEP but never closer than X_D. Example with X_D 20, a step of 30 and
		// a target at x 80: a sprite at 200 moves to 170, 140 and 110, then the last step is
		// clamped to 10 and it stops at 100.
		if (Math.abs(fromSprite.getFight_x() - toSprite.getFight_x()) > X_D) {
			if (fromSprite.getFight_x() > toSprite.getFight_x()) {
				if (fromSprite.getFight_x() - MOVING_X_STEP >= toSprite.getFight_x() + X_D) {
					fromSprite.fightMove(-MOVING_X_STEP, 0);
				} else {
					fromSprite.fightMove(-(fromSprite.getFight_x() - toSprite.getFight_x() - X_D), 0);
				}
			} else if (fromSprite.getFight_x() < toSprite.getFight_x()) {
				if (fromSprite.getFight_x() + MOVING_X_STEP <= toSprite.getFight_x() - X_D) {
					fromSprite.fightMove(MOVING_X_STEP, 0);
				} else {
					fromSprite.fightMove(toSprite.getFight_x() - X_D - fromSprite.getFight_x(), 0);
				}
			}
		}
		// The y axis moves only while the gap exceeds 5 and may close fully, with the last step
		// clamped. Arrival only needs a gap under 15, so the vertical approach can finish before
		// the sprite lines up exactly.
		if (Math.abs(fromSprite.getFight_y() - toSprite.getFight_y()) > 5) {
			if (fromSprite.getFight_y() > toSprite.getFight_y()) {
				if (fromSprite.getFight_y() - MOVING_Y_STEP >= toSprite.getFight_y()) {
					fromSprite.fightMove(0, -MOVING_Y_STEP);
				} else {
					fromSprite.fightMove(0, -(fromSprite.getFight_y() - toSprite.getFight_y()));
				}
			} else if (fromSprite.getFight_y() < toSprite.getFight_y()) {
				if (fromSprite.getFight_y() + MOVING_Y_STEP <= toSprite.getFight_y()) {
					fromSprite.fightMove(0, MOVING_Y_STEP);
				} else {
					fromSprite.fightMove(0, toSprite.getFight_y() - fromSprite.getFight_y());
				}
			}
		}
		return Math.abs(fromSprite.getFight_x() - toSprite.getFight_x()) <= X_D
				&& Math.abs(fromSprite.getFight_y() - toSprite.getFight_y()) < 15;
	}

	public void addSkillSprite(int x, int y, String skillName, int trans) {
		addSkillSprite(x, y, skillName, trans, 0);
	}

	/**
	 * Creates a one-shot SkillSprite, registers its images with the FightStage clear tables and
	 * queues it in spriteList. paintAniPro removes it after its last frame. startDelayFrame lets
	 * several effects added together start at different times.
	 */
	public void addSkillSprite(int x, int y, String skillName, int trans, int startDelayFrame) {
		SkillSprite sprite = new SkillSprite(0, 0, 8);
		sprite.setCurrentMotion(skillName, false);
		sprite.setFightPos(x, y);
		sprite.setTransType(trans);
		sprite.setStartDelayFrame(startDelayFrame);
		sprite.clearImageCache(FightStage.needClearSpriteImageTable, FightStage.needClearSpriteBinTable);
		spriteList.addElement(sprite);
	}

	/**
	 * HP is always passed on, and addHpSprite filters it; MP is queued only when above 0. Hits
	 * across fight sides also update the static last-target point.
	 */
	private void addHpMpSprite(HumanSprite sprite, int hp, int mp, int isMz, int effect) {
		addHpSprite(sprite, hp, isMz, effect);
		if (mp > 0) {
			addMpSprite(sprite, mp, isMz, effect);
		}
		if (attackSprite != null && sprite != null && attackSprite.getFightSide() != sprite.getFightSide()) {
			last_attackObject_X = sprite.getFight_x() + 40*MyLayer.getZoom();
			last_attackObject_Y = sprite.getFight_y();
		}
	}

	/**
	 * Nothing is queued when the sprite's temp HP is already 0. Each digit's delay slot is set to
	 * its index, so a value such as 123 has its three digits start rising 0, 1 and 2 frames after
	 * queuing. When my side attacks, the number starts 20*zoom left of the target.
	 */
	private void addHpSprite(HumanSprite sprite, int num, int isMz, int effect) {
		if (sprite.getTempHp() > 0) {
			sprite.setInc_des_hp(num);
			int[] ary = new int[7];
			ary[1] = sprite.getFight_x() + (isMySideAttack ? -20*MyLayer.getZoom() : 0);
			ary[2] = sprite.getFight_y() - 35;
			ary[3] = num;
			ary[5] = isMz;
			ary[6] = effect;
			hpmp.addElement(ary);
			int[] num_array = Tools.getIntArray(String.valueOf(num));
			int[][] pos = new int[num_array.length][2];
			for (int j = 0; j < num_array.length; j++) {
				pos[j][1] = j * 1;
			}
			hpmp_y.addElement(pos);
		}
	}

	/**
	 * Unlike addHpSprite, this has no temp-value check. Slot 4 set to 1 marks the entry as MP. The
	 * effect goes into slot 7, leaving slot 6 at 0, and x includes stage.translate.
	 */
	private void addMpSprite(HumanSprite sprite, int num, int isMz, int effect) {
		sprite.setInc_des_mp(num);
		int[] ary = new int[8];
		ary[1] = sprite.getFight_x() + stage.translate;
		ary[2] = sprite.getFight_y() - 15*MyLayer.getZoom();
		ary[3] = num;
		ary[4] = 1;
		ary[5] = isMz;
		ary[7] = effect;
		hpmp.addElement(ary);
		int[] num_array = Tools.getIntArray(String.valueOf(num));
		int[][] pos = new int[num_array.length][2];
		for (int j = 0; j < num_array.length; j++) {
			pos[j][1] = j * 1;
		}
		hpmp_y.addElement(pos);
	}

	private  FightStage stage;

	/**
	 * Latch for paintWs_psdh: set once the caster reaches the target, cleared when the skill ends.
	 */
	boolean psdh_moveEnd;

	/**
	 * Multi-hit state for ATTACK. setStatus resets both on every status change.
	 */
	boolean attackFlag,allowEnd; // 连击判断

	/**
	 * Progress of paintWs_adcc: the next target to mark and the frame of the last mark.
	 */
	int nextTargetIndex = 0,s_frame=0;

	/**
	 * Rain entries for paintYr_hfhy. The list is created on first use and nulled when the skill
	 * ends.
	 */
	private  Vector sy_yu = null;

}
