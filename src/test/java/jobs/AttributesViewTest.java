package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.item.RealHeadItem;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttributesViewTest {
	/** 状态 → 属性: the three tabs show the role record 300 as the game's initStage lays it out; the head portrait row has no explanation. */
	@Test
	public void theThreeTabsShowTheRole() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		BaseStage s = (BaseStage) CharacterScreens.stage();
		assertEquals(1, s.getStageType());
		assertTrue(CharacterScreens.rows(s).contains("[c=ffff00]小明[ID:10001][/c]"));
		assertTrue(CharacterScreens.rows(s).contains("升级需经验|100"));
		d.key("DPAD_RIGHT");
		assertEquals(1, s.getTabIndex());
		assertTrue(CharacterScreens.rows(s).contains("攻击|10"));
		assertTrue(CharacterScreens.rows(s).contains("抗毒术|0%"));
		d.key("DPAD_RIGHT");
		d.shot("11_attributes_points");
		assertEquals(2, s.getTabIndex());
		// Before the cancel, the points tab puts 手动分配 on the left key and has no middle key.
		assertEquals("当前属性点(可重置前1级配点)|5", CharacterScreens.rows(s).get(0));
		assertEquals("手动分配", s.getLeftKeyName());
		assertNull(s.getMiddleKeyName());
		// back to 基础: the rows wrap round to the head portrait, whose centre key explains nothing
		d.key("DPAD_RIGHT");
		// At most 20 presses down: enough to wrap round to the portrait. The bound means a missing
		// portrait fails on the next assert instead of looping.
		for (int i = 0; i < 20 && !(s.getCurrentItem() instanceof RealHeadItem); i++) {
			d.key("DPAD_DOWN");
		}
		assertTrue(s.getCurrentItem() instanceof RealHeadItem);
		// The centre key on the portrait must leave the tab at 0 and open no alert.
		d.key("DPAD_CENTER");
		assertEquals(0, s.getTabIndex());
		assertNull(CharacterScreens.alertText());
	}
}
