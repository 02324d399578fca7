/*
 * Checks that game select draws the lock over a game beyond gameUnlocked and refuses it by key and
 * by tap, then enters it once gameUnlocked reaches it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** M10 game select: locked games show the lock and cannot be entered; unlocked ones can. */
public class GameSelectTest {
	@Test
	public void onlyGamesUpToTheUnlockCanBeEntered() throws Exception {
		CarnivalPackMidlet midlet = Host.startAtMainMenu();
		Host.key(53);
		assertEquals(12, Host.screen());
		Image lock = (Image) Host.get(Host.menu, "lockImage");
		// (195, 145) lies in duck shooting's cell and is compared with the lock image's flat
		// colour.
		assertEquals("Duck shooting shows the lock", Host.colour(lock), Host.pixel(240, 320, 195, 145));
		Host.key(56);
		assertEquals(1, Host.selection());
		Host.key(53);
		assertEquals("a locked game is not entered", 12, Host.screen());
		Host.tap(170, 130);
		assertEquals(12, Host.screen());
		// No DuckShootScreen is built for a refused entry.
		assertNull(Host.get(Host.menu, "duckGame"));
		Host.key(52);
		assertEquals("4 swaps within the pair", 0, Host.selection());
		Host.key(-7);
		Host.waitForScreen(3);
		// Raising gameUnlocked to 1 is enough: the same tap now opens the game, screen 9.
		midlet.gameUnlocked = 1;
		Host.key(53);
		Host.waitForScreen(12);
		Host.tap(170, 130);
		Host.waitForScreen(9);
		assertEquals(1, Host.selection());
		assertNotNull(Host.get(Host.menu, "duckGame"));
	}
}
