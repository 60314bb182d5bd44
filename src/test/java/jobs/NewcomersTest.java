/*
 * Opens the matchmaker's newcomer list and asks the first newcomer to become an apprentice. The
 * list contents are read through the stage's private listVector, by reflection via Shown.of,
 * before the ask sends 756.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.sprite.Player;
import jallano.stage.ListStage;
import jallano.stage.WorldStage;
import java.util.Vector;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewcomersTest {
	/** 红娘's 新人列表 lists newcomers (762); 收他为徒 asks one (756). */
	@Test
	public void takeANewcomerAsApprentice() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		// Seven downs reach the newcomer list entry, which sends 762.
		for (int i = 0; i < 7; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertEquals("0", Device.request(762)[1]);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		// The first Player in the list must be online (1) and carry the expected name.
		Player p = (Player) ((Vector<?>) Shown.of(Shown.stage(), "listVector")).elementAt(0);
		assertEquals("周小白", p.getName());
		assertEquals(1, p.getOnline());
		// The first DPAD_CENTER opens that player's menu; the second sends the ask.
		d.key("DPAD_CENTER");
		d.shot("newcomers_menu");
		d.key("DPAD_CENTER");
		assertEquals("20014", Device.request(756)[1]);
	}
}
