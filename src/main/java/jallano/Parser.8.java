package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;

import jallano.obj.KillRecord;
import jallano.obj.Skill;
import jallano.obj.Task;
import jallano.obj.TaskNpc;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Emeny;
import jallano.sprite.GroupSprite;
import jallano.sprite.NPCSprite;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Decodes server responses into game objects. Records nest by delimiter level: "`B1!" splits
 * records, "`B2@" splits the fields of a record, "`B3#" splits sub-records inside a field, and
 * "`B4$" splits the fields of a sub-record. A handler whose payload is a single record starts one
 * level higher.
 */
public class Parser
  implements ResponseListener
{
  private GameLogic gameLogic;
  private CanvasEvent canvasEvent;
  
  
  /**
   * Builds the enemy list and hands it to event 5005. The array keeps one slot per record, so a
   * record that splits to nothing leaves a null slot at its index rather than shifting later
   * enemies down.
   */
  private void parser_163(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    Emeny[] enemies = new Emeny[records.length];
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");
      if ((fields == null) || (fields.length <= 0)) {
        continue;
      }
      // Fields 3 and 4 are not read here. The layout differs from parser_166, so index changes
      // must be made per handler.
      enemies[i] = new Emeny();
      enemies[i].setId(Tools.getInt(fields[0]));
      enemies[i].setName(fields[1]);
      String[] resArray = StringUtils.split(fields[2], "|");
      enemies[i].setResArray(resArray);
      enemies[i].setLevel(Tools.getInt(fields[5]));
      enemies[i].setAp(Tools.getInt(fields[6]));
      enemies[i].setSp(Tools.getInt(fields[7]));
      enemies[i].setHp_max(Tools.getInt(fields[8]));
      enemies[i].setHp(Tools.getInt(fields[9]));
      enemies[i].setMp_max(Tools.getInt(fields[10]));
      enemies[i].setMp(Tools.getInt(fields[11]));
      enemies[i].setAp_p(Tools.getInt(fields[12]));
      enemies[i].setSp_p(Tools.getInt(fields[13]));
      enemies[i].setHp_p(Tools.getInt(fields[14]));
      enemies[i].setMp_p(Tools.getInt(fields[15]));
      enemies[i].setCzl(Float.parseFloat(fields[16]));
      
      enemies[i].setHpIni(Tools.getInt(fields[17]));
      enemies[i].setMpIni(Tools.getInt(fields[18]));
      enemies[i].setApIni(Tools.getInt(fields[19]));
      enemies[i].setSpIni(Tools.getInt(fields[20]));
      
      enemies[i].setSex(Tools.getInt(fields[21]));
      
      enemies[i].setR_mz(Tools.getInt(fields[22]));
      enemies[i].setR_bj(Tools.getInt(fields[23]));
      enemies[i].setR_fj(Tools.getInt(fields[24]));
      enemies[i].setR_zm(Tools.getInt(fields[25]));
      enemies[i].setR_mf(Tools.getInt(fields[26]));
      enemies[i].setR_fz(Tools.getInt(fields[27]));
      enemies[i].setR_hb(Tools.getInt(fields[28]));

      enemies[i].setK_wl(Tools.getInt(fields[29]));
      enemies[i].setK_xj(Tools.getInt(fields[30]));
      enemies[i].setK_luan(Tools.getInt(fields[31]));
      enemies[i].setK_wei(Tools.getInt(fields[32]));
      enemies[i].setK_suo(Tools.getInt(fields[33]));
      enemies[i].setK_sha(Tools.getInt(fields[34]));
      enemies[i].setK_yao(Tools.getInt(fields[35]));
      enemies[i].setK_du(Tools.getInt(fields[36]));
      enemies[i].setK_ll(Tools.getInt(fields[37]));
      enemies[i].setR_lj(Tools.getInt(fields[38]));
      
      enemies[i].setFightType(Tools.getInt(fields[39]));
      enemies[i].setRoleType(Tools.getInt(fields[40]));
      
      enemies[i].setSort(Tools.getInt(fields[41]));
      
      // The role resources are checked for the six basic actions before the enemy is used.
      Resources.checkRoleConfig(resArray, new String[] { GameLogic.actionName[0], GameLogic.actionName[1], GameLogic.actionName[2], GameLogic.actionName[3], GameLogic.actionName[4], GameLogic.actionName[5] }, true, 1);
      
      String[] skillRecords = StringUtils.split(fields[42], "`B3#");
      // An enemy with no skill records still stays in the array, only without skills.
      if ((skillRecords == null) || (skillRecords.length <= 0)) {
        continue;
      }
      Skill[] skills = new Skill[skillRecords.length];
      for (int j = 0; j < skillRecords.length; ++j)
      {
        String[] skillFields = StringUtils.split(skillRecords[j], "`B4$");
        skills[j] = new Skill();
        skills[j].setId(Tools.getInt(skillFields[0]));
        skills[j].setNpcSkillBran(Tools.getInt(skillFields[1]));
        skills[j].setNpcSkillEran(Tools.getInt(skillFields[2]));
        skills[j].setName(skillFields[3]);
        skills[j].setEffectType(Tools.getInt(skillFields[4]));
        skills[j].setLevel(Tools.getInt(skillFields[5]));
        skills[j].setSld(Tools.getInt(skillFields[6]));
      }
      enemies[i].setSkill(skills);
    }
    // This is true whenever any record arrived, because the array length equals the record count.
    if (enemies.length > 0) this.canvasEvent.doEvent(5005, enemies);
  }

  /**
   * Places enemy groups on the world map. One GroupSprite is added for every position of a record.
   * All those sprites share the same emenyConfig and resArray instances.
   */
  private void parser_165(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");
      int id = Tools.getInt(fields[0]);
      String name = fields[1];
      String[] resArray = StringUtils.split(fields[2], "|");
      int level = Tools.getInt(fields[3]);
      String realHeadId = fields[4];
      // Field 7 is optional. A record with only seven fields gets height 0.
      int height = 0;
      if (fields.length > 7) {
        height = Tools.getInt(fields[7]);
      }
      String[] enemyRecords = StringUtils.split(fields[5], "`B3#");
      // Each row holds three integers from one "`B4$" sub-record.
      int[][] emenyConfig = new int[enemyRecords.length][3];
      for (int j = 0; j < enemyRecords.length; ++j)
      {
        String[] enemyFields = StringUtils.split(enemyRecords[j], "`B4$");
        emenyConfig[j][0] = Tools.getInt(enemyFields[0]);
        emenyConfig[j][1] = Tools.getInt(enemyFields[1]);
        emenyConfig[j][2] = Tools.getInt(enemyFields[2]);
      }
      String[] positionRecords = StringUtils.split(fields[6], "`B3#");
      for (int j = 0; j < positionRecords.length; ++j)
      {
        String[] position = StringUtils.split(positionRecords[j], "`B4$");
        GroupSprite groupSprite = new GroupSprite(21, height);
        groupSprite.setId(id);
        groupSprite.setName(name);
        groupSprite.setResArray(resArray);
        groupSprite.setLevel(level);
        groupSprite.setEmenyConfig(emenyConfig);
        groupSprite.setRealHeadId(realHeadId);
        // Server coordinates are in unzoomed units. For example, x = 10 at zoom 2 becomes 20.
        groupSprite.setPosition(Tools.getInt(position[0]) * MyLayer.getZoom(), Tools.getInt(position[1]) * MyLayer.getZoom());
        // Resources must be checked before initDefault selects the first action.
        Resources.checkRoleConfig(resArray, groupSprite.spriteHasAction(), true, 1);
        groupSprite.initDefault(GameLogic.actionName[0], true);

        WorldStage.allSpriteV.addElement(groupSprite);
      }
    }
  }

  /**
   * Fills GameLogic.groupEmenyTable, keyed by the raw id string in fields[0]. A later record with
   * the same key is put over the earlier entry. Unlike parser_163, fields 3 and 4 carry level and
   * ap, and index 27/28 hold R_lj and Lj_count.
   */
  private void parser_166(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");

      Emeny emeny = new Emeny();
      emeny.setId(Tools.getInt(fields[0]));
      emeny.setName(fields[1]);
      String[] resArray = StringUtils.split(fields[2], "|");
      emeny.setResArray(resArray);
      emeny.setLevel(Tools.getInt(fields[3]));
      emeny.setAp(Tools.getInt(fields[4]));
      emeny.setSp(Tools.getInt(fields[5]));
      emeny.setHp_max(Tools.getInt(fields[6]));
      emeny.setHp(Tools.getInt(fields[7]));
      emeny.setMp_max(Tools.getInt(fields[8]));
      emeny.setMp(Tools.getInt(fields[9]));
      emeny.setAp_p(Tools.getInt(fields[10]));
      emeny.setSp_p(Tools.getInt(fields[11]));
      emeny.setHp_p(Tools.getInt(fields[12]));
      emeny.setMp_p(Tools.getInt(fields[13]));
      emeny.setCzl(Float.parseFloat(fields[14]));
      
      emeny.setHpIni(Tools.getInt(fields[15]));
      emeny.setMpIni(Tools.getInt(fields[16]));
      emeny.setApIni(Tools.getInt(fields[17]));
      emeny.setSpIni(Tools.getInt(fields[18]));
      
      emeny.setSex(Tools.getInt(fields[19]));
      
      emeny.setR_mz(Tools.getInt(fields[20]));
      emeny.setR_bj(Tools.getInt(fields[21]));
      emeny.setR_fj(Tools.getInt(fields[22]));
      emeny.setR_zm(Tools.getInt(fields[23]));
      emeny.setR_mf(Tools.getInt(fields[24]));
      emeny.setR_fz(Tools.getInt(fields[25]));
      emeny.setR_hb(Tools.getInt(fields[26]));
      emeny.setR_lj(Tools.getInt(fields[27]));
      emeny.setLj_count(Tools.getInt(fields[28]));

      emeny.setK_wl(Tools.getInt(fields[29]));
      emeny.setK_xj(Tools.getInt(fields[30]));
      emeny.setK_luan(Tools.getInt(fields[31]));
      emeny.setK_wei(Tools.getInt(fields[32]));
      emeny.setK_suo(Tools.getInt(fields[33]));
      emeny.setK_sha(Tools.getInt(fields[34]));
      emeny.setK_yao(Tools.getInt(fields[35]));
      emeny.setK_du(Tools.getInt(fields[36]));
      emeny.setK_ll(Tools.getInt(fields[37]));
      
      emeny.setFightType(Tools.getInt(fields[38]));
      emeny.setRoleType(Tools.getInt(fields[39]));
      
      emeny.setSort(Tools.getInt(fields[40]));
      // Field 41 is optional. When it is present, 0 means catchable. When it is absent, the Emeny
      // keeps its own default.
      if (fields.length > 41) {
        emeny.setCanCatch(Tools.getInt(fields[41]) == 0);
      }
      Resources.checkRoleConfig(resArray, new String[] { GameLogic.actionName[0], GameLogic.actionName[1], GameLogic.actionName[2], GameLogic.actionName[3], GameLogic.actionName[4], GameLogic.actionName[5] }, true, 1);

      GameLogic.groupEmenyTable.put(fields[0], emeny);
    }
  }
  
  
  /**
   * Replaces GameLogic.taskList as a whole with a new list keyed by the task id as a string. An
   * empty payload returns early and leaves the previous list in place.
   */
  private void parser_1677(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0))
      return;
    HashList list = new HashList(4,4);
    for (int i = 0; i < records.length; ++i) {
      String[] fields = StringUtils.split(records[i], "`B2@");
      Task task = new Task();
      task.setTaskId(Tools.getInt(fields[0]));
      task.setTaskName(fields[1]);
      task.setTaskRequest(fields[2]);
      task.setTaskPoint(fields[3]);
      String[] npcRecords = StringUtils.split(fields[4], "`B3#");
      // setTaskNpc is only called when at least one NPC sub-record exists.
      if (npcRecords.length > 0) {
        TaskNpc[] taskNpcs = new TaskNpc[npcRecords.length];
        for (int j = 0; j < npcRecords.length; ++j) {
          String[] npcFields = StringUtils.split(npcRecords[j],
              "`B4$");
          taskNpcs[j] = new TaskNpc();
          taskNpcs[j].setNpcName(npcFields[0]);
          taskNpcs[j].setNpcX(Tools.getInt(npcFields[1]));
          taskNpcs[j].setNpcY(Tools.getInt(npcFields[2]));
          taskNpcs[j].setNpcMapId(Tools.getInt(npcFields[3]));
          taskNpcs[j].setNpcMapName(npcFields[4]);
        }
        task.setTaskNpc(taskNpcs);
      }
      task.setType(Tools.getInt(fields[5]));
      task.setTaskReward(fields[6]);
      list.add(String.valueOf(task.getTaskId()), task);
    }
    // The list is assigned only after every record is parsed.
    GameLogic.taskList = list;
  }
  
  
  /**
   * The payload is the key of the task to drop. Event 172 fires even when there was no list to
   * remove it from.
   */
  private void parser_172(String data)
  {
    if ((GameLogic.taskList != null) && (GameLogic.taskList.size() > 0)) {
      GameLogic.taskList.removeByKey(data);
    }
    this.canvasEvent.doEvent(172, null);
  }

  /**
   * Parses a single task. It has the same fields as parser_1677 but one delimiter level higher,
   * because the payload is not a list of records.
   */
  private void parser_173(String data)
  {
    String[] fields = StringUtils.split(data, "`B1!");
    if ((fields != null) && (fields.length > 0)) {
      Task task = new Task();
      task.setTaskId(Tools.getInt(fields[0]));
      task.setTaskName(fields[1]);
      task.setTaskRequest(fields[2]);
      task.setTaskPoint(fields[3]);
      String[] npcRecords = StringUtils.split(fields[4], "`B2@");
      if (npcRecords.length > 0) {
        TaskNpc[] taskNpcs = new TaskNpc[npcRecords.length];
        for (int i = 0; i < npcRecords.length; ++i) {
          String[] npcFields = StringUtils.split(npcRecords[i],
              "`B3#");
          taskNpcs[i] = new TaskNpc();
          taskNpcs[i].setNpcName(npcFields[0]);
          taskNpcs[i].setNpcX(Tools.getInt(npcFields[1]));
          taskNpcs[i].setNpcY(Tools.getInt(npcFields[2]));
          taskNpcs[i].setNpcMapId(Tools.getInt(npcFields[3]));
          taskNpcs[i].setNpcMapName(npcFields[4]);
        }
        task.setTaskNpc(taskNpcs);
      }
      task.setType(Tools.getInt(fields[5]));
      task.setTaskReward(fields[6]);

      this.gameLogic.setTask(task);
      this.canvasEvent.doEvent(173, null);
    }
  }

  /**
   * Parses a path as a list of three-integer steps and passes it to event 5001. The alert is
   * hidden only after the event, and only when at least one step arrived.
   */
  private void parser_168(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records != null) && (records.length > 0)) {
      int[][] path = new int[records.length][3];
      for (int i = 0; i < records.length; ++i) {
        String[] step = StringUtils.split(records[i],
            "`B2@");
        path[i][0] = Tools.getInt(step[0]);
        path[i][1] = Tools.getInt(step[1]);
        path[i][2] = Tools.getInt(step[2]);
      }
      this.canvasEvent.doEvent(5001, path);
      this.gameLogic.hideAlert();
    }
  }

  /**
   * The payload is the sprite key. The entry leaves liveSpriteTable even when it held no
   * NPCSprite, and the world list is touched only if one was found.
   */
  private void parser_170(String data)
  {
    if (data != null) {
      NPCSprite npcSprite = (NPCSprite)GameLogic.liveSpriteTable
          .get(data);
      GameLogic.liveSpriteTable.remove(data);
      if (npcSprite != null)
        WorldStage.allSpriteV.removeElement(npcSprite);
    }
  }

  /**
   * Rebuilds the task progress state. The kill records and tips are cleared first so that nothing
   * from the previous update survives a payload with fewer entries. The data must be non-null.
   */
  private void parser_171(String data)
  {
    GameLogic.taskKillRecord.clear();
    WorldStage.taskTips = null;
    // This exact payload means there is no tracked progress, and it is reported as event 171
    // instead of being parsed.
    if (data.equals("0`B1!")) {
      this.canvasEvent.doEvent(171, null);
    } else {
      String[] records = StringUtils.split(data, "`B1!");
      if ((records != null) && (records.length > 0)) {
        for (int i = 0; i < records.length; ++i)
        {
          String[] fields = StringUtils.split(records[i], "`B2@");

          // Type 1 is kill progress, type 2 is finding a target named in field 2, and type 3 shows
          // field 2 as is.
          int type = Tools.getInt(fields[0]);
          StringBuffer tips = new StringBuffer();
          if (type == 1) {
            int lineType = Tools.getInt(fields[2]);
            String[] killRecords = StringUtils.split(fields[1],
                "`B3#");
            if ((killRecords != null) && (killRecords.length > 0))
              for (int j = 0; j < killRecords.length; ++j) {
                // Kill sub-fields are 0 for the parent id, which is also the record key; 1 for the
                // name; 2 for the kills so far; 3 for the total; 4 for the task key; and 5 for
                // extra text.
                String[] killFields = StringUtils.split(
                    killRecords[j], "`B4$");
                KillRecord killRecord = new KillRecord();
                killRecord
                    .setNpcParentId(Tools.getInt(killFields[0]));
                killRecord.setNpcName(killFields[1]);
                killRecord
                    .setKillNum(Tools.getInt(killFields[2]));
                killRecord.setTotalNum(Tools
                    .getInt(killFields[3]));
                GameLogic.taskKillRecord.add(killFields[0],
                    killRecord);
                // Only line types 1 and 2 add to the tip. Several kill records are appended with
                // no separator between them.
                if ((lineType == 1) || (lineType == 2)) {
                  tips.append("杀"
                      + killRecord.getNpcName() + ":"
                      + killRecord.getKillNum() + "/"
                      + killRecord.getTotalNum());
                }
                if ((GameLogic.taskList != null)
                    && (GameLogic.taskList.size() > 0))
                {
                  Task task = (Task)GameLogic.taskList
                      .get(killFields[4]);
                  if (task != null) {
                    // This rewrites the task's request text. For example, a total of 10, the name
                    // X and 3 kills give "打败10个X[i=1]…[/i],你目前已打败3".
                    StringBuffer request = new StringBuffer();
                    request.append("打败");
                    request.append(killFields[3]);
                    request.append("个");
                    request.append(killFields[1]);
                    request.append("[i=1]");
                    request.append(killFields[5]);
                    request.append("[/i],你目前已打败");
                    request.append(killFields[2]);

                    task.setTaskRequest(request
                        .toString());
                  }
                }
              }
          }
          else if (type == 2) {
            tips.append("找");
            tips.append(fields[2]);
          } else if (type == 3) {
            tips.append(fields[2]);
          }
          // This is assigned once per record, so only the last record's tip remains.
          WorldStage.taskTips = tips.toString();
        }
      } else {
        WorldStage.taskTips = null;
      }
    }
  }

  /**
   * Builds the companion sprite for a fight and stores it in GameLogic.npcFightTemp. It is not
   * added to the world sprite list. Field 2 is read last because it decides the resource path.
   */
  private void parser_175(String data) {
    String[] fields = StringUtils.split(data, "`B1!");
    if ((fields != null) && (fields.length > 0)) {
      CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
      cortegeSprite.setId(Tools.getInt(fields[0]));
      cortegeSprite.setName(fields[1]);
      cortegeSprite.setLvl(Tools.getInt(fields[3]));
      cortegeSprite.setRoletype(Tools.getInt(fields[4]));
      cortegeSprite.setAp(Tools.getInt(fields[5]));
      cortegeSprite.setSp(Tools.getInt(fields[6]));
      cortegeSprite.setHp_max(Tools.getInt(fields[7]));
      cortegeSprite.setHp(Tools.getInt(fields[8]));
      cortegeSprite.setMp_max(Tools.getInt(fields[9]));
      cortegeSprite.setMp(Tools.getInt(fields[10]));

      cortegeSprite.setAp_p(Tools.getInt(fields[11]));
      cortegeSprite.setSp_p(Tools.getInt(fields[12]));
      cortegeSprite.setHp_p(Tools.getInt(fields[13]));
      cortegeSprite.setMp_p(Tools.getInt(fields[14]));
      cortegeSprite.setCzl(Float.parseFloat(fields[15]));

      cortegeSprite.setHp_ini(Tools.getInt(fields[16]));
      cortegeSprite.setMp_ini(Tools.getInt(fields[17]));
      cortegeSprite.setAp_ini(Tools.getInt(fields[18]));
      cortegeSprite.setSp_ini(Tools.getInt(fields[19]));

      cortegeSprite.setSex(Tools.getInt(fields[20]));

      cortegeSprite.setR_mz(Tools.getInt(fields[21]));
      cortegeSprite.setR_bj(Tools.getInt(fields[22]));
      cortegeSprite.setR_fj(Tools.getInt(fields[23]));
      cortegeSprite.setR_zm(Tools.getInt(fields[24]));
      cortegeSprite.setR_mf(Tools.getInt(fields[25]));
      cortegeSprite.setR_fz(Tools.getInt(fields[26]));
      cortegeSprite.setR_hb(Tools.getInt(fields[27]));

      cortegeSprite.setK_wl(Tools.getInt(fields[28]));
      cortegeSprite.setK_xj(Tools.getInt(fields[29]));
      cortegeSprite.setK_luan(Tools.getInt(fields[30]));
      cortegeSprite.setK_wei(Tools.getInt(fields[31]));
      cortegeSprite.setK_suo(Tools.getInt(fields[32]));
      cortegeSprite.setK_sha(Tools.getInt(fields[33]));
      cortegeSprite.setK_yao(Tools.getInt(fields[34]));
      cortegeSprite.setK_du(Tools.getInt(fields[35]));
      cortegeSprite.setK_ll(Tools.getInt(fields[36]));

      // The skills sit one level below the fields here, so they use "`B2@" and "`B3#" instead of
      // the "`B3#"/"`B4$" used in parser_163.
      String[] skillRecords = StringUtils.split(fields[37],
          "`B2@");
      if ((skillRecords != null) && (skillRecords.length > 0)) {
        Skill[] skills = new Skill[skillRecords.length];
        for (int i = 0; i < skillRecords.length; ++i) {
          String[] skillFields = StringUtils.split(skillRecords[i],
              "`B3#");
          skills[i] = new Skill();
          skills[i].setId(Tools.getInt(skillFields[0]));
          skills[i].setNpcSkillBran(Tools.getInt(skillFields[1]));
          skills[i].setNpcSkillEran(Tools.getInt(skillFields[2]));
          skills[i].setName(skillFields[3]);
          skills[i].setEffectType(Tools.getInt(skillFields[4]));
          skills[i].setLevel(Tools.getInt(skillFields[5]));
          skills[i].setSld(Tools.getInt(skillFields[6]));
        }
        cortegeSprite.setSkill(skills);
      }

      cortegeSprite.setSort(Tools.getInt(fields[38]));

      // without own resources the sprite borrows the role sprite's
      if ((fields[2] == null) || (fields[2].equals(""))) {
        Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true,
            1);
      } else {
        String[] resArray = StringUtils.split(fields[2],
            "|");
        cortegeSprite.setResArray(resArray);
        Resources.checkRoleConfig(resArray,
            cortegeSprite.spriteHasAction(), true, 1);
      }
      // This runs only after the resources are resolved in either branch.
      cortegeSprite.initDefault(GameLogic.actionName[0], true);
      GameLogic.npcFightTemp = cortegeSprite;
    }
  }
}
