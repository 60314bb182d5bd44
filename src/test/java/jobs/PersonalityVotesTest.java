/*
 * Opens the ratings list from the 状态 menu, then agrees with the second rating, views its voters,
 * goes back and deletes it. Each step waits 1500 ms so the answer has arrived before the request
 * and the alert are checked. Key counts after the first menu choice depend on the menu keeping its
 * last entry, so the number of down presses changes with that behaviour.
 */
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
public class PersonalityVotesTest {
	/** On the second rating: 赞同 (85, a message), 票数详情 (ListStage 86, the voters), back, 删除 (84, a message). */
	@Test
	public void agreeSeeVotesDelete() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		// Seven downs from the first entry of the menu reach 性格.
		for (int i = 0; i < 7; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 3000));
		d.waitMs(1500);
		BaseStage ratings = (BaseStage) CharacterScreens.stage();
		// One down puts the cursor on the second rating; the menu opened next acts on that row.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		// The request ends with 2, the number of the rating the cursor is on.
		assertEquals("10001`B1!2", Device.request(85)[1]);
		assertEquals("投票成功", CharacterScreens.alertText());
		d.key("SOFT_RIGHT");
		// the menu keeps its last entry (赞同): one down is 票数详情, then one more is 删除
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		// The voters of rating 2 are asked with 10 and 0 after the rating number.
		assertEquals("2`B1!10`B1!0", Device.request(86)[1]);
		BaseStage votes = (BaseStage) CharacterScreens.stage();
		// The private orderId of the new stage is read to show that the voters list is bound to 86
		// and not to 83.
		assertEquals(86, CharacterScreens.field(votes, "orderId"));
		assertEquals(2, CharacterScreens.rows(votes).size());
		assertTrue(CharacterScreens.rows(votes).get(0).contains("张三"));
		d.shot("11_personality_votes");
		d.key("SOFT_RIGHT");
		// Going back returns the same ratings stage object, so its cursor is still on rating 2
		// when 删除 is chosen.
		assertTrue(CharacterScreens.stage() == ratings);
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("2", Device.request(84)[1]);
		assertEquals("评价已删除，扣除10金砖", CharacterScreens.alertText());
	}
}
