package jallano;
import connect.ErrorListener;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.SeparatorItem;
import jallano.stage.BaseStage;
import jallano.stage.UIListStage;
import jallano.stage.UITabListStage;
import jallano.stage.WorldStage;

/**
 * Builds and shows UI stages; this object is passed to each stage as its listeners, so key, menu
 * and text events come back here.
 */
public class GameLogic  implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener, TextBoxListener {
    private static CanvasControlListener canvasControlListener;
    public static int payForChannel = 0;
    /**
     * Maps a stage type code to a new stage and makes it current. A type with no case leaves stage
     * null, and that null is still passed to setCurrentStage.
     */
    public void changeStage(Stage perStage, int type, String topStr, int index, Object object){
        BaseStage stage = null;
        String[] contentStr;
        int i;
        Paragraph p;
        switch (type){


            case 1:
                stage = new UITabListStage(perStage, "个人属性", new String[] {"基础","战斗","属性"} , this, this, this, this);
                stage.setTabIndex(index);
                stage.setStageType(1);
                stage.setLayout(9);
                changeKey(stage);
                initStage(stage);

                break;
            case 2:
                stage = new UITabListStage(perStage, "社交圈", new String[] {"好友","亲属","最近联系","仇人"} , this, this, this, this);
                stage.setTabIndex(index);
                stage.setStageType(2);
                stage.setLayout(5);
                changeKey(stage);
                initStage(stage);
                break;

            case 10:{
                // object must be a String array: element 0 is the title and element 1 the body
                // text; fewer than two elements throws.
                contentStr = (String[]) object;
                stage = new UIListStage(perStage, contentStr[0], this, this, this, this);
                stage.setStageType(10);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                p = new Paragraph(Stage.getWidth() - 16, contentStr[1], 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                p.setMoreHeight(false);
            }
                break;
            case 11:
                stage = new UIListStage(perStage, topStr, index, (String) object, this, this, this, this);
                stage.setStageType(11);
                stage.setLayout(8);
                stage.setLeftKeyName("上一页");
                stage.setLeftSecondKeyName("下一页");
                stage.setRightKeyName("返回");
                ((UIListStage) stage).getNoticeList(this, true);
                break;



            case 13:
                // Only when payForChannel is 2 does the recharge center get a third tab, so tab
                // positions differ between the two layouts.
                if (payForChannel == 2) {
                    stage = new UITabListStage(perStage, "充值中心", new String[] {"充值卡" , "酷币", "奖励说明"}, this, this, this, this);
                } else {
                    stage = new UITabListStage(perStage, "充值中心", new String[] {"充值卡充值", "奖励说明"}, this, this, this, this);
                }
                stage.setStageType(13);
                stage.setLayout(9);
                stage.setRightKeyName("返回");
                initStage(stage);
                break;
            case 14:{
                stage = new UIListStage(perStage, "我的拜师贴", 0, null, this, this, this, this);
                stage.setStageType(14);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                stage.setMiddleKeyName("编辑");
                stage.setLeftKeyName("清除");
                stage.clearItem();

                // A null object shows the grey placeholder "<无>" instead of the post text.
                if(object == null){
                    p = new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false);
                }else{
                    p = new Paragraph(Stage.getWidth() - 16, (String) object, 1, false);
                }
                p.setMoreHeight(false);
                stage.append(p);
            }
                break;
            case 15:{
                stage = new UIListStage(perStage, "我的招徒贴", 0, null, this, this, this, this);
                stage.setStageType(15);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                stage.setMiddleKeyName("编辑");
                stage.setLeftKeyName("清除");
                // The post stage is built empty from a null source, so clearing before appending
                // leaves the paragraph as the only item.
                stage.clearItem();

                if(object == null){
                    p = new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false);
                }else{
                    p = new Paragraph(Stage.getWidth() - 16, (String) object, 1, false);
                }
                p.setMoreHeight(false);
                stage.append(p);
            }
                break;
            case 16:
                stage = new UITabListStage(perStage, "本地寻路", new String[] {"居民", "常用"}, this, this, this, this);
                stage.setStageType(16);
                stage.setLayout(5);
                stage.setMiddleKeyName("寻路");
                stage.setRightKeyName("返回");

                initStage(stage);
                break;

            // 17: deposit, 18: withdrawal; object holds the bank balance {gold, silver}
            case 17:
            case 18:{
                int[] t;
                // A null balance shows 0 gold and 0 silver rather than failing; a non-null object
                // must be an int array of at least two elements.
                if (object == null) {
                    t = new int[2];
                } else {
                    t = (int[]) object;
                }
                stage = new UIListStage(perStage, type == 17 ? "存款" : "取款", 0, null, this, this, this, this);
                stage.setStageType(type);
                stage.setLayout(8);
                stage.setLeftKeyName("确定");
                stage.setRightKeyName("返回");
                // Both input fields start at "0". The gold field is appended first and the silver
                // field second, so code that reads them back by position depends on this order.
                stage.append(new InputItem(type == 17 ? "存入金子" : "取出金子", String.valueOf(0), 8, 1, false, Stage.getWidth() - 16));
                stage.append(new InputItem(type == 17 ? "存入银子" : "取出银子", String.valueOf(0), 8, 1, false, Stage.getWidth() - 16));
                stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
                stage.append(new SeparatorItem(1, 4, Stage.getWidth() - 9 - 3));
                p = new Paragraph(Stage.getWidth() - 16, "钱庄存款数：", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                p = new Paragraph(Stage.getWidth() - 16, "[i=3]r/z.hf[/i][n=9]" + t[0] + "[/n]  [i=3]r/y.hf[/i][n=9]" + t[1] + "[/n]", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                stage.append(new SeparatorItem(0, 4, Stage.getWidth() - 9 - 3));
                p = new Paragraph(Stage.getWidth() - 16, "随身现金数：", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                // The cash on hand is read from the player sprite when the stage is built and is
                // not refreshed while the stage is open.
                p = new Paragraph(Stage.getWidth() - 16, "[i=3]r/z.hf[/i][n=9]" + WorldStage.getMySprite().getGold() + "[/n]  [i=3]r/y.hf[/i][n=9]" + WorldStage.getMySprite().getSilver() + "[/n]", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
            }

                break;

            case 100:{
                // Element 0 is the title and every later element becomes a paragraph. For example,
                // {title, a, b} gives paragraph a, a separator, then paragraph b.
                contentStr = (String[]) object;
                stage = new UIListStage(perStage, contentStr[0], this, this, this, this);
                stage.setStageType(100);
                stage.setLayout(8);
                stage.setRightKeyName("退出活动");
                for(i = 1; i < contentStr.length; i++){
                    // Widths here come from the stage's base width, not Stage.getWidth() as in the
                    // other cases.
                    p = new Paragraph(stage.getBaseWidth() - 16, contentStr[i], 1, false);
                    stage.append(p);
                    p.setMoreHeight(false);
                    // A separator is added only between paragraphs, never after the last one.
                    if(i != contentStr.length - 1){
                        stage.append(new SeparatorItem(1, 6, stage.getBaseWidth() - 12));
                    }
                }
                break;
            }

        }

        // canvasControlListener is static and never set in this class, so it must be assigned
        // before any stage change.
        canvasControlListener.setCurrentStage(stage);
    }

}
