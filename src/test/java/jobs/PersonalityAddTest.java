package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalityAddTest {
	/**
	 * 状态 → 性格 asks 83 with the role's id and lists the ratings; 操作 → 新建: an empty text is refused on the
	 * spot, a typed one goes out as 82 and comes back in the list.
	 */
	@Test
	public void listThenAddARating() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		for (int i = 0; i < 7; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 3000));
		d.waitMs(1500);
		BaseStage s = (BaseStage) CharacterScreens.stage();
		assertEquals("10001", Device.request(83)[1]);
		assertEquals(" [c=ccb204]1.[/c]重情重义[c=ffff00][3票][/c]", CharacterScreens.rows(s).get(0));
		assertEquals("操作", s.getMiddleKeyName());
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("");
		assertEquals("您未输入任何内容", CharacterScreens.alertText());
		assertEquals(null, Device.request(82));
		d.key("SOFT_RIGHT");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("很讲义气");
		d.waitMs(1500);
		assertEquals("10001`B1!很讲义气", Device.request(82)[1]);
		assertEquals(" [c=ccb204]3.[/c]很讲义气[c=ffff00][0票][/c]", CharacterScreens.rows(s).get(2));
		assertEquals("评价已发表，扣除10金砖", CharacterScreens.alertText());
		d.shot("11_personality_added");
		// an answer with no ratings: 新建 is offered on the left key and opens the input
		server.StandInServer.pushed.add("83`A6|`A5@");
		Sent.pushedOut(d);
		d.waitMs(500);
		assertEquals("无对应列表信息", CharacterScreens.alertText());
		assertEquals("新建", s.getLeftKeyName());
		d.key("SOFT_RIGHT");
		d.key("SOFT_LEFT");
		d.text("心地善良");
		d.waitMs(1500);
		assertEquals("10001`B1!心地善良", Device.request(82)[1]);
	}
}
