/*
 * Typing into the mass-message entry sends 199 with the sect id and the text, then shows a
 * confirmation.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectMessageAllTest {
	/** 操作 → 军内群发: the typed text goes to all members (199). */
	@Test
	public void messageToAllMembers() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// Index 2 opens the text entry directly; no confirm key follows the typed text.
		Sects.menu(d, 2);
		d.text("明晚攻城");
		d.waitMs(1000);
		assertEquals("301`B1!明晚攻城", Device.request(199)[1]);
		assertEquals("已经发送", CharacterScreens.alertText());
	}
}
