/*
 * Shows a server-supplied list of deputies (副将) sorted five ways, one per tab. The constructor
 * shows a waiting alert and sends request 685 with the sort value. doEvent takes the reply Vector,
 * initList builds one sorted Vector per tab in orderList, and initOpenCortegeUnit renders the
 * current tab's Vector as numbered Paragraph rows. Tab changes from keys or pointer re-render the
 * list. The middle-menu actions read the selected deputy from orderList by tab index and selection
 * index, so row order and list order must stay identical.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.CortegeSprite;
import jallano.sprite.OpenCortegeSprite;

import util.Resources;
import util.StringUtils;

/**副将列表界面类
 * */
public class CortegeListStage extends BaseStage implements AlertSoftKeyListener{
    /**
     * Index 0..4 matches the tab index and the switch cases in doCompare and initOpenCortegeUnit.
     */
    private Vector[] orderList;    		//存放副将经过排序后的列表
    private String[] midMenu = {"副将属性","副将生平"};
    public CortegeListStage(Stage perStage,String showTop,int sort){
        super(perStage,showTop);
        super.setLayout(5);
        super.appendTab(new String[]{"成长","血","精","攻","速"});
        super.setLeftKeyName("说明");
        super.setRightKeyName("返回");
        // The alert stays up until doEvent receives reply 685 and hides it.
        canvasControlListener.showAlert(new Alert("读取副将列表中，请稍候",1,this));
        GameLogic.getRequestListener().sendContent(685,String.valueOf(sort));
    }

    private void initList(Vector hashList){
        // On a null reply orderList stays null, and initOpenCortegeUnit, which doEvent calls next,
        // then shows no entries.
        if(hashList!=null){
            int num=hashList.size();
            OpenCortegeSprite currentCortege;
            // Each reply entry is inserted once into each of the five lists, so every list holds
            // all entries.
            orderList=new Vector[5];
            for(int i=0;i<5;i++){
                orderList[i]=new Vector(num,4);
            }
            for(int n=0;n<5;n++){
                for(int i=0;i<num;i++){
                    currentCortege=(OpenCortegeSprite)hashList.elementAt(i);
                    doCompare(currentCortege,n,i+1);
                }
            }
            super.appendMidMenu(midMenu);
            super.setMiddleKeyName("操作");
        }
    }

    /**循环比较列表确定副将的位置
     * @param currentCortege 当前的副将对象
     * @param showTabIndex 需要显示的数据
     * @param nextIndex 显示的位置
     * */
    private void doCompare(OpenCortegeSprite currentCortege,int showTabIndex,int nextIndex){
        // Insertion sort, descending: the new deputy goes before the first entry it ranks above,
        // by max value and then by min value. For example, with the list [(1~5),(2~3)] and a new
        // entry (3~5), the max values tie at 5 and 3>1, so the new entry is inserted at index 0.
        for(int i=0;i<orderList[showTabIndex].size();i++){
            OpenCortegeSprite inCortege=(OpenCortegeSprite)orderList[showTabIndex].elementAt(i);
            float o_min=0,o_max=0,n_min=0,n_max=0;
            switch(showTabIndex){
                case 0:			//成长
                    o_min=inCortege.getCzlMin();
                    o_max=inCortege.getCzlMax();
                    n_min=currentCortege.getCzlMin();
                    n_max=currentCortege.getCzlMax();
                    break;
                case 1:			//血
                    o_min=inCortege.getHp_iniMin();
                    o_max=inCortege.getHp_iniMax();
                    n_min=currentCortege.getHp_iniMin();
                    n_max=currentCortege.getHp_iniMax();
                    break;
                case 2:			//精
                    o_min=inCortege.getMp_iniMin();
                    o_max=inCortege.getMp_iniMax();
                    n_min=currentCortege.getMp_iniMin();
                    n_max=currentCortege.getMp_iniMax();
                    break;
                case 3:			//攻
                    o_min=inCortege.getAp_iniMin();
                    o_max=inCortege.getAp_iniMax();
                    n_min=currentCortege.getAp_iniMin();
                    n_max=currentCortege.getAp_iniMax();
                    break;
                case 4:			//速
                    o_min=inCortege.getSp_iniMin();
                    o_max=inCortege.getSp_iniMax();
                    n_min=currentCortege.getSp_iniMin();
                    n_max=currentCortege.getSp_iniMax();
                    break;
            }
            // An entry equal to an existing one in both min and max does not rank above it. Tied
            // entries therefore keep the order they had in the reply.
            if(compareCortege(o_min,o_max,n_min,n_max)){
                orderList[showTabIndex].insertElementAt(currentCortege,i);
                return;
            }
        }
        // This is reached when the list is empty or when the new deputy ranks above no entry, so
        // it goes last.
        orderList[showTabIndex].addElement(currentCortege);
    }

    /**初始化结果
     * @param showTabIndex 要显示的数据
     * */
    private void initOpenCortegeUnit(int showTabIndex){
        // orderList is null when the 685 reply was null.
        if(orderList==null)
            return;
        //禁止玩家操作
        canvasControlListener.showAlert(new Alert("排序中",11,this));
        // The list is cleared first, so switching tabs replaces the rows instead of adding to
        // them.
        super.clearItem();
        for(int i=0;i<orderList[showTabIndex].size();i++){
            OpenCortegeSprite openCortege=(OpenCortegeSprite)orderList[showTabIndex].elementAt(i);
            StringBuffer sb=new StringBuffer();
            sb.append(" [c=ccb204]");
            // The shown rank is 1-based, while the list index is 0-based.
            sb.append(i+1);
            sb.append(".");
            sb.append("[/c]");

            // With no small head name, the head image name comes from the sex and role type.
            if(openCortege.getSmallHeadName()!=null&&!openCortege.getSmallHeadName().equals(""))
                sb.append("[i=3]role/"+openCortege.getSmallHeadName()+".hf[/i]");
            else
                sb.append("[i=3]"+StringUtils.getPngName(openCortege.getSex(),openCortege.getRoletype(),0)+"_h.hf[/i]");

            sb.append("[c=ffff00]"+openCortege.getName()+"[/c]");
            switch(showTabIndex){
                case 0:{	//成长
                    sb.append("( "+openCortege.getCzlMin()+" ~ "+openCortege.getCzlMax()+" )");
                    break;
                }
                case 1:{	//血
                    sb.append("( "+openCortege.getHp_iniMin()+" ~ "+openCortege.getHp_iniMax()+" )");
                    break;
                }
                case 2:{	//精
                    sb.append("( "+openCortege.getMp_iniMin()+" ~ "+openCortege.getMp_iniMax()+" )");
                    break;
                }
                case 3:{	//攻
                    sb.append("( "+openCortege.getAp_iniMin()+" ~ "+openCortege.getAp_iniMax()+" )");
                    break;
                }
                case 4:{	//速
                    sb.append("( "+openCortege.getSp_iniMin()+" ~ "+openCortege.getSp_iniMax()+" )");
                    break;
                }
            }
            super.append(new Paragraph(sb.toString(),1,true));
        }
        //解除对玩家的控制
        canvasControlListener.hideAlert();
    }

    /**
     * This returns true only when the new range ranks strictly above the old one. For example,
     * (2~6) against (4~6) gives a tie on max and 2<4, so it returns false.
     */
    private boolean compareCortege(float o_min,float o_max,float n_min,float n_max){
        if(n_max>o_max)
            return true;
        else if(n_max==o_max){
            if(n_min>o_min)
                return true;
        }
        return false;
    }

    @Override
    public void keyPressed(int keyCode, int keyAction) {
        super.keyPressed(keyCode, keyAction);
        if(!super.isShowMenu()){
            // The left soft key or action 9 shows the description text, unless a menu is open.
            if(keyCode==BaseStage.getLeftKey()||keyAction==9){
                canvasControlListener.showAlert(new Alert(Resources.getText("cortegeIntr"),11,this));
            }else if(keyAction==2||keyAction==5){
                // This re-renders with the tab index the base class holds after its own keyPressed
                // ran.
                initOpenCortegeUnit(super.getTabIndex());
            }
        }
    }

    @Override
    public void menuButtonAction(String buttonName) {
        if(buttonName.equals(midMenu[0])){
            // The selection index is used directly in orderList, which works because rows were
            // appended in list order.
            OpenCortegeSprite openCortege=(OpenCortegeSprite)orderList[super.getTabIndex()].elementAt(super.getCurrentSelectIndex());
            StringBuffer sb=new StringBuffer();
            // sortStr is indexed by getSort()-1, so sort values start at 1.
            sb.append("头衔："); sb.append(CortegeSprite.sortStr[openCortege.getSort()-1]+"\n");
            sb.append("成长率："+openCortege.getCzlMin()+" ~ "+openCortege.getCzlMax()+"\n");
            sb.append("气血初值："+openCortege.getHp_iniMin()+" ~ "+openCortege.getHp_iniMax()+"\n");
            sb.append("智力初值："+openCortege.getMp_iniMin()+" ~ "+openCortege.getMp_iniMax()+"\n");
            sb.append("攻击初值："+openCortege.getAp_iniMin()+" ~ "+openCortege.getAp_iniMax()+"\n");
            sb.append("速度初值："+openCortege.getSp_iniMin()+" ~ "+openCortege.getSp_iniMax()+"\n");
            canvasControlListener.showAlert(new Alert(sb.toString(),11,this));
        }else if(buttonName.equals(midMenu[1])){
            OpenCortegeSprite openCortege=(OpenCortegeSprite)orderList[super.getTabIndex()].elementAt(super.getCurrentSelectIndex());
            canvasControlListener.showAlert(new Alert(openCortege.getIntr(),11,this));
        }
    }

    @Override
    public void doEvent(int type, Object object) {
        if(type==685){
            initList((Vector)object);
            initOpenCortegeUnit(super.getTabIndex());
            // initOpenCortegeUnit already hides its own alert, and this call also closes the
            // loading alert shown by the constructor.
            canvasControlListener.hideAlert();
        }
    }


    @Override
    public void alertPointerPressed(int x, int y) {
    }

    @Override
    public void alertSelect(int alertType, int selectIndex, Object object) {
    }

    @Override
    public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
        // Any soft key on any alert from this stage closes it.
        canvasControlListener.hideAlert();
    }

    @Override
    public int pointerPressed(int x, int y) {
        if(super.isShowMenu()){
            super.pointerPressed(x,y);
        }else{
            // The tab is recorded before the base class handles the pointer, so for event 2 the
            // list is rebuilt only when the tab actually changed.
            int perTabIndex=super.getTabIndex();
            int pointEvent=super.pointerPressed(x,y);
            if(pointEvent==2){
                if(perTabIndex!=super.getTabIndex()){
                    initOpenCortegeUnit(super.getTabIndex());
                }
            }else if(pointEvent==4){
                // Pointer event 4 is passed on as keyPressed with key code 0 and action 8.
                keyPressed(0, 8);
            }
        }
        // The return value is always -1, whatever the base class returned.
        return -1;
    }
}
