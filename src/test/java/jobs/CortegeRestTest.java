/*
 * Rests the companion now in battle, then sends out another, checking request 382 for each along
 * with the world sprite's companion slot. The second half relies on the first: slot 0 must be
 * empty before 张飞 can take it. Cortege.menu picks an entry of the companion menu by index.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.MyCortegeStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeRestTest {
	/** 副将: 关羽 (in battle) → 休息 sends 382 with flag 2; then 张飞 → 出战 sends flag 1; 384 rebuilds who fights. */
	@Test
	public void restThenSendOut() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		assertTrue(d.until("MyCortegeStage", 1000));
		d.shot("13_cortege");
		Cortege.menu(d, 0);
		d.shot("13_rest");
		assertEquals("副将已休息", Bag.waitAlert(d, "副将已休息", 5000));
		assertEquals("3001`B1!2", Device.request(382)[1]);
		// Once 关羽 rests, slot 0 of the sprite's companions is empty.
		assertNull(WorldStage.getMySprite().getCortegeSprite()[0]);
		// This tap after an alert is used throughout these tests before keys go back to the list;
		// the right key then selects the next companion.
		d.tap(160, 230);
		d.key("DPAD_RIGHT");
		MyCortegeStage s = (MyCortegeStage) CharacterScreens.stage();
		assertEquals("张飞", s.getSelectCortege().getName());
		Cortege.menu(d, 0);
		assertEquals("副将已出战", Bag.waitAlert(d, "副将已出战", 5000));
		assertEquals("3002`B1!1", Device.request(382)[1]);
		// assertSame requires the slot to hold the very sprite stored in myCortegeSpriteTable
		// under 3002.
		assertSame(GameLogic.myCortegeSpriteTable.get("3002"), WorldStage.getMySprite().getCortegeSprite()[0]);
		assertEquals("张飞", s.getSelectCortege(0).getName());
		// warNum counts the companions in battle: 1 after one rested and one went out.
		assertEquals(1, CharacterScreens.field(s, "warNum"));
		d.shot("13_sent_out");
	}
}
