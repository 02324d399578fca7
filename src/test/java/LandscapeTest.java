/*
 * Starts the emulator at 320x240 and checks that the menu canvas ignores keys there and draws only
 * the wrapped message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** M12: a landscape canvas shows the landscape message and ignores input. */
public class LandscapeTest {
	@Test
	public void aLandscapeCanvasShowsTheMessageAndIgnoresKeys() throws Exception {
		Host.start("320", "240");
		// 1.6 s lets the logo screen run; a 5 then sets no pendingKey, and the screen stays 0.
		Host.pause(1600);
		Host.menu.keyPressed(53);
		assertEquals((byte) 0, Host.get(CarnivalMenuCanvas.class, null, "pendingKey"));
		assertEquals("the logo does not move on to the sound prompt", 0, Host.screen());
		Image image = Image.createImage(320, 240);
		Host.menu.paint(image.getGraphics());
		int[] rgb = new int[320 * 240];
		image.getRGB(rgb, 0, 320, 0, 0, 320, 240);
		int textAbove = 0;
		int textBelow = 0;
		for (int i = 0; i < rgb.length; i++) {
			// Counts pure black pixels in each half, split at row 160.
			if ((rgb[i] & 0xffffff) == 0) {
				if (i / 320 < 160) textAbove++;
				else textBelow++;
			}
		}
		assertTrue("the wrapped message is drawn from y 110", textAbove > 100);
		assertEquals(0, textBelow);
	}
}
