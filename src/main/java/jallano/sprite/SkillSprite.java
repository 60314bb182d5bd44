/*
 * Plays one-shot effect animations that can wait a set number of frames before starting.
 * setCurrentMotion maps an effect name to its image file and to a .bin and _i.bin matrix pair
 * under fs/, then registers them through initDefault. setStartDelayFrame holds playback back.
 * nextFrame and paint share the same frame test, so the effect stops drawing once its frames run
 * out rather than repeating. clearImageCache hands the file names of the default motion to lists
 * supplied by the caller.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.HashList;
import util.Resources;

/*
 * 技能动画
 */
public class SkillSprite extends MySprite {

	private boolean isAdd;
	// 开始播放前延时的帧数
	private int startDelayFrame;

	/**
	 * substanceType is passed unchanged to MySprite, whereas ShowSprite always passes 5.
	 */
	public SkillSprite(int width, int height, int substanceType) {
		super(width, height, substanceType);
	}

	/**
	 * With a delay of 2, the first two calls only count down to 0, and the third begins advancing
	 * sequenceIndex.
	 */
	public void nextFrame() {
		if (startDelayFrame > 0)
			startDelayFrame--;
		else {
			// 当skillsprite 播完动作就消失了
			if (currentFrame() < getNumberFrames())
				sequenceIndex++;
		}
	}

	public void paint(Graphics g, int paintX, int paintY, int paintTransType) {
		if (startDelayFrame > 0)
			return;
		// Uses the same test as nextFrame, so once that test fails the sprite simply stops drawing
		// while staying in place.
		if (currentFrame() < getNumberFrames())
			super.paint(g, paintX, paintY, paintTransType);
	}

	public String[] spriteHasAction() {
		// Returns null rather than an array of action names.
		return null;
	}

	/**
	 * name is compared with equals, so a null name throws NullPointerException. A name that
	 * matches no branch leaves the current motion and its matrices untouched.
	 */
	public void setCurrentMotion(String name, boolean isLoop) {

		// The attack effect is matched against GameLogic.attName; every other branch uses
		// GameLogic.commonName or a literal.
		if (name.equals(GameLogic.attName[0])) {
			// 设置默认动作
			String[] motionImageName = { "fs/3_att_eff.hf" };
			// Every branch except the mp one passes the base "fs/" + name to
			// Resources.getSpriteBin. It then builds the .bin and _i.bin names from that same
			// base, so an effect's name must equal the base of its matrix files.
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			// isLoop is forwarded as given, but the overridden nextFrame never checks it, so
			// passing true does not make this sprite repeat.
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[1])) {// 爆炸
			// 设置默认动作
			String[] motionImageName = { "fs/explode.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[2])) {// 刀光
			// 设置默认动作
			String[] motionImageName = { "fs/sword_light.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[3])) {// 骷髅
			// 设置默认动作
			String[] motionImageName = { "fs/kulou.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[4])) {// hp
			// 设置默认动作
			String[] motionImageName = { "fs/sy_goods_hp.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[33])) {// mp
			// 设置默认动作
			String[] motionImageName = { "fs/sy_goods_mp.hf" };
			Resources.getSpriteBin("fs/sy_goods");
			String cellMatrixName = "fs/sy_goods.bin";
			String indexMatrixName = "fs/sy_goods_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[5])) {
			// 设置默认动作
			String[] motionImageName = { "fs/mf_skill_sg.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[6])) {
			// 设置默认动作
			String[] motionImageName = { "fs/skill_sg.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[7])) {
			// 设置默认动作
			String[] motionImageName = { "fs/skill_qc.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[8])) {
			// 设置默认动作
			String[] motionImageName = { "fs/lphs.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[9])) {
			// 设置默认动作
			String[] motionImageName = { "fs/wgjd_zd.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[12])) {
			// 设置默认动作
			String[] motionImageName = { "fs/skill_mf_gq.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[13])) {// 雪花
			// 设置默认动作
			String[] motionImageName = { "fs/xuehua.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[14])) {
			// 设置默认动作
			String[] motionImageName = { "fs/chdj.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[20])) {
			// 设置默认动作
			String[] motionImageName = { "fs/qc_hc.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[21])) {// xh
			// 设置默认动作
			String[] motionImageName = { "fs/xh_s.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[22])) {// xh
			// 设置默认动作
			String[] motionImageName = { "fs/xh_m.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[23])) {// xh
			// 设置默认动作
			String[] motionImageName = { "fs/xh_b.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[24])) {// 斜刀
			// 设置默认动作
			String[] motionImageName = { "fs/sword_light_oblique.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[25])) {
			// 设置默认动作
			String[] motionImageName = { "fs/explode1.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[26])) {
			// 设置默认动作
			String[] motionImageName = { "fs/explode2.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[27])) {
			// 设置默认动作
			String[] motionImageName = { "fs/adcc.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[28])) {
			// 设置默认动作
			String[] motionImageName = { "fs/cy.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[29])) {
			// 设置默认动作
			String[] motionImageName = { "fs/explode3.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[30])) {// NPC说话
			// 设置默认动作
			String[] motionImageName = { "fs/npc_talk.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[31])) {
			// 设置默认动作
			String[] motionImageName = { "fs/yhly_explode_h.hf", "fs/yhly_explode_b.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals(GameLogic.commonName[32])) {
			// 设置默认动作
			String[] motionImageName = { "fs/simianchuge_h.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		} else if (name.equals("htmd_3")) {
			// 设置默认动作
			String[] motionImageName = { "fs/htmd_3.hf" };
			Resources.getSpriteBin("fs/" + name);
			String cellMatrixName = "fs/" + name + ".bin";
			String indexMatrixName = "fs/" + name + "_i.bin";
			super.initDefault(name, motionImageName, cellMatrixName,
					indexMatrixName, isLoop);
		}
	}

	/**
	 * Adds each default-motion image name and both default matrix names to the given lists, each
	 * keyed by its own name. It only adds entries and leaves the sprite's loaded frames as they
	 * are.
	 */
	public void clearImageCache(HashList imageList, HashList binList) {
		for (int i = 0; i < defaultMotionImageName.length; i++) {
			imageList.add(defaultMotionImageName[i], defaultMotionImageName[i]);
		}
		binList.add(defaultMotionCellMatrixName, defaultMotionCellMatrixName);
		binList.add(defaultMotionIndexMatrixName,
				defaultMotionIndexMatrixName);
	}

	/**
	 * Stored as given; zero or a negative value lets the very next nextFrame call start advancing
	 * frames.
	 */
	public void setStartDelayFrame(int currentDelay) {
		startDelayFrame = currentDelay;
	}
}
