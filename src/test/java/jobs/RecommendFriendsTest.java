/*
 * Goes through the 活动 NPC list to the sixth NPC. There it recommends a friend by phone and
 * signature with 8000, then opens the list of recommended players with 8002. It claims the first
 * entry's reward with 8003 and checks that the stage's own list entry now shows the claim.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendFriendsTest {
	/** 活动使者 → 举荐好友: phone and signature go out as 8000; 举荐人才列表 (8002) → 领取 claims 张三's reward (8003). */
	@Test
	public void recommend() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 412);
		d.waitMs(1000);
		// Index 5 is the sixth NPC of the list.
		Shown.npc(d, 5);
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		d.text("13800138000");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("小明");
		d.key("SOFT_LEFT");
		assertEquals("13800138000`B1!小明", Sent.await(d, 8000, "13800138000`B1!小明", 5000));
		assertTrue(d.until("FunctionStage", 3000));
		// After 8000 the screen returns to FunctionStage, and BACK then closes its alert.
		assertEquals("推荐短信已发到13800138000，署名小明", Shown.alert());
		d.key("BACK");
		// The second row of that stage opens the recommended list.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 3000));
		assertEquals("10`B1!0", Sent.await(d, 8002, "10`B1!0", 5000));
		d.shot("recommended");
		// DPAD_CENTER on the first row claims its reward.
		d.key("DPAD_CENTER");
		assertEquals("7`B1!20001`B1!1", Sent.await(d, 8003, "7`B1!20001`B1!1", 5000));
		assertEquals("已领取7号举荐奖励", Shown.alert());
		// The stage's private listVector holds the list's players. After the claim, the first
		// player's 8002_state is 1.
		Object zhang = ((java.util.Vector<?>) Shown.of(Shown.stage(), "listVector")).get(0);
		assertEquals("1", ((jallano.sprite.Player) zhang).getDescByKey("8002_state"));
	}
}
