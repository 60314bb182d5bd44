/*
 * Taps 红娘 and opens 结拜, which lists the invitations through 6127 (body 10, 0). Picking the first
 * invitation's 与Ta结拜 sends its brotherhood number m1 as 6128 and opens a ListStage of that
 * brotherhood's seats.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.ListStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrotherhoodTest {
	/** 红娘's 结拜 lists the invitations (6127); 与Ta结拜 opens that brotherhood's seats (6128). */
	@Test
	public void brotherhoodInvitationsAndSeats() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		// Two downs select 结拜.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("10`B1!0", Device.request(6127)[1]);
		// The center key opens the first invitation's menu, and the tap picks 与Ta结拜.
		d.key("DPAD_CENTER");
		d.tap(160, 260);
		d.waitMs(1500);
		assertEquals("m1", Device.request(6128)[1]);
		ListStage seats = (ListStage) MainMidlet.canvas.getCurrentStage();
		// An item at index 4 shows the seat list was built out to at least five entries.
		assertTrue(seats.getItem(4) != null);
		d.shot("brotherhood_seats");
	}
}
