/*
 * Opens the sect, picks the applicants entry of its menu and, on the resulting list of two,
 * approves the first. The same stage object is kept, so its row count can be checked before and
 * after request 203.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectApplicantsTest {
	/** 操作 → 参军申请[2人]: the applicants (ListStage 202); 赵六 → 批准: 203, his row leaves the list. */
	@Test
	public void approveAnApplicant() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		Sects.menu(d, 0);
		assertTrue(d.until("ListStage", 2000));
		d.waitMs(1000);
		// Only the first field is checked; 301 also leads the other sect requests.
		assertEquals("301", Device.request(202)[1].split("`B1!")[0]);
		BaseStage list = (BaseStage) CharacterScreens.stage();
		assertEquals(2, CharacterScreens.rows(list).size());
		// Menu index 1 on the selected applicant is 批准.
		Sects.menu(d, 1);
		d.waitMs(1500);
		d.shot("17_applicants");
		// The approved applicant's id 20004 is sent with 1.
		assertEquals("20004`B1!1", Device.request(203)[1]);
		assertEquals("申请已处理", CharacterScreens.alertText());
		assertEquals(1, CharacterScreens.rows(list).size());
		// The row text doubles as the failure message, so a wrong remaining applicant is visible
		// in the report.
		assertTrue(CharacterScreens.rows(list).get(0), CharacterScreens.rows(list).get(0).contains("钱七"));
	}
}
