package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightActionsTest {
	/**
	 * The task answer (51) leaves the role at level 20 with the skill 计策 and 3 小还丹 (after the bag's 金创药),
	 * so the full fight menu shows: a round with the skill (key 2), one with the first medicine (key 3), then 逃跑 (key 5) until the game's roll lets go;
	 * the companion in battle rests meanwhile.
	 */
	@Test
	public void skillItemAndFleeInAFight() throws Exception {
		Device d = Device.toWorld();
		// 16 medicines more: the fight's medicine list has five rows, one more than it shows
		for (int id = 1101; id <= 1116; id++) {
			server.StandInServer.pushed.add("313`A6|" + id + "`B1!1`B1!药" + id + "`B1!1`B1!1`B1!5`B1!0`B1!10`B1!0`B1!0`B1!0`B1!1`B1!回复气血10`B1!m1`B1!`A5@");
		}
		Fight.fightTaskNpc(d);
		d.key("2");
		assertEquals(7, Fight.status());
		d.key("DPAD_CENTER");
		assertEquals(2, Fight.status());
		d.key("DPAD_CENTER");
		Fight.companionRests(d);
		d.key("3");
		assertEquals(6, Fight.status());
		// the second row's cell, scrolled up by a drag to where the first row was: the floating box points there
		Object item = CharacterScreens.field(MainMidlet.canvas.getCurrentStage(), "item");
		int firstRowTip = ((int[]) CharacterScreens.field(item, "trianglePosition"))[1];
		d.key("DPAD_DOWN");
		d.drag(200, 300, 200, 240);
		assertEquals(1, CharacterScreens.field(item, "startRow"));
		assertEquals(firstRowTip, ((int[]) CharacterScreens.field(item, "trianglePosition"))[1]);
		d.key("DPAD_UP");
		d.key("DPAD_CENTER");
		assertEquals(12, Fight.status());
		d.key("DPAD_CENTER");
		Fight.companionRests(d);
		for (int round = 0; round < 20 && Fight.status() == 1; round++) {
			d.key("5");
			Fight.companionRests(d);
		}
		assertEquals(102, Fight.status());
		// the fight's counts at the end: the skill 5 used once, the medicine 101 (金创药) once, and the outcome 2 (fled)
		assertEquals("1`B2@5`B1!", Device.request(2031)[1]);
		assertEquals("101`B2@1`B1!", Device.request(2001)[1]);
		assertTrue(Device.request(2030)[1].startsWith("2`B1!702`B3#1`B2@`B1!10001`B2@"));
	}
}
