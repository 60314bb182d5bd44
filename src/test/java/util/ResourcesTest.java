package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
	/** Sprite binaries become what MySprite draws; a missing image is a placeholder; a role image is fetched once and kept. */
	@Test
	public void spriteDataImagesAndDownloads() throws Exception {
		StandInServer.start(0);
		Device d = new Device();
		d.waitMs(6500);

		// one part (image 0, 16x16 at 0,0, no transform), one frame placing it at (5,-3)
		Resources.getSpriteBin("t", new byte[] {0, 6, 0, 0, 0, 16, 16, 0, 0, 1, 0, 3, 0, 0, 0, 5, -1, -3});
		assertArrayEquals(new short[] {0, 5, -3}, Resources.getSpriteCellMatrix("t.bin")[0]);
		assertArrayEquals(new int[] {0, 0, 0, 16, 16, 0}, Resources.getSpriteIndexMatrix("t_i.bin"));

		Image missing = Resources.getMapStageImage("r/nothere.hf");
		assertNotNull(missing);
		assertSame(missing, Resources.getMapStageImage("r/nothere.hf"));

		// a role image that is not packaged: null now, asked for once with the next answer, then cached and in RMS
		assertNull(Resources.getSpriteImage("role/x_h.hf"));
		assertNull(Resources.getSpriteImage("role/x_h.hf"));
		GameLogic.getRequestListener().sendContent(71, "0");
		d.waitMs(3000);
		int asked = 0;
		for (String[] r : StandInServer.received) {
			asked += r[0].equals("1103") && r[1].contains("x_h.hf") ? 1 : 0;
		}
		assertEquals(1, asked);
		assertNotNull(Resources.getSpriteImageInCache("role/x_h.hf"));
		int k = ("x_h.hf".hashCode() & 0x7fffffff) % 8;
		assertTrue(Arrays.asList(RmsUtils.loadNameList("roleImg")[k]).contains("x_h.hf"));

		// a record that cannot be written is reported to the caller (RmsUtils then adds no name to its list)
		RmsDb rms = RmsDb.open("lwsg_saveV");
		rms.close();
		java.util.Hashtable<String, byte[]> h = new java.util.Hashtable<String, byte[]>();
		h.put("a.hf", new byte[] { 1 });
		try {
			rms.saveV("k", h);
			fail();
		} catch (javax.microedition.rms.RecordStoreException e) {
			// not saved
		}
	}
}
