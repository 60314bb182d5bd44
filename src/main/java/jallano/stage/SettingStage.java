/*
 * Shows a settings form of seven single-choice groups and saves the choices into GameLogic.config.
 * Each group is backed by a boolean array whose true slot is the current choice. The constructor
 * seeds every array from the config getters, then appendSetting builds the labelled groups, giving
 * every ChoiceItem its group's array and its own index. The left soft key or keyAction 9 runs
 * saveConfig, which copies the first true slot of each array into config, sends two request codes,
 * persists config through RmsUtils, and then returns to perStage.
 */
package jallano.stage;

import game.Stage;

import jallano.GameLogic;
import jallano.item.ChoiceGroupItem;
import jallano.item.ChoiceItem;
import jallano.item.SeparatorItem;
import jallano.item.StringItem;

import util.RmsUtils;

//游戏设置
public class SettingStage extends BaseStage {

	/** 收不收奇怪的人的消息 */
	private final String[] strangeStr = { "接收", "不接收" };
	
	/** 副将显示类型 */
	private final String[] cortegeShowStr = { "不显示", "简化显示", "完整显示", "进城隐藏" };
	
	/** 设置地图上玩家显示方式 */
	private final String[] showName = { "只显示我<最快>", "显示我和npc", "显示我和其他玩家", "显示所有人" };
	
	/** 设置快捷吃药 */
	private final String[] quickEat = { "普通模式", "节约模式" };

	private final String[] showCortege = { "显示其他玩家副将", "不显示其他玩家副将" };
	
	/**
	 * Chat and mail share the strangeStr labels, so both arrays have two slots and each saved
	 * index becomes one bit of strangeSet in saveConfig.
	 */
	private boolean[] strangeChatSet;
	
	private boolean[] strangeMailSet;

	private boolean[] showPersonSet;
	
	private boolean[] showCortegeTypeSet;
	
	private boolean[] showNameSet;
	
	private boolean[] quickEatSet;
	
	private boolean[] showCortegeSet;
	
	public SettingStage(Stage perStage) {
		super(perStage, "游戏设置");
		super.setLayout(8);
		
		super.setLeftKeyName("保存");
		super.setMiddleKeyName("选择");
		super.setRightKeyName("返回");
		
		// Each config getter must return an index below the array length, or construction throws
		// ArrayIndexOutOfBoundsException; exactly one slot starts true.
		strangeChatSet = new boolean[strangeStr.length];
		strangeChatSet[GameLogic.config.getStrangeChatSetType()] = true;
		
		strangeMailSet = new boolean[strangeStr.length];
		strangeMailSet[GameLogic.config.getStrangeMailSetType()] = true;
		
		showPersonSet = new boolean[GameLogic.showPersonNum.length];
		showPersonSet[GameLogic.config.getShowPersonSetType()] = true;
		
		showCortegeTypeSet = new boolean[cortegeShowStr.length];
		showCortegeTypeSet[GameLogic.config.getCortegeShowType()] = true;
		
		showNameSet = new boolean[showName.length];
		showNameSet[GameLogic.config.getShowName()] = true;
		
		quickEatSet = new boolean[quickEat.length];
		quickEatSet[GameLogic.config.getQuickEat()] = true;
		
		showCortegeSet = new boolean[showCortege.length];
		showCortegeSet[GameLogic.config.getMapShowCortege()] = true;
		
		appendSetting();
		
		// Runs after appendSetting so the items already exist.
		super.findNearestNeighborDown();
	}

	private void appendSetting() {
		super.append(new StringItem(0xff00, "注：显示名字、玩家数量和出战副将，这三项显示的内容越少游戏运行速度越快。", super.getBaseWidth() - 20));
		
		super.append(new ChoiceGroupItem("* 人物名字显示设置：", super.getBaseWidth()));
		int i = 0;
		for(i = 0; i < showName.length; i++) {
			super.append(new ChoiceItem(showName[i], i, showNameSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("* 场景玩家显示数量：", super.getBaseWidth()));
		// Only the first two entries of GameLogic.showPersonNum are offered, each labelled with
		// the number itself.
		for(i = 0; i < 2; i++) {
			super.append(new ChoiceItem(String.valueOf(GameLogic.showPersonNum[i]), i, showPersonSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("* 其他玩家随行副将显示设置：", super.getBaseWidth()));
		for(i = 0; i < showCortege.length; i++) {
			super.append(new ChoiceItem(showCortege[i], i, showCortegeSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("我的副将信息显示方式：", super.getBaseWidth()));
		for(i = 0; i < cortegeShowStr.length; i++) {
			super.append(new ChoiceItem(cortegeShowStr[i], i, showCortegeTypeSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("是否接受陌生人消息？", super.getBaseWidth()));
		for(i = 0; i < strangeStr.length; i++) {
			super.append(new ChoiceItem(strangeStr[i], i, strangeChatSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("是否接受陌生人邮件？", super.getBaseWidth()));
		for(i = 0; i < strangeStr.length; i++) {
			super.append(new ChoiceItem(strangeStr[i], i, strangeMailSet,
					super.getBaseWidth()));
		}
		super.append(new SeparatorItem(1, 6, super.getBaseWidth() - 12));
		
		super.append(new ChoiceGroupItem("快捷吃药模式：", super.getBaseWidth()));
		for(i = 0; i < quickEat.length; i++) {
			super.append(new ChoiceItem(quickEat[i], i, quickEatSet, super
					.getBaseWidth()));
		}
	}

	private void saveConfig() {
		// strangeSet packs both stranger choices, with the chat index in bit 0 and the mail index
		// in bit 1: chat 1 with mail 0 gives 1, and both 1 gives 3.
		int strangeSet = 0;
		int showPerson = 0;
		int i = 0;
		// Each loop takes the first true slot and stops; if no slot is true the setter is skipped
		// and config keeps its old value.
		for(i = 0; i < strangeChatSet.length; i++) {
			if(strangeChatSet[i]) {
				strangeSet |= i;
				GameLogic.config.setStrangeChatSetType(i);
				break;
			}
		}

		for(i = 0; i < strangeMailSet.length; i++) {
			if(strangeMailSet[i]) {
				strangeSet |= (i << 1);
				GameLogic.config.setStrangeMailSetType(i);
				break;
			}
		}
		
		// showPerson holds the count taken from GameLogic.showPersonNum, not the index, so code
		// 1502 carries the number of players.
		for(i = 0; i < showPersonSet.length; i++) {
			if(showPersonSet[i]) {
				showPerson = GameLogic.showPersonNum[i];
				GameLogic.config.setShowPersonSetType(i);
				break;
			}
		}
		
		for(i = 0; i < showCortegeTypeSet.length; i++) {
			if(showCortegeTypeSet[i]) {
				GameLogic.config.setCortegeShowType(i);
				break;
			}
		}
		
		for(i = 0; i < showNameSet.length; i++) {
			if(showNameSet[i]) {
				GameLogic.config.setShowName(i);
				break;
			}
		}
		
		for(i = 0; i < quickEatSet.length; i++) {
			if(quickEatSet[i]) {
				GameLogic.config.setQuickEat(i);
				break;
			}
		}
		
		for(i = 0; i < showCortegeSet.length; i++) {
			if(showCortegeSet[i]) {
				GameLogic.config.setMapShowCortege(i);
				break;
			}
		}
		
		GameLogic.getRequestListener().insertContent(1501, String.valueOf(strangeSet));
		GameLogic.getRequestListener().sendContent(1502, String.valueOf(showPerson));
		RmsUtils.saveConfig(GameLogic.config);
	}
	
	@Override
	public void doEvent(int type, Object object) {
		
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// The base stage sees the key first. Then the left key or keyAction 9 saves and leaves,
		// while keyAction 8 or 11 is forwarded to the focused item's itemKeyPressed.
		super.keyPressed(keyCode, keyAction);
		if (keyCode == getLeftKey() || keyAction == 9) {	
			saveConfig();
			canvasControlListener.setCurrentStage(perStage);
		} else if (keyAction == 8 || keyAction == 11) {
			super.getCurrentItem().itemKeyPressed(keyCode, keyAction);
		}
	}
	
	@Override
	public int pointerPressed(int x, int y) {
		// A pointer result of 3 or 4 is replayed as keyAction 8, so a tap reaches the focused item
		// like a key press; -1 is always returned.
		int pointEvent = super.pointerPressed(x, y);
		if(pointEvent == 3 || pointEvent == 4) {
			keyPressed(0, 8);
		}
		
		return -1;
	}
}
