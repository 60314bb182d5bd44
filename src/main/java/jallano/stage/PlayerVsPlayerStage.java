/*
 * Runs the client side of a turn-based fight between player sides. On each frame StageRun advances
 * a status machine, and the key handlers let the player pick an action type and a target for each
 * own sprite whose turn it is. setAttack stores each choice in attackFlag, keyed by the acting
 * sprite's object index. Once every living own sprite has a stored choice, all choices are packed
 * into one delimited string, sent to the server, and cleared. Server events arrive through
 * doEvent, which loads the round's attacks, adds or replaces sprites, applies status strings, and
 * flags the fight as over, kicked out or forcibly ended; status 103 then restores the world
 * sprite's state and picks the next stage.
 */
package jallano.stage;

import game.Alert;
import game.Stage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jallano.GameLogic;
import jallano.obj.ActivityInfo;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;

import util.StringUtils;
import util.Tools;

public class PlayerVsPlayerStage extends FightStage {
    /**
     * Fight type codes passed to the constructor; within this class only the value 21 (PK) is
     * tested, through getFightType().
     */
    public static final int QC = 11;
    public static final int ARENAPK = 12;
    public static final int DUEL = 19;
    public static final int CHIBI = 20;
    public static final int PK = 21;
    public static final int PLUNDER = 16;
    public static final int SECT_PK = 17;
    public static final int SECT_QUALIFY_PK = 18;
    /**
     * Static, so it is shared by every instance: the time in milliseconds when a fight was
     * constructed or a round animation last ended. getMarginTime counts down from it.
     */
    protected static long lastfighttime;
    /**
     * Length of the countdown window in milliseconds, set to 60000 by the static initializer.
     */
    protected static long intervalTime;
    /**
     * Object index of the slot to be replaced. Event 5 sets it; event 6 acts only while it is
     * above 0 and then resets it to 0.
     */
    private int replaceObjectIndex;
    /**
     * Choices made in the current round, keyed by the Integer object index of the acting sprite.
     * Each value is the int[8] built in setAttack. It is cleared on event 1 and right after the
     * choices are sent.
     */
    private Hashtable attackFlag;
    /**
     * Set by event 2008 when it carries an array; at status 103 the array stored in huodongContent
     * is handed to changeStage.
     */
    private boolean huodongEnd;
    private String[] huodongContent;
    /**
     * Set by event 2017 from the first record of FunctionStage.deadToBack. At status 103 it sends
     * kickPlaceStr and goes to a wait stage.
     */
    private boolean kickOut;
    private String kickPlaceStr;
    /**
     * sign1 and sign2 hold fields 3 and 4 of that record; sign1 is passed to setBackToWorld on
     * kick-out.
     */
    private int sign1;
    private int sign2;
    /**
     * Ids of own cortege sprites that entered this fight, keyed by Integer id with empty-string
     * values; isFightCortege answers from this table.
     */
    private Hashtable fightCortege;

    /**
     * Resets the shared lastfighttime, so the countdown starts fresh for each new fight. Both
     * tables start with capacity 1 and grow as needed.
     */
    public PlayerVsPlayerStage(Stage perStage, int fightType) {
        super(perStage, fightType);
        PlayerVsPlayerStage.lastfighttime = System.currentTimeMillis();
        this.attackFlag = new Hashtable(1);
        this.fightCortege = new Hashtable(1);
    }

    /**
     * Works on the object returned by getMySprite().clone() as this fight's own sprite. Both that
     * object and the world sprite get state 3 for PK (21) and state 2 for every other type, then
     * the status moves to -102. StageRun calls this while the status is -101.
     */
    public void initFight() {
        this.me = WorldStage.getMySprite().clone();
        this.initPlayerSidePos();
        this.initEnemySidePos();
        this.sword_type = 3;
        if (this.getFightType() == 21) {
            WorldStage.getMySprite().setState(3);
            this.me.setState(3);
        } else {
            WorldStage.getMySprite().setState(2);
            this.me.setState(2);
        }
        this.setStatus(-102);
    }

    @Override
    protected long getMarginTime() {
        return (PlayerVsPlayerStage.intervalTime - (System.currentTimeMillis() - PlayerVsPlayerStage.lastfighttime)) / 1000L;
    }

    @Override
    public void selectOwnCortegeObjectKeyPressed(final int keyCode, final int keyAction) {
        if (keyAction == 8 || keyCode == Stage.getLeftKey() || keyAction == 9 || keyAction == 11) {
            final HumanSprite sprite = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
            if (sprite != null) {
                this.setAttack(sprite.getId(), sprite.getSpriteType(), this.getAttactType(), this.attId, sprite.getObjectIndex());
            }
        } else if (keyCode != Stage.getRightKey() && keyAction != 12) {
            if (keyAction == 1) {
                --this.selectObjectIndex;
                if (this.selectObjectIndex < 0) {
                    this.selectObjectIndex = this.mySide.size() - 1;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fightAtt = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
                if (fightAtt == null || fightAtt.getHp() <= 0 || fightAtt.getSpriteType() == 1) {
                    // Scans from the end downward. temp keeps the highest living index as a
                    // fallback, and the first living index below the cursor wins. For example,
                    // with size 4, cursor moved to 1, slot 1 dead and slots 0 and 3 alive, i=3
                    // sets temp=3 and i=0 is then chosen. If only slot 3 lives, temp=3 is used. If
                    // none live, the index becomes -1. The scan checks only non-null and hp above
                    // 0.
                    for (int i = this.mySide.size() - 1; i >= 0; --i) {
                        final HumanSprite fightAtt2 = (HumanSprite) this.mySide.elementAt(i);
                        if (fightAtt2 != null && fightAtt2.getHp() > 0) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i < this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            } else if (keyAction == 6) {
                ++this.selectObjectIndex;
                if (this.selectObjectIndex > this.mySide.size() - 1) {
                    this.selectObjectIndex = 0;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fgihtAtt = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
                if (fgihtAtt == null || fgihtAtt.getHp() <= 0 || fgihtAtt.getSpriteType() == 1) {
                    // Mirror of the upward scan. temp keeps the lowest living index, and the first
                    // living index above the cursor wins. This makes moving past the last living
                    // sprite wrap to the first one.
                    for (int i = 0; i < this.mySide.size(); ++i) {
                        final HumanSprite fgihtAtt2 = (HumanSprite) this.mySide.elementAt(i);
                        if (fgihtAtt2 != null && fgihtAtt2.getHp() > 0) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i > this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            }
        } else {
            this.setStatus(0);
        }
    }

    @Override
    public void aniEndLogic() {
        // Applies the end-of-animation part of newStatus, which event 2015 stored. Records are
        // split by one separator and fields by another. Field 0 is the object index, and fields 6,
        // 5, 4, 7, 9, 10 and 11 become booleans that are true only when the field equals 1. Each
        // record needs at least 12 fields.
        final String[] s1 = StringUtils.split(this.newStatus, "`B1!");
        if (s1.length > 0) {
            for (int i = 0; i < s1.length; ++i) {
                final String[] s2 = StringUtils.split(s1[i], "`B2@");
                this.setSkillStatusAniEnd(Tools.getInt(s2[0]), Tools.getInt(s2[6]) == 1, Tools.getInt(s2[5]) == 1, Tools.getInt(s2[4]) == 1, Tools.getInt(s2[7]) == 1, Tools.getInt(s2[9]) == 1, Tools.getInt(s2[10]) == 1, Tools.getInt(s2[11]) == 1);
            }
        }
        super.aniEndLogic();
        // Restarting the countdown after each round's animation gives every round a full window to
        // choose in.
        PlayerVsPlayerStage.lastfighttime = System.currentTimeMillis();
    }

    @Override
    public void StageRun(final int keyStates) {
        // The parent's frame logic runs first. After it, status -101 triggers initFight and status
        // -100 triggers image loading.
        super.StageRun(keyStates);
        if (this.status == -101) {
            this.initFight();
        }
        if (this.status == -100) {
            this.loadImage();
        }
        // forceOut comes from event 6163. The stage resets both sprite states to 0, returns to the
        // previous stage and shows an alert. The rest of this frame still runs afterwards.
        if (this.forceOut) {
            WorldStage.getMySprite().setState(0);
            this.me.setState(0);
            this.canvasControlListener.setCurrentStage(this.perStage);
            this.canvasControlListener.showAlert(new Alert("服务器已重启，战斗自动结束，请重新发启战斗。", 11, this));
        }
        // While a window is drawn, the frame stops here, and loadIndex is not advanced either.
        if (this.isDrawWindows()) {
            return;
        }
        ++this.loadIndex;
        // Status 0 asks getTurn for the next own sprite without a choice. A sprite of type 1 gets
        // the six-entry action list 0 to 5 and status 1; any other sprite gets the cortege list
        // and status 3. When no sprite is pending, nothing changes.
        if (this.status == 0) {
            final HumanSprite turnSprite = this.getTurn();
            if (turnSprite != null) {
                if (turnSprite.getSpriteType() == 1) {
                    this.initPlayerAttackTypeSelectList(new int[]{0, 1, 2, 3, 4, 5});
                    this.setStatus(1);
                } else {
                    this.initCortegeAttackTypeSelectList();
                    this.setStatus(3);
                }
            }
        } else if (this.status == 100) {
            // Status 100 is set by event 1 when a round's attack list arrives; it prepares the
            // round animation once and moves to 101.
            this.boutAniProInit();
            this.status = 101;
        } else if (this.status == 103) {
            // End of fight. After syncing data and resetting both sprite states to 0, the next
            // stage is chosen in this order: kick-out, then activity end, then a lost PK fight
            // (which goes to a wait stage with space map -1), and otherwise the previous stage.
            this.synchrodata();
            WorldStage.getMySprite().setState(0);
            this.me.setState(0);
            if (this.kickOut) {
                GameLogic.getRequestListener().insertContent(102, this.kickPlaceStr);
                final WaitStage stage = new WaitStage(this.perStage);
                stage.showFunSprite = true;
                stage.setBackToWorld(this.sign1);
                this.canvasControlListener.setCurrentStage(stage);
                GameLogic.clearForChangeMap();
            } else if (this.huodongEnd) {
                final GameLogic gameLogic = PlayerVsPlayerStage.gameLogic;
                final GameLogic gameLogic2 = PlayerVsPlayerStage.gameLogic;
                gameLogic.changeStage(100, 0, this.huodongContent);
            } else if (this.getFightType() == 21 && this.playerFail) {
                final WaitStage stage = new WaitStage(this.perStage);
                stage.setSpaceMap(-1);
                this.canvasControlListener.setCurrentStage(stage);
                GameLogic.clearForChangeMap();
            } else {
                this.canvasControlListener.setCurrentStage(this.perStage);
            }
            // Follow-up chosen from the menu. Entry 0 shows an alert and sends the quick-eat
            // setting as request 616. Entry 1 reads the first '#' record of deadToBack, splits it
            // by '|', sends field 2 as content 102 and returns to the world through field 3. That
            // path needs deadToBack to be non-null and its record to have at least four fields.
            if (menu_type[menu_index] == 0) {
                this.canvasControlListener.showAlert(new Alert("自动吃药中", 1, this));
                GameLogic.getRequestListener().sendContent(616, String.valueOf(GameLogic.config.getQuickEat()));
            } else if (menu_type[menu_index] == 1) {
                final String[] ss = StringUtils.split(FunctionStage.deadToBack.toString(), "#");
                if (ss.length > 0) {
                    final String[] s = StringUtils.split(ss[0], "|");
                    GameLogic.getRequestListener().insertContent(102, s[2]);
                    final WaitStage waitStage = new WaitStage(this.perStage);
                    waitStage.showFunSprite = true;
                    waitStage.setBackToWorld(Tools.getInt(s[3]));
                    this.canvasControlListener.setCurrentStage(waitStage);
                    GameLogic.clearForChangeMap();
                }
            } else {
                final int i = menu_type[menu_index];
            }
            // Resets the chat alert and the sprite statuses before systemGc, so the next stage
            // starts from a cleared fight.
            GameLogic.simpleChatAlert.init(false, false);
            this.endInitSpriteStatus();
            this.systemGc();
        }
    }

    @Override
    public void changeCortege(final int changeIndex) {
        final HumanSprite sprite = this.removeChangeCortege(changeIndex);
        if (sprite != null) {
            sprite.setCurrentMotion(GameLogic.actionName[0], true);
            if (this.mySide != null) {
                for (int i = 0; i < this.mySide.size(); ++i) {
                    final HumanSprite fightAtt = (HumanSprite) this.mySide.elementAt(i);
                    if (fightAtt != null && fightAtt.getObjectIndex() == changeIndex) {
                        sprite.setFightPos(fightAtt.getFight_x(), fightAtt.getFight_y());
                        this.mySide.setElementAt(sprite, i);
                        return;
                    }
                }
            }
            if (this.enemySide != null) {
                for (int i = 0; i < this.enemySide.size(); ++i) {
                    final HumanSprite enemyAtt = (HumanSprite) this.enemySide.elementAt(i);
                    if (enemyAtt != null && enemyAtt.getObjectIndex() == changeIndex) {
                        sprite.setTransType(2);
                        sprite.setFightPos(enemyAtt.getFight_x(), enemyAtt.getFight_y());
                        this.enemySide.setElementAt(sprite, i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void selectAttactTypeKeyPressed(final int keyCode, final int keyAction) {
        // Each pair of direct key codes selects type index 0 to 7 unless allowSelect marks it 1
        // (blocked). The method then calls itself with the left key and action 8, so the choice is
        // confirmed at once. Indices 3 and above first check the list length, because the list can
        // be shorter; indices 0 to 2 assume at least three entries.
        if (keyCode == 114 || keyCode == 49) {
            if (this.allowSelect[0] != 1) {
                this.attTypeIndex = 0;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 116 || keyCode == 50) {
            if (this.allowSelect[1] != 1) {
                this.attTypeIndex = 1;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 121 || keyCode == 51) {
            if (this.allowSelect[2] != 1) {
                this.attTypeIndex = 2;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 102 || keyCode == 52) {
            if (this.allowSelect.length >= 4 && this.allowSelect[3] != 1) {
                this.attTypeIndex = 3;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 103 || keyCode == 53) {
            if (this.allowSelect.length >= 5 && this.allowSelect[4] != 1) {
                this.attTypeIndex = 4;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 104 || keyCode == 54) {
            if (this.allowSelect.length >= 6 && this.allowSelect[5] != 1) {
                this.attTypeIndex = 5;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 118 || keyCode == 55) {
            if (this.allowSelect.length >= 7 && this.allowSelect[6] != 1) {
                this.attTypeIndex = 6;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyCode == 98 || keyCode == 56) {
            if (this.allowSelect.length >= 8 && this.allowSelect[7] != 1) {
                this.attTypeIndex = 7;
                this.selectAttactTypeKeyPressed(Stage.getLeftKey(), 8);
            }
        } else if (keyAction == 8 || keyCode == Stage.getLeftKey() || keyAction == 9 || keyAction == 11) {
            // Confirm while the status is 1 (a type 1 sprite's turn) or 3 (a cortege's turn).
            // Types 4 and 5 act at once on the enemy under the cursor. Other types open a
            // sub-list: 3 opens goods, 2 opens skills, 7 (status 1) or 8 (status 3) opens the
            // cortege call list, and any other type opens the enemy target list.
            if (this.status == 1) {
                if (this.getAttactType() != 5 && this.getAttactType() != 4) {
                    if (this.getAttactType() == 3) {
                        this.initPlayerGoodsList();
                        this.setStatus(6);
                    } else if (this.getAttactType() == 2) {
                        // This skill list takes its skills from the fight's own sprite `me`, but
                        // takes role type, mp and hp from turnSprite.
                        this.initSkillList(this.me.getSkill(), turnSprite.getRoletype(), turnSprite.getMp(), turnSprite.getHp(), turnSprite.getHp_max());
                        this.setStatus(7);
                    } else if (this.getAttactType() == 7) {
                        this.initCallChangeCortegeList(GameLogic.myCortegeSpriteTable);
                        this.setStatus(10);
                    } else {
                        this.initAttackEnemyList();
                        this.setStatus(2);
                    }
                } else {
                    final HumanSprite sprite = (HumanSprite) this.enemySide.elementAt(this.selectObjectIndex);
                    this.setAttack(sprite.getId(), sprite.getSpriteType(), this.getAttactType(), this.attId, sprite.getObjectIndex());
                }
            } else if (this.status == 3) {
                if (this.getAttactType() != 5 && this.getAttactType() != 4) {
                    if (this.getAttactType() == 3) {
                        this.initPlayerGoodsList();
                        this.setStatus(8);
                    } else if (this.getAttactType() == 8) {
                        this.initCallChangeCortegeList(GameLogic.myCortegeSpriteTable);
                        this.setStatus(11);
                    } else if (this.getAttactType() == 2) {
                        // A cortege's skill list uses turnSprite's own skills.
                        this.initSkillList(turnSprite.getSkill(), turnSprite.getRoletype(), turnSprite.getMp(), turnSprite.getHp(), turnSprite.getHp_max());
                        this.setStatus(9);
                    } else {
                        this.setStatus(5);
                        this.initAttackEnemyList();
                    }
                } else {
                    final HumanSprite sprite = (HumanSprite) this.enemySide.elementAt(this.selectObjectIndex);
                    this.setAttack(sprite.getId(), sprite.getSpriteType(), this.getAttactType(), this.attId, sprite.getObjectIndex());
                }
            }
        } else if (keyCode == Stage.getRightKey() || keyAction == 12) {
            this.setStatus(0);
        } else if (keyAction == 1) {
            // Moves up. If the new index is blocked, the nearest free entry (0) below it is
            // chosen, falling back to the highest free entry. For example, with allowSelect
            // {0,1,0,1}, index 2 moves to 1, which is blocked. The scan sets free=2 at i=2 and
            // picks i=0 because 0 < 1.
            this.setAttTypeIndex(this.attTypeIndex - 1);
            if (this.allowSelect[this.attTypeIndex] == 1) {
                int free = -1;
                for (int i = this.allowSelect.length - 1; i >= 0; --i) {
                    if (free == -1 && this.allowSelect[i] == 0) {
                        free = i;
                    }
                    if (i < this.attTypeIndex && this.allowSelect[i] == 0) {
                        this.setAttTypeIndex(i);
                        break;
                    }
                }
                if (this.allowSelect[this.attTypeIndex] == 1) {
                    this.setAttTypeIndex(free);
                }
                return;
            }
        } else if (keyAction == 6) {
            // Moves down the same way. With {0,1,0,1}, index 2 moves to 3, which is blocked.
            // Nothing free lies above it, so free=0 is used and the cursor wraps to the first free
            // entry.
            this.setAttTypeIndex(this.attTypeIndex + 1);
            if (this.allowSelect[this.attTypeIndex] == 1) {
                int free = -1;
                for (int i = 0; i < this.allowSelect.length; ++i) {
                    if (free == -1 && this.allowSelect[i] == 0) {
                        free = i;
                    }
                    if (i > this.attTypeIndex && this.allowSelect[i] == 0) {
                        this.setAttTypeIndex(i);
                        break;
                    }
                }
                if (this.allowSelect[this.attTypeIndex] == 1) {
                    this.setAttTypeIndex(free);
                }
                return;
            }
        }
    }

    @Override
    public void selectAttactObjectKeyPressed(final int keyCode, final int keyAction) {
        if (keyAction == 8 || keyCode == Stage.getLeftKey() || keyAction == 9 || keyAction == 11) {
            final HumanSprite sprite = (HumanSprite) this.enemySide.elementAt(this.selectObjectIndex);
            this.setAttack(sprite.getId(), sprite.getSpriteType(), this.getAttactType(), this.attId, sprite.getObjectIndex());
        } else if (keyCode != Stage.getRightKey() && keyAction != 12) {
            if (keyAction == 1) {
                --this.selectObjectIndex;
                if (this.selectObjectIndex < 0) {
                    this.selectObjectIndex = this.enemySide.size() - 1;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fightAtt = (HumanSprite) this.enemySide.elementAt(this.selectObjectIndex);
                if (fightAtt == null || fightAtt.getHp() <= 0) {
                    for (int i = this.enemySide.size() - 1; i >= 0; --i) {
                        final HumanSprite fightAtt2 = (HumanSprite) this.enemySide.elementAt(i);
                        if (fightAtt2 != null && fightAtt2.getHp() > 0) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i < this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            } else if (keyAction == 6) {
                ++this.selectObjectIndex;
                if (this.selectObjectIndex > this.enemySide.size() - 1) {
                    this.selectObjectIndex = 0;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fightAtt = (HumanSprite) this.enemySide.elementAt(this.selectObjectIndex);
                if (fightAtt == null || fightAtt.getHp() <= 0) {
                    for (int i = 0; i < this.enemySide.size(); ++i) {
                        final HumanSprite fightAtt2 = (HumanSprite) this.enemySide.elementAt(i);
                        if (fightAtt2 != null && fightAtt2.getHp() > 0) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i > this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            }
        } else {
            this.setStatus(0);
        }
    }

    @Override
    public void selectOwnObjectKeyPressed(final int keyCode, final int keyAction) {
        if (keyAction == 8 || keyCode == Stage.getLeftKey() || keyAction == 9 || keyAction == 11) {
            final HumanSprite sprite = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
            if (sprite != null) {
                this.setAttack(sprite.getId(), sprite.getSpriteType(), this.getAttactType(), this.attId, sprite.getObjectIndex());
            }
        } else if (keyCode != Stage.getRightKey() && keyAction != 12) {
            if (keyAction == 1) {
                --this.selectObjectIndex;
                if (this.selectObjectIndex < 0) {
                    this.selectObjectIndex = this.mySide.size() - 1;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fightAtt = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
                if (fightAtt == null || (fightAtt.getHp() <= 0 && fightAtt.getSpriteType() != 1)) {
                    for (int i = this.mySide.size() - 1; i >= 0; --i) {
                        final HumanSprite fightAtt2 = (HumanSprite) this.mySide.elementAt(i);
                        if (fightAtt2 != null && (fightAtt2.getSpriteType() == 1 || fightAtt2.getHp() > 0)) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i < this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            } else if (keyAction == 6) {
                ++this.selectObjectIndex;
                if (this.selectObjectIndex > this.mySide.size() - 1) {
                    this.selectObjectIndex = 0;
                }
                int temp = -1;
                boolean found = false;
                final HumanSprite fightAtt = (HumanSprite) this.mySide.elementAt(this.selectObjectIndex);
                if (fightAtt == null || (fightAtt.getHp() <= 0 && fightAtt.getSpriteType() != 1)) {
                    for (int i = 0; i < this.mySide.size(); ++i) {
                        final HumanSprite fightAtt2 = (HumanSprite) this.mySide.elementAt(i);
                        if (fightAtt2 != null && (fightAtt2.getSpriteType() == 1 || fightAtt2.getHp() > 0)) {
                            if (temp == -1) {
                                temp = i;
                            }
                            if (i > this.selectObjectIndex) {
                                this.selectObjectIndex = i;
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        this.selectObjectIndex = temp;
                    }
                    return;
                }
            }
        } else {
            this.setStatus(0);
        }
    }

    @Override
    public void doEvent(final int eventIndex, final Object obj) {
        if (eventIndex == 1) {
            this.attackObject = (Vector) obj;
            this.attackFlag.clear();
            this.setStatus(100);
        } else if (eventIndex == 2) {
            // Event 2 ends the fight. It moves activity 29's message id 15 seconds ahead, reads
            // the winner id from bb[1] and the winner area from bb[2], and sets fightOver. The
            // player counts as failed only when `me` has exactly 0 hp and the winner is not this
            // id in this area. For example, a matching id in a different area still counts as a
            // failure.
            final ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(29));
            if (activityInfo != null) {
                activityInfo.setActivityMessageId(System.currentTimeMillis() + 15000L);
            }
            WorldStage.getMySprite().setState(0);
            WorldStage.initHdmP1();
            final String[] bb = (String[]) obj;
            this.winer = Tools.getInt(bb[1]);
            this.winerAreaid = Tools.getInt(bb[2]);
            this.fightOver = true;
            if (this.me.getHp() == 0 && (this.winer != this.me.getId() || this.winerAreaid != GameLogic.config.getMyAreaId())) {
                this.playerFail = true;
            }
        } else if (eventIndex == 3) {
            // Event 3 adds a hidden sprite to the side that matches sideFlag and recomputes that
            // side's positions. An own sprite found in myCortegeSpriteTable takes that entry's
            // skills when they are non-null.
            final HumanSprite sprite = (HumanSprite) obj;
            if (sprite != null) {
                sprite.setHidden(true);
                if (sprite.getFightSide() == this.sideFlag) {
                    if (GameLogic.myCortegeSpriteTable.containsKey(String.valueOf(sprite.getId()))) {
                        final HumanSprite cs = (HumanSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(sprite.getId()));
                        if (cs.getSkill() != null) {
                            sprite.setSkill(cs.getSkill());
                        }
                    }
                    this.addMySideObject(sprite);
                    this.initPlayerSidePos();
                } else {
                    this.addEnemySideObject(sprite);
                    this.initEnemySidePos();
                }
            }
        } else if (eventIndex == 5) {
            // Event 5 must come before event 6. It stores the slot to replace.
            this.replaceObjectIndex = Tools.getInt((String) obj);
        } else if (eventIndex == 6) {
            if (this.replaceObjectIndex > 0) {
                // Event 6 attaches the replacement. An own-side sprite takes its skills from the
                // CortegeSprite entry, or null when the id is absent, and its id is recorded in
                // fightCortege. Resetting to 0 makes a second event 6 without a new event 5 do
                // nothing.
                final HumanSprite sprite = (HumanSprite) obj;
                if (sprite != null) {
                    if (sprite.getFightSide() == this.sideFlag) {
                        final CortegeSprite cs2 = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(sprite.getId()));
                        Skill[] skills = null;
                        if (cs2 != null) {
                            skills = cs2.getSkill();
                        }
                        sprite.setSkill(skills);
                        this.fightCortege.put(Tools.toInteger(sprite.getId()), "");
                    }
                    super.addChangeCortege(this.replaceObjectIndex, sprite);
                    this.replaceObjectIndex = 0;
                }
            }
        } else if (eventIndex == 2010) {
            this.showSkillStatusWhenReLoadFight();
        } else if (eventIndex == 2015) {
            // Event 2015 stores newStatus for aniEndLogic and applies the start values now. Field
            // 0 is the object index, fields 1 to 3 are spIndex, hp and mp, fields 4 to 12 are
            // flags, and field 13 is a count, so each record needs at least 14 fields.
            Object object = (String) obj;
            this.newStatus = (String) object;
            final String[] s1 = StringUtils.split(this.newStatus, "`B1!");
            if (s1.length > 0) {
                for (int i = 0; i < s1.length; ++i) {
                    final String[] s2 = StringUtils.split(s1[i], "`B2@");
                    this.setSkillStatusAniStart(Tools.getInt(s2[0]), Tools.getInt(s2[1]), Tools.getInt(s2[2]), Tools.getInt(s2[3]), Tools.getInt(s2[6]) == 1, Tools.getInt(s2[5]) == 1, Tools.getInt(s2[4]) == 1, Tools.getInt(s2[7]) == 1, Tools.getInt(s2[9]) == 1, Tools.getInt(s2[10]) == 1, Tools.getInt(s2[11]) == 1, Tools.getInt(s2[12]) == 1, Tools.getInt(s2[13]));
                }
            }
        } else if (eventIndex == 2017) {
            // Event 2017 marks a kick-out only when deadToBack is non-null. Fields 2, 3 and 4 come
            // from its first '#' record, split by '|', so that record needs at least five fields.
            if (FunctionStage.deadToBack != null) {
                this.kickOut = true;
                final String[] ss = StringUtils.split(FunctionStage.deadToBack.toString(), "#");
                if (ss.length > 0) {
                    final String[] s = StringUtils.split(ss[0], "|");
                    this.kickPlaceStr = s[2];
                    this.sign1 = Tools.getInt(s[3]);
                    this.sign2 = Tools.getInt(s[4]);
                }
            }
        } else if (eventIndex == 2008) {
            // Event 2008 without content is handled as a kick-out through event 2017. With
            // content, it is stored for the activity-end switch at status 103.
            if (obj == null) {
                this.doEvent(2017, null);
            } else {
                this.huodongEnd = true;
                Object object = (String[]) obj;
                this.huodongContent = (String[]) object;
            }
        } else if (eventIndex == 6163) {
            // Event 6163 only raises the flag; the next StageRun acts on it.
            this.forceOut = true;
        } else {
            super.doEvent(eventIndex, obj);
        }
    }

    @Override
    public void addMySideObject(final HumanSprite sprite) {
        super.addMySideObject(sprite);
        if (sprite.getSpriteType() == 2) {
            try {
                this.fightCortege.put(Tools.toInteger(sprite.getId()), "");
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void setSpriteHorseStatus() {
        if (this.mySide != null) {
            for (int i = 0; i < this.mySide.size(); ++i) {
                final HumanSprite sprite = (HumanSprite) this.mySide.elementAt(i);
                if (sprite != null && sprite.getSpriteType() == 1) {
                    sprite.setNotShowHorse(true);
                    break;
                }
            }
        }
        if (this.enemySide != null) {
            for (int i = 0; i < this.enemySide.size(); ++i) {
                final HumanSprite ss = (HumanSprite) this.enemySide.elementAt(i);
                if (ss != null && ss.getObjectIndex() == 1) {
                    ss.setNotShowHorse(true);
                    break;
                }
            }
        }
    }

    /**
     * Used by event 2010 when a fight is reloaded. For every sprite on both sides, each status
     * flag that is set also sets its matching display flag. Flags that are false leave the display
     * flags as they are.
     */
    public void showSkillStatusWhenReLoadFight() {
        if (this.mySide != null) {
            for (int i = 0; i < this.mySide.size(); ++i) {
                final HumanSprite f = (HumanSprite) this.mySide.elementAt(i);
                if (f != null) {
                    if (f.isFeng()) {
                        f.setS_feng(true);
                    }
                    if (f.isWei()) {
                        f.setS_wei(true);
                    }
                    if (f.isLuan()) {
                        f.setS_luan(true);
                    }
                    if (f.isDu()) {
                        f.setS_du(true);
                    }
                    if (f.isSu()) {
                        f.setS_su(true);
                    }
                    if (f.isGu()) {
                        f.setS_gu(true);
                    }
                }
            }
        }
        if (this.enemySide != null) {
            for (int i = 0; i < this.enemySide.size(); ++i) {
                final HumanSprite f = (HumanSprite) this.enemySide.elementAt(i);
                if (f != null) {
                    if (f.isFeng()) {
                        f.setS_feng(true);
                    }
                    if (f.isWei()) {
                        f.setS_wei(true);
                    }
                    if (f.isLuan()) {
                        f.setS_luan(true);
                    }
                    if (f.isDu()) {
                        f.setS_du(true);
                    }
                    if (f.isSu()) {
                        f.setS_su(true);
                    }
                    if (f.isGu()) {
                        f.setS_gu(true);
                    }
                }
            }
        }
    }

    /**
     * Updates the first sprite with this object index, searching the own side first and then the
     * enemy side. spIndex, hp, mp and the bout count are always overwritten. Flags are only ever
     * raised to true, except wei. For wei, isWeiAutoUnlock clears it first and a true wei sets it
     * again, so both being true leaves wei set.
     */
    public void setSkillStatusAniStart(final int objectIndex, final int spIndex, final int hp, final int mp, final boolean feng, final boolean luan, final boolean wei, final boolean gu, final boolean du, final boolean su, final boolean an, final boolean isWeiAutoUnlock, final int htmdBC) {
        if (this.mySide != null) {
            for (int i = 0; i < this.mySide.size(); ++i) {
                final HumanSprite fightAtt = (HumanSprite) this.mySide.elementAt(i);
                if (fightAtt != null && fightAtt.getObjectIndex() == objectIndex) {
                    fightAtt.setSpindex(spIndex);
                    fightAtt.setHp(hp);
                    fightAtt.setMp(mp);
                    if (feng) {
                        fightAtt.setFeng(feng);
                    }
                    if (luan) {
                        fightAtt.setLuan(luan);
                    }
                    if (isWeiAutoUnlock) {
                        fightAtt.setWei(false);
                    }
                    if (wei) {
                        fightAtt.setWei(wei);
                    }
                    if (gu) {
                        fightAtt.setGu(gu);
                    }
                    if (du) {
                        fightAtt.setDu(du);
                    }
                    if (su) {
                        fightAtt.setSu(su);
                    }
                    if (an) {
                        fightAtt.setAn(an);
                    }
                    fightAtt.setHtmdBoutCount(htmdBC);
                    return;
                }
            }
        }
        if (this.enemySide != null) {
            for (int i = 0; i < this.enemySide.size(); ++i) {
                final HumanSprite enemyAtt = (HumanSprite) this.enemySide.elementAt(i);
                if (enemyAtt != null && enemyAtt.getObjectIndex() == objectIndex) {
                    enemyAtt.setSpindex(spIndex);
                    enemyAtt.setHp(hp);
                    enemyAtt.setMp(mp);
                    if (feng) {
                        enemyAtt.setFeng(feng);
                    }
                    if (luan) {
                        enemyAtt.setLuan(luan);
                    }
                    if (isWeiAutoUnlock) {
                        enemyAtt.setWei(false);
                    }
                    if (wei) {
                        enemyAtt.setWei(wei);
                    }
                    if (gu) {
                        enemyAtt.setGu(gu);
                    }
                    if (du) {
                        enemyAtt.setDu(du);
                    }
                    if (su) {
                        enemyAtt.setSu(su);
                    }
                    if (an) {
                        enemyAtt.setAn(an);
                    }
                    enemyAtt.setHtmdBoutCount(htmdBC);
                    return;
                }
            }
        }
    }

    @Override
    public HumanSprite getTurn() {
        HumanSprite temp = null;
        for (int i = 0; i < this.mySide.size(); ++i) {
            final HumanSprite sprite = (HumanSprite) this.mySide.elementAt(i);
            if (sprite != null && (sprite.getSpriteType() == 1 || sprite.getHp() > 0) && !this.attackFlag.containsKey(Tools.toInteger(sprite.getObjectIndex()))) {
                if (temp == null || temp.getObjectIndex() > sprite.getObjectIndex()) {
                    temp = sprite;
                }
            }
        }
        return temp;
    }

    /**
     * True when every own sprite with hp above 0 has an entry. Sprites at 0 hp, including type 1,
     * are not waited for, and an empty side gives true.
     */
    public boolean isAttackEnd() {
        for (int i = 0; i < this.mySide.size(); ++i) {
            final HumanSprite sprite = (HumanSprite) this.mySide.elementAt(i);
            if (sprite != null) {
                if (sprite.getHp() > 0) {
                    if (!this.attackFlag.containsKey(Tools.toInteger(sprite.getObjectIndex()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void setAttack(final int attObjectId, final int attObjectType, final int attackType, final int attId, final int attObjectIndex) {
        final HumanSprite sprite = this.getTurn();
        if (sprite != null) {
            this.attackFlag.put(Tools.toInteger(sprite.getObjectIndex()), new int[]{sprite.getObjectIndex(), sprite.getSpriteType(), sprite.getId(), attObjectId, attObjectType, attackType, attId, attObjectIndex});
        }
        if (this.isAttackEnd()) {
            this.setStatus(105);
            final StringBuffer sb = new StringBuffer();
            final Enumeration e = this.attackFlag.elements();
            while (e.hasMoreElements()) {
                final int[] entry = (int[]) e.nextElement();
                sb.append(entry[0]);
                sb.append("`B2@");
                sb.append(entry[1]);
                sb.append("`B2@");
                sb.append(entry[2]);
                sb.append("`B2@");
                sb.append(entry[3]);
                sb.append("`B2@");
                sb.append(entry[4]);
                sb.append("`B2@");
                sb.append(entry[5]);
                sb.append("`B2@");
                sb.append(entry[6]);
                sb.append("`B2@");
                sb.append(entry[7]);
                sb.append("`B1!");
            }
            GameLogic.getRequestListener().sendContent(2013, sb.toString());
            this.attackFlag.clear();
        } else {
            this.setStatus(0);
        }
    }

    @Override
    public void autoFight() {
    }

    @Override
    protected int getGoodsUseCount(final int gid) {
        return 0;
    }

    @Override
    protected boolean isFightCortege(final int cid) {
        return this.fightCortege.containsKey(Tools.toInteger(cid));
    }

    static {
        // The first fight starts from 0, and the countdown window is 60 seconds.
        PlayerVsPlayerStage.lastfighttime = 0L;
        PlayerVsPlayerStage.intervalTime = 60000L;
    }
}
