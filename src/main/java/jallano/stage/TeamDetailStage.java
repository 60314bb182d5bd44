/*
 * Shows a team's members as five text rows, either for the player's own team or for another team
 * being viewed. For the player's own team, a fixed upper panel also lists the
 * GameLogic.teamHistroy entries. The constructor lays out the page, builds the rows with initList
 * and sets the soft keys with changeKey. Keys, taps and menu choices then send team requests
 * through GameLogic's request listener, and doEvent rebuilds the rows or returns to perStage when
 * replies arrive. The selected row index doubles as an index into playerV, so only the first
 * playerV.size() rows are members and any later rows are placeholders.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;

import util.HashList;
import util.StringUtils;

/**
 * 队伍详情和我的队伍稍微有些差异，这样一来显然要做复用
 */
public class TeamDetailStage extends BaseStage implements AlertSoftKeyListener {

    /**
     * Wrapped team history text for the solid area; it stays null on another team's page, so
     * paintSolid then draws only the base content.
     */
    private Paragraph solidParagraph;

    /**
     * Member list; row i shows element i, and getCurrentPlayer indexes it directly by the selected
     * row.
     */
    private HashList playerV;

    /**
     * Chooses the title, the layout, the solid history panel, the left key label and how many
     * context menu items are offered.
     */
    private boolean isMine;
    private String teamKey; //只在未加入队伍时有用

    public TeamDetailStage(Stage perStage, HashList playerV, boolean isMine, String teamKey) {
        super(perStage, isMine ? "我的队伍" : "队伍详情");
        this.playerV = playerV;
        this.isMine = isMine;
        this.teamKey = teamKey;
        if (isMine) {
            super.setLayout(20);
            // The solid area gets whatever height is left after five rows of max(22, font height)
            // and two 4-pixel gaps; for example, with a 16-pixel font and 300 usable pixels, 300 -
            // 22*5 - 8 = 182.
            int solidH = super.getHasHeight() - Math.max(22, StringUtils.FH) * 5 - 4 - 4;
            super.appendSolid(solidH, 0x02);
            initSolidParagraph();
        }
        else {
            super.setLayout(4);
        }
        super.setRightKeyName("返回");
        initList();
        // Runs after initList so the middle key matches the initial selection against playerV.
        changeKey();
    }

    /**
     * Clears and rebuilds the rows so it can be called again on refresh; with a non-null playerV
     * it always yields exactly five rows (members first, then greyed "(未加入)" slots), and with a
     * null playerV the page stays empty.
     */
    private void initList() {
        super.clearItem();
        if (playerV != null) {
            for (int i = 0; i < 5; i++) {
                StringBuffer pS = new StringBuffer();
                if (i < playerV.size()) {
                    Player player = (Player) playerV.elementAt(i);
                    // A member whose "6001" description equals "1" gets its own leading icon;
                    // otherwise row 0 gets one icon and every later member row another.
                    if (player.getDescByKey("6001") != null && player.getDescByKey("6001").equals("1")) {
                        pS.append(" [i=3]r/t2.hf[/i] ");
                    }
                    else {
                        if (i == 0) {
                            pS.append(" [i=3]r/t0.hf[/i] ");
                        }
                        else
                            pS.append(" [i=3]r/t1.hf[/i] ");
                    }
                    pS.append("[i=3]" + player.getSmallHeader() + "[/i]");
                    // The current player's own name is wrapped in a yellow colour tag.
                    if (player.getId() == WorldStage.getMyId()) {
                        pS.append("[c=ffff00]");
                    }
                    pS.append(player.getName());
                    if (player.getId() == WorldStage.getMyId()) {
                        pS.append("[/c]");
                    }
                    pS.append(" [c=57ff57]贡献");
                    // Contribution comes from description key 6012; a missing or empty value is
                    // shown as 0.
                    String exp = player.getDescByKey(String.valueOf(6012));
                    if (exp != null && !exp.equals("")) {
                        pS.append(exp);
                    }
                    else {
                        pS.append(0);
                    }
                    pS.append("点经验");
                    pS.append("[/c]");
                }
                else {
                    // An empty slot reuses the ordinary member icon, followed by grey text.
                    pS.append(" [i=3]r/t1.hf[/i] ");
                    pS.append("[c=8a8a8a](未加入)[/c]");
                }
                Paragraph paragraph = new Paragraph(pS.toString(), 1, true);
                super.append(paragraph);
            }
        }
    }

    /**
     * Rebuilds the history text from scratch, one entry per line with a leading space, wrapped to
     * the base width minus 16 pixels.
     */
    private void initSolidParagraph() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < GameLogic.teamHistroy.size(); i++) {
            sb.append(" ");
            sb.append((String) GameLogic.teamHistroy.elementAt(i));
            sb.append(StringUtils.strret);
        }
        solidParagraph = new Paragraph(super.getBaseWidth() - 16, sb.toString(), 1, false);
    }

    /**
     * Draws the history paragraph at the solid area's origin, after the base painting so it sits
     * on top.
     */
    public void paintSolid(Graphics g) {
        super.paintSolid(g);
        if (solidParagraph != null) {
            solidParagraph.itemPaint(g, 0, 0, false);
        }
    }

    /**
     * For the own team, a leader sees "管理" below five members and "解散" at five, and a non-leader
     * sees "离队"; on another team's page it is "加入". The middle key "操作" appears only on member
     * rows; for example, with 3 members and selection 3, 3 > 2 hides it.
     */
    private void changeKey() {
        if (isMine) {
            if (GameLogic.isTeamLead) {
                if (playerV.size() < 5) {
                    super.setLeftKeyName("管理"); //增加邀请好友加入，和从本地邀请加入
                } else {
                    super.setLeftKeyName("解散");
                }
            } else {
                super.setLeftKeyName("离队");
            }
        } else {
            super.setLeftKeyName("加入");
        }

        if (super.getCurrentSelectIndex() > playerV.size() - 1) {
            super.setMiddleKeyName(null);
        } else {
            super.setMiddleKeyName("操作");
        }
    }

    /**
     * No bounds check; callers must make sure the selection is on a member row.
     */
    private Player getCurrentPlayer() {
        return (Player) playerV.elementAt(super.getCurrentSelectIndex());
    }

    /**
     * Prepares a context menu before the base stage handles the key, lets the base handle it, then
     * refreshes keys or acts on the left key if no menu is showing.
     */
    public void keyPressed(int keyCode, int keyAction) {
        if (!isShowMenu()) {
            // keyAction 8 or 11 loads the menu items before super.keyPressed sees the same key, so
            // the base stage can open them.
            if (keyAction == 8 || keyAction == 11) {
                if (super.getCurrentSelectIndex() > playerV.size() - 1) {
                    // On placeholder rows the key is swallowed entirely and never reaches the base
                    // stage.
                    return;
                }
                if (isMine) {
                    if (GameLogic.isTeamLead) {
                        super.appendMidMenu(new String[]{"私聊", "查看资料", "加为好友", "寻找", "移除"});
                    } else {
                        super.appendMidMenu(new String[]{"私聊", "查看资料", "加为好友", "寻找"});
                    }
                } else {
                    super.appendMidMenu(new String[]{"私聊", "查看资料", "加为好友"});
                }
            }
        }

        super.keyPressed(keyCode, keyAction);

        // Checked again because the base call may just have opened a menu.
        if (!isShowMenu()) {
            // keyAction 6 or 1 may have moved the selection, so the soft keys are recomputed.
            if (keyAction == 6 || keyAction == 1) {
                changeKey();
            } else {
                if (keyCode == BaseStage.getLeftKey() || keyAction == 9) {
                    // The action is chosen by the label that changeKey set, so labels and actions
                    // here must stay in step.
                    if (super.getLeftKeyName().equals("加入")) {
                        canvasControlListener.showAlert(new Alert("申请已提交,等待队长同意", 25, this));
                        // This join request is the only place teamKey is used.
                        GameLogic.getRequestListener().sendContent(6001, teamKey);
                    } else if (super.getLeftKeyName().equals("离队")) {
                        canvasControlListener.showAlert(new Alert("提交离队请求中", 1, this));
                        GameLogic.getRequestListener().sendContent(6007, "0");
                    } else if (super.getLeftKeyName().equals("解散")) {
                        canvasControlListener.showAlert(new Alert("解散队伍中,请稍候", 1, this));
                        GameLogic.getRequestListener().sendContent(6008, "0");
                    } else if (super.getLeftKeyName().equals("管理")) {
                        // The manage key opens its own menu at once; the chosen item comes back
                        // through menuButtonAction.
                        super.appendMidMenu(new String[]{"好友邀请", "本地邀请", "解散队伍"});
                        super.activeMenu();
                    }
                }
            }
        }
    }

    /**
     * Reply 6005 reloads the members from GameLogic.teamMemberList and the history, and 6015 or
     * 6001 reload only the members. Reply 6007 closes the alert and either leaves ("0") or redraws
     * the rows ("1"), while 6006 and 6008 close the alert and return. Every other event is passed
     * on to perStage so it still receives it.
     */
    public void doEvent(int type, Object object) {
        if (type == 6005) {
            playerV = GameLogic.teamMemberList;
            initList();
            initSolidParagraph();
        }else if (type == 6007) {
            canvasControlListener.hideAlert();
            String result = (String) object;
            if (result.equals("0")) { //直接返回上一界面
                canvasControlListener.setCurrentStage(perStage);
            } else if (result.equals("1")) { //刷新当前列表
                initList();
            }
        }
        else if (type == 6006 || type == 6008) {
            canvasControlListener.hideAlert();
            canvasControlListener.setCurrentStage(perStage);
        } else if (type == 6015
                || type == 6001) {
            playerV = GameLogic.teamMemberList;
            initList();
        } else {
            perStage.doEvent(type, object);
        }
    }

    /**
     * Type 0 gathers online friends from snsPlayerList[1] and then [0]; type 1 copies area players
     * into new Player objects. Both skip the current player and anyone more than 10 levels away,
     * and any other type returns null. For example, at level 20 a level-31 friend differs by 11
     * and is left out.
     */
    private Vector getPlayerSpriteVector(int type) {
        Vector playerV = new Vector(4, 4);
        if (type == 0) { //好友
            for (int i = 0; i < GameLogic.snsPlayerList[1].size(); i++) {
                Player player = (Player) GameLogic.snsPlayerList[1].elementAt(i);
                if (player.getId() != WorldStage.getMyId()) {
                    int dlvl = Math.abs(player.getLevel() - WorldStage.getMySprite().getLvl()); //dValue
                    if (dlvl <= 10) {
                        if (type != 0 || player.getOnline() != 0) {
                            playerV.addElement(player);
                        }
                    }
                }
            }
            for (int i = 0; i < GameLogic.snsPlayerList[0].size(); i++) {
                Player player = (Player) GameLogic.snsPlayerList[0].elementAt(i);
                if (player.getId() != WorldStage.getMyId()) {
                    int dlvl = Math.abs(player.getLevel() - WorldStage.getMySprite().getLvl()); //dValue
                    if (dlvl <= 10) {
                        if (type != 0 || player.getOnline() != 0) {
                            playerV.addElement(player);
                        }
                    }
                }
            }

        } else if (type == 1) { //本地
            for (int i = 0; i < WorldStage.areaPlayerSprites.size(); i++) {
                RoleSprite rs = (RoleSprite) WorldStage.areaPlayerSprites.elementAt(i);
                if (rs.getId() != WorldStage.getMyId()) {
                    PlayerSprite playerSprite = (PlayerSprite) WorldStage.areaPlayerSprites.elementAt(i);
                    int dlvl = Math.abs(playerSprite.getLvl() - WorldStage.getMySprite().getLvl()); //dValue
                    if (dlvl <= 10) {
                        if (type != 0
                                || playerSprite.getOnline() != 0) {
                            // Builds a Player from the sprite so the invite list holds the same
                            // kind of object as the friend case.
                            Player player = new Player();
                            player.setId(playerSprite.getId());
                            player.setName(playerSprite.getName());
                            player.setLevel(playerSprite.getLvl());
                            player.setRoleType(playerSprite.getRoletype());
                            player.setSex(playerSprite.getSex());
                            player.setRelation(playerSprite.getRelation());
                            player.setFriendlyPoint(playerSprite.getFriendlyPoint());
                            player.setRealHeadId(playerSprite.getRealHeadId());
                            player.setSingleSmallHeader(playerSprite.getSingleSmallHeader());
                            player.setTitleName(playerSprite.getTitleName());
                            player.setOnline(playerSprite.getOnline());
                            playerV.addElement(player);
                        }
                    }
                }
            }
        }
        else {
            return null;
        }
        // An empty result becomes null, so callers only need a null check.
        if (playerV.size() <= 0) {
            playerV = null;
        }
        return playerV;
    }

    /**
     * Handles both the manage menu items and the per-member context menu items, the latter acting
     * on the currently selected row.
     */
    public void menuButtonAction(String buttonName) {
        if (buttonName.equals("解散队伍")) {
            canvasControlListener.showAlert(new Alert("解散队伍中,请稍候", 1, TeamDetailStage.this));
            GameLogic.getRequestListener().sendContent(6008, "0");
        }
        else if (buttonName.equals("好友邀请")) {
            Vector playerV = getPlayerSpriteVector(0);
            if (playerV == null) {
                canvasControlListener.showAlert(new Alert("没有符合邀请条件的在线好友" + StringUtils.strret + "(等级差10级以内可被邀请)", 11, this));
            } else {
                String[] menu = {"邀请加入", "查看资料", "私聊"};
                ListStage playerListStage = new ListStage(this, "好友邀请", 6009, playerV, null, null);
                playerListStage.appendMidMenu(menu);
                canvasControlListener.setCurrentStage(playerListStage);
            }
        } else if (buttonName.equals("本地邀请")) {
            // Area players are checked first so a map with no one else gets its own message before
            // any filtering.
            if (WorldStage.areaPlayerSprites == null || WorldStage.areaPlayerSprites.size() == 0) {
                canvasControlListener.showAlert(new Alert("该地区没有其他玩家可供邀请加入", 11, this));
            } else {
                Vector playerV = getPlayerSpriteVector(1);
                if (playerV == null) {
                    canvasControlListener.showAlert(new Alert("没有符合邀请条件的本地玩家" + StringUtils.strret + "(等级差10级以内可被邀请)", 11, this));
                } else {
                    String[] menu = {"邀请加入", "查看资料", "私聊"};
                    ListStage playerListStage = new ListStage(this, "本地邀请", 6009, playerV, null, null);
                    playerListStage.appendMidMenu(menu);
                    canvasControlListener.setCurrentStage(playerListStage);
                }
            }
        }
        else { //其他所有操作
            // Every remaining item targets the selected member, and acting on oneself is refused
            // before any of them runs.
            Player player = getCurrentPlayer();
            if (player.getId() == WorldStage.getMyId()) { //对自己
                canvasControlListener.showAlert(new Alert("无法对自己进行这个操作", 11, this));
            } else {
                if (buttonName.equals("查看资料")) {
                    GameLogic.eventShowPlayerDetail(this, player, this);
                } else if (buttonName.equals("私聊")) {
                    GameLogic.eventSendPersonalMessage(this, player, false);
                }
                else if (buttonName.equals("寻找")) {
                    // If the member is among the current area sprites, path-finding starts
                    // locally; otherwise route request 782 is sent. In both cases the stage
                    // returns to perStage.
                    PlayerSprite currentPlayerSprite = (PlayerSprite) WorldStage.areaPlayerSprites.get(String.valueOf(player.getId()));
                    if (currentPlayerSprite == null) {
                        canvasControlListener.showAlert(new Alert("获取寻找对方路线中", 11, this));
                        GameLogic.getRequestListener().sendContent(782, String.valueOf(player.getId()));
                    }
                    else {
                        WorldStage.doPathFind(currentPlayerSprite.getX(), currentPlayerSprite.getY());
                    }
                    canvasControlListener.setCurrentStage(perStage);
                }
                else if (buttonName.equals("移除")) {
                    canvasControlListener.showAlert(new Alert("移除成员中", 1, TeamDetailStage.this));
                    // The reply arrives in doEvent as 6006, which closes the alert and returns to
                    // the previous stage.
                    GameLogic.getRequestListener().sendContent(6006, String.valueOf(player.getId()));
                }
                else if (buttonName.equals("加为好友")) {
                    GameLogic.eventAddFriend(player.getId(), this);
                }
            }
        }

    }

//=====================================AlertSoftKeyListener
    public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
    }

    public void alertSelect(int alertType, int selectIndex, Object object) {
    }



    /**
     * While a menu is showing, the base stage alone handles the tap. Otherwise base result 4 opens
     * the context menu by simulating keyAction 8, and result 3 refreshes the soft keys; the method
     * always returns -1.
     */
    public int pointerPressed(int x, int y) {
        if (isShowMenu()) {
            super.pointerPressed(x, y);
        } else {
            int pointEvent = super.pointerPressed(x, y);
            if (pointEvent == 4) {
                //弹出操作菜单
                 keyPressed(0, 8);
            } else if (pointEvent == 3) {
                changeKey();
            }
        }
        return -1;
    }
}
