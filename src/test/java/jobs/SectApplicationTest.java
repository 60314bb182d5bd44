package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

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
		Sects.open(d);
		Sects.menu(d, 3);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		Sects.menu(d, 1);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.tap(160, 230);
		Sects.open(d);
		assertEquals("你还没有加入军团,是否查看军团榜？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		assertTrue(d.until("TabListStage", 2000));
		d.waitMs(1000);
		d.key("DPAD_DOWN");
		Sects.menu(d, 0);
		d.waitMs(1500);
		assertEquals("302", Device.request(200)[1]);
		assertEquals("已向白虎军提交参军申请", CharacterScreens.alertText());
		assertEquals("白虎军", GameLogic.mySect.getName());
		assertTrue(!GameLogic.mySect.getIsIn());
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 2000));
		Sects.open(d);
		assertTrue(d.until("MySectStage", 2000));
		d.key("DPAD_CENTER");
		d.shot("17_applicant_menu");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("302", Device.request(201)[1]);
		assertNull(GameLogic.mySect);
		assertTrue(d.until("WorldStage", 100));
		assertEquals("已撤销参军申请", CharacterScreens.alertText());
	}
}
