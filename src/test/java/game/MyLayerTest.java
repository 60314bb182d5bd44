package game;

import static org.junit.Assert.assertEquals;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import util.Resources;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class MyLayerTest {
	/** A screen 480 wide draws the 240-wide art at zoom 2: zoomed images and the map's tiles double. */
	@Test
	public void aWideScreenDoublesTheArt() {
		new Device();
		assertEquals(2, MyLayer.getZoom());
		assertEquals(2 * Resources.loadImageCode("r/b.hf").getWidth(), Resources.getMapStageImage("r/b.hf", true).getWidth());
		new Map();
		assertEquals(32, Map.tileSize);
	}
}
