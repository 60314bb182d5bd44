package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import game.Stage;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.sprite.Player;
import jallano.sprite.RoleSprite;
import jallano.stage.WorldStage;
import util.StringUtils;
import util.Tools;

/**
 * Turns server response strings into list data or activity state and hands the results to
 * canvasEvent. Records are separated by "`B1!" and the fields within a record by "`B2@". Fields
 * are read by fixed position, so each record must carry every index a parser reads.
 */
public class Parser implements ResponseListener {

private CanvasEvent canvasEvent;//场景事件接收者

/**
	 * 6176命令：获取本阵营玩家战功列表
	 * 每条记录：玩家ID、名字、性别、类型、等级、头像、战功
	 */
	private void parser_6176(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			// The initial capacity equals the record count, so the vector only grows if more
			// elements are added later.
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				// The head ID is passed as the raw string, not converted with getInt.
				player.setRealHeadId(ss1[5]);
				player.addDesc("6176", ss1[6]);
				// The back string repeats the score stored in desc "6176", shown in yellow.
				player.setBackStr("[c=ffff00](战功"+ss1[6]+"分)[/c]");
				
				listVector.addElement(player);
			}
			// Passing null for an empty response lets the listener tell "no records" apart from a
			// list.
			canvasEvent.doEvent(6176, listVector);
		}else{
			canvasEvent.doEvent(6176, null);
		}
	}
	
	/**
	 * 6177命令：获取本阵营战斗记录
	 * 每条记录：胜利方ID、名字、头像参数(2-4)，失败方ID(6)、名字(7)、头像参数(8-10)
	 */
	private void parser_6177(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				// The opening colour tag and the closing tag below use the same ID test, so the
				// markup stays balanced. Change both together or neither.
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				// The link carries the second and third head parameters, the same values passed to
				// getPngName above.
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				// The second participant is highlighted by the same paired test, using the ID at
				// index 6.
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6177, listVector);
		}else{
			canvasEvent.doEvent(6177, null);
		}
	}
	
	/**
	 * 6178命令：获取本阵营玩家战斗记录
	 * 每条记录：玩家ID、名字、性别、类型、等级、头像、0=失败/1=成功、获得战功
	 */
	private void parser_6178(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				
				// The raw result and score are kept as desc entries so later screens can read them
				// without parsing the display strings.
				player.addDesc("6178_1", ss1[6]);
				player.addDesc("6178_2", ss1[7]);
				int r = Tools.getInt(ss1[6]);
				// Only the value 1 counts as a win. Every other value, including a malformed field
				// that getInt parses, shows the loss prefix.
				if(r == 1){
					player.setFrontStr("[c=ff4800]战胜 [/c]");
				}else{
					player.setFrontStr("[c=d3d3d3]败给 [/c]");
				}
				player.setBackStr("[c=ffff00](战功"+ss1[7]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(6178, listVector);
		}else{
			canvasEvent.doEvent(6178, null);
		}
	}
	
	/**
	 * 获取本阵营传送点命令响应
	 * 响应内容：X坐标、Y坐标
	 */
	private void parser_6179(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		RoleSprite mySprite = WorldStage.getMySprite();
		// This handler expects at least two fields. Unlike the list parsers, it has no empty
		// check.
		mySprite.resetPosition(Tools.getInt(ss[0]), Tools.getInt(ss[1]));
		// The sprite gets the raw coordinates, but the map position is scaled by the layer zoom.
		// For example, x=12 at zoom 2 places the map at 24. Keep both calls in step.
		WorldStage.setMapPosition(Tools.getInt(ss[0])*MyLayer.getZoom(), Tools.getInt(ss[1])*MyLayer.getZoom());
	}
	
	/**
	 * 跨区征服战开始：记录状态和名称，并提示玩家
	 */
	private void parser_106170(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = Tools.getInt(ss[0]);
		String s = ss[2];
		// The entry is created only when missing. Only the state and name are overwritten, and the
		// entry is re-added under key "75".
		ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75));
		if(activityInfo == null){
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(75);
		}
		activityInfo.setState(state);
		activityInfo.setCbName(ss[2]);
		GameLogic.currentHuoDong.add(String.valueOf(75), activityInfo);
		StringBuffer sb = new StringBuffer();
		sb.append("[c=00ff00]跨区征服战已经打响！冲啊！攻打敌方军旗！[/c]");
		WorldStage.addShowAlertAtCenterOfScreen(sb.toString());
		// The listener receives the fourth field as a plain string, not a list.
		canvasEvent.doEvent(106170, ss[3]);
	}
	
	/**
	 * 跨区玩家列表
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、战胜可得分数(可为空)
	 */
	private void parser_106171(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				// An empty score field means no score is shown. The desc entry and the back string
				// are both skipped, so readers of "106171" must allow it to be absent.
				if(!ss1[8].equals("")){
					player.addDesc("106171", ss1[8]);
					player.setBackStr("[c=ffff00](战胜可得"+ss1[8]+"分)[/c]");
				}
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106171, listVector);
		}else{
			canvasEvent.doEvent(106171, null);
		}
	}
	
	/**
	 * 跨区征服战概况：双方胜场和我的战功、名次
	 */
	private void parser_106175(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]"+ss[0]+"[/c][c=00ff00]");
			sb.append(ss[1]);
			sb.append("[/c][c=ffff00]胜[/c]");
			sb.append(" [c=ff0000]VS[/c] ");
			sb.append("[c=ffff00]"+ss[2]+"[/c][c=00ff00]");
			sb.append(ss[3]);
			sb.append("[/c][c=ffff00]胜[/c]");
			// The paragraph width leaves a 10-pixel margin off the stage width.
			Paragraph[] hdmParagraph = {new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false)};
			// The existing entry for activity 75 is reused so fields set by other responses stay
			// intact. The add call below stores it back under the same key.
			ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75));
			if(activityInfo == null){
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(75);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			StringBuffer sb1 = new StringBuffer();
			// A state of exactly 1 picks the first camp label. Any other state, including an entry
			// newly created here with its default state, shows the second label.
			sb1.append("我"+(activityInfo.getState() == 1 ? "([c=cccccc]曹[/c])" : "([c=cccccc]孙刘[/c])")+"的战功：[c=00ff00]");
			sb1.append(ss[5]);
			sb1.append("[/c] [c=ffff00]第"+ss[6]+"名[/c]");
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb1.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(75), activityInfo);
		}
	}
	
	/**
	 * 跨区战功列表
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、战功
	 */
	private void parser_106176(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				player.addDesc("106176", ss1[8]);
				player.setBackStr("[c=ffff00](战功"+ss1[8]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106176, listVector);
		}else{
			canvasEvent.doEvent(106176, null);
		}
	}
	
	/**
	 * 跨区战斗记录，名字前加所在区名的首字
	 */
	private void parser_106177(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[4]), Tools.getInt(ss1[5]), Tools.getInt(ss1[6]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[2]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				// Only the first character of the area name is shown, in angle brackets. The empty
				// check keeps substring(0, 1) from throwing on an empty name.
				if(!ss1[1].equals("")){
					sb.append("<");
					sb.append(ss1[1].substring(0, 1));
					sb.append(">");
				}
				sb.append(ss1[3]);
				if(Tools.getInt(ss1[2]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[5])+","+Tools.getInt(ss1[6])+",[/l]");
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[12]), Tools.getInt(ss1[13]), Tools.getInt(ss1[14]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[10]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[11]);
				if(Tools.getInt(ss1[10]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				// Same area prefix for the second participant, but it is appended after the name
				// rather than before it.
				if(!ss1[9].equals("")){
					sb.append("<");
					sb.append(ss1[9].substring(0, 1));
					sb.append(">");
				}
				sb.append("[l]"+Tools.getInt(ss1[13])+","+Tools.getInt(ss1[14])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(106177, listVector);
		}else{
			canvasEvent.doEvent(106177, null);
		}
	}
	
	/**
	 * 跨区玩家战斗记录
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、0=失败/1=成功、获得战功
	 */
	private void parser_106178(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				player.addDesc("106178_1", ss1[8]);
				player.addDesc("106178_2", ss1[9]);
				int r = Tools.getInt(ss1[8]);
				// Same win rule as 6178, but the result sits at index 8 because the area ID and
				// area name come first.
				if(r == 1){
					player.setFrontStr("[c=ff4800]战胜 [/c]");
				}else{
					player.setFrontStr("[c=d3d3d3]败给 [/c]");
				}
				player.setBackStr("[c=ffff00](战功"+ss1[9]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106178, listVector);
		}else{
			canvasEvent.doEvent(106178, null);
		}
	}
	
	/**
	 * 跨区传送点命令响应
	 * 响应内容：X坐标、Y坐标
	 */
	private void parser_106179(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		RoleSprite mySprite = WorldStage.getMySprite();
		mySprite.resetPosition(Tools.getInt(ss[0]), Tools.getInt(ss[1]));
		// Same scaling as the 6179 handler: the sprite gets raw values and the map gets values
		// multiplied by the zoom.
		WorldStage.setMapPosition(Tools.getInt(ss[0])*MyLayer.getZoom(), Tools.getInt(ss[1])*MyLayer.getZoom());
	}
	
	
	/**
	 * 活动或者活动结果
	 * @param nr_str
	 */
	private void parser_6200(String nr_str){
		ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73));
		if(activityInfo == null){
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(73);
		}
		// The listener receives the unparsed response string.
		canvasEvent.doEvent(6200, nr_str);
	}
	
	
	/**
	 * 获取空岛伏猎信息
	 * 每条记录：玩家ID、性别、职业、等级、伏猎可得经验、0没有战斗/1战斗中
	 */
	private void parser_6201(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setSex(Tools.getInt(ss1[1]));
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setLevel(Tools.getInt(ss1[3]));
				player.addDesc("6201", ss1[4]);
				player.addDesc("6201_fight", ss1[5]);
				// Any value other than "0" marks the player as in a fight and adds the attack
				// marker. A null value leaves no marker.
				if(ss1[5] != null && !ss1[5].equals("0")){
					player.setFrontStr("[m]att[/m]");
				}
				player.setBackStr("[c=ffff00](战胜可得[/c][c=00ff00]"+ss1[4]+"[/c][c=ffff00]经验)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(6201, listVector);
		}else{
			canvasEvent.doEvent(6201, null);
		}
	}
	
	
	/**
	 * 6203命令：获取空岛伏猎战斗记录
	 * 每条记录：一方ID、名字、头像参数(2-4)，另一方ID(6)、名字(7)、头像参数(8-10)
	 * 是我自己的名字显示为黄色
	 */
	private void parser_6203(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6203, listVector);
		}else{
			canvasEvent.doEvent(6203, null);
		}
	}
	
	/**
	 * 空岛伏猎的战斗记录，胜方与败方分两行显示
	 * 每条记录：胜方ID、名字、头像参数(2-4)，败方ID(6)、名字(7)、头像参数(8-10)
	 */
	private void parser_6205(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				
				sb.append(" [c=ff4800]胜方[/c] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				
				// The line break puts the loser on a second line, and the leading spaces indent it
				// under the winner.
				sb.append(StringUtils.strret);
				sb.append("     [c=d3d3d3]败方[/c] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6205, listVector);
		}else{
			canvasEvent.doEvent(6205, null);
		}
	}
	
	/**
	 * 空岛伏猎概述
	 * 响应内容：今日获胜场数、获得经验
	 */
	private void parser_6206(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			StringBuffer sb = new StringBuffer();
			ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73));
			if(activityInfo == null){
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(73);
			}
			StringBuffer sb1 = new StringBuffer();
			sb1.append("今日获胜[c=ffff00]"+ss[0]+"[/c]场     获得[c=00ff00]"+ss[1]+"[/c]经验");
			// The summary replaces any earlier single paragraph for activity 73. The entry is then
			// stored back under key "73".
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb1.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(73), activityInfo);
		}
	}
	
	
	/**
	 * 6501命令：获取列表
	 */
	private void parser_6501(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				StringBuffer sb = new StringBuffer();
				listUnit.setId(Tools.getInt(ss1[0]));
				// The type is read before any markup is built. Only type 2 appends the sort name
				// taken from index 8.
				int type = Tools.getInt(ss1[7]);
				// The sign value drives both the unit's sign and the number shown after the first
				// icon.
				listUnit.setSign(Tools.getInt(ss1[3]));
				sb.append("[i=3]r/z.hf[/i][n=9]"+ss1[3]+"[/n]");
				sb.append("[i=3]"+ss1[5]+".hf[/i]");
				// The name is yellow for this player and green for everyone else. Field 1 below
				// uses yellow versus white.
				if(listUnit.getId() == WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[2]+"[/c]");
				}else{
					sb.append("[c=00ff00]"+ss1[2]+"[/c]");
				}
				if(type == 2){
					int sort = Tools.getInt(ss1[8]);
					sb.append(StringUtils.getSortName(sort));
				}
				sb.append("[l]"+ss1[6]+"[/l]");
				if(listUnit.getId() == WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[1]+"[/c]");
				}else{
					sb.append("[c=ffffff]"+ss1[1]+"[/c]");
				}
				
				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);
			}
			canvasEvent.doEvent(6501, listVector);
		}else{
			canvasEvent.doEvent(6501, null);
		}
	}
	
	/**
	 * 6502，直接转交响应内容
	 */
	private void parser_6502(String nr_str){
		// The response is passed through unparsed, so the listener must do its own splitting.
		canvasEvent.doEvent(6502, nr_str);
	}
	
}
