/*
 * Tests the jackpot game in two ways: first through the shared menu canvas, whose thread runs the
 * game while the test queues keys and polls the static state and subState, then on new
 * SlotMachineScreen instances stepped with update(). Reflection through Host reads bankBalance,
 * bet, rowWins and the live reelGrid and forces reel symbols, so the wins are known.
 * NAME_ASCENDING runs the menu spin first, because state, subState, bet and pendingKey are static
 * and the directly stepped games overwrite them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * G5 Jackpot: a held winning spin through the menu canvas's thread, then the pay table and holds
 * on a game driven tick by tick while the menu waits on another screen (after the spin through
 * the menu, since the game's state is static).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlotGameTest {
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	/**
	 * Blocks through Host.waitFor until the static subState, changed by the game's thread or
	 * update, equals the value asked for.
	 */
	static void waitForSubState(final int subState) {
		Host.waitFor("subState " + subState, new Host.Check() {
			public boolean done() {
				return SlotMachineScreen.subState == subState;
			}
		});
	}

	@Test
	public void aHeldWinIsPaidAndSavedAndThePauseMenuLeavesForGameSelect() {
		midlet.resetAllStatistics();
		midlet.gameUnlocked = 4;
		midlet.setGameStatitics(0);
		// gameUnlocked 4 makes the entry four rows down in game select playable.
		Host.key(53);
		for (int i = 0; i < 4; i++) Host.key(56);
		Host.key(53);
		Host.waitForScreen(9);
		SlotMachineScreen game = (SlotMachineScreen) Host.get(Host.menu, "slotGame");
		Host.waitFor("the bet screen", new Host.Check() {
			public boolean done() {
				return SlotMachineScreen.state == 9;
			}
		});
		// On the bet screen (state 9), key 6 then 5 picks MAX, which sets the static bet to 10; 6
		// then 5 again spins, staking 3 × 10 and leaving 220.
		Host.key(54);
		Host.key(53);
		assertEquals("MAX bets 10", 10, ((Integer) Host.get(SlotMachineScreen.class, null, "bet")).intValue());
		Host.key(54);
		Host.key(53);
		assertEquals("a spin stakes three rows", 220, Host.getInt(game, "bankBalance"));
		waitForSubState(5);
		int[][] reels = (int[][]) Host.get(game, "reelGrid");
		// In the hold phase (subState 5), row 2 is forced to 3, 3, 3; the three rounds of keys 6
		// and 5 must reach the result (subState 4).
		reels[2] = new int[] { 3, 3, 3 };
		for (int column = 0; column < 3; column++) {
			Host.key(54);
			Host.key(53);
		}
		waitForSubState(4);
		Host.pause(100);
		// 520 is 220 plus 300, three wins of 10 × 10; 300 is also saved as the highest win.
		assertEquals("three rows of 3s pay 10 x 10 each", 520, Host.getInt(game, "bankBalance"));
		// Key 5 returns to subState 0; -7 opens the pause menu (state 10), and key 8 then 5 leaves
		// for game select (12), which reloads the saved statistics.
		Host.key(53);
		waitForSubState(0);
		Host.key(-7);
		assertEquals(10, SlotMachineScreen.state);
		Host.key(56);
		Host.key(53);
		Host.waitForScreen(12);
		assertEquals("read back from the record store", 1, midlet.slot_TotalBetsWon);
		assertEquals(300, midlet.slot_Highest_BetAmount_Won);
	}

	/**
	 * Resets the statistics and builds a game with two updates 300 ms apart; key 2 then leaves the
	 * static bet at 2.
	 */
	static SlotMachineScreen newGame() {
		midlet.resetAllStatistics();
		SlotMachineScreen game = new SlotMachineScreen(midlet);
		game.update();
		Host.pause(300);
		game.update();
		press(game, 50);
		return game;
	}

	/**
	 * Queues one key code in the static pendingKey and runs one update, so the key is handled
	 * before the next line.
	 */
	static void press(SlotMachineScreen game, int key) {
		SlotMachineScreen.pendingKey = (byte) key;
		game.update();
	}

	@Test
	public void rowsPayByThePayTableWithSymbolZeroWild() {
		SlotMachineScreen game = newGame();
		assertEquals(2, ((Integer) Host.get(SlotMachineScreen.class, null, "bet")).intValue());
		int bank = Host.getInt(game, "bankBalance");
		// Symbol 0 is wild: 0,0,5 pays as three 5s (30) and 7,0,7 as three 7s (50), while 0,4,6
		// pays nothing; forcing subState 4 scores the rows, so the bank gains 2 × (30 + 0 + 50) =
		// 160.
		Host.set(game, "reelGrid", new int[][] { { 0, 0, 5 }, { 0, 4, 6 }, { 7, 0, 7 } });
		SlotMachineScreen.subState = 4;
		game.update();
		int[] wins = (int[]) Host.get(game, "rowWins");
		assertEquals("0,0,5 pays the 5", 30, wins[0]);
		assertEquals("0,4,6 pays nothing", 0, wins[1]);
		assertEquals("7,0,7 pays the 7", 50, wins[2]);
		assertEquals("the bet of 2 times each row", bank + 2 * 80, Host.getInt(game, "bankBalance"));
	}

	@Test
	public void belowThirtyTheBetRisesOrFallsNoHigherThanTheBalance() {
		SlotMachineScreen game = newGame();
		// With a balance of 4, three presses of key 2 stop the bet at 4; with a balance of 2, key
		// 8 lowers it only to 2.
		Host.set(game, "bankBalance", new Integer(4));
		for (int i = 0; i < 3; i++) press(game, 50);
		assertEquals(4, ((Integer) Host.get(SlotMachineScreen.class, null, "bet")).intValue());
		Host.set(game, "bankBalance", new Integer(2));
		press(game, 56);
		assertEquals("a step down stops at the balance too", 2, ((Integer) Host.get(SlotMachineScreen.class, null, "bet")).intValue());
	}

	@Test
	public void aHeldColumnKeepsItsSymbolThroughTheSecondSpin() {
		SlotMachineScreen game = newGame();
		// Key 6 twice then 5 spins; updates run until the hold phase (subState 5), failing after
		// 200 ticks.
		press(game, 54);
		press(game, 54);
		press(game, 53);
		for (int i = 0; SlotMachineScreen.subState != 5; i++) {
			assertTrue(i < 200);
			game.update();
		}
		int[][] reels = (int[][]) Host.get(game, "reelGrid");
		reels[2] = new int[] { 4, 5, 6 };
		// A tap at (120, 150) hits no hold button, so reels[0][2] stays -1.
		game.onPointerPressed(120, 150);
		game.onPointerReleased(120, 150);
		assertEquals("a tap beside the buttons holds nothing", -1, reels[0][2]);
		// Keys 6, 6 then 5 twice set and then clear the hold on column 1; a third 5 holds it
		// again, with symbol 5.
		press(game, 54);
		press(game, 54);
		press(game, 53);
		press(game, 53);
		assertEquals("pressed twice, column 1 is free again", -1, reels[0][1]);
		press(game, 53);
		assertEquals(5, reels[0][1]);
		// After key 8 the tap still does nothing; key 5 starts the second spin (subState 6),
		// setting unheld columns to -1, and at the result every row keeps 5 in column 1.
		press(game, 56);
		game.onPointerPressed(120, 150);
		game.onPointerReleased(120, 150);
		assertEquals("nor spins", 5, SlotMachineScreen.subState);
		press(game, 53);
		assertEquals(6, SlotMachineScreen.subState);
		assertEquals("an unheld column spins again", -1, reels[2][0]);
		for (int i = 0; SlotMachineScreen.subState != 4; i++) {
			assertTrue(i < 200);
			game.update();
		}
		for (int row = 0; row < 3; row++) assertEquals(5, reels[row][1]);
	}
}
