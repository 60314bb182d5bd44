/*
 * Abdicating and then leaving must run in this order. After abdicating, the role is an ordinary
 * member, which changes the menu offered next. When 204 is answered, mySect becomes null and the
 * world screen returns.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectLeaveTest {
	/** 退位让贤, confirmed: 205, 张三 leads and the role is a member; then 叛军出走, confirmed: 204, the role has no sect. */
	@Test
	public void abdicateThenLeave() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// Index 3 of the leader's menu is 退位让贤; SOFT_LEFT confirms it.
		Sects.menu(d, 3);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("301", Device.request(205)[1]);
		assertEquals("张三", GameLogic.mySect.getChairmanName());
		// The office type drops to 0 after the answer; the founding test sees 1 for a leader.
		assertEquals(0, GameLogic.mySect.getOfficeType());
		assertTrue(d.until("MySectStage", 100));
		// With the smaller member menu, 叛军出走 is now at index 1.
		Sects.menu(d, 1);
		assertEquals("确认要从青龙军叛逃出走么？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("301", Device.request(204)[1]);
		assertNull(GameLogic.mySect);
		// The 100 ms limit means the world screen must already be current once mySect is cleared.
		assertTrue(d.until("WorldStage", 100));
		assertEquals("你已离开军团", CharacterScreens.alertText());
	}
}
