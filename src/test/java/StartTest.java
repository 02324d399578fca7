/*
 * Starts the MIDlet on a 240x320 canvas and follows start-up: the menu canvas becomes current with
 * its images loaded, moves from screen 0 to the sound prompt (2), key -6 turns sound on and moves
 * to the splash (1), and after a pause a tap reaches the main menu (3) with five rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** M1 start through the ad stand-in, M2 sound prompt and splash to the main menu. */
public class StartTest {
	@Test
	public void startsThroughTheSoundPromptAndSplashToTheMainMenu() throws Exception {
		final CarnivalPackMidlet midlet = Host.start("240", "320");
		Host.waitFor("the menu canvas on the display", new Host.Check() {
			public boolean done() {
				return Display.getDisplay(midlet).getCurrent() == midlet.menuScreen;
			}
		});
		assertNotNull(midlet.backBoxImage);
		assertNotNull(midlet.upArrowImage);
		assertEquals(0, Host.screen());
		Host.waitForScreen(2);
		Host.pause(400);
		Host.key(-6);
		Host.waitForScreen(1);
		assertTrue(midlet.soundEnabled);
		Host.pause(1200);
		Host.tap(120, 200);
		Host.waitForScreen(3);
		assertEquals(5, ((Byte) Host.get(CarnivalMenuCanvas.class, null, "menuItemCount")).intValue());
	}
}
