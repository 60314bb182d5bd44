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
public class CortegeGalleryTest {
	/** 副将官 → 将才赏析 asks 685 for sort 3; the first tab ranks the answer by the top of the 成长 range. */
	@Test
	public void galleryRankedPerTab() throws Exception {
		Device d = Device.toWorld();
		Cortege.officer(d, 1);
		assertTrue(d.until("CortegeListStage", 3000));
		// Gives the 685 answer time to arrive and be drawn.
		d.waitMs(1500);
		d.shot("13_gallery");
		assertEquals("3", Device.request(685)[1]);
		String[] rows = Shown.rows().split("\n");
		// 赵云 ranks above 关羽 because his range tops out at 1.6 against 1.5.
		assertTrue(rows[0], rows[0].endsWith("[c=ffff00]赵云[/c]( 1.3 ~ 1.6 )"));
		assertTrue(rows[1].endsWith("[c=ffff00]关羽[/c]( 1.2 ~ 1.5 )"));
	}
}
