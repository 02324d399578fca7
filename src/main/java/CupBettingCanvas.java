/*
 * Runs a shell-game cup betting game on a fixed 240x320 screen. The host calls update() each tick
 * to act on the static keyCode and advance timers, render(g) to draw, and highlightAt and
 * handlePointer for touch input. screenState picks the screen (3 loading, 8 game, 9 pause menu, 10
 * end banner, 11 statistics, 13 buy tries, 14 use-tries prompt). cupPhase steps one round through
 * betting, lift, lower, shuffle, pick, reveal, and then loss or win. setPhase resets per-phase
 * state, and animateSwap moves pairs of cups along arcs using fixed-point sine. cupOrder records
 * which cup sits in each slot so a pick can be checked against coinCupIndex. saveState copies
 * progress into midlet fields and startLevel reads it back.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Not itself a Canvas; it only paints into a Graphics passed to render and reacts to input fed in
 * through keyCode and the two pointer methods.
 */
public final class CupBettingCanvas {
	/**
	 * Pending key, 0 when none. update() handles at most one key per call and then clears it to 0,
	 * so a key that is set once acts only once.
	 */
	public static int keyCode;
	/**
	 * Fixed by the constructor to 240 by 320; many hit boxes and draw offsets below are absolute
	 * pixels for that size.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Static screen selector: 3 loading, 8 game, 9 pause menu, 10 end banner, 11 statistics, 13
	 * buy tries, 14 use-tries prompt; render and update both switch on it.
	 */
	public static byte screenState = 0;
	/**
	 * Phases in order: 0 lay out cups, 1 lift coin cup, 2 lower it, 3 shuffle, 4 player picks a
	 * slot, 5 reveal, 6 loss, 7 win.
	 */
	public static byte cupPhase = -1; // -1: betting, 0..7: gameplay phases
	private CarnivalPackMidlet midlet;
	private Random random = new Random();
	/**
	 * Also reused for blinking text: several screens wrap it modulo 15 and show "Press 5" only
	 * while it is below 10.
	 */
	private int phaseTick; // Animation/timer tick for current phase
	/**
	 * A negative value means the images have not been requested yet; the first loading-state
	 * update stores the current time here and loads them.
	 */
	private static long loadStartMillis = -1L;
	private static long loadElapsedMillis;

	/**
	 * Shared by several screens: cup slot in phase 4, Yes (0) or No (1) on the win screen and
	 * tries prompt, row 0 to 3 in the pause menu, and a blink counter on the goals and loss
	 * screens.
	 */
	static int selectedIndex;
	private Image bgStrip0Image;
	private Image bgStrip1Image;
	private Image topImage;
	private Image topCurlImage;
	private Image tableStripImage;
	private Image cupImage;
	private Image coinImage;
	private Image bottomImage;
	private Image whiteArrowImage;
	private Image backImage;
	private Image handImage;
	private Image startSelectionImage;
	private Image tryCupsImage;

	/**
	 * Taken from the cup image width once loading succeeds; every cup layout and the hand position
	 * are computed from it.
	 */
	private int cupWidth;
	/**
	 * Indexed by cup, not by slot; the values are draw centres, and animateSwap moves them during
	 * a shuffle.
	 */
	private int[][] cupPositions; // [index][x_pixel, y_pixel]
	/**
	 * A cup index into cupPositions; it is fixed when the cups are laid out and is not changed by
	 * swaps.
	 */
	private int coinCupIndex; // Index of the cup hiding the coin
	private int swapIndex; // Current swap animation index
	private boolean swapInProgress; // True during cup swap animation
	/**
	 * cupOrder[slot] is the cup currently in that slot, so the pick in phase 5 reads
	 * cupOrder[selectedIndex].
	 */
	private byte[] cupOrder; // Current order of cups
	/**
	 * Rebuilt on every shuffle frame so that lower cups (larger y) are drawn last and overlap the
	 * others.
	 */
	private int[] sortedCupOrder; // Cup draw order sorted by y position
	private int bankBalance; // Player's money

	// All valid pairs for swapping cups (permutation order)
	private byte[][] swapPairs = { { 0, 1 }, { 0, 2 }, { 1, 0 }, { 1, 2 }, { 2, 0 }, { 2, 1 }, { 0, 3 }, { 1, 3 },
			{ 2, 3 }, { 3, 0 }, { 3, 1 }, { 3, 2 } };

	/**
	 * Holds indices into swapPairs. Swap n uses entry n % shuffleCount, so the same pairs repeat
	 * cyclically when maxSwaps exceeds shuffleCount.
	 */
	private byte[] swapSequence; // Random sequence of swap indices
	private byte currentSwapPair; // Current pair being swapped
	/**
	 * The direction in degrees from the second cup of a pair to the first. While the intro banner
	 * runs it is reused as a frame divider.
	 */
	private int swapAngle; // Angle for swap animation
	private int swapRadius; // Radius for swap animation
	private int swapCenterX; // Center X for swap arc
	private int swapCenterY; // Center Y for swap arc
	/**
	 * Toggled at the start of every swap, so successive swaps run around their arc in opposite
	 * directions.
	 */
	private boolean swapDirection; // Alternates direction each swap

	private int cupCount = 4; // Number of cups on screen
	private int level = 0; // Current level (0-based)
	/**
	 * Also limits how many swapSequence entries are shuffled and cycled; 4 in a double round
	 * restricts the swaps to the first four pairs, which use only cups 0 to 2.
	 */
	private int shuffleCount = 12; // Number of swap pairs used in the shuffle
	/**
	 * Rounds stay in phase 3 until this many swaps have finished.
	 */
	private int maxSwaps = 5; // Number of swaps per shuffle
	private int swapProgress; // Animation progress in swap
	private int selectionIndex = 0; // Betting bar selection (0: bet amount, 1: start)
	private int currentBet = 0; // Current bet amount
	/**
	 * Degrees of arc added per tick. On the end banner it is reused as a tick counter that
	 * triggers the statistics screen after 80.
	 */
	private int swapSpeed = 14; // Swap arc step per tick
	private int extraTries = 0; // Number of tries bought
	private boolean useTries = false; // Whether to use purchased tries
	private int cupBaseX = 0; // X position where cups start drawing
	/**
	 * After two doubles the win screen offers no double, and both Fire and touch force the No
	 * choice.
	 */
	private byte doubleCount = 0; // Number of times player has doubled their bet
	private int highestWin = 0; // Highest single win
	private int totalBets = 0; // Total number of bets played
	private int totalWins = 0; // Total bets won
	private int maxStreak = 0; // Longest win streak
	private int currentStreak = 0; // Current consecutive win streak
	/**
	 * Static. While it is -1 or -2, update() runs only the banner or goals timer, so the round
	 * does not advance.
	 */
	private static byte pendingAction = -1; // -1: intro banner, 0: active game, -2: goals, -5: no-bet warning

	// Lookup table for sine (0° to 90°)
	private static short[] sinTable = { 0, 286, 572, 857, 1143, 1428,
			1713, 1997, 2280, 2563, 2845, 3126, 3406,
			3686, 3964, 4240, 4516, 4790, 5063, 5334,
			5604, 5872, 6138, 6402, 6664, 6924, 7182,
			7438, 7692, 7943, 8192, 8438, 8682, 8923,
			9162, 9397, 9630, 9860, 10087, 10311, 10531,
			10749, 10963, 11174, 11381, 11585, 11786, 11982,
			12176, 12365, 12551, 12733, 12911, 13085, 13255,
			13421, 13583, 13741, 13894, 14044, 14189, 14330,
			14466, 14598, 14726, 14849, 14968, 15082, 15191,
			15296, 15396, 15491, 15582, 15668, 15749, 15826,
			15897, 15964, 16026, 16083, 16135, 16182, 16225,
			16262, 16294, 16322, 16344, 16362, 16374, 16382,
			16384 };

	// Lookup table for tangent (0° to 45°)
	private static short[] tanTable = { 0, 18, 36, 54, 72, 90,
			108, 126, 144, 162, 181, 199, 218, 236,
			255, 274, 294, 313, 333, 353, 373, 393,
			414, 435, 456, 477, 499, 522, 544, 568,
			591, 615, 640, 665, 691, 717, 744, 772,
			800, 829, 859, 890, 922, 955, 989, 1024 };

	/**
	 * Only fixes the screen size and enters the loading state; images load on later update()
	 * calls.
	 */
	public CupBettingCanvas(CarnivalPackMidlet midlet) {
		this.midlet = midlet;
		screenWidth = 240;
		screenHeight = 320;
		keyCode = 0;

		loadStartMillis = -1L; // Reset load timer
		screenState = 3; // Start in loading screen
	}

	/**
	 * Called from update() once loading has lasted more than 250 ms. It restores the saved
	 * progress from the midlet, or starts fresh with $250 when the saved level is above 9 or the
	 * saved bank is 0.
	 */
	final void startLevel() {
		pendingAction = -1; // Start with intro banner
		swapAngle = 0; // The banner's frame divider, left at the last swap's angle by a shuffle

		// Load saved game state
		level = midlet.cup_LevelFinised;
		// Cleared first so a fresh start has no streak; the saved branch below overwrites it.
		currentStreak = 0;

		if (level > 9 || midlet.cup_BankBalance == 0) {
			// Game completed or first time playing - reset
			level = 0;
			bankBalance = 250;
			maxStreak = 0;
			totalWins = 0;
			totalBets = 0;

			highestWin = 0;
		} else {
			// Load saved statistics
			bankBalance = midlet.cup_BankBalance;
			maxStreak = midlet.cup_max_Continous_Won;
			totalWins = midlet.cup_totalBetsWon;
			totalBets = midlet.cup_totalBets;
			highestWin = midlet.cup_highest_BetAmount_Won;
			currentStreak = midlet.cup_Correct_Found;

		}

		currentBet = 0;
		// Difficulty grows with level. Example: level 0 gives 13 swaps at 18 degrees per tick, and
		// level 9 gives 40 swaps at 27.
		maxSwaps = 13 + 3 * level; // More swaps = more difficult
		cupCount = 4;
		shuffleCount = 12;
		swapSpeed = 18 + level; // Faster shuffle with level
		// Caps the arc step at 35 degrees per tick.
		swapSpeed = swapSpeed >= 35 ? 35 : swapSpeed;
		screenState = 8; // Main game screen
		// Phase -1 shares its case with phase 0, so entering betting also lays out the cups and
		// picks a new coin cup.
		setPhase((byte) -1); // Start with betting phase
	}

	/**
	 * Sets cupPhase and resets that phase's counters. It does not touch screenState, bank or bet;
	 * callers handle those.
	 */
	private void setPhase(byte newPhase) {
		cupPhase = newPhase;
		switch (newPhase) {
		case -1: // Betting screen
		case 0: // Initialize cups
			phaseTick = 0;
			// Cups are cupWidth wide with half-width gaps, centred on the screen. Example with a
			// 30-px cup and 4 cups: width 120 + 45 = 165, startX 37, centres at 52, 97, 142, 187.
			// Cups are drawn with HCENTER | VCENTER, so x is a centre.
			int totalWidth = cupCount * cupWidth + (cupCount - 1) * (cupWidth >> 1);
			// Left edge of the row; it also becomes cupBaseX for the hand pointer.
			int startX = (screenWidth - totalWidth) >> 1;

			// Initialize cup positions [x, y]
			cupPositions = new int[cupCount][2];
			for (int i = 0; i < cupCount; i++) {
				for (int j = 0; j < cupPositions[i].length; j++) {
					if (j == 1) {
						// Every cup rests at half the screen height, 160.
						cupPositions[i][j] = screenHeight >> 1;
					} else {
						// Slot i centre is startX plus i steps of 1.5 cup widths plus half a cup.
						cupPositions[i][j] = startX + cupWidth * i + (cupWidth >> 1) + ((cupWidth >> 1) * i);
					}
				}
			}
			// Randomly select which cup hides the coin
			coinCupIndex = Math.abs(random.nextInt() % cupCount);
			// Kept so render can place the hand over a slot without reading cupPositions, which
			// are indexed by cup.
			cupBaseX = startX;
			break;

		case 1: // Lift cup with coin
			phaseTick = 0;
			break;

		case 2: // Lower cup again
			phaseTick = 0;
			break;

		case 3: // Shuffle cups
			// Counted when the shuffle starts, so each double round adds a bet as well.
			totalBets++; // Increment bet counter
			phaseTick = 0;
			swapInProgress = false;
			swapIndex = 0;
			currentSwapPair = 0;

			// Generate random swap sequence
			swapSequence = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
			// Partial Fisher-Yates pass over the first shuffleCount entries. With shuffleCount 12
			// all twelve pairs are permuted; with 4, only entries 0 to 3 move, and entries 4 to 11
			// stay in place.
			int temp = shuffleCount;
			for (int x = 0; x < shuffleCount; x++) {
				// The absolute value of the remainder is always in 0..temp-1, so index stays
				// inside the shrinking unshuffled part.
				int index = Math.abs(random.nextInt() % temp);
				temp--;
				byte swapTemp = swapSequence[temp];
				swapSequence[temp] = swapSequence[index];
				swapSequence[index] = swapTemp;
			}

			// Initialize cup order
			cupOrder = new byte[cupCount];
			// Each shuffle starts from slot n holding cup n, which matches the layout just made in
			// phase 0.
			for (byte i = 0; i < cupCount; i++) {
				cupOrder[i] = i;
			}
			break;

		case 4: // Player selecting cup
			selectedIndex = 0;
			// Unlike the other phases, picking does not zero phaseTick; it keeps it in 0..15 for
			// the hand bobbing.
			++phaseTick;
			phaseTick = phaseTick % 16;
			break;

		case 5: // Reveal selected cup
			phaseTick = 0;
			break;

		case 6: // Loser phase
			phaseTick = 0;
			break;

		case 7: // Win: double or continue
			phaseTick = 0;
			break;
		}
	}

	/**
	 * Nulls the image fields that update() loads in the loading state, so their memory can be
	 * reclaimed.
	 */
	public final void releaseImages() {
		bgStrip0Image = null;
		bgStrip1Image = null;
		topImage = null;
		topCurlImage = null;
		tableStripImage = null;
		cupImage = null;
		coinImage = null;
		handImage = null;
		bottomImage = null;
		startSelectionImage = null;
		tryCupsImage = null;
		whiteArrowImage = null;
	}

	/**
	 * Loading draws only its bar. All other listed states share the table, HUD and cups, then add
	 * their own overlay on top.
	 */
	public final void render(Graphics g) {
		switch (screenState) {
		case 3: // Loading screen
		{
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setClip(0, 0, screenWidth, screenHeight);

			g.setColor(0xe23e0c);
			// Three nested bars, each inset 2 px on top and bottom, frame the loading text.
			g.fillRect(0, screenHeight - 58, screenWidth, 38);
			g.setColor(0xff7e15);
			g.fillRect(0, screenHeight - 56, screenWidth, 34);
			g.setColor(0xe6de78);
			g.fillRect(0, screenHeight - 54, screenWidth, 30);
			midlet.drawString("LOADING...", g, 0, screenHeight - 45, 0, screenWidth, 1);
			break;
		}
		case 8: // Main game screen
		case 9: // Menu screen
		case 10: // Game end banner
		case 11: // Statistics screen
		case 13: // Buy tries screen
		case 14: // Use tries prompt
		{
			// Background
			g.setColor(0x038a79);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(bgStrip0Image, 0, 29, Graphics.TOP | Graphics.LEFT);
			g.drawImage(bgStrip1Image, 38, 29, Graphics.TOP | Graphics.LEFT);
			g.drawImage(bgStrip0Image, screenWidth - 38, 29, Graphics.TOP | Graphics.LEFT);
			g.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// No bet warning
			if (currentBet <= 0 && pendingAction == -5 && screenState == 8) {
				// Appears only after Fire or a tap on Start with no stake, while the bet is still
				// 0 on the game screen.
				g.drawImage(midlet.band1Image, 0, 53, Graphics.TOP | Graphics.LEFT);
				midlet.drawString("Please make a bet!", g, 0, 65, 3, screenWidth, 1);
			}

			// Bottom bar with arrow
			g.setColor(0x444645);
			g.fillRect(0, screenHeight - 20, screenWidth, 20);
			if (screenState != 11) {
				g.drawImage(midlet.arrowImage, screenWidth - 15, screenHeight - 11, Graphics.TOP | Graphics.LEFT);
			}

			// Top decorative curls
			for (int i = 0; i < 8; i++) {
				g.drawImage(topCurlImage, 31 * i, 29, Graphics.TOP | Graphics.LEFT);
				if (i < 6) {
					g.drawImage(tableStripImage, 47 * i, 158, Graphics.TOP | Graphics.LEFT);
				}
			}

			g.drawImage(bottomImage, 0, screenHeight - 72, Graphics.TOP | Graphics.LEFT);
			// Bottom HUD: bank on the right, level number on the left, current stake in the
			// middle.
			midlet.drawNumber("$" + bankBalance, g, 170, screenHeight - 23, 0);

			// A two-digit level (10) is drawn 5 px further left so it stays centred.
			if (level < 9) {
				midlet.drawNumber("" + (level + 1), g, 30, screenHeight - 23, 0);
			} else {
				midlet.drawNumber("" + (level + 1), g, 25, screenHeight - 23, 0);
			}

			midlet.drawNumber("$" + currentBet, g, 92, screenHeight - 43, 0);

			// selectionIndex 1 highlights Start; 0 shows the two bet arrows instead.
			if (selectionIndex == 1) {
				g.drawImage(startSelectionImage, 81, screenHeight - 22, Graphics.TOP | Graphics.LEFT);
			}
			if (selectionIndex == 0) {
				// The arrow image is drawn twice through 13-px clips. At x 71 its left 13 columns
				// show; drawn at 143 but clipped from 156, its columns 13 to 25 show.
				g.setClip(71, screenHeight - 47, 13, 18);
				g.drawImage(whiteArrowImage, 71, screenHeight - 47, Graphics.TOP | Graphics.LEFT);
				g.setClip(156, screenHeight - 47, 13, 18);
				g.drawImage(whiteArrowImage, 143, screenHeight - 47, Graphics.TOP | Graphics.LEFT);
			}

			// Draw extra tries indicator
			if (extraTries > 0) {
				g.setClip(0, 0, screenWidth, screenHeight);
				// One icon per bought try, 18 px apart, from x 8.
				for (int i = 0; i < extraTries; i++) {
					g.drawImage(tryCupsImage, 8 + 18 * i, 45, Graphics.TOP | Graphics.LEFT);
				}
			}

			// Resets the clip left narrow by the arrow drawing before the cups are drawn.
			g.setClip(0, 0, screenWidth, screenHeight);

			// Draw coin and cups
			if (cupPhase != 3) {
				// Draw coin under cups
				g.drawImage(coinImage, cupPositions[coinCupIndex][0], 170, Graphics.HCENTER | Graphics.VCENTER);

				// Draw cups
				for (int i = 0; i < cupCount; i++) {
					// Cups are painted after the coin, so they cover it where they overlap, and it
					// shows as its cup rises.
					g.drawImage(cupImage, cupPositions[i][0], cupPositions[i][1], Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				// During the shuffle the coin is not drawn, and cups are drawn in rising y order
				// so the lower one of a crossing pair is on top.
				sortCupOrder(); // Sort cups by position for proper overlap
				for (int i = 0; i < cupCount; i++) {
					g.drawImage(cupImage, cupPositions[sortedCupOrder[i]][0], cupPositions[sortedCupOrder[i]][1], Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			// Draw hand when selecting
			if (cupPhase == 4) {
				// Triangle wave over phaseTick 0..15 that rises 0 to 8 and back. Example:
				// phaseTick 12 gives 4, so the hand sits 4 px higher.
				int direction = phaseTick < 8 ? phaseTick : 16 - phaseTick;
				// Same slot formula as the layout. Example: cupWidth 30, cupBaseX 37, slot 2 gives
				// 37 + 90 + 15 = 142.
				int handX = cupBaseX + selectedIndex * (cupWidth + (cupWidth >> 1)) + (cupWidth >> 1);
				g.drawImage(handImage, handX, 160 - direction - 40, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Victory/loss splash screen
			if (cupPhase == 7 && screenState != 10) {
				// Under two doubles the player is offered Yes/No to double; otherwise the
				// level-complete message with a blinking prompt is shown.
				if (doubleCount < 2) {
					// The dialog background is built from six 20-px strips cut from backBoxImage
					// at different source offsets; the same block recurs in each dialog below.
					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setColor(0xf9ab3b);
					g.setClip(0, 0, screenWidth, screenHeight);
					// Highlight box behind Yes at x 63 or behind No at 140.
					int boxX = (selectedIndex == 0) ? 63 : screenWidth - 100;
					g.fillRect(boxX, (screenHeight >> 1) - 20 + 30 + 5 + 5, 36, 17);
					midlet.drawString("Congratulations!", g, 0, (screenHeight >> 1) - 80 + 30 + 3, 3, screenWidth, 1);
					// The payout shown is twice currentBet. After a double, currentBet already
					// holds the doubled stake.
					midlet.drawString("You won  $ " + (currentBet << 1), g, 0, (screenHeight >> 1) - 60 + 30 + 3 + 2, 3,
							screenWidth, 1);
					midlet.drawString(" Do you want to double?", g, 0, (screenHeight >> 1) - 40 + 30 + 3 + 4, 3,
							screenWidth, 1);
					midlet.drawString("Yes", g, 70, (screenHeight >> 1) - 20 + 30 + 5 + 3 + 3, 3, screenWidth, 0);
					midlet.drawString("No", g, screenWidth - 75, (screenHeight >> 1) - 20 + 30 + 5 + 3 + 3, 3,
							screenWidth, 2);
				} else {
					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setColor(0xf9ab3b);
					g.setClip(0, 0, screenWidth, screenHeight);
					midlet.drawString("Congratulations!", g, 0, (screenHeight >> 1) - 80 + 30 + 3, 3, screenWidth, 1);
					midlet.drawString("Level complete!", g, 0, (screenHeight >> 1) - 60 + 30 + 3 + 2 + 2, 3, screenWidth,
							1);
					midlet.drawString("You won  $ " + (currentBet << 1), g, 0, (screenHeight >> 1) - 40 + 30 + 3 + 4 + 4,
							3, screenWidth, 1);
					// phaseTick wraps at 15 in phase 7, so "Press 5" is visible 10 ticks out of
					// 15.
					if (phaseTick < 10) {
						midlet.drawString("Press 5", g, 0, (screenHeight >> 1) - 20 + 30 + 5 + 3 + 6 + 3, 3, screenWidth,
								1);
					}
				}
			} else if (cupPhase == 6 && phaseTick > 25) {
				// Loss screen
				g.setClip(8, 95, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 115, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 135, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 155, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 175, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 195, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xf9ab3b);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.drawString("Sorry!", g, 0, (screenHeight >> 1) - 80 + 30 + 3, 3, screenWidth, 1);
				midlet.drawString("You missed!", g, 0, (screenHeight >> 1) - 60 + 30 + 3 + 2 + 2, 3, screenWidth, 1);
				midlet.drawString("You lose $ " + currentBet, g, 0, (screenHeight >> 1) - 40 + 30 + 3 + 4 + 4, 3,
						screenWidth, 1);
				// In the loss phase selectedIndex counts 0..19 after tick 25, so this prompt
				// blinks on for half of each cycle.
				if (selectedIndex < 10) {
					midlet.drawString("Press 5", g, 0, (screenHeight >> 1) - 20 + 30 + 5 + 3 + 6 + 3, 3, screenWidth, 1);
				}
			}

			g.setFont(GameFonts.mainFont);
			g.setColor(0xffffff);
			// Back soft-key icon in the bottom-right corner over every game-family screen.
			g.drawImage(backImage, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

			// Intro banner / countdown
			if (pendingAction == -1) {
				g.setClip(0, 0, screenWidth, screenHeight);
				// Banner opens from both edges at 12 px per tick; at tick 10 each half is 120 px
				// wide and the two meet across 240.
				if (phaseTick < 10) {
					// Animated reveal
					g.setClip(0, (screenHeight >> 1) - 18, 12 * phaseTick, 46);
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
					g.setClip(screenWidth - 12 * phaseTick, (screenHeight >> 1) - 18, 12 * phaseTick, 46);
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
				} else {
					// Countdown images
					g.setClip(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
					// Each countdown digit slides into a 9- or 12-px window at x 115. Example: at
					// tick 11 the image is drawn at 106, showing columns 9 to 17; at ticks 12 and
					// 13 it is drawn at 115.
					if (phaseTick > 10 && phaseTick < 14) {
						g.setClip(115, 155, 9, 13);
						if (phaseTick < 13) {
							g.drawImage(midlet.countdownImages[1], 115 - 9 * (2 - (phaseTick - 10)), 155, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(midlet.countdownImages[1], 115, 155, Graphics.TOP | Graphics.LEFT);
						}
					} else if (phaseTick > 15 && phaseTick < 20) {
						g.setClip(115, 155, 12, 13);
						if (phaseTick < 19) {
							g.drawImage(midlet.countdownImages[2], 115 - 12 * (2 - (phaseTick - 16)), 155, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(midlet.countdownImages[2], 115, 155, Graphics.TOP | Graphics.LEFT);
						}
					} else if (phaseTick > 21 && phaseTick < 25) {
						g.setClip(115, 155, 12, 13);
						if (phaseTick < 24) {
							g.drawImage(midlet.countdownImages[3], 115 - 12 * (2 - (phaseTick - 21)), 155, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(midlet.countdownImages[3], 115, 155, Graphics.TOP | Graphics.LEFT);
						}
					} else if (phaseTick >= 25) {
						// From tick 25 the first countdown image is drawn 18 px above the clip, so
						// only its rows 18 to 35 show in the 66 by 18 window.
						g.setClip(87, 152, 66, 18);
						g.drawImage(midlet.countdownImages[0], 87, 134, Graphics.TOP | Graphics.LEFT);
					}
				}
			}

			// Pause menu dialog
			if (screenState == 9) {
				// The goals view is an overlay inside the pause state, chosen by pendingAction -2.
				if (pendingAction == -2) {
					// Goals screen
					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, screenWidth, screenHeight);
					midlet.drawString("Awards", g, 0, ((screenHeight - 120) >> 1) + 2 - 5 + 3 + 2, 3, screenWidth, 1);
					// cupsImage holds 25-px cells. With the clip fixed at x 80, drawing at 80, 55
					// and 30 shows columns 0-24, 25-49 and 50-74 for gold, silver and bronze.
					g.setClip(80, ((screenHeight - 120) >> 1) + 25, 25, 21);
					g.drawImage(midlet.cupsImage, 80, ((screenHeight - 120) >> 1) + 25, Graphics.TOP | Graphics.LEFT);
					g.setClip(80, ((screenHeight - 120) >> 1) + 45 + 2, 25, 21);
					g.drawImage(midlet.cupsImage, 55, ((screenHeight - 120) >> 1) + 45 + 2, Graphics.TOP | Graphics.LEFT);
					g.setClip(80, ((screenHeight - 120) >> 1) + 65 + 4, 25, 21);
					g.drawImage(midlet.cupsImage, 30, ((screenHeight - 120) >> 1) + 65 + 4, Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, screenWidth, screenHeight);
					midlet.drawString("Gold", g, 20, ((screenHeight - 120) >> 1) + 25 + 3, 3, screenWidth, 0);
					midlet.drawString("Silver", g, 20, ((screenHeight - 120) >> 1) + 45 + 2 + 3, 3, screenWidth, 0);
					midlet.drawString("Bronze", g, 20, ((screenHeight - 120) >> 1) + 65 + 4 + 3, 3, screenWidth, 0);
					midlet.drawString("$25000", g, screenWidth - 20, ((screenHeight - 120) >> 1) + 25 + 3, 3,
							screenWidth, 2);
					midlet.drawString("$20000", g, screenWidth - 20, ((screenHeight - 120) >> 1) + 45 + 2 + 3, 3,
							screenWidth, 2);
					midlet.drawString("$15000", g, screenWidth - 20, ((screenHeight - 120) >> 1) + 65 + 4 + 3, 3,
							screenWidth, 2);
					if (selectedIndex < 10) {
						midlet.drawString("Press 5", g, 0, ((screenHeight - 120) >> 1) + 92 + 10 - 8, 3, screenWidth, 1);
					}
				} else {
					// Main pause menu
					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
					g.setColor(0xf9ab3b);
					g.setClip(0, 0, screenWidth, screenHeight);
					// Highlight bar steps 23 px per option to match the four labels below it.
					g.fillRect(17, (screenHeight >> 1) - 49 + selectedIndex * 23, screenWidth - 35, 18);
					midlet.drawString("Resume", g, 0, (screenHeight >> 1) - 48, 3, screenWidth, 1);
					midlet.drawString("Main menu", g, 0, (screenHeight >> 1) - 48 + 23, 3, screenWidth, 1);
					midlet.drawString("Buy tries", g, 0, (screenHeight >> 1) - 48 + 23 + 23, 3, screenWidth, 1);
					midlet.drawString("View goals", g, 0, (screenHeight >> 1) - 48 + 23 + 23 + 23, 3, screenWidth, 1);
				}
			} else if (screenState == 10) {
				// Game end banner
				g.setClip(0, 0, screenWidth, screenHeight);
				// The end banner opens twice as fast as the intro, 24 px per tick, and is full at
				// tick 5.
				if (phaseTick <= 5) {
					// Animated reveal
					g.setClip(0, (screenHeight >> 1) - 18, 24 * phaseTick, 46);
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
					g.setClip(screenWidth - 24 * phaseTick, (screenHeight >> 1) - 18, 24 * phaseTick, 46);
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(midlet.band1Image, 0, (screenHeight >> 1) - 18, Graphics.TOP | Graphics.LEFT);
					// State 10 is reached both on finishing level 10 and on running out of money,
					// so a positive bank tells the two apart.
					if (bankBalance > 0) {
						midlet.drawString("All levels completed!", g, 0, 156, 3, screenWidth, 1);
					} else {
						midlet.drawString("No more money to continue!", g, 0, 153, 3, screenWidth, 1);
					}
				}
			} else if (screenState == 11) {
				// Statistics screen
				g.setClip(0, 0, screenWidth, screenHeight);
				// Statistics repaint the whole screen dark and build a tall panel from
				// backBoxImage strips.
				g.setColor(0x272928);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setClip(8, 23, 223, 70);
				g.drawImage(midlet.backBoxImage, 8, 23, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 70, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 33, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 80, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 43, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 90, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 53, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 100, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 63, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 110, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 73, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 120, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 83, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 130, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 93, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 140, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 103, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 23 + 150, 223, 10);
				g.drawImage(midlet.backBoxImage, 8, 113, Graphics.TOP | Graphics.LEFT);
				// The last strip is 158 px tall and covers the rest of the panel down to the
				// bottom.
				g.setClip(8, 23 + 157, 223, 158);
				g.drawImage(midlet.backBoxImage, 8, 120, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.drawString("Game over!", g, 0, 40, 3, screenWidth, 1);
				midlet.drawString("Total bets", g, 20, 60, 3, screenWidth, 0);
				midlet.drawString("" + totalBets, g, screenWidth - 23, 60, 3, screenWidth, 2);
				midlet.drawString("Bets won", g, 20, 80, 3, screenWidth, 0);
				midlet.drawString("" + totalWins, g, screenWidth - 23, 80, 3, screenWidth, 2);
				midlet.drawString("Bets lost", g, 20, 100, 3, screenWidth, 0);
				// Losses are not stored; they are derived as total bets minus wins.
				midlet.drawString("" + (totalBets - totalWins), g, screenWidth - 23, 100, 3, screenWidth, 2);
				midlet.drawString("Highest won", g, 20, 120, 3, screenWidth, 0);
				midlet.drawString("$" + highestWin, g, screenWidth - 23, 120, 3, screenWidth, 2);
				midlet.drawString("Continuous won", g, 20, 140, 3, screenWidth, 0);
				midlet.drawString("" + maxStreak, g, screenWidth - 23, 140, 3, screenWidth, 2);
				midlet.drawString("Level progress", g, 20, 160, 3, screenWidth, 0);
				// Each cleared level counts 10%, so level 10 shows 100%.
				midlet.drawString("" + (level * 10) + "%", g, screenWidth - 23, 160, 3, screenWidth, 2);
				if (bankBalance >= 0) {
					midlet.drawString("Total won", g, 20, 180, 3, screenWidth, 0);
					midlet.drawString("$" + bankBalance, g, screenWidth - 23, 180, 3, screenWidth, 2);
				}

				// Below 15000 the run is a failure and offers Retry with select and exit icons.
				if (bankBalance >= 0 && bankBalance < 15000)
					midlet.drawString("Mission failed", g, 0, 210, 3, screenWidth, 1);

				if (bankBalance >= 0 && bankBalance < 15000) {
					midlet.drawString("Need $"+15000+" to unlock\nnext game!", g, 0, 230, 3, screenWidth, 1);
					midlet.drawString("Retry?", g, 0, 270, 3, screenWidth, 1);
					g.drawImage(midlet.selectImage, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(midlet.exitImage, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

				} else {

					if (level == 10) {
						midlet.drawString("Mission completed", g, 0, 230, 3, screenWidth, 1);
						if (bankBalance >= 15000)
							midlet.drawString("Award", g, 20, 200, 3, screenWidth, 0);
						// Award tiers use the same cupsImage cells as the goals view: 15000-19999
						// shows columns 50-74, 20000-24999 columns 25-49, and 25000 or more
						// columns 0-24.
						if (bankBalance >= 15000 && bankBalance < 20000) {
							g.setClip(screenWidth - 50, 200, 25, 21);
							g.drawImage(midlet.cupsImage, screenWidth - 50 - 50, 200, Graphics.TOP | Graphics.LEFT);
						} else if (bankBalance >= 20000 && bankBalance < 25000) {
							g.setClip(screenWidth - 50, 200, 25, 21);
							g.drawImage(midlet.cupsImage, screenWidth - 50 - 25, 200, Graphics.TOP | Graphics.LEFT);
						} else if (bankBalance >= 25000) {
							g.setClip(screenWidth - 50, 200, 25, 21);
							g.drawImage(midlet.cupsImage, screenWidth - 50, 200, Graphics.TOP | Graphics.LEFT);
						}
						g.setClip(0, 0, screenWidth, screenHeight);
						if (bankBalance >= 15000)
							midlet.drawString("Next game unlocked!", g, 0, 250, 3, screenWidth, 1);

						if (phaseTick < 10) {
							midlet.drawString("Press 5", g, 0, 270, 3, screenWidth, 1);
						}
					}

				}
			} else if (screenState == 13) {

				// Buy tries screen
				g.setClip(8, 95, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 115, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 135, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 155, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 175, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 195, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xf9ab3b);
				g.setClip(0, 0, screenWidth, screenHeight);

				if (selectedIndex == 0) {
					// Highlight covers the Buy tries row for 0 or the Back label for 1.
					g.fillRect(14, (screenHeight >> 1) - 49 + 23 + 23, 70, 18);
				} else {
					g.fillRect((screenWidth >> 1) - 20, (screenHeight >> 1) - 49 + 23 + 23 + 23, 40, 18);
				}

				midlet.drawString("Bank", g, 20, (screenHeight >> 1) - 48 + 3, 3, screenWidth, 0);
				midlet.drawString("$ " + bankBalance, g, screenWidth - 20, (screenHeight >> 1) - 48 + 3, 3, screenWidth,
						2);
				midlet.drawString("Per try", g, 20, (screenHeight >> 1) - 48 + 23 + 3, 3, screenWidth, 0);
				// This price label matches the 5000 that update() and handlePointer deduct per
				// try.
				midlet.drawString("$ 5000", g, screenWidth - 20, (screenHeight >> 1) - 48 + 23 + 3, 3, screenWidth, 2);
				midlet.drawString("Buy tries", g, 20, (screenHeight >> 1) - 48 + 23 + 23, 3, screenWidth, 0);
				midlet.drawString("" + extraTries, g, screenWidth - 20, (screenHeight >> 1) - 48 + 23 + 23, 3,
						screenWidth, 2);
				midlet.drawString("Back", g, 0, (screenHeight >> 1) - 48 + 23 + 23 + 23, 3, screenWidth, 1);
			} else if (screenState == 14) {
				// Use tries prompt
				g.setClip(8, 95, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 95, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 115, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 65, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 135, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 45, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 155, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 25, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 175, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setClip(8, 195, 223, 20);
				g.drawImage(midlet.backBoxImage, 8, 37, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xf9ab3b);
				g.setClip(0, 0, screenWidth, screenHeight);
				// Yes box at x 63, No box at 125; selectedIndex is set by the left/right keys or
				// by touch.
				int boxX = (selectedIndex == 0) ? 63 : screenWidth - 115;
				g.fillRect(boxX, (screenHeight >> 1) - 20 + 30 + 5, 50, 17);
				midlet.drawString("Do you wand to use tries? ", g, 0, (screenHeight >> 1) - 60 + 30, 3, screenWidth,
						1);
				midlet.drawString("Yes", g, 68, (screenHeight >> 1) - 20 + 30 + 5 + 3, 3, screenWidth, 0);
				midlet.drawString("No", g, screenWidth - 77, (screenHeight >> 1) - 20 + 30 + 5 + 3, 3, screenWidth, 2);
			}

			break;
		}
		}
	}

	/**
	 * Applies at most one pending key, then runs loading, the banner and goal timers, and finally
	 * the per-state tick. Any exception is printed and swallowed, so one bad frame does not stop
	 * later calls.
	 */
	public final void update() {
		try {
			if (keyCode != 0) {
				switch (keyCode) {
				case -7: // Soft key
					switch (screenState) {
					case 8: // Open menu from game screen
						// The pause menu opens only outside reveal, loss and win, and only once
						// the intro banner is over (pendingAction 0 or -5).
						if (cupPhase != 7 && cupPhase != 6 && cupPhase != 5 && (pendingAction >= 0 || pendingAction == -5)) {
							selectedIndex = 0;
							pendingAction = 0;
							screenState = 9;
						}
						break;

					case 11: // Go to main menu
						// The right soft key on statistics saves through the midlet before
						// returning to the menu; the left soft key below returns without saving.
						midlet.setGameStatitics(0);
						midlet.menuScreen.resume();
						break;
					}
					break;

				case -6: // Soft key
					if (screenState == 11) {
						midlet.menuScreen.resume();
					}
					break;

				case Canvas.KEY_NUM2: // Up key
					switch (screenState) {
					case 8:
						if (cupPhase == -1) {
							// Both Up and Down toggle between the bet amount and Start, since
							// there are only two items.
							selectionIndex = (selectionIndex + 1) % 2;
						}
						break;

					case 9: // Menu - previous option
						// Adding 3 mod 4 steps back one row with wraparound; 0 goes to 3.
						selectedIndex = (selectedIndex + 3) % 4;
						break;

					case 13: // Buy tries screen
						selectedIndex = (selectedIndex + 1) % 2;
						break;
					}
					break;

				case Canvas.KEY_NUM4: // Left key
					// Left and Right do nothing in the pause menu and on the buy screen.
					if (screenState != 13 && screenState != 9) {
						if (screenState == 14) {
							selectedIndex = 0; // Select "Yes"
						} else {
							if (cupPhase == -1) {
								// Decrease bet
								if (selectionIndex == 0 || selectionIndex == 1) {
									// Lowers the bet by 50 with wraparound. Example: bank 250, bet
									// 100 gives 350 % 300 = 50; bet 0 gives 250, the whole bank.
									currentBet = (currentBet + bankBalance) % (bankBalance + 50);
								}
							} else if (cupPhase == 4) {
								// Stops at slot 0 instead of wrapping.
								selectedIndex -= (selectedIndex > 0) ? 1 : 0;
								System.out.println("selected index" + selectedIndex);
								System.out.println("no of cups =" + cupCount);
							} else if (cupPhase == 7) {
								selectedIndex = 0; // Select "Yes" (double)
							}
						}
					}
					break;

				case Canvas.KEY_NUM5: // Fire/OK key
					switch (screenState) {
					case 8:
						switch (cupPhase) {
						case -1: // Betting phase
							// The stake leaves the bank here, before the round. Phases 0 and 1 run
							// back to back so the cups are laid out and the lift starts at once.
							if (currentBet > 0) {
								bankBalance -= currentBet;
								setPhase((byte) 0); // Initialize
								setPhase((byte) 1); // Lift cup
								pendingAction = 0;
							} else if (pendingAction >= 0) {
								// The no-bet warning is raised only after the intro banner has
								// finished.
								pendingAction = -5;
							}
							break;

						case 0:
							setPhase((byte) 1);
							break;

						case 1:
							// After 8 ticks of lifting, Fire skips straight to lowering.
							if (phaseTick > 8) {
								setPhase((byte) 2); // Lower cup
							}
							break;

						case 4: // Choose selected cup
							setPhase((byte) 5); // Check if correct
							break;

						case 6: // Loss phase
							currentBet = 0;
							maxSwaps = 13 + 3 * level;
							shuffleCount = 12;
							swapSpeed = 18 + level;
							swapSpeed = swapSpeed >= 35 ? 35 : swapSpeed;
							// Until phaseTick passes 8, the key only resets the stake and
							// difficulty. After that it returns to betting with four cups, which
							// lays the cups out again and resets phaseTick to 0.
							if (phaseTick > 8) {
								cupCount = 4;
								setPhase((byte) -1); // Back to betting
							}
							// Caps phaseTick at 60 on repeated presses.
							if (phaseTick > 60) {
								phaseTick = 60;
							}
							// A bank of 0 or less ends the game; swapSpeed is zeroed because the
							// banner reuses it as its tick counter.
							if (bankBalance <= 0) {
								phaseTick = 0;
								swapSpeed = 0;
								screenState = 10;
							}
							break;

						case 7: // Victory/level complete phase
							// After two doubles, doubling is refused by forcing No.
							if (doubleCount >= 2) {
								selectedIndex = 1; // Must select "No"
							}
							// Doubling re-stakes twice the bet from the bank. Example: bet 100
							// wins 200; the double makes the bet 200 and charges 200, and winning
							// then pays 400. The next round has three cups and uses only the first
							// four swap pairs.
							if (selectedIndex == 0) {
								// Double bet
								currentBet <<= 1;
								maxSwaps = 18 + level;
								swapSpeed = 22 +level;
								cupCount = 3;
								shuffleCount = 4;
								doubleCount++;
								bankBalance -= currentBet;
								setPhase((byte) 0);
							} else {
								// Decline double - finish level
								if (level < 9) {
									// A tenth level is still ahead, so this resets the stake and
									// doubles, raises the difficulty, returns to betting and
									// saves.
									doubleCount = 0;
									currentBet = 0;
									++level;
									maxSwaps = 13 + 3 * level;
									cupCount = 4;
									shuffleCount = 12;
									swapSpeed = 18 + level;
									swapSpeed = swapSpeed >= 35 ? 35 : swapSpeed;
									setPhase((byte) -1);
									saveState();
								} else {
									// Completed all levels
									if (bankBalance > 0) {
										// Level reaches 10 only with money left; saveState needs a
										// level above 9 to unlock the next game.
										++level;
										saveState();
									}
									screenState = 10;
									swapSpeed = 0;
									phaseTick = 0;
								}
							}
							break;
						}
						break;

					case 9: // Menu selection
						// While goals are shown, Fire closes them whatever row is selected.
						if (pendingAction == -2) {
							// Close goals
							pendingAction = 0;
							selectedIndex = 0;
						} else {
							if (selectedIndex == 0) {
								// Resume game
								screenState = 8;
							} else if (selectedIndex == 1) {
								// Go to main menu
								midlet.menuScreen.resume();
							} else if (selectedIndex == 2) {
								// Buy tries
								screenState = 13;
								selectedIndex = 0;
							} else if (selectedIndex == 3) {
								// View goals
								pendingAction = -2;
							}
						}
						break;

					case 10: // Game end banner
						++phaseTick;
						// The end banner can be skipped to statistics only after it is fully open
						// and swapSpeed has counted past 18 ticks.
						if (phaseTick > 5) {
							phaseTick = 6;
						}
						if (phaseTick > 5 && swapSpeed > 18) {
							midlet.menuScreen.showAdvert();
							swapSpeed = 0;
							screenState = 11;
							phaseTick = 0;
						}
						break;

					case 11: // Statistics screen
						midlet.menuScreen.resume();
						break;

					case 13: // Buy tries screen
						// A try is bought only while the bank is strictly above 5000, so the bank
						// stays positive.
						if (selectedIndex == 0) {
							// Buy try
							if (bankBalance > 5000) {
								++extraTries;
								bankBalance -= 5000;
							}
						} else if (selectedIndex == 1) {
							// Back to menu
							selectedIndex = 0;
							screenState = 9;
						}
						break;

					case 14: // Use tries prompt
						if (selectedIndex == 0) {
							// Play with tries
							--extraTries;
							// Sets cupPhase directly rather than through setPhase, so the cup
							// layout from the reveal is kept.
							useTries = true;
							cupPhase = 4; // Start selecting
							screenState = 8;
						} else if (selectedIndex == 1) {
							// Decline tries
							useTries = false;
							// Sets cupPhase directly, like the Yes branch, so the revealed layout
							// stays and the loss animation starts from tick 0.
							cupPhase = 6; // Go to loss
							phaseTick = 0;
							screenState = 8;
						}
						break;
					}
					break;

				case Canvas.KEY_NUM6: // Right key
					if (screenState != 13 && screenState != 9) {
						if (screenState == 14) {
							selectedIndex = 1; // Select "No"
						} else {
							if (cupPhase == -1) {
								// Increase bet
								if (selectionIndex == 0 || selectionIndex == 1) {
									currentBet = (currentBet + 50) % (bankBalance + 50);
								}
							} else if (cupPhase == 4) {
								selectedIndex += (selectedIndex < cupCount - 1) ? 1 : 0;
								System.out.println("selected index" + selectedIndex);
								System.out.println("no of cups =" + cupCount);
							} else if (cupPhase == 7) {
								selectedIndex = 1; // Select "No" (finish)
							}
						}
					}
					break;

				case Canvas.KEY_NUM8: // Down key
					switch (screenState) {
					case 8: // Game screen - move selection
						if (cupPhase == -1) {
							selectionIndex = (selectionIndex + 1) % 2;
						}
						break;

					case 9: // Menu - next option
						selectedIndex = (selectedIndex + 1) % 4;
						break;

					case 13: // Buy tries screen
						selectedIndex = (selectedIndex + 1) % 2;
						break;
					}
					break;
				}

				// Cleared after any handled or unhandled key, so unknown keys are dropped.
				keyCode = 0;
			}

			if (screenState == 3) {
				// Images load only once per loading session; later calls just measure the elapsed
				// time.
				if (loadStartMillis < 0L) {
					loadStartMillis = System.currentTimeMillis();
					try {
						bgStrip0Image = Image.createImage("/res/cupBetting/bg-strip0.png");
						bgStrip1Image = Image.createImage("/res/cupBetting/bg-strip1.png");
						topImage = Image.createImage("/res/cupBetting/top.png");
						topCurlImage = Image.createImage("/res/cupBetting/topCurl.png");
						tableStripImage = Image.createImage("/res/cupBetting/table-strip.png");
						cupImage = Image.createImage("/res/cupBetting/cup.png");
						coinImage = Image.createImage("/res/cupBetting/coin.png");
						handImage = Image.createImage("/res/cupBetting/hand.png");
						bottomImage = Image.createImage("/res/cupBetting/bottam.png");
						startSelectionImage = Image.createImage("/res/cupBetting/start-selection.png");
						tryCupsImage = Image.createImage("/res/cupBetting/try-cups.png");
						whiteArrowImage = Image.createImage("/res/menuImg/white-arw.png");
						Image.createImage("/res/menuImg/gold-arw.png");
						backImage = Image.createImage("/res/menuImg/back.png");
						// cupWidth must be set before startLevel lays out the cups.
						cupWidth = cupImage.getWidth();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				loadElapsedMillis = System.currentTimeMillis() - loadStartMillis;
				// The loading screen stays for at least 250 ms even when loading is quicker.
				if (loadElapsedMillis > 250L) {
					startLevel();
				}
				// Nothing else runs while loading.
				return;
			}

			if (pendingAction == -1) {
				// Intro banner animation; swapAngle serves as a frame divider here
				if (phaseTick > 10) {
					// Up to tick 10 swapAngle stays at 0 from startLevel, so phaseTick advances
					// every update. After that swapAngle cycles 1, 2, 0, so it advances on one
					// update in three.
					++swapAngle;
					swapAngle %= 3;
				}
				if (swapAngle == 0) {
					++phaseTick;
				}
				// Once the countdown passes 35 the game becomes active and phaseTick restarts for
				// the round.
				if (phaseTick > 35) {
					pendingAction = 0;
					phaseTick = 0;
				}
				return;
			} else if (pendingAction == -2) {
				// Goals screen blink timer
				selectedIndex = ++selectedIndex % 15;
				// Only the goals blink counter runs, so the round is frozen while goals are open.
				return;
			}

			switch (screenState) {
			case 8: // Main game logic
				// Advanced before the phase switch, so phase code sees ticks starting at 1 after
				// setPhase zeroes it.
				++phaseTick;
				switch (cupPhase) {
				case 1: // Lifting cup
					if (phaseTick < 16) {
						// Simplifies to 160 - 2 * phaseTick. Example: tick 10 puts the coin cup at
						// 140, and tick 15 at 130, 30 px up.
						cupPositions[coinCupIndex][1] = (screenHeight >> 1) + 40 - (phaseTick << 1) - 40;
					} else {
						setPhase((byte) 2);
					}
					break;

				case 2: // Lowering cup
					if (phaseTick < 16) {
						// Mirror of the lift: 160 - 2 * (15 - phaseTick), which is back to 160 at
						// tick 15.
						cupPositions[coinCupIndex][1] = (screenHeight >> 1) + 40 - ((15 - phaseTick) << 1) - 40;
					} else {
						setPhase((byte) 3);
					}
					break;

				case 3: // Shuffling cups
					animateSwap();
					break;

				case 4: // Selecting cup
					// Keeps the hand's bob counter in 0..15.
					phaseTick = phaseTick % 16;
					break;

				case 5: // Checking result
					if (phaseTick < 8) {
						// Raises the cup in the chosen slot 4 px per tick, up to 28 px at tick 7,
						// before the result is judged at tick 8.
						cupPositions[cupOrder[selectedIndex]][1] = (screenHeight >> 1) + 40 - (phaseTick << 2) - 40;
					} else {
						// The chosen slot's cup is compared with the coin's cup.
						if (coinCupIndex == cupOrder[selectedIndex]) {
							// Winner!
							++totalWins;
							++currentStreak;
							if ((currentBet << 1) > highestWin) {
								highestWin = currentBet << 1;
							}
							// Pays double the stake; since the stake left at the start, the net
							// gain is one stake.
							bankBalance += currentBet << 1;
							setPhase((byte) 7); // Victory
							saveState();
						} else {
							// Loser
							if (currentStreak > maxStreak) {
								maxStreak = currentStreak;
							}
							currentStreak = 0;
							// When useTries is set and no tries remain, the loss screen waits
							// until phaseTick passes 20. Without useTries, or in a double round,
							// the last branch ends the round at once. The stake already left the
							// bank when the round started.
							if (phaseTick > 20 && extraTries <= 0) {
								// No more tries
								setPhase((byte) 6); // Loss screen
							} else if (extraTries > 0 && cupCount == 4) {
								// Ask to use tries, with Yes selected
								selectedIndex = 0;
								// The tries prompt takes over the screen until Yes or No is
								// chosen.
								screenState = 14;
							} else if (!useTries || cupCount != 4) {
								// Auto-lose
								setPhase((byte) 6);
							}
							// Saved after every miss so streak and counts persist.
							saveState();
						}
					}
					break;

				case 6: // Loss animation
					if (phaseTick < 8) {
						// Lifts the coin's cup to show where the coin was: y 162 at tick 1 up to
						// 138 at tick 7.
						cupPositions[coinCupIndex][1] = 206 - (phaseTick << 2) - 40;
					} else if (phaseTick > 25) {
						// After tick 25 the loss dialog is drawn and selectedIndex cycles 0..19 to
						// blink its prompt.
						selectedIndex = ++selectedIndex % 20;
					}
					break;

				case 7: // Victory/level complete
					// Wraps for the win screen's blinking prompt.
					phaseTick = phaseTick % 15;
					break;
				}
				break;

			case 10: // Game end banner
				++phaseTick;
				if (phaseTick > 5) {
					phaseTick = 6;
				}
				// After 80 updates on the banner, statistics appear even with no key pressed.
				++swapSpeed;
				if (swapSpeed > 80) {
					midlet.menuScreen.showAdvert();
					screenState = 11;
					swapSpeed = 0;
					phaseTick = 0;
				}
				break;

			case 11: // Statistics screen
				++phaseTick;
				// Blink cycle for the statistics prompt.
				phaseTick = phaseTick % 15;
				break;

			case 13: // Buy tries screen
			case 14: // Use tries prompt
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sorts cups by y-position for proper overlap rendering
	 */
	private void sortCupOrder() {
		// Starts from cupOrder, so every cup appears once.
		sortedCupOrder = new int[cupCount];
		for (int i = 0; i < cupCount; i++) {
			sortedCupOrder[i] = cupOrder[i];
		}

		// Exchange sort by y position
		for (int i = 0; i < cupCount; i++) {
			for (int j = 0; j < cupCount; j++) {
				// Compares every pair of positions (i, j) and swaps when the i entry is higher on
				// screen. This leaves the entries in ascending y, so the last one drawn is the
				// lowest.
				if (cupPositions[sortedCupOrder[i]][1] < cupPositions[sortedCupOrder[j]][1]) {
					int temp = sortedCupOrder[i];
					sortedCupOrder[i] = sortedCupOrder[j];
					sortedCupOrder[j] = temp;
				}
			}
		}
	}

	/**
	 * Highlights menu options based on pointer hover (no action)
	 */
	public final void highlightAt(int x, int y) {
		// Touch hover only changes selectionIndex or selectedIndex; handlePointer uses the same
		// rectangles to act.
		switch (screenState) {
		case 8: // Main game screen
			switch (cupPhase) {
			case -1: // Betting phase - check play button and bet adjusters
				// Play button strip along the bottom edge of the 320-px screen.
				if (x > 70 && x < 163 && y > 297 && y < 322) {
					selectionIndex = 1; // Play button
				} else if (x > 64 && x < 96 && y > 274 && y < 299) {
					// Both bet arrows select the bet item; their taps are handled in
					// handlePointer.
					selectionIndex = 0; // Decrease bet
				} else if (x > 145 && x < 180 && y > 274 && y < 299) {
					selectionIndex = 0; // Increase bet
				}
				break;

			case 4: // Cup selection phase
				for (int i = 0; i < cupCount; i++) {
					if (x > cupPositions[i][0] - 14 && x < cupPositions[i][0] + 14 && y > cupPositions[i][1] - 10
							&& y < cupPositions[i][1] + 10) {
						// Maps a touched cup's x to a slot by bands at 70, 115, 158 and 200.
						// Example with cupWidth 30: four cups at 52, 97, 142, 187 give 0 to 3;
						// three cups at 75, 120, 165 give 0, 1, 2 via the fewer-cups branches.
						if (cupPositions[i][0] < 70) {
							selectedIndex = 0;
						} else if (cupPositions[i][0] > 70 && cupPositions[i][0] < 115) {
							if (cupCount >= 4) {
								selectedIndex = 1;
							} else {
								selectedIndex = 0;
							}
						} else if (cupPositions[i][0] > 115 && cupPositions[i][0] < 158) {
							if (cupCount >= 4) {
								selectedIndex = 2;
							} else {
								selectedIndex = 1;
							}
						} else if (cupPositions[i][0] > 158 && cupPositions[i][0] < 200) {
							if (cupCount >= 4) {
								selectedIndex = 3;
							} else {
								selectedIndex = 2;
							}
						}
					}
				}
				break;

			case 7: // Victory/level complete - Yes/No buttons
				if (x > 52 && x < 112 && y > 174 && y < 204) {
					selectedIndex = 0; // Yes
				} else if (x > 128 && x < 188 && y > 174 && y < 205) {
					selectedIndex = 1; // No
				}
				break;
			}
			break;

		case 9: // Pause menu
			// Rows are 108 px wide from x 70, starting at y 113.
			if (x > 70 && x < 70 + 108 && y > 113 && y < 113 + 20) {
				selectedIndex = 0; // Resume
			} else if (x > 70 && x < 70 + 108 && y > 113 + 22 && y < 113 + 22 + 20) {
				selectedIndex = 1; // Main menu
			} else if (x > 70 && x < 70 + 108 && y > 113 + 22 + 25 && y < 113 + 22 + 25 + 20) {
				selectedIndex = 2; // Buy tries
			} else if (x > 70 && x < 70 + 108 && y > 182 && y < 202) {
				selectedIndex = 3; // View goals
			}
			break;

		case 13: // Buy tries screen
			if (x > 76 && x < 76 + 79 && y > 157 && y < 157 + 13) {
				selectedIndex = 0; // Buy button
			} else if (x > 98 && x < 170 && y > 180 && y < 205) {
				selectedIndex = 1; // Back
			}
			break;

		case 14: // Use tries prompt
			if (x > 52 && x < 112 && y > 174 && y < 204) {
				selectedIndex = 0; // Yes
			} else if (x > 128 && x < 188 && y > 174 && y < 205) {
				selectedIndex = 1; // No
			}
			break;
		}
	}

	/**
	 * Handles pointer clicks for menu and gameplay
	 */
	public final void handlePointer(int x, int y) {
		// Taps act at once, unlike highlightAt, and mostly repeat the Fire-key logic of update()
		// for the same states.
		switch (screenState) {
		case 8: // Main game screen
			switch (cupPhase) {
			case -1: // Betting phase
				// Start button: same effect as Fire in the betting phase.
				if (x > 70 && x < 163 && y > 297 && y < 322) {
					if (currentBet > 0) {
						// Place bet and start game
						bankBalance -= currentBet;
						setPhase((byte) 0);
						setPhase((byte) 1);
						pendingAction = 0;
					} else if (pendingAction >= 0) {
						pendingAction = -5; // Show "No bet" message
					}
				} else if (x > 64 && x < 96 && y > 274 && y < 299) {
					// Decrease bet amount
					if (selectionIndex == 0 || selectionIndex == 1) {
						currentBet = (currentBet + bankBalance) % (bankBalance + 50);
					}
				} else if (x > 145 && x < 180 && y > 274 && y < 299) {
					// Increase bet amount
					if (selectionIndex == 0 || selectionIndex == 1) {
						currentBet = (currentBet + 50) % (bankBalance + 50);
					}
				}
				break;

			case 0:
				setPhase((byte) 1); // Skip to next
				break;

			case 4: // Cup selection
				// A hit is within 14 px horizontally and 10 vertically of a cup centre. The reveal
				// then reads selectedIndex, not i; highlightAt is what maps a touch to a slot.
				for (int i = 0; i < cupCount; i++) {
					if (x > cupPositions[i][0] - 14 && x < cupPositions[i][0] + 14 && y > cupPositions[i][1] - 10
							&& y < cupPositions[i][1] + 10) {
						// Selected cup i
						setPhase((byte) 5); // Check result
					}
				}
				break;

			case 6: // Loss phase
				currentBet = 0;
				maxSwaps = 13 + 3 * level;
				shuffleCount = 12;
				swapSpeed = 18 + level;
				swapSpeed = swapSpeed >= 35 ? 35 : swapSpeed;
				if (phaseTick > 8) {
					cupCount = 4;
					setPhase((byte) -1); // Back to betting
				}
				if (phaseTick > 60) {
					phaseTick = 60;
				}
				if (bankBalance <= 0) {
					phaseTick = 0;
					swapSpeed = 0;
					screenState = 10;
				}
				break;

			case 7: // Victory/level complete - Yes/No buttons
				// A tap outside both buttons keeps the current selectedIndex and still acts on it.
				if (x > 52 && x < 112 && y > 174 && y < 204) {
					selectedIndex = 0; // Yes
				} else if (x > 128 && x < 188 && y > 174 && y < 205) {
					selectedIndex = 1; // No
				}
				// After two doubles the choice is forced to No, as with the Fire key.
				if (doubleCount >= 2) {
					selectedIndex = 1; // Must select "No"
				}
				if (selectedIndex == 0) {
					// Double bet
					currentBet <<= 1;
					maxSwaps = 18 + level;
					swapSpeed = 22 + level;
					cupCount = 3;
					shuffleCount = 4;
					doubleCount++;
					bankBalance -= currentBet;
					setPhase((byte) 0);
				} else {
					// Decline double - finish level
					if (level < 9) {
						doubleCount = 0;
						currentBet = 0;
						++level;
						maxSwaps = 13 + 3 * level;
						cupCount = 4;
						shuffleCount = 12;
						swapSpeed = 18 + level;
						swapSpeed = swapSpeed >= 35 ? 35 : swapSpeed;
						setPhase((byte) -1);
						saveState();
					} else {
						// Completed all levels
						if (bankBalance > 0) {
							++level;
							saveState();
						}
						screenState = 10;
						swapSpeed = 0;
						phaseTick = 0;
					}
				}
				break;
			}
			break;

		case 9: // Pause menu
			// Each row sets selectedIndex and then runs the same choice logic as Fire. While goals
			// are open, any row closes them instead.
			if (x > 70 && x < 70 + 108 && y > 113 && y < 113 + 20) {
				// Resume
				selectedIndex = 0;
				if (pendingAction == -2) {
					// Close goals
					pendingAction = 0;
					selectedIndex = 0;
				} else {
					if (selectedIndex == 0) {
						// Resume game
						screenState = 8;
					} else if (selectedIndex == 1) {
						// Go to main menu
						midlet.menuScreen.resume();
					} else if (selectedIndex == 2) {
						// Buy tries
						screenState = 13;
						selectedIndex = 0;
					} else if (selectedIndex == 3) {
						// View goals
						pendingAction = -2;
					}
				}
			} else if (x > 70 && x < 70 + 108 && y > 113 + 22 && y < 113 + 22 + 20) {
				// Main menu button
				selectedIndex = 1;
				if (pendingAction == -2) {
					// Close goals
					pendingAction = 0;
					selectedIndex = 0;
				} else {
					if (selectedIndex == 0) {
						// Resume game
						screenState = 8;
					} else if (selectedIndex == 1) {
						// Go to main menu
						midlet.menuScreen.resume();
					} else if (selectedIndex == 2) {
						// Buy tries
						screenState = 13;
						selectedIndex = 0;
					} else if (selectedIndex == 3) {
						// View goals
						pendingAction = -2;
					}
				}
			} else if (x > 70 && x < 70 + 108 && y > 113 + 22 + 25 && y < 113 + 22 + 25 + 20) {
				// Buy tries button
				selectedIndex = 2;
				if (pendingAction == -2) {
					// Close goals
					pendingAction = 0;
					selectedIndex = 0;
				} else {
					if (selectedIndex == 0) {
						// Resume game
						screenState = 8;
					} else if (selectedIndex == 1) {
						// Go to main menu
						midlet.menuScreen.resume();
					} else if (selectedIndex == 2) {
						// Buy tries
						screenState = 13;
						selectedIndex = 0;
					} else if (selectedIndex == 3) {
						// View goals
						pendingAction = -2;
					}
				}
			} else if (x > 70 && x < 70 + 108 && y > 182 && y < 202) {
				// View goals button
				selectedIndex = 3;
				if (pendingAction == -2) {
					// Close goals
					pendingAction = 0;
					selectedIndex = 0;
				} else {
					if (selectedIndex == 0) {
						// Resume game
						screenState = 8;
					} else if (selectedIndex == 1) {
						// Go to main menu
						midlet.menuScreen.resume();
					} else if (selectedIndex == 2) {
						// Buy tries
						screenState = 13;
						selectedIndex = 0;
					} else if (selectedIndex == 3) {
						// View goals
						pendingAction = -2;
					}
				}
			}
			break;

		case 10: // Game end banner
			// A tap advances the banner exactly as Fire does.
			++phaseTick;
			if (phaseTick > 5) {
				phaseTick = 6;
			}
			if (phaseTick > 5 && swapSpeed > 18) {
				swapSpeed = 0;
				midlet.menuScreen.showAdvert();
				screenState = 11;
				phaseTick = 0;
			}
			break;

		case 11: // Statistics screen
			midlet.menuScreen.resume();
			break;

		case 13: // Buy tries screen
			if (x > 76 && x < 76 + 79 && y > 157 && y < 157 + 13) {
				// Buy button
				selectedIndex = 0;
			} else if (x > 98 && x < 170 && y > 180 && y < 205) {
				// Back button
				selectedIndex = 1;
			}
			// Taps outside both buttons act on whichever option was last selected.
			if (selectedIndex == 0) {
				// Buy try
				if (bankBalance > 5000) {
					++extraTries;
					bankBalance -= 5000;
				}
			} else if (selectedIndex == 1) {
				// Back to menu
				selectedIndex = 0;
				screenState = 9; // Go to pause menu
			}
			break;

		case 14: // Use tries prompt
			if (x > 52 && x < 112 && y > 174 && y < 204) {
				// Yes button
				selectedIndex = 0;
			} else if (x > 128 && x < 188 && y > 174 && y < 205) {
				// No button
				selectedIndex = 1;
			}
			// Yes resumes picking with the revealed layout; No goes straight to the loss
			// animation.
			if (selectedIndex == 0) {
				// Play with tries
				--extraTries;
				useTries = true;
				cupPhase = 4; // Start selecting
				screenState = 8;
			} else if (selectedIndex == 1) {
				// Decline tries
				useTries = false;
				cupPhase = 6; // Go to loss
				phaseTick = 0;
				screenState = 8;
			}
			break;
		}
	}

	/**
	 * Saves current game state to MIDlet
	 */
	private void saveState() {
		// Folds the running streak into the best streak before writing, so it is not lost when a
		// miss resets it.
		if (currentStreak > maxStreak) {
			maxStreak = currentStreak;
		}
		// Unlocking needs all ten levels cleared (level 10) and at least 15000 in the bank. An
		// unlock already stored, by this game or a later one, is kept.
		if (level > 9 && bankBalance >= 15000 && midlet.gameUnlocked < 1) {
			// Set only while the unlock flag is below 1; otherwise it is left unchanged.
			midlet.gameUnlocked = 1;
		}

		// Every statistic is copied into the midlet fields that startLevel reads back.
		midlet.cup_LevelFinised = level;
		midlet.cup_BankBalance = bankBalance;

		midlet.cup_totalBets = totalBets;
		midlet.cup_totalBetsWon = totalWins;
		midlet.cup_highest_BetAmount_Won = highestWin;
		midlet.cup_Correct_Found = currentStreak;
		midlet.cup_max_Continous_Won = maxStreak;
		// Hands the saved fields to the midlet's statistics routine with argument 0.
		midlet.setGameStatitics(0);
	}

	/**
	 * Handles the cup swapping animation
	 */
	private void animateSwap() {
		// One call per tick. It either starts the next swap, advances the current one, or, after
		// maxSwaps swaps, hands control to the pick phase.
		if (swapIndex < maxSwaps) {
			if (!swapInProgress) {
				// Initialize new swap
				swapInProgress = true;
				// The pair comes from the shuffled sequence, cycled by shuffleCount.
				currentSwapPair = swapSequence[swapIndex % shuffleCount];
				swapProgress = 0;

				// Calculate swap arc parameters
				swapRadius = Math.abs((cupPositions[swapPairs[currentSwapPair][0]][0]
						- cupPositions[swapPairs[currentSwapPair][1]][0]) >> 1);

				// The second cup of the pair is (x1, y1) and the first is (x2, y2); the arc radius
				// above is half their horizontal distance.
				int x1 = cupPositions[swapPairs[currentSwapPair][1]][0];
				int y1 = cupPositions[swapPairs[currentSwapPair][1]][1];
				int x2 = cupPositions[swapPairs[currentSwapPair][0]][0];
				int y2 = cupPositions[swapPairs[currentSwapPair][0]][1];

				// Calculate angle using tangent lookup table
				int absX = Math.abs(x2 - x1);
				int absY = Math.abs(y2 - y1);
				int ratio = 0;
				if (absX != 0 && absY != 0) {
					// The smaller side over the larger, scaled by 1024, is the tangent of an angle
					// from 0 to 45 degrees. Cups on one row give absY 0 and ratio 0.
					ratio = (absX >= absY) ? ((absY << 10) / absX) : ((absX << 10) / absY);
				}

				int angle = 0;
				// Ratio 0 or 1024 maps directly to 0 or 45 degrees. Otherwise the scan starts at a
				// coarse index and climbs the table. Example: ratio 400 starts at 19 (353) and
				// stops at 22 (414), giving 22 degrees.
				switch (ratio) {
				case 0:
					angle = ratio;
					break;
				case 1024:
					angle = 45;
					break;
				default:
					if (ratio < 181) {
						angle = 1;
					} else if (ratio < 353) {
						angle = 10;
					} else if (ratio < 544) {
						angle = 19;
					} else if (ratio < 772) {
						angle = 28;
					} else {
						angle = 37;
					}
					while (ratio > tanTable[angle]) {
						++angle;
					}
					break;
				}

				// When the rise is larger than the run, the table gave the angle from the
				// vertical, so it is complemented.
				angle = (absX >= absY) ? angle : 90 - angle;

				// These two steps move the angle into the quadrant of the actual direction.
				// Example: the first cup 90 px left on the same row gives 0 then 180.
				if (x2 < x1) {
					angle = 180 - angle;
				}
				if (y2 < y1) {
					angle = 360 - angle;
				}

				// The centre is the second cup plus radius times (cos, sin) of the angle, which is
				// the midpoint. Example: second cup at 142, radius 45, angle 180 gives cos -16384,
				// so the centre is 97.
				swapAngle = angle;
				swapCenterX = cupPositions[swapPairs[currentSwapPair][1]][0]
						+ (swapRadius * sinFixed(90 - swapAngle) >> 14);
				swapCenterY = cupPositions[swapPairs[currentSwapPair][1]][1]
						+ (swapRadius * sinFixed(swapAngle) >> 14);
				// Flips each swap so consecutive swaps circle in opposite directions.
				swapDirection = !swapDirection;

				// Update cup order
				byte cup1 = swapPairs[currentSwapPair][0];
				byte cup2 = swapPairs[currentSwapPair][1];
				byte[] newOrder = new byte[cupCount];

				for (int n = 0; n < cupCount; n++) {
					newOrder[n] = cupOrder[n];
				}
				// Exchanges the two cup values wherever they sit; the copy keeps the reads from
				// seeing half-updated data.
				for (int n = 0; n < cupCount; n++) {
					if (cupOrder[n] == cup1) {
						newOrder[n] = cup2;
					}
					if (cupOrder[n] == cup2) {
						newOrder[n] = cup1;
					}
				}
				for (int n = 0; n < cupCount; n++) {
					cupOrder[n] = newOrder[n];
				}

			} else {
				// Animate current swap
				swapProgress += swapSpeed;

				// Progress is measured in degrees of arc, 0 to 180; passing 180 ends the swap.
				if (swapProgress > 180) {
					// Swap complete
					++swapIndex;
					swapInProgress = false;
				} else {
					// Animate swap arc
					if (swapProgress + swapSpeed >= 180) {
						// Clamps the last step to exactly 180. Example at speed 18: from 162,
						// adding 18 reaches 180, so the cups land exactly on each other's start.
						swapProgress = 180;
					}

					// The first cup starts at swapAngle from the centre, which is its own
					// position, and turns with progress. The y swing uses a quarter radius, making
					// the path a flat oval.
					int angleIncrement = swapDirection ? swapAngle + swapProgress : swapAngle - swapProgress;
					cupPositions[swapPairs[currentSwapPair][0]][0] = swapCenterX
							+ (swapRadius * sinFixed(90 - angleIncrement) >> 14);
					cupPositions[swapPairs[currentSwapPair][0]][1] = swapCenterY
							+ ((swapRadius >> 2) * sinFixed(angleIncrement) >> 14);

					// The second cup stays 180 degrees around the oval from the first, so the two
					// pass on opposite sides.
					angleIncrement = swapDirection ? (swapAngle + swapProgress + 180) % 360
							: (swapAngle - swapProgress + 180) % 360;
					cupPositions[swapPairs[currentSwapPair][1]][0] = swapCenterX
							+ (swapRadius * sinFixed(90 - angleIncrement) >> 14);
					cupPositions[swapPairs[currentSwapPair][1]][1] = swapCenterY
							+ ((swapRadius >> 2) * sinFixed(angleIncrement) >> 14);

					// Reset position at end of swap
					if (swapProgress == 180) {
						// Snaps every cup's x to its slot from cupOrder, removing rounding error.
						// The y values are already back on the row, since the sine of 0, 180 and
						// 360 is 0.
						int totalWidth = cupCount * cupWidth + (cupCount - 1) * (cupWidth >> 1);
						int startX = (screenWidth - totalWidth) >> 1;
						for (int n = 0; n < cupCount; n++) {
							cupPositions[cupOrder[n]][0] = startX + cupWidth * n + (cupWidth >> 1)
									+ ((cupWidth >> 1) * n);
						}
						// 181 is just past 180, so the next tick finishes the swap without drawing
						// again.
						swapProgress = 181;
					}
				}
			}
		} else {
			// Shuffle done; phase 4 keeps phaseTick running for the hand.
			setPhase((byte) 4); // Shuffle complete, player can select
		}
	}

	/**
	 * Returns sine value using lookup table (angle in degrees). Result scaled
	 * by 16384 (2^14)
	 */
	private static int sinFixed(int angle) {
		// Normalize angle into 0-360
		if (angle < 0) {
			// Negative angles are moved into 0..359. Example: -90 gives 270, which the last branch
			// returns as -16384. Exactly 360 is kept and returns 0.
			angle = angle % 360 + 360;
		} else if (angle > 360) {
			angle %= 360;
		}

		// Use lookup table based on quadrant
		if (angle < 91) {
			// The table covers 0 to 90 degrees; each quadrant mirrors or negates it.
			return sinTable[angle];
		} else if (angle < 181) {
			return sinTable[180 - angle];
		} else if (angle < 271) {
			return -sinTable[angle - 180];
		} else {
			return -sinTable[360 - angle];
		}
	}
}
