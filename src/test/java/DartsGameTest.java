import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * G3 Darts: a game won through the menu canvas's thread, then the scoring, bust and finish rules
 * on a game driven tick by tick while the menu waits on another screen (the last test's win hands
 * the menu on to game select).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DartsGameTest {
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	/** Sets the cursors for a dart landing at board offset ((x - 153) * 6, (y - 203) * 6). */
	static void aim(DartsScreen game, int x, int y) {
		Host.set(game, "pointerX", new Integer(x));
		Host.set(game, "pointerY", new Integer(y - 1));
		game.animFrame = 0;
	}

	@Test
	public void aWinUnlocksSmashThePumpkinAndThePauseMenuLeavesForGameSelect() {
		midlet.resetAllStatistics();
		midlet.gameUnlocked = 2;
		midlet.setGameStatitics(0);
		Host.key(53);
		Host.key(56);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(9);
		final DartsScreen game = (DartsScreen) Host.get(Host.menu, "dartsGame");
		Host.key(53);
		assertEquals(501, game.pointsLeft);
		Host.key(-7);
		assertEquals(1, game.phase);
		Host.key(53);
		assertEquals("RESUME", 0, game.phase);
		game.pointsLeft = 50;
		Host.key(53);
		assertEquals(2, game.subState);
		Host.betweenFrames();
		aim(game, 173, 221);
		Host.key(53);
		assertEquals("the bull finishes", 0, game.pointsLeft);
		Host.waitForScreen(12);
		assertEquals("read back from the record store", 3, midlet.gameUnlocked);
		Host.key(53);
		Host.waitForScreen(9);
		Host.key(53);
		Host.key(-7);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(12);
	}

	static DartsScreen newGame(int points) {
		DartsScreen game = new DartsScreen(midlet);
		game.pendingKey = 53;
		game.update();
		game.pointsLeft = points;
		return game;
	}

	/** Throws one dart from the horizontal cursor and plays on until the next aim or the win. */
	static void throwAt(DartsScreen game, int x, int y) {
		game.pendingKey = 53;
		game.update();
		aim(game, x, y);
		game.pendingKey = 53;
		game.update();
		for (int i = 0; game.subState != 1 && game.phase != 2; i++) {
			assertTrue(i < 300);
			game.update();
		}
	}

	@Test
	public void ringsAndSegmentsScoreAndAMissScoresNothing() {
		DartsScreen game = newGame(501);
		int[][] darts = { { 173, 221, 50 }, { 173, 215, 60 }, { 173, 211, 40 }, { 173, 218, 20 },
				{ 173, 220, 25 }, { 176, 221, 6 }, { 173, 203, 0 } };
		int left = 501;
		for (int i = 0; i < darts.length; i++) {
			throwAt(game, darts[i][0], darts[i][1]);
			left -= darts[i][2];
			assertEquals("dart " + i, left, game.pointsLeft);
		}
	}

	@Test
	public void aBustGivesThePointsBackAndOnlyADoubleTripleOrBullFinishes() {
		int[][] busts = { { 20, 218 }, { 40, 215 }, { 21, 218 } };
		for (int i = 0; i < busts.length; i++) {
			DartsScreen game = newGame(busts[i][0]);
			throwAt(game, 173, busts[i][1]);
			assertEquals("bust " + i, busts[i][0], game.pointsLeft);
			assertEquals(0, game.phase);
		}
		DartsScreen game = newGame(40);
		throwAt(game, 173, 211);
		assertEquals(0, game.pointsLeft);
		assertEquals("the win screen", 2, game.phase);
	}

	@Test
	public void theGameAfterAWinStartsFreshWithAFullTurn() {
		midlet.gameUnlocked = 4;
		DartsScreen game = newGame(40);
		throwAt(game, 173, 211);
		for (int i = 0; game.phase == 2; i++) {
			assertTrue(i < 300);
			game.update();
		}
		assertEquals("the Jackpot's unlock is kept", 4, midlet.gameUnlocked);
		game.ensureLoaded();
		game.pendingKey = 53;
		game.update();
		throwAt(game, 173, 218);
		assertEquals("not the win screen", 0, game.phase);
		assertEquals(481, game.pointsLeft);
		assertEquals("the turn had three darts", 2, Host.getInt(game, "dartsLeft"));
	}
}
