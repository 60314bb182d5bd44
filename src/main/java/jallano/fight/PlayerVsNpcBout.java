/*
 * Runs one turn-based fight between a single player, the player's cortege members and a list of
 * NPCs, one bout at a time. Callers register fighters with addNpc and addCortege, then feed orders
 * through setPlayerAttack and setCortegeAttack. Each order calls startFighting, which runs a bout
 * only once the player has acted or fled and every living, non-fled cortege holds an order. A bout
 * advances status counters, picks NPC targets and attack types at random, hands this object to
 * FightLogic.playerVsNpcBoutFightLogic, mirrors statuses onto sprites and builds newSkillStatus;
 * init then resets per-bout state and rebuilds the speed-sorted action queue. A 30-second decision
 * timer, checked by isMyTurn, getTurnCortege and isPlayerLock, issues automatic attacks through
 * checkTimeOut.
 */
package jallano.fight;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jallano.fight.bean.AttackLogs;
import jallano.fight.bean.Counter;
import jallano.fight.bean.FightQueue;
import jallano.fight.bean.HtmdSkillBean;
import jallano.obj.Skill;

import util.Tools;

public class PlayerVsNpcBout {

    /**
     * 普通战斗
     */
    public static final int COMMON_NPC_FIGHT = 0;
    /**
     * 副本战斗
     */
    public static final int MISSION_NPC_FIGHT = 1;

    /**
     * 定时时间
     */
    protected static long intervalTime = 30 * 1000L; // 30 seconds

    /**
     * The controlled fighter; it takes the first object index in the constructor, so its index is
     * 0 and lower than any cortege's.
     */
    private FightAtt player;
    /**
     * Cortege fighters keyed by Integer object ID; cortegeid keeps their slot order, and init
     * removes every entry when the player flees.
     */
    private Hashtable corteges;
    /**
     * Object ID to Boolean flag saying whether that cortege already holds an order for the current
     * bout; a missing key reads as false in isCortegeAttack, and init clears the whole table after
     * each bout.
     */
    private Hashtable cortegeAttack;
    /**
     * Ordered cortege IDs that the loops walk; an ID can outlive its entry in corteges until init
     * prunes it.
     */
    private Vector cortegeid;
    /**
     * Every cortege ID that joined this fight, including replaced ones; this class only ever
     * appends to it, so entries may repeat.
     */
    private Vector fightcortegeid;
    /**
     * NPC fighters in join order; a position in this vector is the key an NPC's FightQueue entry
     * stores, so positions must stay stable while a queue built on them is in use.
     */
    private Vector npcs;
    private int bout;
    private Vector boutAttLogs;
    /**
     * Action queue for the coming bout, built by addSortQueue; null until the first addSortQueue
     * call.
     */
    private Vector fightqueue;
    /**
     * Positions into fightqueue ordered by ascending speed, so the last element is the fastest;
     * getQueuePos, changeQueueSp, queueReSort and getHtmdHurtStatus all read it.
     */
    private int[] fightqueueindex;
    /**
     * True while startFighting runs a bout; the player setter, the four-argument cortege setter
     * and the turn queries do nothing while it is set.
     */
    private boolean fighting;
    /**
     * Set by setForceOver, by checkTimeOut when a decision window runs more than five seconds
     * over, and by init after bout 50; read by isFigthboutOver.
     */
    private boolean forceOver;
    /**
     * Source of object indexes; starts at 0 and only grows, so a fighter that joins earlier gets a
     * lower index.
     */
    private int indexCounter;
    /**
     * Start of the current decision window in milliseconds; reset at construction and at the end
     * of every bout.
     */
    private long lastfighttime;
    protected int fightMode = 0;
    /**
     * Goods id, as a decimal string, to a Counter of how often that item was used in this fight.
     */
    private Hashtable goodsCounter = null;
    /**
     * Guards only indexCounter; no other member takes this lock.
     */
    private Object lock = new Object();

    public String waringinfo = "";
    /**
     * Status record string for every fighter, rebuilt at the end of each bout by startFighting and
     * kept until the next bout replaces it.
     */
    public String newSkillStatus = "";

    /**
     * Gives the player index 0, creates empty containers and starts the timer. The action queue is
     * not built here; startFighting reads it through getHtmdHurtStatus, so addSortQueue has to
     * have run before the first bout.
     */
    public PlayerVsNpcBout(FightAtt player, int fightMode) {
        this.player = player;
        this.player.setObjectIndex(getIndex());
        corteges = new Hashtable();
        cortegeAttack = new Hashtable();
        goodsCounter = new Hashtable();

        cortegeid = new Vector(3);
        fightcortegeid = new Vector(3);

        npcs = new Vector(3);
        boutAttLogs = new Vector(3);
        this.fightMode = fightMode;
        setLastFightTime();
    }

    /**
     * Hands out the next object index under lock; that value identifies the fighter in queue
     * entries, htmd beans and the status string.
     */
    public int getIndex() {
        synchronized (lock) {
            return indexCounter++;
        }
    }

    /**
     * Scans the NPCs and returns false as soon as a second living one turns up; otherwise it is
     * true when none is alive or when the single survivor reports isCanCatch. Example: three NPCs
     * with only the second one alive and catchable gives true.
     */
    public boolean allowCatch() {
        boolean result = false;
        int k = 0;
        FightAtt temp = null;
        for (int i = 0; i < npcs.size(); i++) {
            FightAtt npc = (FightAtt) npcs.elementAt(i);
            if (npc.isAlive()) {
                temp = npc;
                k++;
                if (k > 1) {
                    return result;
                }
            }
        }
        if (temp == null) {
            result = true;
        } else if (temp.isCanCatch()) {
            result = true;
        }
        return result;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addFightCortegeID(int cortegeid) {
        fightcortegeid.addElement(new Integer(cortegeid));
    }

    /**
     * Linear search over every cortege ID ever added, so a replaced cortege still answers true.
     */
    public boolean isFightCortege(int cortegeid) {
        for (int i = 0; i < fightcortegeid.size(); i++) {
            int n = ((Integer) fightcortegeid.elementAt(i)).intValue();
            if (n == cortegeid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is ignored. The cortege joins the player's side, gets a fresh index and starts the bout
     * without an order; adding the same ID twice overwrites the map entries but appends the ID to
     * cortegeid a second time.
     */
    public void addCortege(FightAtt cortege) {
        if (cortege != null) {
            cortege.setObjectIndex(getIndex());
            cortege.setObjectSide(player.getObjectSide());
            addFightCortegeID(cortege.getObjectID());
            corteges.put(Tools.toInteger(cortege.getObjectID()), cortege);
            cortegeid.addElement(Tools.toInteger(cortege.getObjectID()));
            cortegeAttack.put(Tools.toInteger(cortege.getObjectID()), Tools.toBoolean(false));
        }
    }

    public void addNpc(FightAtt npc) {
        npc.setObjectIndex(getIndex());
        npcs.addElement(npc);
    }

    /**
     * Puts newcortege into the cortegeid slot whose ID equals replacer, so slot order is kept;
     * with no matching slot the lists stay unchanged.
     */
    public void updateCortege(FightAtt newcortege, int replacer) {
        if (newcortege != null) {
            newcortege.setObjectSide(player.getObjectSide());
            // The index is taken before the search, so the counter advances even when replacer is
            // not found.
            newcortege.setObjectIndex(getIndex());
            for (int i = 0; i < cortegeid.size(); i++) {
                int id = ((Integer) cortegeid.elementAt(i)).intValue();
                if (id == replacer) {
                    corteges.remove(Tools.toInteger(id));
                    cortegeAttack.remove(Tools.toInteger(id));
                    cortegeid.setElementAt(Tools.toInteger(newcortege.getObjectID()), i);
                    corteges.put(Tools.toInteger(newcortege.getObjectID()), newcortege);
                    // The newcomer is marked as already ordered, so startFighting does not wait
                    // for an order from it in the bout it joins.
                    cortegeAttack.put(Tools.toInteger(newcortege.getObjectID()), Tools.toBoolean(true));

                    addFightCortegeID(newcortege.getObjectID());
                    break;
                }
            }
        }
    }

    /**
     * Accepted only between bouts and while the player side still has a living member; returns
     * whether this order completed the set and a bout ran.
     */
    public boolean setPlayerAttack(int attObject, int attObjectType, int atttype, int attid) {
        if (!fighting && !isFightend()) {
            // 技能攻击未指定技能时按普通攻击处理
            if (atttype == 2 && attid == 0) {
                atttype = 1;
            }

            if (player != null) {
                player.setAttObjectType(attObjectType);
                player.setAttObject(attObject);
                player.setAttType(atttype);
                player.setAttId(attid);
                // startFighting tests this flag for the player, and init clears it after the bout.
                player.setAttacked(true);
            }
            // Returns false while some cortege still lacks an order; the player's order stays
            // recorded until the set is complete.
            return startFighting();
        } else {
            return false;
        }
    }

    /**
     * Records an order for the named cortege unless it is unknown or already ordered. Unlike the
     * other setters it does not check whether a bout is running or the fight is over, and it
     * always tries startFighting.
     */
    public boolean setCortegeAttack(int cortegeId, int attObject, int attObjectType, int atttype, int attid) {
        FightAtt cortege = (FightAtt) corteges.get(Tools.toInteger(cortegeId));
        if (cortege != null && !isCortegeAttack(cortegeId)) {
            cortege.setAttObjectType(attObjectType);
            cortege.setAttObject(attObject);
            cortege.setAttType(atttype);
            cortege.setAttId(attid);
            cortegeAttack.put(Tools.toInteger(cortege.getObjectID()), Tools.toBoolean(true));
        }
        // Tries to run the bout even when nothing was recorded, so a call for an already ordered
        // cortege can still complete the set.
        return startFighting();
    }

    /**
     * The order goes to the waiting cortege with the lowest object index, as getMyTurnCortege
     * picks it, so repeated calls fill the corteges one by one in join order.
     */
    public boolean setCortegeAttack(int attObject, int attObjectType, int atttype, int attid) {
        if (!fighting && !isFightend()) {
            FightAtt cortege = getMyTurnCortege();
            if (cortege != null && !isCortegeAttack(cortege.getObjectID())) {
                cortege.setAttObjectType(attObjectType);
                cortege.setAttObject(attObject);
                cortege.setAttType((atttype == 4 || atttype == 7) ? 1 : atttype);// 类型4和7按普通攻击处理
                cortege.setAttId(attid);
                cortegeAttack.put(Tools.toInteger(cortege.getObjectID()), Tools.toBoolean(true));
            }
            return startFighting();
        } else {
            return false;
        }
    }

    /**
     * Runs one bout when ready and returns true; otherwise returns false with no state changed.
     * Ready means the player has fled or acted, and every cortege that exists, is alive and has
     * not fled holds an order.
     */
    public boolean startFighting() {
        if (player.isFlee() || player.isAttacked()) {
            for (int i = 0; i < cortegeid.size(); i++) {
                int id = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortege = (FightAtt) corteges.get(Tools.toInteger(id));
                if (cortege != null && !cortege.isFlee()
                        && cortege.isAlive()
                        && !isCortegeAttack(id)) {
                    return false;
                }
            }
            // Logs of the previous bout are dropped here, so getAttackLogs after a true return
            // holds only this bout's entries.
            boutAttLogs.removeAllElements();
            fighting = true;
            // *************************补充npc**************************************
            for (int i = 0; i < npcs.size(); i++) {
                FightAtt npc = (FightAtt) npcs.elementAt(i);
                // A dead NPC still marked as fighting is taken out of the fight and skipped for
                // this bout; every other NPC, dead or alive, gets its status counters advanced.
                if (!npc.isAlive() && npc.isFight()) {
                    npc.setFight(false);
                } else {
                    if (npc.isLock()) {
                        npc.increateLockedBoutCount(); // 增加锁定回合计数
                    }

                    if (npc.isAdccskill()) {
                        npc.increateAdccBoutCount();
                    }
                    if (npc.isLuan()) {
                        npc.increateLuanedBoutCount();
                    }

                    if (npc.isSmcgLock()) {
                        npc.increateSmcgLockedBoutCount();
                    }
                    if (npc.isGrjtskill()) {
                        npc.increateGrjtBoutCount();
                    }
                    if (npc.isHtmd_attacker()) {
                        npc.increateHtmdSkillBoutCount();
                    }
                    npc.increateWgjdCount();
                    npc.descreateSkillApMulLastBout();
                    npc.clearLastdesHp();

                    // Counters advance even for NPCs that will not act; only fighting, unlocked
                    // NPCs go on to choose a target and an attack.
                    if (!npc.isFight() || npc.isLock()) {
                        continue;
                    }
                    // Target kind 1 is the player and 2 a cortege. With both sides alive a random
                    // draw splits between them; with the player dead and a cortege alive it is
                    // always a cortege; otherwise it is the player.
                    int objectTypeRand = 1;
                    if (player.isAlive() && isCortegeAlive()) {
                        if (Tools.getRandomInt(100) + 1 < 50) {
                            objectTypeRand = 2;
                        }
                    } else {
                        if (isCortegeAlive()) {
                            objectTypeRand = 2;
                        }
                    }

                    if (objectTypeRand == 1) {
                        npc.setAttObjectType(1);
                        npc.setAttObject(player.getObjectID());
                    } else {
                        npc.setAttObjectType(2);
                        // A random cortege slot is tried first; if that cortege is missing or
                        // dead, the scan takes the first living one in slot order, and the chosen
                        // ID becomes the attack object.
                        Integer cid = (Integer) cortegeid.elementAt(Tools.getRandomInt(cortegeid.size()));
                        if (corteges.get(cid) == null || !((FightAtt) corteges.get(cid)).isAlive()) {
                            for (int k = 0; k < cortegeid.size(); k++) {
                                cid = (Integer) cortegeid.elementAt(k);
                                if (((FightAtt) corteges.get(cid)).isAlive()) {
                                    break;
                                }
                            }
                        }
                        npc.setAttObject(cid);

                    }
                    // skill
                    if (npc.getNpcSkillList() != null && npc.getNpcSkillList().length > 0) {
                        int r3 = Tools.getRandomInt(100);// 决定是否使用技能
                        if (r3 >= 33) {
                            npc.setAttType(2);// 技能攻击
                        } else {
                            npc.setAttType(1);// 普通攻击
                            continue;
                        }
                        // A second draw picks the skill whose range, exclusive at getNpcSkillBran
                        // and inclusive at getNpcSkillEran, contains it. Example: ranges 0 to 40
                        // and 40 to 100 with a draw of 57 pick the second skill; a draw of 40
                        // picks the first.
                        r3 = Tools.getRandomInt(100);
                        for (int j = 0; j < npc.getNpcSkillList().length; j++) {
                            Skill skill = npc.getNpcSkillList()[j];
                            if (r3 > skill.getNpcSkillBran() && r3 <= skill.getNpcSkillEran()) {
                                npc.setAttId(skill.getId());
                                break;
                            }
                        }
                    } else {
                        npc.setAttType(1);// 普通攻击
                    }
                }
            }
            // *************************补充npc**************************************
            if (player.isLock()) {
                player.increateLockedBoutCount(); // 增加锁定回合计数
            }

            if (player.isAdccskill()) {
                player.increateAdccBoutCount();
            }
            if (player.isLuan()) {
                player.increateLuanedBoutCount();
            }

            if (player.isSmcgLock()) {
                player.increateSmcgLockedBoutCount();
            }
            if (player.isGrjtskill()) {
                player.increateGrjtBoutCount();
            }
            if (player.isHtmd_attacker()) {
                player.increateHtmdSkillBoutCount();
            }
            player.increateWgjdCount();
            player.descreateSkillApMulLastBout();
            player.clearLastdesHp();
            // The defence multiplier is zeroed at the start of every bout for the player and each
            // cortege, so no value carries from one bout into the next.
            player.setMulDf(0);
            for (int i = 0; i < cortegeid.size(); i++) {
                int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));
                if (cortegeAtt.isLock()) {
                    cortegeAtt.increateLockedBoutCount(); // 增加锁定回合计数

                }
                if (cortegeAtt.isAdccskill()) {
                    cortegeAtt.increateAdccBoutCount();
                }
                if (cortegeAtt.isLuan()) {
                    cortegeAtt.increateLuanedBoutCount();
                }

                if (cortegeAtt.isSmcgLock()) {
                    cortegeAtt.increateSmcgLockedBoutCount();
                }

                if (cortegeAtt.isGrjtskill()) {
                    cortegeAtt.increateGrjtBoutCount();
                }
                if (cortegeAtt.isHtmd_attacker()) {
                    cortegeAtt.increateHtmdSkillBoutCount();
                }
                cortegeAtt.increateWgjdCount();
                cortegeAtt.descreateSkillApMulLastBout();
                cortegeAtt.clearLastdesHp();
                cortegeAtt.setMulDf(0);
            }

            // The bout number rises before the fight logic runs, so FightLogic sees the number of
            // the bout being fought; the first bout is 1.
            nextBout();
            // All per-bout resolution happens inside this call; everything after it only ends
            // skill statuses and publishes the results.
            FightLogic.playerVsNpcBoutFightLogic(this);
            player.checkSkillStatusEnd();
            // 回合已经过去
            for (int i = 0; i < cortegeid.size(); i++) {
                int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));
                if (cortegeAtt != null) {
                    cortegeAtt.checkSkillStatusEnd();
                }
            }
            for (int i = 0; i < npcs.size(); i++) {
                FightAtt npc = (FightAtt) npcs.elementAt(i);
                if (npc != null) {
                    npc.checkSkillStatusEnd();
                }
            }
            // Sprite flags are only raised in this pass; an auto-unlock value of 1 lowers wei
            // first, and the lock check right after raises it again if the lock is still on, so
            // this order matters.
            if (player.getAutoUnLock() == 1) {
                player.getSprite().setWei(false);
            }
            if (player.isLock()) {
                player.getSprite().setWei(player.isLock());
            }
            if (player.isLuan()) {
                player.getSprite().setLuan(player.isLuan());
            }

            if (player.isSmcgLock()) {
                player.getSprite().setFeng(player.isSmcgLock());
            }
            if (player.isGrjtskill()) {
                player.getSprite().setGu(player.isGrjtskill());
            }
            if (player.isHtmd_attacker()) {
                player.getSprite().setHui(player.isHtmd_attacker());
            }
            if (player.isWgjd()) {
                player.getSprite().setDu(player.isWgjd());
            }
            if (player.isAdccskill()) {
                player.getSprite().setAn(player.isAdccskill());
            }
            if (player.isUseSkill7()) {
                player.getSprite().setSu(player.isUseSkill7());
            }
            // The sprite's bout count is the longest htmd effect pending on the player, or -1 when
            // there is none.
            player.getSprite().setHtmdBoutCount(getHtmdHurtStatus(player.getObjectIndex()));
            for (int i = 0; i < cortegeid.size(); i++) {
                int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));
                if (cortegeAtt != null) {
                    if (cortegeAtt.getAutoUnLock() == 1) {
                        cortegeAtt.getSprite().setWei(false);
                    }

                    if (cortegeAtt.isLock()) {
                        cortegeAtt.getSprite().setWei(cortegeAtt.isLock());
                    }

                    if (cortegeAtt.isLuan()) {
                        cortegeAtt.getSprite().setLuan(cortegeAtt.isLuan());
                    }
                    if (cortegeAtt.isSmcgLock()) {
                        cortegeAtt.getSprite().setFeng(cortegeAtt.isSmcgLock());
                    }
                    if (cortegeAtt.isGrjtskill()) {
                        cortegeAtt.getSprite().setGu(cortegeAtt.isGrjtskill());
                    }
                    if (cortegeAtt.isHtmd_attacker()) {
                        cortegeAtt.getSprite().setHui(cortegeAtt.isHtmd_attacker());
                    }
                    if (cortegeAtt.isWgjd()) {
                        cortegeAtt.getSprite().setDu(cortegeAtt.isWgjd());
                    }
                    if (cortegeAtt.isAdccskill()) {
                        cortegeAtt.getSprite().setAn(cortegeAtt.isAdccskill());
                    }
                    if (cortegeAtt.isUseSkill7()) {
                        cortegeAtt.getSprite().setSu(cortegeAtt.isUseSkill7());
                    }
                    cortegeAtt.getSprite().setHtmdBoutCount(getHtmdHurtStatus(cortegeAtt.getObjectIndex()));
                }
            }

            for (int i = 0; i < npcs.size(); i++) {
                FightAtt npc = (FightAtt) npcs.elementAt(i);
                if (npc != null) {
                    if (npc.getAutoUnLock() == 1) {
                        npc.getSprite().setWei(false);
                    }

                    if (npc.isLock()) {
                        npc.getSprite().setWei(npc.isLock());
                    }

                    if (npc.isLuan()) {
                        npc.getSprite().setLuan(npc.isLuan());
                    }
                    if (npc.isSmcgLock()) {
                        npc.getSprite().setFeng(npc.isSmcgLock());
                    }
                    if (npc.isGrjtskill()) {
                        npc.getSprite().setGu(npc.isGrjtskill());
                    }
                    if (npc.isHtmd_attacker()) {
                        npc.getSprite().setHui(npc.isHtmd_attacker());
                    }
                    if (npc.isWgjd()) {
                        npc.getSprite().setDu(npc.isWgjd());
                    }
                    if (npc.isAdccskill()) {
                        npc.getSprite().setAn(npc.isAdccskill());
                    }
                    if (npc.isUseSkill7()) {
                        npc.getSprite().setSu(npc.isUseSkill7());
                    }
                    npc.getSprite().setHtmdBoutCount(getHtmdHurtStatus(npc.getObjectIndex()));
                }
            }
            // 技能状态消息
            StringBuffer sb = new StringBuffer();
            // Each fighter record is its object index followed by eight values, each ended by the
            // field separator, in the order feng, luan, wei, gu, du, su, an, unlock, and closed by
            // the record separator. Records come for the player, then corteges in slot order, then
            // NPCs. Example: index 3 with only luan active gives
            // 3`B2@0`B2@1`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@`B1!.
            sb.append(player.getObjectIndex());
            sb.append("`B2@");
            sb.append(player.isSmcgLock() ? 1 : 0);// feng
            sb.append("`B2@");
            sb.append(player.isLuan() ? 1 : 0);// luan
            sb.append("`B2@");
            sb.append(player.isLock() ? 1 : 0);// wei
            sb.append("`B2@");
            sb.append(player.isGrjtskill() ? 1 : 0);// gu
            sb.append("`B2@");
            sb.append(player.isWgjd() ? 1 : 0);// du
            sb.append("`B2@");
            sb.append(player.isUseSkill7() ? 1 : 0);// su
            sb.append("`B2@");
            sb.append(player.isAdccskill() ? 1 : 0);// an
            sb.append("`B2@");
            sb.append(player.getAutoUnLock());// unlock
            sb.append("`B2@");
            sb.append("`B1!");
            // corteges
            for (int i = 0; i < cortegeid.size(); i++) {
                int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));

                if (cortegeAtt != null) {
                    sb.append(cortegeAtt.getObjectIndex());
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isSmcgLock() ? 1 : 0);// feng
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isLuan() ? 1 : 0);// luan
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isLock() ? 1 : 0);// wei
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isGrjtskill() ? 1 : 0);// gu
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isWgjd() ? 1 : 0);// du
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isUseSkill7() ? 1 : 0);// su
                    sb.append("`B2@");
                    sb.append(cortegeAtt.isAdccskill() ? 1 : 0);// an
                    sb.append("`B2@");
                    sb.append(cortegeAtt.getAutoUnLock());// unlock
                    sb.append("`B2@");
                    sb.append("`B1!");

                }
            }
            // npcs
            for (int i = 0; i < npcs.size(); i++) {
                FightAtt npc = (FightAtt) npcs.elementAt(i);
                if (npc != null) {
                    sb.append(npc.getObjectIndex());
                    sb.append("`B2@");
                    sb.append(npc.isSmcgLock() ? 1 : 0);// feng
                    sb.append("`B2@");
                    sb.append(npc.isLuan() ? 1 : 0);// luan
                    sb.append("`B2@");
                    sb.append(npc.isLock() ? 1 : 0);// wei
                    sb.append("`B2@");
                    sb.append(npc.isGrjtskill() ? 1 : 0);// gu
                    sb.append("`B2@");
                    sb.append(npc.isWgjd() ? 1 : 0);// du
                    sb.append("`B2@");
                    sb.append(npc.isUseSkill7() ? 1 : 0);// su
                    sb.append("`B2@");
                    sb.append(npc.isAdccskill() ? 1 : 0);// an
                    sb.append("`B2@");
                    sb.append(npc.getAutoUnLock());// unlock
                    sb.append("`B2@");
                    sb.append("`B1!");
                }
            }
            newSkillStatus = sb.toString();
            // init has to come last: it clears the order flags and replaces the queue, which the
            // sprite pass above still read through getHtmdHurtStatus.
            init();
            return true;
        }
        return false;
    }

    /**
     * Walks the action queue from fastest to slowest and resolves each entry to its fighter by
     * type: 1 the player, 0 an NPC by list position, 2 a cortege by ID. For living fighters it
     * checks htmd beans not yet started that target objectIndex, and returns the largest bout
     * count among them, or -1 when none match.
     */
    public int getHtmdHurtStatus(int objectIndex) {
        FightAtt att = null;
        int boutCount = -1;
        for (int j = fightqueueindex.length - 1; j >= 0; j--) {
            FightQueue queue = (FightQueue) fightqueue.elementAt(fightqueueindex[j]);
            if (queue == null) {
                continue;
            }

            if (queue.getType() == 1) {
                att = getPlayer();
            } else if (queue.getType() == 0) {
                att = (FightAtt) npcs.elementAt(queue.getKey());
            } else if (queue.getType() == 2) {
                att = (FightAtt) corteges.get(Tools.toInteger(queue.getKey()));
            }
            if (att == null || !att.isAlive() || att.htmdSkill == null) {
                continue;
            }
            HtmdSkillBean bean = null;
            for (int i = 0; i < att.htmdSkill.size(); i++) {
                bean = (HtmdSkillBean) att.htmdSkill.elementAt(i);
                if (bean == null || bean.isStart()) {
                    continue;
                }
                // Example: two pending beans on the same target with bout counts 2 and 3 give 3.
                if (bean.getMain_subject_index() == objectIndex && bean.getBout_count() > boutCount) {
                    boutCount = bean.getBout_count();
                }
            }
        }
        return boutCount;
    }

    /**
     * The fight ends on a forced stop, when the player and all corteges are dead, when every NPC
     * is dead, or when the player flees.
     */
    public boolean isFigthboutOver() {
        return isForceOver() || (!player.isAlive() && !isCortegeAlive()) || isNpcFail() || player.isFlee();
    }

    /**
     * Also true for an empty NPC list.
     */
    public boolean isNpcFail() {
        boolean noneAlive = true;
        for (int i = 0; i < npcs.size(); i++) {
            FightAtt att = (FightAtt) npcs.elementAt(i);
            if (att.isAlive()) {
                noneAlive = false;
                break;
            }
        }
        return noneAlive;
    }

    /**
     * A missing entry counts as no order.
     */
    public boolean isCortegeAttack(int cortegeid) {
        return cortegeAttack.get(Tools.toInteger(cortegeid)) == null ? false : ((Boolean) cortegeAttack.get(Tools.toInteger(cortegeid))).booleanValue();
    }

    public boolean isPlayerAttack() {
        return player != null ? player.isAttacked() : false;
    }

    /**
     * Bubble sort on a copy of the speeds that moves only the index array and leaves fightqueue
     * untouched; ascending order puts the fastest entry last. Equal speeds keep insertion order:
     * NPCs, then the player, then corteges. Example: speeds 12, 30, 7 give fightqueueindex 2, 0,
     * 1.
     */
    public void sort(Vector queue) {
        fightqueueindex = new int[queue.size()];
        int[] spTeamp = new int[queue.size()];
        int i;
        for (i = 0; i < queue.size(); i++) {
            fightqueueindex[i] = i;
            spTeamp[i] = ((FightQueue) queue.elementAt(i)).getSp();
        }

        for (i = 0; i < queue.size(); i++) {
            for (int j = 0; j < queue.size() - i - 1; j++) {
                if (spTeamp[j] > spTeamp[j + 1]) {
                    int temp = fightqueueindex[j];
                    fightqueueindex[j] = fightqueueindex[j + 1];
                    fightqueueindex[j + 1] = temp;
                    temp = spTeamp[j];
                    spTeamp[j] = spTeamp[j + 1];
                    spTeamp[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Returns a 1-based rank counted from the fastest end: with fightqueueindex 2, 0, 1 the entry
     * at position 1 ranks 1 and the entry at position 2 ranks 3; 0 means the object has no queue
     * entry.
     */
    public int getQueuePos(int objectIndex) {
        for (int k = fightqueueindex.length - 1; k >= 0; k--) {
            FightQueue queue = (FightQueue) fightqueue.elementAt(fightqueueindex[k]);
            if (queue == null) {
                continue;
            }
            if (queue.getObjectIndex() == objectIndex) {
                return fightqueueindex.length - k;
            }
        }
        return 0;
    }

    /**
     * Replaces the speed of each queue entry for objectIndex with sp plus a fresh random offset;
     * the order array is not touched, so queueReSort has to run for the change to affect order.
     */
    public void changeQueueSp(int objectIndex, int sp) {
        for (int i = 0; i < fightqueueindex.length; i++) {
            FightQueue queue = (FightQueue) fightqueue.elementAt(fightqueueindex[i]);
            if (queue == null) {
                continue;
            }
            if (queue.getObjectIndex() == objectIndex) {
                queue.setSp(Tools.getRandomInt(10) + sp);
            }
        }
    }

    /**
     * 攻击回合完成后重新对剩下的回合就行排序 队列每个值都有一个回合，但如果改变了队列中某个回合的值，之前的排序顺序就不能用了。
     *
     */
    public void queueReSort() {
        // Re-sorts the existing order in place by current speeds. Each inner pass stops at the
        // first pair that touches an entry marked done, so only entries before the first done one
        // in the array are reordered among themselves.
        int queueSize = fightqueueindex.length;
        int[] spTeamp = new int[queueSize];
        int i;
        for (i = 0; i < queueSize; i++) {
            spTeamp[i] = ((FightQueue) fightqueue.elementAt(fightqueueindex[i])).getSp();
        }

        FightQueue queue;
        FightQueue next_queue;
        for (i = 0; i < queueSize; i++) {
            for (int j = 0; j < queueSize - i - 1; j++) {
                queue = (FightQueue) fightqueue.elementAt(fightqueueindex[j]);
                next_queue = (FightQueue) fightqueue.elementAt(fightqueueindex[j + 1]);

                // Everything from the first done entry onward keeps its position.
                if (queue.isDone() || next_queue.isDone()) {
                    break;
                }
                // 已经操作过的回合后面的回合都不用排上次已经操作过的

                if (spTeamp[j] > spTeamp[j + 1]) {
                    int temp = fightqueueindex[j];
                    fightqueueindex[j] = fightqueueindex[j + 1];
                    fightqueueindex[j + 1] = temp;
                    temp = spTeamp[j];
                    spTeamp[j] = spTeamp[j + 1];
                    spTeamp[j + 1] = temp;
                }
            }
        }
    }

    /**
     * True only when the player and every cortege are dead; NPC deaths, fleeing and forced stops
     * are not counted here, unlike isFigthboutOver.
     */
    public boolean isFightend() {
        return !player.isAlive() && !isCortegeAlive();
    }

    public void setLastFightTime() {
        lastfighttime = System.currentTimeMillis();
    }

    /**
     * Whole seconds left of the decision window, truncated toward zero. Example: 31,500 ms elapsed
     * gives (30000 - 31500) / 1000 = -1, while 30,999 ms still gives 0, so the margin turns
     * negative only once 31 seconds have passed.
     */
    public long getMarginTime() {
        return (intervalTime - (System.currentTimeMillis() - lastfighttime)) / 1000;
    }

    public boolean isCortegeAlive() {
        boolean alive = false;
        for (int i = 0; i < cortegeid.size(); i++) {
            int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt att = (FightAtt) corteges.get(Tools.toInteger(cortege));
            if (att != null && att.isAlive()) {
                alive = true;
                break;
            }
        }
        return alive;
    }

    /**
     * Calls checkTimeOut first, so merely asking can fire an automatic attack and run a bout. True
     * when the player is fighting, has not fled and has not yet given an order.
     */
    public boolean isMyTurn() {
        boolean result = false;
        if (!isFightend() && !fighting) {
            // If the timeout runs a bout, init has already cleared the player's order, so the
            // answer below refers to the next bout.
            checkTimeOut();

            if (player != null && player.isFight() && !player.isFlee() && !player.isAttacked()) {
                result = true;
            }
        }
        return result;
    }

    public boolean isPlayerFlee() {
        return player.isFlee();
    }

    /**
     * Returns true, meaning the player cannot act, whenever the question does not apply: fight
     * over, bout running, player not fighting or fled.
     */
    public boolean isPlayerLock() {
        if (!isFightend() && !fighting) {
            checkTimeOut();
            if (player != null && player.isFight() && !player.isFlee()) {
                return player.isLock();
            }
        }
        return true;
    }

    public Hashtable getCorteges() {
        return corteges;
    }

    public Vector getCortegeID() {
        return cortegeid;
    }

    public int getBout() {
        return bout;
    }

    public int[] getFightqueueindex() {
        return fightqueueindex;
    }

    public Vector getFightqueue() {
        return fightqueue;
    }

    public int getFightMode() {
        return fightMode;
    }

    public void nextBout() {
        bout++;
    }

    public void setForceOver(boolean forceOver) {
        this.forceOver = forceOver;
    }

    public boolean isForceOver() {
        return forceOver;
    }

    public FightAtt getPlayer() {
        return player;
    }

    /**
     * Resets per-bout state after a bout. When the player has fled every cortege is removed from
     * corteges, and the loop that follows then drops their IDs from cortegeid.
     */
    public void init() {
        if (player != null && player.isFlee()) {
            for (int j = 0; j < cortegeid.size(); j++) {
                int id = ((Integer) cortegeid.elementAt(j)).intValue();
                FightAtt cortege = (FightAtt) getCorteges().get(Tools.toInteger(id));
                if (cortege != null) {
                    cortegeAttack.remove(Tools.toInteger(cortege.getObjectID()));
                    corteges.remove(Tools.toInteger(cortege.getObjectID()));
                }
            }

        }
        // Dead or deleted corteges get desreateMqd(20) on every bout in which they remain listed.
        for (int i = 0; i < cortegeid.size(); i++) {
            int id = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt cortege = (FightAtt) getCorteges().get(Tools.toInteger(id));
            if (cortege != null) {
                if (!cortege.isAlive() || cortege.isDelete()) {
                    cortege.desreateMqd(20);
                    cortegeAttack.remove(Tools.toInteger(id));
                }
            } else {
                cortegeid.removeElementAt(i);
                // 删除后下一个元素移到当前位置
                i--;
            }
        }
        player.setAttacked(false);
        // All order flags are cleared, so every cortege needs a new order before the next bout.
        cortegeAttack.clear();
        fightqueue = null;
        fightqueueindex = null;
        fighting = false;
        setLastFightTime();
        // More than 50 bouts forces the fight to end, as isFigthboutOver reports it.
        if (bout > 50) {
            forceOver = true;
        }
        // The new queue is built right away with fresh random speeds, so turn order can change
        // from bout to bout.
        addSortQueue();
    }

    /**
     * Adds one queue entry per NPC that is alive and fighting, then the player if fighting, not
     * fled and not locked, then each fighting, living, unfled cortege; each speed is the fighter's
     * own plus a random offset. After sorting, each listed fighter's sprite gets its 1-based rank
     * from getQueuePos.
     */
    public void addSortQueue() {
        fightqueue = new Vector();
        for (int i = 0; i < npcs.size(); i++) {
            FightAtt npc = (FightAtt) npcs.elementAt(i);
            if (npc == null || !npc.isAlive() || !npc.isFight()) {
                continue;
            }
            FightQueue queue = new FightQueue();
            queue.setType(npc.getObjectType());
            queue.setKey(i);
            // An NPC's key is its position in npcs, while the player's and the corteges' keys are
            // object IDs; getHtmdHurtStatus relies on this split.
            queue.setSp(npc.getSp() + Tools.getRandomInt(10));
            queue.setObjectIndex(npc.getObjectIndex());
            fightqueue.addElement(queue);
        }
        if (player != null && player.isFight() && !player.isFlee()) {
            // A locked player gets no queue entry, so the sprite rank set below becomes 0.
            if (!player.isLock()) {
                FightQueue queue = new FightQueue();
                queue.setType(player.getObjectType());
                queue.setKey(player.getObjectID());
                queue.setSp(player.getSp() + Tools.getRandomInt(10));
                queue.setObjectIndex(player.getObjectIndex());
                fightqueue.addElement(queue);
            }
        }
        for (int i = 0; i < cortegeid.size(); i++) {
            int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));
            if (cortegeAtt == null || !cortegeAtt.isFight() || !cortegeAtt.isAlive() || cortegeAtt.isFlee()) {
                continue;
            }

            FightQueue queue = new FightQueue();
            queue.setType(cortegeAtt.getObjectType());
            queue.setKey(cortege);
            queue.setSp(cortegeAtt.getSp() + Tools.getRandomInt(10));
            queue.setObjectIndex(cortegeAtt.getObjectIndex());
            fightqueue.addElement(queue);
        }
        sort(fightqueue);
        for (int i = 0; i < npcs.size(); i++) {
            FightAtt npc = (FightAtt) npcs.elementAt(i);
            if (npc == null || !npc.isAlive() || !npc.isFight()) {
                continue;
            }
            npc.getSprite().setSpindex(getQueuePos(npc.getObjectIndex()));
        }
        if (player != null && player.isFight() && !player.isFlee()) {
            player.getSprite().setSpindex(getQueuePos(player.getObjectIndex()));
        }

        for (int i = 0; i < cortegeid.size(); i++) {
            int cortege = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt cortegeAtt = (FightAtt) corteges.get(Tools.toInteger(cortege));
            // This loop does not skip fled corteges; having no queue entry, they get rank 0.
            if (cortegeAtt == null || !cortegeAtt.isFight() || !cortegeAtt.isAlive()) {
                continue;
            }
            cortegeAtt.getSprite().setSpindex(getQueuePos(cortegeAtt.getObjectIndex()));
        }
    }

    /**
     * Returns the first living cortege ID in slot order, or -1 when none is alive.
     */
    public int getRandCortegeAttObject() {
        int id;
        for (int i = 0; i < cortegeid.size(); i++) {
            id = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt cortege = (FightAtt) corteges.get(Tools.toInteger(id));
            if (cortege.isAlive()) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Runs checkTimeOut first, then returns the waiting cortege with the lowest index, or null
     * when the fight is over or a bout is running.
     */
    public FightAtt getTurnCortege() {
        if (!isFightend() && !fighting) {
            checkTimeOut();
            return getMyTurnCortege();
        }
        return null;
    }

    /**
     * Acts only once the margin is negative and no bout is running. A player without an order gets
     * a normal attack on a random NPC position; if that does not complete the set, waiting
     * corteges are ordered one at a time until a bout runs. Returns whether a bout ran.
     */
    public boolean checkTimeOut() {
        boolean result = false;
        if (getMarginTime() < 0 && !fighting && !isFightend()) {
            if (player.isFight() && !player.isFlee() && !player.isAttacked()) {
                result = setPlayerAttack(Tools.getRandomInt(npcs.size()), 0, 1, 0); // 系统随机攻击
            }
            if (result) {
                if (getMarginTime() < -5) {
                    setForceOver(true);
                }
                return result;
            }
            for (int i = 0; i < cortegeid.size(); i++) {
                int cortege = ((Integer) cortegeid.elementAt(i)).intValue();

                FightAtt att = (FightAtt) corteges.get(Tools.toInteger(cortege));
                if (att != null && att.isAlive() && !isCortegeAttack(att.getObjectID())) {
                    // The four-argument setter orders the waiting cortege with the lowest index
                    // rather than att itself, so the loop fills corteges in index order.
                    result = setCortegeAttack(Tools.getRandomInt(npcs.size()), 0, 1, 0); // 随机攻击
                    if (result) {
                        if (getMarginTime() < -5) {
                            setForceOver(true);
                        }
                        return result;
                    }
                }
            }
        }
        // Reached when no bout ran; a window more than five seconds past its end, that is from 36
        // seconds on, forces the fight over.
        if (getMarginTime() < -5) {
            setForceOver(true);
        }
        return result;
    }

    /**
     * Chooses who acts next: the player when isMyTurn holds, else the waiting cortege with the
     * lowest index; when both qualify the lower object index wins, which is the player's 0.
     * Through isMyTurn it can also fire checkTimeOut.
     */
    public FightAtt getTurn() {
        FightAtt temp = null;
        if (isMyTurn()) {
            temp = player;
        }

        FightAtt temp1 = getMyTurnCortege();
        if (temp == null) {
            temp = temp1;
        } else if (temp1 != null) {
            if (temp.getObjectIndex() > temp1.getObjectIndex()) {
                temp = temp1;
            }
        }
        return temp;
    }

    /**
     * Among corteges that exist, fight, live, have not fled and lack an order, returns the one
     * with the lowest object index; null when there is none or when no decision is open.
     */
    public FightAtt getMyTurnCortege() {
        if (!isFightend() && !fighting) {
            FightAtt att = null;
            for (int i = 0; i < cortegeid.size(); i++) {
                int id = ((Integer) cortegeid.elementAt(i)).intValue();
                FightAtt cortege = (FightAtt) corteges.get(Tools.toInteger(id));
                if (cortege == null || !cortege.isFight() || !cortege.isAlive() || cortege.isFlee() || isCortegeAttack(id)) {
                    continue;
                }
                if (att == null) {
                    att = cortege;
                } else if (att.getObjectIndex() > cortege.getObjectIndex()) {
                    att = cortege;
                }
            }
            return att;
        } else {
            return null;
        }
    }

    /**
     * Counts only corteges owned by roleid that are fighting, alive and not fled.
     */
    public int getMyFightCortegeCount(int roleid) {
        int count = 0;
        for (int i = 0; i < cortegeid.size(); i++) {
            int id = ((Integer) cortegeid.elementAt(i)).intValue();
            FightAtt cortege = (FightAtt) corteges.get(Tools.toInteger(id));
            if (cortege == null || cortege.getMasterId() != roleid) {
                continue;
            }
            if (cortege.isFight() && cortege.isAlive() && !cortege.isFlee()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Draws up to five random positions and stops at the first living NPC; after five misses it
     * returns the last draw, which may be a dead NPC.
     */
    public int getRandAliveNpcIndex() {
        int index = 0;
        FightAtt rec = null;
        for (int i = 0; i < 5; i++) {
            index = Tools.getRandomInt(npcs.size());
            rec = (FightAtt) npcs.elementAt(index);
            if (rec != null && rec.isAlive()) {
                break;
            }
        }
        return index;
    }

    public FightAtt getNpcByIndex(int index) {
        return (FightAtt) npcs.elementAt(index);
    }

    /**
     * Keys are the decimal string of the goods id; the first use creates the Counter and each
     * later use adds one.
     */
    public void increateGoodsUseCount(int goodsId) {
        if (goodsCounter.containsKey(String.valueOf(goodsId))) {
            ((Counter) goodsCounter.get(String.valueOf(goodsId))).increateCount(1);
        } else {
            Counter counter = new Counter(goodsId);
            counter.increateCount(1);
            goodsCounter.put(String.valueOf(goodsId), counter);
        }
    }

    /**
     * Goods never used report 0.
     */
    public int getGoodsUseCount(int goodsId) {
        return goodsCounter.containsKey(String.valueOf(goodsId)) ? (((Counter) goodsCounter.get(String.valueOf(goodsId))).getCount()) : 0;
    }

    /**
     * Enumerates the Counter objects, not the keys.
     */
    public Enumeration getGoodsUseCount() {
        return goodsCounter.elements();
    }

    /**
     * Returns the live list; positions in it are the keys that NPC queue entries use.
     */
    public Vector getNpcs() {
        return npcs;
    }

    /**
     * Logs without the ljRec array pass null for it.
     */
    public void addAttackLogs(int attackType, int attackTypeId, int[] attacker, Vector attackObject, String descr) {
        addAttackLogs(attackType, attackTypeId, attacker, attackObject, null, descr);
    }

    public void addAttackLogs(AttackLogs log) {
        if (log != null) {
            boutAttLogs.addElement(log);
        }
    }

    /**
     * Builds an AttackLogs from the parts and appends it to the current bout's list, which
     * startFighting empties when the next bout starts.
     */
    public void addAttackLogs(int attackType, int attackTypeId, int[] attacker, Vector attackObject, int[] ljRec, String descr) {
        AttackLogs log = new AttackLogs();
        log.setAttacker(attacker);
        log.setAttackObject(attackObject);
        log.setAttackType(attackType);
        log.setAttackTypeId(attackTypeId);
        log.setLjRec(ljRec);
        log.setDescr(descr);
        boutAttLogs.addElement(log);
    }

    /**
     * Returns the live list, not a copy, so its contents change when the next bout starts.
     */
    public Vector getAttackLogs() {
        return boutAttLogs;
    }
}
