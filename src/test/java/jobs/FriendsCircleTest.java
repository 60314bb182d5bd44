package jobs;

import static org.junit.Assert.assertEquals;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.Player;
import jallano.stage.BaseStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsCircleTest {
	/** 好友 opens the circle with the lists pushed at login; a friend's menu ends the friendship (89), an enemy's deletes him (1506). */
	@Test
	public void friendsCircleListsAndEndsAFriendship() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 80);
		BaseStage stage = (BaseStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(2, stage.getStageType());
		assertEquals("张三", ((Player) GameLogic.snsPlayerList[0].elementAt(0)).getName());
		assertEquals("李四", ((Player) GameLogic.snsPlayerList[1].elementAt(0)).getName());
		assertEquals("王五", ((Player) GameLogic.snsPlayerList[3].elementAt(0)).getName());
		d.key("DPAD_CENTER");
		d.shot("friends_menu");
		d.tap(160, 324);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("4`B1!20001", Device.request(89)[1]);
		assertEquals("密探[搜索好友]", ((Player) GameLogic.snsPlayerList[0].elementAt(0)).getName());
		assertEquals(2, GameLogic.snsPlayerList[0].size());
		assertEquals(stage, MainMidlet.canvas.getCurrentStage());
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		d.shot("friends_after");
		d.tap(160, 230);
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		d.shot("enemy_menu");
		d.tap(160, 340);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("20003", Device.request(1506)[1]);
		assertEquals(0, GameLogic.snsPlayerList[3].size());
	}
}
