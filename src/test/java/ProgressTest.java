/*
 * Drives one shared MIDlet through its menus with simulated key presses and taps, then checks the
 * screen index, the number of menu rows and the statistic fields that setGameStatitics writes to
 * the record store and getGameStatitics reads back. Most checks set fields, save them, overwrite
 * them with other values and reload, so a passing value must have come from storage and not from
 * memory. The MIDlet starts only once, so the menu-driving tests finish by waiting for screen 3,
 * where the next test begins.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** M4 New game / Continue, M5 settings, M11 saved statistics; each ends on the main menu. */
public class ProgressTest {
	/**
	 * Shared by every test and started once in start(), so statistics and screen state left by one
	 * test are seen by the next.
	 */
	static CarnivalPackMidlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Host.startAtMainMenu();
	}

	/**
	 * Reads the static byte menuItemCount from the menu canvas by reflection; the tests expect 5
	 * rows without saved progress and 6 once Continue is added.
	 */
	static int menuRows() {
		return ((Byte) Host.get(CarnivalMenuCanvas.class, null, "menuItemCount")).intValue();
	}

	@Test
	public void newGameWithACupBalanceAsksBeforeResettingAndContinueOpensGameSelect() {
		// A finished cup level and a nonzero cup balance, saved through slot 0, count as progress,
		// so key 5 on New game opens the prompt (screen 14) instead of game select.
		midlet.cup_LevelFinised = 1;
		midlet.cup_BankBalance = 500;
		midlet.setGameStatitics(0);
		Host.key(53);
		assertEquals("New game with a balance asks first", 14, Host.screen());
		// The tap at (220, 310) leaves the prompt without resetting, so the progress stays and the
		// menu gains a Continue row.
		Host.tap(220, 310);
		Host.waitForScreen(3);
		assertEquals("progress adds Continue", 6, menuRows());
		Host.key(53);
		assertEquals("Continue opens game select", 12, Host.screen());
		Host.key(-7);
		Host.waitForScreen(3);
		// Key 8 moves down one row to New game and key -6 selects it, reaching the prompt again;
		// the second -6 accepts it, resets and saves.
		Host.key(56);
		Host.key(-6);
		assertEquals(14, Host.screen());
		Host.key(-6);
		Host.waitForScreen(3);
		// This balance is overwritten by the reload, so the 0 balance and the -1 level can only
		// come from the saved reset.
		midlet.cup_BankBalance = 1;
		midlet.getGameStatitics();
		assertEquals("the reset was saved", 0, midlet.cup_BankBalance);
		assertEquals(-1, midlet.cup_LevelFinised);
		assertEquals(5, menuRows());
		Host.key(53);
		assertEquals("without a balance New game opens game select", 12, Host.screen());
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void settingsToggleSoundAndResetGameZeroesAndSavesEveryRecord() {
		// From the main menu, key 8 then key 5 opens the settings screen (4); the first key 5
		// there toggles sound and relabels the row.
		Host.key(56);
		Host.key(53);
		assertEquals(4, Host.screen());
		boolean sound = midlet.soundEnabled;
		Host.key(53);
		assertEquals(!sound, midlet.soundEnabled);
		assertEquals(sound ? "Sound   off" : "Sound   on", ((String[]) Host.get(Host.menu, "settingsLabels"))[0]);
		// A second toggle restores the original sound setting, so later tests run with the same
		// setting.
		Host.key(53);
		assertEquals(sound, midlet.soundEnabled);
		// Slots 0 and 1 store a nonzero unlock count and duck score, so the reset has saved values
		// to clear.
		midlet.gameUnlocked = 2;
		midlet.duck_Total_Score = 900;
		midlet.setGameStatitics(0);
		midlet.setGameStatitics(1);
		// The row below sound is Reset game, which asks first (screen 13); key -6 accepts and the
		// menu returns to settings (4).
		Host.key(56);
		Host.key(53);
		assertEquals("Reset game asks first", 13, Host.screen());
		Host.key(-6);
		Host.waitForScreen(4);
		midlet.gameUnlocked = 9;
		midlet.duck_Total_Score = 9;
		midlet.getGameStatitics();
		assertEquals(0, midlet.gameUnlocked);
		assertEquals(0, midlet.duck_Total_Score);
		assertEquals(-1, midlet.duck_LevelFinised);
		Host.key(-7);
		Host.waitForScreen(3);
	}

	@Test
	public void theRecordStoreHoldsFiveRecordsThatAreRewrittenReadBackAndReset() throws Exception {
		// Opening with createIfNecessary false throws if the store does not exist; ids 1 to 5 must
		// hold records of 32, 32, 32, 48 and 20 bytes.
		RecordStore store = RecordStore.openRecordStore("GAMEDATA", false);
		int[] sizes = { 32, 32, 32, 48, 20 };
		assertEquals(5, store.getNumRecords());
		for (int id = 1; id <= 5; id++) assertEquals(sizes[id - 1], store.getRecordSize(id));
		midlet.mole_Total_Score = 4000;
		midlet.mole_levelFinished = 9;
		midlet.slot_TotalBets = 7;
		// Slots 3 and 4 hold the mole and jackpot fields checked here: they are saved, zeroed in
		// memory and must come back as 4000, 9 and 7.
		midlet.setGameStatitics(3);
		midlet.setGameStatitics(4);
		midlet.mole_Total_Score = 0;
		midlet.mole_levelFinished = 0;
		midlet.slot_TotalBets = 0;
		midlet.getGameStatitics();
		assertEquals(4000, midlet.mole_Total_Score);
		assertEquals(9, midlet.mole_levelFinished);
		assertEquals(7, midlet.slot_TotalBets);
		// resetAllStatistics rewrites storage as well as memory: the 1s and the 9 set afterwards
		// are replaced on reload, including the skeeball hole scores.
		midlet.resetAllStatistics();
		midlet.mole_Total_Score = 1;
		midlet.slot_TotalBets = 1;
		midlet.skee_HoleScores[5] = 9;
		midlet.getGameStatitics();
		assertEquals(0, midlet.mole_Total_Score);
		assertEquals(-1, midlet.mole_levelFinished);
		assertEquals(0, midlet.slot_TotalBets);
		assertEquals("the skeeball record is zeroed too", 0, midlet.skee_HoleScores[5]);
	}

	@Test
	public void theJackpotBalanceAndItsCountersSurviveANewStartAndAResetZeroesThem() {
		// Values saved through slot 4 and reloaded reach a newly built SlotMachineScreen, whose
		// private bankBalance and totalBets fields are read by reflection.
		midlet.slot_BankBalance = 780;
		midlet.slot_TotalBets = 12;
		midlet.setGameStatitics(4);
		midlet.slot_BankBalance = 0;
		midlet.slot_TotalBets = 0;
		midlet.getGameStatitics();
		SlotMachineScreen game = new SlotMachineScreen(midlet);
		assertEquals(780, Host.getInt(game, "bankBalance"));
		assertEquals(12, Host.getInt(game, "totalBets"));
		midlet.resetAllStatistics();
		midlet.getGameStatitics();
		assertEquals(0, midlet.slot_BankBalance);
	}
}
