/*
 * Runs a whack-a-mole minigame on a fixed 240x320 screen. Each tick, update() first consumes the
 * key stored in the static pendingKey, then advances a byte-coded screen state machine: loading,
 * play, pause, reward banner, mission summary and game over. paint(Graphics) draws whatever that
 * state and the shared counters describe. Touch goes through handleTouch, which only moves the
 * selection, and handleTap, which performs actions. During play, updateMoles() steps nine mole
 * slots, each with a tick timer, a cell and a type, spawning moles from a shuffled cell order and
 * scoring hammer swings. When the round's seconds run out, the round's tallies are added to
 * running totals that are copied into midlet fields and read back by restoreProgress().
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds a whole minigame's state in instance fields, plus several static ones (screen state,
 * timing, pending key) that every instance shares; paint() and update() only read and write these
 * fields and never pass state between each other.
 */
public final class WhackAMoleCanvas {

	/**
	 * Current screen, one of the SCREEN_STATE_* codes below. It is public and static, so it is
	 * shared by every instance. It is the main switch for paint(), update(), updateMoles() and the
	 * touch handlers.
	 */
	public static byte screenState = 0;
	/**
	 * While loading, paint() draws only the black screen with the LOADING panel, and update()
	 * loads the images on its first tick.
	 */
	private static final byte SCREEN_STATE_LOADING       = 3;
	private static final byte SCREEN_STATE_GAME          = 8;
	private static final byte SCREEN_STATE_PAUSE_MENU    = 9;
	/**
	 * The per-round summary screen reached from the reward banner. It is used both for a mission
	 * that reached its money target and for one that did not.
	 */
	private static final byte SCREEN_STATE_LEVLE_FAILD   = 10;
	private static final byte SCREEN_STATE_GAME_OVER     = 11;
	/**
	 * Short "Times up!" banner state, entered from the round-end block in update() and left for
	 * the summary after a delay or a key press.
	 */
	private static final byte SCREEN_STATE_REWARD        = 13;

	/**
	 * Key code waiting for the next update(). update() handles it once and then sets it back to 0,
	 * so only the last key stored between two ticks is acted on.
	 */
	public static int pendingKey=0;
    private Random random = new Random();
    private CarnivalPackMidlet midlet;
    /**
     * Fixed at 240 by the constructor rather than read from a display; every pixel constant in
     * paint() and the touch rectangles assumes this width and a height of 320.
     */
    private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;
	/**
	 * Sound helper built with this canvas. release() uses a non-null value as its cue to stop the
	 * two mole sounds, then clears it, so a second release() does not stop them again.
	 */
	private CupBettingHelper audio;

	/**
	 * Multi-purpose tick counter whose meaning depends on state: intro band and digits while phase
	 * is -1 (1 to 31), hit/miss sign timer during play (signs clear after 15), the goals-screen
	 * blink when phase is -2 (0 to 14), and the delay before a key is accepted on the reward,
	 * summary and game-over screens (more than 20).
	 */
	private int countdown = -1;
	/**
	 * -1 means loading has not begun. The first loading tick stamps the time and loads the images,
	 * so they are loaded once per construction.
	 */
	private static long loadStartTime = -1;
	private static long loadElapsed = 0;

	/**
	 * Counts spawns on levels 1, 2, 3, 5 and 8 so that special moles appear at a fixed rhythm.
	 * resetRound() does not clear it, so the rhythm carries over from one round to the next.
	 */
	private int spawnCounter = 0;
	/**
	 * Highlighted pause-menu row, 0 to 3: Resume, Main menu, View goals, sound toggle. Keys move
	 * it modulo 4, so it wraps from the last row back to the first.
	 */
	private int menuIndex;

	 private Image bgStripImage;

	 private Image topImage,tableImage ;
	 private Image[] cellImages ;
	 private Image selectorImage ;
	 private Image hammerImage ;
	 /**
	  * Both arrays hold six images indexed by the MOLE_TYPE_* codes 0 to 5. brokenMoleImages is
	  * drawn while a slot is locked after a hit.
	  */
	 private Image[] moleImages,brokenMoleImages ;
	 private Image clockImage ;
	 private Image topCurlImage ;
	 private Image smallHammerImage ;
	 private Image dollarImage ;
	 private Image selectImage,exitImage ;


	// ==================================== GAME VARIABLES =============================================
	private static final byte HAMMER_IMAGE_WIDTH = 40;
	private static final byte HAMMER_IMAGE_HEIGHT = 40;

	/**
	 * MAIN, PRESENT, GREEN and SMALL count as good moles: hitting one earns $10, and letting one
	 * expire counts towards targetTotal. RED and ORANGE cost $5 when hit.
	 */
	private static final byte MOLE_TYPE_MAIN = 0;
	private static final byte MOLE_TYPE_RED = 1;
	private static final byte MOLE_TYPE_PRESENT = 2;
	private static final byte MOLE_TYPE_GREEN = 3;
	private static final byte MOLE_TYPE_ORANGE = 4;
	private static final byte MOLE_TYPE_SMALL = 5;

	private static final long MILIS_IN_SECOND = 1000L;

	// ======================= ACTUAL VARIABLES =======================
	private int hammerCount = 0;
	/**
	 * One tick timer per mole slot. A negative value is a spawn delay. At spawnTime the slot
	 * spawns, and from there the mole rises, stays, then sinks. Once the timer passes moleLifetime
	 * it returns to 0 and climbs again to the next spawn.
	 */
	private int[] moleTimers;
	/**
	 * moleCells[i] is the grid cell (0 to 8, row-major) of slot i, and moleTypes[i] its
	 * MOLE_TYPE_* code. Both are -1 until the slot first spawns.
	 */
	private int[] moleCells, moleTypes;
	/**
	 * Only slots 0 to activeCells-1 have their timers advanced, so the other slots keep their
	 * negative delay and never spawn during the round.
	 */
	private int activeCells;
	/**
	 * Play phase: -1 is the intro (mission prompt, then the band and digit count), 0 is play, and
	 * -2 is the goals screen shown from the pause menu. Keys and taps act on play only in phase 0
	 * or -2.
	 */
	byte phase = -1;
	/**
	 * Last timer value at which a risen mole can still be hit. The sinking animation starts five
	 * ticks before it.
	 */
	private int hitWindow =0;
	/**
	 * Whole seconds left in the round, recomputed each play tick from levelStartTime. It is set to
	 * 0 at round end and stays 0 until the next round's first play tick.
	 */
	private static long timeLeft;
	/**
	 * Wall-clock start of the round in milliseconds, or -1 before the first play tick. Resuming
	 * from pause pushes it later by the paused time.
	 */
	private static long levelStartTime = -1;
	private static byte modeCode;
	private int level = 0;
	/**
	 * Number of good moles that completed their cycle without being hit; it is the divisor of the
	 * accuracy bonus.
	 */
	private int targetTotal;
	/**
	 * Mission goal in hit units. The money needed is this value times 10, so level 0 needs 20 * 10
	 * = $200.
	 */
	private int targetMissions = 0;
	/**
	 * Running totals across rounds start here. They are restored from and written back to the
	 * midlet, while the per-round counters further down are zeroed by resetRound().
	 */
	private int totalScore = 0;
	private int streak =0;
	private int totalAccuracy = 0;
	private int totalStreak = 0;
	private int totalWrong=0;
	private int totalBlue = 0;
	private int totalGreen=0;
	private int totalRed=0;
	private int totalOrange=0;
	/**
	 * Small-mole hits of the last finished round only, shown on the game-over screen.
	 */
	private int lastSmallHits = 0;
	private int totalGift = 0;
	/**
	 * Money for the current round: +10 per valid hit, -5 per wrong hit or empty swing, and at
	 * round end plus the accuracy bonus and the best streak. It can go negative; the HUD then
	 * shows 0.
	 */
	private int roundMoney = 0;
	private int accuracyBonus = 0;
	private int bestStreak = 0;
	/**
	 * Swings whose scan found no hittable mole; charged $5 each.
	 */
	private int missedHits = 0;
	private int blueHits = 0;
	private int greenHits = 0;
	private int redHits = 0;
	private int orangeHits = 0;
	private int smallHits = 0;
	private int giftHits = 0;
	private int totalHits = 0;
	private int correctHits = 0;
	/**
	 * hammerStep is the swing frame, 0 to 3. spawnCount indexes cellOrder for the next spawn.
	 * spawnTime is the timer value at which a slot spawns, moleLifetime is when it resets, and
	 * moleKinds is the bound for random mole types.
	 */
	private int hammerStep, spawnCount=0, spawnTime=0, moleLifetime=0, moleKinds;
    /**
     * Order in which cells receive new moles. It is always a permutation of 0 to 8, and it is
     * reshuffled when all nine entries have been used.
     */
    private int[] cellOrder;
    /**
     * Set on a hit (and on a wrong hit of a red or orange mole). While set, paint() draws the
     * broken image, and on level 7 and above the slot cannot be hit again. The next spawn clears
     * it.
     */
    private boolean[] moleLocked;
    /**
     * Grid cell under the selector and hammer, 0 to 8 in row-major order: column is cell % 3, row
     * is cell / 3.
     */
    int selectedCell;
    /**
     * buttonHeld is true while a swing is in progress. selectShown and exitShown show the hit sign
     * or the miss sign above the selected cell, and updateMoles() clears them after countdown
     * passes 15 once the swing is over.
     */
    boolean buttonHeld, selectShown,exitShown;
	/**
	 * Positions of the three star sprites of the hit effect, seeded from the hit cell and drifted
	 * by update().
	 */
	private int[] effectX, effectY;
	/**
	 * Animation counter shared by the intro blink, the band timing, the hit effect and the end
	 * screens; each state resets or wraps it as it needs.
	 */
	private int frame;
	private boolean effectActive = false;
	/**
	 * Ensures an empty swing is charged only once; it is cleared when the swing ends.
	 */
	private boolean missPenaltyApplied = false;
	/**
	 * Result of the current swing: -1 none yet, 0 valid hit, 1 wrong mole, 2 empty. Any value
	 * other than -1 stops further slots from being tested until the swing ends.
	 */
	private byte lastHitResult = -1;
	private int roundSeconds = 0;
	/**
	 * Time at which the pause menu opened. On Resume it briefly holds the paused duration before
	 * being added to levelStartTime.
	 */
	static long pauseStart=0;
	/**
	 * Label for the fourth pause-menu row. It is rebuilt in place whenever the menu opens or the
	 * sound is toggled.
	 */
	private StringBuffer soundLabel;

    /**
     * Builds the canvas state and leaves it on the loading screen. Images are not loaded here; the
     * first update() tick loads them.
     */
    public WhackAMoleCanvas(CarnivalPackMidlet midlet) {
    	this.midlet = midlet;

        SCREEN_WIDTH = 240;
		SCREEN_HEIGHT = 320;
        pendingKey = 0;

		// The nine-entry arrays must exist before restoreProgress(), because it calls
		// resetRound(), which writes every slot.
		effectX = new int[3];
		effectY = new int[3];
	    cellOrder = new int[9];
	    moleTimers = new int[9];
	    moleCells = new int[9];
	    moleTypes = new int[9];
	    moleLocked = new boolean[9];
	    level = 0;
		// restoreProgress() ends by setting screenState to the play state, so the loading state is
		// set again below, after it.
		restoreProgress();
        soundLabel = new StringBuffer();
    	soundLabel.setLength(0); // reset
    	soundLabel.append("Sound on");
		audio = new CupBettingHelper(this);
        loadStartTime = -1;
        // Setting this last overrides the play state set by restoreProgress(), so the first ticks
        // show LOADING while the images load.
        screenState = SCREEN_STATE_LOADING;

    }

    /**
     * Resumes saved totals and level only when the save is marked resumable (mole_GameOver == -1)
     * and the saved level is 0 to 9. Anything else starts from level 0 with zeroed totals. Either
     * way a fresh round is prepared and the intro is shown again.
     */
    final void restoreProgress() {
    	if(midlet.mole_GameOver == -1 && (midlet.mole_levelFinished >= 0 && midlet.mole_levelFinished < 10)) {
        	level = midlet.mole_levelFinished;
        	totalAccuracy = midlet.mole_Total_Accuracy;
        	totalBlue =midlet.mole_Total_BlueMole_Hits;
        	totalGreen =midlet.mole_Total_GreenMole_Hits;
        	totalGift = midlet.mole_Total_Gift_Hits;
        	totalRed = midlet.mole_Total_RedMole_Hits;
        	totalOrange = midlet.mole_Total_OrengeMole_Hits;
        	totalWrong = midlet.mole_total_Wrong_Hits;
        	totalStreak = midlet.mole_Total_Highest_Cont_Hits;
        	totalScore = midlet.mole_Total_Score;
    	}
        else {
        	level = 0;
        	totalAccuracy = 0;
        	totalBlue = 0;
        	totalGreen = 0;
        	totalGift = 0;
        	totalRed = 0;
        	totalOrange = 0;
        	totalWrong = 0;
        	totalStreak = 0;
        	totalScore = 0;
        }
    	// Cleared here and then set per level by resetRound() just below.
    	roundSeconds = 0;
		screenState = SCREEN_STATE_GAME;
		// resetRound() picks its tables by level, so it must run after level has been restored or
		// zeroed above.
		resetRound();

		// Mode 0 zeroes countdown, so paint() shows the mission prompt, and puts the selector on
		// cell 0 with the hammer raised.
		setMode((byte) 0);
		// -1 means "not started". update() stamps the real start time on the first play tick, so
		// the prompt and intro do not use up round time.
		levelStartTime = -1L;	// used only for restoring game, should be reset
    }



	/**
	 * Partial Fisher-Yates shuffle of the first count entries of cellOrder: each step picks an
	 * index below remaining and swaps it with the last unshuffled slot. Math.abs of nextInt() %
	 * remaining gives 0 to remaining-1. With count 0 the loop does not run, so nothing is divided
	 * by zero. Resetting spawnCount makes the next spawn start at the front of the new order.
	 */
	private void shuffleCells(int count) {
    	int remaining = count;
    	for(int k = 0; k < count; k++) {
	    	int pick = Math.abs(random.nextInt() % remaining);
	    	remaining--;
	    	int tmp = cellOrder[remaining];
	    	cellOrder[remaining] = cellOrder[pick];
	    	cellOrder[pick] = tmp;
    	}
    	spawnCount = 0;
	}

	/**
	 * Zeroes all per-round counters and flags, puts each slot back into its staggered spawn delay,
	 * and loads the level's table of timings and targets. Running totals are left untouched.
	 */
	private void resetRound() {
		// Phase -1 sends the round back to the intro prompt, so the new round's clock starts only
		// after the intro.
		phase = -1;
		targetTotal = 0;
		roundMoney = 0;
		accuracyBonus=0;
		blueHits =0;
		giftHits =0;
		greenHits=0;
		bestStreak =0;
		orangeHits =0;
		redHits =0;
		smallHits=0;
		missedHits=0;
		correctHits =0;
		totalHits=0;
		streak=0;
		effectActive = false;
		buttonHeld = false;
		selectShown = false;
		exitShown=false;
		lastHitResult = -1;
		// Slot i starts at -(16 + 15i): slot 0 reaches spawnTime 20 after 36 ticks and slot 1
		// after 51, so active slots appear 15 ticks apart. Every cell is unlocked and cellOrder is
		// reset to the identity before the shuffle.
		for(int i = 0; i < moleTimers.length; i++) {
			// staggered spawn delays
			moleTimers[i] = -(1 + ((i+1)) * 15);
			moleTypes[i] = -1;
			moleCells[i] = -1;
			cellOrder[i] = i;
			moleLocked[i] = false;
		}
		// Shuffles all nine cells so the first spawns go to random cells; this also zeroes
		// spawnCount.
		shuffleCells(9);
		// Per-level table. For example, level 0 gives 40 seconds, a $200 target, one active slot
		// and only blue moles. From level 7 the lifetime grows to 120 and the hit window to 105,
		// so moles stay up about 20 ticks longer.
		switch(level)
		{
			case 0:
			      hammerCount =0;
				  roundSeconds = 40;
				  targetMissions = 20;
				  spawnCount = 0;
				  activeCells = 1;
				  moleKinds = 1;
				  moleLifetime = 100;
				  spawnTime = 20;
				  hitWindow = 85;
				  break;
			case 1:
				   hammerCount =0;
				   targetMissions = 30;
				   roundSeconds = 50;
				   spawnCount = 0;
			       activeCells = 2;
				   moleKinds = 2;
				   moleLifetime = 100;
				   spawnTime = 20;
				   hitWindow = 85;
				   break;
			case 2:
				     hammerCount =0;
					 targetMissions = 40;
				     roundSeconds = 55;
				     spawnCount = 0;
				     activeCells = 3;
				     moleKinds = 2;
				     moleLifetime = 100;
				     spawnTime = 20;
				     hitWindow = 85;
					   break;
			case 3:
				      hammerCount =0;
					  targetMissions = 45;
				      roundSeconds = 60;
				      spawnCount = 0;
				      activeCells = 4;
				      moleKinds = 3;
				      moleLifetime = 100;
				      spawnTime = 20;
				      hitWindow = 85;
				        break;
			case 4:
		      hammerCount =0;
			  targetMissions = 50;
		      roundSeconds = 60;
			  spawnCount = 0;
			  activeCells = 5;
			  moleKinds = 3;
			  moleLifetime = 100;
			  spawnTime = 20;
			  hitWindow = 85;
		        break;
			case 5:
				   hammerCount =0;
				   targetMissions = 55;
				    roundSeconds = 65;
				    spawnCount = 0;
				    activeCells = 6;
				    moleKinds = 4;
				    moleLifetime = 100;
				    spawnTime = 20;
				    hitWindow = 85;
				    break;
			case 6:
		      hammerCount =0;
			  targetMissions = 60;
		      roundSeconds = 70;
			  spawnCount = 0;
			  activeCells = 6;
			  moleKinds = 4;
			  moleLifetime = 100;
			  spawnTime = 20;
			  hitWindow = 85;
		        break;
			case 7:
		     	hammerCount =0;
			  targetMissions = 65;
		      roundSeconds = 75;
			  spawnCount = 0;
			  activeCells = 7;
			  moleKinds = 5;
			  moleLifetime = 120;
			  spawnTime = 20;
			  hitWindow = 105;
		        break;
			case 8:
		     	hammerCount =0;
			  targetMissions = 70;
		      roundSeconds = 75;
			  spawnCount = 0;
			  activeCells = 7;
			  moleKinds = 6;
			  moleLifetime = 120;
			  spawnTime = 20;
			  hitWindow = 105;
		        break;
			case 9:
				 	hammerCount =0;
				    targetMissions = 75;
				    roundSeconds = 80;
				    spawnCount = 0;
				    activeCells = 8;
				    moleKinds = 6;
				    moleLifetime = 120;
				    spawnTime = 20;
				    hitWindow = 105;
				    break;
		}
	}


	/**
	 * Stores the mode in modeCode and resets the counters that mode needs.
	 */
	private void setMode(byte mode)
	{
		modeCode = mode;
		switch (mode) {
		// Mode 0 puts the intro back at its prompt (countdown 0), the selector at cell 0 and the
		// hammer at its first frame.
		case 0:
			countdown = 0;
			selectedCell = 0;
			hammerStep = 0;
			break;
		case 1:
			Math.abs(random.nextInt() % 9);
			buttonHeld = false;
			selectShown = false;
			break;
		case 2:
			countdown = 0;
			break;
		case 3:
	      countdown = 0;
	      break;
		case 4:
		    countdown = 0;
		    break;
		case 5:
		      if (selectShown) {
				        countdown = 8;
				        hammerCount++;
					} else {
				        countdown = 0;
					}
		      break;
	    }
	}


	/**
	 * Drops the image references and stops the mole sounds. audio is set to null at the end, so
	 * calling this again skips the sound calls.
	 */
	public final void release() {
		bgStripImage = null;
		 topImage = null;
		 tableImage = null;
		 cellImages = null;
		 moleImages = null;
		 selectorImage = null;
		 hammerImage = null;
		 topCurlImage = null;
		 smallHammerImage = null;
		 clockImage = null;
		 dollarImage = null;

		if(audio!=null){
			midlet.stopSoundmoledie();
			midlet.stopSoundwrongmoledie();
			}
		audio = null;
	}

	/**
	 * Draws one frame for the current screenState. Loading is drawn alone and returns; every other
	 * state draws the playfield and HUD first, then overlays the prompt, countdown, pause menu,
	 * banner or results on top.
	 */
	public final void paint(Graphics g) {
		if (screenState == SCREEN_STATE_LOADING) {
			g.setColor(0x000000);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			// Progress background only (bigger)
			int panelH = 38;
			int panelY = SCREEN_HEIGHT - 58;
			g.setColor(0xe23e0c);
			g.fillRect(0, panelY, SCREEN_WIDTH, panelH);
			g.setColor(0xff7e15);
			g.fillRect(0, panelY+2, SCREEN_WIDTH, 34);
			g.setColor(0xe6de78);
			g.fillRect(0, panelY+4, SCREEN_WIDTH, 30);
			midlet.drawString("LOADING...", g, 0, SCREEN_HEIGHT-45, 0,	SCREEN_WIDTH,1);
			return;
		}

	    switch (screenState)
	    {
	    case SCREEN_STATE_GAME:
	    case SCREEN_STATE_PAUSE_MENU:
	    case SCREEN_STATE_LEVLE_FAILD:
	    case SCREEN_STATE_GAME_OVER:
	    case SCREEN_STATE_REWARD:
	    {
	            // --- A. Draw background ---
	            g.setColor(0x444645);
	            // Full background, then a two-line separator 16 px above the bottom edge and the
	            // arrow icon in the bottom-right corner.
	            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

	            g.setColor(0x000000);
	            g.fillRect(0, (SCREEN_HEIGHT - 16), SCREEN_WIDTH, 2);
	            g.setColor(0x6f7875);
	            g.fillRect(0, (SCREEN_HEIGHT - 14), SCREEN_WIDTH, 1);

	            g.drawImage(midlet.arrowImage, SCREEN_WIDTH-4, SCREEN_HEIGHT-4, (Graphics.BOTTOM | Graphics.RIGHT ));
	            // One loop tiles two layers: the background strip at 47 px steps for the first six
	            // passes, and the table image centred at 16 px steps (0 to 384) for all 25.
	            for (int i = 0; i < 25; i++) {
	                if (i<6)
	                g.drawImage(bgStripImage, i * 47, ( topImage.getHeight()), Graphics.TOP | Graphics.LEFT);

	                g.drawImage(tableImage, (i << 4), 121, Graphics.TOP | Graphics.HCENTER);
	            }

	            for (int i = 0; i < 8; i++) {
	                g.drawImage(topCurlImage, 0 + (i * 31), 29, Graphics.TOP | Graphics.LEFT);
	            }

	// Draw cells and moles
	           int cellWidth = 77;
	           // Cells are 77 px apart horizontally and 50 px apart vertically, with centres
	           // starting at (41, 170); cell 4 (middle) is centred at (118, 220).
	           int cellHeight = 50;
	            int cellStartX = 41;
	            int cellStartY = 170;
	           // --- Draw the 3x3 grid ---
	            for (int i = 0; i < 9; i++) {

	                int cellX = cellStartX + (i % 3) * cellWidth;
	                int cellY = cellStartY + (i / 3) * cellHeight;

	                g.drawImage(cellImages[i], cellX, cellY, Graphics.HCENTER | Graphics.VCENTER);

	           }

	            // The selector uses the same centre formula as the cells, so it sits exactly on
	            // the selected cell.
	            int selCol = selectedCell % 3;
	            int selRow = selectedCell / 3;

	           int selX = cellStartX + (selCol * cellWidth);
	            int selY = cellStartY + (selRow * cellHeight);

	            g.drawImage(selectorImage, selX, selY, Graphics.HCENTER | Graphics.VCENTER);
	            // --- Draw moles ---
	            for (int i = 0; i < activeCells; i++) {

	                // Only active slots are drawn. A locked slot shows its broken image at a
	                // position derived from hitWindow: with hitWindow 85 a normal mole lands at y
	                // = 127 + 45*3 + row*50 - 115 = 147 + row*50. It stays there until that slot's
	                // next spawn.
	                if (moleLocked[i]) {
	                    // Mole is stuck at final position
	                	if(moleTypes[i]==MOLE_TYPE_SMALL){
	                	g.drawImage(brokenMoleImages[moleTypes[i]],
	                            22 + (moleCells[i] % 3 ) * 77,
	                            129 + (125 - (hitWindow - 5)) * 3 + (moleCells[i] / 3) * 50 - 115,
	                            Graphics.TOP | Graphics.LEFT);
	                	}else{
	                	g.drawImage(brokenMoleImages[moleTypes[i]],
	                            24 + (moleCells[i] % 3 ) * 77 -10,
	                            127 + (125 - (hitWindow - 5)) * 3 + (moleCells[i] / 3) * 50 -115,
	                            Graphics.TOP | Graphics.LEFT);
	                	}

	                } else  if (moleTypes[i]==MOLE_TYPE_SMALL && moleTimers[i] > 60 && moleTimers[i] < hitWindow -  10)
	                	 {
	                // A small mole between timer 61 and hitWindow-11 is drawn 10 px to the left of
	                // its usual spot, inside a slightly taller clip.
	                g.setClip(22 + (moleCells[i] % 3 ) * 77 -10, 129 + (moleCells[i] / 3) * 50, 38, 49);
	                	g.drawImage(moleImages[moleTypes[i]],
	                            22 + (moleCells[i] % 3 ) * 77 - 10,
	                            129 + (moleCells[i] / 3) * 50,
	                            Graphics.TOP | Graphics.LEFT);
	                	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	                }else  {

	                		        	 // The clip is the hole's window: 54 by 49 px at y 127 +
	                		        	 // row*50 for normal moles. A mole drawn lower than the
	                		        	 // window is cut off, so it appears to rise out of or sink
	                		        	 // into the hole.
	                		        	 if(moleTypes[i]==MOLE_TYPE_SMALL){
	                				        g.setClip(22 + (moleCells[i] % 3 ) * 77, 129 + (moleCells[i] / 3) * 50, 38, 47);
	                				    }else{
	                				        g.setClip(24 + (moleCells[i] % 3 ) * 77 - 10, 127 + (moleCells[i] / 3) * 50, 54, 49);
	                		        	 }

	                    // Three stages chosen by the timer. From 21 to 34 the mole rises 3 px per
	                    // tick: at 21 it is at y 165 + row*50, so only its top 11 px show. Above
	                    // hitWindow-5 it sinks 3 px per tick and at moleLifetime it is 60 px down,
	                    // fully below the window. In between it stands still. Timers of 20 or less
	                    // draw nothing.
	                    if (moleTimers[i] > 20 &&
	                        moleTimers[i] < 35) {
	                    	if(moleTypes[i]==MOLE_TYPE_SMALL){
							g.drawImage(moleImages[moleTypes[i]],
								22 + (moleCells[i] % 3 ) * 77,
								170 - (moleTimers[i] - 20) * 3 + (moleCells[i] / 3) * 50,
								Graphics.TOP | Graphics.LEFT);
	                    	}else{
									g.drawImage(moleImages[moleTypes[i]],
									24 + (moleCells[i] % 3 ) * 77 - 10,
									168 - (moleTimers[i] - 20) * 3 + (moleCells[i] / 3) * 50,
									Graphics.TOP | Graphics.LEFT);
							}
					} else if (moleTimers[i] > hitWindow -  5) {
	                    	if(moleTypes[i]==MOLE_TYPE_SMALL){
							g.drawImage(moleImages[moleTypes[i]],
								22 + (moleCells[i] % 3 ) * 77,
								129 + (moleTimers[i] - (hitWindow -  5)) * 3 + (moleCells[i] / 3) * 50,
								Graphics.TOP | Graphics.LEFT);
	                    	}else{
								g.drawImage(moleImages[moleTypes[i]],
								24 + (moleCells[i] % 3 ) * 77 - 10,
								127 + (moleTimers[i] - (hitWindow -  5)) * 3 + (moleCells[i] / 3) * 50,
								Graphics.TOP | Graphics.LEFT);
							}

	                    } else if (moleTimers[i] > 30 && moleTimers[i] <= hitWindow -  5) {
	                    	// Steady stage: the mole is drawn at the top of its window. From 31 to
	                    	// 34 the rising stage above is tested first, so it is the one drawn.
	                    	if(moleTypes[i]==MOLE_TYPE_SMALL){
							g.drawImage(moleImages[moleTypes[i]],
								22 + (moleCells[i] % 3 ) * 77,
								129 + (moleCells[i] / 3) * 50,
								Graphics.TOP | Graphics.LEFT);
	                    	}else{
								g.drawImage(moleImages[moleTypes[i]],
								24 + (moleCells[i] % 3 ) * 77 - 10,
								127 + (moleCells[i] / 3) * 50,
								Graphics.TOP | Graphics.LEFT);
							}

								g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
							if (moleTypes[i] == 9)
	                	{
	                        // countdown digit over the mole
	                        midlet.drawString (""+(5 - ((moleTimers[i] - 30) >> 3)), g, 33 + (moleCells[i] % 3 ) * 77, 154 + (moleCells[i] / 3) * 50, 1, SCREEN_WIDTH,0);
	                   }
	                }
	            }}
	            // Later drawing (HUD, hammer, overlays) needs the full-screen clip back after the
	            // per-hole clips.
	            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

	            // --- HUD: time, money, hammer hits ---
	            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	            // HUD band of three nested rectangles, then the time left, the round money (shown
	            // as 0 when it is negative) and the hammer count.
	            g.setColor(0x433789);
	            g.fillRect(0, 53, SCREEN_WIDTH, 34);
	            g.setColor(0x5e4add);
	            g.fillRect(0, 54, SCREEN_WIDTH, 32);
	            g.setColor(0x231c5f);
	            g.fillRect(0, 55, SCREEN_WIDTH, 30);
	            g.drawImage(clockImage, 6, 59, Graphics.TOP | Graphics.LEFT);
	            midlet.drawNumber(""+timeLeft, g, 30, 64, 1);
	            if (roundMoney > 0) {
	            	midlet.drawNumber(""+roundMoney, g, 90, 64, 1);
	            } else {
	            	midlet.drawNumber("0", g, 90, 64, 1);
	            }
	            g.drawImage(dollarImage, 76, 60, Graphics.TOP | Graphics.LEFT);
	            g.drawImage(smallHammerImage, 165, 60, Graphics.TOP | Graphics.LEFT);
	            midlet.drawNumber(""+hammerCount, g, 200, 64, 1);

	            // --- Hammer ---
	            g.setClip(30 + selectedCell % 3 * 77 ,114 + selectedCell / 3 * 50 + hammerStep * 10, HAMMER_IMAGE_WIDTH/2+1, HAMMER_IMAGE_HEIGHT+11);
	            // The clip is 21 px wide (half the 40 px hammer, plus 1) and moves 10 px lower per
	            // swing step, while the image shifts 21 px further left. Each step therefore shows
	            // the next 21-px column of the hammer image over the selected cell.
	            g.drawImage(hammerImage,
	                     30 + selectedCell % 3 * 77 - (hammerStep) * (7 * 3),
	                        114 + selectedCell / 3 * 50 + hammerStep * 10 ,
	                        Graphics.TOP | Graphics.LEFT);
	            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

	            // The top image is drawn after the moles and hammer so it covers anything that
	            // reaches above the table.
	            g.drawImage(topImage,(SCREEN_WIDTH >> 1), 0, Graphics.TOP | Graphics.HCENTER);

	            // Star burst after a hit. x = frame/2 runs 0 to 15 over the effect's 31 ticks.
	            // Three overlapping stages (x below 7, x from 4 to 9, x above 7) each clip a 25x13
	            // window, and the first stage picks its frame from the star strip by x/2 * 25.
	            if (effectActive) {

	            int x= frame >> 1 ;
	            if( x < 7 )
	            {
	                    g.setClip(effectX[0] + x, effectY[0] - x, 25, 13);
	                    g.drawImage(midlet.starsImage,effectX[0] + x - ((x >> 1) * 25), effectY[0] - x ,Graphics.TOP | Graphics.LEFT);
	                    g.setClip(effectX[1] - x, effectY[1] - x, 25, 13);
	                    g.drawImage(midlet.starsImage,effectX[1] - x - ((x >> 1) * 25), effectY[1] - x ,Graphics.TOP | Graphics.LEFT);
	                    g.setClip(effectX[2], effectY[2] + (x << 1), 25, 13);
	                    g.drawImage(midlet.starsImage,effectX[2] - ((x >> 1) * 25), effectY[2] + (x << 1) ,Graphics.TOP | Graphics.LEFT);
	            }

	            if (x > 3 && x < 10) {
	                    g.setClip( effectX[0]+x-10, effectY[0]-x+10,    25, 13);
	                   g.drawImage(midlet.starsImage, effectX[0]+x-10-25, effectY[0]-x+10 ,   Graphics.TOP | Graphics.LEFT);
	                    g.setClip( effectX[1]-x+10, effectY[1] - x + 10,25, 13);
	                   g.drawImage(midlet.starsImage, effectX[1]-x+10-25, effectY[1]-x+10 ,   Graphics.TOP | Graphics.LEFT);
	                    g.setClip( effectX[2], effectY[2]+(x<<1)-12, 25, 13);
	                    g.drawImage(midlet.starsImage, ( effectX[2]-25), effectY[2]+(x<<1) -12 ,   Graphics.TOP | Graphics.LEFT);
	            }

	            if (x > 7) {
	                   g.setClip(effectX[0]+x-25, effectY[0]-x+25, 25, 13);
	                   g.drawImage(midlet.starsImage, effectX[0]+x-25, effectY[0]-x+25 ,   Graphics.TOP | Graphics.LEFT);
	                   g.setClip(effectX[1]-x+25, effectY[1]-x+25, 25, 13);
	                   g.drawImage(midlet.starsImage, effectX[1]-x+25, effectY[1]-x+25 ,   Graphics.TOP | Graphics.LEFT);
	                   g.setClip( effectX[2], effectY[2]+(x<<1)-25-3, 25, 13);
	                   g.drawImage(midlet.starsImage, ( effectX[2]), effectY[2]+(x<<1)-25-3 ,   Graphics.TOP | Graphics.LEFT);
	            }
	       }


	            // Hit and miss signs are drawn above the selected cell at the same x; the miss
	            // sign is 1 px lower.
	            if (selectShown) {
	                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	                g.drawImage(selectImage, 41 + selectedCell % 3 * 77 -15, 98 + ( selectedCell  /3) * 50	, Graphics.TOP | Graphics.LEFT);
	            }

	            if (exitShown) {
	            	 g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		                g.drawImage(exitImage, 41 + selectedCell % 3 * 77 -15, 99 + ( selectedCell  /3) * 50	, Graphics.TOP | Graphics.LEFT);
	            }


				// Intro prompt: backing box strips, the 1-based mission number and the money
				// target (targetMissions * 10). "Press 5" shows while frame is 0 to 9 of its 0 to
				// 14 cycle, so it blinks.
				if (phase == -1 && countdown <= 0) {

					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (30 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);

					   g.setColor(0xf9ab3b);
					   g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				       midlet.drawString("To complete the mission  " +(level+1) , g, 0, 122, 3, SCREEN_WIDTH,1);
					   midlet.drawString("Target", g, 20, 142 + 8, 3, SCREEN_WIDTH,0);
				       midlet.drawString("$"+targetMissions*10, g, SCREEN_WIDTH-40, 142 + 8, 3, SCREEN_WIDTH,2);
					    if (frame < 10) {
				                midlet.drawString("Press 5", g, 0, 170+8, 3, SCREEN_WIDTH,1);
				            }
					} else if (phase == -1 && countdown > 0) {
			        	// Intro countdown, after 5 is pressed.
			        	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			        	// Below 10 the band opens from both edges, 12 px per tick from each side.
			        	// At 10 the two halves meet (10 * 12 = 120 = half the width). Returning
			        	// skips the rest of the frame.
			        	if(countdown<10){
			        	g.setClip(0, (SCREEN_HEIGHT>>1)-18 , countdown*12 , 46);
			        	g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);
			        	g.setClip(SCREEN_WIDTH-countdown*12, (SCREEN_HEIGHT>>1)-18 , countdown*12 , 46);
			        	g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);
			        	return;
			        	}
			        	// After the band is fully open it is drawn whole, and the digit or word is
			        	// picked from the countdown ranges 11 to 13, 16 to 19, 22 to 24 and 25 and
			        	// up.
			        	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			        	g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);

			        	 if (countdown > 10 && countdown < 10 + 4) {
			 	    	   // The offset slides the digit in from the left: at countdown 11 the
			 	    	   // index is 1 and the image sits at x 115 - 9 = 106; from 12 on it rests
			 	    	   // at 115.
			 	    	   int fontIndex = countdown - 10;
			 	            g.setClip(115, 155,    9, 13);
			 	               if (fontIndex < 4 - 1) {
			 	            	   g.drawImage(midlet.countdownImages[1], 115 - ((4 - 2) - fontIndex) * 9, 155, Graphics.TOP | Graphics.LEFT);
			 	                } else {
			 	                	 g.drawImage(midlet.countdownImages[1],  115, 155, Graphics.TOP | Graphics.LEFT);
			 	                }

			 	    } else if (countdown >10 + 5 && countdown < 10 + 10) {
			 	    	// Same slide for the second image, 12 px wide: the index is countdown -
			 	    	// 16, so 16 starts at 115 - 24 = 91 and 18 reaches 115.
			 	    	int fontIndex = countdown - 16;
			 	        g.setClip(115, 155,    12, 13);
			 	    	if (fontIndex < 4 - 1) {
			 	    		g.drawImage(midlet.countdownImages[2], 115 - ((4 - 2) - fontIndex) * 12, 155, Graphics.TOP | Graphics.LEFT);
			 	    	} else {
			 	    		g.drawImage(midlet.countdownImages[2],  115, 155, Graphics.TOP | Graphics.LEFT);
			 	    	}
			 	    } else if (countdown > 10 + 11 && countdown < 10 + 15) {
			 	    	// Third image: the index is countdown - 21, so 22 starts at 115 - 12 = 103
			 	    	// and 23 reaches 115.
			 	    	int fontIndex = countdown - 21;
			 	        g.setClip(115, 155,    12, 13);
			 	    	if (fontIndex < 4 - 1) {
			 	    		g.drawImage(midlet.countdownImages[3], 115 - ((4 - 2) - fontIndex) * 12, 155, Graphics.TOP | Graphics.LEFT);
			 	    	} else {
			 	    		g.drawImage(midlet.countdownImages[3],  115, 155, Graphics.TOP | Graphics.LEFT);
			 	    	}
			 	    }else if (countdown >= 10 + 15) {
			 	    	// The fourth image is drawn 18 px above its 18-px clip, so only that part
			 	    	// of the image shows.
			 	    	g.setClip(87, 152, 66, 18);
			 	    	g.drawImage(midlet.countdownImages[0], 87, 134, Graphics.TOP | Graphics.LEFT);
			 	    }

					} else if (screenState == SCREEN_STATE_PAUSE_MENU) {
					// Pause overlay: phase -2 shows the goals (award) panel, and any other phase
					// shows the four-row menu.
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			        if(phase!= -2){

					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (30 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);

		                g.setColor(0xf9ab3b);

		                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		                // Highlight bar: 18 px tall at 23 px per row, starting at y 111 for row 0.
		                // The four labels use the same 23 px spacing.
		                g.fillRect(17, (SCREEN_HEIGHT>>1)-49 + menuIndex * 23, SCREEN_WIDTH - 35, 18);

	                	midlet.drawString("Resume", g, 0, (SCREEN_HEIGHT>>1)-48     , 3, SCREEN_WIDTH,1);
				       midlet.drawString("Main menu", g, 0, (SCREEN_HEIGHT>>1)-48 +23, 3, SCREEN_WIDTH,1);
				       midlet.drawString("View goals", g, 0, (SCREEN_HEIGHT>>1)-48+46 , 3, SCREEN_WIDTH,1);
				       midlet.drawString(soundLabel.toString(), g, 0, (SCREEN_HEIGHT>>1)-48+69, 3, SCREEN_WIDTH,1);

				}else{

					// Goals panel: one cups strip is drawn three times through the same 25-px clip
					// at x 80, shifted 25 px left each time, so a different cup from the strip
					// shows on each row.
					g.setClip(8, 95, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (30 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 115, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 65 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 135, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 45 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 155, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 25 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 175, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);
					g.setClip(8, 195, 223, 20);
					g.drawImage(midlet.backBoxImage, 8, 37 + (0 ), Graphics.TOP | Graphics.LEFT);

				        g.setColor(0xf9ab3b);
				        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				        midlet.drawString("Awards", g, 0, (SCREEN_HEIGHT - 120 >> 1) + 2 - 5 + 3 +2 + 2 , 3, SCREEN_WIDTH,1);

					g.setClip(80, (SCREEN_HEIGHT - 120 >> 1) + 25    , 25, 21);
					g.drawImage(midlet.cupsImage, 80, (SCREEN_HEIGHT - 120 >> 1) + 25 , Graphics.TOP | Graphics.LEFT);

					g.setClip(80, (SCREEN_HEIGHT - 120 >> 1) + 45+2  , 25, 21);
					g.drawImage(midlet.cupsImage, 55, (SCREEN_HEIGHT - 120 >> 1) + 45+2 , Graphics.TOP | Graphics.LEFT);

					g.setClip(80, (SCREEN_HEIGHT - 120 >> 1) + 65+4  , 25, 21);
					g.drawImage(midlet.cupsImage, 30, (SCREEN_HEIGHT - 120 >> 1) + 65+4 , Graphics.TOP | Graphics.LEFT);

				        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				        midlet.drawString("Gold", g, 0+20, (SCREEN_HEIGHT - 120 >> 1) + 25 + 3, 3, SCREEN_WIDTH,0);

				        midlet.drawString("Silver", g, 0+20, (SCREEN_HEIGHT - 120 >> 1) + 45 + 2 + 3, 3, SCREEN_WIDTH,0);
				        midlet.drawString("Bronze", g, 0+20, (SCREEN_HEIGHT - 120 >> 1) + 65 + 4 + 3, 3, SCREEN_WIDTH,0);

				        midlet.drawString("$4500", g, (SCREEN_WIDTH-20 ) , (SCREEN_HEIGHT - 120 >> 1)   + 25 +3, 3, SCREEN_WIDTH,2);

				        midlet.drawString("$4000", g, (SCREEN_WIDTH-20 ) , (SCREEN_HEIGHT - 120 >> 1) + 45 + 2 + 3, 3, SCREEN_WIDTH,2);

				        midlet.drawString("$3500", g, (SCREEN_WIDTH-20 ) , (SCREEN_HEIGHT - 120 >> 1) + 65 + 4 + 3, 3, SCREEN_WIDTH,2);
				    // countdown cycles 0 to 14 while phase is -2, so "Press 5" blinks.
				    if (countdown < 10) {
				       midlet.drawString("Press 5", g, 0,(SCREEN_HEIGHT - 120 >> 1)  + 92+10-8 , 3, SCREEN_WIDTH,1);
								}
						}}
				else if (screenState == SCREEN_STATE_REWARD) {
					// The reward band opens like the intro band. countdown and frame rise together
					// from 0 on entry, so the band widens 12 px per tick from each side until
					// frame passes 10.
					if (frame <= 10) {
						g.setClip(0, (SCREEN_HEIGHT>>1)-18 , countdown*12 , 46);
						g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);
						g.setClip(SCREEN_WIDTH-countdown*12, (SCREEN_HEIGHT>>1)-18 , countdown*12 , 46);
						g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);
						return;
					}
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.drawImage(midlet.band1Image, 0, (SCREEN_HEIGHT>>1)-18 , Graphics.TOP | Graphics.LEFT);
					midlet.drawString("Times up!", g, 0, 153, 3, SCREEN_WIDTH,1);
				}
				else if (screenState == SCREEN_STATE_LEVLE_FAILD) {
						// Summary screen: a full-screen fill and the backing box drawn in strips,
						// then the round's rows.
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x272928);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

						g.setClip(8, 23, 223, 70);
						g.drawImage(midlet.backBoxImage, 8, 23, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 93, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 33, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 103, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 43, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 113, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 53, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 123, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 63, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 133, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 73, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 143, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 83, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 153, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 93, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 163, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 103, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 173, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 113, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 180, 223, 158);
						g.drawImage(midlet.backBoxImage, 8, 120, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

						// level has already been increased for a reached target, so printing level
						// gives the same 1-based number as level+1 does for a missed one: winning
						// level 0 makes level 1, which prints "Mission 1 completed".
						if (roundMoney >= targetMissions * 10) {
							midlet.drawString("Mission  "+level+"  completed", g, 0, 60, 3, SCREEN_WIDTH,1);
						} else {
							midlet.drawString("Mission  "+(level+1)+"  failed", g, 0, 60, 3, SCREEN_WIDTH,1);
						}
						g.drawImage(selectImage, 20, 95, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X "+correctHits, g, 52, 100, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+correctHits*10, g, SCREEN_WIDTH-23, 100, 3, SCREEN_WIDTH,2);
						g.drawImage(exitImage, 20, 130, Graphics.TOP | Graphics.LEFT);
						// Wrong hits are everything that was not a good hit (empty swings, red and
						// orange), charged $5 each.
						midlet.drawString(" X "+(totalHits-correctHits), g, 48, 135, 3, SCREEN_WIDTH,0);
						midlet.drawString(" - $"+(totalHits-correctHits)*5, g, SCREEN_WIDTH-23, 135, 3, SCREEN_WIDTH,2);
						midlet.drawString("Accuracy bonus", g, 20, 160, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+accuracyBonus, g, SCREEN_WIDTH-23, 160, 3, SCREEN_WIDTH,2);
						midlet.drawString("continuous hit X"+bestStreak, g, 20, 180, 3, SCREEN_WIDTH,0);
						// The streak bonus adds $1 per hit in the best streak, matching what was
						// added to roundMoney at round end.
						midlet.drawString("$"+bestStreak, g, SCREEN_WIDTH-23, 180, 3, SCREEN_WIDTH,2);
						midlet.drawString("Total won", g, 20, 200, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+roundMoney, g, SCREEN_WIDTH-23, 200, 3, SCREEN_WIDTH,2);
						if (frame < 10) {
							midlet.drawString("Press 5", g, 0, 235, 3, SCREEN_WIDTH,1);
						}
				}
				else if (screenState == SCREEN_STATE_GAME_OVER) {
						// Game-over screen: the same backing box, then the running totals.
						// Good-mole rows earn $10 each and red, orange and missed rows cost $5
						// each.
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.setColor(0x272928);
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

						g.setClip(8, 23, 223, 70);
						g.drawImage(midlet.backBoxImage, 8, 23, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 93, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 33, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 103, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 43, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 113, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 53, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 123, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 63, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 133, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 73, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 143, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 83, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 153, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 93, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 163, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 103, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 173, 223, 10);
						g.drawImage(midlet.backBoxImage, 8, 113, Graphics.TOP | Graphics.LEFT);
						g.setClip(8, 180, 223, 158);
						g.drawImage(midlet.backBoxImage, 8, 120, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				        midlet.drawString("Game over!", g, 0, 40 , 3, SCREEN_WIDTH,1);

					 g.drawImage(midlet.moleIconImages[0], 20, 57 ,Graphics.TOP | Graphics.LEFT);
					 midlet.drawString(" X "+totalBlue, g, 48, 57 +3, 3, SCREEN_WIDTH,0);
					 midlet.drawString("$"+totalBlue*10, g, SCREEN_WIDTH-23, 57 +3, 3, SCREEN_WIDTH,2);

					//---------------------------------
						g.drawImage(midlet.moleIconImages[3], 20, 77 ,Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X "+totalGreen, g, 48, 77+3, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+totalGreen*10, g, SCREEN_WIDTH-23, 77+3, 3, SCREEN_WIDTH,2);

					//---------------------------------
						g.drawImage(midlet.moleIconImages[5], 20, 97 ,Graphics.TOP | Graphics.LEFT);
						// The small-mole row uses the last round's count only, not a running
						// total.
						midlet.drawString(" X "+lastSmallHits, g, 48, 97 +3, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+lastSmallHits*10, g, SCREEN_WIDTH-23, 97 +3, 3, SCREEN_WIDTH,2);

					//---------------------------------
						g.drawImage(midlet.moleIconImages[2], 20, 117 ,Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X "+totalGift, g, 48, 117 +7, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+totalGift*10, g, SCREEN_WIDTH-23, 117 +7, 3, SCREEN_WIDTH,2);

						//---------------------------------
						g.drawImage(midlet.moleIconImages[1], 20, 137+2 ,Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X "+totalRed, g, 48, 137+2 +3, 3, SCREEN_WIDTH,0);
						midlet.drawString("- $"+totalRed*5, g, SCREEN_WIDTH-23, 137+2 +3, 3, SCREEN_WIDTH,2);

						//---------------------------------
						g.drawImage(midlet.moleIconImages[4], 20, 159 ,Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X "+totalOrange, g, 48, 162, 3, SCREEN_WIDTH,0);
						midlet.drawString("- $"+totalOrange*5, g, SCREEN_WIDTH-23, 162, 3, SCREEN_WIDTH,2);


						midlet.drawString("Accuracy bonus", g, 20, 182, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+totalAccuracy, g, SCREEN_WIDTH-23, 182, 3, SCREEN_WIDTH,2);

						midlet.drawString("Continuous hit X"+ totalStreak, g, 20, 202, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+totalStreak, g, SCREEN_WIDTH-23, 202, 3, SCREEN_WIDTH,2);

						midlet.drawString("Missed X"+ totalWrong, g, 20, 222, 3, SCREEN_WIDTH,0);
						midlet.drawString("- $"+totalWrong*5, g, SCREEN_WIDTH-23, 222, 3, SCREEN_WIDTH,2);

						midlet.drawString("Total won", g, 20, 242, 3, SCREEN_WIDTH,0);
						midlet.drawString("$"+totalScore, g, SCREEN_WIDTH-23, 242, 3, SCREEN_WIDTH,2);


						 // Decided by the last round's money. The cup shown depends on the saved
						 // total score: 3500 to 3749, 3750 to 3999, or 4000 and up. Each cup is a
						 // different 25-px frame of the cups strip, shown through the same clip at
						 // x 190.
						 if (roundMoney >= targetMissions * 10) {

							 if (midlet.mole_Total_Score >= 3500){
							 	midlet.drawString("Award", g, 25, 180+80, 3, SCREEN_WIDTH,0);}

							 if(midlet.mole_Total_Score >= 3500 && midlet.mole_Total_Score < 3750 )
							 {
								 g.setClip(SCREEN_WIDTH - 50, 232 + 28, 25, 21);
								 g.drawImage(midlet.cupsImage, SCREEN_WIDTH - 50 - 50, 232 + 28, Graphics.TOP | Graphics.LEFT);

							 }else if(midlet.mole_Total_Score >= 3750 && midlet.mole_Total_Score < 4000  )
							 {
								 g.setClip(SCREEN_WIDTH - 50, 232 + 28, 25, 21);
								 g.drawImage(midlet.cupsImage, SCREEN_WIDTH - 50 - 25 , 232 + 28, Graphics.TOP | Graphics.LEFT);

							 }else if(midlet.mole_Total_Score >= 4000 )
							 {
								 g.setClip(SCREEN_WIDTH - 50, 232 + 28, 25, 21);
								 g.drawImage(midlet.cupsImage, SCREEN_WIDTH - 50 , 232 + 28, Graphics.TOP | Graphics.LEFT);

							 }
							 g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

							midlet.drawString("Next game unlocked!", g, 0, 275, 3, SCREEN_WIDTH,1);
						 }else{

							 // "Press 5" blinks only on this branch; the unlocked branch shows no
							 // prompt.
							 midlet.drawString("More money to unlock next game", g, 0, 260, 3, SCREEN_WIDTH,1);

				            if (frame < 10) {

				                midlet.drawString("Press 5", g, 0, 280,  3, SCREEN_WIDTH,1);
				            }

						 }
				}
	    }
	    break;
	    }
	}


	/**
	 * One game tick: load on the loading screen, handle the pending key, advance the intro or
	 * goals counters, run the moles during play, drift the hit effect, and finish the round when
	 * time is up. Any exception is printed and the rest of the tick is skipped.
	 */
	public final void update() {
		try{
		    if (screenState == SCREEN_STATE_LOADING) {
	            // Images are loaded synchronously on the first loading tick. A failing load is
	            // printed and loading continues with whatever loaded.
	            if (loadStartTime < 0) {
	                loadStartTime = System.currentTimeMillis();

		    		try {
		    			bgStripImage = Image.createImage("/res/whackAMole/bgStrip.png");
		    			topImage = Image.createImage("/res/whackAMole/top.png");
		    			tableImage = Image.createImage("/res/whackAMole/table-new.png");
		    			cellImages = new Image[9];
		    			moleImages = new Image[6];
		    			for(int i=0; i<6; i++)
		    			{
		    				moleImages[i] = Image.createImage("/res/whackAMole/"+(i+1)+".png");
		    			}
		    			brokenMoleImages = new Image[6];
			    		for(int i=0; i<6; i++)
			    		{
			    			brokenMoleImages[i] = Image.createImage("/res/whackAMole/broke"+(i+1)+".png");
			    		}
			    		cellImages[0] = Image.createImage("/res/whackAMole/cell0.png");
		    			cellImages[1] = Image.createImage("/res/whackAMole/cell1.png");
		    			cellImages[2] = Image.createImage("/res/whackAMole/cell0.png");
		    			cellImages[3] = Image.createImage("/res/whackAMole/cell2.png");
		    			cellImages[4] = Image.createImage("/res/whackAMole/cell3.png");
		    			cellImages[5] = Image.createImage("/res/whackAMole/cell2.png");
		    			cellImages[6] = Image.createImage("/res/whackAMole/cell4.png");
		    			cellImages[7] = Image.createImage("/res/whackAMole/cell5.png");
		    			cellImages[8] = Image.createImage("/res/whackAMole/cell4.png");
		    			selectImage = Image.createImage("/res/whackAMole/select.png");
		    			exitImage = Image.createImage("/res/whackAMole/exit.png");
		    			selectorImage = Image.createImage("/res/whackAMole/selector.png");
		    			hammerImage = Image.createImage("/res/whackAMole/hammer.png");
		    			topCurlImage = Image.createImage("/res/whackAMole/topCurl.png");
		    			smallHammerImage = Image.createImage("/res/whackAMole/hamm-small.png");
		    			clockImage = Image.createImage("/res/menuImg/clock.png");
		    			dollarImage = Image.createImage("/res/menuImg/dolar.png");

		    		} catch (Exception ex) {
		    			ex.printStackTrace();
		    		}

	            }
	            // The loading screen is held until at least 250 ms have passed since that first
	            // tick, then play state takes over (phase is still -1, so the intro prompt shows
	            // first).
	            loadElapsed = System.currentTimeMillis() - loadStartTime;
	            if (loadElapsed > 250) {
	            	screenState = SCREEN_STATE_GAME;
	            }
	        }
		    // Keys are handled only here, before any other work in the tick, so a key changes
		    // state that the rest of the same tick then acts on.
		    if(pendingKey!=0){
		    	switch(pendingKey)
		    	{
		    	case -7: // soft key opens the pause menu
		    		switch (screenState)
		    		{
		    		case SCREEN_STATE_GAME:
		    			if (phase == 0) {
		    				screenState = SCREEN_STATE_PAUSE_MENU;
		    				menuIndex = 0;
		    				soundLabel.setLength(0); // reset
		    				if (midlet.soundEnabled) {
		    					soundLabel.append("Sound on");
		    				} else {
		    					soundLabel.append("Sound off");
		    				}
		    				// Stamped so that Resume can push levelStartTime later by the time
		    				// spent paused.
		    				pauseStart = System.currentTimeMillis();
		    			}
		    			break;
		    		}
		    		break;
		    	case Canvas.KEY_NUM2:
		    		{
				    	switch (screenState)
					 {
						 case SCREEN_STATE_GAME:
							 if (phase == 0) {
								 // Up moves one row with wrap-around: adding 6 modulo 9 takes cell
								 // 1 to cell 7. Moving clears the hit sign.
								 selectedCell = (selectedCell + 9 - 3) % 9;
								 this.selectShown = false;
							 }
							 break;
						 case SCREEN_STATE_PAUSE_MENU:
								  // Up in the menu wraps from Resume to the sound row.
								  menuIndex = (menuIndex + 4 - 1) % 4;
							  break;
					}
		    		}
		    	   break;
		    	case Canvas.KEY_NUM4:
		    		if (screenState == SCREEN_STATE_GAME && phase == 0) {
		    			// Left stays in the same row and wraps: cell 3 becomes 3 + (5 % 3) = 5.
		    			selectedCell = ((selectedCell / 3) *  3) + ((selectedCell+3-1) % 3);
		    			this.selectShown = false;
		    		}
		    	   break;

		    	case Canvas.KEY_NUM6:
		    		if (screenState == SCREEN_STATE_GAME && phase == 0) {
		    			// Right stays in the same row and wraps: cell 5 becomes 3 + (6 % 3) = 3.
		    			selectedCell = ((selectedCell / 3) *  3) + ((selectedCell+1) % 3);
		    			this.selectShown = false;
		    		}
	            break;
		    	case Canvas.KEY_NUM8:
		    		{
				    	switch (screenState)
				    	{	case SCREEN_STATE_PAUSE_MENU:
					    			menuIndex = (menuIndex+ 1) % 4;
					    			// Down in the menu wraps from the sound row to Resume.
					    			break;
						    	case SCREEN_STATE_GAME:
								      if( phase == 0) {
										// Down moves one row with wrap-around: cell 7 becomes (7 +
										// 3) % 9 = 1.
										selectedCell=(this.selectedCell + 3) % 9;
											this.selectShown = false;
								        }
									  break;
					}
		    	}
	            break;

		    	case Canvas.KEY_NUM5:
		    		{
		    			// On the intro prompt, 5 starts the band and digit countdown. Phase is
		    			// still -1, so the block below does not run on this press.
		    			if ( phase == -1 && countdown <= 0 ) {
		    				countdown = 1;
		    			}
		    		if( (phase == 0 || phase == -2 ))
		    		{
		    			switch (screenState)
		    			{

		    			case SCREEN_STATE_GAME:
		    				if (this.exitShown == true ) {
		    					this.exitShown = false;
		    				}
		    				if (this.selectShown == true ) {
		    					this.selectShown = false;
		    				}
		    				// Starts a swing only when none is in progress; updateMoles() clears
		    				// buttonHeld after the swing's four ticks.
		    				if (buttonHeld == false) {
		    					this.buttonHeld = true;
		    			}
		    				break;
		    			case SCREEN_STATE_PAUSE_MENU:
			    			 // On the goals screen (phase -2), 5 returns to the menu list instead
			    			 // of choosing a row.
			    			 if(phase==-2){
							 phase = 0;
							 countdown=0;
							 break;
							 }
			            	if(menuIndex==0 ){
			            		screenState = SCREEN_STATE_GAME;

									// pauseStart becomes the paused duration, and adding it to
									// levelStartTime keeps timeLeft from counting paused time. For
									// example, pausing at 10,000 ms and resuming at 13,500 ms
									// moves the start 3,500 ms later.
									pauseStart =  System.currentTimeMillis()  -pauseStart;
								levelStartTime +=pauseStart;

			            	}
			            	else  if(menuIndex==1 ){
			            		midlet.menuScreen.resume();

			            	}else  if(menuIndex==2 ){
			            		 // Phase -2 swaps the menu for the goals panel, and countdown
			            		 // restarts the panel's blink cycle.
			            		 phase = -2;
								 countdown=0;

			            	}else  if(menuIndex==3 ){
			            		// Toggles the midlet's sound flag and rewrites the label to match
			            		// the new setting.
			            		soundLabel.setLength(0); // reset
								if (midlet.soundEnabled) {
									soundLabel.append("Sound off");
									midlet.soundEnabled =false;

								} else {
									midlet.soundEnabled =true;
							    	soundLabel.append("Sound on");
								}
			            	}
			            	break;
		    			case SCREEN_STATE_LEVLE_FAILD:
		    				// Next round after a reached target. level was already increased at
		    				// round end, so resetRound() loads the next level's table, and
		    				// levelStartTime is cleared so the clock restarts at the first play
		    				// tick after the intro. The countdown above 20 is the delay that keeps
		    				// an early press from skipping the summary.
		    				if (roundMoney >= targetMissions * 10 && level<=9 && countdown > 20) {
		    					///   SUCCESSFUL LEVEL
		    					setMode(modeCode);
		    					levelStartTime =-1L;
		    					resetRound();
		    					screenState = SCREEN_STATE_GAME;
		    					break;
		    			}

		    				// Reached for a missed target, or for a reached target once level has
		    				// passed 9 (winning level 9 makes it 10). Only that second case sets
		    				// the unlock value and saves.
		    				if (countdown > 20) {
		    					if( roundMoney >= targetMissions * 10) {
		    						midlet.gameUnlocked = 3+1;
		    						midlet. setGameStatitics( 0);
		    					}
		    					midlet.menuScreen.showAdvert();

		    					screenState = SCREEN_STATE_GAME_OVER;
		    					break;
		    				}
		    				// An early press moves the countdown to 21, so the next press goes
		    				// straight on.
		    				countdown = 21;

		    				break;

		    			case SCREEN_STATE_GAME_OVER:
		    				midlet.mole_GameOver = 0; // keep playing! but no save
		    				midlet.setGameStatitics( 3);
		    				// As on the summary, the first press before the delay only moves the
		    				// countdown to 21; the next one leaves through the menu screen.
		    				if (countdown > 20) {
		    					midlet.menuScreen.resume();
		    					break;
		    				}
		    				countdown = 21;

		    				break;
		    			case SCREEN_STATE_REWARD:
		    				// Skips the rest of the reward banner once the countdown passes 20,
		    				// instead of waiting for it to reach 81.
		    				if (countdown > 20) {
		    					screenState = SCREEN_STATE_LEVLE_FAILD;
		    					countdown = 0;
						    	 frame = 0;
		    				}

		    				break;

		    		}
		    		}
		    		}
		    		break;
		    }
			// Cleared after handling, so each stored key acts in one tick only.
			pendingKey=0;
			}

		    // -- COUNTER AND SCROLL STUFF ---
		    if( countdown > 0 &&  phase == -1 )
		    {
	              // While the band opens (countdown up to 10) the countdown rises every tick.
	              // After that it rises only when frame wraps to 0 modulo 3, so each of the next
	              // 20 steps takes three ticks. Passing 30 starts play with frame reset for the
	              // hit effect.
	              if( countdown > 10  )
	              {
	                frame++;
	                frame %= 3;
	                 if( frame == 0 )
	                     countdown++;
	              }
	              else
	                 countdown += 1;
	              if( countdown > 30 )
	              {
	                  phase = 0;
	                 frame = 0;
	            }
		    }
		    else if( countdown <= 0 &&  phase == -1 )
		    {
		        // Prompt blink: frame cycles 0 to 14 and paint() shows "Press 5" for 0 to 9.
		        frame++;
		        frame %= 15;
		    }else if( phase == -2 )
		    {
    	 		// Goals-screen blink cycle, 0 to 14.
    	 		countdown++;
                countdown %= 15;
		    }
		    if(phase == 0){
	        	// The round's start time is stamped on the first play tick, not when the round is
	        	// set up, so the prompt and countdown do not use up round time. It is done before
	        	// the time check below, so the 0 left in timeLeft by the previous round cannot end
	        	// the new round at once.
	        	if((screenState ==  SCREEN_STATE_GAME) && levelStartTime == -1L){
	        		levelStartTime = System.currentTimeMillis();
	        	}
	          // While paused, screenState is not play, so updateMoles() changes nothing and the
	          // moles freeze.
	          updateMoles();
		    }


	    // the following are updated even when paused
	    // ------------- UPDATE FX -----------

	    	if (effectActive) {
	                // Each star moves 1 px every second tick: the first goes up-right, the second
	                // up-left and the third down. The effect ends after frame passes 30.
	                if( frame%2 ==  0 )
	                {
	                	effectX[0] +=  1;
	                	effectY[0] -=  1;
	                	effectX[1] -=  1;
	                	effectY[1] -=  1;
	                	effectY[2] +=  1;
	                }

	                frame++;
	                if( frame > 30 )
	                    effectActive = false;
	        }

		    if(phase == 0){
		    	if(screenState ==  SCREEN_STATE_GAME && levelStartTime != -1L ){
		    		// Whole seconds left: for a 40-second round at 12,345 ms elapsed this gives 40
		    		// - 12 = 28. It reaches 0 once 40,000 ms have passed.
		    		timeLeft = this.roundSeconds  - ((System.currentTimeMillis() - levelStartTime) / MILIS_IN_SECOND);

		    	}
		      // The round ends on the first tick where the remaining whole seconds reach 0.
		      if( timeLeft <= 0 && screenState ==  SCREEN_STATE_GAME )
		      {
		        // Good hits are blue, green, gift and small. All hits add empty swings, orange and
		        // red to them.
		        correctHits = blueHits+greenHits+giftHits+smallHits;
		        totalHits = correctHits  + missedHits+ orangeHits + redHits;
		        // Bonus = (good hits - other hits) * 100 / good moles that expired unhit. For
		        // example, 25 good and 5 other hits with targetTotal 40 gives (20 * 100) / 40 =
		        // 50. It can be negative, which lowers the round's money.
		        accuracyBonus = ((correctHits - (totalHits - correctHits)) * 100) / targetTotal;
		        roundMoney = roundMoney + accuracyBonus;
		        // A streak still running at the buzzer can count as the best; the best streak adds
		        // $1 per hit.
		        if (streak > bestStreak) bestStreak = streak;
		        roundMoney = roundMoney + bestStreak;

		        // Each total is updated locally and copied into the matching midlet field in one
		        // statement, so the saved values always match what the game-over screen shows.
		        midlet.mole_Total_Accuracy = totalAccuracy =totalAccuracy+accuracyBonus;
		        midlet.mole_Total_BlueMole_Hits  =totalBlue= totalBlue+blueHits;
		        midlet.mole_Total_GreenMole_Hits =totalGreen= totalGreen+greenHits;
		        midlet.mole_Total_Gift_Hits =totalGift =  totalGift+giftHits;
		        midlet.mole_Total_RedMole_Hits =totalRed =  totalRed+redHits;
		        midlet.mole_Total_OrengeMole_Hits =totalOrange =  totalOrange+orangeHits;
		        // The wrong-hit total adds only empty swings; red and orange hits go into their
		        // own totals.
		        totalWrong = totalWrong + missedHits;
		        midlet.mole_total_Wrong_Hits =totalWrong;
		        midlet.mole_Total_Highest_Cont_Hits = totalStreak =   totalStreak+bestStreak;
		        midlet.mole_Total_Score = totalScore = totalScore+ roundMoney;

		        lastSmallHits = smallHits;
		        // The midlet field receives this round's small-mole count, not a running sum.
		        midlet.mole_Total_SmallMole_Hits = smallHits;
		        // A reached target moves to the next level here, so the saved level below is the
		        // one to play next.
		        if (roundMoney >= targetMissions * 10 && level<=9) {
		        level=level+1;
		        }
		        midlet.mole_levelFinished= level;
		        // Marks the save as resumable. restoreProgress() accepts mole_levelFinished only
		        // from 0 to 9.
		        midlet.mole_GameOver = -1;
		        midlet. setGameStatitics( 3);
		        System.out.println("level to save : "+level);

		        // timeLeft is zeroed and the effect stopped so the reward banner starts clean; the
		        // next round's first play tick stamps a new start before timeLeft is checked.
		        timeLeft=0;
		        effectActive =  false;
		        screenState = SCREEN_STATE_REWARD;

		        // countdown and frame restart from 0 so the reward band opens from closed.
		        countdown =  0;
		        frame = 0;
		      }
		}
		}catch(Exception error)

		{
         error.printStackTrace();
    }

	}

	/**
	 * Touch only moves the selection: a hit rectangle in play picks a grid cell, and one in the
	 * pause menu picks a row. Actions are left to handleTap().
	 */
	public final void handleTouch(int x, int y)
	{
		if( screenState == SCREEN_STATE_GAME  )
		{
			// Rectangles are in row-major order, matching the cell numbering: three rows near y
			// 132 to 193, 196 to 237 and 248 to 295.
			if( x > 11 &&  x < 72 && y > 138 && y < 193)		// table item_#1
		  	selectedCell = 0;
	  	else if( x > 85 &&  x < 152 && y > 132 && y < 191 )	// table item_#2
	    	selectedCell = 1;
	  	else if( x > 163 &&  x < 230 && y > 132 && y < 191 )	// table item_#3
	    	selectedCell = 2;
	  	else if( x > 11 &&  x < 72 && y > 196 && y < 237 )	// table item_#4
	    	selectedCell = 3;
	  	else if( x > 87 &&  x < 148 && y > 196 && y < 237 )	// table item_#5
	    	selectedCell = 4;
	  	else if( x > 165 &&  x < 226 && y > 196 && y < 237 )	// table item_#6
	    	selectedCell = 5;
	  	else if( x > 10 &&  x < 72 && y > 248 && y < 295 )	// table item_#7
	    	selectedCell = 6;
	  	else if( x > 87 &&  x < 148 && y > 248 && y < 295 )	// table item_#8
	    	selectedCell = 7;
	  	else if( x > 167 &&  x < 228 && y > 248 && y < 283)	// table item_#9
	    	selectedCell = 8;
		}else if (screenState == SCREEN_STATE_PAUSE_MENU ) {
			// Menu rows are 108 px wide boxes about 22 px apart starting at y 113. They only move
			// the highlight.
			if (x > 70 && x < 178 && y > 113 && y < 133) {
				menuIndex = 0;
			} else if (x > 70 && x < 178 && y > 135 && y < 155) {
				menuIndex = 1;
			} else if (x > 70 && x < 178 && y > 160 && y < 180) {
				menuIndex = 2;
			} else if (x > 70 && x < 178 && y > 182 && y < 202) {
				menuIndex = 3;
			}
	}
	}


	/**
	 * Tap counterpart of key 5. It starts the intro countdown, and in play (phase 0) or on the
	 * goals panel (phase -2) it acts on the current state. Unlike handleTouch(), it does not
	 * change selectedCell, so a swing lands on whichever cell was last selected.
	 */
	public final void handleTap(int x, int y)
	{
		// As with key 5, phase stays -1 after this, so the switch below does not run on the tap
		// that starts the intro.
		if ( phase == -1 && countdown <= 0 ) {
			countdown = 1;
		}
		if( (phase == 0  || phase == -2) )
		{switch (screenState)
		{

			// Each menu row's rectangle first sets menuIndex to that row, then runs the same
			// choice as key 5. On the goals panel, any row tap returns to the menu list. A tap
			// outside the four rows does nothing.
			case SCREEN_STATE_PAUSE_MENU:
				if (x > 70 && x < 178 && y > 113 && y < 133) {
				menuIndex = 0;
				if(phase==-2){
					 phase = 0;
					 countdown=0;
					 return;
					 }
	            	if(menuIndex==0 ){
	            		screenState = SCREEN_STATE_GAME;

						pauseStart =  System.currentTimeMillis()  -pauseStart;
						levelStartTime +=pauseStart;

	            	}
	            	else  if(menuIndex==1 ){
	            		midlet.menuScreen.resume();

	            	}else  if(menuIndex==2 ){
	            		 phase = -2;
						 countdown=0;

	            	}else  if(menuIndex==3 ){
	            		soundLabel.setLength(0); // reset
						if (midlet.soundEnabled) {
							soundLabel.append("Sound off");
							midlet.soundEnabled =false;

						} else {
							midlet.soundEnabled =true;
					    	soundLabel.append("Sound on");
						}
	            	}
			}
			else if (x > 70 && x < 178 && y > 135 && y < 155) {
				menuIndex = 1;
				if(phase==-2){
					 phase = 0;
					 countdown=0;
					 return;
					 }
	            	if(menuIndex==0 ){
	            		screenState = SCREEN_STATE_GAME;

						pauseStart =  System.currentTimeMillis()  -pauseStart;
						levelStartTime +=pauseStart;

	            	}
	            	else  if(menuIndex==1 ){
	            		midlet.menuScreen.resume();

	            	}else  if(menuIndex==2 ){
	            		 phase = -2;
						 countdown=0;

	            	}else  if(menuIndex==3 ){
	            		soundLabel.setLength(0); // reset
						if (midlet.soundEnabled) {
							soundLabel.append("Sound off");
							midlet.soundEnabled =false;

						} else {
							midlet.soundEnabled =true;
					    	soundLabel.append("Sound on");
						}
	            	}
			} else if (x > 70 && x < 178 && y > 160 && y < 180) {

				 menuIndex = 2;
				 if(phase==-2){
					 phase = 0;
					 countdown=0;
					 return;
					 }
	            	if(menuIndex==0 ){
	            		screenState = SCREEN_STATE_GAME;

						pauseStart =  System.currentTimeMillis()  -pauseStart;
						levelStartTime +=pauseStart;

	            	}
	            	else  if(menuIndex==1 ){
	            		midlet.menuScreen.resume();

	            	}else  if(menuIndex==2 ){
	            		 phase = -2;
						 countdown=0;

	            	}else  if(menuIndex==3 ){
	            		soundLabel.setLength(0); // reset
						if (midlet.soundEnabled) {
							soundLabel.append("Sound off");
							midlet.soundEnabled =false;

						} else {
							midlet.soundEnabled =true;
					    	soundLabel.append("Sound on");
						}
	            	}
			} else if (x > 70 && x < 178 && y > 182 && y < 202) {

				  menuIndex = 3;
				    if(phase==-2){
					 phase = 0;
					 countdown=0;
					 return;
					 }
	            	if(menuIndex==0 ){
	            		screenState = SCREEN_STATE_GAME;

						pauseStart =  System.currentTimeMillis()  -pauseStart;
						levelStartTime +=pauseStart;

	            	}
	            	else  if(menuIndex==1 ){
	            		midlet.menuScreen.resume();

	            	}else  if(menuIndex==2 ){
	            		 phase = -2;
						 countdown=0;

	            	}else  if(menuIndex==3 ){
	            		soundLabel.setLength(0); // reset
						if (midlet.soundEnabled) {
							soundLabel.append("Sound off");
							midlet.soundEnabled =false;

						} else {
							midlet.soundEnabled =true;
					    	soundLabel.append("Sound on");
						}
	            	}
			}

			break;
		case SCREEN_STATE_LEVLE_FAILD:
				    // Same rules as key 5 on the summary screen: the next round only after a
				    // reached target with the countdown past 20, the game-over screen otherwise,
				    // and an early tap moves the countdown to 21.
				    if (roundMoney >= targetMissions * 10 && level<=9 && countdown > 20) {
						///   SUCCESSFUL LEVEL
						setMode(modeCode);
						levelStartTime =-1L;
						resetRound();
						screenState = SCREEN_STATE_GAME;
					return;
				}

					if (countdown > 20) {
				    	if( roundMoney >= targetMissions * 10) {
				    		midlet.gameUnlocked = 3+1;
				    		midlet. setGameStatitics( 0);
				    	}
				    	midlet.menuScreen.showAdvert();

				    	screenState = SCREEN_STATE_GAME_OVER;
				    	return;
				    }
					countdown = 21;

					break;

			// Clearing the resumable mark means restoreProgress() will start from level 0 next
			// time, since it accepts a save only when mole_GameOver is -1.
			case SCREEN_STATE_GAME_OVER:
				midlet.mole_GameOver = 0; // keep playing! but no save
				midlet.setGameStatitics( 3);
				if (countdown > 20) {
			    	midlet.menuScreen.resume();
			    	return;
			    }
				countdown = 21;

					break;
			case SCREEN_STATE_GAME:
				if (this.exitShown == true ) {
					this.exitShown = false;
				}
				if (this.selectShown == true ) {
					this.selectShown = false;
				}
			   // Starts a swing if none is running; updateMoles() scores it over the next four
			   // ticks.
			   if (!buttonHeld) {
					buttonHeld = true;
					return;
				}

				break;
			// After 20 ticks a tap skips the rest of the banner and opens the summary with the
			// countdown and frame reset.
			case SCREEN_STATE_REWARD:
				if (countdown > 20) {
					screenState = SCREEN_STATE_LEVLE_FAILD;
					countdown = 0;
			    	 frame = 0;
			    	 return;
				}

					break;

		}
		}
	}

    /**
     * Runs the play logic for one tick, or advances the end-screen timers, depending on
     * screenState. In play it walks all nine slots: it spawns any slot whose timer equals
     * spawnTime, advances timers of active slots, resets expired ones, and tests the current swing
     * against each slot in slot order.
     */
    private void updateMoles() {
        try{
    	switch( screenState )
    	{
	        case SCREEN_STATE_GAME:
	        	// countdown counts how long a hit or miss sign has been showing; the signs are
	        	// cleared once it passes 15 and the swing is over.
	        	if( exitShown || selectShown )
	            this.countdown++;


	          // Slot loop. The reshuffle, spawn, timer and hit steps run in this order for each
	          // slot, so a slot spawned in this tick already has its timer advanced before the hit
	          // test.
	          for(int i = 0; i < 9; i++) {
	        	  // Once all nine shuffled cells have been used and a slot is due to spawn,
	        	  // cellOrder is rebuilt: first the cells with no mole up, shuffled but for the
	        	  // last of them, then the cells of the moles still up, oldest first. spawnCount
	        	  // is also reset, so the cellOrder[spawnCount] index below stays within 0 to 8.
	        	  if( spawnCount >= 9 && moleTimers[i] == spawnTime ) {
		              // reshuffle
		            int nLow = 0;
		            int lowIdx = 0;
		            // Marks the cells of moles that are past their spawn tick. A slot that has
		            // never spawned has a negative timer, so it is not marked and its -1 cell is
		            // never used as an index.
		            boolean[] cellUp = new boolean[9];
		            for( int j = 0; j < 9; j++ )
		                if( moleTimers[j] > spawnTime ) cellUp[moleCells[j]] = true;
		            int[] lastOrder = cellOrder;
		            cellOrder = new int[9];
		            for( int j = 0; j < 9; j++ ) {
		                if( !cellUp[lastOrder[j]] ) {
		                     cellOrder[nLow] = lastOrder[j];
		                     lowIdx = nLow++;
		                }
		            }
		            for( int j = 0; j < 9; j++ )
		              if( cellUp[lastOrder[j]] ) {
		                    cellOrder[nLow] = lastOrder[j];
		                  nLow++;
		              }
		            // lowIdx is the position of the last free cell, so the free cells before it
		            // are shuffled and that one stays put. With one or no free cell lowIdx is 0
		            // and only spawnCount is reset.
		            shuffleCells(lowIdx);
	          }
	         // spawn mole
	         if( moleTimers[i] == spawnTime ) {
	           // The next cell comes from the shuffled order, and the slot is unlocked so its new
	           // mole is drawn normally and can be hit.
	           moleCells[i] = cellOrder[spawnCount];
	           moleLocked[i] = false;

	           // Level 1: spawnCounter cycles 0 to 4, and every fifth spawn is red.
	           if( level==1 ) {
	        	    spawnCounter++;
	        	    spawnCounter %= 5;
	        	    if(spawnCounter == 0) {moleTypes[i] = MOLE_TYPE_RED;} else {moleTypes[i] = MOLE_TYPE_MAIN;}
	 			} else if (level==2) {
	 				   // Level 2 does not wrap the counter. A spawn is red when the counter is a
	 				   // multiple of 3, or a multiple of 10 but not of 3; otherwise it is blue.
	 				   spawnCounter++;
	 				if (spawnCounter % 3 == 0) {
	 					moleTypes[i] = MOLE_TYPE_RED;

	 				} else if (spawnCounter %   10  == 0) {
	 					moleTypes[i] = MOLE_TYPE_RED;
	 				} else {
	 					moleTypes[i] = MOLE_TYPE_MAIN;
	 				}

	 				} else if (level==3) {
	 					// Level 3: every tenth spawn is a present, and the rest are randomly blue
	 					// or red (0 or 1).
	 					spawnCounter++;
	        	        spawnCounter %= 10;
	  				if (spawnCounter == 0) {
	  					moleTypes[i] = MOLE_TYPE_PRESENT;

	  				} else {
	  					moleTypes[i] = Math.abs(random.nextInt() % 2) ;
	  				}
	  				} else if (level==5) {
	  					// Level 5: every tenth spawn is green, and the rest are random among types
	  					// 0 to 2.
	  					spawnCounter++;
	   	        	     spawnCounter %= 10;
	   				if (spawnCounter == 0) {
	   					moleTypes[i] = MOLE_TYPE_GREEN;

	   				} else {
	   					moleTypes[i] = Math.abs(random.nextInt() % 3) ;
	   				}
	   				} else if (level==8) {
	   					// Level 8: every twentieth spawn is small, and the rest are random among
	   					// types 0 to 4.
	   					spawnCounter++;
	   	        	    spawnCounter %= 20;
	   				if (spawnCounter == 0) {
	   					moleTypes[i] = MOLE_TYPE_SMALL;

	   				} else {
	   					moleTypes[i] = Math.abs(random.nextInt() % 5) ;
	   				}
	   				} else {
	 	        	// Other levels pick uniformly from 0 to moleKinds-1. Level 0 has moleKinds 1,
	 	        	// so it shows only blue moles.
	 	        	moleTypes[i] = Math.abs(random.nextInt() % moleKinds) ;
	 	        }
	        spawnCount++;

	       }
	         // Only active slots advance; the others stay at their negative delay and are never
	         // spawned or hit.
	         if(i < activeCells)
	      	   moleTimers[i]++;

	         if( moleTimers[i] > moleLifetime ) {
		        // despawn/reset; good moles count towards accuracy
		         if( moleTypes[i] == MOLE_TYPE_MAIN || moleTypes[i] == MOLE_TYPE_PRESENT
		        		 || moleTypes[i] == MOLE_TYPE_GREEN || moleTypes[i] == MOLE_TYPE_SMALL ) {
		        	 // A good mole that reaches the end of its life counts towards the accuracy
		        	 // divisor. A hit mole at level 6 or below also expires this way after its
		        	 // timer has been moved forward.
		        	 targetTotal++;
		         }
		         // Back to 0, so the slot spawns again after spawnTime more ticks, in the next
		         // cell of the order.
		         moleTimers[i] = 0;
	         }

	         // Swing test. It runs only until this swing has a result; once lastHitResult is set,
	         // later slots are skipped until the swing ends.
	         if( buttonHeld &&  lastHitResult ==  -1) {

		        // A slot is hittable from spawnTime+6 up to hitWindow-1 (26 to 84 with the default
		        // table) in the selected cell. At level 7 and above a locked slot cannot be hit
		        // again.
		        if( moleTimers[i] > spawnTime + 5 && moleTimers[i]  < hitWindow
		                && selectedCell == moleCells[i] && (!moleLocked[i]  || level < 7 ))
		          {		// hit spot
	                     // Below level 7 the timer jumps to hitWindow+5, past the hit window and
	                     // five ticks into the sinking stage. The broken image is drawn from the
	                     // lock, so the slot reappears only at its next spawn.
	                     if( level < 7 )
	                       moleTimers[i] = hitWindow + 5;

			          // Anything that is not a good type counts as wrong; in practice that is red
			          // and orange.
			          if( moleTypes[i] != MOLE_TYPE_MAIN && moleTypes[i] != MOLE_TYPE_PRESENT
			        		  && moleTypes[i] != MOLE_TYPE_GREEN && moleTypes[i] != MOLE_TYPE_SMALL
			        		  && moleTypes[i] != 7 && moleTypes[i] != 9 ) {
	                  // hit wrong
	                  lastHitResult = 1; // WRONG
	                  if( streak > bestStreak )
	                      bestStreak = streak;
	                  streak = 0;
	                  // A wrong hit ends the streak (after saving it as the best if it is longer)
	                  // and costs $5.
	                  roundMoney -= 5;

			            	 switch( moleTypes[i] )
	        	         {
	        	        case MOLE_TYPE_RED:
	        	        	// Red and orange moles lock on a wrong hit and show their broken
	        	        	// image. Other types stay unlocked.
	        	        	moleLocked[i] = true;
	                      redHits++;
	                     break;
	        	           case MOLE_TYPE_ORANGE:
		        	        	moleLocked[i] = true;
		                      orangeHits++;
		                     break;
	        	        default:
	        	            break;
	                  }
	              if(midlet.soundEnabled){
	 	       				midlet.playSoundWrongMoleDie();
	 	       			}
	                    // Shows the miss sign and restarts its 15-tick display timer.
	                    exitShown = true;
	                    countdown = 0;
	                     selectShown = false;
			          } else {	// valid hit
		                     // Valid hit: shows the hit sign, locks the slot, earns $10 and raises
		                     // the hammer count.
		                     selectShown = true;
		                     countdown = 0;
		                     exitShown=false;
		                     moleLocked[i] = true; // freeze in place on hit
		                     lastHitResult =  0;

		                     hammerCount++;
		                     roundMoney  = roundMoney+10;

		                     // Star positions are set relative to the hit cell's column (77 px)
		                     // and row (50 px), for the effect paint() draws.
		                     effectX[0] = 51 + (selectedCell % 3 ) * 77;
		                     effectY[0] = 145+ (selectedCell  /3) * 50;
		                     effectX[1] = 6 + (selectedCell % 3  ) * 77;
		                     effectY[1] = 145+ (selectedCell /3) * 50;
		                     effectX[2] = 31 + (selectedCell % 3  ) * 77;
		                     effectY[2] = 180 + (selectedCell /3) * 50;
		                     // frame starts at -1 so that the effect's first update brings it to
		                     // 0.
		                     frame = -1;
		                     effectActive = true;

		                     streak++;
		                     // Per-type tallies feed the summary and running totals; blue, gift,
		                     // green and small are the good types counted.
		                     switch( moleTypes[i] )
		   	         {
		   	           case MOLE_TYPE_MAIN:
		   	                 blueHits++;
		   	                break;

		   	        case MOLE_TYPE_PRESENT:
		   	              giftHits++;
		   	             break;
		   	           case MOLE_TYPE_GREEN:
		   	                 greenHits++;
		   	                break;
		   	        case MOLE_TYPE_SMALL:
		   	      smallHits++;
		   	      System.out.println(" level small hits : "+smallHits);
		   	      break;

		   	        default:
		   	      break;
		   	         }
		              		if(midlet.soundEnabled){
			 	       				midlet.playSoundMoleDie();
			 	       			}
		                   }

		           }
		        else {
		        	// The else branch runs for each slot that is not hit, including empty or
		        	// inactive slots. Before the swing's third frame (hammerStep 2) it only shows
		        	// the miss sign, so a later slot can still score. From hammerStep 2 with no
		        	// result yet, the first slot reached charges the empty swing once and sets
		        	// lastHitResult to 2, which stops the remaining slots from being tested.
		        	if (!missPenaltyApplied && hammerStep >= 2  ) {
		              // swing hit an empty cell
		                	lastHitResult = 2;
		                	if( streak > bestStreak )
		                    bestStreak = streak;
		                  streak = 0;
		                  roundMoney -= 5;
		               	  missedHits++;
		                		 missPenaltyApplied = true;
		            }

	                   // Shows the miss sign only if no sign is up yet; a valid hit later in the
	                   // same tick replaces it with the hit sign.
	                   if( !exitShown && !selectShown ) {
	                        exitShown = true;
	                        countdown  = 0;
	              		}
		        }

	          } else if( !buttonHeld ) {
	        	  // With no swing running, the hammer returns to its first frame, and signs that
	        	  // have shown for more than 15 ticks are cleared.
	        	  hammerStep = 0;
	        	  if( selectShown && countdown > 15 ){
	        		  selectShown = false;
	        		  countdown = 0;
	        	  }
	        	  if( exitShown && countdown > 15 ){
	        		  exitShown = false;
	        		  countdown = 0;
	        	  }
	          }
	          }

	          // A swing lasts four ticks: updateMoles() sees hammerStep 0, 1, 2 and 3, and on the
	          // fourth increment it resets. Ending the swing also clears the miss-charge flag and
	          // the result, so the next press scores afresh.
	          if( buttonHeld ) {
	        	   hammerStep++;
	        	            if( hammerStep > 3) {
	        	                hammerStep = 0;
	        	                buttonHeld = false;
	        	                missPenaltyApplied = false;
	        	                lastHitResult =  -1;
	        	              	}
	        	            }

	       break;

	        // Summary screen timers: the countdown stops at 41 and only needs to pass 20 to accept
	        // a key, and frame cycles 0 to 14 for the "Press 5" blink.
	        case SCREEN_STATE_LEVLE_FAILD:
	          effectActive =  false;
	          this.countdown++;

	          frame++;
	          frame %= 15;
	          if( this.countdown > 40 )
	          {
	              this.countdown = 41;
	            }
	          	     break;

	        case SCREEN_STATE_GAME_OVER:

	        	// Game-over screen: the countdown is held at 21 once past 20, so the next key or
	        	// tap leaves, and frame drives the blink.
	        	this.countdown++;

	        	  frame++;
		          frame %= 15;
		          if (this.countdown > 20)
		            this.countdown = 21;
	        	break;

	        // Reward banner: frame stops at 11, which ends the band animation in paint(). After 81
	        // ticks the summary opens on its own with both counters reset.
	        case SCREEN_STATE_REWARD:
	        	this.countdown++;
	        	frame++;
	        	if (frame > 10)
	        		frame = 11;
	        	if (this.countdown > 80) {
	        		this.countdown = 0;
	        		frame = 0;
	        		screenState = SCREEN_STATE_LEVLE_FAILD;
	        	}
	        	break;
		}

	        	    }catch(Exception error)

	        	          {
	        	           // An exception is printed and the rest of this tick's mole update is
	        	           // skipped.
	        	           error.printStackTrace();
	        	    }

	}


}
