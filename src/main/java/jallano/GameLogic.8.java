package jallano;

import connect.ErrorListener;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;

import main.MainMidlet;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.TwoPartStringItem;
import jallano.obj.Position;
import jallano.sprite.Player;
import jallano.stage.AttributeConfigStage;
import jallano.stage.BaseStage;
import jallano.stage.FunctionStage;
import jallano.stage.OpStage;
import jallano.stage.UIListStage;
import jallano.stage.WaitStage;
import jallano.stage.WorldStage;
import util.HashList;
import util.StringUtils;
import util.Tools;

/**
 * 游戏逻辑类
 */
public class GameLogic implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener, TextBoxListener {

  private static CanvasControlListener canvasControlListener;
  public static WorldStage worldStage;
  public static HashList placePositionList;
  public static HashList[] positionList;
  public static Player kfPlayer;
  public static HashList[] snsPlayerList;
  
  public static int payForChannel = 0; // 2 百度
  
  public static String baiduAccessToken;
  public static int baiduKuNum = 0; // 百度酷币数量
  
  private String[] payDChannelName;// 支付渠道列表
  private String[] payBaiduChannelName;
  private String[][] payDTypeStr;// 支付方式列表
  /**
   * 修改键
   */
  private void changeKey(BaseStage baseStage) {
    switch (baseStage.getStageType()) { //修改键位
      case 1:
        if (baseStage.getTabIndex() == 2) {
          if (!WorldStage.getMySprite().isResetPoint()) {
            baseStage.setLeftKeyName("手动分配");
          } else {
            baseStage.setLeftKeyName(null);
          }
          // Matches the rule in stageKeyPressed: below level 21 without a reset, the middle key is
          // hidden because there is nothing to allocate by hand.
          if (WorldStage.getMySprite().getLvl() < 21 && !WorldStage.getMySprite().isResetPoint()) {
            baseStage.setMiddleKeyName(null);
          } else {
            baseStage.setMiddleKeyName("加点");
          }
        } else {
          baseStage.setMiddleKeyName("说明");
          baseStage.setLeftKeyName(null);
        }
        baseStage.setRightKeyName("返回");
        break;
      case 2:
        baseStage.setLeftKeyName(null);
        // snsPlayerList must have a non-null entry for every tab index, because this call does not
        // check for null the way stageKeyPressed does.
        if (snsPlayerList[baseStage.getTabIndex()].size() == 0) { // 如果列表为空
          baseStage.setMiddleKeyName(null);
        } else {
          baseStage.setMiddleKeyName("操作");
        }
        baseStage.setRightKeyName("返回");
        break;
      default:
        break;
    }
  }
  /**
   * 窗口按键事件
   */
  private void stageKeyPressed(BaseStage baseStage, int keyCode, int keyAction) {
    Alert alert;
    switch (baseStage.getStageType()) {
      case 1:
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 2 || keyAction == 5) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getTabIndex() == 2) { // 属性页
            // Manual point assignment is allowed only above level 20 or after a reset, the same
            // condition changeKey uses to show the "加点" key.
            if (WorldStage.getMySprite().getLvl() > 20 || WorldStage.getMySprite().isResetPoint()) {
              int opSelectIndex = 0;
              if (baseStage.getCurrentSelectIndex() > 0) {
                // The attribute stage index is one less than the list index, since row 0 here is
                // not an attribute; rows 0 and 1 both map to attribute 0.
                opSelectIndex = baseStage.getCurrentSelectIndex() - 1;
              }
              AttributeConfigStage attributeConfigStage = new AttributeConfigStage(baseStage, opSelectIndex, WorldStage.getMySprite(), false);
              canvasControlListener.setCurrentStage(attributeConfigStage);
            }
          } else {
            alert = new Alert(showEventIntr(((TwoPartStringItem) baseStage.getCurrentItem()).getEventId()), 11, this);
            canvasControlListener.showAlert(alert);
          }
        } else if ((keyCode == Stage.getLeftKey() || keyAction == 9) && baseStage.getTabIndex() == 2
            && !WorldStage.getMySprite().isResetPoint()) { //手动分配
          // Below level 20 the prompt explains that automatic allocation will be switched off; at
          // 20 or above it only offers to reset the points given before level 20.
          if (WorldStage.getMySprite().getLvl() < 20) {
            Alert confirmAlert = new Alert("是否取消20级以前属性点自动分配功能？" + StringUtils.strret
              + "取消后将重置到" + WorldStage.getMySprite().getLvl() + "级为您自动分配的属性点数，并切换到每级手动分配属性点模式。",
              19, this);
            canvasControlListener.showAlert(confirmAlert);
          } else {
            alert = new Alert("是否重置20级以前为您自动分配的属性点数？", 19, this);
            canvasControlListener.showAlert(alert);
          }
        }
        break;
      case 2:
        if ((keyAction == 8 || keyAction == 11) && !baseStage.isShowMenu()) {
          // A missing or empty friend list leaves nothing to select, so the confirm key does
          // nothing and the stage does not get the key.
          if (snsPlayerList[baseStage.getTabIndex()] == null || snsPlayerList[baseStage.getTabIndex()].size() == 0) {
            break;
          }
          Player sPlayer = (Player) snsPlayerList[baseStage.getTabIndex()].elementAt(baseStage.getCurrentSelectIndex());
          // Ids 1001 and 1002 are fixed entries in the list rather than real friends: one opens a
          // message to kfPlayer, the other opens the friend search. Both return before the stage
          // handles the key.
          if (sPlayer.getId() == 1001) {
            eventSendPersonalMessage(baseStage, kfPlayer, false);
            break;
          } else if (sPlayer.getId() == 1002) {//查找好友
            Stage opStage = new OpStage(baseStage, "搜索好友 [输入昵称或ID]", 88, null, 0, 8, null);
            canvasControlListener.setCurrentStage(opStage);
            break;
          } else { // 其他好友
            initMenu(baseStage, sPlayer);
          }
        }
        // A confirm key on a normal friend builds its menu first, and then the key reaches the
        // stage here.
        baseStage.stageKeyPressed(keyCode, keyAction);
        // Key bindings and content are rebuilt only on a tab change with no menu open, so an open
        // menu keeps its current keys.
        if (!baseStage.isShowMenu() && (keyAction == 2 || keyAction == 5)) {
          changeKey(baseStage);
          initStage(baseStage);
        }
        break;
      case 10:
        baseStage.stageKeyPressed(keyCode, keyAction);
        break;
      case 11:
        if (keyAction == 10) {
          UIListStage list = (UIListStage) baseStage;
          list.getNoticeList(this, true);
        } else if (keyAction == 9) {
          UIListStage list = (UIListStage) baseStage;
          list.getNoticeList(this, false);
        } else {
          baseStage.stageKeyPressed(keyCode, keyAction);
        }
        break;
      case 13:
        if (baseStage.isShowMenu()) {
          baseStage.stageKeyPressed(keyCode, keyAction);
          // While a menu is open, every key goes to the menu and none of the form handling below
          // runs.
          return;
        }
        if (keyAction == 2 || keyAction == 5) {
          baseStage.stageKeyPressed(keyCode, keyAction);
          initStage(baseStage);
        } else if (keyAction == 1 || keyAction == 6) {
          baseStage.stageKeyPressed(keyCode, keyAction);
        } else {
          if (baseStage.getTabIndex() == 0) {
            if (keyCode == Stage.getLeftKey() || keyAction == 9) { //提交
              if (((InputItem) baseStage.getItem(3)).getInputText() == null || ((InputItem) baseStage.getItem(3)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入卡号", 11, this));
                return;
              }
              if (checkInput(((InputItem) baseStage.getItem(3)).getInputText())) {
                canvasControlListener.showAlert(new Alert("输入的卡号不正确，请重新输入", 11, this));
                return;
              }
              if (((InputItem) baseStage.getItem(4)).getInputText() == null || ((InputItem) baseStage.getItem(4)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入卡密码", 11, this));
                return;
              }
              if (checkInput(((InputItem) baseStage.getItem(4)).getInputText())) {
                canvasControlListener.showAlert(new Alert("输入的卡密码不正确，请重新输入", 11, this));
                return;
              }
              // getPayDType returns 0 when the chosen channel and card type do not match, and 0 is
              // treated as an invalid choice, so it must never be a real type code.
              int num = getPayDType(((InputItem) baseStage.getItem(1)).getInputText(), ((InputItem) baseStage.getItem(2)).getInputText());
              if (num == 0) {
                canvasControlListener.showAlert(new Alert("您选择的充值卡类型不正确，请重新选择", 11, this));
                return;
              }
              canvasControlListener.showAlert(new Alert("充值卡信息提交中，请稍候", 1, this));
              // The card number, password, card type, channel code, payment channel and access
              // token are joined with the "`B1!" separator in this fixed order, so the receiving
              // side depends on this field order.
              getRequestListener().sendContent(918, ((InputItem) baseStage.getItem(3)).getInputText() + "`B1!"
                + ((InputItem) baseStage.getItem(4)).getInputText() + "`B1!" + num
                + "`B1!" + payForChannel + "`B1!" + getChannelType(((InputItem) baseStage.getItem(1)).getInputText()) + "`B1!" + baiduAccessToken);
            } else if (keyAction == 8 || keyAction == 11) {
              if (baseStage.getCurrentSelectIndex() == 1) { // 选择支付渠道
                // Channel 2 has its own list of payment channels; every other value uses the
                // default list.
                if (payForChannel == 2) {
                  baseStage.appendMidMenu(payBaiduChannelName);
                } else {
                  baseStage.appendMidMenu(payDChannelName);
                }
                baseStage.stageKeyPressed(keyCode, keyAction);
              } else if (baseStage.getCurrentSelectIndex() == 2) { // 选择该渠道的支付方式
                // The payment types offered depend on the channel already picked in item 1, so the
                // channel must be chosen before item 2 makes sense.
                baseStage.appendMidMenu(payDTypeStr[getChannelIndex(((InputItem) baseStage.getItem(1)).getInputText())]);
                baseStage.stageKeyPressed(keyCode, keyAction);
              } else {
                baseStage.getCurrentItem().itemKeyPressed(keyCode, keyAction);
              }
            }
          } else if (payForChannel == 2 && baseStage.getTabIndex() == 1) { // 百度酷币页
            if (keyCode == Stage.getLeftKey()) {
              if (((InputItem) baseStage.getItem(1)).getInputText() == null || ((InputItem) baseStage.getItem(1)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入要兑换的酷币数量", 11, this));
                return;
              }
              int num = Tools.getInt(((InputItem) baseStage.getItem(1)).getInputText());
              if (num <= 0) {
                canvasControlListener.showAlert(new Alert("输入的酷币数量有误，请重新输入", 11, this));
                return;
              }
              // baiduKuNum is held in units of one hundredth of a ku coin, so the spendable amount
              // is baiduKuNum/100 whole coins; with baiduKuNum = 350, up to 3 coins can be
              // exchanged.
              if (num > baiduKuNum/100) {
                canvasControlListener.showAlert(new Alert("您没有足够的酷币可以兑换，请访问duokoo.baidu.com/game进行酷币充值", 11, this));
                return;
              }
              // The exchange rate shown is 1 ku coin to 100 of the in-game currency, so entering 3
              // displays 300; the actual request is sent only after this type-19 confirmation
              // alert is answered.
              canvasControlListener.showAlert(new Alert("您将用[c=ffff00]"+num+"酷币[/c]兑换[i=3]r/z.hf[/i][n=9]"+num*100+"[/n]" + StringUtils.strret + "确定兑换么？", 19, this));
            } else if (keyAction == 8) {
              baseStage.getCurrentItem().itemKeyPressed(keyCode, keyAction);
            }
          }
          // The back key is checked after the tab handling, so it returns to the previous stage
          // from any tab, including after a validation alert was shown.
          if (keyCode == Stage.getRightKey() || keyAction == 12) {
            canvasControlListener.setCurrentStage(baseStage.getPerStage());
          }
        }
        break;
      case 14:
      case 15:
        if (keyAction == 8 || keyAction == 11) {
          MainMidlet.canvas.showLocalInput("输入帖子内容", null, 0, 100, this, false);
        } else {
          if (keyCode == Stage.getLeftKey() || keyAction == 9) {
            canvasControlListener.showAlert(new Alert("已发送删除请求", 1, this));
            // Stage type 14 sends request 760 and type 15 sends 761; the list is replaced with a
            // "<无>" placeholder right away instead of waiting for the reply.
            getRequestListener().sendContent(baseStage.getStageType() == 14 ? 760 : 761, "0");
            baseStage.clearItem();
            baseStage.append(new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false));
          }
          baseStage.stageKeyPressed(keyCode, keyAction);
        }
        break;
      case 16:
        if (keyAction == 8 || keyAction == 11) {
          Position position;
          if (baseStage.getTabIndex() == 1) {
            // An empty tab-1 list with the first row selected has no entry to act on, so the key
            // is ignored rather than falling through to the place list lookup.
            if (positionList[1].size() == 0 && baseStage.getCurrentSelectIndex() == 0) {
              break;
            }
            if (baseStage.getCurrentSelectIndex() > positionList[1].size() - 1) {
              // On tab 1 the list shows positionList[1] first, then one extra row, then
              // placePositionList, which is why the offset subtracts size() + 1; with 2 saved
              // positions, selection 3 maps to placePositionList element 0.
              position = (Position) placePositionList.elementAt(baseStage.getCurrentSelectIndex() - positionList[1].size() - 1);
              // A target on the current map is pathed locally at once; a target on another map
              // needs route data from the server (request 168), so the alert stays up until that
              // reply.
              if (position.getPositionMapId() == WorldStage.map.getId()) {
                canvasControlListener.showAlert(new Alert("获取路径信息中", 11, this));
                WorldStage.doPathFind(position.getPositionX(), position.getPositionY());
                worldStage.checkPointerSprite(position.getPositionX(), position.getPositionY());
                canvasControlListener.hideAlert();
              } else {
                canvasControlListener.showAlert(new Alert("获取路径信息中", 11, this));
                getRequestListener().sendContent(168, position.getPositionMapId() + "`B1!" + position.getPositionX() + "`B1!" + position.getPositionY());
              }
              canvasControlListener.setCurrentStage(baseStage.getPerStage());
              break;
            }
          }
          if (positionList[baseStage.getTabIndex()] == null || positionList[baseStage.getTabIndex()].size() == 0) {
            break;
          }
          position = (Position) positionList[baseStage.getTabIndex()].elementAt(baseStage.getCurrentSelectIndex());
          WorldStage.doPathFind(position.getPositionX(), position.getPositionY());
          worldStage.checkPointerSprite(position.getPositionX(), position.getPositionY());
          canvasControlListener.setCurrentStage(baseStage.getPerStage());
        }
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 2 || keyAction == 5) {
          initStage(baseStage);
        }
        break;
      case 17:
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getCurrentSelectIndex() == 0) {
            // A field whose currency is zero is not opened for input, so nothing can be typed into
            // it.
            if (WorldStage.getMySprite().getGold() == 0) {
              canvasControlListener.showAlert(new Alert("您身上无金子", 11, this));
              break;
            }
            ((InputItem) baseStage.getItem(0)).itemKeyPressed(keyCode, keyAction);
          } else if (baseStage.getCurrentSelectIndex() == 1) {
            if (WorldStage.getMySprite().getSilver() == 0) {
              canvasControlListener.showAlert(new Alert("您身上无银两", 11, this));
              break;
            }
            ((InputItem) baseStage.getItem(1)).itemKeyPressed(keyCode, keyAction);
          }
        } else if (keyCode == Stage.getLeftKey() || keyAction == 9) {
          // The amounts are parsed only to check them against what the sprite carries; the raw
          // input text is what is sent with request 550.
          long goldNum = Tools.getInt(((InputItem) baseStage.getItem(0)).getInputText());
          long silverNum = Tools.getInt(((InputItem) baseStage.getItem(1)).getInputText());
          // When the request is over the amount carried, the field is lowered to the most that can
          // be stored and nothing is sent, so the player has to confirm again.
          if (goldNum > WorldStage.getMySprite().getGold()) {
            canvasControlListener.showAlert(new Alert("现金(金)不足", 11, this));
            goldNum = WorldStage.getMySprite().getGold();
            ((InputItem) baseStage.getItem(0)).setText(String.valueOf(goldNum));
            break;
          }
          if (silverNum > WorldStage.getMySprite().getSilver()) {
            canvasControlListener.showAlert(new Alert("现金(银)不足", 11, this));
            silverNum = WorldStage.getMySprite().getSilver();
            ((InputItem) baseStage.getItem(1)).setText(String.valueOf(silverNum));
            break;
          }
          canvasControlListener.showAlert(new Alert("正在存储中", 1, this));
          getRequestListener().sendContent(550, String.valueOf(((InputItem) baseStage.getItem(0)).getInputText()) + "`B1!" + ((InputItem) baseStage.getItem(1)).getInputText());
        }
        break;
      case 18:
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getCurrentSelectIndex() == 0) {
            ((InputItem) baseStage.getItem(0)).itemKeyPressed(keyCode, keyAction);
          } else if (baseStage.getCurrentSelectIndex() == 1) {
            ((InputItem) baseStage.getItem(1)).itemKeyPressed(keyCode, keyAction);
          }
        } else if (keyCode == Stage.getLeftKey() || keyAction == 9) {
          canvasControlListener.showAlert(new Alert("正在提取中", 1, this));
          getRequestListener().sendContent(552, String.valueOf(((InputItem) baseStage.getItem(0)).getInputText()) + "`B1!" + ((InputItem) baseStage.getItem(1)).getInputText());
        }
        break;
      case 100:
        if (keyCode == Stage.getRightKey() || keyAction == 12) {
          if (FunctionStage.deadToBack == null) {
            canvasControlListener.setCurrentStage(baseStage.getPerStage());
          } else {
            // deadToBack holds '#'-separated records, and the second record holds '|'-separated
            // fields: field 2 is the payload for request 102 and field 3 is the return target
            // given to WaitStage. Both str[1] and arr[3] must exist for this to work.
            String[] str = StringUtils.split(FunctionStage.deadToBack.toString(), "#");
            if (str.length > 0) {
              String[] arr = StringUtils.split(str[1], "|");
              getRequestListener().insertContent(102, arr[2]);
              WaitStage waitStage = new WaitStage(worldStage);
              waitStage.setBackToWorld(Tools.getInt(arr[3]));
              canvasControlListener.setCurrentStage(waitStage);
              // Map state is cleared only after the wait stage is installed, so the world is not
              // drawn with half-cleared data in between.
              clearForChangeMap();
            }
          }
        }
        break;
      default:
        break;
    }
  }
  /**
   * 鼠标事件
   */
  private int stagePointerPressed(BaseStage baseStage, int x, int y) {
    int flag = -1;
    int index;
    int pointEvent;
    switch (baseStage.getStageType()) {
      case 1:
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        // Content is rebuilt only when a tap actually changed the tab; pointEvent 4 is handled as
        // a confirm key by sending a fake action 8.
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (pointEvent == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 2:
        // An open menu takes the tap, and -1 tells the caller the tap is handled and nothing else
        // needs to happen.
        if (baseStage.isShowMenu()) {
          baseStage.stagePointerPressed(x, y);
          return -1;
        }
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (pointEvent == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 10:
        flag = baseStage.stagePointerPressed(x, y);
        break;
      case 11:
        baseStage.stagePointerPressed(x, y);
        break;
      case 13:
      case 16:
        if (baseStage.isShowMenu()) {
          baseStage.stagePointerPressed(x, y);
          return -1;
        }
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
        } else if (pointEvent == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 17:
      case 18:
        if (baseStage.stagePointerPressed(x, y) == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 100:
        flag = baseStage.stagePointerPressed(x, y);
        break;
      default:
        break;
    }
    // Only types 10 and 100 return the stage's own result; every other type returns -1.
    return flag;
  }
}
