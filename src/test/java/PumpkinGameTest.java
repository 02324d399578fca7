/*
 * Tests the pumpkin game in two ways: first through the shared menu canvas, whose own thread runs
 * the game while the test queues keys and polls the static screenState and the game's phase, then
 * on new WhackAMoleCanvas instances stepped by calling update() directly. Private fields are read
 * and forced through Host reflection to place a mole in a known cell, move the round clock back or
 * set the money. NAME_ASCENDING runs the menu round first, because screenState, pendingKey and
 * levelStartTime are static and the directly stepped games overwrite them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * G4 Smash the pumpkin: a level played through the menu canvas's thread, then the mole rules and
 * the last level on a game driven tick by tick while the menu waits on another screen (after the
 * round through the menu, since the game's screen state is static).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PumpkinGameTest {
	/**
	 * Shared by every test; the first test needs it on the main menu, as start() leaves it.
	 */
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}


	@Test
	public void aPassedLevelIsSavedAndThePauseMenuLeavesForGameSelect() {
		// Saving a clean set of statistics with gameUnlocked 3 makes the entry three rows down in
		// game select playable; key 5 then opens the game screen (9).
		midlet.resetAllStatistics();
		midlet.gameUnlocked = 3;
		midlet.setGameStatitics(0);
		Host.key(53);
		for (int i = 0; i < 3; i++) Host.key(56);
		Host.key(53);
		Host.waitForScreen(9);
		final WhackAMoleCanvas game = (WhackAMoleCanvas) Host.get(Host.menu, "pumpkinGame");
		// screenState 8 is the mission prompt; key 5 there starts play, shown by phase 0.
		Host.waitFor("the mission prompt", new Host.Check() {
			public boolean done() {
				return WhackAMoleCanvas.screenState == 8;
			}
		});
		Host.key(53);
		Host.waitFor("play", new Host.Check() {
			public boolean done() {
				return game.phase == 0;
			}
		});
		// moleTimers is the game's live array, so the check sees it change; a timer of mole 0
		// between 35 and 60 is taken to mean the mole is up.
		final int[] timers = (int[]) Host.get(game, "moleTimers");
		Host.waitFor("a mole up", new Host.Check() {
			public boolean done() {
				return timers[0] > 35 && timers[0] < 60;
			}
		});
		// Key code 49 is KEY_NUM1, so the mole's cell index 0 to 8 maps to keys 1 to 9.
		Host.key(49 + ((int[]) Host.get(game, "moleCells"))[0]);
		Host.waitFor("the hit", new Host.Check() {
			public boolean done() {
				return Host.getInt(game, "targetTotal") > 0;
			}
		});
		// After the single good hit, the round money is forced to 150 and levelStartTime is moved
		// back by a whole round, so the clock runs out and the results appear.
		assertEquals("a good mole pays $10", 10, Host.getInt(game, "roundMoney"));
		Host.set(game, "roundMoney", new Integer(150));
		Host.set(WhackAMoleCanvas.class, null, "levelStartTime", new Long(System.currentTimeMillis() - 1000L * Host.getInt(game, "roundSeconds")));
		// Results are screenState 10; totalScore is read only once countdown passes 20.
		Host.waitFor("the results", new Host.Check() {
			public boolean done() {
				return WhackAMoleCanvas.screenState == 10 && Host.getInt(game, "countdown") > 20;
			}
		});
		int total = Host.getInt(game, "totalScore");
		assertTrue("passed with the $200 goal", total >= 200);
		Host.key(53);
		assertEquals("the next mission", 8, WhackAMoleCanvas.screenState);
		Host.key(53);
		Host.waitFor("play", new Host.Check() {
			public boolean done() {
				return game.phase == 0;
			}
		});
		// Key -7 pauses (screenState 9); key 8 then 5 picks the second pause row, which leaves for
		// game select (12) and reloads the saved statistics checked below.
		Host.key(-7);
		assertEquals(9, WhackAMoleCanvas.screenState);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(12);
		assertEquals("read back from the record store", 1, midlet.mole_levelFinished);
		assertEquals(1, midlet.mole_Total_BlueMole_Hits);
		assertEquals(total, midlet.mole_Total_Score);
	}

	/**
	 * Resets the statistics, then builds a game outside the menu: two updates 300 ms apart, then
	 * key 5 queued in the static pendingKey and update repeated until play begins (phase 0),
	 * failing after 1000 ticks.
	 */
	static WhackAMoleCanvas newGame() {
		midlet.resetAllStatistics();
		WhackAMoleCanvas game = new WhackAMoleCanvas(midlet);
		game.update();
		Host.pause(300);
		game.update();
		WhackAMoleCanvas.pendingKey = 53;
		for (int i = 0; game.phase != 0; i++) {
			assertTrue(i < 1000);
			game.update();
		}
		return game;
	}

	/** Swings at a cell where a mole of the given type (or none, type -1) is up. */
	static void swing(WhackAMoleCanvas game, int type) {
		((int[]) Host.get(game, "moleTimers"))[0] = type < 0 ? -100 : 40;
		((int[]) Host.get(game, "moleTypes"))[0] = type;
		((int[]) Host.get(game, "moleCells"))[0] = 4;
		((boolean[]) Host.get(game, "moleLocked"))[0] = false;
		// Mole 0 is put in cell 4, unlocked, with timer 40 for a mole that is up or -100 for none;
		// with cell 4 selected and the button held, five updates let the game score the swing.
		game.selectedCell = 4;
		game.buttonHeld = true;
		for (int i = 0; i < 5; i++) game.update();
	}

	@Test
	public void resumingAtTheTenthLevelKeepsTheLevelAndItsTotals() {
		// The constructor resumes from the loaded statistics: level 9 and total 3000 are taken as
		// they are.
		midlet.resetAllStatistics();
		midlet.mole_levelFinished = 9;
		midlet.mole_Total_Score = 3000;
		WhackAMoleCanvas game = new WhackAMoleCanvas(midlet);
		assertEquals(9, Host.getInt(game, "level"));
		assertEquals(3000, Host.getInt(game, "totalScore"));
	}

	@Test
	public void theMissedTotalComesFromTheSaveAndANewGameStartsItAtZero() {
		midlet.resetAllStatistics();
		midlet.mole_levelFinished = 3;
		midlet.mole_total_Wrong_Hits = 5;
		WhackAMoleCanvas game = new WhackAMoleCanvas(midlet);
		assertEquals(5, Host.getInt(game, "totalWrong"));
		midlet.resetAllStatistics();
		// restoreProgress reads the statistics again, so after the reset the wrong-hit total falls
		// from 5 to 0.
		game.restoreProgress();
		assertEquals(0, Host.getInt(game, "totalWrong"));
	}

	@Test
	public void theGameOverAwardFollowsThePumpkinScoreNotTheCupBalance() {
		WhackAMoleCanvas game = newGame();
		// screenState 11 is the game-over screen; with a mole score of 3600 and a cup balance of
		// 5000, the pixel at (200, 270) must have the cup image's colour.
		Host.set(game, "roundMoney", new Integer(750));
		WhackAMoleCanvas.screenState = 11;
		midlet.mole_Total_Score = 3600;
		midlet.cup_BankBalance = 5000;
		Image image = Image.createImage(240, 320);
		game.paint(image.getGraphics());
		assertEquals("the bronze cup", Host.colour(midlet.cupsImage), Host.pixel(image, 200, 270));
	}

	@Test
	public void goodMolesPayTenAndRedMolesAndEmptyHolesCostFive() {
		WhackAMoleCanvas game = newGame();
		// Trace of the round money: type 0 pays 10 (10), type 1 costs 5 and counts a red hit (5),
		// type 4 costs 5 and counts an orange hit (0), and an empty hole costs 5 once and counts a
		// miss (-5).
		swing(game, 0);
		assertEquals(10, Host.getInt(game, "roundMoney"));
		swing(game, 1);
		assertEquals(5, Host.getInt(game, "roundMoney"));
		assertEquals(1, Host.getInt(game, "redHits"));
		swing(game, 4);
		assertEquals(0, Host.getInt(game, "roundMoney"));
		assertEquals(1, Host.getInt(game, "orangeHits"));
		swing(game, -1);
		assertEquals("one charge a swing", -5, Host.getInt(game, "roundMoney"));
		assertEquals(1, Host.getInt(game, "missedHits"));
	}

	@Test
	public void theRoundEndsWhenTheClockSkipsPastZero() {
		WhackAMoleCanvas game = newGame();
		// Start time set three seconds more than a round back makes the time left negative; one
		// update must still end the round (13).
		Host.set(game, "targetTotal", new Integer(1));
		Host.set(WhackAMoleCanvas.class, null, "levelStartTime", new Long(System.currentTimeMillis() - 1000L * (Host.getInt(game, "roundSeconds") + 3)));
		game.update();
		assertEquals("times up", 13, WhackAMoleCanvas.screenState);
	}

	@Test
	public void theMoleAfterAReshuffleRisesInACellWithNoMoleUp() {
		WhackAMoleCanvas game = newGame();
		int[] timers = (int[]) Host.get(game, "moleTimers");
		int[] cells = (int[]) Host.get(game, "moleCells");
		int[] order = (int[]) Host.get(game, "cellOrder");
		// Identity cellOrder with moles 1 to 4 up in cells 0 to 3; mole 0's timer at spawnTime
		// with spawnCount 9 makes it rise on the next update, after a reshuffle.
		for (int i = 0; i < 9; i++) order[i] = i;
		for (int i = 1; i < 5; i++) {
			timers[i] = 50;
			cells[i] = i - 1;
		}
		timers[0] = Host.getInt(game, "spawnTime");
		Host.set(game, "spawnCount", new Integer(9));
		game.update();
		assertTrue("cells 0 to 3 are taken", cells[0] > 3);
	}

	@Test
	public void theTenthLevelUnlocksJackpot() {
		WhackAMoleCanvas game = newGame();
		// Passing level 9 with money 750 gives screenState 13; key 5 repeated for up to 150 ticks
		// reaches 11, and the save must hold level 10 and gameUnlocked 4.
		Host.set(game, "level", new Integer(9));
		Host.set(game, "targetTotal", new Integer(1));
		Host.set(game, "roundMoney", new Integer(750));
		Host.set(WhackAMoleCanvas.class, null, "levelStartTime", new Long(System.currentTimeMillis() - 1000L * Host.getInt(game, "roundSeconds")));
		game.update();
		assertEquals(13, WhackAMoleCanvas.screenState);
		for (int i = 0; i < 150 && WhackAMoleCanvas.screenState != 11; i++) {
			WhackAMoleCanvas.pendingKey = 53;
			game.update();
		}
		assertEquals(11, WhackAMoleCanvas.screenState);
		midlet.getGameStatitics();
		assertEquals(10, midlet.mole_levelFinished);
		assertEquals(4, midlet.gameUnlocked);
	}
}
