package jallano;

import connect.CommunicationManager;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import java.util.Vector;
import jallano.obj.ActivityInfo;
import jallano.obj.Server;
import jallano.sprite.CortegeSprite;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;
import jallano.stage.WorldStage;
import util.Config;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

/**
 * Splits incoming server response strings and passes the parsed results on
 * to the canvas event listener.
 */
public class Parser implements ResponseListener {

  private CanvasEvent canvasEvent;



  /**
   * 登陆，注册，快速登陆返回参数处理
   * @param nr_str String 返回字符串
   */
  private void parser_1(String nr_str) {
    // Fields for a successful response (type 0): 1 is the display message, 2 and 3 are the
    // username and password kept in the stored config, 4 is the session id, and 5 and 6 are
    // optional; any type other than 0 or 1 is ignored.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      if (GameLogic.config == null) {
        GameLogic.config = new Config();
      }

      // The config is saved before the event and session id are handled, so the credentials
      // persist even if a later step fails.
      GameLogic.config.setUsername(ss[2]);
      GameLogic.config.setPassword(ss[3]);
      RmsUtils.saveConfig(GameLogic.config);

      canvasEvent.doEvent(10, ss[1]);
      CommunicationManager.setSid(ss[4]);
      if (ss.length > 5) {
        GameLogic.payForChannel = Tools.getInt(ss[5]);
      }

      if (ss.length > 6) {
        GameLogic.baiduAccessToken = ss[6];
      }

    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }
  /**
   * Same layout as parser_1 with the credential fields left out: 1 message, 2 session id, then
   * optional 3 and 4.
   */
  private void parser_2(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      canvasEvent.doEvent(20, ss[1]);
      CommunicationManager.setSid(ss[2]);

      if (ss.length > 3) {
        GameLogic.payForChannel = Tools.getInt(ss[3]);
      }
      //百度登陆
      if (ss.length > 4) {
        GameLogic.baiduAccessToken = ss[4];
      }

    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }
  private void parser_3(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      canvasEvent.doEvent(30, ss[1]);
      CommunicationManager.setSid(ss[2]);
      // GameLogic.config must already exist here; unlike parser_1, this method never creates it.
      GameLogic.config.setAlreadyReg(true);
      GameLogic.config.setSid(ss[2]);
      
      RmsUtils.saveConfig(GameLogic.config);
            
      if (ss.length > 3) {
        GameLogic.payForChannel = Tools.getInt(ss[3]);
      }
      //百度登陆
      if (ss.length > 4) {
        GameLogic.baiduAccessToken = ss[4];
      }
    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }




  /**
   * 服务器列表
   * @param nr_str String 返回字符串
   */
  private void parser_4(String nr_str) {
    // Every server record needs fields 0 to 10; field 10 holds that server's role list, split by
    // the third and fourth separators.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    if (ss==null||ss.length<=0)
      return;

    Vector serverV = new Vector(4, 4);
    for (int i = 0; i < ss.length; i++) {
      String[] ss1 = StringUtils.split(ss[i], "`B2@");
      Server server = new Server();
      server.setLastServerSign(Tools.getInt(ss1[0]));
      server.setServerId(Tools.getInt(ss1[1]));
      server.setServerName(ss1[2]);

      server.setServerIp(ss1[3]);
      server.setServerPath(ss1[4]);
      server.setState(Tools.getInt(ss1[5]));
      server.setIntr(ss1[6]);
      server.setState2(Tools.getInt(ss1[7]));
      server.setSendNumber(ss1[8]);
      server.setSendContent(ss1[9]);

      String[] ss2 = StringUtils.split(ss1[10], "`B3#");
      if (ss2!=null&&ss2.length>0) {
        RoleSprite[] roleList = new RoleSprite[ss2.length];
        for (int j = 0; j < ss2.length; j++) {
          String[] ss3 = StringUtils.split(ss2[j], "`B4$");

          roleList[j] = new RoleSprite(21, 38);
          roleList[j].setId(Tools.getInt(ss3[0]));
          roleList[j].setName(ss3[1]);

          roleList[j].setSex(Tools.getInt(ss3[2]));
          roleList[j].setRoletype(Tools.getInt(ss3[3]));
          roleList[j].setLvl(Tools.getInt(ss3[4]));

          roleList[j].setCurrentMapId(Tools.getInt(ss3[5]));
          roleList[j].setCurrentMapName(ss3[6]);
          roleList[j].setAllowLogin(Tools.getInt(ss3[7]));
          roleList[j].setAllowIntr(ss3[8]);

          roleList[j].setCurrentMapFirghtType(Tools.getInt(ss3[9]));
          roleList[j].setArmingLevel(Tools.getInt(ss3[10]));
          roleList[j].setRealHeadId(ss3[11]);
          // The head image is requested while the list is parsed, before the resources are checked
          // and the role is initialised.
          Resources.getResources().getRHeadImage(ss3[11]);
          Resources.checkRoleSpriteRes(roleList[j],false,0);
          roleList[j].initDefault(GameLogic.actionName[0],true);
        }
        server.setRoleSprite(roleList);
      }
      serverV.addElement(server);
    }
    canvasEvent.doEvent(4, serverV);
  }

  /**
   * 版本更新
   * @param nr_str String 返回字符串
   */
  private void parser_5(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss != null || ss.length == 2){
      // Any non-null split is accepted here, whatever its length.
      GameLogic.updataStr = ss;
    }
  }

  /**
   * 角色信息
   * @param nr_str String 返回字符串
   */
  private void parser_6(String nr_str) {
    canvasEvent.doEvent(6, nr_str);
  }
  //百度余额
   private void parser_baiduYE(String nr_str) {
    canvasEvent.doEvent(10090, nr_str);
  }

  /**
   * 角色列表
   * @param nr_str String 返回字符串
   */
  private void parser_7(String nr_str) {
    // Field 0 is read but its value is not used; field 1 holds the roles, separated by the second
    // separator with each role's fields separated by the third.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    if (ss==null||ss.length<=0)
      return;

    // Field 1 must be present even though only the length check on field 0 comes first.
    Tools.getInt(ss[0]);
    String[] ss1 = StringUtils.split(ss[1], "`B2@");
    RoleSprite[] roleList = new RoleSprite[ss1.length];
    for (int i = 0; i < ss1.length; i++) {
      String[] ss2 = StringUtils.split(ss1[i], "`B3#");
      roleList[i] = new RoleSprite(21, 38);
      roleList[i].setId(Tools.getInt(ss2[0]));
      roleList[i].setName(ss2[1]);

      roleList[i].setSex(Tools.getInt(ss2[2]));
      roleList[i].setRoletype(Tools.getInt(ss2[3]));
      roleList[i].setLvl(Tools.getInt(ss2[4]));

      roleList[i].setCurrentMapId(Tools.getInt(ss2[5]));
      roleList[i].setCurrentMapName(ss2[6]);
      roleList[i].setAllowLogin(Tools.getInt(ss2[7]));
      roleList[i].setAllowIntr(ss2[8]);

      roleList[i].setCurrentMapFirghtType(Tools.getInt(ss2[9]));
      roleList[i].setArmingLevel(Tools.getInt(ss2[10]));
      roleList[i].setRealHeadId(ss2[11]);
      roleList[i].initDefault(GameLogic.actionName[0],true);
    }
    canvasEvent.doEvent(7, roleList);
  }

  /**
   * 心跳
   * @param nr_str String 返回字符串
   */
  private void parser_90(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    // Each field is one integer id; an empty or null split still sends event 90, with null data.
    if (ss!=null&&ss.length>0) {
      int id[] = new int[ss.length];
      for (int i=0;i<ss.length;i++) {
        id[i] = Tools.getInt(ss[i]);
      }
      canvasEvent.doEvent(90, id);
    }
    else {
      canvasEvent.doEvent(90, null);
    }
  }

  private void parserOnlyStr(int id,String nr_str) {
    canvasEvent.doEvent(id, nr_str);
  }
  private void parserContentList(int id,String nr_str) {
    // Every field separator becomes a line break, so the listener gets one displayable string.
    nr_str = StringUtils.replaceAll(nr_str,"`B1!",String.valueOf(StringUtils.strret));
    canvasEvent.doEvent(id, nr_str);
  }
  private void parserInfo(int type,String nr_str) {
    // Here "|" is the line separator rather than the field separator.
    nr_str = StringUtils.replaceAll(nr_str,"|",String.valueOf(StringUtils.strret));
    canvasEvent.doEvent(type, nr_str);
  }
  private void parser_30000(String nr_str) {
    // Each field becomes its own entry, with "|" inside it turned into line breaks.
    String[] ss = StringUtils.split(nr_str,"`B1!");
    String[] info = new String[ss.length];
    for (int i=0;i<ss.length;i++) {
      info[i] = StringUtils.replaceAll(ss[i],"|",String.valueOf(StringUtils.strret));
    }
    canvasEvent.doEvent(30000, info);
  }

  private void parser_11(String nr_str) {
    // The count is stored before event 11 is sent, so the listener reads the new value.
    WorldStage.areaPlayerNum = Tools.getInt(nr_str);
    canvasEvent.doEvent(11, null);
  }
  
  
      

  /**
   * 场景人物信息
   * @param nr_str String 返回字符串
   */
  private void parser_12(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;

    for(int i=0;i<ss.length;i++) {
      String[] ss1 = StringUtils.split(ss[i], "`B2@");

      int id = Tools.getInt(ss1[0]);
      boolean isExist = true;
      boolean isOtherArea = false;
      int areaId = 0;
      if (ss1.length>21) {
        isOtherArea = true;
        areaId =Tools.getInt( ss1[21]);
      }

      // Only players other than the local one are stored, with one exception: a record carrying a
      // nonzero area id that differs from the local area still passes even when its id matches the
      // local player, because && binds tighter than ||.
      if(areaId != 0 && areaId != GameLogic.config.getMyAreaId()||id != WorldStage.getMyId()) {
        // The lookup key is the raw area id text followed by "_" and the player id, for example
        // "3_1024", or just "1024" when no area field is sent; the key built on insert at the end
        // of this loop must come out the same, or the same player would be added twice.
        PlayerSprite playerSprite = (PlayerSprite)
          WorldStage.areaPlayerSprites.get(
            (isOtherArea?ss1[21] + "_": "") + id);

        if(playerSprite==null) {
          playerSprite = new PlayerSprite(21, 38);
          playerSprite.setId(id);
          isExist = false;
        }

        // Fields are read by fixed position, so a record must carry at least 21 fields (22 or more
        // marks it as from another area, and such a record from a foreign area also needs field
        // 22); field 9 is never read here.
        playerSprite.setName(ss1[1]);
        playerSprite.setLvl(Tools.getInt(ss1[2]));
        playerSprite.setSex(Tools.getInt(ss1[3]));
        playerSprite.setRoletype(Tools.getInt( ss1[4]));
        playerSprite.setRealHeadId(ss1[5]);
        playerSprite.setSingleSmallHeader(ss1[6]);
        playerSprite.setSectName(ss1[7]);
        playerSprite.setTitleName(ss1[8]);
        playerSprite.setSpouseName(ss1[10]);
        playerSprite.setMasterName(ss1[11]);
        playerSprite.setState(Tools.getInt(ss1[12]));
        // Server coordinates are scaled by the layer zoom before being stored as a pixel position.
        playerSprite.setPosition(Tools.getInt(ss1[13]) *MyLayer.getZoom(),
                                 Tools.getInt(ss1[14])*MyLayer.getZoom());
        // A known player's old retinue sprites are taken out of the shared sprite list before the
        // new ones are added, so a refresh does not leave duplicates drawn on the map.
        if(isExist) {
          for(int ci=0;ci<playerSprite.getCortegeSprite().length;ci++) {
            if(playerSprite.getCortegeSprite()[ci]!=null) {
              WorldStage.allSpriteV.removeElement(playerSprite.getCortegeSprite()[ci]);
            }
          }

          playerSprite.clearCortegeSprite();
        }
        else {
          Resources.checkRoleSpriteRes(playerSprite,true,2);
          playerSprite.initDefault(GameLogic.actionName[0],true);
        }

        String[] c = StringUtils.split(ss1[15],"`B3#");
        if (c!=null&&c.length>0) {
          for(int k=0;k<c.length;k++) {
            String[] c1 = StringUtils.split(c[k],"`B4$");
            // Retinue entries with one field or less are skipped; once an entry has two fields,
            // all of indexes 0 to 9 are read.
            if(c1.length>1) {
              CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
              cortegeSprite.setId(Tools.getInt(c1[0]));
              cortegeSprite.setName(c1[1]);
              cortegeSprite.setLvl(Tools.getInt(c1[3]));
              cortegeSprite.setRoletype(Tools.getInt(c1[4]));
              cortegeSprite.setRealHeadId(c1[5]);
              cortegeSprite.setSingleSmallHeader(c1[6]);
              cortegeSprite.setIsTop(Tools.getInt(c1[7]));
              cortegeSprite.setSex(Tools.getInt(c1[8]));
              cortegeSprite.setSort(Tools.getInt(c1[9]));
              // An empty resource field falls back to the role sprite resources; otherwise the
              // "|"-separated list names the resources to check.
              if(c1[2]==null||c1[2].equals("")) {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite,true,2);
              }
              else {
                String[] resArray = StringUtils.split(c1[2],"|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,cortegeSprite.spriteHasAction(),true,2);
              }
              cortegeSprite.initDefault(GameLogic.actionName[0],true);
              WorldStage.allSpriteV.addElement(cortegeSprite);
              playerSprite.initCortegeSprite(cortegeSprite,k);
            }
          }
        }
        playerSprite.setHorse(Tools.getInt(ss1[16]));
        int type = Tools.getInt(ss1[18]);//是哪一方势力
        if(type == 2){
          playerSprite.setShowTitle(true);
        }else{
          playerSprite.setShowTitle(false);
        }
        //是不是红名
        playerSprite.setRedName(ss1[19].equals("1"));
        playerSprite.setCanBeFather(ss1[20].equals("1"));

        if(isOtherArea) {
          playerSprite.setAreaId(areaId);
          if(areaId!=0 && areaId != GameLogic.config.getMyAreaId())
            playerSprite.setAreaName(ss1[22]);
        }
        int huodongState = Tools.getInt(ss1[17]);
        if (WorldStage.map != null) {
          // On map 38 field 17 holds a sect id and the player counts as an enemy when it differs
          // from the local sect; on map 25 it is compared with the current activity state instead.
          if(WorldStage.map.getId() == 38) {
            playerSprite.setSectId(huodongState);
            if(GameLogic.mySect != null && huodongState!= GameLogic.mySect.getId()) {
              playerSprite.setHuodongIsEmeny(1);
            }
            else {
              playerSprite.setHuodongIsEmeny(0);
            }

          }
          else if (WorldStage.map.getId() == 25) {
            ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25));
            // A missing activity record for map 25 returns from the whole method: later records
            // are skipped, a new player is never added to the sprite lists, and event 12 is not
            // sent.
            if(activityInfo == null)
              return;
            if(activityInfo.getState() == huodongState)
              playerSprite.setHuodongIsEmeny(0);
            else
              playerSprite.setHuodongIsEmeny(1);
          }
        }
        if(!isExist){
          WorldStage.allSpriteV.addElement(playerSprite);
          WorldStage.areaPlayerSprites.add((isOtherArea?String.valueOf(playerSprite.getAreaId()) + "_":"")+ playerSprite.getId(),playerSprite);
        }
      }

    }
    canvasEvent.doEvent(12, null);
  }

  /**
   * 场景人物信息
   * @param nr_str String 返回字符串
   */
  private void parser_18(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;

    for(int i=0;i<ss.length;i++) {

      String[] ss1 = StringUtils.split(ss[i], "`B2@");

      int id = Tools.getInt(ss1[0]);
      boolean isExist = true;
      boolean isOtherArea = false;
      int areaId = 0;
      if (ss1.length>21) {
        isOtherArea = true;
        areaId =Tools.getInt( ss1[21]);
      }

      // Same precedence as in parser_12: a foreign area id lets a record through even when its id
      // is the local player's.
      if(areaId != 0 && areaId != GameLogic.config.getMyAreaId()||id != WorldStage.getMyId()) {
        PlayerSprite playerSprite = (PlayerSprite)
          WorldStage.areaPlayerSprites.get(
            (isOtherArea?ss1[21] + "_": "") + id);

        if(playerSprite==null) {
          playerSprite = new PlayerSprite(21, 38);
          playerSprite.setId(id);
          isExist = false;
        }

        playerSprite.setName(ss1[1]);
        playerSprite.setLvl(Tools.getInt(ss1[2]));
        playerSprite.setSex(Tools.getInt(ss1[3]));
        playerSprite.setRoletype(Tools.getInt( ss1[4]));
        playerSprite.setRealHeadId(ss1[5]);
        playerSprite.setSingleSmallHeader(ss1[6]);
        playerSprite.setSectName(ss1[7]);
        playerSprite.setTitleName(ss1[8]);
        playerSprite.setSpouseName(ss1[10]);
        playerSprite.setMasterName(ss1[11]);
        playerSprite.setState(Tools.getInt(ss1[12]));
        playerSprite.setPosition(Tools.getInt(ss1[13]) *MyLayer.getZoom(),
                                 Tools.getInt(ss1[14])*MyLayer.getZoom());
        if(isExist) {
          for(int ci=0;ci<playerSprite.getCortegeSprite().length;ci++) {
            if(playerSprite.getCortegeSprite()[ci]!=null) {
              WorldStage.allSpriteV.removeElement(playerSprite.getCortegeSprite()[ci]);
            }
          }

          playerSprite.clearCortegeSprite();
        }
        else {
          Resources.checkRoleSpriteRes(playerSprite,true,1);
          playerSprite.initDefault(GameLogic.actionName[0],true);
        }

        String[] c = StringUtils.split(ss1[15],"`B3#");
        if (c!=null&&c.length>0) {
          for(int k=0;k<c.length;k++) {
            String[] c1 = StringUtils.split(c[k],"`B4$");
            if(c1.length>1) {
              CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
              cortegeSprite.setId(Tools.getInt(c1[0]));
              cortegeSprite.setName(c1[1]);
              cortegeSprite.setLvl(Tools.getInt(c1[3]));
              cortegeSprite.setRoletype(Tools.getInt(c1[4]));
              cortegeSprite.setRealHeadId(c1[5]);
              cortegeSprite.setSingleSmallHeader(c1[6]);
              cortegeSprite.setIsTop(Tools.getInt(c1[7]));
              cortegeSprite.setSex(Tools.getInt(c1[8]));
              cortegeSprite.setSort(Tools.getInt(c1[9]));
              if(c1[2]==null||c1[2].equals("")) {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite,true,1);
              }
              else {
                String[] resArray = StringUtils.split(c1[2],"|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,cortegeSprite.spriteHasAction(),true,1);
              }
              cortegeSprite.initDefault(GameLogic.actionName[0],true);
              WorldStage.allSpriteV.addElement(cortegeSprite);
              playerSprite.initCortegeSprite(cortegeSprite,k);
            }
          }
        }
        playerSprite.setHorse(Tools.getInt(ss1[16]));
          int type = Tools.getInt(ss1[18]);//是哪一方势力
          if(type == 2){
            playerSprite.setShowTitle(true);
          }else{
            playerSprite.setShowTitle(false);
          }

          //是不是红名
          playerSprite.setRedName(ss1[19].equals("1"));
          playerSprite.setCanBeFather(ss1[20].equals("1"));

        if(isOtherArea) {
          playerSprite.setAreaId(areaId);
          if(areaId!=0 && areaId != GameLogic.config.getMyAreaId())
            playerSprite.setAreaName(ss1[22]);
        }
        int huodongState = Tools.getInt(ss1[17]);
        if (WorldStage.map != null) {

          if(WorldStage.map.getId() == 38) {
            playerSprite.setSectId(huodongState);
            if(GameLogic.mySect != null && huodongState!= GameLogic.mySect.getId()) {
              playerSprite.setHuodongIsEmeny(1);
            }
            else {
              playerSprite.setHuodongIsEmeny(0);
            }

          }
          else if (WorldStage.map.getId() == 25) {
            ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25));
            // As in parser_12, a missing map 25 activity returns early, dropping the remaining
            // records and event 18.
            if(activityInfo == null)
              return;
            if(activityInfo.getState() == huodongState)
              playerSprite.setHuodongIsEmeny(0);
            else
              playerSprite.setHuodongIsEmeny(1);
          }
        }
        if(!isExist){
          WorldStage.allSpriteV.addElement(playerSprite);
          WorldStage.areaPlayerSprites.add((isOtherArea?String.valueOf(playerSprite.getAreaId()) + "_":"")+ playerSprite.getId(),playerSprite);
        }
      }
    }


    canvasEvent.doEvent(18, null);
  }




  /**
   * 角色下线处理
   * @param nr_str String
   */
  private void parser_13(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;
    for (int i = 0; i < ss.length; i++) {

      // A record with no inner separator is a bare player id in the local area (area 0); otherwise
      // it holds an id and an area id.
      if (ss[i].indexOf("`B2@") == -1) {
        // Event 13 is sent once for each player actually removed, so one response can send it
        // several times or not at all.
        if(GameLogic.deletePlayer(Tools.getInt(ss[i]), 0))
          canvasEvent.doEvent(13, null);
      }
      else {
        String ss1[] = StringUtils.split(ss[i], "`B2@");
        int areaId = Tools.getInt(ss1[1]);
        // A player in the local area is removed with area 0, so the lookup matches how local
        // players were stored without an area prefix.
        if(areaId == GameLogic.config.getMyAreaId()) {
          if(GameLogic.deletePlayer(Tools.getInt(ss1[0]), 0))
            canvasEvent.doEvent(13, null);
        }
        else {
          if(GameLogic.deletePlayer(Tools.getInt(ss1[0]), areaId))
            canvasEvent.doEvent(13, null);
        }
      }
    }
  }

}
