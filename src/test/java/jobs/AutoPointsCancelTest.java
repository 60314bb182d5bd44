/*
 * Checks that cancelling the automatic attribute points needs the left soft key. The centre key on
 * the alert sends nothing, while the left key sends 8008. Its answer sets the sprite's reset-point
 * flag and turns the tab into manual 加点 with 5 points.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoPointsCancelTest {
	/** 属性, tab 属性, 手动分配: the centre key does not confirm; the left key does, request 8008; the answer 1 switches to manual points and the tab offers 加点. */
	@Test
	public void manualPointsAfterTheConfirmedCancel() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		BaseStage s = (BaseStage) CharacterScreens.stage();
		// Two steps right reach the 手动分配 tab; the flag is still false there because nothing has
		// been sent yet.
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		assertFalse(WorldStage.getMySprite().isResetPoint());
		d.key("SOFT_LEFT");
		assertTrue(CharacterScreens.alertText().startsWith("是否取消20级以前属性点自动分配功能？"));
		d.key("DPAD_CENTER");
		d.waitMs(500);
		// No 8008 has gone out half a second after the centre key, which shows that key did not
		// confirm.
		assertNull(Device.request(8008));
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("0", Device.request(8008)[1]);
		assertTrue(WorldStage.getMySprite().isResetPoint());
		assertEquals("当前属性点|5", CharacterScreens.rows(s).get(0));
		assertNull(s.getLeftKeyName());
		assertEquals("加点", s.getMiddleKeyName());
		assertNull(CharacterScreens.alertText());
	}
}
