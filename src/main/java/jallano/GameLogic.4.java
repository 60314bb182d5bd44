package jallano;

import connect.CommunicationManager;
import connect.ErrorListener;
import connect.RequestListener;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.MyLayer;
import game.Stage;
import game.menu.MenuButtonListener;

import java.util.Hashtable;
import java.util.Vector;

import main.MainMidlet;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.sprite.FunctionSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.stage.NewMailStage;
import jallano.stage.PersonalChatStage;
import jallano.stage.PlayerDetailStage;
import jallano.stage.WorldStage;
import util.Config;
import util.HashList;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;

public class GameLogic implements  ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener, TextBoxListener{
    private static CanvasControlListener canvasControlListener;//画布控制接口,此对象用于控制画布将要显示的内容以及各种配置
    private static RequestListener requestListener;
    public static HashList snsPlayerList[];
    private static int fightAskId;//切磋请求id
    //---------------------------------常用物品列表
    public static HashList shortIconList = new HashList(4, 4);
    public static HashList tempFunSpriteList;
    public static Hashtable personalChatTable;
    public static String updateUrl;
    public static Config config;
    public static HashList currentHuoDong = new HashList(1,1);

    /**
     * Gives back the function sprite for an id and creates it on first use. On maps 29, 37, 38, 25
     * and 73 the first id of a pair is swapped for its second id before the lookup. The sprite's
     * position is always reset relative to the player's own sprite.
     */
    public static FunctionSprite showFunSprite(int id){
        switch(WorldStage.map.getId()){
            case 29:
                if(id == 40){
                    id = 41;
                }
                break;
            case 37:
                if(id == 45){
                    id = 46;
                }
                break;
            case 38:
                if(id == 47){
                    id = 48;
                }
                break;
            case 25:
                if(id == 210){
                    id = 211;
                }
                break;
            case 73:
                if(id == 213){
                    id = 214;
                }
                break;
        }
        // A cached sprite is reused and only has its appear motion and position refreshed, so it
        // is not added to allSpriteV a second time.
        if (tempFunSpriteList != null) {
            FunctionSprite bean = (FunctionSprite) tempFunSpriteList.get(String.valueOf(id));
            if (bean != null) {
                bean.setAppearMotion();
                switch (id) {
                    case 41:
                    case 40:
                        // Offsets scale with the layer zoom. At zoom 2 this places the sprite 40
                        // pixels right of and 40 pixels below the player.
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                        break;
                    case 43:
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                        break;
                    case 45:
                    case 46:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                        break;
                    case 47:
                    case 48:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                        break;
                    case 58:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                        break;
                    case 100:
                        // This offset is a fixed 10 pixels, not multiplied by the zoom like the
                        // other cases.
                        bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + 10);
                        break;
                    case 210:
                    case 211:
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                        break;
                    case 214:
                    case 213:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*10);
                        break;
                    case 215:
                        bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + MyLayer.getZoom() * 10);
                        break;
                    default:
                        break;
                }
                return bean;
            }
        } else {
            // On the first call the cache is created empty. Creation then falls through to the
            // switch below.
            GameLogic.tempFunSpriteList = new HashList(4, 4);
        }
        // An id with no case here still gets a new sprite back. That sprite has no id or name set
        // and is neither added to allSpriteV nor cached.
        FunctionSprite bean = new FunctionSprite(21, 38);
        switch (id) {
            case 41:
            case 40:
                bean.setId(id);
                bean.setName("斗将台");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_210");
                // The split gives the head, body and base resource names, plus an arm name when
                // there is one. Every build checks them with Resources.checkRoleConfig before
                // setResArray.
                String[] resArray210 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray210, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray210);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                // Both ids of a pair are stored under the first id of the pair, here 40, whichever
                // id was requested.
                GameLogic.tempFunSpriteList.add(String.valueOf(40), bean);
                break;
            case 43:
                bean.setId(id);
                bean.setName("财神爷");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                bean.setRealHeadId("gn_43");
                String[] resArray43 = StringUtils.split("gn1_43_h|gn1_43_b|gn1_43|", "|");
                Resources.checkRoleConfig(resArray43, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray43);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                bean.setIntr("仙界宝物，功效不俗哦！");
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(43), bean);
                break;
            case 46:
            case 45:
                bean.setId(id);
                bean.setName("军团资格战");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_210");
                String[] resArray310 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray310, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray310);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(45), bean);
                break;
            case 48:
            case 47:
                bean.setId(id);
                bean.setName("军团决战");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                bean.setRealHeadId("gn_210");
                String[] resArray47 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray47, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray47);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(47), bean);
                break;
            case 58:
                bean.setId(id);
                bean.setName("活动使者");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_58");
                String[] resArray58 = StringUtils.split("gn0_58_h|gn0_58_b|gn0_58|", "|");
                Resources.checkRoleConfig(resArray58, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray58);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                bean.setIntr("提供最新活动消息，不要错过任何活动哦！");
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(58), bean);
                break;
            case 100:
                bean.setId(id);
                bean.setName("文曲星");
                bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + 10);
                bean.setRealHeadId("gn_100");
                String[] resArray100 = StringUtils.split("gn1_100_h|gn1_100_b|gn1_100|", "|");
                Resources.checkRoleConfig(resArray100, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray100);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(100), bean);
                break;
            case 210:
            case 211:
                bean.setId(id);
                bean.setName("赤壁大战");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                bean.setRealHeadId("gn_210");
                String[] resArray420 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray420, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray420);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(210), bean);
                break;
            case 214:
            case 213:
                bean.setId(id);
                bean.setName("决斗场");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*10);
                bean.setRealHeadId("gn_210");
                String[] resArray425 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray425, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray425);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(213), bean);
                break;
            case 215:
                bean.setId(id);
                bean.setName("幸运王");
                bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + MyLayer.getZoom() * 10);
                bean.setRealHeadId("gn_20");
                String[] resArray20 = StringUtils.split("gn1_20_h|gn1_20_b|gn1_20|", "|");
                Resources.checkRoleConfig(resArray20, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray20);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(215), bean);
                break;
            default:
                break;
        }
        return bean;
    }

    //---------------------------------常用提示
    public void alertForUpdate(String alertContent, int currentPage) {
        GameLogic.canvasControlListener.showAlert(new Alert(alertContent, currentPage, this));
    }

    /**
     * A failed platform request is ignored, and the alert is hidden either way.
     */
    public static void jumpForUpdate() {
        try {
            MainMidlet.instance.platformRequest(updateUrl);
        } catch (Exception ex) {
        }
        canvasControlListener.hideAlert();
    }

    public void showAlert(String alertContent, int currentPage) {
        GameLogic.canvasControlListener.showAlert(new Alert(alertContent, currentPage, this));
    }

    public void showBottomAlert(Vector msgVec) {
        canvasControlListener.showBottomAirAlert(msgVec);
    }

    public void showTopAlert(Vector msgVec) {
        canvasControlListener.showTopAirAlert(msgVec);
    }

    public void hideAlert() {
        canvasControlListener.hideAlert();
    }

    /**
     * Queues everything the periodic beat carries, then fires it. Pending short-icon keys go first
     * and the list is cleared after, so each key is reported only once.
     */
    public static void prepareHeartBeat() {
        if (GameLogic.shortIconList != null && GameLogic.shortIconList.size() > 0) {
            StringBuffer binName = new StringBuffer();
            for (int i = 0; i < GameLogic.shortIconList.size(); i++) {
                String value = (String) shortIconList.elementKeyAt(i);
                // Each key gets a trailing comma. For the keys a and b the content is "a,b,".
                binName.append(value).append(",");
            }
            if(binName.length()>0)
                requestListener.insertContent(501, binName.toString());
            GameLogic.shortIconList = new HashList(4, 4);
        }
        // Coordinates are divided by the zoom so the map position is sent unscaled. For example, x
        // = 240 at zoom 2 is sent as 120. The fields are joined with the "`B1!" separator, and the
        // sprite state comes last.
        requestListener.insertContent(10, new StringBuilder().append(WorldStage.getMySprite().getX()/MyLayer.getZoom()).append("`B1!").append(WorldStage.getMySprite().getY()/MyLayer.getZoom()).append("`B1!").append(WorldStage.getMySprite().getState()).toString());
        requestListener.insertContent(71, String.valueOf(getLastChatId()));
        // The activity message id is sent only on map 27, and only while an activity is registered
        // under key 27.
        if(WorldStage.map.getId()==27){
            if(currentHuoDong.get(String.valueOf(27)) != null){
                ActivityInfo bean = (ActivityInfo)currentHuoDong.get(String.valueOf(27));
                requestListener.insertContent(512, String.valueOf(bean.getActivityMessageId()));
            }
        }
        // Stage 300 beats every 6 seconds, and all other stages every 8 seconds. The interval is
        // set before doHeartBeat so the new value applies to this beat.
        if (canvasControlListener.getCurrentStage().getStageId() == 300) {
            CommunicationManager.waitBeatTime = 1000L * 6;
        } else {
            CommunicationManager.waitBeatTime = 1000L * 8;
        }
        requestListener.doHeartBeat();
        requestListener.closeOverdueRmsDb();
    }
     //---------------------------------获取玩家形象阶段数
    public static int getTransformTimes(int roletype) {
        int transTime = 0;
        if(roletype>=10){
            if(roletype<100){
                transTime = 1;
            }else if(roletype<1000){
                transTime = 2;
            }else if(roletype<10000){
                transTime = 3;
            }
        }
        return transTime;
    }
    //---------------------------------获取用户出战武将数量
    public static int getUserMaxFightCortege(int level) {
        int userMaxFightCortege = 0;
        if(level<20){
            userMaxFightCortege = 1;
        }else if(level<40){
            userMaxFightCortege = 2;
        }else{
            userMaxFightCortege = 3;
        }
        return userMaxFightCortege;
    }
    //---------------------------------判断活动类型是否正在进行
    public static boolean activityIsRuning(int activityType){
        for (int i = 0; i < currentHuoDong.size(); i++) {
            ActivityInfo activityInfo = (ActivityInfo)currentHuoDong.elementAt(i);
            if(activityInfo.getCurrentActivityType()==activityType){
                return true;
            }
        }
        return false;
    }
    //---------------------------------判断该武将是否不出战
    public static boolean isNotOnWar(int cortegeId){
        // Empty slots in the cortege array are skipped. The result is true unless some slot holds
        // this id.
        for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
            if(WorldStage.getMySprite().getCortegeSprite()[i]!=null)
                if(WorldStage.getMySprite().getCortegeSprite()[i].getId()==cortegeId)
                    return false;
        }
        return true;
    }
    
    public static void eventShowPlayerDetail(Stage currentStage, Player playerInfo, AlertSoftKeyListener alertListener){
        PlayerSprite playerSprite = new PlayerSprite(21, 38);
        playerSprite.setId(playerInfo.getId());
        playerSprite.setName(playerInfo.getOnlyName());
        playerSprite.setLvl(playerInfo.getLevel());
        playerSprite.setRoletype(playerInfo.getRoleType());
        playerSprite.setSex(playerInfo.getSex());
        playerSprite.setRealHeadId(playerInfo.getRealHeadId());
        playerSprite.setAreaId(playerInfo.getAreaId());
        playerSprite.setAreaName(playerInfo.getAreaName());
        eventShowPlayerDetail(currentStage, playerSprite,alertListener);
    }
    public static void eventShowPlayerDetail(Stage currentStage, PlayerSprite playerSprite, AlertSoftKeyListener alertListener){
        // An area id of 0 counts as the player's own area. A player is treated as yourself only
        // when the id matches and the area is local.
        if((playerSprite.getAreaId()==0 || playerSprite.getAreaId()==config.getMyAreaId()) && playerSprite.getId() == WorldStage.getMyId()){
            canvasControlListener.showAlert(new Alert("这位可是你自己哦！", 11, alertListener));
        }else{
            Stage playerDetailStage = new PlayerDetailStage(currentStage, playerSprite);
            GameLogic.canvasControlListener.setCurrentStage(playerDetailStage);
        }
    }


    public static void eventSendPersonalMessage(Stage currentStage, PlayerSprite playerSprite, boolean isFocus){
        Player player = new Player();
        player.setId(playerSprite.getId());
        player.setName(playerSprite.getOnlyName());
        player.setLevel(playerSprite.getLvl());
        player.setRoleType(playerSprite.getRoletype());
        player.setSex(playerSprite.getSex());
        player.setRealHeadId(playerSprite.getRealHeadId());
        player.setRelation(playerSprite.getRelation());
        player.setTitleName(playerSprite.getTitleName());
        player.setAreaId(playerSprite.getAreaId());
        player.setAreaName(playerSprite.getAreaName());
        eventSendPersonalMessage(currentStage, player,isFocus);
    }
    /**
     * For a local player, the fuller record is taken from the friend relation lists. List 2 is
     * never searched. If the id appears in several lists, the match in the last list searched
     * wins.
     */
    public static void eventSendPersonalMessage(Stage currentStage, Player player, boolean isFocus){
        // 本服玩家从好友关系列表中取完整信息
        if(player.getAreaId()==0 || player.getAreaId()==config.getMyAreaId()){
            Player playerInfo = null;
            for (int i = 0; i < snsPlayerList.length; i++) {
                if(i!=2) {
                    playerInfo = (Player) snsPlayerList[i].get(String.valueOf(player.getId()));
                    if (playerInfo!=null) {
                        player = playerInfo;
                    }
                }
            }
        }
        //---------------------------------------取出内存和rms印象表中的对话记录
        String playId =  String.valueOf(player.getId());
        boolean canSave = true;
        if(player.getAreaId()!=0 && player.getAreaId()!=config.getMyAreaId()){//跨服好友
            // Players from other areas are keyed as area_id so they cannot collide with local ids.
            // Their chat is never loaded from or kept in RMS.
            playId = player.getAreaId()+"_"+playId;
            canSave = false;//跨服好友聊天信息不保存
        }
        Vector messageV = (Vector)personalChatTable.get(playId);
        // Long-term storage is read only when memory holds nothing for this key. Once the result
        // is put in the table, even an empty vector, later calls reuse it.
        if (canSave && (messageV == null || messageV.size() == 0)) {
            messageV = new Vector(4, 4);
            //---------------------------------------短期记忆中获取不到时长期记忆中获取
            byte[] chatTemp = null;
            // The RMS record key is the own id and the chat key joined by an underscore. The text
            // is stored as UTF-8 with entries separated by StringUtils.strret.
            chatTemp = RmsUtils.findPersonalChat(String.valueOf(WorldStage.getMyId()) + "_" + playId);
            if (chatTemp != null) {
                try {
                    String allChat = new String(chatTemp, "UTF-8");
                    String[] chatStrs = StringUtils.split(allChat, String.valueOf(StringUtils.strret));
                    for (int i = 0; i < chatStrs.length; i++) {
                        ListUnit listUnit = new ListUnit();
                        listUnit.setListContent(chatStrs[i]);
                        // Each line is wrapped to the screen width less 4 pixels.
                        Paragraph paragtaph = new Paragraph(Stage.getWidth() - 4, chatStrs[i], 1, false);
                        listUnit.replaceParagraph(paragtaph);
                        messageV.addElement(listUnit);
                    }
                } catch (Exception ex) {
                }
            }
            personalChatTable.put(playId, messageV);
        }
        Stage conversationToStage = new PersonalChatStage(currentStage, player, isFocus);
        GameLogic.canvasControlListener.setCurrentStage(conversationToStage);
    }
    public static void eventAddFriend(int playId, AlertSoftKeyListener alertListener){
        // Asking to add yourself only shows an alert and sends nothing.
        if(playId ==WorldStage.getMyId()){
            canvasControlListener.showAlert(new Alert("这位可是你自己哦！", 11, alertListener));
        }else{
            canvasControlListener.showAlert(new Alert("请求已发送，请返回", 11, alertListener));
            // The alert is shown before request 74 is sent.
            getRequestListener().sendContent(74, String.valueOf(playId));
        }
    }
    
    public static void eventSendMail(Stage currentStage, Player player){
        eventSendMail(currentStage, player.getId(), player.getOnlyName());
    }
    
    public static void eventSendMail(Stage currentStage,int playerId, String playerName){
        Stage newMailStage = new NewMailStage(currentStage, playerId, playerName);
        canvasControlListener.setCurrentStage(newMailStage);
    }
    
    /**
     * Remembers the target until the stake is entered in the local input box, which then calls
     * setText.
     */
    public static void eventSendFightAsk(int playId,TextBoxListener textBoxListener){
        fightAskId = playId;
        MainMidlet.canvas.showLocalInput("请输入切磋赌注", null , 1, 5, textBoxListener, false);
    }
    @Override
    public void setText(String contents) {
        // Stage types 14 and 15 treat the text as a message sent with request 752 or 753, and
        // blank text is dropped there. Any other stage sends the text as the stake of a fight
        // request, 2010, with a fixed "0" middle field.
        if(canvasControlListener.getCurrentStage().getStageType()!=14 && canvasControlListener.getCurrentStage().getStageType()!=15){
            canvasControlListener.showAlert(new Alert("已向对方发起切磋请求,请等待对方同意", 25, this));
            getRequestListener().sendContent(2010,  new StringBuilder().append(fightAskId).append("`B1!").append("0").append("`B1!").append(contents).toString());
            // Reset after sending so that a stale target is not reused.
            fightAskId = 0;
        }else{
            if (contents == null || contents.trim().equals("")) {
            } else {
                canvasControlListener.showAlert(new Alert("已发送", 25, this));
                getRequestListener().sendContent((canvasControlListener.getCurrentStage().getStageType()==14?752:753),  contents);
            }
        }
    }
}
