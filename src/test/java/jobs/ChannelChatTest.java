/*
 * Opens the channel list with key 0, speaks 大家好 in 公共 (request 72) and checks that the server's
 * echo (70) lands in GameLogic.worldChat[0]. It then returns to the world, where the center key
 * toggles the simple chat overlay.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.GroupChatListStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelChatTest {
	/** Key 0 opens the channels; 发言 speaks in 公共 (72), the server's line (70) shows; FIRE toggles the overlay. */
	@Test
	public void speakInAChannelAndToggleTheOverlay() throws Exception {
		Device d = Device.toWorld();
		d.key("0");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof GroupChatListStage);
		d.key("SOFT_LEFT");
		// The first tap focuses the input, and the second, bottom-left tap sends the text.
		d.tap(160, 229);
		d.text("大家好");
		d.tap(40, 452);
		d.waitMs(1500);
		// Only the tail of the body is compared: 1, the text and the fields after it.
		assertTrue(Device.request(72)[1].endsWith("`B1!1`B1!大家好`B1!0`B1!"));
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof GroupChatListStage);
		assertEquals(1, GameLogic.worldChat[0].size());
		d.shot("channel_chat");
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
		// The overlay state is read before the key, so the test holds whichever state it starts
		// in; the center key has to flip it.
		boolean shown = GameLogic.simpleChatAlert.isVisible();
		d.key("DPAD_CENTER");
		assertEquals(!shown, GameLogic.simpleChatAlert.isVisible());
		d.shot("chat_overlay");
	}
}
