/*
 * Keeps the combat state of a human character sprite: numeric stats, paired status-effect flags,
 * AI and fight data, and a level-up overlay animation drawn over the base sprite. Most numeric
 * stats are held as two ints. Each setter draws a new offset from Tools.getRandomInt(10000),
 * stores the value minus that offset, and the getter adds the two back together. Each status
 * effect has an effect flag and a separate s_ display flag. Turning an effect off also turns its
 * display flag off, and the isXxxShow methods need both flags set. The level-up overlay runs in
 * three steps: setUpgradeMotion loads it, each nextFrame call moves it forward until it clears
 * itself, and paint draws it while it is active.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.obj.Skill;

import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Subclasses must supply spriteHasAction. Everything else, including stat storage and the overlay,
 * is handled here on top of MySprite.
 */
public abstract class HumanSprite extends MySprite {
   /**
    * Read by getWalkSpeed and getShowHorse. A value of 0 gives the base walk speed.
    */
   protected int horse;
   protected String[] resArray;
   private int ap;
   private int ap_ini;
   private int ap_p;
   private int attackEffectType;
   private boolean autoAttack;
   private float czl;
   private int df;
   private int exp;
   private int fightSide;
   private int hp;
   private int hp_ini;
   private int hp_max;
   private int hp_p;
   private int inc_des_hp;
   private int inc_des_mp;
   private int lvl;
   private int mp;
   private int mp_ini;
   private int mp_max;
   private int mp_p;
   private int mulDf;
   private int objectIndex;
   private int sp;
   private int sp_ini;
   private int sp_p;
   private int spindex;
   private int tempHp;
   private int tempMp;
   private int roletype = 1;
   /**
    * Starts at the initial roletype, 1. After that only setRoletype changes it, to roletype % 10.
    */
   private int baseRoleType = roletype;
   private int sort = 0;
   /**
    * Each plain stat field pairs with an R field. The plain field holds the value minus the R
    * offset, so it means nothing alone. Code must read stats through the getters, never the raw
    * field.
    */
   private int k_wlR = 0;
   private int k_wl = 0;
   private int k_xjR = 0;
   private int k_xj = 0;
   private int k_suoR = 0;
   private int k_suo = 0;
   private int k_luanR = 0;
   private int k_luan = 0;
   private int k_weiR = 0;
   private int k_wei = 0;
   private int k_shaR = 0;
   private int k_sha = 0;
   private int k_yaoR = 0;
   private int k_yao = 0;
   private int k_duR = 0;
   private int k_du = 0;
   private int k_llR = 0;
   private int k_ll = 0;
   private int r_mzR = 0;
   private int r_mz = 0;
   private int r_bjR = 0;
   private int r_bj = 0;
   private int r_fjR = 0;
   private int r_fj = 0;
   private int r_zmR = 0;
   private int r_zm = 0;
   private int r_mfR = 0;
   private int r_mf = 0;
   private int r_fzR = 0;
   private int r_fz = 0;
   private int r_hbR = 0;
   private int r_hb = 0;
   private int r_ljR = 0;
   private int r_lj = 0;
   private int lj_count = 0;
   private int ap_iniR = 0;
   private int hp_iniR = 0;
   private int mp_iniR = 0;
   private int sp_iniR = 0;
   private int ap_pR = 0;
   private int hp_pR = 0;
   private int mp_pR = 0;
   private int hp_maxR = 0;
   private int mp_maxR = 0;
   private int mpR = 0;
   private int apR = 0;
   private int hpR = 0;
   private int lvlR = 0;
   private int expR = 0;
   private int dfR = 0;
   private int spR = 0;
   private int sp_pR = 0;
   private int lj_countR = 0;
   private String smallHeader;
   protected Skill[] skill;
   private int tempHpR = 0;
   private int tempMpR = 0;
   private boolean hidden;
   /**
    * Effect flags. Each pairs with an s_ flag below, which controls whether the effect is shown.
    */
   private boolean wei;
   private boolean mie;
   private boolean gu;
   private boolean hui;
   private boolean luan;
   private boolean du;
   private boolean su;
   private boolean feng;
   private boolean s_wei;
   private boolean s_mie;
   private boolean s_gu;
   private boolean s_hui;
   private boolean s_luan;
   private boolean s_du;
   private boolean s_su;
   private boolean s_feng;
   /**
    * Set by setWei when an active wei is asked to turn off. It is cleared only by setWeiJc, which
    * also ends wei.
    */
   private boolean weiJc = false;
   private boolean an;
   private boolean s_an;
   protected boolean notShowHorse;
   /**
    * Level-up overlay data. It is non-null only between setUpgradeMotion and the nextFrame call
    * that passes the last frame.
    */
   private Image[] upgradeMotionImage;
   private short[][] upgradeCellMatrix;
   private int[] upgradeIndexMatrix;
   private boolean showUpgrade;
   private int upgradeNumberFrames;
   private int upgradeSequenceIndex;
   private boolean showFailPic;
   private int[] aiRand;
   private boolean aiNpc;
   private boolean canCatch;
   /**
    * A value of -1 is the only case in which setS_hui accepts false.
    */
   private int htmdBoutCount;
   /**
    * Derived by setRoletype: true when roletype is greater than 10.
    */
   protected boolean zhuanBoolean;

   public HumanSprite(int width, int height, int spriteType) {
      super(width, height, spriteType);
   }

   public void setHtmdBoutCount(int htmd) {
      this.htmdBoutCount = htmd;
   }

   public int getHtmdBoutCount() {
      return this.htmdBoutCount;
   }

   public boolean isZhuanBoolean() {
      return this.zhuanBoolean;
   }

   /**
    * Calls the setters instead of writing fields, so their side effects apply. If wei is active,
    * setWei(false) only sets weiJc and wei stays true. hui itself is not cleared here.
    * setS_hui(false) takes effect only when htmdBoutCount is -1.
    */
   public void initSkillStatus() {
      this.setFeng(false);
      this.setLuan(false);
      this.setWei(false);
      this.setGu(false);
      this.setDu(false);
      this.setSu(false);
      this.setAn(false);
      this.setMie(false);
      this.setS_feng(false);
      this.setS_luan(false);
      this.setS_wei(false);
      this.setS_gu(false);
      this.setS_du(false);
      this.setS_su(false);
      this.setS_an(false);
      this.setS_mie(false);
      this.setS_hui(false);
   }

   /**
    * Speed is zoom times a factor chosen by horse. Horse 0 gives 4. Horse 1, 10 or 11 gives 5.
    * Horse 2 to 5 gives 6, horse 6 to 9 gives 7, and any other value gives 4. Example: zoom 2 and
    * horse 3 give 12.
    */
   public int getWalkSpeed() {
      return this.horse == 0?this.zoom * 4:(this.horse != 1 && this.horse != 11 && this.horse != 10?(this.horse > 1 && this.horse < 6?this.zoom * 6:(this.horse > 5 && this.horse < 10?this.zoom * 7:this.zoom * 4)):this.zoom * 5);
   }

   /**
    * Subclasses list the action names their sprite supports.
    */
   @Override
   public abstract String[] spriteHasAction();

   public void setHorse(int horse) {
      this.horse = horse;
   }

   public int getHorse() {
      return this.horse;
   }

   public void setArmingLevel(int level) {
   }

   /**
    * Horse 1 maps to 10 + sex, so sex 1 gives 11. Any other horse value is returned unchanged.
    */
   public int getShowHorse() {
      return this.horse == 1?this.horse * 10 + this.sex:this.horse;
   }

   public boolean isNotShowHorse() {
      return this.notShowHorse;
   }

   public void setNotShowHorse(boolean notShowHorse) {
      this.notShowHorse = notShowHorse;
   }

   /**
    * Loads four overlay images plus the cell and index matrices. The frame count is the number of
    * rows in the cell matrix. Calling this again restarts the overlay at frame 0.
    */
   public void setUpgradeMotion() {
      this.upgradeMotionImage = new Image[]{Resources.getSpriteImage("m/rise_0.hf"), Resources.getSpriteImage("m/rise_1.hf"), Resources.getSpriteImage("m/rise_2.hf"), Resources.getSpriteImage("m/rise_3.hf")};
      Resources.getSpriteBin("m/rise");
      this.upgradeCellMatrix = Resources.getSpriteCellMatrix("m/rise.bin");
      this.upgradeIndexMatrix = Resources.getSpriteIndexMatrix("m/rise_i.bin");
      this.upgradeNumberFrames = this.upgradeCellMatrix.length;
      this.upgradeSequenceIndex = 0;
      this.showUpgrade = true;
   }

   @Override
   public void nextFrame() {
      // The test comes before the increment, so the last frame is still painted once. The next
      // call then turns the overlay off and drops its data. With 4 frames the indices run 0, 1, 2,
      // 3, then off.
      if(this.showUpgrade && this.upgradeSequenceIndex >= this.upgradeNumberFrames - 1) {
         this.showUpgrade = false;
         this.upgradeSequenceIndex = 0;
         this.upgradeNumberFrames = 0;
         this.upgradeMotionImage = null;
         this.upgradeIndexMatrix = null;
         this.upgradeCellMatrix = null;
      } else if(this.showUpgrade) {
         // The modulo keeps the index inside the frame range.
         this.upgradeSequenceIndex = (this.upgradeSequenceIndex + 1) % this.upgradeNumberFrames;
      }

      // The base sprite advances on every call, whether or not the overlay is running.
      super.nextFrame();
   }

   @Override
   public void paint(Graphics g) {
      // The base sprite is painted first, so the overlay ends up on top.
      super.paint(g);
      if(this.showUpgrade) {
         // Each cell-matrix row is a run of triples: index-matrix entry, x offset, y offset. Each
         // index-matrix entry is six ints: image, cut x, cut y, width, height, transform.
         for(int i = 0; i < this.upgradeCellMatrix[this.upgradeSequenceIndex].length; i += 3) {
            int index = this.upgradeCellMatrix[this.upgradeSequenceIndex][i];
            int imageIndex = this.upgradeIndexMatrix[index * 6];
            int cutx = this.upgradeIndexMatrix[index * 6 + 1];
            int cuty = this.upgradeIndexMatrix[index * 6 + 2];
            int cutw = this.upgradeIndexMatrix[index * 6 + 3];
            int cuth = this.upgradeIndexMatrix[index * 6 + 4];
            int trans = this.upgradeIndexMatrix[index * 6 + 5];
            // A negative cut coordinate is moved into the 0..255 range, so -56 becomes 200.
            if(cutx < 0) {
               cutx += 256;
            }

            if(cuty < 0) {
               cuty += 256;
            }

            int sx = this.getX() + this.getDx() + this.upgradeCellMatrix[this.upgradeSequenceIndex][i + 1];
            int sy = this.getY() + this.getDy() + this.upgradeCellMatrix[this.upgradeSequenceIndex][i + 2];
            // Anchor 3 is Graphics.HCENTER | VCENTER, so each cell is centred on the computed
            // point.
            g.drawRegion(this.upgradeMotionImage[imageIndex], cutx, cuty, cutw, cuth, trans, sx, sy, 3);
         }

      }
   }

   public void setSingleSmallHeader(String smallHeader) {
      this.smallHeader = smallHeader;
   }

   public String getSingleSmallHeader() {
      return this.smallHeader;
   }

   /**
    * A non-empty smallHeader wins, so "abc" gives "role/abc.hf". If it is empty and resArray is
    * null, the name comes from sex, roletype and level plus "_h.hf". Otherwise resArray[0] is
    * used, so a non-null resArray must not be empty.
    */
   public String getSmallHeader() {
      return this.smallHeader != null && !this.smallHeader.equals("")?"role/" + this.smallHeader + ".hf":(this.resArray == null?StringUtils.getPngName(this.getSex(), this.getRoletype(), this.getLvl()) + "_h.hf":"role/" + this.resArray[0] + ".hf");
   }

   public int getBaseRoletype() {
      return this.baseRoleType;
   }

   /**
    * Adds the stored value and its offset. Java int arithmetic wraps both ways, so the sum always
    * gives back the value passed to setAp.
    */
   public int getAp() {
      return this.ap + this.apR;
   }

   public int getAp_ini() {
      return this.ap_ini + this.ap_iniR;
   }

   public int getAp_p() {
      return this.ap_p + this.ap_pR;
   }

   public float getCzl() {
      return this.czl;
   }

   public int getDf() {
      return this.df + this.dfR;
   }

   public int getExp() {
      return this.exp + this.expR;
   }

   public int getHp() {
      return this.hp + this.hpR;
   }

   public int getHp_ini() {
      return this.hp_ini + this.hp_iniR;
   }

   public int getHp_max() {
      return this.hp_max + this.hp_maxR;
   }

   public int getK_du() {
      return this.k_du + this.k_duR;
   }

   public int getHp_p() {
      return this.hp_p + this.hp_pR;
   }

   public int getK_ll() {
      return this.k_ll + this.k_llR;
   }

   public int getK_luan() {
      return this.k_luan + this.k_luanR;
   }

   public int getK_sha() {
      return this.k_sha + this.k_shaR;
   }

   public int getK_suo() {
      return this.k_suo + this.k_suoR;
   }

   public int getK_wei() {
      return this.k_wei + this.k_weiR;
   }

   public int getK_wl() {
      return this.k_wl + this.k_wlR;
   }

   public int getK_xj() {
      return this.k_xj + this.k_xjR;
   }

   public int getK_yao() {
      return this.k_yao + this.k_yaoR;
   }

   public int getLvl() {
      return this.lvl + this.lvlR;
   }

   public int getMp() {
      return this.mp + this.mpR;
   }

   public int getMp_ini() {
      return this.mp_ini + this.mp_iniR;
   }

   public int getMp_max() {
      return this.mp_max + this.mp_maxR;
   }

   public int getMp_p() {
      return this.mp_p + this.mp_pR;
   }

   public int getR_bj() {
      return this.r_bj + this.r_bjR;
   }

   public int getR_fj() {
      return this.r_fj + this.r_fjR;
   }

   public int getR_lj() {
      return this.r_lj + this.r_ljR;
   }

   public int getR_fz() {
      return this.r_fz + this.r_fzR;
   }

   public int getR_hb() {
      return this.r_hb + this.r_hbR;
   }

   public int getR_mf() {
      return this.r_mf + this.r_mfR;
   }

   public int getR_mz() {
      return this.r_mz + this.r_mzR;
   }

   public int getR_zm() {
      return this.r_zm + this.r_zmR;
   }

   public String[] getResArray() {
      return this.resArray;
   }

   public int getRoletype() {
      return this.roletype;
   }

   /**
    * Returns the sex field inherited from MySprite.
    */
   public int getSex() {
      return this.sex;
   }

   public int getSp() {
      return this.sp + this.spR;
   }

   public int getSp_ini() {
      return this.sp_ini + this.sp_iniR;
   }

   public int getSp_p() {
      return this.sp_p + this.sp_pR;
   }

   public Skill[] getSkill() {
      return this.skill;
   }

   public int getTempHp() {
      return this.tempHp + this.tempHpR;
   }

   public int getTempMp() {
      return this.tempMp + this.tempMpR;
   }

   public int getMulDf() {
      return this.mulDf;
   }

   public int getObjectIndex() {
      return this.objectIndex;
   }

   public int getFightSide() {
      return this.fightSide;
   }

   public boolean isAutoAttack() {
      return this.autoAttack;
   }

   public int getSpindex() {
      return this.spindex;
   }

   public int getInc_des_hp() {
      return this.inc_des_hp;
   }

   public int getInc_des_mp() {
      return this.inc_des_mp;
   }

   /**
    * Shown only when the effect is active and its display flag is set.
    */
   public boolean isFengShow() {
      return this.feng && this.s_feng;
   }

   public boolean isWeiShow() {
      return this.wei && this.s_wei;
   }

   public boolean isSuShow() {
      return this.su && this.s_su;
   }

   public boolean isAnShow() {
      return this.an && this.s_an;
   }

   public boolean isLuanShow() {
      return this.luan && this.s_luan;
   }

   public boolean isDuShow() {
      return this.du && this.s_du;
   }

   /**
    * Unlike the other show checks, this reads only the display flag, not hui.
    */
   public boolean isHuiShow() {
      return this.s_hui;
   }

   public boolean isMieShow() {
      return this.mie && this.s_mie;
   }

   public boolean isGuShow() {
      return this.gu && this.s_gu;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public int getAttackEffectType() {
      return this.attackEffectType;
   }

   public int getLj_count() {
      return this.lj_count + this.lj_countR;
   }

   public boolean isAn() {
      return this.an;
   }

   public boolean isShowFailPic() {
      return this.showFailPic;
   }

   public int getSort() {
      return this.sort;
   }

   /**
    * Each call picks a new offset. Example: setAp(500) with offset 1234 stores ap = -734 and apR =
    * 1234, and getAp returns 500.
    */
   public void setAp(int ap) {
      this.apR = Tools.getRandomInt(10000);
      this.ap = ap - this.apR;
   }

   public void setAp_ini(int ap_ini) {
      this.ap_iniR = Tools.getRandomInt(10000);
      this.ap_ini = ap_ini - this.ap_iniR;
   }

   public void setAp_p(int ap_p) {
      this.ap_pR = Tools.getRandomInt(10000);
      this.ap_p = ap_p - this.ap_pR;
   }

   public void setCzl(float czl) {
      this.czl = czl;
   }

   public void setDf(int df) {
      this.dfR = Tools.getRandomInt(10000);
      this.df = df - this.dfR;
   }

   public void setExp(int exp) {
      this.expR = Tools.getRandomInt(10000);
      this.exp = exp - this.expR;
   }

   public void setHp(int hp) {
      this.hpR = Tools.getRandomInt(10000);
      this.hp = hp - this.hpR;
   }

   public void setHp_ini(int hp_ini) {
      this.hp_iniR = Tools.getRandomInt(10000);
      this.hp_ini = hp_ini - this.hp_iniR;
   }

   public void setHp_max(int hp_max) {
      this.hp_maxR = Tools.getRandomInt(10000);
      this.hp_max = hp_max - this.hp_maxR;
   }

   public void setHp_p(int hp_p) {
      this.hp_pR = Tools.getRandomInt(10000);
      this.hp_p = hp_p - this.hp_pR;
   }

   public void setK_du(int k_du) {
      this.k_duR = Tools.getRandomInt(10000);
      this.k_du = k_du - this.k_duR;
   }

   public void setK_ll(int k_ll) {
      this.k_llR = Tools.getRandomInt(10000);
      this.k_ll = k_ll - this.k_llR;
   }

   public void setK_luan(int k_luan) {
      this.k_luanR = Tools.getRandomInt(10000);
      this.k_luan = k_luan - this.k_luanR;
   }

   public void setK_sha(int k_sha) {
      this.k_shaR = Tools.getRandomInt(10000);
      this.k_sha = k_sha - this.k_shaR;
   }

   public void setK_suo(int k_suo) {
      this.k_suoR = Tools.getRandomInt(10000);
      this.k_suo = k_suo - this.k_suoR;
   }

   public void setK_wei(int k_wei) {
      this.k_weiR = Tools.getRandomInt(10000);
      this.k_wei = k_wei - this.k_weiR;
   }

   public void setK_wl(int k_wl) {
      this.k_wlR = Tools.getRandomInt(10000);
      this.k_wl = k_wl - this.k_wlR;
   }

   public void setK_xj(int k_xj) {
      this.k_xjR = Tools.getRandomInt(10000);
      this.k_xj = k_xj - this.k_xjR;
   }

   public void setK_yao(int k_yao) {
      this.k_yaoR = Tools.getRandomInt(10000);
      this.k_yao = k_yao - this.k_yaoR;
   }

   public void setLvl(int lvl) {
      this.lvlR = Tools.getRandomInt(10000);
      this.lvl = lvl - this.lvlR;
   }

   public void setMp(int mp) {
      this.mpR = Tools.getRandomInt(10000);
      this.mp = mp - this.mpR;
   }

   public void setMp_ini(int mp_ini) {
      this.mp_iniR = Tools.getRandomInt(10000);
      this.mp_ini = mp_ini - this.mp_iniR;
   }

   public void setMp_max(int mp_max) {
      this.mp_maxR = Tools.getRandomInt(10000);
      this.mp_max = mp_max - this.mp_maxR;
   }

   public void setMp_p(int mp_p) {
      this.mp_pR = Tools.getRandomInt(10000);
      this.mp_p = mp_p - this.mp_pR;
   }

   public void setR_bj(int r_bj) {
      this.r_bjR = Tools.getRandomInt(10000);
      this.r_bj = r_bj - this.r_bjR;
   }

   public void setR_fj(int r_fj) {
      this.r_fjR = Tools.getRandomInt(10000);
      this.r_fj = r_fj - this.r_fjR;
   }

   public void setR_lj(int r_lj) {
      this.r_ljR = Tools.getRandomInt(10000);
      this.r_lj = r_lj - this.r_ljR;
   }

   public void setR_fz(int r_fz) {
      this.r_fzR = Tools.getRandomInt(10000);
      this.r_fz = r_fz - this.r_fzR;
   }

   public void setR_hb(int r_hb) {
      this.r_hbR = Tools.getRandomInt(10000);
      this.r_hb = r_hb - this.r_hbR;
   }

   public void setR_mf(int r_mf) {
      this.r_mfR = Tools.getRandomInt(10000);
      this.r_mf = r_mf - this.r_mfR;
   }

   public void setR_mz(int r_mz) {
      this.r_mzR = Tools.getRandomInt(10000);
      this.r_mz = r_mz - this.r_mzR;
   }

   public void setR_zm(int r_zm) {
      this.r_zmR = Tools.getRandomInt(10000);
      this.r_zm = r_zm - this.r_zmR;
   }

   public void setResArray(String[] resArray) {
      this.resArray = resArray;
   }

   /**
    * baseRoleType keeps the last digit. 13 gives base 3 and zhuanBoolean true. 10 gives base 0 and
    * false, because the test is strictly greater than 10.
    */
   public void setRoletype(int roletype) {
      this.roletype = roletype;
      this.baseRoleType = roletype % 10;
      if(roletype > 10) {
         this.zhuanBoolean = true;
      } else {
         this.zhuanBoolean = false;
      }

   }

   /**
    * Writes the sex field inherited from MySprite.
    */
   public void setSex(int sex) {
      this.sex = sex;
   }

   public void setSp(int sp) {
      this.spR = Tools.getRandomInt(10000);
      this.sp = sp - this.spR;
   }

   public void setSp_ini(int sp_ini) {
      this.sp_iniR = Tools.getRandomInt(10000);
      this.sp_ini = sp_ini - this.sp_iniR;
   }

   public void setSp_p(int sp_p) {
      this.sp_pR = Tools.getRandomInt(10000);
      this.sp_p = sp_p - this.sp_pR;
   }

   public void setSkill(Skill[] skill) {
      this.skill = skill;
   }

   /**
    * setTempHp is also called by desIncTempHp, so every adjustment picks a new offset.
    */
   public void setTempHp(int tempHp) {
      this.tempHpR = Tools.getRandomInt(10000);
      this.tempHp = tempHp - this.tempHpR;
   }

   public void setTempMp(int tempMp) {
      this.tempMpR = Tools.getRandomInt(10000);
      this.tempMp = tempMp - this.tempMpR;
   }

   public void setMulDf(int mulDf) {
      this.mulDf = mulDf;
   }

   public void initDefault(String motionName, boolean resetAction) {
   }

   public void setObjectIndex(int objectIndex) {
      this.objectIndex = objectIndex;
   }

   public void setFightSide(int fightSide) {
      this.fightSide = fightSide;
   }

   public void setAutoAttack(boolean autoAttack) {
      this.autoAttack = autoAttack;
   }

   public void setSpindex(int spindex) {
      this.spindex = spindex;
   }

   /**
    * The amount is clamped. A loss larger than the current tempHp becomes exactly -tempHp: with
    * tempHp 30, -50 becomes -30. A gain above hp_max becomes hp_max.
    */
   public void setInc_des_hp(int inc_des_hp) {
      if(inc_des_hp < 0 && Math.abs(inc_des_hp) > this.getTempHp()) {
         inc_des_hp = -this.getTempHp();
      } else if(inc_des_hp > 0 && inc_des_hp > this.getHp_max()) {
         inc_des_hp = this.getHp_max();
      }

      this.inc_des_hp = inc_des_hp;
   }

   public void setInc_des_mp(int inc_des_mp) {
      this.inc_des_mp = inc_des_mp;
   }

   /**
    * Turning feng on leaves s_feng unchanged. Display still needs a separate setS_feng(true).
    */
   public void setFeng(boolean feng) {
      this.feng = feng;
      if(!feng) {
         this.s_feng = false;
      }

   }

   /**
    * The only path that ends an active wei. It clears wei, its display flag and the pending weiJc
    * mark together.
    */
   public void setWeiJc() {
      this.weiJc = false;
      this.wei = false;
      this.s_wei = false;
   }

   public boolean isWeiJc() {
      return this.weiJc;
   }

   public boolean isDu() {
      return this.du;
   }

   public boolean isGu() {
      return this.gu;
   }

   public boolean isHui() {
      return this.hui;
   }

   public boolean isLuan() {
      return this.luan;
   }

   public boolean isMie() {
      return this.mie;
   }

   public boolean isFeng() {
      return this.feng;
   }

   public boolean isWei() {
      return this.wei;
   }

   public boolean isSu() {
      return this.su;
   }

   public int[] getAiRand() {
      return this.aiRand;
   }

   public boolean isAiNpc() {
      return this.aiNpc;
   }

   /**
    * Once wei is active, setWei(false) does not clear it. It only sets weiJc and leaves wei and
    * s_wei unchanged. A false value while wei is already off just clears s_wei again.
    */
   public void setWei(boolean wei) {
      if(this.wei && !wei) {
         this.weiJc = true;
      } else {
         this.wei = wei;
         if(!wei) {
            this.s_wei = false;
         }
      }

   }

   /**
    * As with the other effect setters, false also hides the effect.
    */
   public void setSu(boolean su) {
      this.su = su;
      if(!su) {
         this.s_su = false;
      }

   }

   public void setLuan(boolean luan) {
      this.luan = luan;
      if(!luan) {
         this.s_luan = false;
      }

   }

   public void setDu(boolean du) {
      this.du = du;
      if(!du) {
         this.s_du = false;
      }

   }

   /**
    * This setter is the only way hui itself changes. initSkillStatus does not call it.
    */
   public void setHui(boolean hui) {
      this.hui = hui;
      if(!hui) {
         this.s_hui = false;
      }

   }

   public void setMie(boolean mie) {
      this.mie = mie;
      if(!mie) {
         this.s_mie = false;
      }

   }

   public void setGu(boolean gu) {
      this.gu = gu;
      if(!gu) {
         this.s_gu = false;
      }

   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public void setS_du(boolean s_du) {
      this.s_du = s_du;
   }

   public void setS_feng(boolean s_feng) {
      this.s_feng = s_feng;
   }

   public void setS_gu(boolean s_gu) {
      this.s_gu = s_gu;
   }

   /**
    * true is always accepted. false is ignored unless htmdBoutCount is -1, so the display can stay
    * on after hui is turned off.
    */
   public void setS_hui(boolean s_hui) {
      if(s_hui || this.htmdBoutCount == -1) {
         this.s_hui = s_hui;
      }

   }

   public void setS_mie(boolean s_mie) {
      this.s_mie = s_mie;
   }

   public void setS_luan(boolean s_luan) {
      this.s_luan = s_luan;
   }

   public void setS_su(boolean s_su) {
      this.s_su = s_su;
   }

   public void setS_wei(boolean s_wei) {
      this.s_wei = s_wei;
   }

   public void setAttackEffectType(int attackEffectType) {
      this.attackEffectType = attackEffectType;
   }

   /**
    * Uses the same offset split as the other numeric stats.
    */
   public void setLj_count(int lj_count) {
      this.lj_countR = Tools.getRandomInt(10000);
      this.lj_count = lj_count - this.lj_countR;
   }

   public void setS_an(boolean s_an) {
      this.s_an = s_an;
   }

   /**
    * False also clears s_an. True leaves s_an as it was.
    */
   public void setAn(boolean an) {
      this.an = an;
      if(!an) {
         this.s_an = false;
      }

   }

   public void setShowFailPic(boolean showFailPic) {
      this.showFailPic = showFailPic;
   }

   public void setSort(int sort) {
      this.sort = sort;
   }

   public void setAiRand(int[] aiRand) {
      this.aiRand = aiRand;
   }

   public void setAiNpc(boolean aiNpc) {
      this.aiNpc = aiNpc;
   }

   /**
    * Adds v, then clamps to the range 0 to hp_max, checking the lower bound first. Example: tempHp
    * 80, hp_max 100, v = 50 gives 130, clamped to 100. v = -100 gives -20, raised to 0.
    */
   public void desIncTempHp(int v) {
      this.setTempHp(this.getTempHp() + v);
      if(this.getTempHp() < 0) {
         this.setTempHp(0);
      }

      if(this.getTempHp() > this.getHp_max()) {
         this.setTempHp(this.getHp_max());
      }

   }

   /**
    * Same steps as desIncTempHp, with the upper bound taken from mp_max.
    */
   public void desIncTempMp(int v) {
      this.setTempMp(this.getTempMp() + v);
      if(this.getTempMp() < 0) {
         this.setTempMp(0);
      }

      if(this.getTempMp() > this.getMp_max()) {
         this.setTempMp(this.getMp_max());
      }

   }

   public void setCanCatch(boolean canCatch) {
      this.canCatch = canCatch;
   }

   public boolean isCanCatch() {
      return this.canCatch;
   }
}
