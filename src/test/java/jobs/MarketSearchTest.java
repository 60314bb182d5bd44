package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Searches the market by keyword. Submitting an empty field is refused first. The search then goes
 * out as 891 and opens a result list. From a hit, the deal log is asked with 872 and shown in
 * UIListStage.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketSearchTest {
	/** 市场 → 关键词搜索: an empty search is refused; the words go out (891); a hit's deal log (872). */
	@Test
	public void searchAndReadTheDealLog() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 28, 163, 90, 227);
		assertTrue(d.until("TabListStage", 5000));
		d.waitMs(1000);
		d.tap(200, 452);
		d.waitMs(400);
		d.tap(160, 195);
		assertTrue(d.until("OpStage", 3000));
		// Submitting before anything is typed raises the empty-content alert.
		d.tap(40, 452);
		assertEquals("内容不能为空", Shown.alert());
		// The tap in the middle of the screen closes the alert, and the next tap opens the keyword
		// field.
		d.tap(160, 300);
		d.tap(160, 229);
		d.text("金疮药");
		d.tap(40, 452);
		assertTrue(d.until("ListStage", 5000));
		d.waitMs(1000);
		// The keyword is followed by the page size and offset.
		assertEquals("金疮药`B1!10`B1!0", Device.request(891)[1]);
		d.tap(200, 452);
		d.waitMs(400);
		// This row of the 操作 menu opens the deal log of the selected hit.
		d.tap(160, 259);
		assertTrue(d.until("UIListStage", 5000));
		d.waitMs(1000);
		d.shot("market_log");
		assertEquals("2001`B1!10`B1!0", Device.request(872)[1]);
		assertTrue(Shown.rows().contains("阿秀 买走 金疮药 x2"));
	}
}
