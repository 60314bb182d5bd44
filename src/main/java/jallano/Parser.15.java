package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import java.util.Vector;

import main.MainMidlet;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Mail;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

    private GameLogic gameLogic;
    private CanvasEvent canvasEvent;


    /**
     * Each record is split on "`B1!" and each field within a record on "`B2@". Fields in order:
     * id, name, role type, sex, level, experience, head id.
     */
    private void parser_693(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            Vector listVector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.setRoleType(Tools.getInt(ss1[2]));
                player.setSex(Tools.getInt(ss1[3]));
                player.setLevel(Tools.getInt(ss1[4]));
                player.addDesc("693", ss1[5]);
                player.setRealHeadId(ss1[6]);
                StringBuffer pS= new StringBuffer();
                // The entry whose id matches WorldStage.getMyId() is wrapped in yellow colour tags
                // so the user's own line stands out. Other entries get the plain text.
                if(player.getId()== WorldStage.getMyId())pS.append("[c=ffff00]");
                pS.append(" 获得"+ss1[5]+"经验");
                if(player.getId()== WorldStage.getMyId())pS.append("[/c]");
                player.setBackStr(pS.toString());
                listVector.addElement(player);
            }
            canvasEvent.doEvent(693,listVector);
        }
        else {
            return;
        }
    }

    /**
     * The fields are split on "`B1!". Index 1 is passed to the ObjectSG constructor, and index 0
     * is set as the id afterwards.
     */
    private void parser_711(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ObjectSG obj = new ObjectSG(Tools.getInt(ss[1]));
            obj.setId(Tools.getInt(ss[0]));
            obj.setName(ss[2]);
            obj.setPic(ss[3]);
            obj.setHasNum(Tools.getInt(ss[4]));
            obj.setLevel(Tools.getInt(ss[5]));
            obj.setDesc(ss[6]);
            canvasEvent.doEvent(711, obj);
        }
    }

    private void parser_712(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Exactly the first three fields are read, in the order they arrive.
            int[] t = new int[3];
            t[0] = Tools.getInt(ss[0]);
            t[1] = Tools.getInt(ss[1]);
            t[2] = Tools.getInt(ss[2]);
            canvasEvent.doEvent(712, t);
        }
    }

    /**
     * Field 2 is read last, because it decides how sprite resources are checked.
     */
    private void parser_713(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
            cortegeSprite.setId(Tools.getInt(ss[0]));
            cortegeSprite.setName(ss[1]);
            cortegeSprite.setSex(Tools.getInt(ss[3]));
            cortegeSprite.setRoletype(Tools.getInt(ss[4]));
            cortegeSprite.setLvl(Tools.getInt(ss[5]));
            cortegeSprite.setSingleSmallHeader(ss[6]);
            cortegeSprite.setSort(Tools.getInt(ss[7]));
            cortegeSprite.setIsTop(Tools.getInt(ss[8]));
            // A non-empty field 2 is a "|"-separated resource list that is checked directly. An
            // empty or null field falls back to checking the sprite like a role sprite.
            if (ss[2] != null && !ss[2].equals("")) {
                String[] resArray = StringUtils.split(ss[2], "|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,
                        cortegeSprite.spriteHasAction(), false, 2);
            }
            else
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
            // Runs after the resource check so the default action is set up against the resources
            // just registered.
            cortegeSprite.initDefault(GameLogic.actionName[0], true);
            canvasEvent.doEvent(713, cortegeSprite);
        }
    }

    private void parser_714(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(714, ss[0]);
        }
    }

    private void parser_715(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Field 1 is not read here; the name starts at field 2.
            Arming arming = new Arming();
            arming.setId(Tools.getInt(ss[0]));
            arming.setName(ss[2]);
            arming.setPic(ss[3]);
            arming.setLevel(Tools.getInt(ss[4]));
            arming.setDesc(ss[5]);
            arming.setBase_id(Tools.getInt(ss[6]));
            canvasEvent.doEvent(715, arming);
        }
    }

    private void parser_716(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(716, ss[0]);
        }
    }

    /**
     * Shared by several list orders. The per-record layout differs from 693: field 2 is stored
     * under the order number passed in, and field 3 is stored under "750_1".
     */
    private void parser_list(int type, String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            Vector listVector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.addDesc(String.valueOf(type), ss1[2]);
                player.addDesc("750_1", ss1[3]);
                player.setRoleType(Tools.getInt(ss1[4]));
                player.setSex(Tools.getInt(ss1[5]));
                player.setLevel(Tools.getInt(ss1[6]));
                player.setRealHeadId(ss1[7]);
                listVector.addElement(player);
            }
            canvasEvent.doEvent(type, listVector);
        }
        else {
            // An empty or null split still raises the event, with null, so the listener can show
            // an empty list.
            canvasEvent.doEvent(type,null);
        }
    }

    private void parser_content(int type, String nr_str) {
        canvasEvent.doEvent(type, nr_str);
    }

    private void parser_762(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            // Every player in this list is marked online, whatever the server sent.
            Vector playerV =new Vector(4,4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.setRoleType(Tools.getInt(ss1[2]));
                player.setSex(Tools.getInt(ss1[3]));
                player.setLevel(Tools.getInt(ss1[4]));
                player.setRealHeadId(ss1[5]);
                player.setSingleSmallHeader(ss1[6]);
                player.setOnline(1);
                playerV.addElement(player);
            }
            canvasEvent.doEvent(762, playerV);
        } else {
            canvasEvent.doEvent(762, null);        }
    }

    private void parser_780(String nr_str) {
        String[] t = StringUtils.split(nr_str, "`B1!");
        if (t.length > 0) {
            canvasEvent.doEvent(780, t);
        }
    }

    /**
     * The array length follows the field count, so an empty split sends an empty array rather than
     * skipping the event.
     */
    private void parser_781(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        int[] t = new int[ss.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = Tools.getInt(ss[i]);
        }
        canvasEvent.doEvent(781, t);
    }

    /**
     * Mails nest four separator levels. "`B1!" divides mails, "`B2@" divides mail fields, "`B3#"
     * divides attachments, and "`B4$" divides attachment fields. Mail field 1 is not read.
     */
    private void parser_801(String nr_str, int orderId) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Vector mailV = new Vector(4, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                Mail mail = new Mail();
                mail.setId(Tools.getInt(ss1[0]));
                // A mail starts as fully collected. Any attachment with state 0 below flips it to
                // 0, so the state is settled only after the attachment loop.
                mail.setState(1);//0-有未获取的 1-都已获取
                mail.setDate(ss1[2]);
                mail.setSenderId(Tools.getInt(ss1[3]));
                mail.setSenderName(ss1[4]);
                mail.setMessage(ss1[5]);

                String[] ss2 = StringUtils.split(ss1[6], "`B3#");
                if (ss2 != null && ss2.length > 0) {
                    Vector partV = new Vector(4, 4);
                    for (int j = 0; j < ss2.length; j++) {
                        String[] ss3 = StringUtils.split(ss2[j], "`B4$");
                        // Attachment fields: state, type, id, name, icon name, count, price. Field
                        // 4 is used only in the icon path.
                        int state = Tools.getInt(ss3[0]);
                        int type = Tools.getInt(ss3[1]);
                        int id = Tools.getInt(ss3[2]);
                        String name = ss3[3];
                        int num = Tools.getInt(ss3[5]);
                        int price = Tools.getInt(ss3[6]);
                        StringBuffer contentSB = new StringBuffer();//头 文字
                        // Type 3 uses a role icon and type 0 uses a fixed icon that ignores field
                        // 4. Every other type uses an icon from the icon folder.
                        if (type == 3) contentSB.append("[i=3]role/" + ss3[4] + ".hf[/i]   ");
                        else if (type == 0) contentSB.append("[i=3]r/y.hf[/i]   ");
                        else contentSB.append("[i=3]icon/" + ss3[4] + ".hf[/i]   ");
                        if (state == 0) { //0-未取 1-已取
                            mail.setState(0);//0-有未获取的
                            contentSB.append(name);
                            // The count is shown only above 1. For example, num 5 appends
                            // "[[c=ffff00]5[/c]个]", while num 1 shows the name alone.
                            if (num > 1) {
                                contentSB.append("[[c=ffff00]");
                                contentSB.append(num);
                                contentSB.append("[/c]个]");
                            }
                            // A price of 0 marks the item as a gift. Otherwise the price in silver
                            // is shown with the icon.
                            contentSB.append(price == 0 ? "[赠送]" :
                                    "[提取需"+"[i=3]r/y.hf[/i]"+"[n=9]" + price + "[/n]银两]");
                        }
                        else {
                            // Collected attachments are greyed out with colour aaaaaa. The count,
                            // when shown, stays yellow.
                            if (num > 1) {
                                contentSB.append("[c=aaaaaa]");
                                contentSB.append(name);
                                contentSB.append("[/c][[c=ffff00]");
                                contentSB.append(num);
                                contentSB.append("[/c][c=aaaaaa]个][已提取][/c]");
                            }
                            else {
                                contentSB.append("[c=aaaaaa]");
                                contentSB.append(name);
                                contentSB.append("[已提取][/c]");
                            }
                        }
                        SellParagraphItem sellP =
                                new SellParagraphItem(contentSB.toString(), 1);
                        sellP.setState(state);
                        sellP.setId(id);
                        sellP.setType(type);
                        sellP.setPrice(price);
                        sellP.setNum(num);
                        partV.addElement(sellP);
                    }
                    mail.setListUnit(partV);
                }
                StringBuffer sb = new StringBuffer();
                // Must follow the attachment loop, which is the only place the state can become 0.
                // Uncollected mails get a bright date and a normal-colour sender. Collected ones
                // get a dimmer date and a grey sender.
                if(mail.getState()==0){
                    sb.append("[c=ffff00][");
                    sb.append(ss1[2]);
                    sb.append("][/c]");
                    sb.append(ss1[4]);
                }
                else {
                    sb.append("[c=dede00][");
                    sb.append(ss1[2]);
                    sb.append("][/c][c=cccccc]");
                    sb.append(ss1[4]);
                    sb.append("[/c]");
                }
                mail.setListContent(sb.toString());
                mailV.addElement(mail);
            }
            // The event id is the caller's order id, so one parser can serve several mail orders.
            canvasEvent.doEvent(orderId,mailV);
        }
        else {
            canvasEvent.doEvent(orderId,null);
        }
    }
    /**
     * A single mail, one separator level shallower than 801. "`B1!" divides mail fields, "`B2@"
     * divides attachments, and "`B3#" divides attachment fields. Only attachment field 6 is used.
     */
    private void parser_807(String nr_str) {
        String[] ss1 = StringUtils.split(nr_str, "`B1!");
        if (ss1.length > 0) {
            String[] ss2 = StringUtils.split(ss1[6], "`B2@");
            // The vector is created before the null check, so the event always gets a vector,
            // empty when there are no attachments.
            Vector partV = new Vector(4, 4);
            if(ss2!=null&&ss2.length>0){
                for (int j = 0; j < ss2.length; j++) {
                    String[] ss3 = StringUtils.split(ss2[j], "`B3#");
                    int state = Tools.getInt(ss3[0]);
                    int type = Tools.getInt(ss3[1]);
                    int id = Tools.getInt(ss3[2]);
                    String name = ss3[3];
                    int num = Tools.getInt(ss3[5]);
                    int price = Tools.getInt(ss3[6]);
                    StringBuffer contentSB = new StringBuffer();//头 文字
                    if (type == 3) contentSB.append("[i=3]role/" + ss3[4] + ".hf[/i]   ");
                    else if (type == 0) contentSB.append("[i=3]r/y.hf[/i]   ");
                    else contentSB.append("[i=3]icon/" + ss3[4] + ".hf[/i]   ");
                    // Same text rules as the attachments in 801, but the mail state is not tracked
                    // here.
                    if (state == 0) { //0-未取 1-已取
                        contentSB.append(name);
                        if (num > 1) {
                            contentSB.append("[[c=ffff00]");
                            contentSB.append(num);
                            contentSB.append("[/c]个]");
                        }
                        contentSB.append(price == 0 ? "[赠送]" :
                                "[提取需"+"[i=3]r/y.hf[/i]"+"[n=9]" + price + "[/n]银两]");
                    }
                    else {
                        if (num > 1) {
                            contentSB.append("[c=aaaaaa]");
                            contentSB.append(name);
                            contentSB.append("[/c][[c=ffff00]");
                            contentSB.append(num);
                            contentSB.append("[/c][c=aaaaaa]个][已提取][/c]");
                        }
                        else {
                            contentSB.append("[c=aaaaaa]");
                            contentSB.append(name);
                            contentSB.append("[已提取][/c]");
                        }
                    }
                    SellParagraphItem sellP =
                            new SellParagraphItem(contentSB.toString(), 1);
                    sellP.setState(state);
                    sellP.setId(id);
                    sellP.setType(type);
                    sellP.setPrice(price);
                    sellP.setNum(num);
                    partV.addElement(sellP);
                }
            }
            canvasEvent.doEvent(807,partV);
        }
    }
    private void parser_808(String nr_str) {
        // Ends the application and passes it the exit URL from resources. The payload is ignored.
        MainMidlet.instance.destroyApp(Resources.getResources().getExitUrl());
    }
    private void parser_809(String nr_str) {
        // The raw payload is shown as an alert with the value 10.
        gameLogic.showAlert(nr_str, 10);
    }

}
