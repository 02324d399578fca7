/*
 * Checks duck shooting: the first test plays a level through the menu canvas's thread, and the
 * others build a DuckShootScreen after resetting statistics and run update by hand, putting keys
 * in the static pendingKey. Ducks are placed by writing into the targets array, so each shot's
 * result is known.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * G2 Duck shooting: a level played through the menu canvas's thread, then the scoring and level
 * rules on a game driven tick by tick while the menu waits on another screen.
 */
public class DuckGameTest {
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	/** Puts duck 0 of the given type under the aim in lane 0 and every other duck in lane 2. */
	static void duckUnderAim(DuckShootScreen game, int type, int offset) {
		// Other ducks go to lane 2, out of the shot, and duck 0 goes to lane 0, unhit. From aimX
		// 205 up its x is mirrored: aimX 230 gives 410 - 230 = 180, plus offset.
		DuckTarget[] targets = (DuckTarget[]) Host.get(game, "targets");
		for (int i = 1; i < targets.length; i++) targets[i].lane = 2;
		int aimX = Host.getInt(game, "aimX");
		targets[0].lane = 0;
		targets[0].type = type;
		targets[0].hit = 0;
		targets[0].x = (aimX < 205 ? aimX : 410 - aimX) + offset;
	}

	static void endLevel() {
		// Moves the static start back 46 s so the next tick finds the level's time over.
		Host.set(DuckShootScreen.class, null, "levelStartTime", new Long(System.currentTimeMillis() - 46000));
	}

	static void playing(final DuckShootScreen game) {
		Host.waitFor("the mission board", new Host.Check() {
			public boolean done() {
				return DuckShootScreen.state == 9 && Host.getInt(game, "animTick") == -1;
			}
		});
		Host.key(53);
		Host.waitFor("the countdown", new Host.Check() {
			public boolean done() {
				return game.gamePhase == 0;
			}
		});
	}

	@Test
	public void aLevelIsScoredAndSavedAndThePauseMenuLeavesForGameSelect() {
		midlet.resetAllStatistics();
		midlet.gameUnlocked = 1;
		midlet.setGameStatitics(0);
		Host.key(53);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(9);
		final DuckShootScreen game = (DuckShootScreen) Host.get(Host.menu, "duckGame");
		playing(game);
		// Placing the duck just after a frame keeps the canvas thread from moving it before the
		// shot.
		Host.betweenFrames();
		duckUnderAim(game, 0, 0);
		Host.key(53);
		assertEquals("a yellow duck pays $10", 10, Host.getInt(game, "levelScore"));
		Host.waitFor("the shot duck to pass", new Host.Check() {
			public boolean done() {
				return Host.getInt(game, "duckPassCount") > 0;
			}
		});
		endLevel();
		Host.waitFor("times up", new Host.Check() {
			public boolean done() {
				return DuckShootScreen.state == 14;
			}
		});
		int score = Host.getInt(game, "levelScore");
		Host.waitFor("the summary", new Host.Check() {
			public boolean done() {
				return DuckShootScreen.state == 12;
			}
		});
		Host.key(53);
		// Two OKs pass the summary; with the goal missed the game ends, and one more OK returns to
		// game select.
		Host.key(53);
		assertEquals("a missed goal ends the game", 13, DuckShootScreen.state);
		Host.key(53);
		Host.waitForScreen(12);
		assertEquals("read back from the record store", score, midlet.duck_Total_Score);
		assertEquals(1, midlet.duck_Total_CorrectShoots);
		assertEquals(0, midlet.duck_LevelFinised);
		Host.key(53);
		// 5 reenters duck shooting; -7 opens the pause menu, state 10, where 8 then 5 leaves.
		Host.waitForScreen(9);
		playing(game);
		Host.key(-7);
		assertEquals(10, DuckShootScreen.state);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(12);
	}

	static DuckShootScreen newGame() {
		midlet.resetAllStatistics();
		DuckShootScreen game = new DuckShootScreen(midlet);
		game.update();
		Host.pause(300);
		game.update();
		DuckShootScreen.pendingKey = 53;
		game.update();
		for (int i = 0; game.gamePhase != 0; i++) {
			assertTrue(i < 1000);
			game.update();
		}
		return game;
	}

	static void shoot(DuckShootScreen game) {
		DuckShootScreen.pendingKey = 53;
		game.update();
	}

	@Test
	public void yellowPaysTenRedCostsFiveAndAMissCostsTwo() {
		DuckShootScreen game = newGame();
		// Offsets 10 and -10 hit and 60 misses: 10, then 10 - 5 = 5, then 5 - 2 = 3.
		duckUnderAim(game, 1, 10);
		shoot(game);
		assertEquals(10, Host.getInt(game, "levelScore"));
		duckUnderAim(game, 2, -10);
		shoot(game);
		assertEquals(5, Host.getInt(game, "levelScore"));
		duckUnderAim(game, 0, 60);
		shoot(game);
		assertEquals(3, Host.getInt(game, "levelScore"));
		assertEquals(1, Host.getInt(game, "redHits"));
		assertEquals(1, Host.getInt(game, "missedShots"));
		assertEquals("a red duck or a miss ends the streak", 1, Host.getInt(game, "bestStreakLevel"));
	}

	@Test
	public void noShotCountsBeforePlayAndATapShootsOnce() {
		midlet.resetAllStatistics();
		DuckShootScreen game = new DuckShootScreen(midlet);
		game.update();
		Host.pause(300);
		game.update();
		// The tap starts the level and the 5 lands during the countdown; neither counts as a shot.
		game.pointerPressed(120, 117);
		game.pointerReleased(120, 117);
		game.update();
		shoot(game);
		for (int i = 0; game.gamePhase != 0; i++) {
			assertTrue(i < 1000);
			game.update();
		}
		assertEquals("the tap that starts the level and a 5 in the countdown", 0, Host.getInt(game, "totalShots"));
		duckUnderAim(game, 0, 0);
		game.update();
		DuckTarget duck = ((DuckTarget[]) Host.get(game, "targets"))[0];
		// The shot falls on the tick after the press, and the release adds no second one.
		game.pointerPressed(duck.x + 16, 117);
		game.update();
		game.pointerReleased(duck.x + 16, 117);
		assertEquals("one tap, one duck", 10, Host.getInt(game, "levelScore"));
		assertEquals(1, Host.getInt(game, "totalShots"));
	}

	@Test
	public void aMetGoalAdvancesTheLevelAndTheFifthUnlocksDarts() {
		// Each row gives the level, the stored unlock and the expected unlock. Index 4, the fifth
		// level, raises 0 to 2 but leaves 4 as it was.
		int[] levels = { 0, 4, 4 };
		int[] stored = { 0, 0, 4 };
		int[] unlocked = { 0, 2, 4 };
		for (int i = 0; i < levels.length; i++) {
			DuckShootScreen game = newGame();
			midlet.gameUnlocked = stored[i];
			Host.set(game, "level", new Integer(levels[i]));
			// One passed duck and $450 meet the goal, so duck_LevelFinised becomes level + 1.
			Host.set(game, "duckPassCount", new Integer(1));
			Host.set(game, "levelScore", new Integer(450));
			endLevel();
			game.update();
			assertEquals(14, DuckShootScreen.state);
			midlet.getGameStatitics();
			assertEquals(levels[i] + 1, midlet.duck_LevelFinised);
			assertEquals("a later game's unlock is kept", unlocked[i], midlet.gameUnlocked);
		}
	}

	/** Paints the game into an image and reads the award cup's cell. */
	static int awardPixel(DuckShootScreen game) {
		Image image = Image.createImage(240, 320);
		game.paint(image.getGraphics());
		// (200, 215) lies in the award cup's cell and is compared with the flat colour of
		// cupsImage.
		return Host.pixel(image, 200, 215);
	}

	@Test
	public void theGameOverAwardFollowsTheDuckTotalNotTheCupBalance() {
		DuckShootScreen game = newGame();
		midlet.duck_LevelFinised = 4;
		Host.set(game, "levelScore", new Integer(450));
		// State 13 is game over; a 2250 duck total draws the gold cup, and 940 draws none even
		// with a $15100 cup bank.
		DuckShootScreen.state = 13;
		int cup = Host.colour(midlet.cupsImage);
		midlet.duck_Total_Score = 2250;
		assertEquals("the gold cup", cup, awardPixel(game));
		midlet.duck_Total_Score = 940;
		midlet.cup_BankBalance = 15100;
		assertFalse("no award", cup == awardPixel(game));
	}
}
