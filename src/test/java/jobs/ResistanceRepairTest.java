package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResistanceRepairTest {
	/**
	 * 转职导师 → 补充抗性 → the role: ListStage 41006 lists the resistances; 修补 on 抗物理 offers the skills with
	 * proficiency to spend (寒冰诀), 兑换 asks an amount: 41002; its answer
	 * (41006, a message) reaches the list, which asks 41006 again when the form closes.
	 */
	@Test
	public void repairAResistanceWithProficiency() throws Exception {
		Device d = Device.toWorld();
		// The NPC stands at (400, 200) on the map. The map offset plus Map.getDx/getDy turns that
		// into screen coordinates.
		d.tap(WorldStage.map.getX() + Map.getDx() + 400, WorldStage.map.getY() + Map.getDy() + 200);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 2000));
		// Gives 41006's answer time to fill the list before its rows are read.
		d.waitMs(1500);
		BaseStage list = (BaseStage) CharacterScreens.stage();
		assertEquals("0", Device.request(41006)[1]);
		assertEquals(" [c=ccb204]1.[/c]抗物理80%(需修补20)", CharacterScreens.rows(list).get(0));
		assertEquals("修补", list.getLeftKeyName());
		d.key("SOFT_LEFT");
		BaseStage skills = (BaseStage) CharacterScreens.stage();
		// orderId is the request the skill list's form will send, 41002.
		assertEquals(41002, CharacterScreens.field(skills, "orderId"));
		assertEquals(" [c=ccb204]1.[/c]小明[c=eeff7e]<技>[/c][c=00ff00]寒冰诀[/c](30000)", CharacterScreens.rows(skills).get(0));
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("20");
		d.shot("11_repair_amount");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The last field is the typed amount, 20.
		assertEquals("0`B1!2`B1!1`B1!0`B1!20", Device.request(41002)[1]);
		// The text is 41002's answer, shown as a message.
		assertEquals("消耗熟练度20，抗性已修补", CharacterScreens.alertText());
		// back on the list, ListStage.reload asks 41006 again (the stand-in's answer is the same list)
		int last41002 = -1, last41006 = -1;
		for (int i = 0; i < StandInServer.received.size(); i++) {
			last41002 = StandInServer.received.get(i)[0].equals("41002") ? i : last41002;
			last41006 = StandInServer.received.get(i)[0].equals("41006") ? i : last41006;
		}
		assertTrue(last41006 > last41002);
		// The list is the same object as before, not a new stage.
		assertTrue(CharacterScreens.stage() == list);
	}
}
