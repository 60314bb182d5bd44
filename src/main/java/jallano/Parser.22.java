package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import jallano.obj.Arming;
import jallano.obj.ListUnit;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.stage.WorldStage;

import util.Base64;
import util.HashList;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

// Turns server response strings into lists, images and binary data, and passes
// the results on to the canvas event handler.
public class Parser implements ResponseListener {
	private CanvasEvent canvasEvent;

	private void parser_6506(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			int[] is = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				is[i] = Tools.getInt(ss[i]);
			}

			canvasEvent.doEvent(6506, is);
		} else {
			canvasEvent.doEvent(6506, null);

		}
	}

	private void parser_6508(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			int[] is = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				is[i] = Tools.getInt(ss[i]);
			}

			canvasEvent.doEvent(6508, is);
		} else {
			canvasEvent.doEvent(6508, null);

		}
	}

	private void parser_6511(String nr_str) {

		canvasEvent.doEvent(6511, nr_str);
	}

	private void parser_6512(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				int sellType = Tools.getInt(ss1[9]);
				listUnit.setSign(Tools.getInt(ss1[3]));

				StringBuffer sb = new StringBuffer();
				// ss1[3] is both the list sign and the displayed number. sellType 1 and 0 choose
				// the green and red wording, and any other value adds no verb.
				sb.append("[i=3]r/z.hf[/i][n=9]" + ss1[3] + "[/n]");
				if (sellType == 1) {
					sb.append(" [c=64ff64]购入[/c] ");
				} else if (sellType == 0) {
					sb.append(" [c=ff6b6b]售出[/c] ");
				}
				sb.append("[i=3]" + ss1[5] + ".hf[/i]");
				sb.append("[c=ffff00]" + ss1[2] + "[/c]");

				// The sort name is added only for type 2 rows.
				if (type == 2) {
					int sort = Tools.getInt(ss1[8]);
					sb.append(StringUtils.getSortName(sort));
				}
				sb.append("[l]" + ss1[6] + "[/l]");
				if (sellType == 1) {
					sb.append(" [c=64ff64]卖家[/c] [c=ffff00]" + ss1[1] + "[/c]");
				} else if (sellType == 0) {
					sb.append(" [c=ff6b6b]买家[/c] [c=ffff00]" + ss1[1] + "[/c]");
				}

				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);

			}
			canvasEvent.doEvent(6512, listVector);
		} else {
			canvasEvent.doEvent(6512, null);

		}
	}

	private void parser_6601(String nr_str) {

		canvasEvent.doEvent(6601, nr_str);
	}

	private void parser_6602(String nr_str) {

		canvasEvent.doEvent(6602, nr_str);
	}

	private void parser_6603(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// This assumes split never returns null, unlike parser_6506, which checks for it. Each
		// record is split on "`B2@", and the fields are read by position.
		if (ss.length > 0) {
			Vector marketV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setLevel(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));
				// Field 5 is a score shown in brackets after the name, e.g. "12" becomes "(12分)".
				player.setBackStr("(" + ss1[5] + "分)");

				marketV.addElement(player);
			}

			canvasEvent.doEvent(6603, marketV);
		} else {
			canvasEvent.doEvent(6603, null);

		}
	}

	
	private void parser_8002(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.addDesc("8002_sid", ss1[0]);
				// An empty ss1[1] is not stored as a description. State 0 gives the lighter name
				// colour and the gift icon.
				if (!ss1[1].equals("")) {
					player.addDesc("8002_sname", ss1[1]);
				}
				player.addDesc("8002_lid", ss1[2]);
				player.setId(Tools.getInt(ss1[3]));
				player.setName(ss1[4]);
				player.setLevel(Tools.getInt(ss1[5]));
				player.addDesc("8002_state", ss1[6]);
				
				StringBuffer sb = new StringBuffer();

				if (ss1[1] != null && !ss1[1].equals("")) {
					sb.append("[c=ffffff][");
					sb.append(ss1[1]);
					sb.append("][/c]");
				}

				int state = Tools.getInt(ss1[6]);
				if (state == 0) {
					sb.append("[c=ffffa3]");
				} else {
					sb.append("[c=ffff00]");
				}

				sb.append(player.getName());
				sb.append("[/c]");

				sb.append("[l]" + player.getLevel() + "[/l]");

				if (state == 0) {
					sb.append("[i=3]icon/gift.hf[/i]");

				}
				
				player.setToStringResult(sb.toString());
				listVector.addElement(player);

			}
			canvasEvent.doEvent(8002, listVector);
		} else {
			canvasEvent.doEvent(8002, null);

		}
	}

	private void parser_8003(String nr_str) {

		canvasEvent.doEvent(8003, nr_str);
	}

	private void parser_8005(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
				cortegeSprite.setId(Tools.getInt(ss1[0]));
				cortegeSprite.setName(ss1[1]);
				cortegeSprite.setSingleSmallHeader(ss1[3]);
				cortegeSprite.setSex(Tools.getInt(ss1[4]));
				cortegeSprite.setLvl(Tools.getInt(ss1[5]));
				cortegeSprite.setRoletype(Tools.getInt(ss1[6]));
				cortegeSprite.setHp(Tools.getInt(ss1[7]));
				// The current and maximum HP both come from field 7, and the MP values both come
				// from field 8, so the sprite starts full.
				cortegeSprite.setHp_max(Tools.getInt(ss1[7]));
				cortegeSprite.setMp(Tools.getInt(ss1[8]));
				cortegeSprite.setMp_max(Tools.getInt(ss1[8]));
				cortegeSprite.setSort(Tools.getInt(ss1[9]));
				cortegeSprite.setFightState(Tools.getInt(ss1[10]));
				cortegeSprite.setState(Tools.getInt(ss1[11]));
				
				cortegeSprite.setIntr(ss1[12]);
				
				// Field 2 is a "|"-separated list of resources. When it is empty, resources are
				// looked up the same way as for a role sprite.
				if(ss1[2] != null && !ss1[2].equals("")) {
					String[] resArray = StringUtils.split(ss1[2], "|");
					cortegeSprite.setResArray(resArray);
					Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 2);
				}else {
					Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 2);
				}
				// Sprites must be set up with the first action name before they are listed.
				cortegeSprite.initDefault(GameLogic.actionName[0], true);
				listVector.addElement(cortegeSprite);
			}
			canvasEvent.doEvent(8005, listVector);
		} else {
			canvasEvent.doEvent(8005, null);

		}
	}

	

	
	private void parser_8007(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Only the second "`B1!" field is passed on, so a body needs at least two fields.
			canvasEvent.doEvent(8007, ss[1]);
		}
	}
	
	 
	
	
	private void parser_8008(String nr_str) {
		
		// A body of "1" turns the reset point on for the player's own sprite, and any other value
		// turns it off.
		WorldStage.getMySprite().setResetPoint(Tools.getInt(nr_str)==1);
		canvasEvent.doEvent(8008, null);

	}
	
	
	private void parser_41006(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				int count = Tools.getInt(ss1[3]);
				listUnit.setSign(count);
				StringBuffer sb = new StringBuffer();
				// Zero means nothing needs repair, and the whole text is shown in green. A
				// positive count adds the repair note instead. Field 1 is written directly before
				// field 2 and then "%", e.g. "a" and "80" give "a80%".
				if(count==0) {
					sb.append("[c=00ff00]");
				}
				sb.append(ss1[1]);
				sb.append(ss1[2]);
				sb.append("%");
				if(count==0) {
					sb.append("[/c] ");
				}
				
				if (count > 0) {
					sb.append("(需修补"+count+")");
				}
				
				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);

			}
			canvasEvent.doEvent(41006, listVector);
		} else {
			canvasEvent.doEvent(41006, null);

		}
	}
	private void parser_1140(String nr_str) {
		String[] ss;

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				byte[] data;

				// The Base64 text is cleared right after decoding so the large string can be
				// collected. One event is raised per entry, not per response.
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				RmsUtils.saveMapBin(ss1[0], data);
				canvasEvent.doEvent(1140, data);

			}
		}
	}

	private void parser_1141(String nr_str) {
		String[] ss;
		

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Entries that are not exactly "key`B2@data", or that have empty data, are skipped
				// and do not stop the batch. Event 1141 is raised once after the whole loop.
				if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
					continue;
				}
				
				String key = ss1[0];
				byte[] data = Base64.decode(ss1[1]);
				
				ss1[1] = null;
				Image image = null;
                // Data that fails to decode or scale as an image is dropped without notice. Only
                // images that load are cached and kept as raw bytes in netMapImgTable.
                try {
                	image = Resources.zoomImage(Image.createImage(data, 0, data.length));
				} catch (Exception e) {
					
				}
                if(image!=null) {
                	Resources.addMapElementImageCache(key, image);
                	Resources.netMapImgTable.put(key, data);
                }
				
			}

			canvasEvent.doEvent(1141, null);

		}
	}
	
	
	
	private void parser_1146(String nr_str) {
		String[] ss;
		ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				byte[] data;
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				RmsUtils.saveMapBin(ss1[0], data);
				canvasEvent.doEvent(1146, data);

			}
		}
	}
	
	private void parser_1147(String nr_str) {
		String[] ss;

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
					continue;
				}
				String key = ss1[0];

				byte[] data;
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				Image image = null;
                try {
                	image = Resources.zoomImage(Image.createImage(data, 0, data.length));
				} catch (Exception e) {
					
				}
                if(image!=null) {
                	// Unlike 1141, this response keeps only the raw bytes. The scaled image is
                	// built to check the data and then thrown away, and nothing goes into the
                	// image cache.
                	Resources.netMapImgTable.put(key, data);
                }
				
			}

			canvasEvent.doEvent(1147, null);

		}
	}

	private void parser_1102(String nr_str) {
		// A body of exactly "0" means nothing was sent, and 1102 is raised with null.
		if (nr_str.equals("0")) {
			canvasEvent.doEvent(1102, null);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					// ss1[0] is read before the length check. A null split result would therefore
					// fail here instead of being skipped.
					String key = ss1[0];
					
					if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
						continue;
					}
					byte[] data;
					data = Base64.decode(ss1[1]);
					ss1[1] = null;
					// Names listed in onlyNetSpriteBinNameTable are handled once and then removed.
					// A "tempCache" value sends the data only to the temporary cache. Any other
					// name is stored and also recorded in netSpriteBinTable for the later
					// record-store write.
					if (Resources.onlyNetSpriteBinNameTable
							.containsKey(key)) {
						String value = (String) Resources.onlyNetSpriteBinNameTable
								.get(key);
						if (value != null && value.equals("tempCache")) {
							// 缓存到缓存区
							Resources.getSpriteBinTemp("role/" + key, data);
						} else {
							// 加入到存盘
							Resources.getSpriteBin("role/" + key, data);

						}
						Resources.onlyNetSpriteBinNameTable.remove(key);
					} else {
						// 加入到存盘
						Resources.getSpriteBin("role/" + key, data);
						
						Resources.netSpriteBinTable.put("role/" + key, data);
					}
				}
			}

			canvasEvent.doEvent(1102, null);
		}
	}

	private void parser_1103(String nr_str) {
		if (nr_str.equals("0")) {
			canvasEvent.doEvent(1103, null);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					String key = ss1[0].trim();
					
					if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
						continue;
					}
					byte[] data;
					data = Base64.decode(ss1[1]);
					ss1[1] = null;
					Image image = null;
					try {
						image = Resources.zoomImage(Image.createImage(data, 0,
								data.length));
					} catch (Exception e) {

					}
					if (image != null) {
						// This follows the same one-shot rule as the binary path in parser_1102.
						// Only images not in the only-net table are kept in netSpriteImgTable.
						if (Resources.onlyNetSpriteImageNameTable
								.containsKey(key)) {
							String value = (String) Resources.onlyNetSpriteImageNameTable
									.get(key);
							if (value != null && value.equals("tempCache")) {
								Resources.addSpriteImageTempCache(
										"role/" + key, image);
							} else {
								Resources.addSpriteImageCache("role/" + key,
										image);
							}
							Resources.onlyNetSpriteImageNameTable.remove(key);
						} else {
							Resources.addSpriteImageCache("role/" + key,
									image);
							Resources.netSpriteImgTable.put("role/" + key, data);
						}
					}
				}
			}

			canvasEvent.doEvent(1103, null);
		}
	}
	
	/**
	 * Called once a batch of responses has been read. It turns every pending resource name into
	 * follow-up requests: 1103 for images, 1102 for sprite binaries. When any request was queued
	 * it raises 5998 and sends request 10. It always ends by raising 5888.
	 */
	@Override
	public void readEnd() {
		boolean needNetGet = false;
		StringBuffer sb;
		if (Resources.netGetImageName != null
				&& Resources.netGetImageName.size() > 0) {
			sb = new StringBuffer();
			for (int i = 0; i < Resources.netGetImageName.size(); i++) {
				String value = (String) Resources.netGetImageName.elementAt(i);
				sb.append(value);
				sb.append(",");

			}
			if (sb.length() > 0) {
				needNetGet = true;
				GameLogic.getRequestListener().insertContent(1103,
						sb.toString());

			}

			// 清理，只获取图片,只获取一次
			Resources.netGetImageName = new Vector(4, 4);

		}

		if (Resources.netGetBinName != null
				&& Resources.netGetBinName.size() > 0) {
			sb = new StringBuffer();
			for (int i = 0; i < Resources.netGetBinName.size(); i++) {
				String value = (String) Resources.netGetBinName.elementAt(i);
				sb.append(value);
				sb.append(",");

			}
			if (sb.length() > 0) {
				needNetGet = true;
				GameLogic.getRequestListener().insertContent(1102,
						sb.toString());

			}

			// 清理，只获取一次
			Resources.netGetBinName = new Vector(4, 4);

		}

		// 角色图片数据流
		StringBuffer netGetString = new StringBuffer();

		if (Resources.needSpriteImgTable != null
				&& Resources.needSpriteImgTable.size() > 0) {
			// Each "net_" entry that gets requested moves to "getnet_" under the same record key.
			// The "net_" entry is then removed even when it was empty. That lets the later 1103
			// and 1102 results be matched against "getnet_" lists.
			for (int i = 0; i < Resources.spriteRecordKey.length; i++) {
				Vector nameV = (Vector) Resources.needSpriteImgTable
						.get("net_" + Resources.spriteRecordKey[i]);
				if (nameV != null && nameV.size() > 0) {
					needNetGet = true;
					for (int j = 0; j < nameV.size(); j++) {
						String imageName = (String) nameV.elementAt(j);
						// Only the part after the first "/" is sent, e.g. "role/abc" becomes
						// "abc". The 1103 and 1102 parsers add "role/" back when they store the
						// result.
						netGetString.append(imageName.substring(imageName
								.indexOf("/") + 1));
						netGetString.append(",");

					}

					Resources.needSpriteImgTable.put(
							"getnet_" + Resources.spriteRecordKey[i], nameV);
				}

				Resources.needSpriteImgTable.remove("net_"
						+ Resources.spriteRecordKey[i]);

			}
			// doRead is true only when nothing has to be fetched. In that case event 5997 gets "2"
			// here and "1" for binaries further down, and the record store is read as well as
			// written.
			boolean doRead = false;
			if (netGetString.length() > 0) {
				GameLogic.getRequestListener().insertContent(1103,
						netGetString.toString());
			} else {
				doRead = true;
				canvasEvent
						.doEvent(5997, String.valueOf(2));
			}
			RmsUtils.rmsReadAndWrite("roleImg", Resources.needSpriteImgTable,
					Resources.netSpriteImgTable, doRead);

			if (Resources.netSpriteImgTable.size() == 0) {
				Resources.netSpriteImgTable = new Hashtable<String, byte[]>();
			}

		}
		netGetString = new StringBuffer();
		// Unlike the image table, this block runs even when the table is empty. So 5997 with "1"
		// and the "roleBin" record-store pass happen whenever the table exists.
		if (Resources.needSpriteBinTable != null) {

			for (int i = 0; i < Resources.spriteRecordKey.length; i++) {
				Vector nameV = (Vector) Resources.needSpriteBinTable
						.get("net_" + Resources.spriteRecordKey[i]);
				if (nameV != null && nameV.size() > 0) {
					needNetGet = true;
					for (int j = 0; j < nameV.size(); j++) {
						String binName = (String) nameV.elementAt(j);
						netGetString.append(binName.substring(binName
								.indexOf("/") + 1));
						netGetString.append(",");

					}

					Resources.needSpriteBinTable.put(
							"getnet_" + Resources.spriteRecordKey[i], nameV);
				}

				Resources.needSpriteBinTable.remove("net_"
						+ Resources.spriteRecordKey[i]);

			}

			// 回写
			boolean doRead = false;
			if (netGetString.length() > 0) {
				GameLogic.getRequestListener().insertContent(1102,
						netGetString.toString());
			} else {
				doRead = true;
				canvasEvent
						.doEvent(5997, String.valueOf(1));
			}
			RmsUtils.rmsReadAndWrite("roleBin", Resources.needSpriteBinTable,
					Resources.netSpriteBinTable, doRead);
			if (Resources.netSpriteBinTable.size() == 0) {
				Resources.netSpriteBinTable = new Hashtable<String, byte[]>();
			}
		}
		if (needNetGet) {
			canvasEvent.doEvent(5998, null);
			GameLogic.getRequestListener().sendContent(10, null);
		}
		canvasEvent.doEvent(5888, null);

	}
	
	
	private void parser_50600(String nr_str) {
		// These lists use "#" between records and "|" between fields, not the "`B" markers.
		// HashList is keyed by the raw id text, ss1[0].
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				ObjectSG bao = new ObjectSG(7);
				bao.setId(Tools.getInt(ss1[0]));
				bao.setName(ss1[1]);
				bao.setDesc(ss1[2]);
				bao.setPic(ss1[3]);
				bao.setPrice(Tools.getInt(ss1[4]));
				bao.setLevel(Tools.getInt(ss1[5]));
				bao.setPriceType(Tools.getInt(ss1[6]));
				baoV.add(ss1[0], bao);
			}
			
			canvasEvent.doEvent(50600, baoV);
		} else {
			canvasEvent.doEvent(50600, null);
		}
	}
	

	
	private void parser_object(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				// Field 2 is the object type passed to the constructor, and the price type is
				// always 1.
				ObjectSG obj = new ObjectSG(Tools.getInt(ss1[2]));
				obj.setId(Tools.getInt(ss1[0]));
				obj.setName(ss1[1]);
				obj.setPic(ss1[3]);
				obj.setWeight(Tools.getInt(ss1[4]));
				obj.setPrice(Tools.getInt(ss1[5]));
				// Field 4 is the weight and field 5 the price. The effect and description come
				// after the price.
				obj.setPriceType(1);
				obj.setEffect(ss1[6]);
				obj.setDesc(ss1[7]);
				obj.setLevel(Tools.getInt(ss1[8]));
				baoV.add(ss1[0], obj);
			}
			
			canvasEvent.doEvent(50610, baoV);
		} else {
			canvasEvent.doEvent(50610, null);
		}
	}
	
	
	private void parser_arming(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				Arming arming = new Arming();
				arming.setId(Tools.getInt(ss1[0]));
				arming.setName(ss1[1]);
				arming.setTypeId(Tools.getInt(ss1[2]));
				arming.setPic(ss1[3]);
				arming.setWeight(Tools.getInt(ss1[4]));
				arming.setPrice(Tools.getInt(ss1[5]));
				arming.setPriceType(1);
				arming.setEffect(ss1[6]);
				arming.setDesc(ss1[7]);
				// Fields 8 to 17 are read in a fixed order, so each record needs 18 fields.
				arming.setN_qx(Tools.getInt(ss1[8]));
				arming.setN_jl(Tools.getInt(ss1[9]));
				arming.setN_ll(Tools.getInt(ss1[10]));
				arming.setN_mj(Tools.getInt(ss1[11]));
				arming.setN_level(Tools.getInt(ss1[12]));
				arming.setBase_id(Tools.getInt(ss1[13]));
				arming.setRoleType(Tools.getInt(ss1[14]));
				arming.setBuildObjectId(Tools.getInt(ss1[15]));
				arming.setBuildPrice(Tools.getInt(ss1[16]));
				arming.setLevel(Tools.getInt(ss1[17]));
				baoV.add(ss1[0], arming);
			}
			
			canvasEvent.doEvent(50620, baoV);
		} else {
			canvasEvent.doEvent(50620, null);
		}
	}
	
}
