/*
 * Runs a screen with two grids for trading, storage boxes and cortege storage. The upper grid
 * holds a shop or warehouse list that comes from the server. The lower grid holds the player's own
 * goods, armor or cortege sprites, copied from GameLogic and WorldStage. The constructor picks a
 * mode from objectType, fills the lower list, lays out both grids with initPosition, and can ask
 * the server for the upper list. doEvent later takes server replies, replaces or patches showList,
 * and runs the layout again. Keys and taps move one shared focus (currentRectIndex plus a
 * selectIndex and startRow per grid), which painting, the float window and the soft-key labels all
 * read.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;

/**
 * 买卖、储物箱和副将存储界面，上面的格子是商店或仓库，下面的格子是自己的物品或副将
 */
public class BusinessStage extends RectBaseStage implements AlertSoftKeyListener {

	// 买卖
	public static final int MEDICINE = 1;// 药品
	/**
	 * Trade modes are below 10. objectType / 10 gives 0 for trade, 1 for storage and 2 for cortege
	 * storage, and that quotient picks the title from topStrG and the layout.
	 */
	public static final int ARMING = 4;// 装备
	public static final int PAY_FOR = 3;// 宝物
	public static final int OTHER = 5;// 杂物

	// 仓库
	public static final int STORE_ARMING = 11;// 装备仓库
	/**
	 * Each _HOME variant sends 2 instead of 1 as the location field in its extract request.
	 */
	public static final int STORE_ARMING_HOME = 12;// 家中装备仓库
	public static final int STORE_OTHER = 13;// 杂物仓库
	public static final int STORE_OTHER_HOME = 14;// 家中杂物仓库
	// 副将
	public static final int STORE_CORTEGE = 21;// 副将
	public static final int STORE_CORTEGE_HOME = 22;// 家中副将

	/**
	 * Titles indexed by objectType / 10, so every mode value must stay below 30.
	 */
	private static final String[] topStrG = new String[] { "买卖", "储物箱",
			"副将存储" };
	/**
	 * Horizontal offset of each grid. It is reset to 2 before columns are counted, then replaced
	 * by the value that centers the columns.
	 */
	private int rectLeftDX[];

	// 格子的顶部到边的距离
	private int rectTopDY = 3;
	// 两个方格之间间距
	private int sp = 2;
	// 拖动时累计的纵向距离
	private int pointDy[] = new int[2];

	// 两个格子中显示的列表
	private HashList showList[];

	// 出战中的副将数量
	private int warNum;

	// 当前选中的格子 0是商店或仓库，1是自己的物品或副将
	private int currentRectIndex;

	// 每个格子的高度
	private int[] rectTotalH;

	// 每个格子中选中的元素
	private int[] selectIndex;
	// 显示开始行
	private int startRow[];

	// 每行多少个显示格
	private int rectColumnNum[];
	// 每一页显示多少行
	private int rectRowNum[];
	// 一共多少行
	private int totalRowNum[];
	// 是否需要滚动条
	private boolean isScroll[];

	/**
	 * objectType is the mode. listType is the server list code, and 0 means no list is requested.
	 * rectType is the cell style passed to paintRect: 1 for armor modes, 2 for cortege modes, 0
	 * otherwise.
	 */
	private int objectType;
	private int listType;
	private int rectType;
	/**
	 * Loaded only in cortege modes; every read of it is behind a cortege-mode test.
	 */
	private Image fightSignImg;

	/**
	 * Passes listType 0, so no list request is sent and the upper grid stays empty until a doEvent
	 * reply fills it.
	 */
	public BusinessStage(Stage perStage, int objectType) {
		this(perStage, objectType, 0);

	}

	public BusinessStage(Stage perStage, int objectType, int listType) {
		// Cortege modes use 26×zoom cells with 8×zoom gaps. Other modes use the base icon sizes
		// and gaps.
		super(perStage, topStrG[objectType / 10], objectType / 10 == 2 ? 26
				* MyLayer.getZoom()
				: iconRectEdgeWidth, objectType / 10 == 2 ? 26
				* MyLayer.getZoom()
				: iconRectEdgeHeight, objectType / 10 == 2 ? 8
				* MyLayer.getZoom()
				: iconRectBlankW, objectType / 10 == 2 ? 8
				* MyLayer.getZoom()
				: iconRectBlankH);

		this.objectType = objectType;
		this.listType = listType;
		switch (objectType) {
		case ARMING:
		case STORE_ARMING:
		case STORE_ARMING_HOME:
			rectType = 1;
			break;
		case STORE_CORTEGE:
		case STORE_CORTEGE_HOME:
			rectType = 2;
			break;
		default:
			rectType = 0;
			break;
		}
		super.setRightKeyName("返回");
		super.setLayout(16);

		if (objectType / 10 == 2) {
			// In cortege modes packageInfoH becomes the height of the fight-sign image, so the gap
			// between the two grids fits that marker.
			fightSignImg = Resources.getStageTempImage("r/t2.hf", true);
			super.packageInfoH = fightSignImg.getHeight();
		}
		// 记录格子到左边多远
		this.rectLeftDX = new int[2];

		showList = new HashList[2];
		showList[0] = new HashList(4, 4);
		showList[1] = new HashList(4, 4);

		selectIndex = new int[2];
		startRow = new int[2];
		rectColumnNum = new int[2];
		rectRowNum = new int[2];
		totalRowNum = new int[2];
		isScroll = new boolean[2];

		rectTotalH = new int[2];
		// The request only starts a wait; the list arrives later through doEvent, so the upper
		// grid is laid out empty first.
		if (listType != 0) {
			this.getList();
		}
		// Order matters. initObjectList fills the lower list, initPosition needs both list sizes
		// to count rows, and initFloatWindows and changeKey read that layout and the focused item.
		initObjectList();

		initPosition();
		initFloatWindows();
		changeKey();

	}

	// 向服务器请求上面格子的列表
	private void getList() {
		// Shows a waiting alert whose text depends on the list code (treasure, medicine or
		// sundries), then sends code 50000 with listType as the payload. Any code not listed shows
		// the weapon-list text.
		switch (listType) {
		case 600:
			canvasControlListener.showAlert(new Alert("获取宝物列表", 1,
					this));
			break;
		case 611:
		case 612:
			canvasControlListener.showAlert(new Alert("获取药品列表", 1,
					this));
			break;
		case 615:
			canvasControlListener.showAlert(new Alert("获取杂物列表", 1,
					this));
			break;
		default:
			canvasControlListener.showAlert(new Alert("获取武器列表", 1,
					this));
			break;
		}
		GameLogic.getRequestListener().sendContent(50000,
				String.valueOf(listType));
	}

	// 填充下面格子中自己的物品或副将
	private void initObjectList() {
		// Starts from a new list each time, so rebuilding after a server event drops entries that
		// are gone.
		this.showList[1] = new HashList(4, 4);
		// Armor trade copies every armor entry and keeps its GameLogic key.
		if (objectType == ARMING) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				showList[1].add(GameLogic.myArmingObject.elementKeyAt(i),
						GameLogic.myArmingObject.elementAt(i));
			}
			return;

		} else if (objectType == STORE_ARMING
				|| objectType == STORE_ARMING_HOME) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG command = (ObjectSG) GameLogic.myArmingObject
						.elementAt(i);
				// 类型9只显示没有穿在身上的
				if (command.getType() != 9
						|| GameLogic.isNotOnBody(command.getId())) {
					showList[1].add(GameLogic.myArmingObject.elementKeyAt(i),
							GameLogic.myArmingObject.elementAt(i));
				}
			}
			return;

		} else if (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME) {
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				showList[1].add(GameLogic.myObjectSG.elementKeyAt(i),
						GameLogic.myObjectSG.elementAt(i));
			}
			return;
		} else if (objectType == STORE_CORTEGE
				|| objectType == STORE_CORTEGE_HOME) {
			// 先放出战中的副将
			for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
				if (WorldStage.getMySprite().getCortegeSprite()[i] != null) {
					showList[1].add(String.valueOf(WorldStage.getMySprite()
							.getCortegeSprite()[i].getId()),
							WorldStage.getMySprite().getCortegeSprite()[i]);
				}
			}
			// warNum counts the fighting cortege at the front of the list. initMenu, paintSolid
			// and menuButtonAction treat lower indexes below warNum as fighting, so this
			// front-first order must be kept.
			warNum = showList[1].size();

			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				Object obj = GameLogic.myCortegeSpriteTable.elementAt(i);
				// Skips entries already added as fighting, so a fighting cortege appears only
				// once.
				if (showList[1].contains(obj)) {
					continue;
				}
				showList[1].add(GameLogic.myCortegeSpriteTable.elementKeyAt(i),
						obj);
			}
			// Only the lower grid is laid out again. Its one-row, five-column shape comes from
			// initPosition().
			initPosition(1);
			return;

		} else {
			// Trade modes filter the general goods by type: 1–3 for medicine, 7 for treasure, 4–6
			// for sundries. These keys are the id string, unlike the branches above, which reuse
			// GameLogic keys.
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				ObjectSG command = (ObjectSG) GameLogic.myObjectSG
						.elementAt(i);
				if (objectType == MEDICINE) {
					if (command.getType() == 2
							|| command.getType() == 1
							|| command.getType() == 3) {
						showList[1].add(String.valueOf(command.getId()),
								command);
					}
				} else if (objectType == PAY_FOR) {
					if (command.getType() == 7) {
						showList[1].add(String.valueOf(command.getId()),
								command);
					}
				} else if (objectType == OTHER) {
					if (command.getType() == 4
							|| command.getType() == 5
							|| command.getType() == 6) {
						showList[1].add(String.valueOf(command.getId()),
								command);
					}
				}
			}
		}

	}

	/**
	 * Computes rows, columns, margins and scroll state for both grids from the solid area and the
	 * current lists. It overwrites the shared rectTopDY field, so each later call starts from the
	 * value left by the previous one.
	 */
	private void initPosition() {
		this.rectLeftDX[0] = 2;
		this.rectLeftDX[1] = 2;
		if (objectType / 10 == 2) { // 副将：下面的格子只有一行
			int totalH = super.getSolidHeight() - sp - packageInfoH;
			// Counts how many cell rows fit, leaving four rectTopDY margins. For example, totalH
			// 200, rectTopDY 3, 26-pixel cells and 8-pixel gaps give (200 − 12 + 8) / 34 = 5.
			int fullRowNum = (totalH - rectTopDY * 4 + rectBlankH)
					/ (rectEdgeHeight + rectBlankH);
			// Spreads the spare height over four margins. With the numbers above, (200 − 170 + 16)
			// / 4 = 11.
			rectTopDY = (totalH - (rectEdgeHeight + rectBlankH) * fullRowNum + rectBlankH * 2) / 4;
			rectColumnNum[1] = 5;
			rectRowNum[1] = 1;
			totalRowNum[1] = 1;
			// The upper grid takes the rows left after the one lower row; 5 rows that fit give 4
			// upper rows.
			rectRowNum[0] = fullRowNum - rectRowNum[1];

			// A grid's height is rows × pitch, minus the trailing gap, plus top and bottom
			// margins. With 4 rows of pitch 34 and rectTopDY 11, that is 136 − 8 + 22 = 150.
			rectTotalH[0] = (rectEdgeHeight + rectBlankH) * rectRowNum[0]
					- rectBlankH + rectTopDY * 2;
			rectTotalH[1] = (rectEdgeHeight + rectBlankH) * rectRowNum[1]
					- rectBlankH + rectTopDY * 2;
			// Centers the five lower cells. It halves the width left over after the columns, with
			// the last gap added back and adjusted by 3 and rowNumW like the other centering
			// formulas.
			this.rectLeftDX[1] = (super.getSolidWidth() - (rectEdgeWidth + rectBlankW) * rectColumnNum[1]
					+ rectBlankW - 3 + rowNumW)
					/ 2;
		} else {
			// 两个格子的总高度
			rectTotalH[0] = rectTotalH[1] = (super.getSolidHeight() - sp - packageInfoH) / 2;
			// 第一个格子每列多少个Icon
			rectRowNum[0] = (rectTotalH[0] - rectTopDY * 2 + rectBlankH)
					/ (rectEdgeHeight + rectBlankH);
			// 第二个格子每列多少个Icon
			rectRowNum[1] = (rectTotalH[1] - rectTopDY * 2 + rectBlankH)
					/ (rectEdgeHeight + rectBlankH);
			// 计算两个格子每行Icon的个数
			for (int i = 0; i < 2; i++) {
				// Centers the rows vertically. Both grids share this field, and here they have
				// equal heights and row counts, so the second pass gives the same value.
				rectTopDY = (rectTotalH[i] - (rectEdgeHeight + rectBlankH)
						* rectRowNum[i] + rectBlankH) / 2;
				// Fits as many cells as the width allows after the 2-pixel side margins, 3 pixels
				// for the scroll bar, and rowNumW.
				rectColumnNum[i] = (super.getSolidWidth() - rectLeftDX[i] * 2
						- 3 - rowNumW + rectBlankW)
						/ (rectEdgeWidth + rectBlankW);
				this.rectLeftDX[i] = (super.getSolidWidth()
						- (rectEdgeWidth + rectBlankW) * rectColumnNum[i]
						+ rectBlankW - 3 + rowNumW)
						/ 2;

				// Ceiling division: 9 items in 4 columns give 3 rows, and 8 give 2.
				totalRowNum[i] = showList[i].size() % rectColumnNum[i] == 0 ? showList[i]
						.size() / rectColumnNum[i]
						: showList[i].size() / rectColumnNum[i] + 1;
				// 如果需要滚动
				if (totalRowNum[i] > rectRowNum[i]) {
					this.isScroll[i] = true;
				} else {
					totalRowNum[i] = rectRowNum[i];
					this.isScroll[i] = false;
				}
			}
		}

	}

	/**
	 * Lays out one grid again after its list changes. Only the upper grid counts its columns
	 * again; the lower grid keeps its earlier count. Vertical values are left alone.
	 */
	private void initPosition(int index) {
		this.rectLeftDX[index] = 2;
		if (index == 0) {
			rectColumnNum[index] = (super.getSolidWidth()
					- rectLeftDX[index] * 2 + rectBlankW - 3 - rowNumW)
					/ (rectEdgeWidth + rectBlankW);
		}

		this.rectLeftDX[index] = (super.getSolidWidth()
				- (rectEdgeWidth + rectBlankW) * rectColumnNum[index]
				+ rectBlankW - 3 + rowNumW)
				/ 2;

		if (index == 0) {
			totalRowNum[index] = showList[index].size() % rectColumnNum[index] == 0 ? showList[index]
					.size() / rectColumnNum[index]
					: showList[index].size() / rectColumnNum[index] + 1;
		} else {
			// The lower grid never scrolls here because its total rows are forced to its visible
			// rows.
			totalRowNum[index] = rectRowNum[index];
		}
		if (totalRowNum[index] > rectRowNum[index]) {
			this.isScroll[index] = true;
		} else {
			totalRowNum[index] = rectRowNum[index];
			this.isScroll[index] = false;
		}

	}

	@Override
	public void paintSolid(Graphics g) {
		// Cortege modes (objectType > 20) place the lower grid below the upper grid's height plus
		// the fight-sign height, and always use cell style 2. Other modes offset by rectTotalH[i]
		// plus 3, and add packageInfoH for the lower grid. Scroll bars sit 6 pixels from the right
		// edge.
		for (int i = 0; i < 2; i++) {
			if (objectType > 20) {
				paintRect(g, rectLeftDX[i] + 0, rectTopDY + (i == 1 ? rectTotalH[0] + fightSignImg.getHeight() : 0),
						this.currentRectIndex == i, startRow[i], selectIndex[i], showList[i], rectRowNum[i], rectColumnNum[i], 2);
				// 画滚动条
				this.paintScroll(g, isScroll[i], super.getSolidWidth() - 3 - 3, // 坐标
						rectTopDY + (i == 1 ? rectTotalH[0] + fightSignImg.getHeight() : 0), (rectEdgeHeight + rectBlankH) * rectRowNum[i], totalRowNum[i], rectRowNum[i], startRow[i]);
			} else {
				paintRect(g, rectLeftDX[i] + 0, rectTopDY + rectTotalH[i] * i + 3 + (i == 1 ? packageInfoH : 0),
						currentRectIndex == i, startRow[i], selectIndex[i], showList[i], rectRowNum[i], rectColumnNum[i], rectType);
				// 画滚动条
				this.paintScroll(g, isScroll[i], super.getSolidWidth() - 3 - 3, // 坐标
						rectTopDY + rectTotalH[i] * i + 1 + (i == 1 ? packageInfoH : 0), (rectEdgeHeight + rectBlankH) * rectRowNum[i], totalRowNum[i],
						rectRowNum[i], startRow[i]);
			}
		}
		
		// Marks the first warNum cells of the lower grid, which hold the fighting cortege. Each
		// image is centered on its column and drawn 4 pixels above the bottom of the upper grid's
		// band.
		if(objectType/10 == 2) { // 在出战副将的格子上画出战标记
			for (int i = 0; i < warNum; i++) {
				if(i < warNum) {
					g.drawImage(fightSignImg, rectLeftDX[1] + (rectEdgeWidth + rectBlankW) * i +rectEdgeWidth / 2, rectTopDY + rectTotalH[0] - 4, Graphics.TOP | Graphics.HCENTER);
				}
			}
		} else {
			// Other modes call paintMyBag at the bottom edge of the upper grid, in the strip
			// packageInfoH reserves.
			super.paintMyBag(g, 8, rectTopDY + rectTotalH[0]);
		}

		this.paintFloatWindows(g);

	}

	// 换按键
	private void changeKey() {
		// Labels follow the focused grid and mode, and an empty cell clears both. The upper grid
		// gets extract in storage modes or buy in trade. The lower grid gets store when objectType
		// is above 10; otherwise it gets sell only when the item can be sold.
		if (getCurrentObject() == null) {
			super.setMiddleKeyName(null);
			super.setLeftKeyName(null);
		} else {
			if (currentRectIndex == 0) {
				if (objectType > 10) {
					super.setLeftKeyName("提取");
				} else {
					super.setLeftKeyName("购买");
				}
				if (objectType > 20) {
					super.setMiddleKeyName("操作");
				} else {
					super.setMiddleKeyName("详情");
				}
			} else if (currentRectIndex == 1) {
				if (objectType > 10) {
					super.setLeftKeyName("存储");
				} else if (objectType > 20) {
					super.setLeftKeyName("留守");
				} else {
					if (getCurrentObjectSG().getType() == 5
							|| getCurrentObjectSG().getType() == 6
							|| checkCanSell()) {
						super.setLeftKeyName("出售");
					} else {
						super.setLeftKeyName(null);
					}

				}
				if (objectType > 20) {
					super.setMiddleKeyName("操作");
				} else {
					super.setMiddleKeyName("详情");
				}
			}
		}

	}

	/**
	 * Builds the middle menu for cortege modes. In the lower grid, indexes below warNum are
	 * fighting, so they get rest instead of fight and no dismiss. The label strings must match
	 * menuButtonAction exactly.
	 */
	protected void initMenu() {
		if (getCurrentObject() == null) {
			return;
		}
		String[] tabMidMenu = null;
		if (this.currentRectIndex == 0) {

			tabMidMenu = new String[] { "提取", "详情", "解雇" };

		} else if (this.currentRectIndex == 1) {
			if (selectIndex[currentRectIndex] < warNum) {
				tabMidMenu = new String[] { "留守", "休息", "详情" };
			} else {
				tabMidMenu = new String[] { "留守", "出战", "详情", "解雇" };
			}

		}
		super.appendMidMenu(tabMidMenu);
	}

	// 浮动窗口
	private void initFloatWindows() {
		// No window is built when the focus is on a padded cell past the end of the list.
		if (selectIndex[currentRectIndex] <= showList[currentRectIndex].size() - 1) {
			String floatMsg = null;

			if (objectType > 20) {
				floatMsg = getCurrentCortegeSI((CortegeSprite) getCurrentObject());
			} else if (objectType > 10) {
				// In storage modes, upper-grid items whose details are not fetched show only their
				// name, plus the description for the listed types. Fetched items, and items in the
				// lower grid, get text built by GameInfo.
				if (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME) {
					if (currentRectIndex == 0
						&& !getCurrentObjectSG().isHasDetail()) {
						if (getCurrentObjectSG().getType() == 1
								|| getCurrentObjectSG().getType() == 2
								|| getCurrentObjectSG().getType() == 3) {
								floatMsg = getCurrentObjectSG().getName()
								+ StringUtils.strret
								+ getCurrentObjectSG().getDesc();
							} else {
								floatMsg = getCurrentObjectSG().getName();
							}
					} else {
						floatMsg = GameInfo
							.getCurrentGoodsSimpleSI(getCurrentObjectSG());
					}
				} else if (objectType == STORE_ARMING
						|| objectType == STORE_ARMING_HOME) {
					if (currentRectIndex == 0
							&& !getCurrentObjectSG().isHasDetail()) {
						if (getCurrentObjectSG().getType() == 9
								|| getCurrentObjectSG().getType() == 6) {

							floatMsg = getCurrentObjectSG().getName()
									+ StringUtils.strret
									+ getCurrentObjectSG().getDesc();
						} else {
							floatMsg = getCurrentObjectSG().getName();
						}

					} else {
						if (getCurrentObjectSG().getType() == 9) {
							floatMsg = GameInfo
									.getCurrentArmingSimpleSI((Arming) getCurrentObjectSG());

						} else {
							floatMsg = GameInfo
									.getCurrentGoodsSimpleSI(getCurrentObjectSG());
						}
					}
				}
			} else {
				// Trade modes pass which grid is focused and whether the item can be sold, so the
				// text can differ between buying and selling.
				floatMsg = GameInfo.getCurrentObjectSGSI(getCurrentObjectSG(),
						currentRectIndex == 0, checkCanSell());
			}
			// Places the window at the focused cell. The column is selectIndex mod columns, and
			// the visible row is selectIndex / columns minus startRow. For example, index 7 with 4
			// columns and startRow 1 gives column 3, visible row 0.
			int x = rectLeftDX[currentRectIndex]
					+ (rectEdgeWidth + rectBlankW)
					* (selectIndex[currentRectIndex] % rectColumnNum[currentRectIndex]);
			int y = rectTopDY + rectTotalH[currentRectIndex]
					* currentRectIndex + (currentRectIndex == 1 ? packageInfoH : 0)
					+ (rectEdgeHeight + rectBlankH) * (selectIndex[currentRectIndex] / rectColumnNum[currentRectIndex] - startRow[currentRectIndex]);
			// Cortege modes use the same vertical stacking as paintSolid: the upper height plus
			// the fight-sign height.
			if (objectType > 20) {
				y = rectTopDY + (currentRectIndex == 1 ? rectTotalH[0] + fightSignImg.getHeight() : 0)
						+ (rectEdgeHeight + rectBlankH) * (selectIndex[currentRectIndex] / rectColumnNum[currentRectIndex] - startRow[currentRectIndex]);
			}
			super.initFloatWindows(floatMsg, x, y);
		}

	}

	/**
	 * Builds the cortege float text: name, then the sort label, a line break, and role type and
	 * level inside [l]...[/l] tags.
	 */
	private String getCurrentCortegeSI(CortegeSprite cortegeSprite) {
		StringBuffer sb = new StringBuffer();
		sb.append(cortegeSprite.getName());
		sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
		sb.append(StringUtils.strret);
		sb.append(" [l]" + cortegeSprite.getRoletype() + ","
				+ cortegeSprite.getLvl() + ",[/l]");
		return sb.toString();
	}

	/**
	 * Types 5 and 6 can always be sold. In medicine mode, other goods can be sold only when the
	 * upper list has a key equal to the item's id string. Other trade modes allow only types 5 and
	 * 6.
	 */
	private boolean checkCanSell() {
		boolean ret = false;
		if ((getCurrentObjectSG().getType() == 5)
				|| (getCurrentObjectSG().getType() == 6)) {
			ret = true;
		}
		else if (objectType == MEDICINE) {
			ret = showList[0].containsKey(String.valueOf(getCurrentObjectSG()
					.getId()));
		}
		return ret;
	}

	// 当前选中的位置没有物品时返回true
	@Override
	public boolean getNoShow() {
		return selectIndex[currentRectIndex] > showList[currentRectIndex]
				.size() - 1;
	}

	private ObjectSG getCurrentObjectSG() {
		// Meant for goods modes, where the lists hold ObjectSG values. Cortege modes hold
		// CortegeSprite instead.
		return getCurrentObject() == null ? null : (ObjectSG) getCurrentObject();
	}

	// 得到当前所指向的物品
	private Object getCurrentObject() {
		// A padded cell past the list's end yields null. changeKey, initMenu and the action
		// handlers check this first.
		return selectIndex[currentRectIndex] > showList[currentRectIndex]
				.size() - 1 ? null : showList[currentRectIndex]
				.elementAt(selectIndex[currentRectIndex]);
	}

	@Override
	public void StageRun(int keyState) {
		// The base stage runs first, and focus moves only while no menu is open.
		super.StageRun(keyState);
		// 怎么移动
		if (!super.isShowMenu()) {
			moveFocus(keyState);
		}
	}

	private void moveFocus(int keyState) {

		// Bit 4 moves one cell back, 0x20 one cell forward, 2 one row up and 0x40 one row down.
		// Going past either end of a grid undoes the move and jumps to the other grid's first
		// cell, with its scroll reset.
		if ((keyState & 4) != 0) {
			selectIndex[currentRectIndex]--;
			if (selectIndex[currentRectIndex] < 0) {
				selectIndex[currentRectIndex]++;
				currentRectIndex = currentRectIndex == 0 ? 1 : 0;
				selectIndex[currentRectIndex] = 0;
				startRow[currentRectIndex] = 0;
			} else {
				checkShowRect();
			}

			initFloatWindows();
			changeKey();
		}
		if ((keyState & 0x20) != 0) {
			selectIndex[currentRectIndex]++;

			// The end bound is totalRowNum × columns − 1, so padded empty cells can take focus.
			// With 4 columns and 2 padded rows the bound is 7.
			if (selectIndex[currentRectIndex] > totalRowNum[currentRectIndex]
					* rectColumnNum[currentRectIndex] - 1) {
				selectIndex[currentRectIndex]--;
				currentRectIndex = currentRectIndex == 0 ? 1 : 0;
				selectIndex[currentRectIndex] = 0;
				startRow[currentRectIndex] = 0;
			} else {
				checkShowRect();
			}
			initFloatWindows();
			changeKey();
		}
		if ((keyState & 2) != 0) {
			// Moves up a whole row. From index 2 with 4 columns this gives −2, which undoes the
			// move and switches grids.
			selectIndex[currentRectIndex] -= rectColumnNum[currentRectIndex];
			if (selectIndex[currentRectIndex] < 0) {
				selectIndex[currentRectIndex] += rectColumnNum[currentRectIndex];

				currentRectIndex = currentRectIndex == 0 ? 1 : 0;
				selectIndex[currentRectIndex] = 0;
				startRow[currentRectIndex] = 0;
			} else {
				checkShowRect();
			}
			initFloatWindows();
			changeKey();

		}
		if ((keyState & 0x40) != 0) {
			selectIndex[currentRectIndex] += rectColumnNum[currentRectIndex];

			// For example, with 4 columns and bound 7, index 5 + 4 = 9 is past the bound, so the
			// index goes back to 5 and the other grid is focused.
			if (selectIndex[currentRectIndex] > totalRowNum[currentRectIndex]
					* rectColumnNum[currentRectIndex] - 1) {
				selectIndex[currentRectIndex] -= rectColumnNum[currentRectIndex];
				currentRectIndex = currentRectIndex == 0 ? 1 : 0;
				selectIndex[currentRectIndex] = 0;
				startRow[currentRectIndex] = 0;
			} else {
				checkShowRect();
			}

			initFloatWindows();
			changeKey();

		}

	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// In cortege modes the select actions (8 and 11) open the menu instead of acting, and
		// return without passing the key to the base stage.
		if (objectType / 10 == 2
				&& (keyAction == 8 || keyAction == 11)
				&& !super.isShowMenu()) {
			if (getCurrentObject() != null) {
				initMenu();
				super.activeMenu();
			}
			return;
		}
		// Select on a goods item shows its details. In the upper storage grid, items without
		// details are requested with code 811 and a category from getRequestType; the reply comes
		// back in doEvent 811. Otherwise GameInfo builds the details at once.
		if ((keyAction == 8 || keyAction == 11) && !super.isShowMenu()) {
			if (getCurrentObject() == null) {
				return;
			}

			if (objectType == STORE_ARMING || objectType == STORE_ARMING_HOME) {
				if (getCurrentObjectSG().getType() == 9) {
					if (currentRectIndex == 0
							&& !getCurrentObjectSG().isHasDetail()) {
						canvasControlListener.showAlert(new Alert("获取商品详情中",
								1, this));
						GameLogic.getRequestListener().sendContent(
								811,
								getRequestType(getCurrentObjectSG().getType())
										+ "`B1!"
										+ getCurrentObjectSG().getId());
					} else {
						canvasControlListener.showAlert(new Alert(GameInfo
								.getCurrentArmingDetail((Arming) getCurrentObjectSG()),
								11, this));
					}
				} else {
					if (currentRectIndex == 0
							&& !getCurrentObjectSG().isHasDetail()) {
						canvasControlListener.showAlert(new Alert("获取商品详情中",
								1, this));
						GameLogic.getRequestListener().sendContent(
								811,
								getRequestType(getCurrentObjectSG().getType())
										+ "`B1!"
										+ getCurrentObjectSG().getId());
					} else {
						canvasControlListener.showAlert(new Alert(GameInfo
								.getCurrentGoodsDetailSI(getCurrentObjectSG(), false),
								11, this));
					}

				}

			} else if (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME) {
				if (currentRectIndex == 0 && !getCurrentObjectSG().isHasDetail()) {
					canvasControlListener.showAlert(new Alert("获取商品详情中", 1, this));
					GameLogic.getRequestListener().sendContent(
							811,
							getRequestType(getCurrentObjectSG().getType()) + "`B1!"
								+ getCurrentObjectSG().getId());
				} else {
					canvasControlListener.showAlert(new Alert(
						GameInfo.getCurrentGoodsDetailSI(getCurrentObjectSG(), false),
						11, this));
				}
			} else {
				canvasControlListener.showAlert(new Alert(GameInfo
						.getCurrentObjectSGDetailSI(getCurrentObjectSG(),
								currentRectIndex == 0, checkCanSell()),
						11, this));
			}

		} else if (keyCode == this.getLeftKey()
				|| keyAction == 9) {
			if (getCurrentObject() == null) {
				return;
			}
			if (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME) {
				// A stack of exactly one is sent at once with count 1. Any other count opens
				// OpStage with the same request code and payload prefix, offering at most 50.
				int canUseNum = getCurrentObjectSG().getHasNum();
				if (canUseNum == 1) {
					if (currentRectIndex == 0) {
						canvasControlListener.showAlert(new Alert("提交提取请求中",
								1, this));
						GameLogic.getRequestListener().sendContent(
								642,
								getCurrentObjectSG().getType()
										+ "`B1!"
										+ getCurrentObjectSG().getId()
										+ "`B1!"
										+ (objectType == STORE_OTHER_HOME ? 2 : 1)
										+ "`B1!" + "1");
					} else if (currentRectIndex == 1) {
						canvasControlListener.showAlert(new Alert("提交存储请求中",
								1, this));
						GameLogic.getRequestListener().sendContent(
								641,
								getCurrentObjectSG().getType()
										+ "`B1!"
										+ getCurrentObjectSG().getId()
										+ "`B1!" + "1");

					}

				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(currentRectIndex == 0 ? "共可提取" : "共可存储");
					sb.append("[n]" + canUseNum + "[/n]");
					sb.append("个");

					String tempUrl = null;
					if (currentRectIndex == 0) {
						tempUrl = getCurrentObjectSG().getType()
								+ "`B1!"
								+ getCurrentObjectSG().getId()
								+ "`B1!"
								+ (objectType == STORE_OTHER_HOME ? 2 : 1);
					} else if (currentRectIndex == 1) {
						tempUrl = getCurrentObjectSG().getType()
								+ "`B1!"
								+ getCurrentObjectSG().getId();
					}

					Stage objectCodeStage = new OpStage(this, sb.toString(),
							"个", currentRectIndex == 0 ? 642 : 641,
							Math.min(50, canUseNum), tempUrl, 0, 0);
					canvasControlListener.setCurrentStage(objectCodeStage);

				}

			} else if (objectType == STORE_ARMING || objectType == STORE_ARMING_HOME) {
				int canUseNum = getCurrentObjectSG().getHasNum();
				// Armor tests for more than one, so a count of 0 or 1 is sent directly. Its
				// payload order is id, location, type, unlike the sundries order of type, id,
				// location.
				if (canUseNum > 1) {
					StringBuffer sb = new StringBuffer();
					sb.append(currentRectIndex == 0 ? "共可提取" : "共可存储");
					sb.append("[n]" + canUseNum + "[/n]");
					sb.append("个");

					String tempUrl = null;
					if (currentRectIndex == 0) {
						tempUrl = getCurrentObjectSG().getId()
								+ "`B1!"
								+ (objectType == STORE_ARMING_HOME ? 2 : 1)
								+ "`B1!"
								+ getCurrentObjectSG().getType();
					} else if (currentRectIndex == 1) {
						tempUrl = getCurrentObjectSG().getId()
								+ "`B1!"
								+ getCurrentObjectSG().getType();
					}

					Stage objectCodeStage = new OpStage(this, sb.toString(),
							"个", currentRectIndex == 0 ? 6407 : 6406,
							Math.min(50, canUseNum), tempUrl, 0, 0);
					canvasControlListener.setCurrentStage(objectCodeStage);
				} else if (currentRectIndex == 0) {
					canvasControlListener.showAlert(new Alert("提交提取请求中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							6407,
							getCurrentObjectSG().getId()
									+ "`B1!"
									+ (objectType == STORE_ARMING_HOME ? 2 : 1)
									+ "`B1!"
									+ getCurrentObjectSG().getType()
									+ "`B1!" + "1");
				} else if (currentRectIndex == 1) {
					canvasControlListener.showAlert(new Alert("提交存储请求中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							6406,
							getCurrentObjectSG().getId()
									+ "`B1!"
									+ getCurrentObjectSG().getType()
									+ "`B1!1");
				}

			} else if (objectType > 20) {
				// Reached by the left key in cortege modes. The upper grid sends 645 with the
				// location field; the lower grid sends 644 with just the id.
				if (currentRectIndex == 0) {
					canvasControlListener.showAlert(new Alert("提取副将中", 1, this));
					GameLogic.getRequestListener().sendContent(
							645,
							((CortegeSprite) getCurrentObject()).getId()
									+ "`B1!"
									+ (objectType == STORE_CORTEGE_HOME ? 2 : 1));
				} else if (currentRectIndex == 1) {
					canvasControlListener.showAlert(new Alert("留守副将中", 1, this));
					GameLogic.getRequestListener().sendContent(
							644,
							"" + ((CortegeSprite) getCurrentObject()).getId());
				}
			} else {
				// maxNum is how many the carried gold (price type 0) or silver (price type 1) can
				// buy, capped at 100. For example, 950 silver at price 300 gives 3. A result of 0
				// shows a not-enough alert and stops.
				if (currentRectIndex == 0) {
					StringBuffer sb = new StringBuffer();
					int maxNum = 0;
					sb.append("输入您要购买的数量");
					sb.append(StringUtils.strret);

					sb.append("(您拥有");
					if (getCurrentObjectSG().getPirceType() == 0) {
						// 按携带的金砖计算最多能买多少
						maxNum = (int) (WorldStage.getMySprite().getGold() / getCurrentObjectSG()
								.getPrice());
						maxNum = Math.min(100, maxNum);
						if (maxNum == 0) {
							canvasControlListener.showAlert(new Alert("您携带的金砖不够"
									+ "[i=3]r/z.hf[/i][n=9]"
									+ getCurrentObjectSG().getPrice()
									+ "[/n]" + "，无法购买",
									11, this));
							return;
						} else {
							sb.append("[i=3]r/z.hf[/i]");
							sb.append("[n=9]"
									+ WorldStage.getMySprite().getGold()
									+ "[/n]");

							sb.append(",可以购买");
							sb.append("[n]" + maxNum
									+ "[/n]");
							sb.append("个)");
						}
					} else if (getCurrentObjectSG().getPirceType() == 1) {
						// 装备可以用对应的物品兑换，否则按携带的银两计算
						ObjectSG command = null;
						if (objectType == ARMING) {
							// Armor below level 4 can be exchanged when myObjectSG holds an entry
							// keyed by level + 285. That exchange fixes maxNum at 1.
							if (getCurrentObjectSG().getLevel() < 4) {
								command = (ObjectSG) GameLogic.myObjectSG
										.get(String
												.valueOf(getCurrentObjectSG()
														.getLevel()
														+ 285));
							}
						}

						if (command != null) {
							maxNum = 1;
							sb.append("一个" + command.getName()
									+ "，可以兑换一件装备。)");

						} else {
							maxNum = (int) (WorldStage.getMySprite().getSilver() / getCurrentObjectSG()
									.getPrice());
							maxNum = Math.min(100, maxNum);
							if (maxNum == 0) {
								canvasControlListener.showAlert(new Alert("您携带的银两不够"
										+ "[i=3]r/y.hf[/i][n=9]"
										+ getCurrentObjectSG().getPrice()
										+ "[/n]" + "，无法购买",
										11, this));
								return;

							}

							sb.append("[i=3]r/y.hf[/i]");
							sb.append("[n=9]"
									+ WorldStage.getMySprite().getSilver()
									+ "[/n]");

							sb.append(",可以购买");
							sb.append("[n]" + maxNum
									+ "[/n]");
							sb.append("个)");

						}
					}
					// The request code depends on the mode, and the last argument is 1 for silver
					// pricing and 2 otherwise. If the price type is neither 0 nor 1, maxNum stays
					// 0.
					Stage opStage = null;
					if (objectType == PAY_FOR) {
						opStage = new OpStage(this, sb.toString(), "个",
								601, maxNum,
								String.valueOf(getCurrentObjectSG().getId()),
								getCurrentObjectSG().getPrice(),
								getCurrentObjectSG().getPirceType() == 1 ? 1 : 2);
					} else if (objectType == MEDICINE || objectType == OTHER) {
						opStage = new OpStage(this, sb.toString(), "个",
								611, maxNum,
								String.valueOf(getCurrentObjectSG().getType())
											+ "`B1!"
											+ getCurrentObjectSG().getId(),
								getCurrentObjectSG().getPrice(),
								getCurrentObjectSG().getPirceType() == 1 ? 1 : 2);
					} else if (objectType == ARMING) {
						opStage = new OpStage(this, sb.toString(), "个",
								621,
								maxNum,
								String.valueOf(getCurrentObjectSG().getId()),
								getCurrentObjectSG().getPrice(),
								getCurrentObjectSG().getPirceType() == 1 ? 1 : 2);
					}
					// 对应不同的事件
					canvasControlListener.setCurrentStage(opStage);

				} else if (currentRectIndex == 1) {
					// Type 6 always asks to confirm selling one, through alert type 19. Type 5 and
					// other sellable goods confirm when only one is held; otherwise OpStage opens,
					// capped at 100. The category sent is 2 for type 5 and 3 for the rest,
					// matching alertSoftKeyAction.
					if (getCurrentObjectSG().getType() == 6) {
						canvasControlListener.showAlert(new Alert("确定出售？",
								19, this));
					} else if (getCurrentObjectSG().getType() == 5) {
						if (getCurrentObjectSG().getHasNum() == 1) {
							canvasControlListener.showAlert(new Alert("确定出售？",
									19, this));
						} else {
							StringBuffer sb = new StringBuffer();
							sb.append("输入您要出售的数量(您共有");
							sb.append("[n]"
									+ getCurrentObjectSG().getHasNum()
									+ "[/n]");
							sb.append("个)");

							// 最多一次出售100个
							Stage opStage = new OpStage(this,
									sb.toString(),
									"个",
									612,
									Math.min(getCurrentObjectSG().getHasNum(),
											100), "2"
											+ "`B1!"
											+ getCurrentObjectSG().getId(), 0, 0);
							canvasControlListener.setCurrentStage(opStage);
						}

					} else if (checkCanSell()) {
						if (getCurrentObjectSG().getHasNum() == 1) {
							canvasControlListener.showAlert(new Alert("确定出售？",
									19, this));
						} else {
							StringBuffer sb = new StringBuffer();
							sb.append("输入您要出售的数量(您共有");
							sb.append("[n]"
									+ getCurrentObjectSG().getHasNum()
									+ "[/n]");
							sb.append("个)");

							// 最多一次出售100个
							Stage opStage = new OpStage(this,
									sb.toString(),
									"个",
									612,
									Math.min(getCurrentObjectSG().getHasNum(),
											100), "3"
											+ "`B1!"
											+ getCurrentObjectSG().getId(), 0, 0);
							canvasControlListener.setCurrentStage(opStage);
						}

					}
				}
			}

		}
		// Every path that did not return above ends by passing the key to the base stage.
		super.keyPressed(keyCode, keyAction);
	}

	/**
	 * Maps a goods type to the category field of the detail request: 9 gives 2, 6 gives 5, the
	 * other listed types give 1, and any unlisted type gives 0.
	 */
	private int getRequestType(int objectType) {
		int ret = 0;
		switch (objectType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
			ret = 1;
			break;
		case 9:
			ret = 2;
			break;
		case 6:
			ret = 5;
			break;
		}
		return ret;
	}

	// 选中位置超出显示区域时滚动一行
	private void checkShowRect() {
		// Scrolls at most one row per call. That is enough because each move changes the index by
		// at most one row. For example, with 4 columns, 3 visible rows, startRow 0 and index 12:
		// 12 − 12 + 1 = 1 > 0, so startRow becomes 1.
		if (selectIndex[currentRectIndex] - startRow[currentRectIndex]
				* rectColumnNum[currentRectIndex] < 0) {
			startRow[currentRectIndex]--;
		}
		if (selectIndex[currentRectIndex]
				- (startRow[currentRectIndex] + rectRowNum[currentRectIndex])
				* rectColumnNum[currentRectIndex] + 1 > 0) {
			startRow[currentRectIndex]++;
		}

	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Alert type 19 is the confirm dialog. In cortege modes it confirms a dismissal (code
		// 390); otherwise it confirms selling one item, with category 1 for type 6, 2 for type 5
		// and 3 otherwise.
		if ((alertType == 19)
				&& (keyCode == this.getLeftKey() || keyAction == 9)) {
			if (objectType > 20) {

				canvasControlListener.showAlert(new Alert("提交解雇请求中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						390,
						"" + ((CortegeSprite) getCurrentObject()).getId());
			} else {
				canvasControlListener.showAlert(new Alert("出售中", 1, this));
				if (getCurrentObjectSG().getType() == 6) {
					GameLogic.getRequestListener().sendContent(
								612,
								"1" + "`B1!"
										+ String.valueOf(getCurrentObjectSG().getId())
										+ "`B1!"
										+ "1");
				} else if (getCurrentObjectSG().getType() == 5) {
					GameLogic.getRequestListener().sendContent(
								612,
								"2" + "`B1!"
										+ String.valueOf(getCurrentObjectSG().getId())
										+ "`B1!"
										+ "1");
				} else {
					GameLogic.getRequestListener().sendContent(
								612,
								"3" + "`B1!"
										+ String.valueOf(getCurrentObjectSG().getId())
										+ "`B1!"
										+ "1");
				}

			}

		}
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object message) {
	}

	@Override
	public void doEvent(int eventType, Object object) {

		// Shop list replies. A null reply keeps the old list and shows a retry alert. A new list
		// needs a full layout before the float window and soft keys read it.
		if (eventType == 50600
				|| eventType == 50610
				|| eventType == 50620) {
			if (object == null) {
				canvasControlListener.showAlert(new Alert("获得物品列表失败，请重试",
						11, this));
			} else {
				showList[0] = (HashList) object;
				initPosition();
				initFloatWindows();
				changeKey();
				canvasControlListener.hideAlert();
			}

		} else if (eventType == 6400
				&& (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME)) {
			if (object == null) {
				showList[0] = new HashList(4, 4);
			} else {
				showList[0] = (HashList) object;
			}
			initPosition();
			if (currentRectIndex == 0) {
				initFloatWindows();
			}
			changeKey();
			canvasControlListener.hideAlert();
		} else if (eventType == 6408
				&& (objectType == STORE_ARMING || objectType == STORE_ARMING_HOME)) {

			if (object == null) {
				showList[0] = new HashList(4, 4);
			} else {
				showList[0] = (HashList) object;
			}
			initPosition();
			if (currentRectIndex == 0) {
				initFloatWindows();
			}
			changeKey();
			canvasControlListener.hideAlert();
		} else if (eventType == 335 || eventType == 330) {
			// The player's own items changed, so the lower list is rebuilt. Cortege layouts are
			// fixed, so initPosition is skipped for them.
			this.initObjectList();
			if (objectType / 10 != 2) {
				initPosition();
			}
			if (this.currentRectIndex == 1) {
				initFloatWindows();
			}
			changeKey();
		} else if (eventType == 641
				|| eventType == 642
				|| eventType == 6407
				|| eventType == 6406) {
			initFloatWindows();
			canvasControlListener.showAlert(new Alert((String) object, 11,
					this));
		} else if (eventType == 711) {
			if (object != null) {
				ObjectSG add = (ObjectSG) object;
				// Keys in the upper list are type.id. A new key goes first and the grid is laid
				// out again; an existing key only grows its count, for example 3 held plus 2 gives
				// 5.
				String key = String.valueOf(add.getType()) + "." + add.getId();
				ObjectSG currentObjectSG = (ObjectSG) showList[0]
						.get(key);
				if (currentObjectSG == null) {
					showList[0].insertElementAt(key, object, 0);
					initPosition();
				} else {
					currentObjectSG.setHasNum(currentObjectSG.getHasNum()
							+ add.getHasNum());
				}
			}
		} else if (eventType == 712) {
			if (object != null) {
				int[] del = (int[]) object;
				// del holds id, type and count. The entry is removed only when the count equals
				// what it holds; otherwise the count is reduced, for example 5 − 2 = 3.
				String key = String.valueOf(del[1]) + "." + del[0];
				ObjectSG currentObjectSG = (ObjectSG) showList[0]
						.get(key);
				if (currentObjectSG != null) {
					if (currentObjectSG.getHasNum() == del[2]) {
						showList[0].removeByKey(key);
						initPosition();
					} else {
						currentObjectSG.setHasNum(currentObjectSG.getHasNum()
								- del[2]);
					}
				}

			}

		} else if (eventType == 715) {
			if (object != null) {
				Arming arming = (Arming) object;
				// 最新的放在最前面
				showList[0]
						.insertElementAt(
								String.valueOf(9) + "."
										+ String.valueOf(arming.getId()),
								arming, 0);
				initPosition();
			}

		} else if (eventType == 716) {
			if (object != null) {
				showList[0]
						.removeByKey(String.valueOf(9)
								+ "." + object);
				initPosition();
			}

		} else if (eventType == 811) {
			// 获得商品详细,刷新窗口
			if (object == null) {
				canvasControlListener.hideAlert();
			} else {
				// The detailed object is stored under the focused grid's key (the id for cortege)
				// and then shown. Later float text and select presses see the detail flag on the
				// stored object.
				if (objectType > 20) {
					CortegeSprite cortegeSprite = (CortegeSprite) object;
					showList[currentRectIndex].add(
							String.valueOf(cortegeSprite.getId()),
							cortegeSprite);
					canvasControlListener.showAlert(new Alert(GameInfo
							.getCurrentCortegeDetail(cortegeSprite), 11,
							this));
				} else {
					Object currentKey = showList[currentRectIndex]
							.elementKeyAt(selectIndex[currentRectIndex]);
					ObjectSG commondSg = (ObjectSG) showList[currentRectIndex]
							.elementAt(selectIndex[currentRectIndex]);

					// 详情里没有数量，沿用列表中的数量
					((ObjectSG) object).setHasNum(commondSg.getHasNum());

					showList[currentRectIndex].add(currentKey, object);
					if (objectType == STORE_OTHER || objectType == STORE_OTHER_HOME) {
						canvasControlListener.showAlert(new Alert(
								GameInfo.getCurrentGoodsDetailSI(
										(ObjectSG) object, false), 11, this));

					} else if (objectType == STORE_ARMING
							|| objectType == STORE_ARMING_HOME) {
						if (getCurrentObjectSG().getType() == 9) {
							canvasControlListener
									.showAlert(new Alert(GameInfo
											.getCurrentArmingDetail((Arming) object),
											11, this));

						} else {
							canvasControlListener.showAlert(new Alert(
									GameInfo.getCurrentGoodsDetailSI(
											(ObjectSG) object, false), 11,
									this));
						}
					}

				}
				initFloatWindows();
			}
		} else if (eventType == 643) {
			if (object == null) {
				showList[0] = new HashList(4, 4);
			} else {
				showList[0] = (HashList) object;
			}
			// Cortege warehouse reply: only the upper grid is laid out again, with
			// initPosition(0).
			initPosition(0);
			if (this.currentRectIndex == 0) {
				initFloatWindows();
			}
			changeKey();
			canvasControlListener.hideAlert();
		} else if (eventType == 385
				|| eventType == 381
				|| eventType == 384) {
			// Cortege roster changes rebuild the lower list. Its layout is fixed, so no relayout
			// is needed.
			this.initObjectList();
			if (this.currentRectIndex == 1) {
				initFloatWindows();
			}
			changeKey();
		} else if (eventType == 644
				|| eventType == 645
				|| eventType == 382) {
			if (eventType == 644
					|| eventType == 645) {
				initFloatWindows();
			}
			canvasControlListener.showAlert(new Alert((String) object, 11,
					this));
		} else if (eventType == 713) {
			if (object != null) {
				CortegeSprite cortegeSprite = (CortegeSprite) object;
				this.showList[0].insertElementAt(String.valueOf(cortegeSprite.getId()), cortegeSprite, 0);
				initPosition(0);
			}
		} else if (eventType == 714) {
			if (object != null) {
				this.showList[0].removeByKey(object);
				initPosition(0);
			}
		} else if (objectType > 20) {
			initPosition(0);
			initFloatWindows();
		} else {
			this.initObjectList();
		}

	}

	@Override
	public void menuButtonAction(String menuKey) {
		// The labels come from initMenu. Fight and rest share code 382, which sends 1 when the
		// lower-grid focus is past the fighting entries and 2 otherwise.
		if (menuKey.equals("提取")) {
			canvasControlListener.showAlert(new Alert("提取副将中", 1, this));
			GameLogic.getRequestListener().sendContent(
					645, new StringBuffer()
							.append(
									((CortegeSprite) getCurrentObject()).getId())
							.append("`B1!")
							.append(objectType == STORE_CORTEGE_HOME ? 2 : 1)
							.toString());

		} else if (menuKey.equals("留守")) {
			canvasControlListener.showAlert(new Alert("留守副将中", 1, this));
			GameLogic.getRequestListener().sendContent(
					644,
					((CortegeSprite) getCurrentObject()).getId() + "");
		} else if (menuKey.equals("出战") || menuKey.equals("休息")) {
			canvasControlListener.showAlert(new Alert("提交请求中", 1, this));
			GameLogic.getRequestListener().sendContent(382,
					String.valueOf(((CortegeSprite) getCurrentObject()).getId())
								+ "`B1!"
								+ (selectIndex[1] >= warNum ? 1 : 2));
		} else if (menuKey.equals("解雇")) {
			// Dismissal only asks for confirmation here; alertSoftKeyAction sends the request.
			canvasControlListener.showAlert(new Alert("确定要解雇"
					+ ((CortegeSprite) getCurrentObject()).getName(), 19,
					this));
		} else if (menuKey.equals("详情")) {
			// An upper-grid cortege without fetched details is requested with category 3, and
			// doEvent 811 shows it.
			if (currentRectIndex == 0
					&& !((CortegeSprite) getCurrentObject()).isHasDetail()) {
				canvasControlListener.showAlert(new Alert("获取副将详情中", 1,
						this));
				GameLogic.getRequestListener().sendContent(
						811,
						"3" + "`B1!"
								+ ((CortegeSprite) getCurrentObject()).getId());
			} else {
				canvasControlListener.showAlert(new Alert(GameInfo
						.getCurrentCortegeDetail((CortegeSprite) getCurrentObject()),
						11, this));
			}

		}

	}

	@Override
	public int pointerPressed(int x, int y) {

		// A tap on the already focused cell acts like select (action 8). A tap on another cell
		// only moves focus. A tap in the other grid switches grids first. The method always
		// returns -1.
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int index = pointRectIndex(x, y);
			if (index != -1) {

				if (index == currentRectIndex) {
					int selectIndex = pointPackage(x, y);
					if (selectIndex == -1) {
						changeKey();
					} else {
						if (this.selectIndex[currentRectIndex] == selectIndex) {
							if (getCurrentObject() == null) {
								changeKey();
							} else {
								keyPressed(0, 8);
							}
						} else {
							this.selectIndex[currentRectIndex] = selectIndex;
							initFloatWindows();
							changeKey();
						}
					}
				} else {
					currentRectIndex = index;
					int selectIndex = pointPackage(x, y);
					if (selectIndex == -1) {
						changeKey();
						initFloatWindows();
					} else {
						this.selectIndex[currentRectIndex] = selectIndex;
						changeKey();
						initFloatWindows();
					}
				}

			}

		}
		return -1;
	}

	private int pointRectIndex(int x, int y) {
		int ret = -1;
		loop: for (int i = 0; i < 2; i++) {
			// Vertical bands use the non-cortege paint offsets: solidY + rectTopDY + 3, plus
			// packageInfoH and the upper height for the lower grid. Both bounds are exclusive.
			if (x > 0 && x < super.getBaseWidth()) {
				if (y > super.getSolidY()
						+ rectTopDY
						+ 3
						+ (i == 1 ? packageInfoH + rectTotalH[0] : 0)) {
					if (y < super.getSolidY()
							+ rectTopDY
							+ rectTotalH[i]
							+ 3
							+ (i == 1 ? packageInfoH + rectTotalH[0] : 0)) {
						ret = i;
						break loop;
					}
				}
			}
		}
		return ret;
	}

	private int pointPackage(int x, int y) {
		int ret = -1;

		// Tests each visible cell, widened by 2 pixels, and maps visible row i back to a list
		// index through startRow. For example, column 1, visible row 0, startRow 2 and 4 columns
		// give 9. A tap in a gap returns -1.
		loop: for (int i = 0; i < rectRowNum[currentRectIndex]; i++) {
			for (int j = 0; j < rectColumnNum[currentRectIndex]; j++) {
				if (x > rectLeftDX[currentRectIndex] + (rectEdgeWidth + rectBlankW) * j) {
					if (x < rectLeftDX[currentRectIndex]
							+ (rectEdgeWidth + rectBlankW) * j + rectEdgeWidth
							+ 2) {
						if (y > super.getSolidY()
								+ rectTopDY
								+ 3
								+ (currentRectIndex == 1 ? rectTotalH[0]
										+ packageInfoH : 0)
								+ (rectEdgeHeight + rectBlankH) * i) {
							if (y < super.getSolidY()
									+ rectTopDY
									+ 3
									+ (currentRectIndex == 1 ? rectTotalH[0]
											+ packageInfoH : 0)
									+ (rectEdgeHeight + rectBlankH) * i
									+ rectEdgeHeight + 2) {
								ret = j + (startRow[currentRectIndex] + i)
										* rectColumnNum[currentRectIndex];
								break loop;
							}
						}
					}
				}

			}
		}
		return ret;
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		int index = pointRectIndex(x, y);

		if (index != -1) {
			// Dragging hides the float window and makes the touched grid current.
			super.clearFloatWindows();

			currentRectIndex = index;
			if (isScroll[currentRectIndex]) {
				// pointDy collects upward movement per grid, since dy is subtracted. Every 10
				// pixels scrolls one row, clamped between 0 and totalRowNum − rectRowNum. For
				// example, with 6 total and 3 visible rows, 35 pixels gives startRow 3, and 45 is
				// clamped back to 30 pixels and row 3.
				pointDy[currentRectIndex] -= dy;

				// 每拖动10个像素滚动一行
				index = pointDy[currentRectIndex] / 10;
				if (index < 0) {
					pointDy[currentRectIndex] = 0;
					startRow[currentRectIndex] = 0;
				} else if (index > totalRowNum[currentRectIndex]
						- rectRowNum[currentRectIndex]) {
					pointDy[currentRectIndex] = (totalRowNum[currentRectIndex] - rectRowNum[currentRectIndex]) * 10;
					startRow[currentRectIndex] = totalRowNum[currentRectIndex]
							- rectRowNum[currentRectIndex];
				} else {
					startRow[currentRectIndex] = index;
				}

			}
		}
		return -1;
	}
}
