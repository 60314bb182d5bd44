package jallano;
import connect.ErrorListener;
import connect.RequestListener;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.SimpleChatAlert;
import game.Stage;
import game.menu.Menu;
import game.menu.MenuButtonListener;
import game.menu.MenuItem;
import game.menu.MenuSeparator;
import game.menu.MenuTree;

import java.util.Hashtable;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.Arming;
import jallano.obj.ListUnit;
import jallano.obj.ObjectSG;
import jallano.obj.Sect;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.sprite.ShowSprite;
import jallano.stage.BaseStage;
import jallano.stage.FunctionStage;
import jallano.stage.WorldStage;

import util.Cache;
import util.Config;
import util.HashList;
import util.Resources;
import util.StringUtils;

public class GameLogic implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener,
ReloadStageListener, TextBoxListener {
    
    public static ShowSprite smallSelectSprite;
    public static ShowSprite bigSelectSprite;
    public static ShowSprite unReachSprite;
    public static ShowSprite canReachSprite;
    public static ShowSprite topCortegeSprite;
    public static ShowSprite dianjiSprite;
    public static ShowSprite[] firghtSprite;
    public static ShowSprite zhuanSprite;
    public static WorldStage worldStage;
    public static CortegeSprite npcFightTemp = null;
    public static HashList pointList;
    private static CanvasControlListener canvasControlListener;
    public static Hashtable funSpriteConfig;
    public static Config config;
    public static HashList[] snsPlayerList;
    public static Vector[] worldChat;
    private static RequestListener requestListener;
    public static Vector systemNotice;
    public static HashList noticePlayerTable;
    public static HashList myArmingObject;
    public static int[] bodyArming;
    public static HashList currentHuoDong = new HashList(1, 1);
    public static boolean isTeamLead;
    public static Hashtable personalChatTable;
    public static Vector deadSprite;
    public static int teamState = 0;
    public static HashList teamMemberList = new HashList(5, 4);
    public static Vector teamHistroy = new Vector(4, 4);
    public static SimpleChatAlert simpleChatAlert;
    public static int[] palyerAttackTemp = new int[4];
    public static HashList cortegeAttackTemp;
    private static long lastChatId;
    public static HashList[] positionList;
    public static HashList placePositionList;
    public static int payForChannel = 0;
    public static HashList myObjectSG;
    public static Sect mySect;
    public static Paragraph noSectChatP;
    public static Player kfPlayer;
    public static Player mtPlayer;
    public static HashList tempFunSpriteList;
    public static Vector funSpriteConfigChangeList;
    public static HashList myCortegeSpriteTable;
    public static HashList myHorseSpriteTable;
    public static Hashtable liveSpriteTable;
    public static Hashtable groupEmenyTable;
    public static Cache playerCache;
    public static HashList taskKillRecord;
    public static HashList taskList;

    public static final String actionName[];
    public static String[] menuStr2;
    public static String[] rightMenuStr;
    String menuStr0[] = { "\u5C5E\u6027", "\u88C5\u5907", "\u7269\u54C1", "\u526F\u5C06", "\u6280\u80FD", "\u5750\u9A91", "\u79F0\u53F7", "\u6027\u683C", "\u751F\u5E73" };
    String menuStr3[] = { "\u53D1\u90AE\u5305", "\u90AE\u7BB1", "\u5E02\u573A", "\u644A\u4F4D" };
    String baidumenuStr5[] = { "\u7CFB\u7EDF\u4FE1\u606F" };
    String menuStr7[] = { "\u91CD\u7F6E\u5750\u6807", "\u5145\u503C", "\u5BA2\u670D", "\u6E38\u620F\u8BBE\u7F6E", "\u66F4\u6362\u89D2\u8272", "\u68C0\u67E5\u66F4\u65B0", "\u9000\u51FA\u6E38\u620F" };
    String menuStr71[] = { "\u91CD\u7F6E\u5750\u6807", "\u5145\u503C", "\u5BA2\u670D", "\u6E38\u620F\u8BBE\u7F6E", "\u66F4\u6362\u89D2\u8272", "\u9000\u51FA\u6E38\u620F" };
    
    /**
     * Sets up all shared tables and sprites. It must run before backToSelectServer or
     * clearForChangeMap, which use simpleChatAlert, mtPlayer and kfPlayer created here.
     */
    public void init() {
        funSpriteConfig = new Hashtable();
        funSpriteConfigChangeList = new Vector();
        myCortegeSpriteTable = new HashList(5);
        myHorseSpriteTable = new HashList(9);
        liveSpriteTable = new Hashtable();
        groupEmenyTable = new Hashtable();
        deadSprite = new Vector(4, 4);
        snsPlayerList = new HashList[4];
        snsPlayerList[0] = new HashList(4, 4);
        snsPlayerList[1] = new HashList(4, 4);
        snsPlayerList[2] = new HashList(4, 4);
        snsPlayerList[3] = new HashList(4, 4);
        playerCache = new Cache(20, false);
        noticePlayerTable = new HashList(4, 4);

        worldChat = new Vector[6];
        for (int i = 0; i < 6; i++) {
            worldChat[i] = new Vector(4, 4);
        }
        myObjectSG = new HashList(4, 4);
        myArmingObject = new HashList(4, 4);
        cortegeAttackTemp = new HashList(4, 4);
        personalChatTable = new Hashtable();
        systemNotice = new Vector(4, 4);
        taskKillRecord = new HashList(4, 4);
        positionList = new HashList[2];
        positionList[0] = new HashList(4, 4);
        positionList[1] = new HashList(4, 4);
        placePositionList = new HashList(4, 4);

        mtPlayer = new Player();
        mtPlayer.setId(1002);
        mtPlayer.setName("密探[搜索好友]");
        mtPlayer.setSingleSmallHeader("9999");
        mtPlayer.setRealHeadId("52");
        StringBuffer sb = new StringBuffer();
        sb.append("[i=3]" + mtPlayer.getSmallHeader() + "[/i]");
        sb.append(mtPlayer.getName());
        // The search contact is always the first entry of friend list 0, ahead of support.
        snsPlayerList[0].add(String.valueOf(1002), mtPlayer);

        kfPlayer = new Player();
        kfPlayer.setId(1001);
        kfPlayer.setName("客服妹妹");
        kfPlayer.setSingleSmallHeader("jn0_52_h");
        kfPlayer.setRealHeadId("52");
        StringBuffer sb1 = new StringBuffer();
        sb1.append("[i=3]" + kfPlayer.getSmallHeader() + "[/i]");
        sb1.append(kfPlayer.getName());
        snsPlayerList[0].add(String.valueOf(1001), kfPlayer);

        smallSelectSprite = new ShowSprite(0, 0);
        smallSelectSprite.initDefault("m/focus", "m/s_focus", true);

        bigSelectSprite = new ShowSprite(0, 0);
        bigSelectSprite.initDefault("m/focus", "m/b_focus", true);

        // Index 3 is not assigned here and stays null, so callers that index this array must allow
        // for it.
        firghtSprite = new ShowSprite[5];
        firghtSprite[0] = new ShowSprite(20, 18);
        firghtSprite[0].initDefault("m/state_1", "m/state", true);
        firghtSprite[1] = new ShowSprite(20, 18);
        firghtSprite[1].initDefault("m/state_2", "m/state", true);
        firghtSprite[2] = new ShowSprite(20, 18);
        firghtSprite[2].initDefault("m/state_3", "m/state", true);
        firghtSprite[4] = new ShowSprite(16, 16);
        firghtSprite[4].initDefault("m/jt_att", "m/jt_att", true);
        topCortegeSprite = new ShowSprite(15, 15);
        topCortegeSprite.initDefault("m/topsign", "m/topsign", true);
        
        zhuanSprite = new ShowSprite(17, 17);
        zhuanSprite.initDefault("m/z", "m/z", true);

        canReachSprite = new ShowSprite(0, 0);
        // These marker sprites change frame at most once every 100 ms.
        canReachSprite.setMinFrameTime(100);
        canReachSprite.initDefault("r/pm", "r/pm_can", false);
        unReachSprite = new ShowSprite(0, 0);
        unReachSprite.setMinFrameTime(100);
        unReachSprite.initDefault("r/pm", "r/pm_un", false);
        dianjiSprite = new ShowSprite(0, 0);
        dianjiSprite.setMinFrameTime(100);
        dianjiSprite.initDefault("m/dianji", "m/dianji", false);
        initBiaoQing();

        StringBuffer sb2 = new StringBuffer();
        sb2.append("[c=00ff00]左键菜单-排行-军团排行，加入军团，争霸天下！[/c]");
        noSectChatP = new Paragraph(Stage.getWidth() - 8, sb2.toString(), 1,false);
        simpleChatAlert = new SimpleChatAlert(0, false, false);
    }
    
    /**
     * Resets only map-level state: sprites, positions, attack targets and resource caches. Account
     * data such as friends, items and chat survives, so it can be shared by map change and server
     * switch.
     */
    private static void clear() {
        FunctionStage.paohuanTaskTips = null;
        positionList = new HashList[2];
        positionList[0] = new HashList(4, 4);
        positionList[1] = new HashList(4, 4);
        deadSprite = new Vector(4, 4);
        liveSpriteTable = new Hashtable();
        groupEmenyTable = new Hashtable();
        tempFunSpriteList = new HashList(4, 4);
        funSpriteConfigChangeList = new Vector();
        clearAttackTemp();
        WorldStage.setShowPlay(false);
        WorldStage.taskTips = null;
        WorldStage.allSpriteV = new Vector(4, 4);
        WorldStage.showSpriteV = new Vector(4, 4);
        WorldStage.juntuanSpriteList = new HashList(4, 4);
        WorldStage.emptyGoldSprite = new Vector(4, 4);
        WorldStage.areaPlayerSprites = new HashList(4, 4);
        // The count starts at 1 because the player's own sprite is added back to areaPlayerSprites
        // after a map change.
        WorldStage.areaPlayerNum = 1;
        Resources.cleanSpriteImageCache();
        Resources.cleanMatrixCache();
        Resources.clearRHeadImage();
        Resources.clearStageTempImage();
        Resources.onlyNetSpriteImageNameTable = new HashList();
        Resources.onlyNetSpriteBinNameTable = new HashList();
        Resources.needSpriteImgTable = new Hashtable();
        Resources.needSpriteBinTable = new Hashtable();
        Resources.netSpriteImgTable = new Hashtable();
        Resources.netSpriteBinTable = new Hashtable();
    }

    /**
     * clear() runs first for the shared map state. Then every per-account table is rebuilt, and
     * the two fixed contacts 1002 and 1001 are put back into list 0 so they are present before any
     * login data arrives.
     */
    public static void backToSelectServer() {
        clear();
        funSpriteConfig = new Hashtable();
        pointList = null;
        myCortegeSpriteTable = new HashList(5);
        myHorseSpriteTable = new HashList(9);
        taskList = null;
        snsPlayerList = null;
        snsPlayerList = new HashList[4];
        snsPlayerList[0] = new HashList(4, 4);
        snsPlayerList[1] = new HashList(4, 4);
        snsPlayerList[2] = new HashList(4, 4);
        snsPlayerList[3] = new HashList(4, 4);
        snsPlayerList[0].add(String.valueOf(1002), mtPlayer);
        snsPlayerList[0].add(String.valueOf(1001), kfPlayer);
        noticePlayerTable = new HashList(4, 4);
        myObjectSG = new HashList(4, 4);
        myArmingObject = new HashList(4, 4);
        cortegeAttackTemp = new HashList(4, 4);
        personalChatTable = new Hashtable();
        systemNotice = new Vector(4, 4);
        currentHuoDong = new HashList(4, 4);
        taskKillRecord = new HashList(4, 4);
        placePositionList = new HashList(4, 4);
        playerCache = new Cache(20, false);

        worldChat = new Vector[6];
        for (int i = 0; i < 6; i++) {
            worldChat[i] = new Vector(4, 4);
        }
        lastChatId = 0;
        npcFightTemp = null;
        mySect = null;
        bodyArming = null;
        isTeamLead = false;
        teamState = 0;
        teamHistroy = new Vector(4, 4);
        teamMemberList = new HashList(5, 4);
        WorldStage.cleanTimeWork();
        WorldStage.newNoticeV = new HashList(4, 4);
        WorldStage.mySprite = null;
        WorldStage.map = null;
        WorldStage.showStrList = new Vector(4, 4);
        // simpleChatAlert is created in init(), so init() must have run before this method.
        simpleChatAlert.initChat();
        simpleChatAlert.init(0, false, false);
        System.gc();
    }

    /**
     * clear() replaces WorldStage.allSpriteV and areaPlayerSprites, so the player's own sprite and
     * every non-null cortege must be added back afterwards. Otherwise they vanish on the new map.
     */
    public static void clearForChangeMap() {
        clear();
        Resources.checkRoleSpriteRes(WorldStage.getMySprite(), true,1);
        WorldStage.getMySprite().initDefault(actionName[0], true);
        WorldStage.allSpriteV.addElement(WorldStage.getMySprite());
        WorldStage.areaPlayerSprites.add(String.valueOf(WorldStage.getMySprite().getId()), WorldStage.getMySprite());
        CortegeSprite cortegeSprite[] = WorldStage.getMySprite().getCortegeSprite();
        for (int i = 0; i < cortegeSprite.length; i++) {
            if (cortegeSprite[i] != null) {
                // Corteges without their own resource array load resources the same way as a role
                // sprite.
                if (cortegeSprite[i].getResArray() == null) {
                    Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite[i], true,1);
                } else {
                    Resources.checkRoleConfig(cortegeSprite[i].getResArray(), cortegeSprite[i].spriteHasAction(), true, 1);
                }
                WorldStage.allSpriteV.addElement(cortegeSprite[i]);
            }
        }
        // With no entries in list 2 nothing is sent, and this early return also skips the gc call
        // below.
        if (snsPlayerList[2] == null || snsPlayerList[2].size() == 0) {
            return;
        }
        StringBuffer sendSB = new StringBuffer();
        // Every key is followed by a comma, trailing one included. For example, keys 7 and 9
        // become "7,9,", which is sent as request 79.
        for (int i = 0; i < snsPlayerList[2].size(); i++) {
            sendSB.append(snsPlayerList[2].elementKeyAt(i));
            sendSB.append(",");
        }
        if ((sendSB != null) && (!sendSB.toString().equals(""))) {
            getRequestListener().insertContent(79, sendSB.toString());
        }
        System.gc();
    }

    /**
     * Items are keyed by their id as a string, so the id must be unique within myObjectSG.
     */
    public void insertObjectSG(ObjectSG obj, int index) {
        myObjectSG.insertElementAt(String.valueOf(obj.getId()), obj, index);
    }

    public static void setPlayerAttackTemp(int attObject, int attObjectType, int atttype, int attid) {
        palyerAttackTemp[0] = attObject;
        palyerAttackTemp[1] = attObjectType;
        palyerAttackTemp[2] = atttype;
        palyerAttackTemp[3] = attid;
    }

    /**
     * Both the cortege table and the player array are replaced, so references handed out before
     * this call no longer track the live state.
     */
    public static void clearAttackTemp() {
        cortegeAttackTemp.clear();
        cortegeAttackTemp = new HashList(4, 4);
        palyerAttackTemp = new int[4];
    }

    /**
     * An unknown cortege gets a new zero-filled array that is not stored, so writing to it has no
     * effect.
     */
    public static int[] getCortegeAttackTemp(int cortegeid) {
        return cortegeAttackTemp.containsKey(String.valueOf(cortegeid)) ? ((int[]) cortegeAttackTemp.get(String.valueOf(cortegeid))) : new int[4];
    }

    /**
     * A known cortege's array is overwritten in place, so any holder of the array returned earlier
     * sees the new values.
     */
    public static void setCortegeAttackTemp(int cortegeid, int attObject, int attObjectType, int atttype, int attid) {
        int temp[];
        if (cortegeAttackTemp.containsKey(String.valueOf(cortegeid))) {
            temp = (int[]) cortegeAttackTemp.get(String.valueOf(cortegeid));
        } else {
            temp = new int[4];
            cortegeAttackTemp.add(String.valueOf(cortegeid), temp);
        }
        temp[0] = attObject;
        temp[1] = attObjectType;
        temp[2] = atttype;
        temp[3] = attid;
    }
    
    /**
     * The armour level comes from the arming stored under key "9.<bodyArming[3]>". It falls back
     * to 1 when there is no arming list, no body arming, id 0, or no matching entry.
     */
    public static void initArmingLevel(boolean reLoad) {
        int armingLevel;
        if (myArmingObject == null || myArmingObject.size() == 0||bodyArming==null||bodyArming[3]==0) {
            armingLevel = 1;
        } else {
            int armingId = bodyArming[3];
            Arming arming = (Arming) myArmingObject.get(String.valueOf(9) + "." + String.valueOf(armingId));
            if (arming == null) {
                armingLevel = 1;
            } else {
                armingLevel = arming.getLevel();
            }
        }
        // The sprite is only touched when the level actually changes. With reLoad it is also
        // re-initialised so its look follows the new level.
        if (armingLevel != WorldStage.getMySprite().getArmingLevel()) {
            WorldStage.getMySprite().setArmingLevel(armingLevel);
            if (reLoad) {
                WorldStage.getMySprite().initDefault(actionName[0], true);
            }
        }
    }

    public void setBodyArming(int[] bodyArming) {
        GameLogic.bodyArming = bodyArming;
    }

    /**
     * Each contact keeps at most 10 messages, newest first at index 0. Once the list holds 10, the
     * oldest one at the end is dropped before the new one is inserted.
     */
    public static void insertPsersonalMessage(String userKey, String content) {
        ListUnit listUnit = new ListUnit();
        StringBuffer sbb = new StringBuffer();
        sbb.append("[");
        sbb.append(StringUtils.nowTimestamp("HH:mm"));
        sbb.append("]");
        sbb.append("[c=ff0000]" + WorldStage.getMySprite().getName() + "：[/c]");
        sbb.append(content);
        listUnit.setListContent(sbb.toString());
        Paragraph paragtaph = new Paragraph(Stage.getWidth() - 4, sbb.toString(), 1, true,false);

        listUnit.replaceParagraph(paragtaph);
        Vector userMessageV = (Vector) personalChatTable.get(userKey);
        // The first message to a contact creates its list. The put below stores it in both cases.
        if (userMessageV == null) {
            userMessageV = new Vector(4, 4);
        }
        if (userMessageV.size() > 9) {
            userMessageV.removeElementAt(userMessageV.size() - 1);
        }
        userMessageV.insertElementAt(listUnit, 0);
        personalChatTable.put(userKey, userMessageV);
    }

    /**
     * The value only moves upward, so an older or repeated id can never move the chat position
     * back.
     */
    public static void setLastChatId(long id) {
        if (id > lastChatId) {
            lastChatId = id;
        }
    }

    public static long getLastChatId() {
        return lastChatId;
    }

    public void reportError(String error) {
        canvasControlListener.showAlert(new Alert(error, 2, this));
    }

    public void alertWait(String waitStr) {
        canvasControlListener.showAlert(new Alert(waitStr, 0, this));
    }
    
    public void reportMessage(String message) {
        canvasControlListener.showAlert(new Alert(message, 11, this));
    }

    /**
     * The proxy setting is only applied if config is already loaded when the listener is set. A
     * config loaded later is not pushed here.
     */
    public void initRequestListener(RequestListener _requestListener) {
        requestListener = _requestListener;
        if (config != null) {
            requestListener.setRequestType(config.isUseProxy());
        }
    }

    public static RequestListener getRequestListener() {
        return requestListener;
    }

    public CanvasControlListener getCanvasControlListener() {
        return canvasControlListener;
    }

    /**
     * Builds the relation label from the flag tests below. With forCancel false, each matching
     * label is followed by "." and the last dot is cut off before returning. With forCancel true,
     * the first matching label among master, apprentice and friend is returned at once with no
     * dot. An empty result stays empty.
     */
    public static String getRelationShip(int relation, int sex,boolean forCancel,boolean showChou) {
        StringBuffer relationBF = new StringBuffer();
        if(showChou&&!forCancel&&(relation & 100000) == 100000){
            relationBF.append("[c=ff0000]仇人[/c]");
            relationBF.append(".");
        }
        if (!forCancel&&(relation & 10000) == 10000) {
            if (sex == 0) {
                relationBF.append("娘子.");
            } else if (sex == 1) {
                relationBF.append("夫君.");
            }
        }
        if (!forCancel&&(relation & 1000) == 1000) {
            if (sex == 0) {
                relationBF.append("姐妹");
            } else if (sex == 1) {
                relationBF.append("兄弟");
            }
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        if ((relation & 100) == 100) {
            relationBF.append("师傅");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        if ((relation & 10) == 10) {
            relationBF.append("徒弟");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        // Only reached when forCancel is true, so the inner forCancel check always returns here.
        if (forCancel&&(relation & 1) == 1) {
            relationBF.append("好友");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        String relationName = relationBF.toString();
        // Strips the separator dot after the last label. This is guarded so an empty string is
        // never cut.
        if ((relationName != null) && (!relationName.equals(""))) {
            relationName = relationName.substring(0, relationName.length() - 1);
        }
        return relationName;
    }

    /**
     * Returns true if any friend in list 0 has the master flag. An empty or missing list gives
     * false.
     */
    public static boolean hasMaster(){
        boolean hasMaster = false;
        if (snsPlayerList[0] == null || snsPlayerList[0].size() == 0) {
            return hasMaster;
        }
        for (int i = 0; i < snsPlayerList[0].size(); i++) {
            Player player = (Player) snsPlayerList[0].elementAt(i);
            if((player.getRelation() & 100) == 100){
                hasMaster = true;
                break;
            }
        }
        return hasMaster;
    }
    
    /**
     * Builds the world stage with a left-top main menu and a centred right menu. Items are
     * separated by MenuSeparator entries.
     */
    public Stage initWorld() {
        WorldStage stage = new WorldStage();

        Menu worldMenu[] = new Menu[2];
        worldMenu[0] = new Menu(this);
        worldMenu[0].append(new MenuTree("状态", menuStr0, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("军团"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("好友"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("任务"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("交易", menuStr3, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("排行", menuStr2, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("活动", menuStr4, false));
        worldMenu[0].append(new MenuSeparator());
         worldMenu[0].append(new MenuItem("财神"));
        worldMenu[0].append(new MenuSeparator());
        // Channel 2 gets the single-entry guide menu.
        if (payForChannel == 2) {
            worldMenu[0].append(new MenuTree("指南", baidumenuStr5, false));
        } else {
            worldMenu[0].append(new MenuTree("指南", menuStr5, false));
        }

        worldMenu[0].append(new MenuSeparator());
        // For this cid the system menu omits the update-check entry.
        if (Resources.getResources().getCid().equals("5524")) {
            worldMenu[0].append(new MenuTree("系统", menuStr71, false));
        } else {
            worldMenu[0].append(new MenuTree("系统", menuStr7, false));
        }
        worldMenu[0].setToLeftTopCorner();
        worldMenu[1] = new Menu(this);
        worldMenu[1].append(rightMenuStr);
        worldMenu[1].setToCenter();

        stage.appendMenu(worldMenu);
        worldStage = stage;
        return worldStage;
    }

    
    public void keyPressed(int keyCode, int keyAction) {
        // Input is only forwarded when the stage type is positive, which is the condition for
        // treating the stage as a BaseStage.
        if (canvasControlListener.getCurrentStage().getStageType() > 0) {
            stageKeyPressed((BaseStage) canvasControlListener.getCurrentStage(), keyCode, keyAction);
        }
    }

    public int pointerPressed(int x, int y) {
        // Returns 0 without handling the press when the current stage is not a positive-type
        // stage.
        return canvasControlListener.getCurrentStage().getStageType() > 0 ? stagePointerPressed((BaseStage) canvasControlListener.getCurrentStage(), x, y) : 0;
    }
}
