package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.FightStage;
import jallano.stage.NoticeOPStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuelAnswerTest {
	/** The server brings 张三's duel request (notice 9 of record 73, stake 100); the right key shows it; 同意 answers 2011 and the duel starts (2012). */
	@Test
	public void agreeToADuel() throws Exception {
		Device d = Device.toWorld();
		// chatId, type 9, playerId, name, stake, time, roletype, level, sex, title, head
		server.StandInServer.pushed.add("73`A6|7`B2@9`B2@20001`B2@张三`B2@100`B2@20:05`B2@1`B2@12`B2@1`B2@新兵`B2@01_1`B2@`B1!`A5@");
		// Notices are keyed by type and player id: "9_20001".
		for (long end = System.currentTimeMillis() + 20000; !WorldStage.newNoticeV.containsKey("9_20001")
				&& System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		// Lets one frame paint the notice's alert before the shot.
		d.waitMs(100);
		d.shot("18_duel_asked");
		// The alert field is read by name; its content holds the stake 100 from the record.
		assertTrue(Shown.of(Shown.of(MainMidlet.canvas.getCurrentStage(), "alertShowP"), "content").toString().contains("赌注：100两"));
		// 同意, the second row
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("0`B1!", Device.request(2011)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(PlayerVsPlayerStage.DUEL, ((FightStage) MainMidlet.canvas.getCurrentStage()).getFightType());
		// Status 1 is the player's menu, so the duel has begun.
		assertEquals(1, Fight.until(d, 20000, 1));
	}
}
