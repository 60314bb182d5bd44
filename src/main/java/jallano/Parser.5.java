package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.Stage;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.sprite.Player;
import jallano.stage.WorldStage;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

	private final String[] singleStr = 
					{"公", "军", "商", "世", "队", "跨", "战" };
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;
	
	/**
	 *	71<br>
	 *	公聊、商聊、世聊、军聊、组聊、跨服聊<br>
	 */
	private void parser_71(final String nrStr) {
			// Chat is ignored while the own sprite is below level 2; with no sprite yet, messages
			// are still processed.
			if (WorldStage.getMySprite() != null &&
					WorldStage.getMySprite().getLvl() < 2)
				return;
			final String[] ss = StringUtils.split(nrStr, "`B1!");
			if (ss == null || ss.length <= 0)
				return;
			final Vector worldMessageV = new Vector(4, 4);
			for (int i = 0; i < ss.length; i++) {
				final String[] message = StringUtils.split(ss[i], "`B2@");
				// Records need at least fields 0-9; shorter ones are skipped, while fields 10 and
				// 11 (area id and area name) are optional.
				if (message == null || message.length < 10)
					continue;
				int channel = Tools.getInt(message[1]);
				// Channel is 1-based and indexes singleStr at channel - 1, so values outside 1..7
				// are dropped to avoid an out-of-range index.
				if (channel < 1 || channel > singleStr.length)
					continue;
				boolean isExist = true;
				boolean isOtherArea = false;
				// An area id of "0" or the own area counts as local; any other area keys the cache
				// as "area_id", e.g. "3_1024", so equal ids from different areas stay apart.
				if (message.length > 10)
					if (!message[10].equals("0") &&
							!message[10].equals(String
									.valueOf(GameLogic.config.getMyAreaId())))
						isOtherArea = true;
				Player player = (Player) GameLogic.playerCache.get((isOtherArea ? message[10] + "_"
						: "")
						+ message[4]);
				if (player == null) {
					player = new Player();
					player.setId(Tools.getInt(message[4]));
					isExist = false;
				}
				player.setName(message[3]);
				player.setRoleType(Tools.getInt(message[6]));
				player.setSex(Tools.getInt(message[7]));
				player.setLevel(Tools.getInt(message[8]));
				player.setRealHeadId(message[9]);
				if (message.length > 10) {
					player.setAreaId(Tools.getInt(message[10]));
					player.setAreaName(message.length > 11 ? message[11] : null);
				} else {
					player.setAreaId(0);
					player.setAreaName(null);
				}				
				if (!isExist)
					GameLogic.playerCache.add((isOtherArea ? message[10] + "_"
							: "")
							+ message[4], player);
				// Long.parseLong throws on a non-numeric field 0, which ends the whole batch
				// rather than skipping one record.
				GameLogic.setLastChatId(Long.parseLong(message[0]));
				String msconteng = message[5].trim();
				msconteng = StringUtils.replaceAll(msconteng, String.valueOf(StringUtils.strret), "");

				final ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(message[4]));
				listUnit.setName(player.getName());

				final StringBuffer sbb = new StringBuffer();
				sbb.append("[");
				sbb.append(message[2]);
				sbb.append("]");
				sbb.append("[c=ffff00]"+player.getName()+":[/c]");
				sbb.append(msconteng);
				// 设置跨服战标识
				if (message.length > 10)
					listUnit.setSign(Tools.getInt(message[10]));
				listUnit.setListContent(sbb.toString());

				GameLogic.addWordChat(channel, listUnit);

				canvasEvent.doEvent(71, null);

				final StringBuffer sb = new StringBuffer();
				if (channel == 2)
					sb.append("[c=4fff4f][");
				else if (channel == 4)
					sb.append("[c=ffff7a][");
				else
					sb.append("[c=e8e8e8][");
				sb.append(singleStr[channel - 1]);
				sb.append(message[2]);
				sb.append("][/c]");
				sb.append("[c=ffff00]"+player.getName()+":[/c]");
				sb.append(msconteng);

				Paragraph paragraph = new Paragraph(Stage.getWidth() - 4,
						sb.toString(), 1, true, false);
				paragraph.setMoreHeight(false);
				GameLogic.simpleChatAlert.addSimpleChat(paragraph,
						channel - 1);
				final String worldMessage = "[c=00ff00]"+player.getName()+":[/c]"
						+msconteng;
				worldMessageV.addElement(worldMessage);
			}
			// The bottom alert shows the collected lines only while the simple chat alert is
			// hidden, possibly an empty list.
			if (!GameLogic.simpleChatAlert.isVisible())
				gameLogic.showBottomAlert(worldMessageV);
	}

}
