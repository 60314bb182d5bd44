/*
 * Changes 马超's class through the companion officer's 副将转职 and checks request 41001, then his
 * roletype and zhuan on the sprite.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.CortegeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeZhuanTest {
	/** 副将官 → 副将转职 lists 马超 (异人, level 120, of 5.txt); 武士 sends 41001; the answer's 381 makes him 11, zhuan 1. */
	@Test
	public void companionChangesClass() throws Exception {
		Device d = Device.toWorld();
		// The sprite is fetched before the change and checked after it, so the answer must update
		// this same object.
		CortegeSprite ma = (CortegeSprite) GameLogic.myCortegeSpriteTable.get("3004");
		Cortege.officer(d, 4);
		assertTrue(d.until("FunctionStage", 3000));
		// Two steps down reach 马超 in the list; in the OpStage, two centre presses lead to the
		// class choice, which the left key confirms.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.shot("13_zhuan_list");
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.shot("13_zhuan");
		d.key("SOFT_LEFT");
		assertEquals("副将转职成功", Bag.waitAlert(d, "转职成功", 5000));
		assertEquals("1`B1!3004`B1!", Device.request(41001)[1]);
		assertEquals(11, ma.getRoletype());
		assertEquals(1, ma.getZhuan());
	}
}
