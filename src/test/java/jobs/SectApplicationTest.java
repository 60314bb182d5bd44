package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectApplicationTest {
	/**
	 * With no sect (after 退位让贤 and 叛军出走), 军团 offers the ranking (alert 19); 白虎军 → 加入: 200, the role is its
	 * applicant; 军团 then shows that sect, whose 撤销申请 sends 201 and leaves the role without a sect.
	 */
	@Test
	public void applyThenCancel() throws Exception {
		Device d = Device.toWorld();
		// Leaving first makes 军团 offer the ranking instead of the role's own sect.
		Sects.leave(d);
		Sects.open(d);
		assertEquals("你还没有加入军团,是否查看军团榜？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		assertTrue(d.until("TabListStage", 2000));
		// The second row of the ranking is 白虎军.
		d.key("DPAD_DOWN");
		Sects.menu(d, "加入");
		assertEquals("302", Device.request(200)[1]);
		assertEquals("已向白虎军提交参军申请", CharacterScreens.alertText());
		assertEquals("白虎军", GameLogic.mySect.getName());
		// After 200 the sect is set, but the role is only an applicant, not in it.
		assertTrue(!GameLogic.mySect.getIsIn());
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 2000));
		Sects.open(d);
		assertTrue(d.until("MySectStage", 2000));
		Sects.menu(d, "撤销申请");
		assertEquals("302", Device.request(201)[1]);
		// 201's answer clears the sect entirely.
		assertNull(GameLogic.mySect);
		// A 100 ms wait is enough because the world should already be showing.
		assertTrue(d.until("WorldStage", 100));
		assertEquals("已撤销参军申请", CharacterScreens.alertText());
	}
}
