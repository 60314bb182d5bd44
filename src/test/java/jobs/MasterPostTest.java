/*
 * Edits the role's own master post and then clears its own apprentice post, both from the
 * matchmaker menu. The two post screens are BaseStage instances told apart by stage type 14 and
 * 15. Each edit or clear is checked by its request and by the shown rows.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterPostTest {
	/** 红娘's 我的拜师贴 shows my post (754), 编辑 sends the new text (752); 我的收徒贴 (755), 清除 deletes it (761). */
	@Test
	public void editAndClearMyPosts() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		// Five downs reach my master post entry; 754 is sent on entry.
		for (int i = 0; i < 5; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertEquals("10`B1!0", Device.request(754)[1]);
		BaseStage post = (BaseStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(14, post.getStageType());
		assertTrue(Shown.rows().contains("求一位师傅带我闯荡江湖"));
		// DPAD_CENTER opens editing; the typed text becomes the 752 body and replaces the row.
		d.key("DPAD_CENTER");
		d.text("求师傅指点武艺");
		assertEquals("求师傅指点武艺", Device.request(752)[1]);
		assertTrue(Shown.rows().contains("求师傅指点武艺"));
		d.shot("master_post_edited");
		// The tap at (300, 452) leaves the post screen for the FunctionStage, where one more down
		// reaches my apprentice post.
		d.tap(300, 452);
		assertTrue(d.until("FunctionStage", 3000));
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("10`B1!0", Device.request(755)[1]);
		assertEquals(15, ((BaseStage) MainMidlet.canvas.getCurrentStage()).getStageType());
		// SOFT_LEFT clears the post: the 761 body is 0 and the row shows <无>.
		d.key("SOFT_LEFT");
		assertEquals("0", Device.request(761)[1]);
		assertTrue(Shown.rows().contains("<无>"));
		d.shot("apprentice_post_cleared");
	}
}
