/*
 * Shows a paged, tabbed list of server data whose request number (orderId) decides what the rows
 * hold, which soft keys and menus appear and what each action sends. The constructor sets tabs,
 * layout and keys, then getNoticeList shows a loading alert and sends the request for the current
 * tab. The answer comes back through doEvent, which stores the rows in that tab's slot of
 * listVector, and initList turns them into numbered Paragraph items. listVector, currentPage and
 * intrP are all indexed by tab, so a tab is fetched again only while its slot is null. Key, touch
 * and menu handlers cast the selected row to Player, ListUnit, Sect or Mail according to orderId.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.obj.Mail;
import jallano.obj.Sect;
import jallano.sprite.Player;

import util.StringUtils;

/**
 * 
 * 列表页面，有tab栏
 * 
 */
public class TabListStage extends BaseStage implements AlertSoftKeyListener {

	/**
	 * 消息vector
	 */
	private Vector[] listVector;
	/**
	 * 描述文字的滚动计数
	 */
	private int descCount;// 用于移动描述字符串
	/**
	 * 启动的消息命令
	 */
	private int orderId;

	/**
	 * 等待求时提示信息
	 */
	private String loadingStr = "获取信息中，请稍候";
	/**
	 * 
	 * 是否分页获得信息
	 */
	private boolean hasMore;
	/**
	 * 每个tab栏的当前页
	 */
	private int[] currentPage;
	/**
	 * 介绍文本
	 */
	private Paragraph[] intrP;

	/**
	 * 
	 * 
	 * @param perStage
	 *            :前页
	 * @param topStr
	 *            :头部显示标题
	 * @param tabStr
	 *            :TAB
	 * @param tabIndex
	 *            :当前TAB
	 * @param orderId
	 *            ：启动的消息命令
	 * @param hasMore
	 *            ：是否分页取得数据
	 */
	public TabListStage(Stage perStage, String topStr, String[] tabStr,
			int tabIndex, int orderId, boolean hasMore) {
		super(perStage, topStr);
		super.appendTab(tabStr);
		super.setTabIndex(tabIndex);
		this.orderId = orderId;
		this.hasMore = hasMore;
		// The default waiting text is always replaced by one naming the page title; getNoticeList
		// shows it in every loading alert.
		this.loadingStr = "获取" + topStr + "中，请稍候";
		super.setMorePage(hasMore);
		// One slot per tab in each of the three arrays; a null listVector slot marks a tab that
		// has not been loaded yet.
		listVector = new Vector[tabStr.length];// 列表结果
		currentPage = new int[tabStr.length];
		intrP = new Paragraph[tabStr.length];
		// Order 180 reserves a solid header area of one font height plus two row heights, which
		// paintSolid fills with the tab's intrP text.
		if (orderId == 180) {
			super.setLayout(21);
			super.appendSolid(StringUtils.FH + Stage.rowDh * 2, 2);
		} else if (orderId == 890) {// 如果是市场的列表页面
			super.setLayout(9);
		} else {
			super.setLayout(5);
		}
		// Keys are set before any data exists, so the middle key starts blank; the first request
		// then goes out for the starting tab.
		changeKey();
		getNoticeList();// 得到列表信息
	}

	/**
	 * 改变软按键
	 */
	private void changeKey() {
		super.setRightKeyName("返回");
		// With no rows on the current tab the middle key is blanked, whatever the order.
		if (listVector[super.getTabIndex()] == null
				|| listVector[super.getTabIndex()].size() == 0) {// 无数据
			super.setMiddleKeyName(null);
		} else if (orderId == 520) {
			super.setMiddleKeyName("详情");
		} else if (orderId == 6171 || orderId == 106171) {
			if (super.getTabIndex() == 0) {
				super.setLeftKeyName(null);
				super.setMiddleKeyName("攻击");
			} else {
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
			}
		} else if (orderId == 567) {
			if (listVector[super.getTabIndex()] == null
					|| listVector[super.getTabIndex()].size() == 0) {
				super.setMiddleKeyName(null);
			} else {
				super.setMiddleKeyName("详情");
			}
			// The left key offers the cancel action only on tab 0 with rows, matching the checks
			// keyPressed makes before asking for confirmation.
			if (super.getTabIndex() == 0) {
				if (listVector[0] != null && listVector[0].size() != 0) {
					super.setLeftKeyName("撤单");
				} else {
					super.setLeftKeyName(null);
				}
			} else if (super.getTabIndex() == 1) {
				super.setLeftKeyName(null);
			}
		} else {
			if (listVector[super.getTabIndex()] == null
					|| listVector[super.getTabIndex()].size() == 0) {
				super.setMiddleKeyName(null);
			} else if (this.orderId == 923
					|| this.orderId == 924) {
			} else {
				super.setMiddleKeyName("操作");
			}
		}
		// Paging labels override any left key chosen above, including the order 567 cancel label,
		// whenever paging is on.
		if (hasMore) {
			super.setLeftKeyName("上一页");
			super.setLeftSecondKeyName("下一页");
		}
	}

	/**
	 * 获取消息列表
	 */
	private void getNoticeList() {
		// Rows are cleared at once so the previous content is not shown while the answer is
		// awaited.
		super.clearItem();
		// 根据命令进行发送具体的命令
		StringBuffer sb = new StringBuffer();
		// The first parameter comes from the tab: a 0-based index for 6176, 890 and 812, and a
		// 1-based index for the orders in the next branch.
		if (orderId == 6176
				|| orderId == 890
				|| orderId == 812) {
			sb.append(super.getTabIndex());
		} else if (orderId == 923
				|| orderId == 924
				|| orderId == 180
				|| orderId == 182 || orderId == 183
				|| orderId == 520 || orderId == 6066) {
			sb.append(super.getTabIndex() + 1);
		} else if (orderId == 106176) {
			ActivityInfo activityHQInfo = (ActivityInfo) GameLogic.currentHuoDong
					.get(String.valueOf(75));
			// For 106176, tab 1 sends the activity state itself and tab 2 sends the other value:
			// state 1 gives "2", any other state gives "1"; tab 0 sends "0".
			if (super.getTabIndex() == 1) {
				sb.append(activityHQInfo.getState());
			} else if (super.getTabIndex() == 2) {
				sb
						.append(activityHQInfo.getState() == 1 ? 2
								: 1);
			}
			else{
				sb.append(super.getTabIndex());	
			}
		}
		// Paging appends page size 10 and the tab's page number with the `B1! separator; e.g.
		// order 890, tab 0, page 2 sends "0`B1!10`B1!2", and an order without a tab value starts
		// at "10".
		if (hasMore) {
			// 页码
			if (sb.length() > 0) {
				sb.append("`B1!");
			}
			sb.append(10);
			sb.append("`B1!");
			sb.append(currentPage[super.getTabIndex()]);
		}
		// Content is never empty; orders with neither a tab value nor paging send "0".
		if (sb.length() == 0) {// 无参数
			sb.append("0");
		}
		// The loading alert goes up before sending; doEvent hides it when the answer arrives.
		canvasControlListener.showAlert(new Alert(loadingStr,
				1, this));
		GameLogic.getRequestListener().sendContent(orderId, sb.toString());
	}

	/**
	 * 初始化列表信息，存入并实例化
	 * 
	 * @param vector
	 */
	private void initList(Vector vector) {
		// The rows are stored under the tab that is current when the answer arrives.
		listVector[super.getTabIndex()] = vector;
		initList();
	}

	/**
	 * 已经存入列表信息，实例化列表
	 */
	private void initList() {
		super.clearItem();
		int start = 0;
		// Rows are built from the cached vector, so this also serves for tab switches without a
		// new request.
		int size = listVector[super.getTabIndex()].size();
		for (int i = start; i < size; i++) {
			Object object = listVector[super.getTabIndex()].elementAt(i);
			StringBuffer sb = new StringBuffer();
			sb.append(" [c=ccb204]");
			// Numbering continues across pages of 10: on page 2 the first row is numbered 2 * 10 +
			// 1 + 0 = 21.
			sb.append(currentPage[super.getTabIndex()] * 10 + 1 + i);
			sb.append(".");
			sb.append("[/c]");
			sb.append(object.toString());
			Paragraph paragraph = new Paragraph(sb.toString(), 1,
					true);
			super.append(paragraph);
		}
	}

	/**
	 * Paints the solid header area and the current tab's intro text, scrolling it left when it is
	 * wider than the screen.
	 */
	public void paintSolid(Graphics g) {
		g.setColor(0x602815);
		g.fillRect(0, 0, getBaseWidth(), super.getSolidHeight());
		if (intrP[super.getTabIndex()] != null) {
			// 介绍文字超出宽度时滚动显示
			if (intrP[super.getTabIndex()].getItemWidth() > getBaseWidth()) {
				descCount++;
				// Each paint moves the text 2 pixels left; it restarts once the shift passes the
				// text width minus half the screen, e.g. width 400 on a 240 screen resets after
				// descCount 141.
				if ((descCount) * 2 > (intrP[super.getTabIndex()]
						.getItemWidth() - (getBaseWidth() >> 1))) {
					descCount = 0;
				}
			}
			intrP[super.getTabIndex()].itemPaint(g,
					8 - descCount * 2, 1, false);
		}
	}

	/**
	 * Selection keys act first, paging keys second, and the base class then handles the key before
	 * tab-related follow-up.
	 */
	public void keyPressed(int keyCode, int key) {
		if (!isShowMenu()) {
			// Keys 8 and 11 act on the selected row while no menu is open; an empty or unloaded
			// tab ignores them.
			if (key == 8 || key == 11) {
				if (listVector[super.getTabIndex()] == null
						|| listVector[super.getTabIndex()].size() == 0) {
					return;
				}
				if (orderId == 520) {// 请求文章内容
					ListUnit listUnit = (ListUnit) listVector[super
							.getTabIndex()].elementAt(super
							.getCurrentSelectIndex());
					// Sets the unit's sign to 1 and rebuilds the rows from the same vector, then
					// requests 521 for its id; the answer arrives in doEvent as event 521.
					listUnit.setSign(1);
					initList();
					canvasControlListener.showAlert(new Alert("获取文章内容中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							521, String.valueOf(listUnit.getId()));
					return;
				}
				if (this.orderId == 6171 || orderId == 106171) {
					// Rows of orders 6171 and 106171 are Player objects; the selected player's id
					// goes out with request 6172.
					Player player = (Player) listVector[super.getTabIndex()].elementAt(super
							.getCurrentSelectIndex());
					// 进行攻击消息
					canvasControlListener.showAlert(new Alert("发送战斗请求中",
							1, this));

					GameLogic.getRequestListener().sendContent(
							6172,
							String.valueOf(player.getId()));
					return;
				}
				if (orderId == 567) {// 我的意向消息
					if (listVector[super.getTabIndex()] == null
							|| listVector[super.getTabIndex()].size() == 0) {// 无数据
						return;
					}
					ListUnit listUnit = (ListUnit) listVector[super
							.getTabIndex()].elementAt(super
							.getCurrentSelectIndex());
					// The unit's key text is shown in a type 11 alert, with a fixed message when
					// it is null.
					if (listUnit.getKey() == null) {
						canvasControlListener.showAlert(new Alert("无成交记录",
								11, this));
					} else {
						canvasControlListener.showAlert(new Alert(listUnit
								.getKey(), 11, this));
					}

					return;
				}
				// Menus are attached here and their choices come back by label to
				// menuButtonAction; order 6066 gets a menu only on tab 1.
				if (orderId == 6066
						&& super.getTabIndex() == 1) {

					super
							.appendMidMenu(new String[] { "查看资料", "私聊", "发邮包",
									"加为好友" });
				} else if (orderId == 890) {// 市场
					if (super.getTabIndex() == 0) {
						super
								.appendMidMenu(new String[] { "摊位详情", "关键词搜索",
										"和摊主私聊", "摊主成交记录", "摊主资料",
										"顶起我的摊位" });
					} else {
						super
								.appendMidMenu(new String[] { "购买", "关键词搜索",
										"和摊主私聊", "摊主成交记录", "摊主资料" });
					}
				} else if (orderId == 812) {
					// 邮件列表
					if (super.getTabIndex() == 0) {
						// 收件箱
						super.appendMidMenu(new String[] { "查看", "回复", "新邮包",
								"删除", "查看资料", "加为好友" });
					} else if (super.getTabIndex() == 1) {
						// Tab 1 of the mail list has no reply entry, since only tab 0 offers it.
						super.appendMidMenu(new String[] { "查看", "新邮包",
								"删除", "查看资料", "加为好友" });
					}
				}
			}
		}

		// Paging keys return before the base class sees them; page 0 cannot go lower, while the
		// next-page key has no upper bound here.
		if (!isShowMenu() && hasMore) {
			if (key == 10) {// 下一页
				currentPage[super.getTabIndex()]++;
				getNoticeList();
				return;
			} else if (key == 9) {// 上一页
				if (currentPage[super.getTabIndex()] != 0) {
					currentPage[super.getTabIndex()]--;
					getNoticeList();
				}
				return;
			}
		}
		// The base class may change the tab or menu state, so the checks below read the tab index
		// as it is afterwards.
		super.keyPressed(keyCode, key);
		if (!isShowMenu()) {
			// Key 9 reaches this point only when paging is off; on tab 0 it asks for confirmation
			// with alert id 19, answered in alertSoftKeyAction.
			if ((keyCode == BaseStage.getLeftKey() || key == 9) && orderId == 567) {
				if (listVector[super.getTabIndex()] == null
						|| listVector[super.getTabIndex()].size() == 0) {
					return;
				}
				if (super.getTabIndex() == 0) {
					canvasControlListener.showAlert(new Alert("是否要撤销这个订单？",
							19, this));
					return;
				}
			}
			// Orders 692 and 693 follow the tab, tab 0 using 692 and tab 1 using 693, so the next
			// request and the menu branch use the matching order.
			if (this.orderId == 692
					|| this.orderId == 693) {
				if (super.getTabIndex() == 0) {
					this.orderId = 692;
				} else if (super.getTabIndex() == 1) {
					this.orderId = 693;
				}
			}
			// After keys 2 or 5 the counters reset and the tab shows its cached rows, or fetches
			// them if never loaded; keys are then recomputed.
			if (key == 2 || key == 5) {
				listCount = 0;
				descCount = 0;
				if (listVector[super.getTabIndex()] == null) {
					getNoticeList();
				} else {
					initList();
				}
				changeKey();
			} else if (key == 1 || key == 6) {

				listCount = 0;
			}
		}
	}

	/**
	 * 提示框按键处理
	 */
	public void alertSoftKeyAction(int id, int keyCode, int key) {
		// Only alert 19 confirmed with the left key or key 9 is acted on.
		if (id == 19 && (keyCode == BaseStage.getLeftKey() || key == 9)) {
			// 提交撤单
			if (orderId == 567) {// 我发出的消息撤单
				// Reads from tab 0 because cancelling is offered only there; request 563 sends the
				// unit's sign and id joined by `B1!.
				ListUnit listUnit = (ListUnit) listVector[0]
						.elementAt(super.getCurrentSelectIndex());
				canvasControlListener
						.showAlert(new Alert("提交撤销中",
								1, this));

				GameLogic.getRequestListener().sendContent(
						563,
						listUnit.getSign() + "`B1!" + listUnit.getId());
			} else if (orderId == 890) {
				// 顶起我的摊位
				canvasControlListener.showAlert(new Alert("提交顶起请求中",
						1, this));
				// Request 873 with "0"; its answer in doEvent discards every cached tab and
				// reloads.
				GameLogic.getRequestListener().sendContent(
						873, "0");
			}
		}
	}

	public void alertSelect(int id, int index, Object obj) {

	}

	/**
	 * 事件执行方法
	 */
	public void doEvent(int i, Object object) {
		// These events carry the list for the current tab.
		if (i == 520 || i == 870
				|| i == 890
				|| i == 692
				|| i == 693
				|| i == 6176
				|| i == 106176
				|| i == 6171
				|| i == 106171
				|| i == 923
				|| i == 924
				|| i == 1801
				|| i == 182
				|| i == 183
				|| i == 181
				|| i == 6066
				|| i == 801 || i == 802
				) {
			// 成功获得信息
			if (object == null) {// 数据错误
				// A null answer stores an empty vector, so the tab counts as loaded and is not
				// refetched on return, and a message is shown.
				initList(new Vector());
				changeKey();
				canvasControlListener.showAlert(new Alert("无对应的信息",
						11, this));
			} else {
				initList((Vector) object);
				changeKey();
				// The loading alert is hidden unless a type 11 message alert is showing.
				if (canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
			}
		} else if (i == 873) {
			// 直接重新来载入数据
			listVector = new Vector[super.getTabNum()];
			// All tab slots were just emptied, so every tab reloads when shown; the server text is
			// then shown as a message.
			getNoticeList();
			canvasControlListener.showAlert(new Alert((String) object,
					11, this));

		} else if (i == 1800) {

			// Event 1800 sets the current tab's intro text for paintSolid; the loading alert is
			// hidden either way.
			if (object == null) {
				canvasControlListener.hideAlert();
			} else {// 显示介绍
				intrP[super.getTabIndex()] = new Paragraph((String) object,
						1, false);
				canvasControlListener.hideAlert();
			}
		} else if (i == 5651) {
			// Events 5651, 5652 and 565 are handed to the previous stage unchanged.
			perStage.doEvent(5651, object);
		} else if (i == 5652) {
			perStage.doEvent(5652, object);
		} else if (i == 565) {
			perStage.doEvent(565, object);
		} else if (i == 567) {// 我的消息
			// Order 567 answers with the whole array, one vector per tab, replacing every tab at
			// once.
			listVector = (Vector[]) object;
			initList();
			changeKey();
			if (canvasControlListener.getShowAlertType() != 11) {
				canvasControlListener.hideAlert();
			}
		} else if (i == 803) {
			// 刷新列表
			getNoticeList();
		} else if (i == 30000 || i == 521) {
			if (object == null) {
				canvasControlListener.showAlert(new Alert("暂时无法获得信息，请稍候再试！",
						11, this));
			} else {
				// Event 521 opens stage 10 with a title and the text in an array; event 30000
				// passes its object as is.
				gameLogic.changeStage(10, 0, i == 521 ? new String[] { "万事通", (String) object } : object);
				canvasControlListener.hideAlert();
			}

		}
	}

	/**
	 * 菜单按钮点击
	 */
	public void menuButtonAction(String msg) {
		// Menu choices are matched by label, and the row type depends on orderId and tab.
		if (orderId == 890) {
			// 市场摊位
			if (super.getTabIndex() == 0) {
				// Market tab 0 rows are Player objects.
				Player player = (Player) listVector[super.getTabIndex()].elementAt((super.getCurrentSelectIndex()));
				if (msg.equals("摊位详情")) {
					canvasControlListener.showAlert(new Alert("获取玩家摊位信息中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							871,
							String.valueOf(player.getId()));

					// The market stage is made current right after request 871 is sent; its flag
					// is true when the stall belongs to this player.
					Stage myMarketStage = new MyMarketStage(this, player.getId() == WorldStage.getMyId());
					canvasControlListener.setCurrentStage(myMarketStage);
				} else if (msg.equals("摊主成交记录")) {
					gameLogic.changeStage(11, "成交记录",
							872, String
									.valueOf(player.getId()));
				} else if (msg.equals("摊主资料")) {
					GameLogic.eventShowPlayerDetail(this, player,
							this);
				} else if (msg.equals("顶起我的摊位")) {
					// Confirmation uses alert id 19, so a yes continues in alertSoftKeyAction with
					// request 873.
					canvasControlListener.showAlert(new Alert("顶起我的摊位将花费[i=3]r/y.hf[/i][n=9]500[/n]!"
							+ StringUtils.strret + "确认顶起么?", 19,
							this));
				} else if (msg.equals("和摊主私聊")) {
					if (player.getId() == WorldStage.getMyId()) {
						canvasControlListener.showAlert(new Alert("无法和自己聊天",
								11, this));
					} else {
						GameLogic.eventSendPersonalMessage(this,
								player, false);
					}
				} else if (msg.equals("关键词搜索")) {
					Stage opStage10w = new OpStage(this, "输入要查询的内容", 891, null, 0,
							8, null);
					canvasControlListener.setCurrentStage(opStage10w);
				}
			} else {// 购买
				// 显示摊位详细
				ListUnit listUnit = (ListUnit) listVector[super.getTabIndex()].elementAt(super.getCurrentSelectIndex());
				// Other market tabs hold ListUnit rows; the player comes from playerCache by id,
				// or is a new Player holding only that id.
				Player player = (Player) GameLogic.playerCache.get(String.valueOf(listUnit.getId()));
				if (player == null) {
					player = new Player();
					player.setId(listUnit.getId());
				}
				if (msg.equals("购买")) {
					canvasControlListener.showAlert(new Alert("获取玩家摊位信息中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							871,
							String.valueOf(listUnit.getId()));
					Stage myMarketStage = new MyMarketStage(this, listUnit
							.getId() == WorldStage.getMyId());
					canvasControlListener.setCurrentStage(myMarketStage);
				} else if (msg.equals("摊主成交记录")) {
					gameLogic.changeStage(11, "成交记录",
							872, String
									.valueOf(listUnit.getId()));
				} else if (msg.equals("摊主资料")) {
					GameLogic.eventShowPlayerDetail(this, player,
							this);
				} else if (msg.equals("和摊主私聊")) {
					if (listUnit.getId() == WorldStage.getMyId()) {
						canvasControlListener.showAlert(new Alert("无法和自己聊天",
								11, this));
					} else {
						GameLogic.eventSendPersonalMessage(this,
								player, false);
					}
				} else if (msg.equals("关键词搜索")) {
					Stage opStage10w = new OpStage(this, "输入要查询的内容", 891, null, 0,
							8, null);
					canvasControlListener.setCurrentStage(opStage10w);
				}
			}
		} else if (orderId == 692
				|| orderId == 693
				|| orderId == 6176
				|| orderId == 106176
				|| orderId == 180
				|| orderId == 183
				|| orderId == 6066) {
			// 玩家选择
			Player player = (Player) listVector[super.getTabIndex()].elementAt((super.getCurrentSelectIndex()));
			// Record viewing for 6176 and 106176 is handled before the self check below, so a
			// player's own row can show it.
			if (msg.equals("详细战绩")) {
				if (orderId == 6176) {
					// 获取战绩 6178
					String[] menu;
					// On map type 5 the menu of the record list leaves out the sparring entry.
					if (WorldStage.map.getType() == 5) {
						menu = new String[] { "查看资料", "私聊", "发邮包" };
					} else {
						menu = new String[] { "查看资料", "私聊", "发邮包", "切磋" };
					}
					ListStage listStage = new ListStage(this, "详细战绩", 6178, String
							.valueOf(player.getId()), true);
					listStage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(listStage);
					return;
				} else if (orderId == 106176) {
					String[] menu = new String[] { "查看资料", "私聊" };
					// 获取战绩 106178
					ListStage listStage = new ListStage(this, "详细战绩",
							106178, player.getAreaId() + "`B1!"
									+ player.getId(), true);
					listStage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(listStage);
					return;
				}
			}
			// All remaining actions are refused on the player's own row.
			if (player.getId() == WorldStage.getMyId()) {
				canvasControlListener.showAlert(new Alert("无法对自己进行这个操作",
						11, this));
			} else if (msg.equals("查看资料")) {
				GameLogic.eventShowPlayerDetail(this, player, this);
			} else if (msg.equals("私聊")) {
				GameLogic.eventSendPersonalMessage(this, player,
						false);
			} else if (msg.equals("发邮包")) {
				GameLogic.eventSendMail(this, player);
			}else if (msg.equals("加为好友")) {
				GameLogic.eventAddFriend(player.getId(), this);
			} else if (msg.equals("切磋")) {
				GameLogic.eventSendFightAsk( player.getId(), this.textBoxListener);
			} else if (msg.equals("攻击")) {
				canvasControlListener.showAlert(new Alert("已向对方发起攻击.",
						1, this));
				GameLogic.getRequestListener().sendContent(6061, String.valueOf(player.getId()));
			}
		} else if (orderId == 182) {// 军团选择
			// Order 182 rows are Sect objects.
			Sect sect = (Sect) listVector[super.getTabIndex()].elementAt((super.getCurrentSelectIndex()));
			if (msg.equals("加入")) {// 加入军团
				// Joining needs no sect record and level 10 or more; a sect record means either
				// membership or a pending application, each with its own message.
				if (GameLogic.mySect == null) {// 未申请加入军团
					if (WorldStage.getMySprite().getLvl() < 10) {
						this.canvasControlListener.showAlert(new Alert(
								"您的等级未满10级,无法加入军团!", 11, this));
					} else {
						canvasControlListener.showAlert(new Alert("提交申请中",
								1, this));
						GameLogic.getRequestListener().sendContent(200,
								String.valueOf(sect.getId()));
					}
				} else if (GameLogic.mySect.getIsIn()) {// 已经是军团成员
					this.canvasControlListener.showAlert(new Alert("您已经是"
							+ GameLogic.mySect.getName() + "的成员了",
							11, this));
				} else {// 已经申请加入别的军团
					this.canvasControlListener.showAlert(new Alert("您已经申请加入"
							+ GameLogic.mySect.getName()
							+ "，无法再申请加入其他军团.", 11, this));
				}
			} else if (msg.equals("军团资料")) {// 军团资料
				// Another sect's stage is opened with a loading alert and its data requested; the
				// player's own sect opens from mySect with no request.
				if (GameLogic.mySect == null
						|| sect.getId() != GameLogic.mySect.getId()) {
					canvasControlListener.showAlert(new Alert("获取军团资料中",
							1, this));
					Stage sectStage = new MySectStage(this, sect, false);
					canvasControlListener.setCurrentStage(sectStage);
					// sent once the sect's stage is current, which takes the answer (event 211)
					GameLogic.getRequestListener().sendContent(211,
							String.valueOf(sect.getId()));
				} else {
					Stage sectStage = new MySectStage(this, GameLogic.mySect,
							true);
					canvasControlListener.setCurrentStage(sectStage);
				}
			} else if (msg.equals("军团历史")) {
				// Sect history is shown through stage 11 with request 196 and the sect id.
				gameLogic.changeStage(11, "成交记录",
						196, String
								.valueOf(sect.getId()));
			}
		} else if (orderId == 812) {
			// 信件列表选择
			Mail mail = (Mail) listVector[super.getTabIndex()].elementAt((super.getCurrentSelectIndex()));
			if (msg.equals("查看")) {// 查看邮件详细
				// 进入邮件详细页面
				Stage getMailStage = new MailDetailStage(this, mail,
						super.getTabIndex() == 0);
				// The mail detail stage is told whether the mail came from tab 0.
				canvasControlListener.setCurrentStage(getMailStage);
			} else if (msg.equals("回复")) {// 收件箱才有回复
				Stage newMailStage = new NewMailStage(this, mail.getSenderId(),
						mail.getSenderName());
				canvasControlListener.setCurrentStage(newMailStage);
			} else if (msg.equals("新邮包")) {
				Stage newMailStage = new NewMailStage(this);
				canvasControlListener.setCurrentStage(newMailStage);
			} else if (msg.equals("删除")) {
				canvasControlListener.showAlert(new Alert("删除邮件中",
						1, this));
				// Deleting sends request 803 with the mail id; event 803 in doEvent then fetches
				// the current page again.
				GameLogic.getRequestListener().sendContent(803,
						String.valueOf(mail.getId()));
			} else if (msg.equals("查看资料")) {// 查看玩家资料
				// A Player holding only the sender's id and name is enough for the detail view.
				Player player = new Player();
				player.setId(mail.getSenderId());
				player.setName(mail.getSenderName());
				GameLogic.eventShowPlayerDetail(this, player,
						this);
			} else if (msg.equals("加为好友")) {// 加为好友
				GameLogic.eventAddFriend(mail.getSenderId(), this);
			}
		}

	}

	/**
	 * 提示框触屏
	 */
	public void alertPointerPressed(int x, int y) {

	}

	/**
	 * 按下触屏
	 */
	public int pointerPressed(int x, int y) {
		// While a menu is open the touch goes only to the base class.
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else { // 一般按键
			int perTabIndex = super.getTabIndex();
			int pressSign = super.pointerPressed(x, y);
			// A touch that changes the tab repeats the tab-switch steps of keyPressed, including
			// the 692/693 order switch.
			if (pressSign == 2 && perTabIndex != super.getTabIndex()) {
				// 标签改变.加载下一个
				if (this.orderId == 692
						|| this.orderId == 693) {
					if (super.getTabIndex() == 0) {
						this.orderId = 692;
					} else if (super.getTabIndex() == 1) {
						this.orderId = 693;
					}
				}
				listCount = 0;
				descCount = 0;
				if (listVector[super.getTabIndex()] == null) {
					getNoticeList();
				} else {
					initList();
				}
				changeKey();
			} else if (pressSign == 4) {
				// 点击列表项
				keyPressed(0, 8);
			} else if (pressSign == 3) {
				listCount = 0;
			}
		}

		// The result is always -1, whichever branch ran.
		return -1;
	}
}
