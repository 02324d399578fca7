/*
 * Runs the front end of a five-game pack on one MIDP GameCanvas. The thread in run ticks the
 * current screen, applies the one pending key through handleKey, repaints, and then sleeps to the
 * next 32 ms boundary. paint draws the screen chosen by screenState inside a 240 by 320 box
 * centred on the canvas. keyPressed and the pointer handlers run on the event thread. They mostly
 * store pendingKey or selection for the next frame, but pointerReleased acts at once on menu rows,
 * page arrows and game icons. screenState, selection, gameIndex, animCounter and pendingKey are
 * static state shared by all of these, and gameIndex is a frame counter on some screens and a page
 * number on others. Choosing a game frees the last played one through changeScreen, then builds or
 * restarts the chosen game and sets state 9 until resume returns to game select.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The menu canvas runs the splash, sound prompt, menus, statistics, help and game select, all
 * driven by screenState. One thread runs every screen, and while screenState is 9 it also
 * updates and paints the chosen game.
 */
public final class CarnivalMenuCanvas extends GameCanvas implements Runnable {
	/**
	 * Source of the statistics and unlock fields read throughout, of shared images such as
	 * selectImage, starsImage and cupsImage, and of the drawString helper used for every menu
	 * text.
	 */
	private CarnivalPackMidlet midlet;
	/**
	 * Plays the splash tune when sound is turned on at the prompt; every path that turns sound
	 * off, and hideNotify, calls its stop.
	 */
	private CupBettingHelper soundPlayer;

	/**
	 * run keeps looping only while this field still refers to the thread running it, so the loop's
	 * life is tied to this reference.
	 */
	private Thread gameThread;
	private Random random;
	private Image logoNextImage;
	private Image backImage;
	private Image developerLogo;
	private Image backgroundImage;
	private Image splashImage;
	private Image blueMenuText;
	private Image goldArrow;
	/**
	 * Five game-select icons: slot i holds the game image when i is at most unlockedLevel and the
	 * lock image otherwise; loadImages fills it first and resetMenu refills it.
	 */
	private Image[] gameIcons;
	private Image nameImage;
	private Image menuNameImage;
	private Image arrowImage;
	private Image lockImage;
	private Image[] cornerImages;
	/**
	 * Canvas size taken once in the constructor; paint clears this area in black before drawing
	 * the box, and sizeChanged does not update it.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Top-left corner of the 240 by 320 layout box, centring it on the canvas: a 360 by 640 canvas
	 * gives 60 and 160. paint translates by these and the pointer handlers subtract them.
	 */
	private static int offsetX;
	private static int offsetY;
	/**
	 * One-key buffer from the event thread to the frame loop. 0 means no key; -6 and -7 are the
	 * soft-key codes, which taps in the bottom-left box (x 0 to 60) and bottom-right box (x 202 to
	 * 240) also produce; KEY_NUM2, 4, 5, 6 and 8 stand for up, left, select, right and down. A
	 * later key overwrites one not yet read.
	 */
	private static byte pendingKey = 0;
	/**
	 * Current screen, as drawn by paint: 0 logo, 1 splash with load bar, 2 sound prompt, 3 main
	 * menu, 4 settings, 5 statistics, 6 help, 7 about, 8 exit prompt, 9 a game running, 10 the
	 * pause menu, 12 game select, 13 reset prompt from settings and 14 reset prompt from the main
	 * menu.
	 */
	private static byte screenState = 0;
	private static long frameStartTime = 0;
	private static long frameTime = 0;
	/**
	 * Animation counter whose use depends on the screen: it counts to 41 on the logo, is capped at
	 * 5 for the bar reveal in states 2 and 8, and cycles 0 to 19 for blinking in state 1 and for
	 * the star sprites in states 3 and 12.
	 */
	private static int animCounter = 0;
	/**
	 * Cursor shared by every screen: menu row, settings row, or scroll offset in lines on
	 * statistics and help. In state 9 it is the index, 0 to 4, of the running game, and run, paint
	 * and the input handlers dispatch on it.
	 */
	private static int selection = 0;
	/**
	 * Holds 5 or 6. With 6 the main menu shows every entry; with 5 the first entry is hidden and
	 * visible row i performs action i + 1. It becomes 6 once cup_LevelFinised, gameUnlocked or
	 * cup_BankBalance is positive.
	 */
	private static byte menuItemCount = 0;
	/**
	 * Row 0 is rewritten to show the sound state whenever sound is toggled or settings open; row 1
	 * leads to the reset prompt in state 13.
	 */
	private String[] settingsLabels = new String[] { "Sound      on", "Reset game" };
	private String[] gameNames = new String[] { "Puzzle cup", "Duck shooting", "Darts", "Smash the pumpkin", "Jackpot" };

	/**
	 * x positions of the left and right gold markers on the main menu, indexed by action number 0
	 * to 5 and not by visible row, so a five-item menu reads entries 1 to 5.
	 */
	private int[] arrowXLeft = new int[] { 57, 55, 61, 46, 79, 69 };
	private int[] arrowXRight = new int[] { 167, 170, 163, 181, 145, 155 };
	/**
	 * x positions of the title markers on statistics and help, one per page; for page 3 paint
	 * moves both 14 px further out.
	 */
	private int[] gameNameLeft = new int[] { 60, 56, 55, 57, 70 };
	private int[] gameNameRight = new int[] { 180, 185, 185, 184, 171 };
	/**
	 * Means different things on different screens: a frame counter in states 1 (capped at 25), 3
	 * (unbounded) and 12 (wrapping at 16), and the page number on statistics (0 to 3) and help (0
	 * to 4), where loadHelpText also reads it. Transitions into statistics, help and the main menu
	 * set it to 0.
	 */
	private int gameIndex = 0;
	/**
	 * Highest game index whose icon is drawn unlocked. If gameUnlocked is positive it is taken
	 * directly; otherwise the score checks assign 1 to 4 in order, so the last check that passes
	 * wins, e.g. a skee_TotalScore of 450 alone gives 3.
	 */
	private int unlockedLevel = 0;

	/**
	 * Origin of the star sprites on the main menu and game select; run moves it to a random spot
	 * each time animCounter reaches 19.
	 */
	private int starX;
	private int starY;

	/**
	 * A game object stays allocated after play; changeScreen frees it only when currentScreen
	 * names it and a different game is chosen. A non-null field is restarted instead of rebuilt.
	 */
	private CupBettingCanvas cupGame;
	private DuckShootScreen duckGame;
	private DartsScreen dartsGame;
	private WhackAMoleCanvas pumpkinGame;
	private SlotMachineScreen slotGame;
	/**
	 * Index of the game last returned from, set only by resume; changeScreen frees that game's
	 * resources. It starts at -1, so the first choice frees nothing.
	 */
	private int currentScreen = -1;
	/**
	 * Reused buffer holding the help text for page gameIndex; loadHelpText clears and refills it,
	 * and paint only reads it.
	 */
	private StringBuffer helpText = null;

	/**
	 * y of the last press inside the scroll area on statistics or help. It is not moved during a
	 * drag, so every drag event is compared with the press point.
	 */
	private int dragStartY;
	/**
	 * Count of help-screen drag events, never reset, so that only every sixth event scrolls.
	 */
	private int dragCount;

	/**
	 * Sets up the layout offsets, menu length, unlock level, images and help text, and only then
	 * starts the frame thread, so the thread's first frame already has all of them.
	 */
	public CarnivalMenuCanvas(CarnivalPackMidlet midlet)
 {
		// false keeps key events flowing to keyPressed and the other handlers instead of
		// suppressing them for getKeyStates polling.
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		this.gameThread = new Thread(this);
		this.soundPlayer = new CupBettingHelper(this);
		this.random = new Random();

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

	    // If the canvas is shorter than 320, offsetY is negative and the box overhangs the top and
	    // bottom edges equally.
	    offsetX=(screenWidth-240)>>1;
	    offsetY=(screenHeight-320)>>1;
		

		menuItemCount = 5;
		if (midlet.cup_LevelFinised > 0 || midlet.gameUnlocked > 0) menuItemCount = 6;

		screenState = 0;
		if (midlet.gameUnlocked > 0) unlockedLevel = midlet.gameUnlocked;
		else {
			// Each check that passes overwrites the one before it; when none pass, unlockedLevel
			// stays 0.
			if (midlet.cup_BankBalance >= 15000 && midlet.cup_LevelFinised > 9) unlockedLevel = 1;
			if (midlet.duck_Total_Score >= 1750 && midlet.duck_LevelFinised > 4) unlockedLevel = 2;
			if (midlet.skee_TotalScore >= 450) unlockedLevel = 3;
			if (midlet.mole_Total_Score > 3500 && midlet.mole_levelFinished > 9) unlockedLevel = 4;
		}

		if (midlet.cup_BankBalance > 0) menuItemCount = 6;

		this.starX = 20;
		this.starY = 40;
		this.loadImages();
		helpText = new StringBuffer();
		loadHelpText();
		this.gameThread.start();
	}

		/**
		 * Recomputes the menu length and the unlock level from the midlet's current fields and
		 * reloads all five icons, so a game just unlocked shows its own image. It is used on
		 * return from a game, on entering game select and after a reset.
		 */
		private void resetMenu() {
		menuItemCount = 5;
		if (midlet.cup_LevelFinised > 0 || midlet.gameUnlocked > 0) menuItemCount = 6;

		if (midlet.cup_BankBalance > 0) menuItemCount = 6;

		// Calling this always switches to game select. Callers that want another screen must set
		// screenState after the call.
		screenState = 12;
		if (midlet.gameUnlocked > 0) unlockedLevel = midlet.gameUnlocked;
		else {
			if (midlet.cup_BankBalance >= 15000 && midlet.cup_LevelFinised > 9) unlockedLevel = 1;
			if (midlet.duck_Total_Score >= 1750 && midlet.duck_LevelFinised > 4) unlockedLevel = 2;
			if (midlet.skee_TotalScore >= 450) unlockedLevel = 3;
			if (midlet.mole_Total_Score > 3500 && midlet.mole_levelFinished > 9) unlockedLevel = 4;
		}

		try {
			// Reuses the array from loadImages. Dropping the old reference before createImage
			// leaves the old image unreachable while the new one loads.
			if (gameIcons == null) gameIcons = new Image[5];

			for (int i = 0; i < 5; i++) {
				// Example: unlockedLevel 2 loads game1 to game3 and lockGame4 and lockGame5, as
				// file names count from 1.
				if (i <= unlockedLevel) {
					if (gameIcons[i] != null) gameIcons[i] = null;
					gameIcons[i] = Image.createImage("/res/menuImg/game" + (i + 1) + ".png");
				} else {
					if (gameIcons[i] != null) gameIcons[i] = null;
					gameIcons[i] = Image.createImage("/res/menuImg/lockGame" + (i + 1) + ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Replaces helpText with the text for page gameIndex; any value outside 0 to 4 leaves it
	 * empty. It has to run after every change of gameIndex on the help screen, since paint only
	 * reads the buffer.
	 */
	private void loadHelpText() {
		helpText.setLength(0);

		switch (gameIndex) {
			case 0:
				helpText.append(
						"Choose the amount you want to bet, and touch the ‘start’ button.Guess ball location and tap on the covering cup or press key 5. If you guess correctly your bet money doubles or else you lose your money. Target to have at least $15000 to complete all 10 levels and proceed to the next game. ");
				return;
			case 1:
				helpText.append(
						"Shoot the ducks within the given time to complete the mission successfully.If you shoot the red duck, you'll lose points. So, watch out!There are 5 levels to this game Completing all the 5 levels successfully, and win $1750 to proceed to the next game.. To shoot tap on the moving ducks or press key 5.");
				return;
			case 2:
				helpText.append(
						"The aim of the game is to reduce the points that you've selected to zero.First select the points to begin the game.Freeze the moving cursor on the horizontal and vertical co-ordinates by tapping on them or press key 5 to place the darts on the board at a position where you desire. The points are reduced as you strike the darts on the board. The dart that brings the score to zero must be a double (i.e., it must be an even number) or the bullseye.If you reduce the score to 1 or below 0 the score is bust.");
				return;
			case 3:
				helpText.append(
						"Move the hammer (Using 1-9 keys or tap on pumpkin) to smash them within the given time.If you complete the mission, you will proceed to the next level.There are 10 levels to this game. Complete all 10 levels successfully and win $450 to proceed to the next game. ");
				return;
			case 4:
				helpText.append(
						"Choose your bet money and tap on ‘spin’, or press 4/left key, 6/right key to move cursor to spin button and press key 5 to spin to form a line of three in a row. To hold row tap on ‘hold button’ or press key 4/left, 6/right key to choose row and press 5 before you hit spin again.The pay table lists the money you win for different icons.");
				return;
			default:
				return;
		}
	}

	/**
	 * Loads the menu images once. The constructor calls it after unlockedLevel is computed, so the
	 * icons start out locked or unlocked correctly. An IOException stops the remaining loads and
	 * leaves those fields null.
	 */
	private void loadImages() {
		 try { 
			    logoNextImage=Image.createImage("/res/menuImg/logoNext.png");
			    developerLogo=Image.createImage("/res/menuImg/logonwm.png");
			    backImage=Image.createImage("/res/menuImg/back.png");
			    backgroundImage=Image.createImage("/res/menuImg/bg.png");
			    splashImage=Image.createImage("/res/menuImg/splash.png");
			    menuNameImage=Image.createImage("/res/menuImg/menu-name.png");
			    nameImage=Image.createImage("/res/menuImg/name.png");
			    blueMenuText=Image.createImage("/res/menuImg/BlueMenuText.png");
			    goldArrow=Image.createImage("/res/menuImg/gold-arw.png");
			    Image.createImage("/res/menuImg/white-arw.png");
			    
			    if(gameIcons==null)
			    gameIcons=new Image[5]; 
			    
			    for(int i=0;i<5;i++)
			    {
			    	if(i<=this.unlockedLevel)
			    	gameIcons[i]=Image.createImage("/res/menuImg/game"+(i+1)+".png"); 
			    else
			    	gameIcons[i]=Image.createImage("/res/menuImg/lockGame"+(i+1)+".png"); 

			    
			    }
			    arrowImage=Image.createImage("/res/menuImg/arew.png");
			    lockImage=Image.createImage("/res/menuImg/lock.png");
			    cornerImages=new Image[3];
			    cornerImages[0]=Image.createImage("/res/menuImg/l2.png");
			    cornerImages[1]=Image.createImage("/res/menuImg/l3.png");
			    cornerImages[2]=Image.createImage("/res/menuImg/l4.png");
			 }catch (IOException e) { e.printStackTrace();
			    }
	}
	
	/**
	 * If a different game is requested, frees the game named by currentScreen. It then runs the
	 * collector and sleeps 200 ms on the calling thread, even when currentScreen is -1 and nothing
	 * was freed. It neither updates currentScreen nor builds the new game; callers do that.
	 * Choosing the same game again skips all of this, and that game object is later restarted.
	 */
	private void changeScreen(int screen) {
		if (currentScreen != screen) {
			switch (currentScreen) {
				case 0:
					if (cupGame != null) {
						cupGame.releaseImages();
						cupGame = null;
					}
					break;
				case 1:
					if (duckGame != null) {
						duckGame.release();
						duckGame = null;
					}
					break;
				case 2:
					if (dartsGame != null) {
						dartsGame.releaseResources();
						dartsGame = null;
					}
					break;
				case 3:
					if (pumpkinGame != null) {
						pumpkinGame.release();
						pumpkinGame = null;
					}
					break;
				case 4:
					if (slotGame != null) {
						slotGame.releaseImages();
						slotGame = null;
					}
				
			}

			System.gc();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	

	/**
	 * Return path from a game to game select. It calls midlet.getGameStatitics, records the game
	 * just left in currentScreen so the next changeScreen can free it, and calls resetMenu, which
	 * sets state 12 and refreshes the icons with any new unlock.
	 */
	final void resume() {
		midlet.getGameStatitics();
		currentScreen = selection;
		resetMenu();
	}

	/**
	 * Stores this canvas in midlet.vservDisplayable, then constructs an AdLauncher with the midlet
	 * and a table of string settings; the launcher object is not kept.
	 */
	final void showAdvert() {
		midlet.vservDisplayable = this;

		Hashtable adParams = new Hashtable();
		adParams.put("adTitle", "Advt");
		adParams.put("showAt", "mid");
		adParams.put("zoneId", "YOUR_ZONE_ID");
		adParams.put("viewMandatory", "false");
		new AdLauncher(midlet, adParams);
	}

	/**
	 * Frame loop on gameThread. In portrait, each pass advances the animation or game for
	 * screenState, applies pendingKey through handleKey, repaints, and sleeps to the next 32 ms
	 * boundary. Any exception is printed and the loop goes on with the next frame.
	 */
	public final void run() {
		Thread current = Thread.currentThread();

		while (this.gameThread == current) {
			frameStartTime = System.currentTimeMillis();

			// Screen state advances only while the canvas is at least 240 wide and in portrait. Else
			// paint shows the portrait message and the input handlers return early.
			if (this.getWidth() >= 240 && this.getWidth() <= this.getHeight()) {
				try {
					switch (screenState) {
						case 0:
							// The logo stays 41 frames, about 1.3 s at 32 ms each, then the sound
							// prompt opens.
							++animCounter;
							if (animCounter > 40) {
								animCounter = 0;
								screenState = 2;
							}
							break;
						case 1:
							// Load bar: gameIndex 20 to 25 grows the bars in paint, and 25 enables
							// the select key. animCounter 0 to 9 shows the key hint and 10 to 19
							// hides it, so the hint blinks every 20 frames.
							++gameIndex;
							if (gameIndex >= 25) gameIndex = 25;

							animCounter = (++animCounter % 20);
							break;
						case 2:
							// The bars open over 5 frames; handleKey ignores the soft keys until
							// animCounter reaches 5.
							++animCounter;
							if (animCounter > 5) animCounter = 5;
							break;
						case 3:
							// The sprite counter advances every third frame and wraps at 20. At 19
							// the sprites jump to a random origin with starX in 10..109 and
							// starY in 10..149; Math.abs folds the sign of the remainder.
							++gameIndex;
							if (gameIndex % 3 == 0) ++animCounter;

							animCounter = (animCounter % 20);
							if (animCounter == 19) {
								this.starX = (10 + Math.abs(this.random.nextInt() % 100));
								this.starY = (10 + Math.abs(this.random.nextInt() % 140));
							}
							break;
						case 8:
							// Same bar reveal for the exit prompt; the right soft key in state 3
							// sets animCounter to 0 before entering it.
							++animCounter;
							if (animCounter > 5) animCounter = 5;
							break;
						case 9:
							// selection picks the game; each game takes the pending key through
							// its own field and then runs one update step.
							if (selection == 0) {
								CupBettingCanvas.keyCode = pendingKey;
								cupGame.update();
							} else if (selection == 1) {
								DuckShootScreen.pendingKey = pendingKey;
								duckGame.update();
							} else if (selection == 2) {
								this.dartsGame.pendingKey = pendingKey;
								this.dartsGame.update();
							} else if (selection == 3) {
								WhackAMoleCanvas.pendingKey = pendingKey;
								pumpkinGame.update();
							} else if (selection == 4) {
								SlotMachineScreen.pendingKey = pendingKey;
								slotGame.update();
							}

							// Cleared after the handover, so the game gets each key once and the
							// handleKey call below sees no key that arrived before this point.
							pendingKey = 0;
							break;
						case 12:
							// Game select bobs its arrow on gameIndex 0 to 15 and uses the same
							// star timing as the main menu.
							++gameIndex;
							if (gameIndex % 3 == 0) ++animCounter;

							animCounter = (animCounter % 20);
							gameIndex = (gameIndex % 16);
							if (animCounter == 19) {
								this.starX = (10 + Math.abs(this.random.nextInt() % 100));
								this.starY = (10 + Math.abs(this.random.nextInt() % 140));
							}
					}

					// Runs on every screen after the state step, so a key read in this frame is
					// acted on in the same frame.
					handleKey();
					this.repaint();
					// frameTime is this frame's work time: 10 ms gives a 22 ms sleep up to 32, and
					// 40 ms gives 24 ms up to 64.
					frameTime = System.currentTimeMillis() - frameStartTime;
					// pad the frame up to the next multiple of 32 ms
					if (frameTime < (frameTime >> 5) + 1L << 5) Thread.sleep(((frameTime >> 5) + 1L << 5) - frameTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears the whole canvas in black, then draws the current screen into the translated 240 by
	 * 320 box after filling it with white. Most screens return from inside the switch; states 8,
	 * 12 and 14 break out so that the select and back images are drawn in the bottom corners. Game
	 * screens draw through the same translation.
	 */
	public final void paint(Graphics g) {
		// In landscape, or below 240 wide, only a notice is drawn. Meanwhile run does not advance
		// and the input handlers ignore input until the canvas is back in portrait.
		if (this.gameThread != null && (this.getWidth() < 240 || this.getWidth() > this.getHeight())) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0);
			g.setFont(GameFonts.font);
			GameFonts.drawText(
					"Landscape view is not supported. Please switch back to Portrait view",
					g, 5, 110, 0x12c, 20);
			return;
		}

		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.translate(offsetX, offsetY);
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);

		switch (screenState) {
			case 0:
				// Subtraction binds before the shift, so (240 - width) >> 1 centres the logo: a
				// 100-wide logo lands at x 70.
				g.drawImage(this.logoNextImage, 240 - this.logoNextImage.getWidth() >> 1, 117, Graphics.TOP | Graphics.LEFT);
				return;
			case 1:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.nameImage, 57, 10, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.splashImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
				// The bars grow from gameIndex 20: at 23 each is 72 px wide, and at 25 both are
				// 120 wide and meet at the centre. Four nested fills give the white, black, blue
				// and pale bands.
				if (gameIndex >= 20) {
					g.setColor(0xffffff);
					g.fillRect(0, 287, (gameIndex - 20) * 24, 28);
					g.setColor(0);
					g.fillRect(0, 288, (gameIndex - 20) * 24, 26);
					g.setColor(0x3390e0);
					g.fillRect(0, 289, (gameIndex - 20) * 24, 24);
					g.setColor(0xdff7bb);
					g.fillRect(0, 290, (gameIndex - 20) * 24, 22);
					g.setColor(0xffffff);
					g.fillRect(240 - ((gameIndex - 20) * 24), 287, (gameIndex - 20) * 24, 28);
					g.setColor(0);
					g.fillRect(240 - ((gameIndex - 20) * 24), 288, (gameIndex - 20) * 24, 26);
					g.setColor(0x3390e0);
					g.fillRect(240 - ((gameIndex - 20) * 24), 289, (gameIndex - 20) * 24, 24);
					g.setColor(0xdff7bb);
					g.fillRect(240 - ((gameIndex - 20) * 24), 290, (gameIndex - 20) * 24, 22);
				}

				if (gameIndex >= 25 && animCounter < 10) midlet.drawString(" Press 5", g, 0, 293, 3, 240, 1);

				return;
			case 2:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.nameImage, 57, 10, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.selectImage, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.exitImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(0xffffff);
				// animCounter sets the bar width: at 5 each side is 120 px and the halves close
				// the band, after which the prompt text appears.
				g.fillRect(0, 141, animCounter * 24, 38);
				g.setColor(0);
				g.fillRect(0, 142, animCounter * 24, 36);
				g.setColor(0x3390e0);
				g.fillRect(0, 143, animCounter * 24, 34);
				g.setColor(0xdff7bb);
				g.fillRect(0, 145, animCounter * 24, 30);
				g.setColor(0xffffff);
				g.fillRect(240 - (animCounter * 24), 141, animCounter * 24, 38);
				g.setColor(0);
				g.fillRect(240 - (animCounter * 24), 142, animCounter * 24, 36);
				g.setColor(0x3390e0);
				g.fillRect(240 - (animCounter * 24), 143, animCounter * 24, 34);
				g.setColor(0xdff7bb);
				g.fillRect(240 - (animCounter * 24), 145, animCounter * 24, 30);
				if (animCounter >= 5) {
					midlet.drawString(" Sound enable?", g, 0, 152, 3, 240, 1);
				}

				return;
			case 3:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				// Each sprite is a 25 by 13 window onto midlet.starsImage. Shifting the strip
				// left by frame × 25 exposes a single frame. The first sprite shows frames 0, 1
				// and 2 for counter values 0 to 2. The other sprites appear once the counter
				// passes 3, 5, 9 and 12.
				g.setClip(this.starX, this.starY, 25, 13);
				g.drawImage(midlet.starsImage, this.starX - ((animCounter < 3 ? animCounter : 3 - animCounter) * 25), this.starY, Graphics.TOP | Graphics.LEFT);
				if (animCounter > 3) {
					g.setClip(this.starX + 100, this.starY, 25, 13);
					g.drawImage(midlet.starsImage,
							100 + this.starX - ((animCounter < 7 ? animCounter - 4 : 9 - animCounter) * 25),
							this.starY, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 5) {
					g.setClip(this.starX + 100, this.starY + 140, 25, 13);
					g.drawImage(midlet.starsImage,
							100 + this.starX
									- ((animCounter < 9 ? animCounter - 6 : 11 - animCounter) * 25),
							this.starY + 140, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 9) {
					g.setClip(this.starX + 50, this.starY + 80, 25, 13);
					g.drawImage(midlet.starsImage,
							50 + this.starX - ((animCounter < 13 ? animCounter - 10 : 15 - animCounter) * 25),
							this.starY + 80, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 12) {
					g.setClip(this.starX, this.starY, 25, 13);
					g.drawImage(midlet.starsImage, this.starX - ((animCounter < 16 ? animCounter - 13 : 18 - animCounter) * 25), this.starY, Graphics.TOP | Graphics.LEFT);
				}

				g.setClip(0, 0, 240, 320);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.translate(0, 30);
				int i;
				// Rows are 34 px apart. blueMenuText is a strip of 28-px labels, one per action.
				// Each label is drawn through a 115 by 28 window that moves 34 px per row while
				// the strip moves only 6, so label k lands in its own row. With 6 items, row 0 is
				// at 90 plus the 30 translate, i.e. 120 in the box; with 5, label 0 is skipped and
				// row 0 is at 139.
				for (i = 0; i < menuItemCount; ++i) {
					if (i == selection) {
						// Markers are 9 by 14 windows onto goldArrow. The left one draws the image
						// 9 px left of its window and shows columns 9 to 17; the right one shows
						// columns 0 to 8. Their y is the row position plus 2, e.g. 127 in the box
						// for row 0 of six.
						g.setClip(
								this.arrowXLeft[menuItemCount == 5 ? i + 1 : i],
								(-45 - ((menuItemCount - 5) * 20) + 160) + (i * 6) + (i * 28) + 2,
								9, 14);
						g.drawImage(this.goldArrow,
								this.arrowXLeft[menuItemCount == 5 ? i + 1 : i] - 9, (-45 - ((menuItemCount - 5) * 20) + 160) + (i * 6) + (i * 28) + 2,
								Graphics.TOP | Graphics.LEFT);
						g.setClip(
								this.arrowXRight[menuItemCount == 5 ? i + 1 : i],
								(-45 - ((menuItemCount - 5) * 20) + 160) + (i * 6) + (i * 28) + 2,
								9, 14);
						g.drawImage(this.goldArrow,
								this.arrowXRight[menuItemCount == 5 ? i + 1 : i], (-45 - ((menuItemCount - 5) * 20) + 160) + (i * 6) + (i * 28) + 2,
								Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, 240, 320);
					}

					g.setClip(
							62,
							(menuItemCount == 5 ? -35 : 0) - 50
									- ((menuItemCount - 5) * 20) + 160
									+ ((menuItemCount == 5 ?

									i + 1
									: i) * 6)
									+ ((menuItemCount == 5 ? i + 1 : i) * 28),
							115, 28);
					g.drawImage(this.blueMenuText, 62,
							(menuItemCount == 5 ? -35 : 0) - 50
									- ((menuItemCount - 5) * 20) + 160
									+ ((menuItemCount == 5 ?

									i + 1
									: i)

									* 6),
							Graphics.TOP | Graphics.LEFT);
				}

				// Undoes the 30 px shift so the soft-key images are placed in plain box
				// coordinates.
				g.translate(0, -30);
				g.setClip(0, 0, 240, 320);
				g.drawImage(midlet.selectImage, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.exitImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			case 4:
			case 13:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.backBoxImage, 8, 282, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.topBandImage, 55, 87, Graphics.TOP | Graphics.LEFT);
				midlet.drawString("Settings", g, 0, 99, 3, 240, 1);
				g.setClip(0, 0, 240, 320);
				// Same two-half marker as the main menu: a window at 67 with the image at 58 shows
				// columns 9 to 17. Rows are 26 px apart from y 173.
				if (screenState == 4) {
					for (i = 0; i < settingsLabels.length; ++i) {
						if (selection == i) {
							g.setClip(67, 175 + (i * 26) - 2, 9, 14);
							g.drawImage(this.goldArrow, 58, 175 + (i * 26) - 2, Graphics.TOP | Graphics.LEFT);
							g.setClip(165, 175 + (i * 26) - 2, 9, 14);
							g.drawImage(this.goldArrow, 165, 175 + (i * 26) - 2, Graphics.TOP | Graphics.LEFT);
							g.setClip(0, 0, 240, 320);
						}

						midlet.drawString(settingsLabels[i], g, 0, 173 + (i * 26), 3, 240, 1);
					}
				} else {
					midlet.drawString("This will reset your\nall progress.", g, 0, 165, 3, 240, 1);
					midlet.drawString("Are you sure?", g, 0, 219, 3, 240, 1);
					g.drawImage(midlet.selectImage, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				}

				g.drawImage(this.backImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			case 5:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.backBoxImage, 8, 282, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.topBandImage, 55, 87, Graphics.TOP | Graphics.LEFT);
				// The title markers use the halves the other way round from the menu: the left
				// window at gameNameLeft + 6 shows columns 0 to 8, and the right one shows columns
				// 9 to 17. Page 3 has the longest title, so both markers sit 14 px further out.
				midlet.drawString("" + this.gameNames[gameIndex == 2 ? 4 : gameIndex], g, 0, 98, 3, 240, 1);
				if (gameIndex == 3) {
					g.setClip(this.gameNameLeft[gameIndex] + 6 - 14, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameLeft[gameIndex] + 6 - 14, 99, Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.gameNameLeft[gameIndex] + 6, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameLeft[gameIndex] + 6, 99, Graphics.TOP | Graphics.LEFT);
				}

				if (gameIndex == 3) {
					g.setClip(this.gameNameRight[gameIndex] - 15 + 14, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameRight[gameIndex] - 15 - 9 + 14, 99, Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.gameNameRight[gameIndex] - 15, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameRight[gameIndex] - 15 - 9, 99, Graphics.TOP | Graphics.LEFT);
				}

				// Rows move up 19 px per step of selection inside a window 114 px high from y 132;
				// rows scrolled out of it are clipped.
				g.setClip(10, 132, 240, 114);
				switch (gameIndex) {
					case 0:
						midlet.drawString("Total won", g, 25, 135 - (selection * 19), 3, 240, 0);
						midlet.drawString("$" + midlet.cup_BankBalance, g, 210, 135 - (selection * 19), 3, 240, 2);
						midlet.drawString("Total bets", g, 25, 154 - (selection * 19), 3, 240, 0);
						midlet.drawString("" + midlet.cup_totalBets, g, 210, 154 - (selection * 19), 3, 240, 2);
						midlet.drawString("Bets won", g, 25, 173 - (selection * 19), 3, 240, 0);
						midlet.drawString("" + midlet.cup_totalBetsWon, g, 210, 173 - (selection * 19), 3, 240, 2);
						midlet.drawString("Bets lost", g, 25, 192 - (selection * 19), 3, 240, 0);
						midlet.drawString("" + (midlet.cup_totalBets - midlet.cup_totalBetsWon), g, 210, 192 - (selection * 19), 3, 240, 2);
						midlet.drawString("Highest won", g, 25, 211 - (selection * 19), 3, 240, 0);
						midlet.drawString("$" + midlet.cup_highest_BetAmount_Won, g, 210, 211 - (selection * 19), 3, 240, 2);
						midlet.drawString("Continuous won", g, 25, 230 - (selection * 19), 3, 240, 0);
						midlet.drawString("" + midlet.cup_max_Continous_Won, g, 210, 230 - (selection * 19), 3, 240, 2);
						midlet.drawString("Level progress", g, 25, 249 - (selection * 19), 3, 240, 0);
						// Shows cup_LevelFinised times 10, so 10 finished levels read 100 %; a
						// negative value shows 0 %.
						if (midlet.cup_LevelFinised >= 0) {
							midlet.drawString("" + (midlet.cup_LevelFinised * 10) + "%", g, 210, 249 - (selection * 19), 3, 240, 2);
						} else {
							midlet.drawString("0%", g, 210, 249 - (selection * 19), 3, 240, 2);
						}

						// The award row depends on finishing every level. Below a balance of 15000
						// it shows a dash; from 15000 it shows one of three cup frames chosen by
						// balance band.
						if (midlet.cup_LevelFinised > 9) {
							if (midlet.cup_BankBalance >= 15000) {
								midlet.drawString("Award", g, 25, 268 - (selection * 19), 3, 240, 0);
							}

							// cupsImage is seen through a 25-pixel window at x 190. Drawing it at
							// 140, 165 or 190 exposes columns 50, 25 or 0, so higher balances show
							// frames further left. clipRect intersects the scroll clip, so the
							// award is visible only when it is scrolled into view.
							if (midlet.cup_BankBalance >= 15000 && midlet.cup_BankBalance < 20000) {
								g.clipRect(190, 263 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 140, 265 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else if (midlet.cup_BankBalance >= 20000 && midlet.cup_BankBalance < 25000) {
								g.clipRect(190, 263 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 165, 265 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else if (midlet.cup_BankBalance >= 25000) {
								g.clipRect(190, 263 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 190, 265 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else {
								midlet.drawString("Award", g, 25, 275 - (selection * 19), 3, 240, 0);
								midlet.drawString(" - ", g, 210, 268 - (selection * 19), 3, 240, 2);
							}

							// clipRect can only narrow the clip, so the clip is set wider again
							// after the award cell.
							g.setClip(10, 125, 240, 150);
						} else {
							midlet.drawString("Award", g, 25, 268 - (selection * 19), 3, 240, 0);
							midlet.drawString(" - ", g, 210, 268 - (selection * 19), 3, 240, 2);
						}

						g.setClip(0, 0, 240, 320);
						// The scroll arrows show whether more rows lie below (selection under 3,
						// the page limit in handleKey) or above.
						if (selection < 3) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM | Graphics.LEFT);
						}
						break;
					case 1:
						// The money columns are derived from counts: 10 per yellow hit, minus 5
						// per red duck and minus 2 per miss (count << 1), e.g. 7 misses read "-
						// $14".
						g.drawImage(midlet.yellowIconImage, 25, 133 - selection * 19, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.duck_Total_CorrectShoots, g, 50, 138 - selection * 19, 3, 240, 0);
						midlet.drawString("$" + midlet.duck_Total_CorrectShoots * 10 + "", g, 210, 138 - selection * 19, 3, 240, 2);
						g.drawImage(midlet.redIconImage, 25, 152 - selection * 19, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.duck_Total_RedDucksShot, g, 50, 157 - selection * 19, 3, 240, 0);
						midlet.drawString(" - $" + midlet.duck_Total_RedDucksShot * 5 + "", g, 210, 157 - selection * 19, 3, 240, 2);
						midlet.drawString("Missed X " + midlet.duck_Total_Wrong_Shoots, g, 25, 172 - selection * 19, 3, 240, 0);
						midlet.drawString("- $" + (midlet.duck_Total_Wrong_Shoots << 1), g, 210, 172 - selection * 19, 3, 240, 2);
						midlet.drawString("Accuracy bonus", g, 25, 191 - selection * 19, 3, 240, 0);
						midlet.drawString("$" + midlet.duck_Total_Accuracy , g, 210, 191 - selection * 19, 3, 240, 2);
						midlet.drawString("Continuous shoot X" + midlet.duck_Total_Highest_Cont_Shoots, g, 25, 210 - selection * 19, 3, 240, 0);
						midlet.drawString("$" + midlet.duck_Total_Highest_Cont_Shoots + "", g, 210, 210 - selection * 19, 3, 240, 2);
						midlet.drawString("Total won", g, 25, 229 - selection * 19, 3, 240, 0);
						midlet.drawString("$" + midlet.duck_Total_Score + "", g, 210, 229 - selection * 19, 3, 240, 2);
						midlet.drawString("Level progress", g, 25, 248 - selection * 19, 3, 240, 0);
						if (midlet.duck_LevelFinised >= 0) {
							// Times 20, so five finished levels read 100 %.
							midlet.drawString("" + (midlet.duck_LevelFinised * 20) + "%", g, 210, 248 - (selection * 19), 3, 240, 2);
						} else {
							midlet.drawString("0%", g, 210, 248 - (selection * 19), 3, 240, 2);
						}

						// Same award scheme as the cup page, with bands at 1750, 2000 and 2250.
						if (midlet.duck_LevelFinised > 4) {
							if (midlet.duck_Total_Score >= 1750) {
								midlet.drawString("Award", g, 25, 267 - (selection * 19), 3, 240, 0);
							}

							if (midlet.duck_Total_Score >= 1750 && midlet.duck_Total_Score < 2000) {
								g.clipRect(190, 262 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 140, 264 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else if (midlet.duck_Total_Score >= 2000 && midlet.duck_Total_Score < 2250) {
								g.clipRect(190, 262 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 165, 264 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else if (midlet.duck_Total_Score >= 2250) {
								g.clipRect(190, 262 - (selection * 19), 25, 21);
								g.drawImage(midlet.cupsImage, 190, 264 - (selection * 19), Graphics.TOP | Graphics.LEFT);
							} else {
								midlet.drawString("Award", g, 25, 262 - (selection * 19), 3, 240, 0);
								midlet.drawString(" - ", g, 210, 262 - (selection * 19), 3, 240, 2);
							}

							g.setClip(10, 125, 240, 150);
						} else {
							midlet.drawString("Award", g, 25, 267 - (selection * 19), 3, 240, 0);
							midlet.drawString(" - ", g, 210, 267 - (selection * 19), 3, 240, 2);
						}

						g.setClip(0, 0, 240, 320);
						if (selection < 2) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM | Graphics.LEFT);
						}
						break;
					case 2:
						// The Jackpot page has fixed rows: selection is not read and no scroll
						// arrows are drawn.
						g.setClip(0, 0, 240, 320);
						g.setClip(10, 125, 240, 150);
						midlet.drawString("Total bets", g, 25, 135, 3, 240, 0);
						midlet.drawString("" + midlet.slot_TotalBets, g, 210, 135, 3, 240, 2);
						midlet.drawString("Bets won", g, 25, 155, 3, 240, 0);
						midlet.drawString("" + midlet.slot_TotalBetsWon, g, 210, 155, 3, 240, 2);
						midlet.drawString("Bets lost", g, 25, 175, 3, 240, 0);
						midlet.drawString("" + (midlet.slot_TotalBets - midlet.slot_TotalBetsWon), g, 210, 175, 3, 240, 2);
						midlet.drawString("Higest won", g, 25, 195, 3, 240, 0);
						midlet.drawString("$" + midlet.slot_Highest_BetAmount_Won, g, 210, 195, 3, 240, 2);
						midlet.drawString("Continuous won", g, 25, 215, 3, 240, 0);
						midlet.drawString("" + midlet.slot_Max_Continous_Won, g, 210, 215, 3, 240, 2);
						midlet.drawString("Total won", g, 25, 235, 3, 240, 0);
						midlet.drawString("" + midlet.slot_BankBalance, g, 210, 235, 3, 240, 2);
						if (midlet.slot_BankBalance >= 15000) {
							midlet.drawString("Award", g, 25, 255, 3, 240, 0);
						}

						if (midlet.slot_BankBalance >= 15000 && midlet.slot_BankBalance < 20000) {
							g.clipRect(190, 255, 25, 21);
							g.drawImage(midlet.cupsImage, 140, 255, Graphics.TOP | Graphics.LEFT);
						} else if (midlet.slot_BankBalance >= 20000 && midlet.slot_BankBalance < 25000) {
							g.clipRect(190, 255, 25, 21);
							g.drawImage(midlet.cupsImage, 165, 255, Graphics.TOP | Graphics.LEFT);
						} else if (midlet.slot_BankBalance >= 25000) {
							g.clipRect(190, 255, 25, 21);
							g.drawImage(midlet.cupsImage, 190, 255, Graphics.TOP | Graphics.LEFT);
						} else {
							midlet.drawString("Award", g, 25, 255, 3, 240, 0);
							midlet.drawString(" - ", g, 210, 255, 3, 240, 2);
						}

						g.setClip(10, 125, 240, 150);
						break;
					case 3:
						g.setClip(0, 0, 240, 320);
						g.setClip(10, 128, 240, 116);
						// The longest page: its rows run below y 340, and the down limit of 7
						// steps moves them up 133 px into the window.
						g.drawImage(midlet.moleIconImages[0], 25, 128 - selection * 19, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_BlueMole_Hits, g, 52, 129 - (selection * 19) + 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_BlueMole_Hits * 10 + "", g, 210, 129 - (selection * 19) + 2, 3, 240, 2);
						g.drawImage(midlet.moleIconImages[3], 25, 150 - selection * 19, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_GreenMole_Hits, g, 48, 153 - selection * 19, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_GreenMole_Hits * 10 + "", g, 210, 153 - selection * 19, 3, 240, 2);
						g.drawImage(midlet.moleIconImages[5], 25, 174 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_SmallMole_Hits, g, 48, 177 - (selection * 19) - 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_SmallMole_Hits * 10 + "", g, 210, 177 - (selection * 19) - 2, 3, 240, 2);
						g.drawImage(midlet.moleIconImages[2], 25, 196 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_Gift_Hits, g, 48, 199 - (selection * 19) + 4 - 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_Gift_Hits * 10 + "", g, 210, 199 - selection * 19 + 4 - 2, 3, 240, 2);
						g.drawImage(midlet.moleIconImages[1], 25, 222 - selection * 19 - 2, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_RedMole_Hits, g, 48, 225 - selection * 19 - 2, 3, 240, 0);
						midlet.drawString("- $" + midlet.mole_Total_RedMole_Hits * 5, g, 210, 225 - (selection * 19) - 2, 3, 240, 2);
						g.drawImage(midlet.moleIconImages[4], 25, 246 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
						midlet.drawString(" X " + midlet.mole_Total_OrengeMole_Hits, g, 48, 249 - (selection * 19) -2, 3, 240, 0);
						midlet.drawString("- $" + midlet.mole_Total_OrengeMole_Hits * 5 + "", g, 210, 249 - (selection * 19) - 2, 3, 240, 2);
						midlet.drawString("Accuracy bonus", g, 25, 268 - (selection * 19) - 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_Accuracy + "", g, 210, 266 - (selection * 19) - 2, 3, 240, 2);
						midlet.drawString("Continuous hit X" + midlet.mole_Total_Highest_Cont_Hits, g, 25, 287 - (selection * 19) - 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_Highest_Cont_Hits + "", g, 210, 285 - (selection * 19) - 2, 3, 240, 2);
						midlet.drawString("Missed X" + midlet.mole_total_Wrong_Hits, g, 25, 306 - (selection * 19) - 2, 3, 240, 0);
						midlet.drawString("- $" + midlet.mole_total_Wrong_Hits * 5 + "", g, 210, 306 - (selection * 19) - 2, 3, 240, 2);
						midlet.drawString("Total won", g, 25, 325 - (selection * 19) - 2, 3, 240, 0);
						midlet.drawString("$" + midlet.mole_Total_Score + "", g, 210, 325 - (selection * 19) - 2, 3, 240, 2);
						midlet.drawString("Level progress", g, 25, 344 - (selection * 19) - 2, 3, 240, 0);
						if (midlet.mole_levelFinished >= 0) {
							midlet.drawString("" + (midlet.mole_levelFinished * 10) + "%", g, 210, 342 - (selection * 19) - 2, 3, 240, 2);
						} else {
							midlet.drawString("0%", g, 210, 342 - (selection * 19) - 2, 3, 240, 2);
						}

						if (midlet.mole_levelFinished > 9) {
							if (midlet.mole_Total_Score >= 3500) {
								midlet.drawString("Award", g, 25, 363 - (selection * 19) - 2, 3, 240, 0);
							}

							if (midlet.mole_Total_Score >= 3500 && midlet.mole_Total_Score < 4000) {
								g.clipRect(190, 355 - (selection * 19) - 2, 25, 21);
								g.drawImage(midlet.cupsImage, 140, 357 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
							} else if (midlet.mole_Total_Score >= 4000 && midlet.mole_Total_Score < 4500) {
								g.clipRect(190, 355 - (selection * 19) - 2, 25, 21);
								g.drawImage(midlet.cupsImage, 165, 357 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
							} else if (midlet.mole_Total_Score >= 4500) {
								g.clipRect(190, 355 - (selection * 19) - 2, 25, 21);
								g.drawImage(midlet.cupsImage, 190, 357 - (selection * 19) - 2, Graphics.TOP | Graphics.LEFT);
							} else {
								midlet.drawString("Award", g, 25, 363 - (selection * 19) - 2, 3, 240, 0);
								midlet.drawString(" - ", g, 210, 363 - (selection * 19) - 2, 3, 240, 2);
							}
						} else {
							midlet.drawString("Award", g, 25, 363 - (selection * 19) - 2, 3, 240, 0);
							midlet.drawString(" - ", g, 210, 363 - (selection * 19) - 2, 3, 240, 2);
						}

						g.setClip(0, 0, 240, 320);
						if (selection < 7) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM | Graphics.LEFT);
						}
					default:
				}

				g.setClip(0, 0, 240, 320);
				// Page counter out of four, the number of statistics pages.
				midlet.drawString("" + (gameIndex + 1) + " / " + 4, g, 0, 300, 3, 240, 1);
				g.drawImage(this.backImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			case 6:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.backBoxImage, 8, 282, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.topBandImage, 55, 87, Graphics.TOP | Graphics.LEFT);
				midlet.drawString("" + this.gameNames[gameIndex], g, 0, 98, 3, 240, 1);
				if (gameIndex == 3) {
					g.setClip(this.gameNameLeft[gameIndex] + 6 - 14, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameLeft[gameIndex] + 6 - 14, 99,
							Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.gameNameLeft[gameIndex] + 6, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameLeft[gameIndex] + 6, 99,
							Graphics.TOP | Graphics.LEFT);
				}

				if (gameIndex == 3) {
					g.setClip(this.gameNameRight[gameIndex] - 15 + 14, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameRight[gameIndex] - 15 - 9 + 14,
							99, Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.gameNameRight[gameIndex] - 15, 99, 9, 14);
					g.drawImage(this.goldArrow, this.gameNameRight[gameIndex] - 15 - 9, 99,
							Graphics.TOP | Graphics.LEFT);
				}

				g.setClip(10, 132, 240, 114);
				// The whole help text is one drawString call wrapped to 200 px and moved up 19 px
				// per step of selection. The per-page limits below match those in handleKey and
				// pointerDragged.
				midlet.drawString(this.helpText.toString(), g, 20, 135 - (selection * 19), 3,
						200, 0);
				g.setClip(0, 0, 240, 320);
				switch (gameIndex) {
					case 0:
					case 1:
						if (selection < 7) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM
									| Graphics.LEFT);
						}
						break;
					case 2:
						if (selection < 12) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM
									| Graphics.LEFT);
						}
						break;
					case 3:
						if (selection < 4) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM
									| Graphics.LEFT);
						}
						break;
					case 4:
						if (selection < 11) {
							g.drawImage(midlet.arrowImage, 115, 272, Graphics.BOTTOM | Graphics.LEFT);
						}

						if (selection > 0) {
							g.drawImage(midlet.upArrowImage, 115, 262, Graphics.BOTTOM
									| Graphics.LEFT);
						}
				}

				g.setClip(0, 0, 240, 320);
				midlet.drawString("" + (gameIndex + 1) + " / " + 5, g, 0, 300, 0, 240, 1);
				g.drawImage(this.backImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			case 7:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.backBoxImage, 8, 282, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.topBandImage, 55, 87, Graphics.TOP | Graphics.LEFT);
				midlet.drawString("About", g, 0, 101, 3, 240, 1);
				g.setClip(0, 0, 240, 320);
				midlet.drawString("Version 1.0", g, 0, 140, 3, 240, 1);
				midlet.drawString("Developed by", g, 0, 170, 3, 240, 1);
				g.drawImage(this.developerLogo,
						240 - this.developerLogo.getWidth() >> 1, 200, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.backImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			case 8:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.nameImage, 57, 10, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xffffff);
				g.fillRect(0, 141, animCounter * 24, 38);
				g.setColor(0);
				g.fillRect(0, 142, animCounter * 24, 36);
				g.setColor(0x3390e0);
				g.fillRect(0, 143, animCounter * 24, 34);
				g.setColor(0xdff7bb);
				g.fillRect(0, 145, animCounter * 24, 30);
				g.setColor(0xffffff);
				g.fillRect(240 - (animCounter * 24), 141, animCounter * 24, 38);
				g.setColor(0);
				g.fillRect(240 - (animCounter * 24), 142, animCounter * 24, 36);
				g.setColor(0x3390e0);
				g.fillRect(240 - (animCounter * 24), 143, animCounter * 24, 34);
				g.setColor(0xdff7bb);
				g.fillRect(240 - (animCounter * 24), 145, animCounter * 24, 30);
				if (animCounter >= 5) {
					midlet.drawString("Do you want to exit?", g, 0, 152, 3, 240, 1);
				}
				break;
			// Game screens draw themselves in box coordinates. After the slot game, or for a
			// selection outside 0 to 4, control falls into case 10 and returns.
			case 9:
				if (selection == 0) {
					cupGame.render(g);
					return;
				} else if (selection == 1) {
					this.duckGame.paint(g);
					return;
				} else if (selection == 2) {
					this.dartsGame.paint(g);
					return;
				} else if (selection == 3) {
					this.pumpkinGame.paint(g);
					return;
				} else if (selection == 4) {
					this.slotGame.paint(g);
				}
			// The pause state draws only the white box here.
			case 10:
				return;
			case 12:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				// Same sprite scheme as the main menu. After frames 0, 1 and 2 each sprite plays
				// them back: the sprite at starX + 100 shows 0, 1, 2 for counter 4 to 6, then 2,
				// 1, 0 for 7 to 9. From 10 its frame is negative, so the strip lies right of the
				// window and nothing shows.
				g.setClip(this.starX, this.starY, 25, 13);
				g.drawImage(midlet.starsImage,
						this.starX - ((animCounter < 3 ? animCounter : 3 - animCounter) * 25),
						this.starY, Graphics.TOP | Graphics.LEFT);
				if (animCounter > 3) {
					g.setClip(this.starX + 100, this.starY, 25, 13);
					g.drawImage(midlet.starsImage,
							100 + this.starX - ((animCounter < 7 ? animCounter - 4 : 9 - animCounter) * 25),
							this.starY, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 5) {
					g.setClip(this.starX + 100, this.starY + 140, 25, 13);
					g.drawImage(midlet.starsImage,
							100 + this.starX - ((animCounter < 9 ? animCounter - 6 : 11 - animCounter) * 25),
							this.starY + 140, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 9) {
					g.setClip(this.starX + 50, this.starY + 80, 25, 13);
					g.drawImage(midlet.starsImage,
							50 + this.starX - ((animCounter < 13 ? animCounter - 10 : 15 - animCounter) * 25),
							this.starY + 80, Graphics.TOP | Graphics.LEFT);
				}

				if (animCounter > 12) {
					g.setClip(this.starX, this.starY, 25, 13);
					g.drawImage(midlet.starsImage,
							this.starX - ((animCounter < 16 ? animCounter - 13 : 18 - animCounter) * 25),
							this.starY, Graphics.TOP | Graphics.LEFT);
				}

				g.setClip(0, 0, 240, 320);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				// Icons sit at fixed anchors: two at the top, one in the centre and two at the
				// bottom. The fills that follow draw thin black lines with a white centre line.
				g.drawImage(this.gameIcons[0], 25, 185, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(this.gameIcons[1], 220, 185, Graphics.BOTTOM | Graphics.RIGHT);
				g.drawImage(this.gameIcons[2], 95, 190, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.gameIcons[3], 3, 305, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(this.gameIcons[4], 215, 305, Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(0);
				g.fillRect(80, 160, 78, 3);
				g.setColor(0xffffff);
				g.fillRect(80, 161, 78, 1);
				g.setColor(0);
				g.fillRect(0xc8, 160, 25, 3);
				g.setColor(0xffffff);
				g.fillRect(0xc8, 161, 25, 1);
				g.setColor(0);
				g.fillRect(195, 160, 31, 1);
				g.fillRect(226, 161, 1, 1);
				g.setColor(0);
				g.fillRect(225, 164, 3, 60);
				g.setColor(0xffffff);
				g.fillRect(226, 164, 1, 60);
				g.setColor(0xffffff);
				g.fillRect(225, 162, 1, 1);
				g.fillRect(225, 163, 2, 1);
				g.setColor(0);
				g.fillRect(227, 162, 1, 2);
				g.fillRect(225, 163, 1, 1);
				g.setColor(0);
				g.fillRect(15, 229, 83, 3);
				g.setColor(0xffffff);
				g.fillRect(15, 230, 83, 1);
				g.setColor(0);
				g.fillRect(141, 229, 84, 3);
				g.setColor(0xffffff);
				g.fillRect(141, 230, 84, 1);
				g.setColor(0);
				g.fillRect(12, 234, 3, 46);
				g.setColor(0xffffff);
				g.fillRect(13, 234, 1, 46);
				g.setColor(0);
				g.fillRect(16, 280, 21, 3);
				g.setColor(0xffffff);
				g.fillRect(16, 281, 21, 1);
				g.setColor(0);
				g.fillRect(80, 280, 69, 3);
				g.setColor(0xffffff);
				g.fillRect(80, 281, 69, 1);
				// The arrow over the chosen icon bobs with gameIndex: the offset rises from 0 to 8
				// and falls back over 16 frames, e.g. gameIndex 12 gives 4. So for game 0, y moves
				// between 108 and 100.
				switch (selection) {
					case 0:
						g.drawImage(this.arrowImage, 55, 83 - (gameIndex < 8 ? gameIndex : 16 - gameIndex) + 25, Graphics.TOP | Graphics.LEFT);
						break;
					case 1:
						g.drawImage(this.arrowImage, 180, 87 - (gameIndex < 8 ? gameIndex : 16 - gameIndex) + 25, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
						g.drawImage(this.arrowImage, 115, 153 - (gameIndex < 8 ? gameIndex : 16 - gameIndex) + 25, Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
						g.drawImage(this.arrowImage, 52, 210 - (gameIndex < 8 ? gameIndex : 16 - gameIndex) + 25, Graphics.TOP | Graphics.LEFT);
						break;
					case 4:
						g.drawImage(this.arrowImage, 164, 206 - (gameIndex < 8 ? gameIndex : 16 - gameIndex) + 25, Graphics.TOP | Graphics.LEFT);
				}

				// Lock k covers game k + 1 and is drawn while unlockedLevel is k or less; game 0
				// has no lock. With unlockedLevel 2, the locks on games 3 and 4 show.
				if (unlockedLevel <= 0) {
					g.drawImage(this.lockImage, 186, 133, Graphics.TOP | Graphics.LEFT);
				}

				if (unlockedLevel <= 1) {
					g.drawImage(this.lockImage, 129, 203, Graphics.TOP | Graphics.LEFT);
				}

				if (unlockedLevel <= 2) {
					g.drawImage(this.lockImage, 70, 257, Graphics.TOP | Graphics.LEFT);
				}

				if (unlockedLevel <= 3) {
					g.drawImage(this.lockImage, 182, 257, Graphics.TOP | Graphics.LEFT);
				}

				g.drawImage(this.cornerImages[0], 12, 229, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.cornerImages[1], 219, 223, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.cornerImages[2], 12, 274, Graphics.TOP | Graphics.LEFT);
				break;
			case 14:
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuNameImage, 46, 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(midlet.backBoxImage, 8, 282, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.topBandImage, 55, 87, Graphics.TOP | Graphics.LEFT);
				midlet.drawString("Reset game", g, 0, 99, 0, 240, 1);
				midlet.drawString("This will reset your\nall progress.", g, 0, 165, 3, 240, 1);
				midlet.drawString("Are you sure?", g, 0, 224, 3, 240, 1);
				break;
			default:
				return;
		}

		g.drawImage(midlet.selectImage, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(this.backImage, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Runs on the event thread and only records input for the frame loop. The exception is the
	 * pumpkin game, where digit keys set the hammer cell directly.
	 */
	protected final void keyPressed(int keyCode) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) return;
		// the pumpkin game maps keys 1-9 straight onto its grid cells
		if (WhackAMoleCanvas.screenState == 8 && selection == 3 && pumpkinGame.phase >= 0) {
			// Digits also mark the button as held and hide the exit and select overlays, but only
			// while the menu is in state 9.
			if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9 && screenState == 9) {
				pumpkinGame.buttonHeld = true;
				if (pumpkinGame.exitShown) pumpkinGame.exitShown = false;

				if (pumpkinGame.selectShown) pumpkinGame.selectShown = false;
			}

			if (keyCode == -6) {
				pendingKey = -6;
				return;
			} else if (keyCode == -7) {
				pendingKey = -7;
				return;
			} else if (keyCode == KEY_NUM1) {
				pumpkinGame.selectedCell = 0;
				return;
			} else if (keyCode == KEY_NUM2) {
				pumpkinGame.selectedCell = 1;
				return;
			} else if (keyCode == KEY_NUM3) {
				pumpkinGame.selectedCell = 2;
				return;
			} else if (keyCode == KEY_NUM4) {
				pumpkinGame.selectedCell = 3;
				return;
			} else if (keyCode == KEY_NUM5) {
				pumpkinGame.selectedCell = 4;
				return;
			} else if (keyCode == KEY_NUM6) {
				pumpkinGame.selectedCell = 5;
				return;
			} else if (keyCode == KEY_NUM7) {
				pumpkinGame.selectedCell = 6;
				return;
			} else if (keyCode == KEY_NUM8) {
				pumpkinGame.selectedCell = 7;
				return;
			} else if (keyCode == KEY_NUM9) {
				pumpkinGame.selectedCell = 8;
				return;
			}

			// Other keys fall back to MIDP game actions. UP, LEFT, RIGHT, DOWN and FIRE become '2',
			// '4', '6', '8' and '5'.
			int gameAction = getGameAction(keyCode);
			switch (gameAction) {
				case UP:
					pendingKey = KEY_NUM2;
					return;
				case LEFT:
					pendingKey = KEY_NUM4;
					return;
				case RIGHT:
					pendingKey = KEY_NUM6;
					return;
				case DOWN:
					pendingKey = KEY_NUM8;
					return;
				case FIRE:
					pendingKey = KEY_NUM5;
				default:
			}
			return;
		}
	
			// Outside the pumpkin game, the soft keys and keys 2, 4, 5, 6 and 8 are stored as they
			// are; other keys go through getGameAction below.
			if (keyCode == -6) {
				pendingKey = -6;
				return;
			} else if (keyCode == -7) {
				pendingKey = -7;
				return;
			} else if (keyCode == KEY_NUM2) {
				pendingKey = KEY_NUM2;
				return;
  			} else if (keyCode == KEY_NUM8) {
				pendingKey = KEY_NUM8;
				return;
			} else if (keyCode == KEY_NUM4) {
				pendingKey = KEY_NUM4;
				return;
			} else if (keyCode == KEY_NUM6) {
				pendingKey = KEY_NUM6;
				return;
			} else if (keyCode == KEY_NUM5) {
				pendingKey = KEY_NUM5;
				return;
		
	     }
			// A key whose game action is none of these five leaves pendingKey unchanged.
			int gameAction = getGameAction(keyCode);
			switch(gameAction) {
			case UP:
				pendingKey = KEY_NUM2;
				return;
			case DOWN:
				pendingKey = KEY_NUM8;
				return;
			case LEFT:
				pendingKey = KEY_NUM4;
				return;
			case RIGHT:
				pendingKey = KEY_NUM6;
				return;
			case FIRE:
				pendingKey = KEY_NUM5;
				return;
		    }
              return;
	}

	/**
	 * A press only moves highlights (menu rows, game icons, darts and cup choices), records the
	 * drag start, or hands the press to the running game. pointerReleased performs the actions on
	 * the same regions.
	 */
	public final void pointerPressed(int x, int y) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) return;
		// Taps are read in the centred 240 by 320 box that paint draws in.
		x -= offsetX;
		y -= offsetY;

		switch (screenState) {
			case 1:
				return;
			case 2:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 3:
				// These hit rows match the rows paint draws for each menu length, since row 0 sits
				// lower with five items.
				if (menuItemCount == 5) {
					if (x > 68 && x < 173 && y > 140 && y < 170) {
						selection = 0;
						return;
					}

					if (x > 68 && x < 173 && y > 170 && y < 200) {
						selection = 1;
						return;
					}

					if (x > 63 && x < 173 && y > 205 && y < 235) {
						selection = 2;
						return;
					}

					if (x > 68 && x < 173 && y > 240 && y < 270) {
						selection = 3;
						return;
					}

					if (x > 68 && x < 173 && y > 275 && y < 310) {
						selection = 4;
						return;
					}

					break;
				} else if (menuItemCount == 6) {
					if (x > 68 && x < 173 && y > 115 && y < 140) {
						selection = 0;
						return;
					}

					if (x > 68 && x < 173 && y > 144 && y < 174) {
						selection = 1;
						return;
					}

					if (x > 68 && x < 173 && y > 188 && y < 216) {
						selection = 2;
						return;
					}

					if (x > 63 && x < 173 && y > 222 && y < 250) {
						selection = 3;
						return;
					}

					if (x > 68 && x < 173 && y > 256 && y < 284) {
						selection = 4;
						return;
					}

					if (x > 68 && x < 173 && y > 290 && y < 318) {
						selection = 5;
						return;
					}
				}

				break;
			case 4:
				if (x > 75 && x < 173 && y > 170 && y < 195) {
					selection = 0;
					return;
				}

				if (x > 75 && x < 173 && y > 195 && y < 230) {
					selection = 1;
					return;
				}
				break;
			// Only records where a scroll drag starts; pointerDragged compares against it.
			case 5:
				if (x > 6 && x < 238 && y > 86 && y < 291) {
					this.dragStartY = y;
				}
				break;
			case 6:
				if (x > 6 && x < 238 && y > 86 && y < 291) {
					this.dragStartY = y;
				}
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					return;
				}

				if (x <= 202 || x >= 240 || y <= 295 || y >= 320) break;

				return;
			case 7:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					return;
				}

				if (x <= 202 || x >= 240 || y <= 295 || y >= 320) break;

				return;
			case 9:
				if (selection == 0) {
					cupGame.highlightAt(x, y);
				} else if (selection == 1) {
					duckGame.pointerPressed(x, y);
				} else if (selection == 2) {
					DartsScreen darts = this.dartsGame;
					if (darts.phase == 0) {
						// Darts highlight: bands at y 94 to 134, 139 to 173, 179 to 213 and 218 to
						// 252 set counter 0 to 3. Release then starts the game with that score.
						switch (darts.subState) {
							case 0:
								if (x > 23 && x < 165 && y > 94 && y < 134) {
									darts.counter = 0;
									break;
								}

								if (x > 23 && x < 165 && y > 139 && y < 173) {
									darts.counter = 1;
									break;
								}

								if (x > 23 && x < 165 && y > 179 && y < 213) {
									darts.counter = 2;
									break;
								}

								if (x > 23 && x < 165 && y > 218 && y < 252) {
									darts.counter = 3;
								}
							default:
						}
					}

					if (darts.phase == 1) {
						if (x > 76 && x < 163 && y > 85 && y < 107) {
							darts.menuIndex = 0;
						} else if (x > 76 && x < 163 && y > 118 && y < 210) {
							darts.menuIndex = 1;
						}
					}
				} else if (selection == 3) {
					pumpkinGame.handleTouch(x, y);
				} else if (selection == 4) {
					slotGame.onPointerPressed(x, y);
				}

				// This reads CupBettingCanvas state whatever game is selected, and picks one of
				// four rows about 22 px apart.
				if (CupBettingCanvas.screenState == 9) {
					if (x > 70 && x < 178 && y > 113 && y < 133) {
						CupBettingCanvas.selectedIndex = 0;
						return;
					}

					if (x > 70 && x < 178 && y > 135 && y < 155) {
						CupBettingCanvas.selectedIndex = 1;
						return;
					}

					if (x > 70 && x < 178 && y > 160 && y < 180) {
						CupBettingCanvas.selectedIndex = 2;
						return;
					}

					if (x > 70 && x < 178 && y > 182 && y < 202) {
						CupBettingCanvas.selectedIndex = 3;
					}
				}

				break;
			case 10:
				if (x > 70 && x < 178 && y > 113 && y < 133) {
					selection = 0;
					return;
				}

				if (x > 70 && x < 178 && y > 135 && y < 155) {
					selection = 1;
					return;
				}

				if (x > 70 && x < 178 && y > 160 && y < 180) {
					selection = 2;
					return;
				}

				if (x > 70 && x < 178 && y > 182 && y < 202) {
					selection = 3;
					return;
				}
			case 11:
				break;
			case 12:
				// Hit boxes follow the icon placement in paint; a press only moves the arrow, and
				// release enters the game.
				if (x > 17 && x < 102 && y > 103 && y < 170) {
					selection = 0;
				} else if (x > 135 && x < 220 && y > 103 && y < 170) {
					selection = 1;
				} else if (x > 89 && x < 154 && y > 179 && y < 241) {
					selection = 2;
				} else if (x > 27 && x < 96 && y > 233 && y < 294) {
					selection = 3;
				} else if (x > 145 && x < 214 && y > 228 && y < 295) {
					selection = 4;
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					return;
				}

				if (x <= 202 || x >= 240 || y <= 295 || y >= 320) break;

				return;
			case 13:
				return;
			case 14:
				return;
			default:
		}
	}

	/**
	 * Enters the chosen game when selection is at most midlet.gameUnlocked, which is not
	 * unlockedLevel, the field that drives the icons. It frees the previous game, builds the
	 * chosen one on first use or restarts the existing object, and switches to state 9. A higher
	 * choice does nothing. The select key in handleKey repeats these steps.
	 */
	private void enterSelectedScreen() {
		if (selection <= midlet.gameUnlocked) {
			changeScreen(selection);
			if (selection == 0) {
				if (cupGame == null) {
					cupGame = new CupBettingCanvas(midlet);
				} else {
					cupGame.startLevel();
				}
			} else if (selection == 1) {
				if (duckGame == null) {
					duckGame = new DuckShootScreen(midlet);
				} else {
					duckGame.restoreProgress();
				}
			} else if (selection == 2) {
				if (dartsGame == null) {
					dartsGame = new DartsScreen(midlet);
				} else {
					dartsGame.ensureLoaded();
				}
			} else if (selection == 3) {
				if (pumpkinGame == null) {
					pumpkinGame = new WhackAMoleCanvas(midlet);
				} else {
					pumpkinGame.restoreProgress();
				}
			} else if (selection == 4) {
				if (slotGame == null) {
					slotGame = new SlotMachineScreen(midlet);
				} else {
					slotGame.resetGame();
				}
			}

			screenState = 9;
		}
	}

	/**
	 * Performs the main-menu entry at selection. With five items, selection is first raised by
	 * one, so visible row 0 does action 1. Actions are: 0 game select; 1 game select, or the reset
	 * prompt (state 14) when the cup balance is positive; 2 settings; 3 statistics; 4 help; 5
	 * about.
	 */
	private void activateMenuItem() {
		if (menuItemCount == 5) {
			++selection;
		}

		if (selection == 0) {
			selection = 0;
			resetMenu();
			screenState = 12;
			return;
		}

		if (selection == 1) {
			selection = 0;
			if (midlet.cup_BankBalance > 0) {
				resetMenu();
				screenState = 14;
				return;
			} else {
				screenState = 12;
				return;
			}
		}

		if (selection == 2) {
			screenState = 4;
			// Refreshes the sound label from the current setting and stops playback when sound is
			// off.
			if (midlet.soundEnabled) {
				settingsLabels[0] = "Sound   on";
				midlet.soundEnabled = true;
			} else {
				settingsLabels[0] = "Sound   off";
				midlet.soundEnabled = false;
				soundPlayer.stop();
			}

			selection = 0;
			return;
		}

		if (selection == 3) {
			selection = 0;
			gameIndex = 0;
			screenState = 5;
			return;
		}

		if (selection == 4) {
			selection = 0;
			gameIndex = 0;
			loadHelpText();
			screenState = 6;
			return;
		}

		if (selection == 5) {
			screenState = 7;
			return;
		}
	}

	/**
	 * On statistics, scrolls one line per drag event; on help, one line per six events; in the
	 * slot game, passes the drag y on. The directions differ: on statistics a finger moving up
	 * lowers selection, on help it raises it.
	 */
	public final void pointerDragged(int x, int y) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) {
			return;
		}
		x -= offsetX;
		y -= offsetY;

		if (screenState == 5) {
			if (x > 6 && x < 238 && y > 86 && y < 291) {
				if (this.dragStartY > y) {
					if (gameIndex == 0 && selection > 0) {
						--selection;
					} else if (gameIndex == 1 && selection > 0) {
						--selection;
					} else if (gameIndex == 2 && selection > 0) {
						--selection;
					} else if (gameIndex == 3 && selection > 0) {
						--selection;
					}
				} else {
					if (this.dragStartY >= y) {
						return;
					}

					if (gameIndex == 0 && selection < 3) {
						++selection;
					} else if (gameIndex == 1 && selection < 2) {
						++selection;
					} else if (gameIndex == 2 && selection < 7) {
						++selection;
					} else if (gameIndex == 3 && selection < 7) {
						++selection;
					}
				}
			}
		} else {
			if (screenState == 6) {
				if (x > 6 && x < 238 && y > 86 && y < 291) {
					++this.dragCount;
					// scroll one line for every sixth drag event
					if (this.dragStartY > y) {
						if (gameIndex == 0 && selection < 7) {
							if (this.dragCount % 6 == 0) {
								++selection;
							} else {
								return;
							}
						} else if (gameIndex == 1 && selection < 7) {
							if (this.dragCount % 6 == 0) {
								++selection;
							} else {
								return;
							}
						} else if (gameIndex == 2 && selection < 12) {
							if (this.dragCount % 6 == 0) {
								++selection;
							} else {
								return;
							}
						} else if (gameIndex == 3 && selection < 4) {
							if (this.dragCount % 6 == 0) {
								++selection;
								return;
							}
						} else {
							// Reached for page 4 or for a page at its limit; only page 4 below 11
							// can still step.
							if (gameIndex != 4 || selection >= 11) {
								return;
							}

							if (this.dragCount % 6 == 0) {
								++selection;
								return;
							}
						}
					} else {
						if (this.dragStartY >= y) {
							return;
						}

						if (gameIndex == 0 && selection > 0) {
							if (this.dragCount % 6 == 0) {
								--selection;
								return;
							}
						} else if (gameIndex == 1 && selection > 0) {
							if (this.dragCount % 6 == 0) {
								--selection;
								return;
							}
						} else if (gameIndex == 2 && selection > 0) {
							if (this.dragCount % 6 == 0) {
								--selection;
								return;
							}
						} else if (gameIndex == 3 && selection > 0) {
							if (this.dragCount % 6 == 0) {
								--selection;
								return;
							}
						} else {
							if (gameIndex != 4 || selection <= 0) {
								return;
							}

							if (this.dragCount % 6 == 0) {
								--selection;
								return;
							}
						}
					}
				}
			} else if (screenState == 9 && selection == 4) {
				slotGame.onDragY(y);
			}

			return;
		}
	}

	/**
	 * Release performs the action for the tapped region. Soft-key boxes become -6 or -7 for
	 * handleKey on the next frame, while menu rows, settings rows, page arrows, darts choices and
	 * game icons act at once on the event thread.
	 */
	public final void pointerReleased(int x, int y) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) {
			return;
		}
		x -= offsetX;
		y -= offsetY;

		switch (screenState) {
			case 1:
				// Any tap continues; handleKey ignores it until the load bar is full.
				pendingKey = KEY_NUM5;
				return;
			case 2:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}
				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}
				break;
			case 3:
				if (menuItemCount == 5) {
					if (x > 68 && x < 173 && y > 140 && y < 170) {
						selection = 0;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 170 && y < 200) {
						selection = 1;
						activateMenuItem();
					} else if (x > 63 && x < 173 && y > 205 && y < 235) {
						selection = 2;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 240 && y < 270) {
						selection = 3;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 275 && y < 310) {
						selection = 4;
						activateMenuItem();
					}
				} else if (menuItemCount == 6) {
					if (x > 68 && x < 173 && y > 115 && y < 140) {
						selection = 0;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 144 && y < 174) {
						selection = 1;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 188 && y < 216) {
						selection = 2;
						activateMenuItem();
					} else if (x > 63 && x < 173 && y > 222 && y < 250) {
						selection = 3;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 256 && y < 284) {
						selection = 4;
						activateMenuItem();
					} else if (x > 68 && x < 173 && y > 290 && y < 318) {
						selection = 5;
						activateMenuItem();
					}
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 4:
				if (x > 75 && x < 173 && y > 170 && y < 195) {
					selection = 0;
					// selection has just been set, so only one branch can run: a tap on row 0
					// toggles sound at once, and one on row 1 opens the reset prompt.
					if (selection == 0) {
						if (midlet.soundEnabled) {
							settingsLabels[0] = "Sound   off";
							midlet.soundEnabled = false;
							soundPlayer.stop();
						} else {
							settingsLabels[0] = "Sound   on";
							midlet.soundEnabled = true;
						}
					} else if (selection == 1) {
						screenState = 13;
					}
				} else if (x > 75 && x < 173 && y > 195 && y < 230) {
					selection = 1;
					if (selection == 0) {
						if (midlet.soundEnabled) {
							settingsLabels[0] = "Sound   off";
							midlet.soundEnabled = false;
							soundPlayer.stop();
						} else {
							settingsLabels[0] = "Sound   on";
							midlet.soundEnabled = true;
						}
					} else if (selection == 1) {
						screenState = 13;
					}
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 5:
				// Top band: a tap left of x 90 goes back a page and one right of 160 goes forward,
				// wrapping over four pages, e.g. back from page 0 gives page 3.
				if (x > 0 && x < 90 && y > 85 && y < 135) {
					gameIndex = (gameIndex + 4 - 1) % 4;
					selection = 0;
				} else if (x > 160 && x < 240 && y > 85 && y < 135) {
					gameIndex = (gameIndex + 1) % 4;
					selection = 0;
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 6:
				if (x > 0 && x < 90 && y > 85 && y < 135) {
					gameIndex = (gameIndex + 5 - 1) % 5;
					selection = 0;
					loadHelpText();
				} else if (x > 160 && x < 240 && y > 85 && y < 135) {
					gameIndex = (gameIndex + 1) % 5;
					selection = 0;
					loadHelpText();
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 7:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 8:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
				}
				break;
			case 9:
				if (selection == 0) {
					cupGame.handlePointer(x, y);
				} else if (selection == 1) {
					duckGame.pointerReleased(x, y);
				} else if (selection == 2) {
					DartsScreen darts = this.dartsGame;
					if (darts.phase == 0) {
						switch (darts.subState) {
							case 0:
								// Each row sets the darts starting score (501, 601, 801 or 1001),
								// copies it to startScore and moves subState to 1.
								if (x > 23 && x < 165 && y > 94 && y < 134) {
									darts.counter = 0;
									darts.pointsLeft = 501;
									darts.startScore = darts.pointsLeft;
									darts.counter = 0;
									darts.subState = 1;
									break;
								}

								if (x > 23 && x < 165 && y > 139 && y < 173) {
									darts.counter = 1;
									darts.pointsLeft = 601;
									darts.startScore = darts.pointsLeft;
									darts.counter = 0;
									darts.subState = 1;
									break;
								}

								if (x > 23 && x < 165 && y > 179 && y < 213) {
									darts.counter = 2;
									darts.pointsLeft = 801;
									darts.startScore = darts.pointsLeft;
									darts.counter = 0;
									darts.subState = 1;
									break;
								}

								if (x > 23 && x < 165 && y > 218 && y < 252) {
									darts.counter = 3;
									darts.pointsLeft = 1001;
									darts.startScore = darts.pointsLeft;
									darts.counter = 0;
									darts.subState = 1;
								}
								break;
							// In later subStates, a tap in 1 sets animFrame and counter to 0 and
							// moves to 2, a tap in 2 sets throwRequested, and a tap in 4 sets
							// counter to 119.
							case 1:
								darts.animFrame = 0;
								darts.counter = 0;
								darts.subState = 2;
								break;
							case 2:
								darts.throwRequested = true;
								break;
							case 3:
							default:
								break;
							case 4:
								darts.counter = 119;
								break;
						}
					} else if (darts.phase == 1) {
						// menuIndex 0 returns the darts game to phase 0; 1 releases its resources
						// and goes back to game select through resume.
						switch (darts.phase) {
							case 1:
								if (darts.menuIndex == 0) {
									darts.phase = 0;
								} else if (darts.menuIndex == 1) {
									darts.releaseResources();
									darts.midlet.menuScreen.resume();
								}
							default:
						}
					}
				} else if (selection == 3) {
					pumpkinGame.handleTap(x, y);
				} else if (selection == 4) {
					slotGame.onPointerReleased(x, y);
				}

				// The soft-key boxes still work during play; the code reaches the game on the next
				// frame through pendingKey.
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			case 10:
				System.out.println("pause");
				if (x > 70 && x < 178 && y > 113 && y < 133) {
					selection = 0;
					System.out.println("selectrion" + selection);
					return;
				}

				if (x > 70 && x < 178 && y > 135 && y < 155) {
					selection = 1;
					return;
				}

				if (x > 70 && x < 178 && y > 160 && y < 180) {
					selection = 2;
					return;
				}

				if (x > 70 && x < 178 && y > 182 && y < 202) {
					selection = 3;
					return;
				}
			case 11:
				break;
			case 12:
				if (x > 17 && x < 102 && y > 103 && y < 170) {
					selection = 0;
					enterSelectedScreen();
				} else if (x > 135 && x < 220 && y > 103 && y < 170) {
					selection = 1;
					enterSelectedScreen();
				} else if (x > 89 && x < 154 && y > 179 && y < 241) {
					selection = 2;
					enterSelectedScreen();
				} else if (x > 27 && x < 96 && y > 233 && y < 294) {
					selection = 3;
					enterSelectedScreen();
				} else if (x > 145 && x < 214 && y > 228 && y < 295) {
					selection = 4;
					enterSelectedScreen();
				}

				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				// Back from game select goes straight to the main menu here instead of through
				// pendingKey.
				if (x > 202 && x < 240 && y > 295 && y < 320) {
					if (midlet.cup_LevelFinised > 0) {
						menuItemCount = 6;
					}

					screenState = 3;
					selection = 0;
					return;
				}
				break;
			case 13:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					// unlockedLevel is zeroed before resetMenu because resetMenu can only raise it
					// from the reset statistics. resetMenu also jumps to screen 12, so
					// screenState is set after it.
					unlockedLevel = 0;
					midlet.resetAllStatistics();
					resetMenu();
					screenState = 4;
					selection = 0;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					screenState = 4;
					selection = 0;
					return;
				}
				break;
			case 14:
				if (x > 0 && x < 60 && y > 295 && y < 320) {
					pendingKey = -6;
					return;
				}

				if (x > 202 && x < 240 && y > 295 && y < 320) {
					pendingKey = -7;
					return;
				}

				break;
			default:
		}
	}

	/**
	 * Applies pendingKey to the current screen on the frame thread and clears it at the end. The
	 * left soft key confirms or selects, the right one goes back, 2 and 8 move up and down, 4 and
	 * 6 change page or column, and 5 activates.
	 */
	private void handleKey() {
		switch (pendingKey) {
			case -7:
				if (screenState == 2) {
					// The soft keys on the sound prompt count only once the bars are open.
					// animCounter is set past 40 before state 1, and the next frame wraps it into
					// 0 to 19.
					if (animCounter < 5) {
						break;
					}

					animCounter = 41;
					midlet.soundEnabled = false;
					settingsLabels[0] = "Sound   off";
					screenState = 1;
					break;
				} else if (screenState == 1) {
					break;
				} else if (screenState == 3) {
					animCounter = 0;
					screenState = 8;
					break;
				} else if (screenState == 13) {
					screenState = 4;
					selection = 0;
					break;
				} else if (screenState == 8) {
					screenState = 3;
					break;
				} else if (screenState == 14) {
					screenState = 3;
					selection = 0;
					break;
				} else if (screenState == 12) {
					if (midlet.cup_LevelFinised > 0) {
						menuItemCount = 6;
					}

					screenState = 3;
					selection = 0;
				} else {
					if (screenState == 9) {
						screenState = 10;
						break;
					}

					// Settings, statistics, help and about all go back to the main menu with the
					// cursor on row 0.
					switch (screenState) {
						case 4:
						case 5:
						case 6:
						case 7:
							selection = 0;
							screenState = 3;
						default:
					}
				}
				break;
			case -6:
				if (screenState == 2) {
					if (animCounter < 5) {
						break;
					}

					animCounter = 41;
					settingsLabels[0] = "Sound   on";
					midlet.soundEnabled = true;
					soundPlayer.play("/res/menuImg/sound/splash.mid", 0);
					soundPlayer.start();
					screenState = 1;
					break;
				} else {
					// On any screen other than the main menu and game select, the left soft key
					// only confirms a reset (13, 14) or the exit prompt (8), and does nothing
					// elsewhere.
					if (screenState != 3 && screenState != 12) {
						if (screenState == 13) {
							unlockedLevel = 0;
							midlet.resetAllStatistics();
							resetMenu();
							screenState = 4;
							selection = 0;
							break;
						} else if (screenState == 14) {
							unlockedLevel = 0;
							midlet.resetAllStatistics();
							resetMenu();
							screenState = 3;
							selection = 0;
							break;
						} else if (screenState == 8) {
							midlet.exit();
						}
						break;
					}

					// the left soft key acts as select on the main and game menus
					pendingKey = KEY_NUM5;
					// The recursive call handles KEY_NUM5 and clears pendingKey, and this call
					// then clears it again.
					this.handleKey();
				}
				break;
			case KEY_NUM2:
				if (screenState == 3) {
					// Wraps: with six items, up from row 0 goes to row 5.
					selection = ((selection + menuItemCount - 1) % menuItemCount);
					gameIndex = 0;
				} else if (screenState == 4) {
					// Up and down both flip between the two settings rows.
					selection = ((selection + 2 - 1) % 2);
				} else if (screenState == 5) {
					if (gameIndex == 0 && selection > 0) {
						--selection;
					} else if (gameIndex == 1 && selection > 0) {
						--selection;
					} else if (gameIndex == 2 && selection > 0) {
						--selection;
					} else if (gameIndex == 3 && selection > 0) {
						--selection;
					}
				} else if (screenState == 6) {
					if (gameIndex == 0 && selection > 0) {
						--selection;
					} else if (gameIndex == 1 && selection > 0) {
						--selection;
					} else if (gameIndex == 2 && selection > 0) {
						--selection;
					} else if (gameIndex == 3 && selection > 0) {
						--selection;
					} else if (gameIndex == 4 && selection > 0) {
						--selection;
					}
				} else if (screenState == 10) {
					// The pause-menu cursor wraps over three entries.
					selection = (selection + 3 - 1) % 3;
				} else if (screenState == 12) {
					// Game select moves through 0 to 4 in order, wrapping at both ends.
					selection = (selection + gameNames.length - 1) % gameNames.length;
				}
				break;
			case KEY_NUM4:
				if (screenState == 5) {
					// Statistics have only four pages; the third is Jackpot's, titled with
					// gameNames[4]. Help cycles through all five.
					gameIndex = (gameIndex + 4 - 1) % 4;
					selection = 0;
					break;
				} else if (screenState == 6) {
					gameIndex = (gameIndex + 5 - 1) % 5;
					selection = 0;
					loadHelpText();
					break;
				} else if (screenState == 12) {
					// Left and right swap within the top pair (0, 1) and the bottom pair (3, 4);
					// the centre game 2 stays selected.
					if (selection == 0) {
						selection = 1;
						break;
					} else if (selection == 1) {
						selection = 0;
						break;
					} else if (selection == 3) {
						selection = 4;
						break;
					} else if (selection == 4) {
						selection = 3;
					}
				}
				break;
			case KEY_NUM5:
				if (screenState == 1) {
					// Select waits until the load bar is full at gameIndex 25, then sets gameIndex
					// to 0 for the main menu's frame count.
					if (gameIndex < 25) {
						break;
					}

					gameIndex = 0;
					screenState = 3;
					break;
				} else if (screenState == 3) {
					// These steps duplicate activateMenuItem, so the two must be edited together
					// to stay alike.
					if (menuItemCount == 5) {
						++selection;
					}

					if (selection == 0) {
						selection = 0;
						resetMenu();
						screenState = 12;
						break;
					} else if (selection == 1) {
						selection = 0;
						if (midlet.cup_BankBalance > 0) {
							resetMenu();
							screenState = 14;
							break;
						} else {
							screenState = 12;
							break;
						}
					} else if (selection == 2) {
						screenState = 4;
						if (midlet.soundEnabled) {
							settingsLabels[0] = "Sound   on";
							midlet.soundEnabled = true;
						} else {
							settingsLabels[0] = "Sound   off";
							midlet.soundEnabled = false;
							soundPlayer.stop();
						}

						selection = 0;
						break;
					} else if (selection == 3) {
						selection = 0;
						gameIndex = 0;
						screenState = 5;
						break;
					} else if (selection == 4) {
						selection = 0;
						gameIndex = 0;
						loadHelpText();
						screenState = 6;
						break;
					} else if (selection == 5) {
						screenState = 7;
						break;
					}
				} else if (screenState == 12) {
					// Duplicates enterSelectedScreen: same gate on gameUnlocked, same
					// build-or-restart choice and switch to state 9.
					if (selection <= midlet.gameUnlocked) {
						changeScreen(selection);
						if (selection == 0) {
							if (cupGame == null) {
								cupGame = new CupBettingCanvas(midlet);
							} else {
								cupGame.startLevel();
							}
						} else if (selection == 1) {
							if (duckGame == null) {
								duckGame = new DuckShootScreen(midlet);
							} else {
								duckGame.restoreProgress();
							}
						} else if (selection == 2) {
							if (dartsGame == null) {
								dartsGame = new DartsScreen(midlet);
							} else {
								dartsGame.ensureLoaded();
							}
						} else if (selection == 3) {
							if (pumpkinGame == null) {
								pumpkinGame = new WhackAMoleCanvas(midlet);
							} else {
								pumpkinGame.restoreProgress();
							}
						} else if (selection == 4) {
							if (slotGame == null) {
								slotGame = new SlotMachineScreen(midlet);
							} else {
								slotGame.resetGame();
							}
						}

						screenState = 9;
					}
				} else {
					// Settings: row 0 toggles sound and its label, and row 1 opens the reset
					// prompt.
					if (screenState == 4) {
						if (selection == 0) {
							if (midlet.soundEnabled) {
								settingsLabels[0] = "Sound   off";
								midlet.soundEnabled = false;
								soundPlayer.stop();
							} else {
								settingsLabels[0] = "Sound   on";
								midlet.soundEnabled = true;
							}
							break;
						}

						if (selection != 1) break;
						screenState = 13;
						break;
					}

					// During play the menu ignores select. In the pause menu, entry 0 goes to game
					// select, 1 to the main menu and 2 toggles sound.
					if (screenState == 9) break;

					if (screenState != 10) break;

					if (selection == 0) {
						screenState = 12;
						break;
					}

					if (selection == 1) {
						screenState = 3;
						break;
					}

					if (selection != 2) break;
					if (midlet.soundEnabled) {
						settingsLabels[0] = "Sound   off";
						midlet.soundEnabled = false;
						soundPlayer.stop();
					} else {
						settingsLabels[0] = "Sound   on";
						midlet.soundEnabled = true;
					}

					break;
				}
				break;
			case KEY_NUM6:
				if (screenState == 5) {
					// Next statistics page, wrapping from page 3 to 0.
					gameIndex = (gameIndex + 1) % 4;
					selection = 0;
					break;
				} else if (screenState == 6) {
					gameIndex = (gameIndex + 1) % 5;
					selection = 0;
					loadHelpText();
					break;
				} else if (screenState == 12) {
					if (selection == 0) {
						selection = 1;
						break;
					} else if (selection == 1) {
						selection = 0;
						break;
					} else if (selection == 3) {
						selection = 4;
						break;
					} else if (selection == 4) {
						selection = 3;
					}
				}
				break;
			case KEY_NUM8:
				if (screenState == 3) {
					selection = ((selection + 1) % menuItemCount);
					gameIndex = 0;
					System.out.println("selection index" + selection);
				} else if (screenState == 4) {
					selection = ((selection + 2 - 1) % 2);
				} else if (screenState == 5) {
					// Down limits per statistics page are 3, 2, 7 and 7 lines.
					if (gameIndex == 0 && selection < 3) {
						++selection;
					} else if (gameIndex == 1 && selection < 2) {
						++selection;
					} else if (gameIndex == 2 && selection < 7) {
						++selection;
					} else if (gameIndex == 3 && selection < 7) {
						++selection;
					}
				} else if (screenState == 6) {
					// Down limits per help page are 7, 7, 12, 4 and 11 lines, the same values
					// paint uses for its scroll arrows.
					if (gameIndex == 0 && selection < 7) {
						++selection;
					} else if (gameIndex == 1 && selection < 7) {
						++selection;
					} else if (gameIndex == 2 && selection < 12) {
						++selection;
					} else if (gameIndex == 3 && selection < 4) {
						++selection;
					} else if (gameIndex == 4 && selection < 11) {
						++selection;
					}
				} else if (screenState == 10) {
					selection = ((selection + 1) % 3);
				} else if (screenState == 12) {
					selection = ((selection + 1) % gameNames.length);
					System.out.println("selection index" + selection);
				}
				break;
			default:
				break;
		}

		// Cleared in every case, so a key no branch uses is dropped instead of kept.
		pendingKey = 0;
	}

	/**
	 * Clearing on release and on repeat means a key released before the next frame reads it is
	 * lost, and holding a key does not repeat it.
	 */
	protected final void keyReleased(int keyCode) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) {
			return;
		}

		pendingKey = 0;
	}

	protected final void keyRepeated(int keyCode) {
		if (this.getWidth() < 240 || this.getWidth() > this.getHeight()) {
			return;
		}

		pendingKey = 0;
	}

	protected final void hideNotify() {
		// If the canvas is hidden during a game, that game is moved to its paused state. Cup is
		// paused on its play screen unless cupPhase is 5, 6 or 7. Duck and pumpkin are paused
		// only in phase 0 on their play screen, as their pause key does, and their pause start
		// time is recorded. Slot is paused on its play screen unless subState is 7. Darts is left
		// as it is. Sound stops in every case.
		if (screenState == 9) {
			switch (selection) {
				case 0:
					if (CupBettingCanvas.cupPhase != 7 && CupBettingCanvas.cupPhase != 6
							&& CupBettingCanvas.cupPhase != 5 && CupBettingCanvas.screenState == 8) {
						CupBettingCanvas.selectedIndex = 0;
						CupBettingCanvas.screenState = 9;
					}
					break;
				case 1:
					if (duckGame.gamePhase == 0 && DuckShootScreen.state == 9) {
						DuckShootScreen.state = 10;
						DuckShootScreen.pauseDuration = System.currentTimeMillis();
					}
					break;
				case 2:
					break;
				case 3:
					if (pumpkinGame.phase == 0 && WhackAMoleCanvas.screenState == 8) {
						WhackAMoleCanvas.screenState = 9;
						WhackAMoleCanvas.pauseStart = System.currentTimeMillis();
					}
					break;
				case 4:
					if (SlotMachineScreen.subState != 7 && SlotMachineScreen.state == 9) {
						SlotMachineScreen.state = 10;
					}
			}
		}

		if (this.soundPlayer != null) {
			this.soundPlayer.stop();
		}
	}

	protected final void showNotify() {
	}

	/**
	 * Re-centres the box on the new size; screenWidth and screenHeight keep the constructor's
	 * values.
	 */
	protected final void sizeChanged(int w, int h) {
		offsetX=(w-240)>>1;
	    offsetY=(h-320)>>1;
	}
}
