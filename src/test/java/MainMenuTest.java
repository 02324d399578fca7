/*
 * Drives the main menu and the screens it opens through Host keys and taps. Every test returns to
 * the main menu, screen 3, and restores any statistic it changed, since all of them share one
 * MIDlet and no order is fixed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** M3 main menu, M6 statistics, M7 help, M8 about and M13 mid-game ad; each ends on the main menu. */
public class MainMenuTest {
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	@Test
	public void keysMoveAndSelectAndTapsSelectOnTheFiveRowMenu() {
		Host.key(56);
		assertEquals(1, Host.selection());
		// From row 1, 2 goes to 0 and then wraps to row 4.
		Host.key(50);
		Host.key(50);
		assertEquals("2 wraps from the first row to the last", 4, Host.selection());
		Host.key(53);
		assertEquals("the last of five rows is About", 7, Host.screen());
		Host.key(-7);
		Host.waitForScreen(3);
		Host.tap(120, 185);
		assertEquals("the second row is Settings", 4, Host.screen());
		// A tap at (220, 310), on the right soft key, returns.
		Host.tap(220, 310);
		Host.waitForScreen(3);
		Host.key(-6);
		assertEquals("left soft key on the first row is New game", 12, Host.screen());
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void tapsOnTheSixRowMenuOpenTheRowTheyHit() {
		// A nonzero cup bank adds a sixth row; the trip through game select brings the menu back
		// with it.
		midlet.cup_BankBalance = 500;
		Host.key(53);
		Host.key(-7);
		Host.waitForScreen(3);
		int[] screens = { 12, 14, 4, 5, 6, 7 };
		for (int row = 0; row < 6; row++) {
			// Rows are 34 px apart from y 134, so row 5 is at 134 + 170 = 304; the added second
			// row opens screen 14.
			Host.tap(120, 134 + 34 * row);
			assertEquals("row " + row, screens[row], Host.screen());
			Host.key(-7);
			Host.waitForScreen(3);
		}
		midlet.cup_BankBalance = 0;
		Host.key(53);
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void statisticsTurnFourPagesScrollWithinTheirLimitsAndShowTheAwardCup() {
		midlet.cup_LevelFinised = 10;
		midlet.cup_BankBalance = 10000;
		Host.tap(120, 220);
		assertEquals(5, Host.screen());
		// Five presses of 8 stop at 3, the cup page's limit.
		for (int i = 0; i < 5; i++) Host.key(56);
		assertEquals("the cup page scrolls three rows", 3, Host.selection());
		int noAward = Host.pixel(240, 320, 200, 215);
		// With ten cup levels finished, $20000 draws the silver cup at (200, 215) and $10000 does
		// not.
		midlet.cup_BankBalance = 20000;
		int cup = Host.colour(midlet.cupsImage);
		assertFalse(noAward == cup);
		assertEquals("$20000 shows the silver cup", cup, Host.pixel(240, 320, 200, 215));
		Host.key(54);
		assertEquals(0, Host.selection());
		for (int i = 0; i < 4; i++) Host.key(56);
		assertEquals("the duck page scrolls two rows", 2, Host.selection());
		// From the duck page, 1, three 4 presses go to 0, 3, then 2.
		Host.key(52);
		Host.key(52);
		Host.key(52);
		assertEquals("4 wraps back over the four pages", 2, Host.getInt(Host.menu, "gameIndex"));
		int[] slotPage = titleRow();
		midlet.cup_LevelFinised = -1;
		midlet.cup_BankBalance = 0;
		Host.key(-7);
		Host.waitForScreen(3);
		Host.tap(120, 255);
		// One 4 wraps Help to its fifth page, whose title band must match that of statistics page
		// 2.
		Host.key(52);
		assertArrayEquals("the slot page is titled as Jackpot's help page", slotPage, titleRow());
		Host.key(-7);
		Host.waitForScreen(3);
	}

	/** The middle of the title band, where the page's name is drawn. */
	static int[] titleRow() {
		// Reads row 105 from x 90 to 149.
		Image image = Image.createImage(240, 320);
		Host.menu.paint(image.getGraphics());
		int[] row = new int[60];
		image.getRGB(row, 0, 60, 90, 105, 60, 1);
		return row;
	}

	@Test
	public void helpTurnsFivePagesAndScrollsByKeyAndDrag() {
		Host.tap(120, 255);
		assertEquals(6, Host.screen());
		assertTrue(Host.get(Host.menu, "helpText").toString().startsWith("Choose the amount"));
		Host.key(52);
		assertEquals("4 wraps to the fifth page", 4, Host.getInt(Host.menu, "gameIndex"));
		assertTrue(Host.get(Host.menu, "helpText").toString().indexOf("spin") > 0);
		// 8, 8, 2 leave the scroll at 1; the drag up from y 250 in 5 px steps scrolls further.
		Host.key(56);
		Host.key(56);
		Host.key(50);
		assertEquals(1, Host.selection());
		Host.menu.pointerPressed(120, 250);
		for (int y = 240; y > 180; y -= 5) Host.menu.pointerDragged(120, y);
		Host.menu.pointerReleased(120, 180);
		assertTrue("an upward drag scrolls on", Host.selection() > 1);
		Host.key(-7);
		Host.waitForScreen(3);
		// Three 8 presses reach Help, row 3 of five; it reopens on the first page.
		for (int i = 0; i < 3; i++) Host.key(56);
		Host.key(53);
		assertTrue("Help opens again with the first page's text", Host.get(Host.menu, "helpText").toString().startsWith("Choose the amount"));
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void theDartsHelpPageScrollsToItsLastLine() {
		Host.tap(120, 255);
		// Two 6 presses reach the third page; 13 presses of 8 stop at 18 - 6 = 12.
		Host.key(54);
		Host.key(54);
		for (int i = 0; i < 13; i++) Host.key(56);
		assertEquals("18 lines, 6 in view", 12, Host.selection());
		// Back at 11, lines remain below, so the down arrow is drawn at (120, 266).
		Host.key(50);
		assertEquals("the down arrow", Host.colour(midlet.arrowImage), Host.pixel(240, 320, 120, 266));
		Host.menu.pointerPressed(120, 250);
		for (int y = 240; y > 180; y -= 5) Host.menu.pointerDragged(120, y);
		Host.menu.pointerReleased(120, 180);
		assertEquals("a drag reaches the last line", 12, Host.selection());
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void aboutShowsTheDeveloperLogoAndTheRightSoftKeyReturns() {
		Host.tap(120, 290);
		assertEquals(7, Host.screen());
		javax.microedition.lcdui.Image logo = (javax.microedition.lcdui.Image) Host.get(Host.menu, "developerLogo");
		assertEquals(Host.colour(logo), Host.pixel(240, 320, 120, 220));
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void theMidGameAdvertHandsTheDisplayBackToTheMenuCanvas() {
		// Another displayable takes the display first, so showAdvert has to hand it back;
		// vservDisplayable then holds the menu canvas.
		final Display display = Display.getDisplay(midlet);
		display.setCurrent(new Form("advert"));
		Host.waitFor("the other screen", new Host.Check() {
			public boolean done() {
				return display.getCurrent() != Host.menu;
			}
		});
		Host.menu.showAdvert();
		Host.waitFor("the menu canvas back on the display", new Host.Check() {
			public boolean done() {
				return display.getCurrent() == Host.menu;
			}
		});
		assertEquals(Host.menu, midlet.vservDisplayable);
	}
}
