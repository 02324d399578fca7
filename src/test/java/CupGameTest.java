import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * G1 Puzzle cup: one round played through the menu canvas's thread, then the payout and unlock
 * rules on a game driven tick by tick while the menu waits on another screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CupGameTest {
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	/**
	 * Read by reflection as a static Byte: 0 once the intro is over, and -5 after OK with no bet.
	 */
	static int pendingAction() {
		return ((Byte) Host.get(CupBettingCanvas.class, null, "pendingAction")).intValue();
	}

	/** The slot that now holds the cup with the coin. */
	static int coinSlot(CupBettingCanvas game) {
		// cupOrder holds a cup index per slot; the unbounded loop stops at the slot holding
		// coinCupIndex.
		byte[] order = (byte[]) Host.get(game, "cupOrder");
		for (int slot = 0; ; slot++) {
			if (order[slot] == Host.getInt(game, "coinCupIndex")) return slot;
		}
	}

	/** Resets the statistics, enters the cup through New game and game select, waits out the intro. */
	static CupBettingCanvas enterFromTheMainMenu() {
		// Resetting gives the $250 bank the tests count from; 5 opens game select from New game,
		// and 5 again enters the cup.
		midlet.resetAllStatistics();
		Host.key(53);
		Host.key(53);
		Host.waitForScreen(9);
		Host.waitFor("the intro banner to end", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.screenState == 8 && pendingAction() == 0;
			}
		});
		return (CupBettingCanvas) Host.get(Host.menu, "cupGame");
	}

	@Test
	public void aLostBankEndsOnTheStatisticsAfterTheAdvert() {
		final CupBettingCanvas game = enterFromTheMainMenu();
		// From no bet, 4 stakes the whole $250. If the coin is at slot 0, where the selection
		// starts, 6 moves off it so the pick loses and empties the bank.
		Host.key(52);
		Host.key(53);
		Host.waitFor("the shuffle to end", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.cupPhase == 4;
			}
		});
		if (coinSlot(game) == 0) Host.key(54);
		Host.key(53);
		Host.waitFor("the loss", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.cupPhase == 6 && Host.getInt(game, "phaseTick") > 8;
			}
		});
		// With an empty bank, OK after the loss gives state 10, and the advert then leads to the
		// statistics, state 11.
		Host.key(53);
		assertEquals("No more money", 10, CupBettingCanvas.screenState);
		Host.waitFor("the advert and the statistics", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.screenState == 11;
			}
		});
		Host.pause(300);
		assertEquals("handing the canvas back does not pause the game", 11, CupBettingCanvas.screenState);
		Host.key(53);
		Host.waitForScreen(12);
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void aWonRoundIsSavedAndThePauseMenuLeavesForGameSelect() {
		final CupBettingCanvas game = enterFromTheMainMenu();
		// Each 6 adds $50 to the stake, which OK takes from the bank: 250 - 50 = 200.
		Host.key(54);
		Host.key(53);
		assertEquals("the $50 stake leaves the bank", 200, Host.getInt(game, "bankBalance"));
		Host.waitFor("the shuffle to end", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.cupPhase == 4;
			}
		});
		for (int slot = coinSlot(game); slot > 0; slot--) Host.key(54);
		Host.key(53);
		Host.waitFor("the win", new Host.Check() {
			public boolean done() {
				return CupBettingCanvas.cupPhase == 7;
			}
		});
		Host.key(54);
		Host.key(53);
		assertEquals("declining the double finishes the level", -1, CupBettingCanvas.cupPhase);
		// -7 gives the cup's state 9; 8 then 5 picks its second row, which leaves for game select.
		Host.key(-7);
		assertEquals(9, CupBettingCanvas.screenState);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(12);
		assertEquals("read back from the record store", 300, midlet.cup_BankBalance);
		assertEquals(1, midlet.cup_LevelFinised);
		assertEquals(1, midlet.cup_totalBetsWon);
	}

	/**
	 * The menu thread never updates this instance; the loop also waits out static state left by
	 * the previous test.
	 */
	static CupBettingCanvas newGame() {
		midlet.resetAllStatistics();
		CupBettingCanvas game = new CupBettingCanvas(midlet);
		while (CupBettingCanvas.screenState != 8 || pendingAction() != 0) game.update();
		return game;
	}

	static void press(CupBettingCanvas game, int key) {
		CupBettingCanvas.keyCode = key;
		game.update();
	}

	static void untilPhase(CupBettingCanvas game, int phase) {
		for (int i = 0; CupBettingCanvas.cupPhase != phase; i++) {
			assertTrue("phase " + phase, i < 2000);
			game.update();
		}
	}

	/** Plays the shuffle and picks the coin's cup or the one beside it. */
	static void pick(CupBettingCanvas game, boolean right) {
		untilPhase(game, 4);
		int slot = coinSlot(game);
		// The wrong pick is slot 1 if the coin is at 0, else slot 0. The loop only moves right, so
		// it needs the selection at or left of the target.
		if (!right) slot = slot == 0 ? 1 : 0;
		while (CupBettingCanvas.selectedIndex < slot) press(game, 54);
		press(game, 53);
		for (int i = 0; i < 40; i++) game.update();
	}

	@Test
	public void aZeroBetIsRefusedAndTheBetStepsWrapAroundTheBank() {
		CupBettingCanvas game = newGame();
		press(game, 53);
		assertEquals("Please make a bet!", -5, pendingAction());
		assertEquals(-1, CupBettingCanvas.cupPhase);
		assertEquals(250, Host.getInt(game, "bankBalance"));
		press(game, 52);
		assertEquals("4 from no bet stakes the whole bank", 250, Host.getInt(game, "currentBet"));
		press(game, 54);
		assertEquals("6 past the bank wraps to no bet", 0, Host.getInt(game, "currentBet"));
	}

	@Test
	public void aWinPaysTwiceTheStakeALossKeepsItAndADoubleStakesTwiceOnThreeCups() {
		CupBettingCanvas game = newGame();
		// Two 6 presses stake $100; the loss leaves 250 - 100 = 150.
		press(game, 54);
		press(game, 54);
		press(game, 53);
		pick(game, false);
		assertEquals(6, CupBettingCanvas.cupPhase);
		assertEquals(150, Host.getInt(game, "bankBalance"));
		press(game, 53);
		assertEquals(-1, CupBettingCanvas.cupPhase);
		// A $50 stake: 150 - 50 = 100, and the win pays 100 + 100 = 200.
		press(game, 54);
		press(game, 53);
		pick(game, true);
		assertEquals(7, CupBettingCanvas.cupPhase);
		assertEquals(200, Host.getInt(game, "bankBalance"));
		// 4 then 5 takes the double, staking $100 on three cups; the next 5 starts it, and the win
		// adds 200, giving 300.
		press(game, 52);
		press(game, 53);
		assertEquals("the double stakes $100", 100, Host.getInt(game, "bankBalance"));
		assertEquals(3, Host.getInt(game, "cupCount"));
		press(game, 53);
		pick(game, true);
		assertEquals(300, Host.getInt(game, "bankBalance"));
		assertEquals(2, midlet.cup_totalBetsWon);
	}

	@Test
	public void aUsedTryThenALossCostsTheStakeOnce() {
		CupBettingCanvas game = newGame();
		Host.set(game, "bankBalance", new Integer(2000));
		Host.set(game, "extraTries", new Integer(1));
		press(game, 54);
		press(game, 54);
		press(game, 53);
		pick(game, false);
		assertEquals("use tries?", 14, CupBettingCanvas.screenState);
		// 4 then 5 spends the try and replays; the second loss leaves 2000 - 100 = 1900, so the
		// stake was taken once.
		press(game, 52);
		press(game, 53);
		pick(game, false);
		assertEquals(6, CupBettingCanvas.cupPhase);
		assertEquals(1900, Host.getInt(game, "bankBalance"));
	}

	@Test
	public void aLostDoubleWithATryLeftEndsInTheLossScreen() {
		CupBettingCanvas game = newGame();
		Host.set(game, "extraTries", new Integer(2));
		press(game, 54);
		press(game, 53);
		pick(game, false);
		press(game, 52);
		press(game, 53);
		pick(game, true);
		// With a try still left, the lost double goes to loss phase 6.
		press(game, 52);
		press(game, 53);
		press(game, 53);
		pick(game, false);
		assertEquals(6, CupBettingCanvas.cupPhase);
	}

	@Test
	public void okEarlyOnALostDoubleKeepsThreeCupsDrawnUntilTheReturnToBetting() {
		CupBettingCanvas game = newGame();
		press(game, 54);
		press(game, 53);
		pick(game, true);
		press(game, 52);
		press(game, 53);
		press(game, 53);
		untilPhase(game, 4);
		if (coinSlot(game) == 0) press(game, 54);
		press(game, 53);
		untilPhase(game, 6);
		// OK comes early on the loss; the render between the two OKs draws that state, and any
		// exception fails the test.
		press(game, 53);
		game.render(Image.createImage(240, 320).getGraphics());
		for (int i = 0; i < 10; i++) game.update();
		press(game, 53);
		assertEquals(-1, CupBettingCanvas.cupPhase);
		assertEquals(4, Host.getInt(game, "cupCount"));
	}

	@Test
	public void theTenthLevelUnlocksDuckShootingOnlyWithFifteenThousand() {
		int[] banks = { 14000, 15000 };
		for (int i = 0; i < banks.length; i++) {
			CupBettingCanvas game = newGame();
			// Level 9 makes this win finish the tenth level. The bank is set after the $50 stake
			// leaves it, so the $100 win ends it at 14050 or 15050, and only the second raises
			// gameUnlocked to 1.
			Host.set(game, "level", new Integer(9));
			press(game, 54);
			press(game, 53);
			Host.set(game, "bankBalance", new Integer(banks[i] - 50));
			pick(game, true);
			press(game, 54);
			press(game, 53);
			assertEquals(10, CupBettingCanvas.screenState);
			midlet.getGameStatitics();
			assertEquals(10, midlet.cup_LevelFinised);
			assertEquals(i, midlet.gameUnlocked);
		}
	}

	@Test
	public void theUnlocksOfLaterGamesSurviveANewCupGame() {
		CupBettingCanvas game = newGame();
		// Set before the win; after the reload, the cup's save has left this higher unlock as it
		// was.
		midlet.gameUnlocked = 4;
		press(game, 54);
		press(game, 53);
		pick(game, true);
		midlet.getGameStatitics();
		assertEquals(4, midlet.gameUnlocked);
	}
}
