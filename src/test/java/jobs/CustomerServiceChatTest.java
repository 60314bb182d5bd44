/*
 * Chats with customer service through 系统→客服. The message goes out as 72, and the reply is stored
 * under 1001, making two lines. Leaving the chat brings up the rating notice, whose centre choice
 * sends 910.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.NoticeOPStage;
import jallano.stage.PersonalChatStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceChatTest {
	/** 系统→客服: a private chat (72) that customer service answers (73); then its rating notice (910). */
	@Test
	public void chatWithCustomerServiceAndRateIt() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 324);
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof PersonalChatStage);
		d.key("DPAD_CENTER");
		d.text("你好");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// Only the end of request 72 is compared; its leading field is not checked.
		assertTrue(Device.request(72)[1].endsWith("`B1!1001`B1!你好`B1!0`B1!"));
		Vector lines = (Vector) GameLogic.personalChatTable.get("1001");
		assertEquals(2, lines.size());
		d.shot("kf_chat");
		// After two right soft keys the rating notice must be the current stage.
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("kf_rating");
		d.key("DPAD_CENTER");
		d.waitMs(1000);
		assertEquals("kf1`B1!1", Device.request(910)[1]);
	}
}
