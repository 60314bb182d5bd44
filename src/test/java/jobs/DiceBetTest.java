/*
 * Places a silver bet of 500 on 买小 in the dice game and checks request 881 and the success alert.
 * It then checks the previous period's winners, asked for by 882 and shown in the rows and the top
 * paragraph.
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
public class DiceBetTest {
	/** 骰子猜大小 → 下注 → 压银两 on 买小: the amount typed goes out as 881 (code 2); 上期结果 asks the last period's winners (882). */
	@Test
	public void betAndResult() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 260);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("DuDaxiaoStage", 3000));
		Sent.await(d, 880, "0", 5000);
		// Centre on the first row, 买小, opens 下注; after a short pause centre picks its first entry,
		// 压银两, which opens the amount input.
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		d.text("500");
		d.key("SOFT_LEFT");
		assertEquals("2`B1!500", Sent.await(d, 881, "2`B1!500", 5000));
		assertTrue(d.until("DuDaxiaoStage", 3000));
		assertEquals("下注成功，押下500", Shown.alert());
		// BACK closes the success alert, then the tap at (240, 38) opens 上期结果.
		d.key("BACK");
		d.tap(240, 38);
		assertEquals("11", Sent.await(d, 882, "11", 5000));
		d.shot("dice_result");
		String rows = Shown.rows();
		assertTrue(rows, rows.contains("[c=ffff00]小明[/c][l]1,20,[/l][赢500两]"));
		assertTrue(rows, rows.contains("张三[l]2,12,[/l][赢30金]"));
		String top = ((jallano.item.Paragraph) Shown.of(Shown.stage(), "topParagraph")).getContent();
		assertTrue(top, top.contains("[n=7]2[/n] [n=7]3[/n] [n=7]4[/n]"));
		assertTrue(top, top.contains("大(1赔2)、双(1赔2)"));
	}
}
