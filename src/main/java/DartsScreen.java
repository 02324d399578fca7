/*
 * Runs a darts game on a fixed 240 by 320 area. The player picks a starting total, then stops a
 * sweeping horizontal pointer and a sweeping vertical pointer to aim. Each dart's landing point
 * becomes an angle and a distance from the board centre, which is scored against the remaining
 * total. Key codes arrive through the public pendingKey field and are applied by update. Update
 * also steps a state machine of phase (play, pause menu, checkout screen) and subState (pick
 * score, aim across, aim down, dart flight, result), and paint draws what those fields describe.
 * Scoring runs through applyHit, sinLookup and the tangent table, releaseResources drops the
 * images and the hit sound, and ensureLoaded reloads the images afterwards.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class DartsScreen {
    /**
     * Key code handed in from outside; update acts on it at most once and sets it back to 0, so
     * one key stored between two update calls is handled once.
     */
    public byte pendingKey = 0;
    /**
     * Drawing area and screen size; the constructor sets both to 240 by 320, so offsetX and
     * offsetY, which centre the area on the screen, come out as 0.
     */
    private static int clipW;
    private static int clipH;
    private static int screenW;
    private static int screenH;
    private static int offsetX;
    private static int offsetY;
    private Thread thread;
    public CarnivalPackMidlet midlet;
    private Image bgImage;
    private Image arrowImage;
    private Image arrowAniImage;
    private Image hBoardImage;
    private Image vBoardImage;
    private Image pointerImage;
    private Image arrowHorImage;
    private Image bustImage;
    private Image shootImage;
    private Image menuSelImage;
    /**
     * 0 while playing, 1 in the pause menu, 2 on the checkout screen; paint draws this phase's
     * overlay on top of the subState picture.
     */
    public byte phase;
    /**
     * Within phase 0: 0 choosing the start score, 1 horizontal aim sweep, 2 vertical aim sweep, 3
     * dart flight animation, 4 showing the result of the throw.
     */
    public byte subState;
    /**
     * Shared counter: the highlighted start-score row (0 to 3) in subState 0, and a tick count in
     * subStates 3 and 4 and in phase 2.
     */
    public int counter;
    /**
     * Angle of the last dart around the board centre in whole degrees, 0 to the right and 90
     * straight down because screen y grows downward, so 270 is straight up.
     */
    private int angle;
    /**
     * Distance of the last dart from the board centre in board coordinates; it selects bull, ring
     * or single in update.
     */
    private int distance;
    /**
     * Points still needed; the picker overwrites it with 501, 601, 801 or 1001 before play starts.
     */
    public int pointsLeft = 51;
    /**
     * Score of the most recent dart, drawn beside the dart and stored in dartScores.
     */
    private int lastScore;
    /**
     * Darts thrown in this game; paint draws it at the bottom and shifts it left as it gains
     * digits.
     */
    private int throwCount;
    /**
     * Sum of the current turn's dart scores, cleared at the end of each three-dart turn and after
     * a bust.
     */
    private int totalScore;
    /**
     * Aim position; pointerX sweeps between 153 and 191 and pointerY between 203 and 242, and both
     * are scaled by 6 into board coordinates when the dart is thrown.
     */
    private int pointerX = 174;
    private int pointerY = 222;
    /**
     * Start total chosen in the picker, repeated in the end-of-turn summary.
     */
    public int startScore;
    /**
     * Ticks spent in the pause menu; drives when the pause panel opens.
     */
    private int pauseTicks;
    /**
     * Half height of the pause panel, grown by 4 per tick from pause tick 20 to 30.
     */
    private int pauseScore;
    /**
     * Pause-menu selection: 0 resumes, 1 returns to the menu screen.
     */
    public int menuIndex;
    /**
     * Sweep direction (0 forward, 1 back) in subStates 1 and 2, flight frame in subState 3,
     * summary panel half height in subState 4.
     */
    public byte animFrame;
    /**
     * Darts left in the turn; it is decremented before the throw is stored, so it also serves as
     * the dartScores index.
     */
    private byte dartsLeft = 3;
    /**
     * Sideways shake, from -3 to 3, of the score label; wobbleDir 0 counts up, 1 counts down, -1
     * holds still.
     */
    private byte wobble;
    private byte wobbleDir;
    /**
     * Set by applyHit when a dart busts; cleared at the end of the result display.
     */
    private boolean isBust;
    /**
     * Shows the bust image once a bust result has been on screen for more than 10 ticks.
     */
    private boolean showBust;
    /**
     * Set by applyHit on a valid checkout; the result display then leads to phase 2 instead of the
     * next aim.
     */
    private boolean checkedOut;
    /**
     * Once set, the score label is hidden and the shake stops; after the last dart it also lets
     * the summary panel be drawn.
     */
    private boolean arrowStuck;
    /**
     * The pause panel is drawn only after this is set at pause tick 20.
     */
    private boolean dissolveDone;
    private String[] labels;
    /**
     * Index 2 holds the turn's first dart, 1 the second and 0 the third; a bust stores 0.
     */
    private int[] dartScores = new int[3];
    // sine of 0..90 degrees, scaled by 16384
    private short[] sinTable = {0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240,
            4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923,
            9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365,
            12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726,
            14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083,
            16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
    // tangent of 0..45 degrees, scaled by 1024
    private short[] atanTable = {0, 18, 36, 54, 72, 90, 108, 126, 144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
            373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691, 717, 744, 772, 800, 829, 859,
            890, 922, 955, 989, 1024};
    /**
     * Created on the first hit while sound is enabled and restarted on later hits;
     * releaseResources closes it and sets it back to null.
     */
    private Player hitSound;
    /**
     * Board centre in the same units as cx and cy. Since cx and cy are multiples of 6 and 119 and
     * 110 are not, dx is at least 1 and dy at least 2, so the ratio division in update never
     * divides by zero.
     */
    private int targetX = 119;
    private int targetY = 110;
    /**
     * Set by releaseResources so that ensureLoaded knows the images must be loaded again.
     */
    private boolean needsReload = false;
    /**
     * Set by key 5 during the vertical sweep and consumed later in the same update call, where the
     * throw is scored.
     */
    boolean throwRequested = false;

    public DartsScreen(CarnivalPackMidlet midlet) {
        this.midlet = midlet;
        screenW = 240;
        screenH = 320;
        clipW = 240;
        clipH = 320;
        // Centres the drawing area on the screen; with equal sizes both offsets are 0.
        offsetX = (screenW - clipW) >> 1;
        offsetY = (screenH - clipH) >> 1;
        // Indices 21 to 24 are the picker's four start scores, in the same order as the values key
        // 5 assigns, and 25 and 26 are the pause-menu entries.
        labels = new String[]{"20", "1", "18", "4", "13", "6", "10", "15", "2", "17", "3", "5", "12", "9", "14", "11", "8", "16", "7", "19", "301", "501", "601", "801", "1001", "RESUME", "MENU"};
        phase = 0;
        subState = 0;
        pendingKey = 0;
        loadImages();
    }

    /**
     * Does nothing unless releaseResources has dropped the images since they were last loaded.
     */
    final void ensureLoaded() {
        if (needsReload) {
            loadImages();
        }
    }

    /**
     * Loads the images in order. needsReload is cleared only if all of them load, so a failure
     * partway leaves the flag unchanged and the remaining fields as they were.
     */
    private void loadImages() {
        try {
            bgImage = Image.createImage("/res/darts/gamebg.png");
            arrowImage = Image.createImage("/res/darts/arrow.png");
            arrowAniImage = Image.createImage("/res/darts/arrowAni.png");
            hBoardImage = Image.createImage("/res/darts/hBoard.png");
            vBoardImage = Image.createImage("/res/darts/vBoard.png");
            pointerImage = Image.createImage("/res/darts/pointer.png");
            arrowHorImage = Image.createImage("/res/darts/arrowHor.png");
            bustImage = Image.createImage("/res/darts/bust.png");
            shootImage = Image.createImage("/res/darts/shoot.png");
            menuSelImage = Image.createImage("/res/darts/menuSelection.png");
            needsReload = false;
        } catch (Exception e) {
            System.out.println("Error In Image Loading = " + e);
        }
    }

    // zone: 0 single, 1 bull, 2 outer bull, 3 triple ring, 4 double ring; angle selects the board segment
    private void applyHit(int zone, int base, int angle) {
        // Bull and outer bull score their base value whatever the angle. Every other zone
        // multiplies base by the segment number found from angle: triple ring (base 3) at angle
        // 270 gives 3 * 20 = 60, and double ring (base 2) at angle 0 gives 2 * 6 = 12.
        if (zone != 0 && zone != 3 && zone != 4) {
            if (zone == 1 || zone == 2) {
                pointsLeft -= base;
                lastScore = base;
            }
        } else if (angle >= 350 && angle <= 360 || angle >= 0 && angle <= 7) {
            pointsLeft -= base * 6;
            lastScore = base * 6;
        } else if (angle >= 8 && angle <= 121) {
            if (angle >= 8 && angle <= 25) {
                pointsLeft -= base * 10;
                lastScore = base * 10;
            } else if (angle >= 26 && angle <= 44) {
                pointsLeft -= base * 15;
                lastScore = base * 15;
            } else if (angle >= 45 && angle <= 62) {
                pointsLeft -= base * 2;
                lastScore = base * 2;
            } else if (angle >= 63 && angle <= 82) {
                pointsLeft -= base * 17;
                lastScore = base * 17;
            } else if (angle >= 83 && angle <= 99) {
                pointsLeft -= base * 3;
                lastScore = base * 3;
            } else if (angle >= 100 && angle <= 121) {
                pointsLeft -= base * 19;
                lastScore = base * 19;
            }
        } else if (angle >= 122 && angle <= 242) {
            if (angle >= 122 && angle <= 136) {
                pointsLeft -= base * 7;
                lastScore = base * 7;
            } else if (angle >= 137 && angle <= 156) {
                pointsLeft -= base * 16;
                lastScore = base * 16;
            } else if (angle >= 157 && angle <= 172) {
                pointsLeft -= base * 8;
                lastScore = base * 8;
            } else if (angle >= 173 && angle <= 191) {
                pointsLeft -= base * 11;
                lastScore = base * 11;
            } else if (angle >= 192 && angle <= 207) {
                pointsLeft -= base * 14;
                lastScore = base * 14;
            } else if (angle >= 208 && angle <= 227) {
                pointsLeft -= base * 9;
                lastScore = base * 9;
            } else if (angle >= 228 && angle <= 242) {
                pointsLeft -= base * 12;
                lastScore = base * 12;
            }
        } else if (angle >= 243 && angle <= 349) {
            if (angle >= 243 && angle <= 261) {
                pointsLeft -= base * 5;
                lastScore = base * 5;
            } else if (angle >= 262 && angle <= 277) {
                pointsLeft -= base * 20;
                lastScore = base * 20;
            } else if (angle >= 278 && angle <= 296) {
                pointsLeft -= base * 1;
                lastScore = base * 1;
            } else if (angle >= 297 && angle <= 310) {
                pointsLeft -= base * 18;
                lastScore = base * 18;
            } else if (angle >= 311 && angle <= 331) {
                pointsLeft -= base * 4;
                lastScore = base * 4;
            } else if (angle >= 332 && angle <= 349) {
                pointsLeft -= base * 13;
                lastScore = base * 13;
            }
        }
        // Reaching exactly 0 checks out only from zones 1 to 4. Reaching 0 with a single, or
        // ending on 1 or below, is a bust, and the dart's score is added back: with 40 left, a
        // triple 20 gives -20, so a bust and back to 40.
        if (pointsLeft == 0) {
            if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
                pointsLeft += lastScore;
                counter = 0;
                animFrame = 0;
                isBust = true;
            } else {
                checkedOut = true;
            }
        } else if (pointsLeft <= 1) {
            pointsLeft += lastScore;
            counter = 0;
            animFrame = 0;
            isBust = true;
        }
        // Adding and then subtracting on a bust leaves totalScore unchanged by the bust dart.
        totalScore += lastScore;
        if (isBust) {
            totalScore -= lastScore;
        }
    }

    /**
     * Advances the game by one tick. The pending key is applied to phase and subState first, then
     * the current state is animated, and a throw requested by key 5 is scored in the same call.
     * Any exception inside is swallowed, so a failing step only ends that tick.
     */
    public final void update() {
        try {
            byte key = pendingKey;
            if (pendingKey != 0) {
                // Key code -7 opens the pause menu, but only in phase 0 outside the start-score
                // picker; it clears the pause fields so the panel opens again from nothing.
                if (key == -7) {
                    switch (phase) {
                        case 0:
                            if (subState != 0) {
                                pauseTicks = 0;
                                pauseScore = 0;
                                wobbleDir = 0;
                                dissolveDone = false;
                                menuIndex = 0;
                                phase = 1;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (key == Canvas.KEY_NUM5) {
                    if (phase == 0) {
                        switch (subState) {
                            case 0:
                                // Row order matches labels 21 to 24, so the highlighted row and
                                // the assigned start total always agree.
                                if (counter == 0) {
                                    pointsLeft = 501;
                                } else if (counter == 1) {
                                    pointsLeft = 601;
                                } else if (counter == 2) {
                                    pointsLeft = 801;
                                } else if (counter == 3) {
                                    pointsLeft = 1001;
                                }
                                startScore = pointsLeft;
                                counter = 0;
                                // Moving to subState 1 starts the horizontal sweep; the next key 5
                                // freezes pointerX and starts the vertical sweep.
                                subState = 1;
                                break;
                            case 1:
                                animFrame = 0;
                                counter = 0;
                                subState = 2;
                                break;
                            case 2:
                                // The throw is resolved further down in this call, after the sweep
                                // switch, so it uses the pointer as moved on this tick.
                                throwRequested = true;
                                break;
                            case 4:
                                // The counter++ in the result display below then reaches 120 in
                                // this same call, which ends the display at once instead of after
                                // the full 120 ticks.
                                counter = 119;
                                break;
                            default:
                                break;
                        }
                    } else if (phase == 1) {
                        switch (phase) {
                            case 1:
                                // Resume only sets phase back to 0, so play continues in whichever
                                // subState was active; MENU frees the resources and hands control
                                // to the midlet's menu screen.
                                if (menuIndex == 0) {
                                    phase = 0;
                                    break;
                                }
                                if (menuIndex == 1) {
                                    releaseResources();
                                    midlet.menuScreen.resume();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (key == Canvas.KEY_NUM2) {
                    if (phase == 0) {
                        switch (subState) {
                            case 0:
                                // Adding 4 before the modulo keeps the value non-negative, so
                                // moving up from row 0 wraps to row 3.
                                counter = (counter - 1 + 4) % 4;
                                break;
                            default:
                                break;
                        }
                    } else if (phase == 1) {
                        switch (phase) {
                            case 1:
                                // Same wrap for the two-entry pause menu: up from 0 goes to 1.
                                menuIndex = (menuIndex - 1 + 2) % 2;
                                break;
                            default:
                                break;
                        }
                    }
                } else if (key == Canvas.KEY_NUM8) {
                    if (phase == 0) {
                        switch (subState) {
                            case 0:
                                // Moving down from row 3 wraps to row 0.
                                counter = (counter + 1) % 4;
                                break;
                            default:
                                break;
                        }
                    } else if (phase == 1) {
                        switch (phase) {
                            case 1:
                                menuIndex = (menuIndex + 1) % 2;
                                break;
                            default:
                                break;
                        }
                    }
                }
                pendingKey = 0;
            }

            switch (phase) {
                case 0: {
                    switch (subState) {
                        case 1:
                            // The direction turns one step past each limit, so pointerX stays
                            // between 153 and 191.
                            if (animFrame == 0) {
                                pointerX++;
                            } else if (animFrame == 1) {
                                pointerX--;
                            }
                            if (pointerX > 190) {
                                animFrame = 1;
                            } else if (pointerX < 154) {
                                animFrame = 0;
                            }
                            break;
                        case 2:
                            // Same bounce for the vertical sweep, keeping pointerY between 203 and
                            // 242.
                            if (animFrame == 0) {
                                pointerY++;
                            } else if (animFrame == 1) {
                                pointerY--;
                            }
                            if (pointerY > 241) {
                                animFrame = 1;
                            } else if (pointerY < 204) {
                                animFrame = 0;
                            }
                            break;
                        case 3:
                            // Advances the flight one frame every two ticks; after 16 ticks
                            // animFrame reaches 8, the hit sound plays and the result display
                            // begins.
                            counter++;
                            if (counter % 2 == 0) {
                                animFrame++;
                                counter = 0;
                            }
                            if (animFrame == 8) {
                                if (midlet.soundEnabled) {
                                    try {
                                        // The player is created once from the WAV resource and
                                        // reused; failures to create or start it are ignored, so
                                        // the game goes on silently.
                                        if (hitSound == null) {
                                            hitSound = Manager.createPlayer(getClass()
                                                    .getResourceAsStream("/res/darts/hit.wav"), "audio/X-WAV");
                                            hitSound.start();
                                        } else {
                                            hitSound.start();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                counter = 0;
                                animFrame = 0;
                                wobbleDir = 0;
                                arrowStuck = false;
                                subState = 4;
                            }
                            break;
                        case 4:
                            // After the last dart of a turn, animFrame is the half height of the
                            // summary panel. It grows by 4 per tick from tick 20 to 30 and shrinks
                            // by 4 per tick from tick 105 to 118.
                            counter++;
                            if (dartsLeft == 0) {
                                if (counter < 20) {
                                    animFrame = 0;
                                } else if (counter >= 20 && counter <= 30) {
                                    arrowStuck = true;
                                    wobbleDir = 0;
                                } else if (counter >= 105 && counter <= 118) {
                                    wobbleDir = 1;
                                }
                                if (wobbleDir == 0) {
                                    animFrame += 4;
                                } else if (wobbleDir == 1) {
                                    animFrame -= 4;
                                }
                            }
                            // While the score label is visible, wobble swings between -3 and 3;
                            // once arrowStuck is set it is pinned to 0.
                            if (!arrowStuck) {
                                if (wobbleDir == 0) {
                                    wobble++;
                                } else if (wobbleDir == 1) {
                                    wobble--;
                                }
                                if (wobble > 2) {
                                    wobbleDir = 1;
                                } else if (wobble < -2) {
                                    wobbleDir = 0;
                                }
                            } else {
                                wobble = 0;
                                wobbleDir = -1;
                            }
                            if (isBust && counter > 10) {
                                showBust = true;
                            }
                            // The display lasts 120 ticks. A finished turn or a bust gives back
                            // three darts and clears the turn total, and play returns to the
                            // horizontal sweep unless the dart checked out, which leads to the
                            // checkout screen.
                            if (counter % 120 == 0) {
                                counter = 0;
                                animFrame = 0;
                                wobbleDir = -1;
                                if (dartsLeft == 0) {
                                    dartsLeft = 3;
                                    totalScore = 0;
                                    dartScores[0] = 0;
                                    dartScores[1] = 0;
                                    dartScores[2] = 0;
                                }
                                if (isBust) {
                                    dartsLeft = 3;
                                    totalScore = 0;
                                }
                                isBust = false;
                                showBust = false;
                                if (!checkedOut) {
                                    arrowStuck = false;
                                    subState = 1;
                                    break;
                                }
                                counter = 0;
                                animFrame = 0;
                                phase = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    if (throwRequested) {
                        animFrame = 0;
                        counter = 0;
                        dartsLeft--;
                        throwCount++;
                        // Board coordinates of the dart: the pointer offset from its low end,
                        // times 6, so pointerX 181 gives cx 168.
                        int cx = (pointerX - 153) * 6;
                        int cy = (pointerY - 203) * 6;
                        // Worked example: cx 168 and cy 60 give dx 49 and dy 50, so the ratio is
                        // 49 * 1024 / 50 = 1003. The scan below stops at index 45, giving 90 - 45
                        // = 45 degrees, and then 360 - 45 = 315 because the dart is above the
                        // centre.
                        int dx = Math.abs(cx - targetX);
                        int dy = Math.abs(cy - targetY);
                        // arctangent of the smaller over the larger side, looked up in the tangent table
                        int ratio = dx < dy ? (dx << 10) / dy : (dy << 10) / dx;
                        int atanIndex;
                        switch (ratio) {
                            case 0:
                                atanIndex = ratio;
                                break;
                            case 1024:
                                atanIndex = 45;
                                break;
                            default:
                                // Each start index has a table entry equal to the bound just
                                // tested (181 at 10, 353 at 19, 544 at 28, 772 at 37). The scan
                                // stops at the first entry not below ratio, which rounds the angle
                                // up: ratio 512 stops at 27.
                                if (ratio < 181) {
                                    atanIndex = 1;
                                } else if (ratio < 353) {
                                    atanIndex = 10;
                                } else if (ratio < 544) {
                                    atanIndex = 19;
                                } else if (ratio < 772) {
                                    atanIndex = 28;
                                } else {
                                    atanIndex = 37;
                                }
                                for (; ratio > atanTable[atanIndex]; atanIndex++) {
                                    // empty loop body
                                }
                                break;
                        }
                        // When dx is the smaller side the looked-up angle is measured from the
                        // vertical, so it is taken from 90; the two mirrorings then place it on
                        // the dart's side of the centre.
                        int degrees = dx < dy ? 90 - atanIndex : atanIndex;
                        if (cx < targetX) {
                            degrees = 180 - degrees;
                        }
                        if (cy < targetY) {
                            degrees = 360 - degrees;
                        }
                        angle = degrees;
                        // distance from the board centre, divided by sine or cosine depending on the quadrant
                        int quadrant = (angle + 45) % 360 / 90;
                        distance = quadrant != 0 && quadrant != 2
                                ? Math.abs((cy - targetY << 14) / sinLookup(angle))
                                : Math.abs((cx - targetX << 14) / sinLookup(90 - angle));
                        // Rings by distance: 0 to 4 is the bull worth 50, 5 to 8 the outer bull
                        // worth 25, 36 to 40 the triple ring, 62 to 67 the double ring, and the
                        // rest up to 81 single. The example distance 69 is a single worth 4 at
                        // angle 315.
                        if (distance <= 81) {
                            if (distance >= 0 && distance <= 4) {
                                applyHit(1, 50, angle);
                            } else if (distance >= 5 && distance <= 8) {
                                applyHit(2, 25, angle);
                            } else if (distance >= 36 && distance <= 40) {
                                applyHit(3, 3, angle);
                            } else if (distance >= 62 && distance <= 67) {
                                applyHit(4, 2, angle);
                            } else {
                                applyHit(0, 1, angle);
                            }
                        } else {
                            pointsLeft = pointsLeft;
                            // A dart beyond 81 scores 0 and leaves pointsLeft unchanged.
                            lastScore = 0;
                            totalScore += lastScore;
                        }
                        // dartsLeft is already decremented here, so the first dart of a turn fills
                        // index 2 and the third fills index 0.
                        if (!isBust) {
                            dartScores[dartsLeft] = lastScore;
                        } else {
                            dartScores[dartsLeft] = 0;
                        }
                        pendingKey = 0;
                        throwRequested = false;
                        // The flight starts from frame 0, which was set at the top of this block.
                        subState = 3;
                    }
                    break;
                }
                case 1:
                    // From pause tick 20 to 30, pauseScore grows by 4 each tick up to 44, and
                    // paint shows the menu text once it passes 32.
                    pauseTicks++;
                    if (pauseTicks >= 20 && pauseTicks <= 30) {
                        dissolveDone = true;
                        wobbleDir = 0;
                        if (wobbleDir == 0) {
                            pauseScore += 4;
                        }
                    }
                    // Before the panel opens, wobble keeps counting; once dissolveDone is set, it
                    // is held at 0.
                    if (!dissolveDone) {
                        if (wobbleDir == 0) {
                            wobble++;
                        }
                        if (wobble >= 2) {
                            wobbleDir = 1;
                        } else if (wobble <= -2) {
                            wobbleDir = 0;
                        }
                    } else {
                        wobble = 0;
                        wobbleDir = -1;
                    }
                    break;
                case 2:
                    counter++;
                    // After 101 ticks of the win screen, resources are released and the game
                    // returns to start-score selection with a fresh game and a full turn.
                    if (counter > 100) {
                        // Raises the midlet's unlock level to at least 3 and never lowers it.
                        if (midlet.gameUnlocked < 3) midlet.gameUnlocked = 3;
                        midlet.setGameStatitics(0);
                        releaseResources();
                        phase = 0;
                        subState = 0;
                        throwCount = 0;
                        counter = 0;
                        checkedOut = false;
                        dartsLeft = 3;
                        totalScore = 0;
                        dartScores = new int[3];
                        midlet.menuScreen.resume();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws three layers over a black fill: the background for subState, then the pointers, dart
     * and scores for subState, then the pause menu or checkout image for phase. The clip is reset
     * to the full area at the end, because the dart and menu-marker steps narrow it.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenW, screenH);
        graphics.translate(offsetX, offsetY);
        graphics.setClip(0, 0, clipW, clipH);
        switch (subState) {
            case 0:
                graphics.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawFrame(graphics, 0, 30, clipW, 250);
                midlet.drawString("SELECT THE POINTS TO BEGIN THE GAME", graphics, 20, 50, 0, 220, 1);
                for (int row = 0; row < 4; row++) {
                    if (counter == row) {
                        graphics.setColor(14827020);
                        // The selected row gets two extra outlines, one just inside and one just
                        // outside the row box.
                        graphics.drawRect((clipW - 110 >> 1) + 1, 101 + row * 40, 108, 26);
                        graphics.setColor(14827020);
                        graphics.drawRect((clipW - 110 >> 1) - 1, 99 + row * 40, 112, 30);
                    }
                    graphics.setColor(counter == row ? 16777215 : 16711680);
                    graphics.drawRect(clipW - 110 >> 1, 100 + row * 40, 110, 28);
                    // Row labels come from indices 21 to 24, the same start totals that key 5
                    // assigns.
                    midlet.drawString(labels[row + 21], graphics, (clipW >> 1) + 45, 105 + row * 40, 1, 240, 2);
                    graphics.drawImage(arrowHorImage, (clipW >> 1) - 40, 105 + row * 40, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                graphics.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(hBoardImage, 116, 248, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(vBoardImage, 215, 170, Graphics.TOP | Graphics.LEFT);
                for (int dart = 0; dart < dartsLeft; dart++) {
                    graphics.drawImage(arrowImage, 8 + dart * 22, 212, Graphics.TOP | Graphics.LEFT);
                }
                midlet.drawString(String.valueOf(pointsLeft), graphics, 193, 298, 2, 240, 0);
                // Moves the throw count 4 pixels left for each extra digit, so its right edge
                // stays roughly in place.
                if (throwCount <= 9) {
                    midlet.drawString(String.valueOf(throwCount), graphics, 60, 298, 2, 240, 0);
                } else if (throwCount >= 10 && throwCount <= 99) {
                    midlet.drawString(String.valueOf(throwCount), graphics, 56, 298, 2, 240, 0);
                } else if (throwCount >= 100 && throwCount <= 999) {
                    midlet.drawString(String.valueOf(throwCount), graphics, 52, 298, 2, 240, 0);
                } else {
                    midlet.drawString(String.valueOf(throwCount), graphics, 48, 298, 2, 240, 0);
                }
                break;
            default:
                break;
        }

        switch (subState) {
            case 1: {
                // Maps the sweep onto the horizontal bar at 59 pixels per 35 steps: pointerX 154
                // draws at x 122 and 189 at x 181.
                int px = 122 + (pointerX - 154) * 59 / 35;
                graphics.drawImage(pointerImage, px, 245, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                int px = 122 + (pointerX - 154) * 59 / 35;
                // The vertical bar uses the same scale: pointerY 204 draws at y 177.
                int py = 177 + (pointerY - 204) * 59 / 35;
                graphics.drawImage(pointerImage, px, 245, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(pointerImage, 212, py, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 3: {
                int px = 122 + (pointerX - 154) * 59 / 35;
                int py = 177 + (pointerY - 204) * 59 / 35;
                graphics.drawImage(pointerImage, px, 245, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(pointerImage, 212, py, Graphics.TOP | Graphics.LEFT);
                int cx = (pointerX - 153) * 6;
                int cy = (pointerY - 203) * 6;
                // arrowAniImage is a strip of frames 118 pixels wide. The clip opens a window one
                // frame wide, and shifting the image left by animFrame * 118 shows only that
                // frame.
                graphics.setClip(cx - 78 - 30 + 11, cy - 42 - 31 + 33, 118, 254);
                graphics.drawImage(arrowAniImage, cx - 78 - 30 + 11 - animFrame * 118, cy - 42 - 31 + 33, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 4: {
                int px = 122 + (pointerX - 154) * 59 / 35;
                int py = 177 + (pointerY - 204) * 59 / 35;
                graphics.drawImage(pointerImage, px, 245, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(pointerImage, 212, py, Graphics.TOP | Graphics.LEFT);
                int cx = (pointerX - 153) * 6;
                int cy = (pointerY - 203) * 6;
                if (!arrowStuck) {
                    graphics.setColor(16711680);
                    graphics.drawRect(cx, cy + 4, 25, 16);
                    graphics.setColor(0);
                    graphics.fillRect(cx + 1, cy + 5, 24, 15);
                    if (lastScore > 9) {
                        midlet.drawString(String.valueOf(lastScore), graphics, cx + 22 + wobble, cy + 4, 1, 240, 2);
                    } else {
                        midlet.drawString(String.valueOf(lastScore), graphics, cx + 16 + wobble, cy + 4, 1, 240, 2);
                    }
                }
                midlet.drawString(String.valueOf(pointsLeft), graphics, 193, 298, 2, 240, 0);
                graphics.setClip(cx - 78 - 30 + 11, cy - 42 - 31 + 33, 118, 254);
                // 944 is 8 * 118, so the dart on the board always shows frame 8, where the flight
                // ended.
                graphics.drawImage(arrowAniImage, cx - 78 - 30 + 11 - 944, cy - 42 - 31 + 33, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, clipW, clipH);
                if (showBust) {
                    graphics.drawImage(bustImage, 62, 90, Graphics.TOP | Graphics.LEFT);
                }
                // The summary panel is 2 * animFrame tall, centred on y 116; its text appears only
                // after the last dart and once the panel is at least 64 pixels tall.
                if (arrowStuck && animFrame > 0) {
                    drawFrame(graphics, 0, 116 - animFrame, clipW, animFrame << 1);
                    if (dartsLeft == 0 && animFrame >= 32) {
                        midlet.drawString("DARTS", graphics, 75, 85, 0, 240, 0);
                        midlet.drawString(String.valueOf(startScore), graphics, 143, 85, 0, 240, 0);
                        // When any of the three scores has two or more digits, the wider spacing
                        // is used; dartScores[2] is drawn first since it holds the turn's first
                        // dart.
                        if (dartScores[0] > 9 && dartScores[1] > 9 && dartScores[2] > 9 || dartScores[0] > 9 || dartScores[1] > 9 || dartScores[2] > 9) {
                            midlet.drawString(String.valueOf(dartScores[2]), graphics, 73, 105, 0, 240, 0);
                            midlet.drawString("+", graphics, 88, 106, 0, 240, 0);
                            midlet.drawString(String.valueOf(dartScores[1]), graphics, 98, 105, 0, 240, 0);
                            midlet.drawString("+", graphics, 113, 106, 0, 240, 0);
                            midlet.drawString(String.valueOf(dartScores[0]), graphics, 123, 105, 0, 240, 0);
                        } else {
                            midlet.drawString(String.valueOf(dartScores[2]), graphics, 75, 105, 0, 240, 0);
                            midlet.drawString("+", graphics, 85, 106, 0, 240, 0);
                            midlet.drawString(String.valueOf(dartScores[1]), graphics, 97, 105, 0, 240, 0);
                            midlet.drawString("+", graphics, 107, 106, 0, 240, 0);
                            midlet.drawString(String.valueOf(dartScores[0]), graphics, 120, 105, 0, 240, 0);
                        }
                        midlet.drawString(String.valueOf(totalScore), graphics, 143, 105, 0, 240, 0);
                        midlet.drawString("REMAINING", graphics, 75, 130, 0, 240, 0);
                        midlet.drawString(String.valueOf(pointsLeft), graphics, 143, 130, 0, 240, 0);
                    }
                }
                break;
            }
            default:
                break;
        }

        switch (phase) {
            case 0:
                midlet.drawString("{", graphics, 228, 312, 0, 240, 0);
                break;
            case 1:
                graphics.setClip(0, 0, clipW, clipH);
                if (dissolveDone) {
                    // The pause panel is 2 * pauseScore tall, centred on y 116, like the summary
                    // panel.
                    drawFrame(graphics, 0, 116 - pauseScore, clipW, pauseScore << 1);
                }
                if (pauseScore > 32) {
                    midlet.drawString(labels[25], graphics, 100, 90, 0, 240, 0);
                    midlet.drawString(labels[26], graphics, 106, 125, 0, 240, 0);
                    // A 7 by 12 window beside the entry chosen by menuIndex, 36 pixels per entry;
                    // the image is drawn 7 pixels left of it, so its second 7-pixel slice is what
                    // shows.
                    graphics.setClip((clipW >> 1) - 40, 90 + menuIndex * 36, 7, 12);
                    graphics.drawImage(menuSelImage, (clipW >> 1) - 40 - 7, 90 + menuIndex * 36, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2:
                graphics.setClip(0, 0, clipW, clipH);
                graphics.drawImage(shootImage, 52, 86, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
        graphics.setClip(0, 0, clipW, clipH);
        graphics.setColor(16777215);
    }

    /**
     * Stops the hit sound if it is playing (state 400 is Player.STARTED), then deallocates and
     * closes it, and drops every image. Player errors are ignored, and the player is discarded
     * either way; needsReload makes the next ensureLoaded call load the images again.
     */
    public final void releaseResources() {
        if (hitSound != null) {
            try {
                if (hitSound.getState() == 400) {
                    hitSound.stop();
                }
                hitSound.deallocate();
                hitSound.close();
            } catch (Exception e) {
            }
            hitSound = null;
        }
        bgImage = null;
        arrowImage = null;
        arrowAniImage = null;
        hBoardImage = null;
        vBoardImage = null;
        pointerImage = null;
        arrowHorImage = null;
        bustImage = null;
        shootImage = null;
        menuSelImage = null;
        System.gc();
        thread = null;
        needsReload = true;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the sine of a whole-degree angle scaled by 16384, folding it onto the 0 to 90 table
     * by symmetry. -225 becomes 135 and reads sinTable[45] = 11585, 200 gives -sinTable[20], and
     * exactly 360 takes the last branch and returns 0.
     */
    private int sinLookup(int degrees) {
        if (degrees < 0) {
            degrees = degrees % 360 + 360;
        } else if (degrees > 360) {
            degrees %= 360;
        }
        if (degrees < 91) {
            return sinTable[degrees];
        }
        if (degrees < 181) {
            return sinTable[180 - degrees];
        }
        if (degrees < 271) {
            return -sinTable[degrees - 180];
        }
        return -sinTable[360 - degrees];
    }

    // vertical gradient from topColor to bottomColor, one line per row
    private static void fillGradient(Graphics g, int topColor, int bottomColor, int x, int y, int width, int height, int direction) {
        for (int row = 0; row < height; row++) {
            // step falls from height on the first row to 0 on the last, so the first row is
            // topColor and the last is bottomColor. For height 5, row 2 has step 2 and mixes 2/5
            // top with 3/5 bottom; height must be at least 2, since the step divides by height -
            // 1.
            int step = height * (height - 1 - row) / (height - 1);
            g.setColor(((topColor >> 16 & 0xff) * step + (bottomColor >> 16 & 0xff) * (height - step)) / height << 16
                    | ((topColor >> 8 & 0xff) * step + (bottomColor >> 8 & 0xff) * (height - step)) / height << 8
                    | ((topColor & 0xff) * step + (bottomColor & 0xff) * (height - step)) / height);
            g.drawLine(x, y + row, x + width - 1, y + row);
        }
    }

    /**
     * Fills the band with a body gradient, then overdraws a 5-row edge gradient at its top and
     * another at its bottom.
     */
    private static void drawFrame(Graphics g, int x, int y, int width, int height) {
        fillGradient(g, 14614471, 15194994, 0, y, width, height, 0);
        fillGradient(g, 14827020, 14614471, 0, y, width, 5, 0);
        fillGradient(g, 15711854, 14827020, 0, y + height - 5, width, 5, 0);
    }
}
