/*
 * Expels a member from the members tab after a confirm alert and checks 207 and the answer's
 * message.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectExpelTest {
	/** 成员: 李四 → 开除, confirmed: 207 with his id; the server's message shows. */
	@Test
	public void expelAMember() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// Right opens the members tab; two downs reach the third row, 李四.
		d.key("DPAD_RIGHT");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		Sects.menu(d, "开除");
		assertEquals("确认要开除？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		// 20002 is 李四's id; it is the only field.
		assertEquals("20002", Device.request(207)[1]);
		assertEquals("已将其开除出军团", CharacterScreens.alertText());
	}
}
