/*
 * Exercises the friends circle against the lists pushed at login. Ending 张三's friendship (89)
 * leaves 密探 first, and the enemy 王五's PK record and deletion (1506) empty list 3. A private
 * message makes the offline 李四 a recent contact whose online state arrives with the next map (79),
 * and 寻找 (782) leads the player across maps to him.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.MyLayer;
import jallano.GameLogic;
import jallano.sprite.Player;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsCircleTest {
	/**
	 * 好友 opens the circle with the lists pushed at login; a friend's menu ends the friendship (89), an enemy's lists
	 * his PKs (6161) and deletes him (1506); a relative spoken to is a recent contact whose state comes with the next
	 * map (79), and 寻找 walks to him on another map (782).
	 */
	@Test
	public void friendsCircleListsAndEndsAFriendship() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 100);
		BaseStage stage = (BaseStage) MainMidlet.canvas.getCurrentStage();
		// Indexes 0, 1 and 3 of snsPlayerList hold the friend 张三, the relative 李四 and the enemy
		// 王五.
		assertEquals(2, stage.getStageType());
		assertEquals("张三", ((Player) GameLogic.snsPlayerList[0].elementAt(0)).getName());
		assertEquals("李四", ((Player) GameLogic.snsPlayerList[1].elementAt(0)).getName());
		assertEquals("王五", ((Player) GameLogic.snsPlayerList[3].elementAt(0)).getName());
		d.key("DPAD_CENTER");
		d.shot("friends_menu");
		d.tap(160, 324);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The request carries 4 and 张三's id 20001. Afterwards the list keeps two rows with 密探
		// first, and the same stage stays current with alert type 11.
		assertEquals("4`B1!20001", Device.request(89)[1]);
		assertEquals("密探[搜索好友]", ((Player) GameLogic.snsPlayerList[0].elementAt(0)).getName());
		assertEquals(2, GameLogic.snsPlayerList[0].size());
		assertEquals(stage, MainMidlet.canvas.getCurrentStage());
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		d.shot("friends_after");
		d.tap(160, 230);
		// Three rights move to the list where 王五 is first, and centre opens his menu.
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		d.shot("enemy_menu");
		// PK记录 (6161) lists who PKed me
		d.tap(160, 308);
		assertTrue(Shown.rows().contains("王五"));
		d.key("SOFT_RIGHT");
		d.key("DPAD_CENTER");
		d.tap(160, 340);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("20003", Device.request(1506)[1]);
		assertEquals(0, GameLogic.snsPlayerList[3].size());
		// 私聊 to 李四 (offline) makes him a recent contact; the walk into the exit to 城外 asks his state (79)
		d.tap(160, 230);
		d.key("DPAD_LEFT");
		d.key("DPAD_LEFT");
		d.key("DPAD_CENTER");
		d.tap(160, 180);
		d.key("DPAD_CENTER");
		d.text("你好");
		d.key("SOFT_LEFT");
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		// Map points scale by the zoom: the exit at (100, 300) is tapped at (200, 600) at zoom 2.
		int z = MyLayer.getZoom();
		Fight.tapWorld(d, 100 * z, 300 * z);
		assertTrue(d.until("WaitStage", 8000));
		assertTrue(d.until("WorldStage", 20000));
		Player li = (Player) GameLogic.snsPlayerList[1].elementAt(0);
		assertEquals(1, li.getOnline());
		assertFalse(li.toString().contains("[离线]"));
		// online now, 寻找 him (782): the route leads to 城外's exit 21, then on 新手村 to him (300,120)
		d.tap(160, 230);
		d.key("SOFT_LEFT");
		d.tap(28, 100);
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		d.tap(160, 290);
		assertTrue(d.until("WaitStage", 15000));
		assertTrue(d.until("WorldStage", 20000));
		d.tap(160, 230);
		// Polls up to 40 times every 200 ms, about 8 s, until the sprite's x is within 8 of 300
		// times the zoom.
		for (int i = 0; i < 40 && Math.abs(WorldStage.getMySprite().getX() - 300 * z) > 8; i++) {
			d.waitMs(200);
		}
		// The player must be on map 1 with both coordinates within 8 of (300, 120) scaled by the
		// zoom.
		assertTrue(WorldStage.map.getId() == 1 && Math.abs(WorldStage.getMySprite().getX() - 300 * z) <= 8
				&& Math.abs(WorldStage.getMySprite().getY() - 120 * z) <= 8);
	}
}
