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
public class SectChatTest {
	/** 操作 → 军团聊天 opens the channel chat; 发言, a text, sent: 72 on that channel. */
	@Test
	public void sectChat() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// Entry 1 of 操作 is 军团聊天.
		Sects.menu(d, 1);
		assertTrue(d.until("GroupChatListStage", 2000));
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("今晚集合");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The current channel is 1, and its chat group names 军团.
		assertEquals(1, GameLogic.simpleChatAlert.getCurrentChannel());
		assertEquals("军团", GameLogic.channelName[GameLogic.simpleChatAlert.getChatGroup()[1]]);
		// channel 1 (the tab 军团) goes out as 2
		assertEquals("0`B1!2`B1!今晚集合`B1!0`B1!", Device.request(72)[1]);
	}
}
