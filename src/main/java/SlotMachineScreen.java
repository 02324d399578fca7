/*
 * Runs a three-by-three slot machine as a frame-driven state machine. update advances timers,
 * spins and scoring, then applies any pending key through processKey. paint draws whatever state
 * and phase that left behind, and the pointer methods set the same focus fields that keys do.
 * Within play, subState moves through betting, a first spin that fills only the bottom row, an
 * optional hold step, a respin of unheld columns, and scoring. Balance and statistics are read
 * from the midlet on reset and written back whenever a result display ends. Most control fields
 * are static, so they are shared by every instance and outlive any single one.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Apart from the 250 ms loading delay, its timers count calls to update rather than milliseconds,
 * so animation speed follows how often update is called.
 */
public final class SlotMachineScreen {

    /**
     * Supplies the persisted statistics, shared images such as backBoxImage and arrowImage, text
     * and number drawing, the sound flag and menuScreen.
     */
    private CarnivalPackMidlet midlet;

    private Random random;

    /**
     * Created on the first update in state 8 and dropped by releaseImages; paint draws them
     * without null checks, so the play states must not be painted before loading has run.
     */
    private Image background;
    private Image buttonsImage;
    /**
     * One image per symbol index, loaded from files numbered from 1, so icons[k] comes from file k
     * + 1.
     */
    private Image[] icons;
    private Image reelImage;
    private Image holdButtonImage;
    private Image arrowSelected;
    private Image arrowSelectedAlt;
    private Image holdTextImage;
    private Image roundImage;
    private Image pinImage;
    private Image spinImage;
    private Image payTableImage;
    /**
     * Public and static so other classes can store a key here. processKey runs at the end of every
     * update and sets it back to 0, so each stored key is acted on once. Only -7 and the Canvas
     * number keys 2, 4, 5, 6 and 8 do anything.
     */
    public static byte pendingKey = 0;

    /**
     * 8 shows the loading screen, 9 the machine, 10 the pause menu over the machine, and 12 the
     * game-over summary. update only advances spins and results in 9, so opening the menu pauses
     * them.
     */
    public static byte state = 0;
    /**
     * Phase inside state 9: 0 betting, 1 first spin, 5 choosing holds, 6 respinning unheld
     * columns, 4 showing the result, 7 the pay table. No method here assigns 2 or 3.
     */
    public static byte subState = 0;

    /**
     * A value below zero means the images still have to be loaded. The field is static, so the
     * constructor clears it to make each new screen load its own images.
     */
    private static long loadStartTime = -1L;
    private static long elapsedTime = 0L;
    /**
     * During spins it is the reel strip's pixel offset, stepping by 16 modulo 248 (0, 16, ...,
     * 240, then 8, 24, ...). During the result phase it instead counts frames from 0, and the
     * phase ends once it passes 80.
     */
    private static int scrollOffset = 0;
    /**
     * Its meaning depends on the phase. In betting it is the focused button: -1 for the scrolling
     * banner, 0 for the bet arrows, 1 for max bet, 2 for spin, 3 for the pay table. While choosing
     * holds it is the focused column 0 to 2, and on the pay table it is the page 0 or 1.
     */
    private static int selection = -1;

    /**
     * Stake step changed by keys 2 and 8 or the arrow buttons. Raising stops at 5 and lowering at
     * 1. resetGame leaves it unchanged.
     */
    private static int betLevel = 0;
    /**
     * Stake per row. A spin deducts bet * 3 when the balance is at least 30, otherwise just bet,
     * and each paying row returns its multiplier times bet. It drops back to 0 after every result,
     * so a stake must be set before each spin.
     */
    private static int bet = 0;

    /**
     * reelGrid[row][col] holds a symbol index, or -1 while the cell is blank or still spinning.
     * Row 2 is the bottom row and the only one the first spin fills.
     */
    private int[][] reelGrid;

    /**
     * 0 while the hold step focuses a column, 1 once focus has moved to the spin button.
     */
    private int holdSelect = 0;
    /**
     * Payout multiplier found for each row in the last result. A spin resets it to 0, so a row
     * that matches nothing keeps 0.
     */
    private int[] rowWins = {0, 0, 0};
    /**
     * Sum of rowWins[row] * bet over the rows of the last result. It is shown as the amount won
     * and compared against highestWin.
     */
    private int roundWin = 0;
    /**
     * Multiplier per symbol index. Symbol 0 pays the most and also stands in for other symbols
     * when rows are scored. For example, three of symbol 7 with a bet of 4 pays 50 * 4 = 200.
     */
    private int[] payouts = {200, 150, 100, 10, 20, 30, 40, 50, 5, 2};

    /**
     * Sizes icons and is the modulus for random symbol picks. It must not exceed payouts.length,
     * since scoring indexes payouts by symbol.
     */
    private int symbolCount = 10;
    private int[] rowFlags = {0, 0, 0};

    /**
     * Starts at 250 when the midlet holds no positive saved balance.
     */
    private int bankBalance = 250;
    /**
     * Highlighted pause-menu row 0 to 3: resume, main menu, view goals, sound. paint draws the
     * highlight bar 23 pixels lower per step.
     */
    private int menuIndex = 0;
    /**
     * Shared frame counter. It cycles 0..479 to scroll the banner and 0..19 for blinking in the
     * hold, pay-table and awards views. During spins it counts up to 50 or 70.
     */
    private int frameTick = 0;
    /**
     * -2 while the pause menu shows the awards panel, 0 otherwise.
     */
    private byte subMode = 0;
    /**
     * Session statistics, copied to the midlet after each result. A round adds one to totalBets,
     * and also to betsWon when any row paid. currentStreak counts consecutive winning rounds and
     * is folded into maxStreak when a losing round ends it.
     */
    private int highestWin = 0;
    private int totalBets = 0;
    private int betsWon = 0;
    private int maxStreak = 0;
    private int currentStreak = 0;
    /**
     * Text of the fourth pause-menu row. It is rebuilt from midlet.soundEnabled when the menu
     * opens and after each toggle.
     */
    private StringBuffer soundLabel;
    /**
     * Cycles 0..19 once per update in state 9. Blinking elements show while it is below 15, so 15
     * frames of every 20.
     */
    private byte blinkTimer = 0;
    /**
     * True when the last bet or spin was made with a balance under 30. That spin cost only bet
     * instead of bet * 3, and paint then shows the smaller amount.
     */
    private boolean bankLimited = false;
    /**
     * Y position of the last press on the pay table, compared by onDragY to pick a page.
     */
    private int touchY;

    /**
     * Builds a fresh session with betLevel 1 and an empty 3 by 3 grid. resetGame then loads or
     * resets the statistics.
     */
    public SlotMachineScreen(CarnivalPackMidlet midlet) {
        this.midlet = midlet;
        random = new Random();

        betLevel = 1;
        bet = 0;
        soundLabel = new StringBuffer();
        reelGrid = new int[3][3];

        resetGame();
        // resetGame has just set state 9. Overriding it with 8 and clearing the static load time
        // makes the next update load images and show the loading screen first.
        loadStartTime = -1L;
        state = 8;
    }

    /**
     * Either restores a session from the midlet or starts over with 250 and zeroed statistics. In
     * both cases it clears the stake, streak and grid and returns to betting with the bet arrows
     * focused.
     */
    final void resetGame() {
        selection = 0;
        // A positive saved balance is taken as a game to continue. The balance stored just before
        // state 12 is entered is zero or less, so a retry after game over takes the fallback
        // branch.
        if (midlet.slot_BankBalance > 0){
            bankBalance = midlet.slot_BankBalance;
            highestWin = midlet.slot_Highest_BetAmount_Won;
            totalBets = midlet.slot_TotalBets;
            betsWon = midlet.slot_TotalBetsWon;
            maxStreak= midlet.slot_Max_Continous_Won;
        }else{
            bankBalance = 250;
            highestWin = 0;
            totalBets = 0;
            betsWon = 0;
            maxStreak = 0;
        }
        currentStreak = 0;
        bet = 0;
        roundWin = 0;

        // Every cell is set to -1 so paint draws no icons until a spin fills them.
        for (int row = 0; row < reelGrid.length; ++row) {
            for (int col = 0; col < reelGrid[0].length; ++col) {
                reelGrid[row][col] = -1;
            }
        }
        state = 9;
        subState = 0;
    }

    /**
     * Drops the references to every image the loading state created. They are created again only
     * while loadStartTime is below zero, which the constructor arranges.
     */
    public final void releaseImages() {
        background = null;
        buttonsImage = null;
        icons = null;
        reelImage = null;
        holdButtonImage = null;
        arrowSelected = null;
        arrowSelectedAlt = null;
        holdTextImage = null;
        pinImage = null;
        roundImage = null;
        spinImage = null;
        payTableImage = null;
    }

    /**
     * Advances one frame. The switch moves the current state's timers, spin and scoring forward,
     * then processKey applies any pending key, so a key sees the state after this frame's step.
     * Exceptions from either part are printed and swallowed, so the call returns normally.
     */
    public final void update() {
        try {
            switch (state) {
                case 8:
                    // Images load only on the first call after loadStartTime is cleared. Later
                    // calls in state 8 just measure elapsed time.
                    if (loadStartTime < 0L) {
                        SlotMachineScreen _this = this;
                        // Stamped before loading, so the 250 ms minimum includes load time. If
                        // loading itself takes longer, this same call moves to state 9.
                        loadStartTime = System.currentTimeMillis();

                        try {
                            _this.background = Image.createImage("/res/slotMachineImg/bg.png");
                            _this.buttonsImage = Image.createImage("/res/slotMachineImg/buttons.png");
                            _this.icons = new Image[_this.symbolCount];

                            // File names start at 1, so icons[0] comes from 1.png and icons[9]
                            // from 10.png.
                            for (int i = 0; i < _this.symbolCount; ++i) {
                                _this.icons[i] = Image.createImage("/res/slotMachineImg/icons/" + (i + 1) + ".png");
                            }

                            _this.reelImage = Image.createImage("/res/slotMachineImg/reel.png");
                            _this.holdButtonImage = Image.createImage("/res/slotMachineImg/hold-buton.png");
                            _this.arrowSelected = Image.createImage("/res/slotMachineImg/arrowSel.png");
                            _this.arrowSelectedAlt = Image.createImage("/res/slotMachineImg/arrowSel1.png");
                            _this.holdTextImage = Image.createImage("/res/slotMachineImg/holdText.png");
                            _this.pinImage = Image.createImage("/res/slotMachineImg/pin.png");
                            _this.roundImage = Image.createImage("/res/slotMachineImg/round.png");
                            _this.spinImage = Image.createImage("/res/slotMachineImg/spin.png");
                            _this.payTableImage = Image.createImage("/res/slotMachineImg/pay-table.png");
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    elapsedTime = System.currentTimeMillis() - loadStartTime;
                    if (elapsedTime > 250L) {
                        state = 9;
                    }

                    break;
                case 9:
                    ++blinkTimer;
                    blinkTimer = (byte) (blinkTimer % 20);
                    // During betting, the banner scroll counter runs only while no button is
                    // focused. Any focus freezes the banner position.
                    if (subState == 0) {
                        if (selection == -1) {
                            ++frameTick;
                            frameTick %= 480;
                        }

                        break;
                    }

                    // The pay table and the hold step only need a 20-frame blink cycle.
                    if (subState == 7) {
                        ++frameTick;
                        frameTick %= 20;
                        break;
                    }

                    if (subState == 5) {
                        ++frameTick;
                        frameTick %= 20;
                        break;
                    }

                    // First spin: the strip scrolls 16 pixels per frame. On the 51st frame the
                    // bottom row receives random symbols, and play passes to the hold step with
                    // column focus and a fresh counter.
                    if (subState == 1) {
                        scrollOffset += 16;
                        ++frameTick;
                        scrollOffset %= 248;
                        if (frameTick > 50) {
                            scrollOffset = 0;

                            // The loop starts at row 2, so rows 0 and 1 stay -1. They are filled
                            // later, either by holding a column, which copies the bottom symbol
                            // upward, or by the respin.
                            for (int row = 2; row < reelGrid.length; ++row) {
                                for (int col = 0; col < reelGrid[row].length; ++col) {
                                    if (reelGrid[row][col] < 0) {
                                        reelGrid[row][col] = Math.abs(random.nextInt()) % symbolCount;
                                    }
                                }
                            }

                            subState = 5;
                            holdSelect = 0;
                            frameTick = 0;
                        }

                        break;
                    }

                    // Respin: cells still -1 stop one row at a time from the bottom up, row 2 at
                    // frame 50, row 1 at 60 and row 0 at 70. Held columns already have all three
                    // rows set and are left alone.
                    if (subState == 6) {
                        scrollOffset += 16;
                        scrollOffset %= 248;
                        ++frameTick;
                        if (frameTick == 50) {
                            for (int col = 0; col < reelGrid[2].length; ++col) {
                                if (reelGrid[2][col] < 0) {
                                    reelGrid[2][col] = Math.abs(random.nextInt()) % symbolCount;
                                }
                            }
                        } else if (frameTick == 60) {
                            for (int col = 0; col < reelGrid[2].length; ++col) {
                                if (reelGrid[1][col] < 0) {
                                    reelGrid[1][col] = Math.abs(random.nextInt()) % symbolCount;
                                }
                            }
                        } else if (frameTick == 70) {
                            for (int col = 0; col < reelGrid[2].length; ++col) {
                                if (reelGrid[0][col] < 0) {
                                    reelGrid[0][col] = Math.abs(random.nextInt()) % symbolCount;
                                }
                            }
                        }

                        // After frame 70 every cell is set. scrollOffset returns to 0, which the
                        // result phase reads as "not yet scored".
                        if (frameTick > 70) {
                            scrollOffset = 0;
                            subState = 4;
                            frameTick = 0;
                        }

                        break;
                    }

                    // Scoring runs only on the first result frame, while scrollOffset is still 0.
                    // Later frames just count scrollOffset up to keep the result on screen.
                    if (subState == 4) {
                        boolean hasWin = false;
                        if (scrollOffset == 0) {
                            rowFlags[0] = 0;
                            rowFlags[1] = 0;
                            rowFlags[2] = 0;
                            roundWin = 0;

                            int matchCount;
                            for (int row = 0; row < reelGrid.length; ++row) {
                                matchCount = 0;

                                // symbol 0 counts as a wildcard when matching a row
                                for (int col = 1; col < reelGrid[row].length; ++col) {
                                    // With a wild first cell, a wild middle pays the third cell's
                                    // symbol. Otherwise the row pays the middle symbol when the
                                    // third cell is wild or equal to it. For example, [0, 5, 5]
                                    // pays payouts[5] = 30 and [0, 0, 7] pays payouts[7] = 50.
                                    if (col == 1 && reelGrid[row][0] == 0) {
                                        if (reelGrid[row][1] == 0) {
                                            rowWins[row] = payouts[reelGrid[row][2]];
                                        } else if (reelGrid[row][2] == 0 || reelGrid[row][1] == reelGrid[row][2]) {
                                            rowWins[row] = payouts[reelGrid[row][1]];
                                        }
                                    } else if ((reelGrid[row][0] == reelGrid[row][col] || reelGrid[row][col] == 0) && ++matchCount == 2) {
                                        rowWins[row] = payouts[reelGrid[row][0]];
                                    }
                                }

                                // A paying row credits multiplier times bet. For example,
                                // payouts[3] = 10 with a bet of 4 adds 40 to both bankBalance and
                                // roundWin.
                                if (rowWins[row] > 0) {
                                    hasWin = true;
                                    bankBalance += rowWins[row] * bet;
                                    roundWin += rowWins[row] * bet;
                                } else if (row == 2 && !hasWin) {
                                    ++totalBets;
                                    if (currentStreak > maxStreak) {
                                        maxStreak = currentStreak;
                                    }

                                    currentStreak = 0;
                                }
                            }
                        }

                        // hasWin is local and set only in the scoring frame, so a winning round is
                        // counted exactly once.
                        if (hasWin) {
                            ++totalBets;
                            ++currentStreak;
                            ++betsWon;
                            if (roundWin > highestWin) {
                                highestWin = roundWin;
                            }
                        }

                        // The result stays up until scrollOffset passes 80, about 80 frames. Key 5
                        // or a pointer release in this phase sets it to 80, so the next frame's
                        // increment ends the round.
                        ++scrollOffset;
                        if (scrollOffset > 80) {
                            // Statistics and balance are written to the midlet before the
                            // game-over check, so a round that ends the game still has its final
                            // balance saved.
                            midlet.slot_Highest_BetAmount_Won = highestWin;
                            midlet.slot_Max_Continous_Won = maxStreak;
                            midlet.slot_TotalBets = totalBets;
                            midlet.slot_TotalBetsWon = betsWon;
                            midlet.slot_BankBalance = bankBalance;
                            midlet.setGameStatitics(4);

                            // A balance of zero or below ends the game. The resets below still
                            // run, so a retry from state 12 begins at betting with no stake.
                            if(bankBalance <= 0){
                                midlet.menuScreen.showAdvert();
                                state = 12;
                            }

                            scrollOffset = 0;
                            bet = 0;
                            subState = 0;
                        }
                    }
                    break;
                case 10:
                    // In the awards view the counter drives the blinking "Press 5".
                    if (subMode == -2) {
                        ++frameTick;
                        frameTick %= 20;
                    }
                    break;
            }

            this.processKey();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void paint(Graphics g) {
        switch (state) {
            case 8:
                g.setColor(0);
                // Loading screen: three nested rectangles, each inset by 2 pixels, frame the strip
                // that holds "LOADING...".
                g.fillRect(0, 0, 240, 320);
                g.setClip(0, 0, 240, 320);
                g.setColor(14827020);
                g.fillRect(0, 262, 240, 38);
                g.setColor(16743957);
                g.fillRect(0, 264, 240, 34);
                g.setColor(15130232);
                g.fillRect(0, 266, 240, 30);
                midlet.drawString("LOADING...", g, 0, 275, 0, 240, 1);
                return;
            case 9:
            case 10:
            case 12:
                g.setColor(4474437);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(holdButtonImage, 24, 205, Graphics.TOP | Graphics.LEFT);
                g.drawImage(holdButtonImage, 96, 205, Graphics.TOP | Graphics.LEFT);
                g.drawImage(holdButtonImage, 167, 205, Graphics.TOP | Graphics.LEFT);
                g.drawImage(midlet.arrowImage, 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
                int i;
                int j;
                if (subState == 0) {
                    // Banner: two messages scroll left by frameTick pixels, and in the second half
                    // the first message re-enters from the right. For example, at frameTick 300
                    // the prompt sits at x = -60 and the welcome text at x = 180.
                    if (selection == -1) {
                        g.setClip(12, 45, 215, 15);
                        if (frameTick < 240) {
                            midlet.drawString("Welcome to carnival jackpot", g, 0 - frameTick, 42, 2, 240, 0);
                            midlet.drawString("enter your bet amount", g, 240 - frameTick, 42, 2, 240, 0);
                        } else {
                            midlet.drawString("enter your bet amount", g, 240 - frameTick, 42, 2, 240, 0);
                            midlet.drawString("Welcome to carnival jackpot", g, 480 - frameTick, 42, 2, 240, 0);
                        }
                        // The second clip starts at x 52 while the image is drawn at 38, so it
                        // shows the part of the image 14 pixels in from its left edge. Both arrows
                        // swap between the two images as blinkTimer crosses 15, and the focused
                        // arrows use the opposite phase from the banner.
                        if (blinkTimer <15) {
                            g.setClip(4, 282, 14, 17);
                            g.drawImage(arrowSelected, 4, 282, Graphics.TOP | Graphics.LEFT);
                            g.setClip(52, 282, 14, 17);
                            g.drawImage(arrowSelected, 38, 282, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(4, 282, 14, 17);
                            g.drawImage(arrowSelectedAlt, 4, 282, Graphics.TOP | Graphics.LEFT); //blink arrows
                            g.setClip(52, 282, 14, 17);
                            g.drawImage(arrowSelectedAlt, 38, 282, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (selection == 0) {
                        midlet.drawString("2 or 8 to change bet amount", g, 0, 42, 2, 240, 1);
                        if (blinkTimer < 15) {
                            g.setClip(4, 282, 14, 17);
                            g.drawImage(arrowSelectedAlt, 4, 282, Graphics.TOP | Graphics.LEFT);
                            g.setClip(52, 282, 14, 17);
                            g.drawImage(arrowSelectedAlt, 38, 282, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(4, 282, 14, 17);
                            g.drawImage(arrowSelected, 4, 282, Graphics.TOP | Graphics.LEFT); //blink arrows
                            g.setClip(52, 282, 14, 17);
                            g.drawImage(arrowSelected, 38, 282, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (selection == 1) {
                        // 10 is the stake that max bet sets with a balance of 30 or more.
                        if(bet!=10){
                            midlet.drawString("Press 5 to bet maximum", g, 0, 42, 2, 240, 1);
                        }else if(bet == 10){
                            midlet.drawString("Go to spin", g, 0, 42, 2, 240, 1);
                        }
                        if (blinkTimer < 15) {
                            g.drawImage(buttonsImage, 71, 284, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (selection == 2) {
                        if (bet != 0) {
                            midlet.drawString("Press 5 to spin", g, 0, 42, 2, 240, 1);
                        } else {
                            midlet.drawString("Enter bet first", g, 0, 42, 2, 240, 1);
                        }
                        if (blinkTimer < 15) {
                            g.drawImage(spinImage, 129, 282, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (selection == 3) {
                        if (blinkTimer < 15) {
                            g.drawImage(payTableImage, 169, 285, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    g.setClip(0, 0, 240, 320);
                } else if (subState == 1) {
                    midlet.drawString("Spinning", g, 0, 42, 2, 240, 1);
                    g.setColor(0);

                    // First-spin reels sit in columns at x 19 + 70i. Each window is clipped to the
                    // bottom row, y 162 to 204, which is the only row this spin fills. The strip
                    // is drawn at offsets scrollOffset - 124 and either scrollOffset or
                    // scrollOffset - 248, each twice, 10 pixels apart.
                    for (i = 0; i < 3; ++i) {
                        g.setClip(19 + i * 60 + i * 10, 162, 65, 42);
                        g.drawImage(reelImage, 19 + i * 60 + i * 10, 72 + scrollOffset - 124, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(reelImage, 19 + i * 60 + i * 10, 62 + scrollOffset - 124, Graphics.TOP | Graphics.LEFT);
                        if (scrollOffset <= 121) {
                            g.drawImage(reelImage, 19 + i * 60 + i * 10, 72 + scrollOffset, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(reelImage, 19 + i * 60 + i * 10, 62 + scrollOffset, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(reelImage, 19 + i * 60 + i * 10, 72 + scrollOffset - 248, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(reelImage, 19 + i * 60 + i * 10, 62 + scrollOffset - 248, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else if (subState != 4 && subState == 6) {
                    midlet.drawString("Spinning", g, 0, 42, 2, 240, 1);

                    for (i = 0; i < reelGrid.length; ++i) {
                        for (j = 0; j < reelGrid[0].length; ++j) {
                            if (reelGrid[i][j] < 0) {
                                if (frameTick < 50) {
                                    g.setClip(19 + j * 60 + j * 12, 73, 61, 132);
                                } else if (frameTick < 60) {
                                    g.setClip(19 + j * 60 + j * 12, 73, 61, 87);
                                } else {
                                    g.setClip(19 + j * 60 + j * 12, 73, 61, 44);
                                }

                                g.drawImage(reelImage, 19 + j * 60 + j * 10, 72 + scrollOffset - 124, Graphics.TOP | Graphics.LEFT);
                                g.drawImage(reelImage, 19 + j * 60 + j * 10, 62 + scrollOffset - 124, Graphics.TOP | Graphics.LEFT);
                                if (scrollOffset <= 121) {
                                    g.drawImage(reelImage, 19 + j * 60 + j * 10, 72 + scrollOffset, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(reelImage, 19 + j * 60 + j * 10, 62 + scrollOffset, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(reelImage, 19 + j * 60 + j * 10, 72 + scrollOffset - 248, Graphics.TOP | Graphics.LEFT);
                                    g.drawImage(reelImage, 19 + j * 60 + j * 10, 62 + scrollOffset - 248, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }
                    }
                }

                boolean isThereAWin;
                if (subState == 5) {
                    g.setClip(0, 0, 240, 320);
                    midlet.drawString("Do you like hold?  press 5", g, 0, 42, 2, 240, 1);
                    // The clip shows a 10-pixel band at y 211. Drawing the label image at 201
                    // instead of 211 shows its lower half in that band, which is how the focused
                    // column blinks while frameTick is below 15.
                    if (selection == 0 && holdSelect == 0 && frameTick < 15) {
                        g.setClip(33, 211, 31, 10);
                        g.drawImage(holdTextImage, 33, 201, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setClip(33, 211, 31, 10);
                        g.drawImage(holdTextImage, 33, 211, Graphics.TOP | Graphics.LEFT);
                    }

                    if (selection == 1 && holdSelect == 0 && frameTick < 15) {
                        g.setClip(105, 211, 31, 10);
                        g.drawImage(holdTextImage, 105, 201, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setClip(105, 211, 31, 10);
                        g.drawImage(holdTextImage, 105, 211, Graphics.TOP | Graphics.LEFT);
                    }

                    if (selection == 2 && holdSelect == 0 && frameTick < 15) {
                        g.setClip(176, 211, 31, 10);
                        g.drawImage(holdTextImage, 176, 201, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setClip(176, 211, 31, 10);
                        g.drawImage(holdTextImage, 176, 211, Graphics.TOP | Graphics.LEFT);
                    }

                    // Once focus has moved to spin, the spin button blinks instead of a column
                    // label.
                    if (holdSelect == 1) {
                        g.setClip(0, 0, 240, 320);
                        if (blinkTimer < 15) {
                            g.drawImage(spinImage, 128, 282, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    g.setClip(33, 211, 31, 10);
                    g.drawImage(holdTextImage, 33, 211, Graphics.TOP | Graphics.LEFT);
                    g.setClip(105, 211, 31, 10);
                    g.drawImage(holdTextImage, 105, 211, Graphics.TOP | Graphics.LEFT);
                    g.setClip(176, 211, 31, 10);
                    g.drawImage(holdTextImage, 176, 211, Graphics.TOP | Graphics.LEFT);
                }

                g.setClip(0, 0, 240, 320);
                g.setColor(12039871);
                // Horizontal lines at y 116 and 161 are drawn under each of the three columns.
                g.fillRect(20, 116, 61, 1);
                g.fillRect(87, 116, 65, 1);
                g.fillRect(158, 116, 64, 1);
                g.fillRect(20, 161, 61, 1);
                g.fillRect(87, 161, 65, 1);
                g.fillRect(158, 161, 64, 1);
                isThereAWin = false;

                for (i = 0; i < reelGrid.length; ++i) {
                    for (j = 0; j < reelGrid[i].length; ++j) {
                        if (reelGrid[i][j] >= 0) {
                            g.setClip(0, 0, 240, 320);
                            // Icons are centred in their cell. For example, column 1, row 2 is
                            // centred at (120, 185).
                            g.drawImage(icons[reelGrid[i][j]], 20 + j * 70 + 30, 71 + i * 46 + 22, Graphics.HCENTER | Graphics.VCENTER);
                            // In the result phase each filled cell also draws its row's payline
                            // pieces and the row amount rowWins[i] * bet. Because this runs once
                            // per cell, each row's overlay is drawn three times at the same spot.
                            // isThereAWin is set only here, so "You won" appears only while a
                            // result shows.
                            if (subState == 4) {
                                g.setColor(9341612);
                                g.fillRect(13, 93 + i * 46, 212, 1);
                                g.drawImage(holdButtonImage, 95, 82 + i * 46, Graphics.TOP | Graphics.LEFT);
                                midlet.drawNumber("$" + rowWins[i] * bet, g, 99, 88 + i * 46, 0);
                                g.drawImage(roundImage, 9, 90 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.drawImage(roundImage, 225, 90 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(20, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 20, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(79, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 77, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(87, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 87, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(150, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 148, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(158, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 158, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                g.setClip(220, 91 + i * 46, 2, 5);
                                g.drawImage(pinImage, 218, 91 + i * 46, Graphics.TOP | Graphics.LEFT);
                                if (rowWins[i] > 0) {
                                    isThereAWin = true;
                                }
                            }
                        }
                    }
                }

                g.setClip(0, 0, 240, 320);
                // The loss amount shown mirrors what the spin deducted: bet when bankLimited, bet
                // * 3 otherwise.
                if (isThereAWin) {
                    midlet.drawString("You won", g, 80, 42, 2, 240, 0);
                    midlet.drawNumber("$ " + roundWin, g, 145, 45, 0);
                } else if (subState == 4) {
                    midlet.drawString("You lose", g, 70, 42, 2, 240, 0);
                    if(bankLimited){
                        midlet.drawNumber("$ " + bet, g, 135, 45, 0);
                    }else{
                        midlet.drawNumber("$ " + bet * 3, g, 135, 45, 0);                        
                    }
                }

                // The menu panel is assembled from 20-pixel bands of backBoxImage. Each setClip
                // picks the destination band, and the draw position picks which part of the image
                // fills it.
                if (state == 10) {
                    if (subMode != -2) {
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
                        g.setColor(16362299);
                        g.setClip(0, 0, 240, 320);
                        // The highlight bar moves 23 pixels per menuIndex, matching the menu rows
                        // at y 112, 135, 158 and 181.
                        g.fillRect(17, 111 + menuIndex * 23, 205, 18);
                        midlet.drawString("Resume", g, 0, 112, 3, 240, 1);
                        midlet.drawString("Main menu", g, 0, 135, 3, 240, 1);
                        midlet.drawString("View goals", g, 0, 158, 3, 240, 1);
                        midlet.drawString(soundLabel.toString(), g, 0, 181, 3, 240, 1);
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

                        g.setColor(16362299);
                        g.setClip(0, 0, 240, 320);

                        midlet.drawString("Awards", g, 0, 102, 3, 240, 1);

                        // The cup clip stays at x 80 while the image shifts left by 25 per row
                        // (80, 55, 30), so each row shows the next 25-pixel frame of cupsImage.
                        g.setClip(80, 125, 25, 21);
                        g.drawImage(midlet.cupsImage, 80, 125, Graphics.TOP | Graphics.LEFT);
                        g.setClip(80, 147, 25, 21);
                        g.drawImage(midlet.cupsImage, 55, 147, Graphics.TOP | Graphics.LEFT);
                        g.setClip(80, 169, 25, 21);
                        g.drawImage(midlet.cupsImage, 30, 169, Graphics.TOP | Graphics.LEFT);

                        g.setClip(0, 0, 240, 320);

                        midlet.drawString("Gold", g, 20, 128, 3, 240, 0);
                        midlet.drawString("Silver", g, 20, 150, 3, 240, 0);
                        midlet.drawString("Bronze", g, 20, 172, 3, 240, 0);
                        midlet.drawString("$25000", g, 220, 128, 3, 240, 2);
                        midlet.drawString("$20000", g, 220, 150, 3, 240, 2);
                        midlet.drawString("$15000", g, 220, 172, 3, 240, 2);

                            if(frameTick<15){
                                midlet.drawString("Press 5", g, 0, 194, 3, 240, 1);
                            }

                    }
                } else if (subState == 7) {
                    // The pay-table panel is built from backBoxImage bands the same way as the
                    // menu.
                    g.setClip(8, 29, 223, 70);
                    g.drawImage(midlet.backBoxImage, 8, 29, Graphics.TOP | Graphics.LEFT);

                    g.setClip(8, 99, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 39, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 109, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 49, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 119, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 59, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 129, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 69, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 139, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 79, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 149, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 89, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 159, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 99, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 169, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 109, Graphics.TOP | Graphics.LEFT);
                    g.setClip(8, 179, 223, 10);
                    g.drawImage(midlet.backBoxImage, 8, 119, Graphics.TOP | Graphics.LEFT);

                    g.setClip(8, 186, 223, 158);
                    g.drawImage(midlet.backBoxImage, 8, 126, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 240, 320);
                    g.drawImage(midlet.topBandImage, 55, 10, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString("Pay table", g, 0, 21, 3, 240, 1);

                    // Each page lists five symbols, indices selection * 5 to selection * 5 + 4,
                    // each as three icons with its multiplier at x 200. Page 0 shows 200, 150,
                    // 100, 10, 20 and page 1 shows 30, 40, 50, 5, 2. The multiplier is redrawn at
                    // the same spot on each inner pass.
                    for (i = 0 + selection * 5; i < selection * 5 + 5; ++i) {
                        for (j = 0; j < 3; ++j) {
                            g.drawImage(icons[i], 16 + j * 62, 50 + (i - selection * 5) * 50, Graphics.TOP | Graphics.LEFT);
                            midlet.drawNumber("" + payouts[i], g, 200, 60 + (i - selection * 5) * 50, 0);
                        }
                    }

                    // A down arrow marks page 0 and an up arrow page 1.
                    if (selection <= 0) {
                        g.drawImage(midlet.arrowImage, 115, 290, Graphics.TOP | Graphics.LEFT);
                    }

                    if (selection > 0) {
                        g.drawImage(midlet.upArrowImage, 115, 290, Graphics.TOP | Graphics.LEFT);
                    }
                }

                // The summary covers the whole machine, and bets lost is derived as totalBets -
                // betsWon. The return skips the balance and stake line drawn for the other states.
                if (state == 12){ // if end game

                        g.setClip(0, 0, 240, 320);
                        g.setColor(2566440);
                        g.fillRect(0, 0, 240, 320);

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
                        g.setClip(0, 0, 240, 320);

                          midlet.drawString("Game over!", g, 0, 80, 3, 240, 1);

                          midlet.drawString("Total bets", g,  20, 100, 3, 240, 0);
                          midlet.drawString(totalBets + "", g, 217, 100, 3, 240, 2);

                          midlet.drawString("Bets won", g,  20, 120, 3, 240, 0);
                          midlet.drawString(betsWon + "", g, 217, 120, 3, 240, 2);

                          midlet.drawString("Bets lost", g,  20, 140, 3, 240, 0);
                          midlet.drawString(totalBets - betsWon + "", g, 217, 140, 3, 240, 2);

                          midlet.drawString("Highest won", g,  20, 160, 3, 240, 0);
                          midlet.drawString("$"+highestWin, g, 217, 160, 3, 240, 2);

                          midlet.drawString("Continuous won", g,  20, 180, 3, 240, 0);
                          midlet.drawString(maxStreak + "", g, 217, 180, 3, 240, 2);

                          midlet.drawString("Retry?", g, 0, 210, 3, 240, 1);
                          midlet.drawString("Press 5", g, 0, 230, 3, 240, 1);

                return;
                } 
                // The bottom line shows the balance, the cost of the next spin and betLevel. The
                // cost is bet alone only when bankLimited and the balance is under 30; otherwise
                // it is bet * 3. For example, bet 4 with a balance of 250 shows $ 12.
                if (subState != 7) {
                g.setClip(0, 0, 240, 320);
                midlet.drawNumber("$ " + bankBalance, g, 150, 244, 0);
                if(bankLimited && bankBalance < 30){
                    if(bankLimited){
                        midlet.drawNumber("$ " + bet, g, 36, 244, 0);
                    }
                }else
                    midlet.drawNumber("$ " + bet * 3, g, 36, 244, 0);
                midlet.drawNumber("$ " + betLevel, g, 25, 285, 0);
                }

                return;
            default:
                return;
        }

    }

    /**
     * Applies pendingKey to the current state and phase, then clears it. In state 12 only key 5
     * does anything.
     */
    private void processKey() {
        switch (pendingKey) {
            // Key -7 opens the pause menu from any phase except the pay table, where it returns to
            // betting instead. The menu opens on its first row with a sound label matching the
            // current setting.
            case -7:
                if (state == 9) {
                    if (subState != 7) {
                        menuIndex = 0;
                        soundLabel.setLength(0);
                        if (midlet.soundEnabled) {
                            soundLabel.append("Sound on");
                        } else {
                            soundLabel.append("Sound off");
                        }
                        state = 10;
                    }else if (subState == 7) {
                        subState = 0;
                    }
                }
                break;
            case Canvas.KEY_NUM2:
                // Page up works only from page 1: (1 + 2 - 1) % 2 = 0.
                if (subState == 7) {
                    if (selection > 0) {
                        selection = (selection + 2 - 1) % 2;
                    }
                } else if (state == 10) {
                    // Moves the highlight up with wraparound: (0 + 4 - 1) % 4 = 3.
                    menuIndex = (menuIndex + 4 - 1) % 4;
                } else if (state == 9) {
                    if (subState == 0) {
                        // Raising works from the banner or the bet arrows, up to level 5. With a
                        // balance of 30 or more, bet simply follows betLevel, and the % 11 and >
                        // 10 checks never trigger because betLevel stays at most 5.
                        if ((selection == 0 || selection == -1) && betLevel < 5) {
                            if (bankBalance >= 30) {
                                ++betLevel;
                                betLevel %= 11;
                                bet = betLevel;
                                if (betLevel > 10) {
                                    bet = 0;
                                }
                                bankLimited = false;
                            } else {
                                // With a balance below 30, the bet steps up only while the raised
                                // bet does not exceed the balance.
                                if (betLevel < bankBalance) {
                                    bankLimited = true;
                                    bet = ++betLevel;
                                }
                            }
                        }
                    } else if (subState == 5) {
                        // In the hold step, key 2 moves focus from the spin button back to the
                        // columns.
                        holdSelect = 0;
                    }
                }
                break;
            case Canvas.KEY_NUM4:
                if (state == 9) {
                    if (subState == 0) {
                        // From the banner, focus first lands on 0 and is then moved. So the first
                        // press of 4 focuses the pay table (3), and the first press of 6 focuses
                        // max bet (1).
                        if (selection == -1) {
                            selection = 0;
                        }

                        selection = (selection + 4 - 1) % 4;
                    } else if (subState == 5) {
                        selection = (selection + 3 - 1) % 3;
                    }
                }
                break;
            case Canvas.KEY_NUM5:
                if (state == 9) {
                    switch (subState) {
                        case 0:
                            // With the bet arrows focused, key 5 does nothing.
                            if (selection != 0) {
                                if (selection == 1) {//press 5 to bet maximum
                                    // With 30 or more, max bet is 10 per row. With less, the stake
                                    // becomes the whole balance and is charged once, not three
                                    // times. For example, a balance of 12 gives bet 12, and the
                                    // spin costs 12.
                                    if (bankBalance >= 30) {
                                        bet = 10;
                                        bankLimited = false;
                                    } else if (bankBalance  < 30) {
                                        bet = bankBalance;
                                        bankLimited = true;
                                    }
                                } else if (selection == 2 && bet != 0) {
                                    // A spin needs a nonzero stake. It blanks the grid and row
                                    // wins, so the previous result disappears, then charges the
                                    // stake. For example, 250 with bet 10 drops to 220, and 20
                                    // with bet 5 drops to 15.
                                    for (int row = 0; row < reelGrid.length; ++row) {
                                        for (int col = 0; col < reelGrid[row].length; ++col) {
                                            reelGrid[row][col] = -1;
                                        }

                                        rowWins[row] = 0;
                                    }

                                    subState = 1;
                                    if (bankBalance >= 30) {
                                        bankBalance -= bet * 3; //If it's the end, it will be out of money checking in update function.
                                        bankLimited = false;
                                    }
                                    else {
                                        bankBalance -= bet;
                                        bankLimited = true;
                                    }
                                    frameTick = 0;
                                    scrollOffset = 0;
                                } else if (selection == 3) {//press 5 to show the pay table
                                    subState = 7;
                                    selection = 0;
                                }
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 6:
                        default:
                            break;
                        case 4:
                            // Skips the rest of the result display: the next update's increment
                            // takes scrollOffset past 80 and ends the round.
                            scrollOffset = 80;
                            break;
                        case 5:
                            // Holding toggles the focused column. Rows 0 and 1 copy the bottom
                            // symbol if blank, or return to -1 if already held. A column counts as
                            // held exactly when its row 0 is not -1, which the spin branch below
                            // relies on.
                            if (holdSelect == 0) {
                                if (selection == 0) {
                                    for (int row = 0; row < reelGrid.length - 1; ++row) {
                                        for (int col = 0; col <= 0; ++col) {
                                            if (reelGrid[row][col] == -1) {
                                                reelGrid[row][col] = reelGrid[reelGrid.length - 1][0];
                                            } else {
                                                reelGrid[row][col] = -1;
                                            }
                                        }
                                    }
                                } else if (selection == 1) {
                                    for (int row = 0; row < reelGrid.length - 1; ++row) {
                                        for (int col = 1; col < 2; ++col) {
                                            if (reelGrid[row][col] == -1) {
                                                reelGrid[row][col] = reelGrid[reelGrid.length - 1][1];
                                            } else {
                                                reelGrid[row][col] = -1;
                                            }
                                        }
                                    }
                                } else if (selection == 2) {
                                    for (int row = 0; row < reelGrid.length - 1; ++row) {
                                        for (int col = 2; col < 3; ++col) {
                                            if (reelGrid[row][col] == -1) {
                                                reelGrid[row][col] = reelGrid[reelGrid.length - 1][2];
                                            } else {
                                                reelGrid[row][col] = -1;
                                            }
                                        }
                                    }
                                }

                                int size = 0;

                                // Counts filled cells. Once all nine are set (reelGrid.length
                                // squared, the grid being square), every column is held and the
                                // round goes straight to scoring with no respin.
                                for (int row = 0; row < reelGrid.length; ++row) {
                                    for (int col = 0; col < reelGrid[row].length; ++col) {
                                        if (reelGrid[row][col] >= 0) {
                                            ++size;
                                            if (size == reelGrid.length * reelGrid.length) {
                                                subState = 4;
                                            }
                                        }
                                    }
                                }
                                break;
                            } else if (holdSelect == 1) {
                                // Spinning from the hold step clears every column whose row 0 is
                                // blank, including its bottom symbol. Only held columns keep their
                                // symbols through the respin.
                                for (int row = 0; row < reelGrid.length; ++row) {
                                    for (int col = 0; col < reelGrid[row].length; ++col) {
                                        if (reelGrid[0][col] < 0) {
                                            reelGrid[row][col] = -1;
                                        }
                                    }
                                }

                                subState = 6;
                                break;
                            } else {
                                break;
                            }
                    }
                } else if (state == 10) {
                    // In the awards view, key 5 only closes the panel and resets selection.
                    if (subMode == -2) {
                        subMode = 0;
                        selection = 0;
                        break;
                    }

                    // Row 0 returns to play, row 1 calls midlet.menuScreen.resume(), row 2 opens
                    // the awards view, and row 3 flips midlet.soundEnabled and rewrites soundLabel
                    // to the new setting.
                    if (menuIndex == 0) {
                        state = 9;
                    } else if (menuIndex == 1) {
                        midlet.menuScreen.resume();
                    } else if (menuIndex == 2) {
                        subMode = -2;
                    } else if (menuIndex == 3) {
                        soundLabel.setLength(0);
                        if (midlet.soundEnabled) {
                            soundLabel.append("Sound off");
                            midlet.soundEnabled = false;
                        } else {
                            midlet.soundEnabled = true;
                            soundLabel.append("Sound on");
                        }
                    } else if (selection == 4) {
                    }
                } else if (state == 12) {
                    // Retry: resetGame restores play in the betting phase, with the balance rules
                    // described there.
                    state = 9;
                    subState = 0;
                    resetGame();
                }
                break;
            case Canvas.KEY_NUM6:
                if (state == 9) {
                    if (subState == 0) {
                        if (selection == -1) {
                            selection = 0;
                        }

                        // Moves focus right with wraparound: 3 goes back to 0 in betting, and 2
                        // goes back to 0 among the columns.
                        selection = (selection + 1) % 4;
                    } else if (subState == 5) {
                        selection = (selection + 1) % 3;
                    }
                }
                break;
            case Canvas.KEY_NUM8:
                // Key 8 toggles the page: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0.
                if (subState == 7) {
                    if (selection < 2) {
                        selection = (selection + 1) % 2;
                    }
                } else if (state == 10) {
                    menuIndex = (menuIndex + 1) % 4;
                } else if (state == 9) {
                    if (subState == 0) {
                        // Lowering works only with the bet arrows focused and stops at level 1.
                        // The stake is capped by the balance; for example, betLevel 3 with a
                        // balance of 2 gives bet 2.
                        if (betLevel > 1 && selection == 0) {
                            --betLevel;
                            betLevel %= 11;
                            bet = betLevel > bankBalance ? bankBalance : betLevel;
                            if (betLevel > 10) {
                                bet = 0;
                            }
                        }
                    } else if (subState == 5) {
                        // In the hold step, key 8 moves focus to the spin button.
                        holdSelect = 1;
                    }
                }
        }

        // Cleared whether or not the key was handled, so no key carries over to the next frame.
        pendingKey = 0;
    }

    /**
     * On the pay table, dragging up (y above the press point) shows page 1 and dragging down shows
     * page 0. It compares against touchY from onPointerPressed and has no effect in other phases.
     */
    public final void onDragY(int y) {
        if (subState == 7) {
            if (touchY > y) {
                selection = 1;
            } else if (touchY < y) {
                selection = 0;
            }
        }
    }

    /**
     * Only sets focus: it maps a touch to a button, column or menu row through selection,
     * holdSelect or menuIndex. onPointerReleased then acts on those fields. On the pay table it
     * records touchY for onDragY.
     */
    public final void onPointerPressed(int x, int y) {
        switch (state) {
            case 9:
                switch (subState) {
                    case 0:
                        if (x > 0 && x < 30 && y > 282 && y < 306) {
                            selection = 0;//decrement
                            break;
                        }
                        if (x > 39 && x < 69 && y > 282 && y < 306) {
                            selection = 0;//increment
                            break;
                        }
                        if (x > 71 && x < 123 && y > 282 && y < 306) {
                            selection = 1;//MAX
                            break;
                        }
                        if (x > 126 && x < 162 && y > 282 && y < 304) {
                            selection = 2;//START
                            break;
                        }
                        if (x > 169 && x < 229 && y > 280 && y < 302) {
                            selection = 3;
                            break;
                        }
                        break;
                    case 1:
                        return;
                    case 2 :
                        break;
                    case 3:
                    case 4:
                    case 6:
                    default:
                        return;
                    case 5:
                        // A touch on a column's hold button focuses that column. A touch on spin
                        // moves focus to the spin button; being checked second, it wins when both
                        // tests pass.
                        if (x > 22 && x < 79 && y > 201 && y < 232) {
                            selection = 0;//first hold
                            holdSelect = 0;
                        } else if (x > 92 && x < 149 && y > 201 && y < 232) {
                            selection = 1;//second hold
                            holdSelect = 0;
                        } else if (x > 165 && x < 222 && y > 201 && y < 232) {
                            selection = 2;//third hold
                            holdSelect = 0;
                        }

                        if (x > 126 && x < 162 && y > 282 && y < 304) {
                            holdSelect = 1;//spin from hold
                            break;
                        }
                        break;
                    case 7:
                        touchY = y;
                        return;
                }
                break;
            case 10:
                if (x > 70 && x < 178 && y > 113 && y < 133) {
                    menuIndex = 0;//continue
                    break;
                } else if (x > 70 && x < 178 && y > 135 && y < 155) {
                    menuIndex = 1;//main menu
                    break;
                } else if (x > 70 && x < 178 && y > 160 && y < 180) {
                    menuIndex = 2;//view game goals
                    break;
                } else if (x > 70 && x < 178 && y > 182 && y < 202) {
                    menuIndex = 3;
                    break;
                }

                break;
            default:
                return;
        }

    }

    /**
     * Acts on touches. In betting, the arrow buttons change the stake at once, and then the
     * focused selection's action runs just as with key 5. A release away from every button keeps
     * the selection set earlier by a press or keys, so that action still runs. Any release skips a
     * result, hold and spin act only on their buttons, and in state 12 any release restarts.
     */
    public final void onPointerReleased(int x, int y) {
        if (state == 9) {
            switch (subState) {
                case 0:
                    if (x > 0 && x < 30 && y > 282 && y < 306) {
                        selection = 0;//decrement
                        // selection is set to 0 just before, so this test reduces to betLevel > 1
                        // and follows key 8's lowering rules.
                        if (betLevel > 1 && selection == 0) {
                        --betLevel;
                        betLevel %= 11;
                        bet = betLevel > bankBalance ? bankBalance : betLevel;
                        if (betLevel > 10) {
                            bet = 0;
                            }
                        }
                    } else if (x > 39 && x < 69 && y > 282 && y < 306) {
                        // Same raising rules as key 2. The press on this button already set
                        // selection to 0, and focus stays on the arrows afterwards.
                        if ((selection == 0 || selection == -1) && betLevel < 5) { //increment selected
                            if (bankBalance >= 30) { //increment
                                ++betLevel;
                                betLevel %= 11;
                                bet = betLevel;
                                if (betLevel > 10) {
                                    bet = 0;
                                }
                                bankLimited = false;
                            } else {
                                if (betLevel < bankBalance) {
                                    bankLimited = true;
                                    bet = ++betLevel;
                                }
                            }
                        }
                        selection = 0;//increment
                    } else if (x > 71 && x < 123 && y > 282 && y < 306) {
                        selection = 1;//MAX
                    } else if (x > 126 && x < 162 && y > 282 && y < 304) {
                        selection = 2;//START
                    } else if (x > 169 && x < 229 && y > 280 && y < 302) {
                        selection = 3;
                    }

                    // Runs after the hit test, so max bet, spin or the pay table acts on the same
                    // release that focused it.
                    if (selection != 0) {
                        if (selection == 1) { //maximum pressed
                            if (bankBalance >= 30) {
                                bet = 10;
                                bankLimited = false;
                            } else if (bankBalance < 30) {
                                bet = bankBalance;
                                bankLimited = true;
                            }
                        } else if (selection == 2 && bet != 0) {
                            for (int row = 0; row < reelGrid.length; ++row) {
                                for (int col = 0; col < reelGrid[row].length; ++col) {
                                    reelGrid[row][col] = -1;
                                }

                                rowWins[row] = 0;
                            }

                            subState = 1;
                            if (bankBalance >= 30) {
                                bankBalance -= bet * 3; //If it's the end, it will be out of money checking in update function.
                                bankLimited = false;
                            } else {
                                bankBalance -= bet;
                                bankLimited = true;
                            }
                            frameTick = 0;
                            scrollOffset = 0;
                        } else if (selection == 3) {
                            subState = 7;
                            selection = 0;
                        }
                    }
                    break;
                case 1:
                    return;
                case 2:
                    break;
                case 3:
                case 6:
                default:
                    return;
                case 4:
                    //skip the result display
                    scrollOffset = 80;
                    break;
                case 5:
                    // Only a release on a hold button or on spin acts.
                    if (holdSelect == 0 && y > 201 && y < 232 && (x > 22 && x < 79 || x > 92 && x < 149 || x > 165 && x < 222)) {
                        if (selection == 0) { //first hold
                            for (int row = 0; row < reelGrid.length - 1; ++row) {
                                for (int col = 0; col <= 0; ++col) {
                                    if (reelGrid[row][col] == -1) {
                                        reelGrid[row][col] = reelGrid[reelGrid.length - 1][0];
                                    } else {
                                        reelGrid[row][col] = -1;
                                    }
                                }
                            }
                        } else if (selection == 1) { // second hold
                            for (int row = 0; row < reelGrid.length - 1; ++row) {
                                for (int col = 1; col < 2; ++col) {
                                    if (reelGrid[row][col] == -1) {
                                        reelGrid[row][col] = reelGrid[reelGrid.length - 1][1];
                                    } else {
                                        reelGrid[row][col] = -1;
                                    }
                                }
                            }
                        } else if (selection == 2) { //third hold
                            for (int row = 0; row < reelGrid.length - 1; ++row) {
                                for (int col = 2; col < 3; ++col) {
                                    if (reelGrid[row][col] == -1) {
                                        reelGrid[row][col] = reelGrid[reelGrid.length - 1][2];
                                    } else {
                                        reelGrid[row][col] = -1;
                                    }
                                }
                            }
                        }

                        int size = 0;

                        for (int row = 0; row < reelGrid.length; ++row) {
                            for (int col = 0; col < reelGrid[row].length; ++col) {
                                if (reelGrid[row][col] >= 0) {
                                    ++size;
                                    if (size == reelGrid.length * reelGrid.length) {
                                        subState = 4;
                                    }
                                }
                            }
                        }
                        break;
                    } else if (holdSelect == 1 && x > 126 && x < 162 && y > 282 && y < 304) { //spin selected

                        for (int row = 0; row < reelGrid.length; ++row) {
                            for (int col = 0; col < reelGrid[row].length; ++col) {
                                if (reelGrid[0][col] < 0) {
                                    reelGrid[row][col] = -1;
                                }
                            }
                        }

                        subState = 6;
                        break;
                    } else {
                        break;
                    }
                case 7:
                    return;
            }
        } else if (state == 10) {
            // Each menu row first sets menuIndex, then runs the same dispatch as key 5, so one tap
            // both highlights and activates. In the awards view, a tap on any row just closes the
            // panel. Releases outside the rows do nothing.
            if (x > 70 && x < 178 && y > 113 && y < 133) {
                menuIndex = 0;//continue
                if (subMode == -2) {
                    subMode = 0;
                    selection = 0;
                    return;
                }

                if (menuIndex == 0) {
                    state = 9;
                } else if (menuIndex == 1) {
                    midlet.menuScreen.resume();
                } else if (menuIndex == 2) {
                    subMode = -2;
                } else if (menuIndex == 3) {
                    soundLabel.setLength(0);
                    if (midlet.soundEnabled) {
                        soundLabel.append("Sound off");
                        midlet.soundEnabled = false;
                    } else {
                        midlet.soundEnabled = true;
                        soundLabel.append("Sound on");
                    }
                } else if (selection == 4) {
                }
            } else if (x > 70 && x < 178 && y > 135 && y < 155) {
                menuIndex = 1;//main menu
                if (subMode == -2) {
                    subMode = 0;
                    selection = 0;
                    return;
                }

                if (menuIndex == 0) {
                    state = 9;
                } else if (menuIndex == 1) {
                    midlet.menuScreen.resume();
                } else if (menuIndex == 2) {
                    subMode = -2;
                } else if (menuIndex == 3) {
                    soundLabel.setLength(0);
                    if (midlet.soundEnabled) {
                        soundLabel.append("Sound off");
                        midlet.soundEnabled = false;
                    } else {
                        midlet.soundEnabled = true;
                        soundLabel.append("Sound on");
                    }
                } else if (selection == 4) {
                }
            } else if (x > 70 && x < 178 && y > 160 && y < 180) {
                menuIndex = 2;//view game goals
                if (subMode == -2) {
                    subMode = 0;
                    selection = 0;
                    return;
                }

                if (menuIndex == 0) {
                    state = 9;
                } else if (menuIndex == 1) {
                    midlet.menuScreen.resume();
                } else if (menuIndex == 2) {
                    subMode = -2;
                } else if (menuIndex == 3) {
                    soundLabel.setLength(0);
                    if (midlet.soundEnabled) {
                        soundLabel.append("Sound off");
                        midlet.soundEnabled = false;
                    } else {
                        midlet.soundEnabled = true;
                        soundLabel.append("Sound on");
                    }
                } else if (selection == 4) {
                }
            } else if (x > 70 && x < 178 && y > 182 && y < 202) {
                menuIndex = 3;//sound on off
                if (subMode == -2) {
                    subMode = 0;
                    selection = 0;
                    return;
                }

                if (menuIndex == 0) {
                    state = 9;
                } else if (menuIndex == 1) {
                    midlet.menuScreen.resume();
                } else if (menuIndex == 2) {
                    subMode = -2;
                } else if (menuIndex == 3) {
                    soundLabel.setLength(0);
                    if (midlet.soundEnabled) {
                        soundLabel.append("Sound off");
                        midlet.soundEnabled = false;
                    } else {
                        midlet.soundEnabled = true;
                        soundLabel.append("Sound on");
                    }
                } else if (selection == 4) {
                }
            }
        }else if (state == 12){
            // Any release on the game-over summary restarts through resetGame, as key 5 does.
            state = 9;
            subState = 0;
            resetGame();
        }

    }

}
