/*
 * Taps 红娘, picks 查看结拜, types brotherhood number m7 and sends it as request 6120. It then checks
 * that a ListStage shows the answer's seats, read as Player objects from the stage's listVector
 * field.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.sprite.Player;
import jallano.stage.ListStage;
import java.util.Vector;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrotherhoodLookupTest {
	/** 红娘's 查看结拜 asks for a brotherhood's number and shows its seats (6120). */
	@Test
	public void lookUpABrotherhoodsSeats() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		// Nine downs select 查看结拜.
		for (int i = 0; i < 9; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		d.shot("brotherhood_lookup");
		// The tap focuses the input field, so m7 goes into it and the left soft key sends it as
		// the 6120 body.
		d.tap(160, 229);
		d.text("m7");
		d.key("SOFT_LEFT");
		assertEquals("m7", Device.request(6120)[1]);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		// The second seat in listVector is a Player named 李四, which shows the answer's order was
		// kept.
		assertEquals("李四", ((Player) ((Vector<?>) Shown.of(Shown.stage(), "listVector")).elementAt(1)).getName());
		d.shot("brotherhood_lookup_seats");
	}
}
