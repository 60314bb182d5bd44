/*
 * Opens a friend's details from the first world-menu entry and walks through the detail tabs. The
 * stage's private playerSprite is fetched once through reflection. That same object is asserted
 * after each tab's request, which shows the answers are written into the sprite the stage already
 * holds. Each tab's request is sent when the tab is first entered.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.sprite.PlayerSprite;
import jallano.stage.PlayerDetailStage;
import main.MainMidlet;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerDetailTest {
	/** 查看资料 on a friend: the details (16), then the tabs 性格 (83) and 生平 (17). */
	@Test
	public void viewAFriendsDetailsInTheirTabs() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 100);
		d.key("DPAD_CENTER");
		d.tap(160, 228);
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof PlayerDetailStage);
		// 16 asks for the player's id with a second field of 0.
		assertEquals("20001`B1!0", Device.request(16)[1]);
		d.shot("detail_0");
		// playerSprite is private and has no getter, hence the reflection.
		Field f = PlayerDetailStage.class.getDeclaredField("playerSprite");
		f.setAccessible(true);
		PlayerSprite p = (PlayerSprite) f.get(MainMidlet.canvas.getCurrentStage());
		assertEquals("青龙团", p.getSectName());
		assertEquals("二线名将", p.getDescByKey("line"));
		assertEquals("李四", p.getSnsPlayer()[0].getName());
		// Three DPAD_RIGHT presses move from the first tab to 性格, which sends 83.
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.waitMs(1500);
		assertEquals("20001", Device.request(83)[1]);
		assertEquals(2, p.getJudgeV().size());
		d.shot("detail_3");
		// One more DPAD_RIGHT reaches 生平, which sends 17 and fills the introduction.
		d.key("DPAD_RIGHT");
		d.waitMs(1500);
		assertEquals("20001", Device.request(17)[1]);
		assertEquals("出身新手村，立志闯荡天下。", p.getIntr());
		d.shot("detail_4");
	}
}
