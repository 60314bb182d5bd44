/*
 * Keeps a short recent-message history for each chat channel and paints a bottom-of-screen chat
 * strip with right-aligned channel tabs. init picks the tab list from CHAT_CONFIG by world state
 * and PvP flag, addSimpleChat files new paragraphs and marks other channels unread, StagePaint
 * draws one frame (opening animation, flashing unread tabs, text), and keyPressed cycles the
 * selected channel or opens and closes the strip. The strip height and the opening counter are
 * static, so every instance shares them. setSimpleHeightInWar must run before an init with inWar
 * true, because init copies that height.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.stage.WorldStage;

import util.Resources;
import util.StringUtils;

/**
 * 简要聊天
 */
public class SimpleChatAlert {
	/**
	 * NORMAL, IN_TEAM and MULTI are world states that index the first level of CHAT_CONFIG;
	 * WAR_PERSONAL is a channel id (slot 6 of simpleChat and channelState), not a state.
	 */
	public static final int NORMAL = 0;
	public static final int IN_TEAM = 1;
	public static final int MULTI = 2;
	public static final int WAR_PERSONAL = 6;
	/**
	 * Number of frames the opening animation takes, and the initial capacity of each channel's
	 * Vector.
	 */
	private static final int showSimpleChatLine = 3;
	/**
	 * Static, so it is shared by all instances; StagePaint reads it for every y coordinate.
	 */
	private static int showSimpleHeight;
	private static int showSimpleCount;
	/**
	 * Written only by setSimpleHeightInWar and copied into showSimpleHeight by init when inWar is
	 * true.
	 */
	private static int WAR_SHOW_MAX_HEIGHT;
	public static final int showSimpleChatTopH = Stage.rowDh * 2 + 18 * MyLayer.getZoom();
	/**
	 * Full open height out of war: the tab bar plus room for three text rows.
	 */
	public static int WORLD_SHOW_MAX_HEIGHT = showSimpleChatTopH + StringUtils.FH * showSimpleChatLine;

	/**
	 * Indexed as [worldState][isPvp ? 1 : 0]; each row lists the channel ids shown as tabs from
	 * left to right, and its first entry is selected by init.
	 */
	private final int[][][] CHAT_CONFIG = new int[][][] {
			// NORMAL
			{ { 0, 1, 2, 3 },
					{ WAR_PERSONAL, 0, 1 } },
			// IN_TEAM
			{ { 4, 0, 1, 2, 3 },
					{ WAR_PERSONAL, 4, 0, 1 } },
			// MULTI
			{ { 5, 0, 1, 3 },
					{ WAR_PERSONAL, 5, 0, 1 } }, };

	private static final int channelToRight = 4 * MyLayer.getZoom();
	/**
	 * Tab stride: tab i's left edge is getWidth() - (chatNum - i) * perChannelW - channelToRight,
	 * so the last tab ends channelToRight short of the right edge.
	 */
	public final int perChannelW = Stage.rowDh * 2 + 14 * MyLayer.getZoom();// 每个频道所占宽度
	private final int channelW = 14 * MyLayer.getZoom();// 频道宽度
	private final int channelH = 13 * MyLayer.getZoom();// 频道高度

	private int chatNum;
	private boolean visible;
	public boolean inWar;

	private Vector simpleChat[];
	public int worldState;
	private int[] chatGroup;

	/**
	 * Per channel id: 0 idle, 1 selected, 2 unread. Values 0 and 1 also choose the frame in
	 * channelImage; 2 makes the tab flash.
	 */
	private int[] channelState = { 1, 0, 0, 0, 0, 0, 0 };
	private int simpleChannelIndex;
	/**
	 * Frame counter bumped on every paint; (loadIndex / 3) % 2 switches a flashing tab's frame
	 * every three frames.
	 */
	private int loadIndex;
	// 区分当前聊天的人的唯一标识id,用于临时聊天
	private int playerId;
	private int areaId;

	public boolean isPvp;
	// 区分当前聊天的人的唯一标识,用于临时聊天
	private String key;

	/**
	 * initChat runs before init so that addSimpleChat has buffers from the start; init then
	 * overwrites worldState.
	 */
	public SimpleChatAlert(int state, boolean inWar, boolean isPvp) {
		worldState = 0;
		initChat();
		init(state, inWar, isPvp);
	}

	public void init(int state, boolean inWar, boolean isPvp) {
		worldState = state;
		this.inWar = inWar;
		// state must be 0 to 2, or this indexing throws ArrayIndexOutOfBoundsException.
		chatGroup = CHAT_CONFIG[state][isPvp ? 1 : 0];
		// In war the tab count equals the channel count; out of war one extra tab is drawn after
		// the channels and has no channel behind it.
		if (inWar) {
			showSimpleHeight = WAR_SHOW_MAX_HEIGHT;
			chatNum = chatGroup.length;
		} else {
			showSimpleHeight = 0;
			chatNum = chatGroup.length + 1;// 比战斗中的多一个频道
		}

		// Sets a global flag that other code reads to tell whether the current state is IN_TEAM.
		if (state == SimpleChatAlert.IN_TEAM) {
			GameLogic.teamState = 1;
		} else {
			GameLogic.teamState = 0;
		}

		simpleChannelIndex = 0;

		// Selects the first channel of the new group and clears any leftover selection on the
		// others, while an unread state of 2 is kept.
		for (int i = 0; i < chatGroup.length; i++) {
			if (i == 0) {
				channelState[chatGroup[i]] = 1;
				continue;
			}
			if (channelState[chatGroup[i]] == 1) {
				channelState[chatGroup[i]] = 0;
			}
		}
	}

	public void init(boolean inWar, boolean isPvp) {
		init(worldState, inWar, isPvp);
	}

	public int getSimpleHeight() {
		return showSimpleHeight;
	}

	public static int getWORLD_SHOW_MAX_HEIGHT() {
		return WORLD_SHOW_MAX_HEIGHT;
	}
	
	/**
	 * Writes a static field, so the value affects every instance on its next init.
	 */
	public void setSimpleHeightInWar(int simpleHeight){
		WAR_SHOW_MAX_HEIGHT = simpleHeight;
	}
	
	public void setWarPlayerId(int id, int areaId){
		playerId = id;
		this.areaId = areaId;
		// Builds the lookup key into GameLogic.personalChatTable: a same-area or area-0 player
		// uses the bare id, and any other uses area_id, e.g. area 3 and player 1024 give "3_1024".
		if (this.areaId == 0||this.areaId == GameLogic.config.getMyAreaId()) {
			key = String.valueOf(playerId);
		} else {
			key = new StringBuilder().append(areaId).append("_").append(playerId).toString();
		}
	}

	public void setVisible(boolean f) {
		// Resetting the counter and height restarts the opening animation from zero on the next
		// paint.
		visible = f;
		showSimpleCount = 0;
		showSimpleHeight = 0;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getCurrentChannel() {
		return chatGroup[simpleChannelIndex];
	}

	public int getCurrentChannelIndex() {
		return simpleChannelIndex;
	}

	public void setCurrentChannelIndex(int index) {
		// There is no bounds check: index must be below chatGroup.length. The new tab is marked
		// selected and the previous tab's state is left unchanged.
		simpleChannelIndex = index;
		channelState[chatGroup[simpleChannelIndex]] = 1;
	}

	public int[] getChatGroup() {
		return chatGroup;
	}

	public void setChannelState(int state) {
		channelState[chatGroup[simpleChannelIndex]] = state;
	}

	/**
	 * 添加聊天信息
	 */
	public void addSimpleChat(Paragraph p, int channel) {
		if (simpleChat == null) {
			return;
		}
		if (simpleChat[channel] == null) {
			return;
		}
		// Caps each channel at three paragraphs, newest first: [c,b,a] plus d drops a and becomes
		// [d,c,b].
		if (simpleChat[channel].size() > 2) {
			// 首先删除最后一条
			simpleChat[channel].removeElementAt(2);
		}
		simpleChat[channel].insertElementAt(p, 0);
		// A message arriving on any channel other than the selected one marks that tab unread so
		// it flashes. channel must be 0 to 6.
		if (channel != chatGroup[simpleChannelIndex]) {
			channelState[channel] = 2;
		}
	}

	public void initChat() {
		simpleChat = new Vector[7];
		for (int i = 0; i < simpleChat.length; i++) {
			// Seven buffers, one per channel id; capacity 3, and the growth step is 4 because
			// showSimpleChatLine exceeds 2.
			simpleChat[i] = new Vector(showSimpleChatLine, showSimpleChatLine > 2 ? 4 : 2);
		}
	}

	public void StagePaint(Graphics g) {
		// In war the strip keeps a fixed height on a black fill; out of war it is drawn only while
		// visible and grows over three frames.
		if (inWar) {
			g.setColor(0);
			g.fillRect(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight, Stage.getWidth(), showSimpleHeight);
		} else {
			if (visible) {
				if (showSimpleCount < showSimpleChatLine) {
					showSimpleCount++;
				}
				// Height grows linearly: count 1, 2, 3 gives one third, two thirds, then all of
				// WORLD_SHOW_MAX_HEIGHT (integer division).
				showSimpleHeight = showSimpleCount * WORLD_SHOW_MAX_HEIGHT / showSimpleChatLine;
				Resources.drawBlock(g, 0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight, Stage.getWidth(),
						showSimpleChatTopH, "back_l");
				// The body panel below the tab bar is drawn only once the height exceeds the bar
				// itself.
				if (showSimpleHeight > showSimpleChatTopH) {
					int y = Stage.getHeight() - Stage.softKeyH - showSimpleHeight;
					Resources.drawBlock(g, 0, y + showSimpleChatTopH, Stage.getWidth(), showSimpleHeight
							- showSimpleChatTopH, "back_l");
				}
			}
		}
		loadIndex++;
		// 分割线
		int y = 0;
		g.setColor(0xde841d);
		// Each beveled separator is drawn as two segments with a gap under the selected tab: the
		// left part ends at the selected tab's left edge and the right part starts at the next
		// tab's left edge.
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH, Stage.getWidth()
				- (chatNum - simpleChannelIndex) * perChannelW - channelToRight + 1, Stage.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH);
		g.drawLine(Stage.getWidth() - (chatNum - simpleChannelIndex - 1) * perChannelW - channelToRight + 1, Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH, Stage.getWidth(), Stage.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH);
		g.setColor(0x410200);
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH - 1, Stage.getWidth()
				- (chatNum - simpleChannelIndex) * perChannelW - channelToRight, Stage.getHeight() - Stage.softKeyH
				- showSimpleHeight + showSimpleChatTopH - 1);
		g.drawLine(Stage.getWidth() - (chatNum - simpleChannelIndex - 1) * perChannelW - channelToRight + 2, Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH - 1, Stage.getWidth(), Stage.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH - 1);
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH + 1, Stage.getWidth()
				- (chatNum - simpleChannelIndex) * perChannelW - channelToRight + 2, Stage.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH + 1);
		g.drawLine(Stage.getWidth() - (chatNum - simpleChannelIndex - 1) * perChannelW - channelToRight, Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH + 1, Stage.getWidth(), Stage.getHeight()
				- Stage.softKeyH - showSimpleHeight + showSimpleChatTopH + 1);

		// 画频道
		for (int i = 0; i < chatNum; i++) {
			// Tab i's left divider gets the highlight colours when it is the selected tab's left
			// or right edge (the next tab's left edge); all others are grey.
			if (i == simpleChannelIndex || i == simpleChannelIndex + 1) {
				g.setColor(0xde841d);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight + 1, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight + 1, Stage.getHeight() - Stage.softKeyH - showSimpleHeight
						+ showSimpleChatTopH - 1);
				g.setColor(0x410200);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH
						- 1);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight + 2, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight + 2, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH
						- 1);
			} else {
				g.setColor(0xcccccc);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight + 1, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight + 1, Stage.getHeight() - Stage.softKeyH - showSimpleHeight
						+ showSimpleChatTopH - 1);
				g.setColor(0);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH
						- 1);
				g.drawLine(Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight + 2, Stage.getHeight()
						- Stage.softKeyH - showSimpleHeight, Stage.getWidth() - (chatNum - i) * perChannelW
						- channelToRight + 2, Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH
						- 1);
			}

		}

		// The alternate header image is used only when the map id is one of these ids and
		// GameLogic.currentHuoDong holds an entry under that same id as a string.
		if ((WorldStage.map.getId() == 29 
				&& GameLogic.currentHuoDong.get(String.valueOf(29)) != null)
				|| (WorldStage.map.getId() == 37 
				&& GameLogic.currentHuoDong.get(String.valueOf(37)) != null)
				|| (WorldStage.map.getId() == 38 
				&& GameLogic.currentHuoDong.get(String.valueOf(38)) != null)
				|| (WorldStage.map.getId() == 25 
				&& GameLogic.currentHuoDong.get(String.valueOf(25)) != null)
				|| (WorldStage.map.getId() == 73 
				&& GameLogic.currentHuoDong.get(String.valueOf(73)) != null)) {
			g.drawImage(Resources.getStageTempImage("r/chat_t1.hf", true), 4, Stage.getHeight() - Stage.softKeyH
					- showSimpleHeight + (showSimpleChatTopH - (channelH - 1)) / 2, 20);
		} else {
			g.drawImage(Resources.getStageTempImage("r/chat_t.hf", true), 4, Stage.getHeight() - Stage.softKeyH
					- showSimpleHeight + (showSimpleChatTopH - (channelH - 1)) / 2, 20);
		}
		// 画频道标签
		for (int i = 0; i < chatNum; i++) {
			// The extra out-of-war tab uses channelImage from x = channelW * 14 to the end, past
			// the seven channels with two frames each.
			if (!inWar && (i == chatNum - 1)) {
				g.drawRegion(Stage.channelImage, channelW * 14, 0, Stage.channelImage.getWidth() - channelW * 14,
						channelH, 0, Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight + 4, (showSimpleChatTopH - (channelH - 1)) / 2 + Stage.getHeight()
								- Stage.softKeyH - showSimpleHeight, 20);
				continue;
			}
			// Frame = channel id * 2 + state, so channel 3 selected takes frame 7; unread tabs
			// alternate between the channel's two frames.
			if (channelState[chatGroup[i]] < 2) {
				g.drawRegion(Stage.channelImage, channelW * chatGroup[i] * 2 + channelState[chatGroup[i]] * channelW, 0,
						channelW, channelH, 0, Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight
								+ Stage.rowDh, (showSimpleChatTopH - (channelH - 1)) / 2 + Stage.getHeight() - Stage.softKeyH
								- showSimpleHeight, 20);
			} else {
				g.drawRegion(Stage.channelImage, channelW * chatGroup[i] * 2 + (loadIndex / 3) % 2 * channelW, 0,
						channelW, channelH, 0, Stage.getWidth() - (chatNum - i) * perChannelW - channelToRight
								+ Stage.rowDh, (showSimpleChatTopH - (channelH - 1)) / 2 + Stage.getHeight() - Stage.softKeyH
								- showSimpleHeight, 20);
			}
		}
		// 画聊天内容
		y = Stage.getHeight() - Stage.softKeyH - showSimpleHeight + showSimpleChatTopH;
		// The personal channel reads the shared per-player history for the current key instead of
		// the local buffer.
		if (chatGroup[simpleChannelIndex] == SimpleChatAlert.WAR_PERSONAL && key != null) {
			Vector privateV = (Vector) GameLogic.personalChatTable.get(key);
			if (privateV != null) {
				for (int j = 0; j < privateV.size(); j++) {
					ListUnit lu = (ListUnit) privateV.elementAt(j);
					Paragraph p = lu.getParagraph();
					p.itemPaint(g, 2, y, false);
					y += p.getItemHeight();
					// Painting stops after the first paragraph that crosses the soft-key area;
					// that paragraph is still drawn.
					if (y > Stage.getHeight() - Stage.softKeyH) {
						break;
					}
				}
			}
		} else {
			// Channel 1 shows a fixed GameLogic paragraph instead of history while
			// GameLogic.mySect is null.
			if (GameLogic.mySect == null && chatGroup[simpleChannelIndex] == 1) {
				GameLogic.noSectChatP.itemPaint(g, 2, y, false);
			} else {
				for (int j = 0; j < simpleChat[chatGroup[simpleChannelIndex]].size(); j++) {
					Paragraph p = (Paragraph) simpleChat[chatGroup[simpleChannelIndex]].elementAt(j);
					p.itemPaint(g, 2, y, false);
					y += p.getItemHeight();
					if (y > Stage.getHeight() - Stage.softKeyH) {
						break;
					}
				}
			}
		}
		// 分割线
		g.setColor(0x651a01);
		// Four-line border, 4 px above the strip's top edge, drawn last so it lies over everything
		// else.
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight - 4 + 0, Stage.getWidth(), Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight - 4 + 0);
		g.setColor(0xfffda0);
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight - 4 + 1, Stage.getWidth(), Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight - 4 + 1);
		g.setColor(0xf4761c);
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight - 4 + 2, Stage.getWidth(), Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight - 4 + 2);
		g.setColor(0x651a01);
		g.drawLine(0, Stage.getHeight() - Stage.softKeyH - showSimpleHeight - 4 + 3, Stage.getWidth(), Stage
				.getHeight()
				- Stage.softKeyH - showSimpleHeight - 4 + 3);
	}

	public void keyPressed(int keyCode, int Action) {
		// Only the key code 106 or '#' acts; other keys and Action are ignored.
		if ((keyCode == 106) || (keyCode == '#')) {
			// In war the selection cycles through the tabs and wraps to 0.
			if (inWar) {
				channelState[chatGroup[simpleChannelIndex]] = 0;
				simpleChannelIndex++;
				if (simpleChannelIndex > chatGroup.length - 1) {
					simpleChannelIndex = 0;
				}
				channelState[chatGroup[simpleChannelIndex]] = 1;
			} else {
				// Out of war the first press opens the strip; later presses move the selection,
				// and stepping past the last channel closes the strip with channel 0 selected.
				if (visible) {
					channelState[chatGroup[simpleChannelIndex]] = 0;
					simpleChannelIndex++;
					if (simpleChannelIndex > chatGroup.length - 1) {
						simpleChannelIndex = 0;
						setVisible(false);
					}
					channelState[chatGroup[simpleChannelIndex]] = 1;
				} else {
					setVisible(true);
				}
			}
		}
	}
}
