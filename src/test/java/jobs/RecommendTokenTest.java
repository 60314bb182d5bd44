package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTokenTest {
	/** The 举荐令 of the starting bag (item 310, 5.txt); 使用 in the bag offers 举荐任务介绍, which asks 10013; the answer shows. */
	@Test
	public void tokenIntroduction() throws Exception {
		Device d = Device.toWorld();
		// The slot tapped below is expected to hold item 310 from the starting bag.
		assertTrue(GameLogic.myObjectSG.containsKey("310"));
		Bag.open(d);
		// The same slot is tapped twice before DPAD_CENTER picks 使用.
		d.tap(137, 69);
		d.tap(137, 69);
		d.key("DPAD_CENTER");
		d.shot("bag_token_menu");
		d.key("DPAD_CENTER");
		// 10013 is asked only after the second DPAD_CENTER chooses 举荐任务介绍.
		assertEquals("0", Sent.await(d, 10013, "0", 5000));
		assertEquals("举荐任务：把推荐短信发给好友，好友进入游戏后，你可在举荐人才列表领取奖励。", Shown.alert());
	}
}
