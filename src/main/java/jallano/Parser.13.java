package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import jallano.obj.ActivityInfo;
import jallano.obj.Arming;
import jallano.obj.ListUnit;
import jallano.obj.Skill;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.stage.WorldStage;

import util.Base64;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {
    private DataSaveThread dataSaveThread = new DataSaveThread();

    private CanvasEvent canvasEvent;

    private GameLogic gameLogic;

    /**
     * Fills a companion from one "`B1!"-separated record. Fields are read by fixed position up to
     * index 53, so the record must have at least 54 fields.
     */
    private void parser_381(String nr_str) {
        String[] info = StringUtils.split(nr_str, "`B1!");
        if (info.length > 0) {
            int id = Tools.getInt(info[1]);
            // An id already in the table updates that sprite in place. Only a new id is created
            // and registered below.
            boolean isExist = true;
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(id));
            if (cortegeSprite == null) {
                cortegeSprite = new CortegeSprite(0, 0);
                isExist = false;
            }
            cortegeSprite.setFightState(Tools.getInt(info[0]));
            cortegeSprite.setId(id);
            cortegeSprite.setRoletype(Tools.getInt(info[2]));
            cortegeSprite.setName(info[3]);
            cortegeSprite.setExp(Tools.getInt(info[5]));
            cortegeSprite.setLvl(Tools.getInt(info[6]));
            cortegeSprite.setHp(Tools.getInt(info[7]));
            cortegeSprite.setHp_max(Tools.getInt(info[8]));
            cortegeSprite.setMp(Tools.getInt(info[9]));
            cortegeSprite.setMp_max(Tools.getInt(info[10]));
            cortegeSprite.setAp(Tools.getInt(info[11]));
            cortegeSprite.setSp(Tools.getInt(info[12]));
            cortegeSprite.setDf(Tools.getInt(info[13]));
            cortegeSprite.setHp_p(Tools.getInt(info[14]));
            cortegeSprite.setMp_p(Tools.getInt(info[15]));
            cortegeSprite.setAp_p(Tools.getInt(info[16]));
            cortegeSprite.setSp_p(Tools.getInt(info[17]));
            cortegeSprite.setAttpoint(Tools.getInt(info[18]));
            cortegeSprite.setIntr(info[19]);
            cortegeSprite.setR_mz(Tools.getInt(info[20]));
            cortegeSprite.setR_bj(Tools.getInt(info[21]));
            cortegeSprite.setR_fj(Tools.getInt(info[22]));
            cortegeSprite.setR_zm(Tools.getInt(info[23]));
            cortegeSprite.setR_mf(Tools.getInt(info[24]));
            cortegeSprite.setR_fz(Tools.getInt(info[25]));
            cortegeSprite.setR_hb(Tools.getInt(info[26]));
            cortegeSprite.setR_lj(Tools.getInt(info[27]));
            cortegeSprite.setLj_count(Tools.getInt(info[28]));
            cortegeSprite.setK_wl(Tools.getInt(info[29]));
            cortegeSprite.setK_xj(Tools.getInt(info[30]));
            cortegeSprite.setK_suo(Tools.getInt(info[31]));
            cortegeSprite.setK_luan(Tools.getInt(info[32]));
            cortegeSprite.setK_wei(Tools.getInt(info[33]));
            cortegeSprite.setK_sha(Tools.getInt(info[34]));
            cortegeSprite.setK_yao(Tools.getInt(info[35]));
            cortegeSprite.setK_du(Tools.getInt(info[36]));
            cortegeSprite.setK_ll(Tools.getInt(info[37]));
            cortegeSprite.setSort(Tools.getInt(info[38]));
            cortegeSprite.setMqd(Tools.getInt(info[39]));
            cortegeSprite.setZcd(Tools.getInt(info[40]));

            // Field 4, when present, is a "|"-separated resource list. Without it, resources are
            // looked up the same way as for role sprites.
            if (info[4] != null && !info[4].equals("")) {
                String[] resArray = StringUtils.split(info[4], "|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 1);
            } else {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 1);
            }

            String[] allSkill = StringUtils.split(info[41], "`B2@");
            if (allSkill != null && allSkill.length > 0) {
                // Skills arrive as one flat list, seven fields per skill (id, name, effect type,
                // level, sld, effect, used), so 14 fields give two skills.
                Skill[] skill = new Skill[allSkill.length / 7];
                for (int s = 0; s < allSkill.length; s += 7) {
                    skill[s / 7] = new Skill();

                    skill[s / 7].setId(Tools.getInt(allSkill[s]));
                    skill[s / 7].setName(allSkill[s + 1]);
                    skill[s / 7].setEffectType(Tools.getInt(allSkill[s + 2]));
                    skill[s / 7].setLevel(Tools.getInt(allSkill[s + 3]));

                    skill[s / 7].setSld(Tools.getInt(allSkill[s + 4]));
                    skill[s / 7].setEffect(allSkill[s + 5]);
                    skill[s / 7].setUsed(Tools.getInt(allSkill[s + 6]));
                }
                cortegeSprite.setSkill(skill);
            } else {
                cortegeSprite.setSkill(null);
            }

            cortegeSprite.setZhuan(Tools.getInt(info[43]));
            cortegeSprite.setRealHeadId(info[44]);
            cortegeSprite.setCzl(Float.parseFloat(info[45]));

            cortegeSprite.setHp_ini(Tools.getInt(info[46]));
            cortegeSprite.setMp_ini(Tools.getInt(info[47]));
            cortegeSprite.setAp_ini(Tools.getInt(info[48]));
            cortegeSprite.setSp_ini(Tools.getInt(info[49]));

            cortegeSprite.setSex(Tools.getInt(info[50]));
            cortegeSprite.setParentId(Tools.getInt(info[51]));

            cortegeSprite.setSingleSmallHeader(info[52]);

            cortegeSprite.setIsTop(Tools.getInt(info[53]));

            // Field 54 may be absent. In that case the sprite's current equipment is left as it
            // is.
            if (info.length > 54) {
                String[] allArming = StringUtils.split(info[54], "`B2@");
                if (allArming != null && allArming.length > 0) {
                    Arming[] arming = new Arming[3];
                    // Each item takes nine fields. The first field is a 1-based slot number, so a
                    // value of 2 fills arming[1]. Only three slots exist.
                    for (int a = 0; a < allArming.length; a += 9) {
                        int p = Tools.getInt(allArming[a]) - 1;
                        arming[p] = new Arming();
                        arming[p].setId(Tools.getInt(allArming[a + 1]));
                        arming[p].setName(allArming[a + 2]);
                        arming[p].setDesc(allArming[a + 3]);
                        arming[p].setPic(allArming[a + 4]);
                        arming[p].setLevel(Tools.getInt(allArming[a + 5]));

                        arming[p].setBase_id(Tools.getInt(allArming[a + 6]));
                        arming[p].setTypeId(Tools.getInt(allArming[a + 7]));

                        String[] stoneS = StringUtils.split(allArming[a + 8], "`B3#");
                        if (stoneS != null && stoneS.length > 0) {
                            Stone[] stone = new Stone[3];
                            // Stones take six fields each, and the sixth field is the 1-based
                            // slot. Xqk counts stones, so 12 fields give 2.
                            for (int s = 0; s < stoneS.length; s += 6) {
                                int sp = Tools.getInt(stoneS[s + 5]) - 1;
                                stone[sp] = new Stone();
                                stone[sp].setId(Tools.getInt(stoneS[s]));
                                stone[sp].setName(stoneS[s + 1]);
                                stone[sp].setDesc(stoneS[s + 2]);
                                stone[sp].setPic(stoneS[s + 3]);
                                stone[sp].setLevel(Tools.getInt(stoneS[s + 4]));
                            }
                            arming[p].setXqStone(stone);
                            arming[p].setXqk(stoneS.length / 6);
                        }
                    }
                    cortegeSprite.setArmingG(arming);
                    // This counts the items sent, not the filled slots of the three-slot array.
                    cortegeSprite.setArmingNum(allArming.length / 9);
                } else {
                    cortegeSprite.setArmingG(null);
                    cortegeSprite.setArmingNum(0);
                }
            }

            cortegeSprite.initDefault(GameLogic.actionName[0], true);

            // Only a newly created companion is added to the table and the world. An existing one
            // is already in both.
            if (!isExist) {
                cortegeSprite.setAppearMotion();

                GameLogic.myCortegeSpriteTable.add(String.valueOf(cortegeSprite.getId()), cortegeSprite);

                // A fighting companion (state 1) takes the first empty companion slot. If every
                // slot is full, it stays only in the table.
                if (cortegeSprite.getFightState() == 1) {
                    for (int c = 0; c < WorldStage.getMySprite().getCortegeSprite().length; c++) {
                        if (WorldStage.getMySprite().getCortegeSprite()[c] == null) {
                            WorldStage.getMySprite().initCortegeSprite(cortegeSprite, c);
                            WorldStage.allSpriteV.addElement(cortegeSprite);
                            break;
                        }
                    }
                }
            }
            canvasEvent.doEvent(381, null);
        }
    }

    private void parser_382(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // The first field is parsed, but its value is not used. Only the message in field 1 is
            // passed on.
            Tools.getInt(ss[0]);
            String message = ss[1];
            canvasEvent.doEvent(382, message);
        }
    }

    private void parser_383(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // As in 382, only the message is used, shown as an alert of type 11.
            Tools.getInt(ss[0]);
            String message = ss[1];
            gameLogic.showAlert(message, 11);
        }
    }

    /**
     * Rebuilds the attached companions from the ids sent, in slot order.
     */
    private void parser_384(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        //先把身上哪些同伴都干掉
        for (int ci = 0; ci < WorldStage.getMySprite().getCortegeSprite().length; ci++) {
            if (WorldStage.getMySprite().getCortegeSprite()[ci] != null) {
                WorldStage.allSpriteV.removeElement(WorldStage.getMySprite().getCortegeSprite()[ci]);
            }
        }
        WorldStage.getMySprite().clearCortegeSprite();
        //然后再根据设置重新加载同伴
        if (ss.length > 0) {
            // At most three ids are used, and each fills the slot of the same index. An empty id
            // leaves its slot empty.
            for (int i = 0; i < Math.min(ss.length, 3); i++) {
                if (!ss[i].equals("")) {
                    CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[i]);
                    if (cortegeSprite != null) {
                        WorldStage.getMySprite().initCortegeSprite(cortegeSprite, i);
                        WorldStage.allSpriteV.addElement(cortegeSprite);
                        int[] newNotice;
                        // A notice is queued when zcd is below 51, under the key "400_" plus the
                        // id. A repeated id reuses the same key.
                        if (cortegeSprite.getZcd() < 51) {
                            newNotice = new int[3];
                            newNotice[0] = 400;
                            newNotice[1] = cortegeSprite.getId();
                            WorldStage.addNewNotice(newNotice[0] + "_" + newNotice[1], newNotice);
                        }

                        // A second notice (401) is queued for sort-3 companions below level 10.
                        if (cortegeSprite.getLvl() < 10 && cortegeSprite.getSort() == 3) {
                            newNotice = new int[3];
                            newNotice[0] = 401;
                            newNotice[1] = cortegeSprite.getId();
                            WorldStage.addNewNotice(newNotice[0] + "_" + newNotice[1], newNotice);
                        }
                    }
                }
            }
        }
        canvasEvent.doEvent(384, ss);
    }

    private void parser_385(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Each id is dropped from both the companion table and the world sprite list. Unknown
            // ids are ignored.
            for (int i = 0; i < ss.length; i++) {
                int cortegeId = Tools.getInt(ss[i]);
                if (GameLogic.myCortegeSpriteTable.containsKey(String.valueOf(cortegeId))) {
                    CortegeSprite myCortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(cortegeId));
                    GameLogic.myCortegeSpriteTable.removeByKey(String.valueOf(cortegeId));
                    WorldStage.allSpriteV.removeElement(myCortege);
                }
            }
        }
        canvasEvent.doEvent(385, null);
    }

    private void parser_387(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        canvasEvent.doEvent(387, ss);
    }

    /**
     * 更新伙伴的血量，魔量
     */
    private void parser_389(String nr_str) {
        // Each entry is "id`B2@hp`B2@mp". Entries for unknown companions are skipped.
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss1[0]);
                if (cortegeSprite != null) {
                    cortegeSprite.setHp(Tools.getInt(ss1[1]));
                    cortegeSprite.setMp(Tools.getInt(ss1[2]));
                }
            }
        }
        // Event 0 is raised even when nothing was updated.
        canvasEvent.doEvent(0, null);
    }

    /**
     * 更新伙伴的血量，魔量，经验值,明气灯
     */
    private void parser_391(String nr_str) {
        // The fields are id, hp, mp, exp and mqd, in that order.
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[0]);
            if (cortegeSprite != null) {
                cortegeSprite.setHp(Tools.getInt(ss[1]));
                cortegeSprite.setMp(Tools.getInt(ss[2]));
                cortegeSprite.setExp(Tools.getInt(ss[3]));
                cortegeSprite.setMqd(Tools.getInt(ss[4]));
            }
        }
        canvasEvent.doEvent(0, null);
    }

    /**
     * 更改伙伴技能
     */
    private void parser_392(String nr_str) {
        // The first field is the companion id. The second holds skills split by "`B2@", and each
        // skill's seven fields are split by "`B3#".
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[0]);
            if (cortegeSprite != null) {
                String[] ss1 = StringUtils.split(ss[1], "`B2@");
                if (ss1.length > 0) {
                    Skill[] skill = new Skill[ss1.length];
                    for (int i = 0; i < ss1.length; i++) {
                        String skillS[] = StringUtils.split(ss1[i], "`B3#");
                        skill[i] = new Skill();
                        skill[i].setId(Tools.getInt(skillS[0]));
                        skill[i].setName(skillS[1]);
                        skill[i].setEffectType(Tools.getInt(skillS[2]));
                        skill[i].setLevel(Tools.getInt(skillS[3]));

                        skill[i].setSld(Tools.getInt(skillS[4]));
                        skill[i].setEffect(skillS[5]);

                        skill[i].setUsed(Tools.getInt(skillS[6]));
                    }
                    cortegeSprite.setSkill(skill);
                } else {
                    cortegeSprite.setSkill(null);
                }
            }
        }
        canvasEvent.doEvent(392, null);
    }

    /**
     * 获取人物真实头像
     */
    private void parser_500(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Hashtable<String, byte[]> png_v = new Hashtable<String, byte[]>();
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                // An entry is used only when it has exactly a key and non-empty Base64 image data.
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // The head image is decoded, cached after scaling, and then saved with save
                    // type 1.
                    Resources.doHasRealHeadInRmsCache(key);
                    Resources.addRHeadImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));
                    dataSaveThread.save(1, key, data);
                }
            }
        }
    }

    /**
     * 获取短缩略图
     */
    private void parser_501(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // The image is cached and saved with type 6, and its key is removed from the
                    // pending short-icon list.
                    Resources.addStageTempImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));

                    GameLogic.shortIconList.removeByKey(key);
                    dataSaveThread.save(6, key, data);
                }
            }
        }
    }

    /**
     * 获取缩略图
     */
    private void parser_505(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // This handles entries the same way as 501.
                    Resources.addStageTempImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));
                    GameLogic.shortIconList.removeByKey(key);
                    dataSaveThread.save(6, key, data);
                }
            }
        }
    }

    private void parser_503(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(503, ss);
        }
    }

    private void parser_502(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(502, ss);
        }
    }

    /**
     * 进入某种活动的信息
     */
    private void parser_510(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        // Exactly two fields are expected: the remaining count, then the message.
        if (ss.length > 0 && ss.length == 2) {
            int count = Tools.getInt(ss[0]);
            // Activity type 27 is kept under the key "27". The entry is created on first use and
            // re-added after every change.
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            activityInfo.setCount(count);
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);
            // The remaining count is appended to the message only while it is above zero.
            if (count > 0) {
                canvasEvent.doEvent(510, ss[1] + StringUtils.strret + "剩余次数:" + ss[0]);
            } else {
                canvasEvent.doEvent(510, ss[1]);
            }
        }
    }

    private void parser_511(String nr_str) {
        // The raw text is forwarded as event 1000 before the activity entry is touched.
        canvasEvent.doEvent(1000, nr_str);

        ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
        if (activityInfo == null) {
            activityInfo = new ActivityInfo();
            activityInfo.setCurrentActivityType(27);
        }
        // The count for activity 27 is set to a fixed 100.
        activityInfo.setCount(100);
        GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);
    }

    /**
     * 更新活动消息，最多保留3条
     */
    private void parser_512(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            Vector messageV = activityInfo.getActivityMessage();
            long messageId = activityInfo.getActivityMessageId();
            if (messageV == null) {
                messageV = new Vector(3, 4);
            }
            Vector wbV = new Vector(3, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                // Each entry is "id`B2@text". The stored message id keeps the largest id seen so
                // far.
                long id = Tools.getLong(ss1[0]);
                if (messageId < id) {
                    messageId = id;
                }
                wbV.addElement(ss1[1]);
            }
            if (wbV.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    messageV.addElement(wbV.elementAt(i));
                }
            } else {
                // With fewer than three new messages, only as many old ones are kept as fit in
                // three. The new ones are then put in front in the order received. For example,
                // old [a,b,c] plus new [x] keeps a and b and gives [x,a,b].
                int length = 3 - wbV.size();
                if (messageV.size() > length) {
                    Vector tv = new Vector(length);
                    for (int i = 0; i < length; i++) {
                        tv.addElement(messageV.elementAt(i));
                    }
                    messageV = new Vector(3, 4);
                    for (int i = 0; i < tv.size(); i++) {
                        messageV.addElement(tv.elementAt(i));
                    }
                }
                for (int i = wbV.size() - 1; i >= 0; i--) {
                    messageV.insertElementAt(wbV.elementAt(i), 0);
                }
            }
            if (messageV.size() > 3) {
                for (int i = 0; i < messageV.size() - 3; i++) {
                    messageV.removeElementAt(messageV.size() - 1);
                }
            }
            activityInfo.setActivityMessage(messageV);
            activityInfo.setActivityMessageId(messageId);
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);

            // Only the messages from this record are shown in the bottom alert, not the merged
            // list.
            gameLogic.showBottomAlert(wbV);
            canvasEvent.doEvent(512, null);
        }
    }

    private void parser_515(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            // The fields are map id, message and count. The message is field 1, and the count is
            // field 2.
            activityInfo.setActivityMapId(Tools.getInt(ss[0]));
            activityInfo.setCount(Tools.getInt(ss[2]));
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);

            canvasEvent.doEvent(515, ss[1]);
        }
    }

    /**
     * 公告
     */
    private void parser_520(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Vector vector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                // Each entry is "id`B2@name`B2@sign". Sign 0 gives a white name, and any other
                // sign gives a grey one.
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                ListUnit listUnit = new ListUnit();
                listUnit.setId(Tools.getInt(ss1[0]));
                listUnit.setName(ss1[1]);
                int sign = Tools.getInt(ss1[2]);
                listUnit.setSign(sign);
                StringBuffer sb = new StringBuffer();
                if (sign == 0) {
                    sb.append("[c=ffffff]");
                    sb.append(listUnit.getName());
                    sb.append("[/c]");
                } else {
                    sb.append("[c=bbbbbb]");
                    sb.append(listUnit.getName());
                    sb.append("[/c]");
                }
                listUnit.setListContent(sb.toString());
                vector.addElement(listUnit);
            }
            canvasEvent.doEvent(520, vector);
        } else {
            canvasEvent.doEvent(520, null);
        }
    }

    private void parser_521(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Field 1 is the title, shown in yellow, and field 2 is the body. A green
            // end-of-article footer is appended.
            canvasEvent.doEvent(521, "[c=ffff00]" + ss[1] + "[/c]" + StringUtils.strret + ss[2] + StringUtils.strret
                    + StringUtils.strret + "[c=00ff00]--------------" + StringUtils.strret + "<已经是文章结尾>" + StringUtils.strret + "--------------[/c]");
        } else {
            canvasEvent.doEvent(521, null);
        }
    }
}
