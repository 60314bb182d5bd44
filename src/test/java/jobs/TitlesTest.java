/*
 * Checks the title list under 状态. Rows are read through CharacterScreens and compared together
 * with their colour markup. The middle key's label follows the focused row. Each 61 request and
 * its answer update both the list and the role sprite.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitlesTest {
	/** 状态 → 称号 lists the role's titles; 显示 on 勇士 sends 61 with its id, 取消显示 sends 61 0; the 303 answers redraw the list. */
	@Test
	public void showThenHideATitle() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		// Six steps down the status menu reach 称号.
		for (int i = 0; i < 6; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 3000));
		BaseStage s = (BaseStage) CharacterScreens.stage();
		// Each row has its number in ccb204, then the name: the shown title in ffffff with (当前显示),
		// any other title in bbbbbb.
		assertEquals(" [c=ccb204]1.[/c][c=ffffff]新手(当前显示)[/c]", CharacterScreens.rows(s).get(0));
		assertEquals(" [c=ccb204]2.[/c][c=bbbbbb]勇士[/c]", CharacterScreens.rows(s).get(1));
		d.key("DPAD_DOWN");
		// The middle key reads 显示 on a title that is not shown and 取消显示 on the shown one.
		assertEquals("显示", s.getMiddleKeyName());
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		// 61 carries the title id: 2 for 勇士 here, and 0 to hide it.
		assertEquals("2", Device.request(61)[1]);
		assertEquals("称号设置已更新", CharacterScreens.alertText());
		assertEquals(" [c=ccb204]2.[/c][c=ffffff]勇士(当前显示)[/c]", CharacterScreens.rows(s).get(1));
		assertEquals("勇士", WorldStage.getMySprite().getTitleName());
		d.shot("11_titles");
		d.key("SOFT_RIGHT");
		d.key("DPAD_DOWN");
		assertEquals("取消显示", s.getMiddleKeyName());
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		// Hiding sends 0. The row goes back to grey, the sprite's title id becomes 0 and its show
		// flag is cleared.
		assertEquals("0", Device.request(61)[1]);
		assertEquals(" [c=ccb204]2.[/c][c=bbbbbb]勇士[/c]", CharacterScreens.rows(s).get(1));
		assertEquals(0, WorldStage.getMySprite().getTitleId());
		assertFalse(WorldStage.getMySprite().isShowTitle());
	}
}
