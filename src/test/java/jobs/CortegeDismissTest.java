/*
 * Dismisses 张飞 from the companion screen. 解雇 shows a confirm alert, and 确定 sends 390 with his id
 * 3002. The 385 answer removes 3002 from GameLogic.myCortegeSpriteTable, and the stage's two slots
 * then read 关羽 and 马超.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.MyCortegeStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeDismissTest {
	/** 张飞 (resting) → 解雇 asks; 确定 sends 390; the answer's 385 takes him out of the table and the slots. */
	@Test
	public void dismissedCompanionLeaves() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		// DPAD_RIGHT moves the selection to 张飞 before menu entry 9, 解雇.
		d.key("DPAD_RIGHT");
		Cortege.menu(d, 9);
		assertEquals("确定要解雇张飞[l]2,12,[/l]", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("已解雇副将", Bag.waitAlert(d, "已解雇", 5000));
		assertEquals("3002", Device.request(390)[1]);
		assertNull(GameLogic.myCortegeSpriteTable.get("3002"));
		MyCortegeStage s = (MyCortegeStage) CharacterScreens.stage();
		// 张飞 no longer sits in either slot once he is out of the table.
		assertEquals("关羽", s.getSelectCortege(0).getName());
		assertEquals("马超", s.getSelectCortege(1).getName());
	}
}
