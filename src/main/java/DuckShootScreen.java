import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class implements the Duck shoot game. Player points to the ducks in the screen
 * and there are scores for shooting the correct duck, while shooting a red duck
 * or missing costs money.
 */
public final class DuckShootScreen
{
    //<editor-fold defaultstate="collapsed" desc="Class Variables">
    /**
     * Reference to {@link CarnivalPackMidlet} object
     */
    private CarnivalPackMidlet midlet;

    /**
     * Reference to {@link CupBettingHelper} object created for this screen
     */
    private CupBettingHelper sound;

    /**
     * Array for {@link DuckTarget} objects. Up to 12 ducks are used,
     * depending on the level.
     */
    private DuckTarget[] targets;

    /**
     * Array of the 4 duck images, indexed by the duck type
     */
    private Image[] duckImages;

    /** The image used for the aiming system */
    private Image targetImage;

    /** Header image drawn at the top left */
    private Image headerImage;

    /** Strip image tiled along the top */
    private Image stripImage;

    /** Second strip image tiled along the top */
    private Image bushImage;

    /** Image tiled along the bottom of the pond */
    private Image bottomImage;

    /** Image used to animate water */
    private Image waterImage;

    /** Target image used when target moves over a duck */
    private Image greenTargetImage;

    /** Clock image used to display remaining seconds */
    private Image clockImage;

    /** dollar image used to display currency */
    private Image dollarImage;

    /** To store selected key */
    public static byte pendingKey=0;

    /** Current state of the screen */
    public static byte state=0;

    /** Time when loading of the images started */
    private static long loadStartTime=-1;

    /** Time elapsed since loading started */
    private static long frameElapsed=0;

    /** Used to move images in X/Y direction, and used for animation ticks */
    private static int animTick=0;

    /** Menu cursor position (0- resume, 1- main menu, 2- goals, 3- sound), also used as a blink counter */
    private static int menuCursor=0;

    /** Aiming system counter, it counts up to 410 and wraps; the drawn x position moves forward and then backwards */
    private int aimX;

    /** Aiming system y position */
    private int aimY;

    /** Stores index of the duck under the aim to access its values */
    private int hitIndex=0;

    /** Duck image width plus spacing, used to place the ducks */
    private int duckWidth;

    /** Tick used to move the water images up and down */
    private int waveTick=0;

    /**
     * Set to 0 when the aim is over a duck that can be hit, -1 otherwise
     */
    private byte hitReady=-1;

    /** Set when a pointer press has shot a duck, so that its release takes no second shot */
    private boolean shotOnPress;

    /**
     * This is a flag which holds game status. -1 - intro before the level starts,
     * -2 to show goals to the user, 0- to play game
     */
    byte gamePhase=-1;

    /** Current level which the user is playing */
    private int level=0;

    /** Time which the user have in every level */
    private int levelTime=0;

    /** Seconds left in the current level */
    private static long secondsLeft;

    /** Level start time */
    private static long levelStartTime=-1;

    /** Time when the pause menu was opened, then the length of the pause */
    static long pauseDuration=0;

    /** Target of the current level, in units of $10 */
    private int goalUnit=0;

    /** number of ducks used in the current level */
    private int targetCount=0;

    /** Array of X positions for splash animation
     * 0- <b>Right splash</b>
     * 1- <b>Left splash</b>
     * 2- <b>Bottom splash</b>
     */
    private int[] splashX;

    /** Array of Y positions for splash animation.
     * 0- <b>Right splash</b>
     * 1- <b>Left splash</b>
     * 2- <b>Bottom splash</b>
     */
    private int[] splashY;

    /** Frame counter of the splash animation, also used as a general tick */
    private int splashFrame;

    /** Is splash animation is currently happeing */
    private boolean splashActive=false;

    /** Number of ducks passed by us */
    private int duckPassCount=0;


//<editor-fold defaultstate="collapsed" desc="Summary details">
    /** Total score of the user for previous levels */
    private int totalScore=0;

    /** Total correct shoots for previous levels */
    private int totalCorrect=0;

    /** Current number of continuous hits */
    private int streak=0;

    /** Total of the highest continuous shoot values for previous levels */
    private int bestStreak=0;

    /** Total accuracy for previous level */
    private int accuracy=0;

    /** Total missed shots for previous levels */
    private int wrongShots=0;

    /** Total red shots for previous levels */
    private int redDucksShot=0;

    /** Total won value for current level */
    private int levelScore=0;

    /** Total shoot count in current level */
    private int totalShots=0;

    /** Number of correct shots in current level */
    private int yellowShots=0;

    /** Number of red ducks shot in current level */
    private int redHits=0;

    /** Number of missed shoots in current level */
    private int missedShots=0;

    /** Highest continuous shoot value in current level */
    private int bestStreakLevel=0;

    /** Accuracy bonus value of current level */
    private int accuracyBonus=0;

//</editor-fold>

    /** String buffer used to display sound information in pause menu */
    private StringBuffer soundLabel;
    //</editor-fold>

    /**
     * Method used to create a ducks and to initialize fields
     * @param midlet <b>Reference</b> to {@link CarnivalPackMidlet} object
     */
    public DuckShootScreen(CarnivalPackMidlet midlet)
    {
        this.midlet=midlet;
        sound=new CupBettingHelper(this);

        this.aimY=108;
        splashX=new int[3];
        splashY=new int[3];
        soundLabel=new StringBuffer();
        soundLabel.setLength(0);
        soundLabel.append("SOUND ON");

        targets=new DuckTarget[12];

        //Ducks on lane 1
        targets[0]=new DuckTarget(0, 102, 0, 1, 0, this);
        targets[1]=new DuckTarget(-20-duckWidth, 102, 0, 1, 0, this);
        targets[2]=new DuckTarget(-40-(duckWidth*2), 102, 2, 1, 0, this);
        targets[3]=new DuckTarget(-60-(duckWidth*3), 102, 0, 1, 0, this);

        //Ducks on lane 2
        targets[4]=new DuckTarget(240, 126, 1, 1, 1, this);
        targets[5]=new DuckTarget(260+duckWidth, 126, 3, 1, 1, this);
        targets[6]=new DuckTarget(280+(duckWidth*2), 126, 1, 1, 1, this);
        targets[7]=new DuckTarget(300+(duckWidth*3), 126, 1, 1, 1, this);
        
        //Ducks on lane 3
        targets[8]=new DuckTarget(0, 153, 0, 1, 2, this);
        targets[9]=new DuckTarget(-20-duckWidth, 153, 0, 1, 2, this);
        targets[10]=new DuckTarget(-40-(duckWidth*2), 153, 0, 1, 2, this);
        targets[11]=new DuckTarget(-60-(duckWidth*3), 153, 2, 1, 2, this);

        //Load the progress stored in the midlet object
        restoreProgress();
        
        loadStartTime=-1;
        // Must follow restoreProgress, whose setupLevel sets state to 9; setting 8 afterwards
        // makes the first update load the images and show the loading screen. loadStartTime is
        // reset so that loading runs again for this new screen.
        state=8;
    }

    /**
     * <p>
     * This method releases the images used by this class and sets them as null.
     * </p>
     * <p>
     * At the end, if the helper object still exists, stops the duck sound
     * </p>
     */
    public final void release()
    {
        // The helper is nulled after the duck sound is stopped, so a second release does not stop
        // it again.
        duckImages=null;
        targetImage=null;
        stripImage=null;
        bottomImage=null;
        headerImage=null;
        waterImage=null;
        bushImage=null;
        greenTargetImage=null;
        dollarImage=null;
        if(sound!=null)
            midlet.stopDucksound();
        sound=null;
    }
    
    /**
     * <p>
     * This method restores the level and the totals from the midlet object
     * and sets the game in previous value. Usually this method
     * will be called at the time creating <b>this screen</b> object.
     * </p>
     * <p>
     * If {@link CarnivalPackMidlet#duck_GameOver} is equal to <b>-1</b> and
     * {@link CarnivalPackMidlet#duck_LevelFinised}>=0 then restore the progress that's
     * {@link CarnivalPackMidlet#duck_LevelFinised} from midlet and set {@link #level} with
     * {@link CarnivalPackMidlet#duck_LevelFinised}. Otherwise we assigns all the fields
     * to <b>0</b>.
     * </p>
     * <p>
     * At the end calls {@link #setupLevel()} method, this will set up the ducks
     * required for the level
     * </p>
     */
    final void restoreProgress()
    {
        //If a game is in progress and a level was finished, load the saved totals
        if(midlet.duck_GameOver==-1&&midlet.duck_LevelFinised>=0){
            // A saved game counts only while duck_GameOver is -1. Level end sets -1 and game over
            // sets 0.
            totalScore=midlet.duck_Total_Score;
            totalCorrect=midlet.duck_Total_CorrectShoots;
            bestStreak=midlet.duck_Total_Highest_Cont_Shoots;
            accuracy=midlet.duck_Total_Accuracy;
            wrongShots=midlet.duck_Total_Wrong_Shoots;
            redDucksShot=midlet.duck_Total_RedDucksShot;
            level=midlet.duck_LevelFinised;
        }else{
            level=0;
            totalScore=0;
            totalCorrect=0;
            bestStreak=0;
            accuracy=0;
            wrongShots=0;
            redDucksShot=0;
        }
        //Reset the level time, setupLevel sets it for the level
        levelTime=0;

        setupLevel();
    }

    /**
     * <p>
     * The parameters for each level will be set in this method, and after that it
     * will return to the calling method. This level  depends on {@link #level} value.
     * </p>
     * <p>
     * In order to change the difficulty we have to change {@link #levelTime},
     * {@link #goalUnit} and maybe the most important is the {@link #targetCount}.
     * </p>
     * <p>
     * We have 5 levels which means {@link #level} contains values from <b>0</b> to <b>4</b>.
     * Time for all the levels 45 seconds.
     * </p>
     */
    private void setupLevel()
    {
        // setupLevel resets every per-level counter. animTick -1 marks the intro board that waits
        // for 5 or a tap.
        levelStartTime=-1;
        state=9;
        duckPassCount=0;
        animTick=-1;
        gamePhase=-1;
        levelScore=0;
        accuracyBonus=0;
        redHits=0;

        totalShots=0;
        missedShots=0;
        yellowShots=0;
        bestStreakLevel=0;
        streak=0;

        splashActive=false;
        splashFrame=0;
        // targetCount still holds the previous level's count here, so only those ducks have their
        // hit state cleared.
        for(int x=0;x<targetCount;x++){
            targets[x].hitOffset=0;
            targets[x].hit=0;
        }

        switch(level){
            case 0:{
                this.levelTime=45;
                this.goalUnit=25;
                this.targetCount=6;

                //Ducks on lane 1
                targets[0].x=0;
                targets[0].y=102;
                targets[0].type=0;
                targets[0].speed=1;
                targets[0].lane=0;
                targets[1].x=-60-(duckWidth*3);
                targets[1].y=102;
                targets[1].type=0;
                targets[1].speed=1;
                targets[1].lane=0;

                //Ducks on lane 2
                targets[2].x=240;
                targets[2].y=126;
                targets[2].type=1;
                targets[2].speed=1;
                targets[2].lane=1;
                targets[3].x=300+(duckWidth*3);
                targets[3].y=126;
                targets[3].type=1;
                targets[3].speed=1;
                targets[3].lane=1;
                
                //Ducks on lane 3
                targets[4].x=0;
                targets[4].y=153;
                targets[4].type=0;
                targets[4].speed=1;
                targets[4].lane=2;
                targets[5].x=-60-(duckWidth*3);
                targets[5].y=153;
                targets[5].type=0;
                targets[5].speed=1;
                targets[5].lane=2;
            }
            break;
            case 1:{
                this.levelTime=45;
                this.goalUnit=30;
                this.targetCount=7;

                if(this.targets==null){
                    targets=new DuckTarget[7];
                    
                    //Ducks on lane 1
                    targets[0]=new DuckTarget(0, 102, 0, 1, 0, this);
                    targets[1]=new DuckTarget(-60-(duckWidth*3), 102, 0, 1, 0, this);

                    //Ducks on lane 2
                    targets[2]=new DuckTarget(240, 126, 1, 1, 1, this);
                    targets[3]=new DuckTarget(300+(duckWidth*3), 126, 1, 1, 1, this);

                    //Ducks on lane 3
                    targets[4]=new DuckTarget(0, 153, 0, 1, 2, this);
                    targets[5]=new DuckTarget(-60-(duckWidth*3), 153, 0, 1, 2, this);
                    
                    //Duck on lane 1
                    targets[6]=new DuckTarget(240, 102, 3, 1, 0, this);
                }

                //Ducks on lane 1
                targets[0].x=0;
                targets[0].y=102;
                targets[0].type=0;
                targets[0].speed=1;
                targets[0].lane=0;
                targets[1].x=-60-(duckWidth*3);
                targets[1].y=102;
                targets[1].type=0;
                targets[1].speed=1;
                targets[1].lane=0;

                //Ducks on lane 2
                targets[2].x=240;
                targets[2].y=126;
                targets[2].type=1;
                targets[2].speed=1;
                targets[2].lane=1;
                targets[3].x=300+(duckWidth*3);
                targets[3].y=126;
                targets[3].type=1;
                targets[3].speed=1;
                targets[3].lane=1;

                //Ducks on lane 3
                targets[4].x=0;
                targets[4].y=153;
                targets[4].type=0;
                targets[4].speed=1;
                targets[4].lane=2;
                targets[5].x=-60-(duckWidth*3);
                targets[5].y=153;
                targets[5].type=0;
                targets[5].speed=1;
                targets[5].lane=2;
                
                //Duck on lane 1
                targets[6].x=240;
                targets[6].y=102;
                targets[6].type=3;
                targets[6].speed=1;
                targets[6].lane=0; 
            }
            break;
            case 2:{
                this.levelTime=45;
                this.goalUnit=35;
                this.targetCount=9;

                if(this.targets==null){
                    targets=new DuckTarget[9];

                    //Ducks on lane 1
                    targets[0]=new DuckTarget(0, 102, 0, 1, 0, this);
                    targets[1]=new DuckTarget(-60-(duckWidth*3), 102, 0, 1, 0, this);

                    //Ducks on lane 2
                    targets[2]=new DuckTarget(240, 126, 1, 1, 1, this);
                    targets[3]=new DuckTarget(300+(duckWidth*3), 126, 1, 1, 1, this);

                    //Ducks on lane 3
                    targets[4]=new DuckTarget(0, 153, 0, 1, 2, this);
                    targets[5]=new DuckTarget(-60-(duckWidth*3), 153, 0, 1, 2, this);

                    //Duck on lane 1
                    targets[6]=new DuckTarget(240, 102, 3, 1, 0, this);

                    //Duck on lane 3
                    targets[7]=new DuckTarget(240, 153, 1, 1, 2, this);

                    //Duck on lane 2
                    targets[8]=new DuckTarget(-45, 126, 2, 1, 1, this);
                }

                //Ducks on lane 1
                targets[0].x=0;
                targets[0].y=102;
                targets[0].type=0;
                targets[0].speed=1;
                targets[0].lane=0;
                targets[1].x=-60-(duckWidth*3);
                targets[1].y=102;
                targets[1].type=0;
                targets[1].speed=1;
                targets[1].lane=0;

                //Ducks on lane 2
                targets[2].x=240;
                targets[2].y=126;
                targets[2].type=1;
                targets[2].speed=1;
                targets[2].lane=1;
                targets[3].x=300+(duckWidth*3);
                targets[3].y=126;
                targets[3].type=1;
                targets[3].speed=1;
                targets[3].lane=1;

                //Ducks on lane 3
                targets[4].x=0;
                targets[4].y=153;
                targets[4].type=0;
                targets[4].speed=1;
                targets[4].lane=2;
                targets[5].x=-60-(duckWidth*3);
                targets[5].y=153;
                targets[5].type=0;
                targets[5].speed=1;
                targets[5].lane=2;

                //Duck on lane 1
                targets[6].x=240;
                targets[6].y=102;
                targets[6].type=3;
                targets[6].speed=1;
                targets[6].lane=0;

                //Duck on lane 3
                targets[7].x=240;
                targets[7].y=153;
                targets[7].type=1;
                targets[7].speed=1;
                targets[7].lane=2;

                //Duck on lane 2
                targets[8].x=-45;
                targets[8].y=126;
                targets[8].type=2;
                targets[8].speed=1;
                targets[8].lane=1; 
            }
            break;
            case 3:{
                this.levelTime=45;
                this.goalUnit=40;
                this.targetCount=10;

                if(this.targets==null){
                    targets=new DuckTarget[10];

                    //Ducks on lane 1
                    targets[0]=new DuckTarget(0, 102, 0, 1, 0, this);
                    targets[1]=new DuckTarget(-60-(duckWidth*3), 102, 0, 1, 0, this);

                    //Ducks on lane 2
                    targets[2]=new DuckTarget(240, 126, 1, 1, 1, this);
                    targets[3]=new DuckTarget(300+(duckWidth*3), 126, 1, 1, 1, this);

                    //Ducks on lane 3
                    targets[4]=new DuckTarget(0, 153, 0, 1, 2, this);
                    targets[5]=new DuckTarget(-60-(duckWidth*3), 153, 0, 1, 2, this);
                    targets[6]=new DuckTarget(240, 153, 1, 1, 2, this);

                    //Duck on lane 1
                    targets[7]=new DuckTarget(240, 102, 3, 1, 0, this);

                    //Duck on lane 2
                    targets[8]=new DuckTarget(-45, 126, 2, 1, 1, this);

                    //Duck on lane 2
                    targets[9]=new DuckTarget(-45-(45+(duckWidth*3)), 126, 0, 1, 1, this);
                }

                //Ducks on lane 1
                targets[0].x=0;
                targets[0].y=102;
                targets[0].type=0;
                targets[0].speed=1;
                targets[0].lane=0;
                targets[1].x=-60-(duckWidth*3);
                targets[1].y=102;
                targets[1].type=0;
                targets[1].speed=1;
                targets[1].lane=0;

                //Ducks on lane 2
                targets[2].x=240;
                targets[2].y=126;
                targets[2].type=1;
                targets[2].speed=1;
                targets[2].lane=1;
                targets[3].x=300+(duckWidth*3);
                targets[3].y=126;
                targets[3].type=1;
                targets[3].speed=1;
                targets[3].lane=1;

                //Ducks on lane 3
                targets[4].x=0;
                targets[4].y=153;
                targets[4].type=0;
                targets[4].speed=1;
                targets[4].lane=2;
                targets[5].x=-60-(duckWidth*3);
                targets[5].y=153;
                targets[5].type=0;
                targets[5].speed=1;
                targets[5].lane=2;

                //Duck on lane 1
                targets[6].x=240;
                targets[6].y=102;
                targets[6].type=3;
                targets[6].speed=1;
                targets[6].lane=0;

                //Duck on lane 3
                targets[7].x=240;
                targets[7].y=153;
                targets[7].type=1;
                targets[7].speed=1;
                targets[7].lane=2;

                //Duck on lane 2
                targets[8].x=-45;
                targets[8].y=126;
                targets[8].type=2;
                targets[8].speed=1;
                targets[8].lane=1;
                
                //Duck on lane 2
                targets[9].x=-45-(45+(duckWidth*3));
                targets[9].y=126;
                targets[9].type=0;
                targets[9].speed=1;
                targets[9].lane=1;
            }
            break;
            case 4:{
                this.levelTime=45;
                this.goalUnit=45;
                this.targetCount=12;

                //Ducks on lane 1
                targets[0].x=0;
                targets[0].y=102;
                targets[0].type=0;
                targets[0].speed=1;
                targets[0].lane=0;
                targets[1].x=-20-duckWidth;
                targets[1].y=102;
                targets[1].type=0;
                targets[1].speed=1;
                targets[1].lane=0;
                targets[2].x=-40-(duckWidth*2);
                targets[2].y=102;
                targets[2].type=2;
                targets[2].speed=1;
                targets[2].lane=0;
                targets[3].x=-60-(duckWidth*3);
                targets[3].y=102;
                targets[3].type=0;
                targets[3].speed=1;
                targets[3].lane=0;

                //Ducks on lane 2
                targets[4].x=240;
                targets[4].y=126;
                targets[4].type=1;
                targets[4].speed=1;
                targets[4].lane=1;
                targets[5].x=260+duckWidth;
                targets[5].y=126;
                targets[5].type=3;
                targets[5].speed=1;
                targets[5].lane=1;
                targets[6].x=280+(duckWidth*2);
                targets[6].y=126;
                targets[6].type=1;
                targets[6].speed=1;
                targets[6].lane=1;
                targets[7].x=300+(duckWidth*3);
                targets[7].y=126;
                targets[7].type=1;
                targets[7].speed=1;
                targets[7].lane=1;

                //Ducks on lane 3
                targets[8].x=0;
                targets[8].y=102;
                targets[8].type=0;
                targets[8].speed=1;
                targets[8].lane=2;
                targets[9].x=-20-duckWidth;
                targets[9].y=102;
                targets[9].type=0;
                targets[9].speed=1;
                targets[9].lane=2;
                targets[10].x=-40-(duckWidth*2);
                targets[10].y=102;
                targets[10].type=0;
                targets[10].speed=1;
                targets[10].lane=2;
                targets[11].x=-60-(duckWidth*3);
                targets[11].y=102;
                targets[11].type=2;
                targets[11].speed=1;
                targets[11].lane=2;

            }
            break;
        }
    }

    /**
     * Updates the logic of the current {@link #state} and then takes action
     * for the pending key.
     */
    public final void update()
    {
        try{
            switch(state){
                case 8:{
                    if(loadStartTime<0){
                        loadStartTime=System.currentTimeMillis();
                        try{
                            duckImages=new Image[4];
                            duckImages[0]=Image.createImage("/res/duckShootImg/duck1.png");
                            duckImages[1]=Image.createImage("/res/duckShootImg/duck2.png");
                            duckImages[2]=Image.createImage("/res/duckShootImg/duck3.png");
                            duckImages[3]=Image.createImage("/res/duckShootImg/duck4.png");
                            targetImage=Image.createImage("/res/duckShootImg/target.png");
                            stripImage=Image.createImage("/res/duckShootImg/strip.png");
                            bottomImage=Image.createImage("/res/duckShootImg/botm.png");
                            headerImage=Image.createImage("/res/duckShootImg/duck-shoot.png");
                            waterImage=Image.createImage("/res/duckShootImg/water.png");
                            bushImage=Image.createImage("/res/duckShootImg/t-striop.png");
                            greenTargetImage=Image.createImage("/res/duckShootImg/targetGreen.png");
                            clockImage=Image.createImage("/res/menuImg/clock.png");
                            dollarImage=Image.createImage("/res/menuImg/dolar.png");
                            // The spacing unit is the duck image width plus 10 px; a 35 px image
                            // gives 45. Ducks placed before this runs use duckWidth 0.
                            duckWidth=duckImages[0].getWidth()+10;
                        }catch(IOException ex){
                            // If a load fails, the remaining images in this block stay unassigned.
                            ex.printStackTrace();
                        }
                    }
                    // The loading screen stays up for at least 250 ms after loading starts.
                    if((frameElapsed=(System.currentTimeMillis()-loadStartTime))>250)
                        state=9;
                }
                break;
                case 9:{
                    //If the user has pressed 5 in the intro phase, run the
                    //countdown and then start the game
                    if(animTick>0&&gamePhase==-1){
                        // For the first 10 ticks animTick advances every update, while the band
                        // opens. After that it advances only once every three updates. Reaching 36
                        // takes 10+25*3=85 updates, and then the timed game starts.
                        if(animTick>10){
                            splashFrame++;
                            splashFrame%=3;
                            if(splashFrame==0)
                                animTick++;
                        }else
                            animTick++;
                        if(animTick>35){
                            gamePhase=0;
                            splashFrame=0;
                        }
                    }
                    //While waiting for the user to start, advance the blink counter
                    else if(animTick<=0&&gamePhase==-1)
                        menuCursor=++menuCursor%15;
                    
                    //Start the level timer
                    if(gamePhase==0&&state==9&&levelStartTime==-1)
                        levelStartTime=System.currentTimeMillis();

                    //If game is in progress then calculate the game logic
                    if(gamePhase==0){
                        if(levelStartTime!=-1)
                            secondsLeft=(levelTime-((System.currentTimeMillis()-levelStartTime)/1000));

                        // hitReady is cleared at the start of every game tick, so it only reflects
                        // the aim and duck positions of the current tick. The key handling below
                        // runs after this logic in the same update, so a fire key uses this tick's
                        // hitIndex.
                        if(hitReady!=-1){
                            hitReady=-1;
                        }
                        animTick=++animTick%40;

                        waveTick++;
                        waveTick%=16;

                        if(splashActive){
                            splashX[0]++;
                            splashY[0]--;
                            splashX[1]--;
                            splashY[1]--;
                            splashY[2]+=2;
                            splashFrame++;
                            if(splashFrame>7)
                                splashActive=false;
                        }
                        // y is recomputed from lane on every tick, so lane alone decides the row.
                        // Any y written in setupLevel only lasts until the first game tick; for
                        // example, level 4 ducks with lane 2 are drawn at 153 even though they are
                        // set to 102.
                        for(int i=0;i<targetCount;i++){
                            if(targets[i].lane==0)
                                targets[i].y=102;
                            else if(targets[i].lane==1)
                                targets[i].y=126;
                            else if(targets[i].lane==2)
                                targets[i].y=153;
                            // A hit duck sinks 2 steps per tick, and paint doubles this, so it
                            // drops 4 px per tick. On the sixth tick hitOffset reaches 12, which
                            // passes the check below in the same iteration. The deepest drawn drop
                            // is therefore 20 px.
                            if(targets[i].hit==1){
                                if(targets[i].hitOffset<18)
                                    targets[i].hitOffset+=2;
                            }
                            if(targets[i].hitOffset>10){
                                if(targets[i].hit==1){
                                    targets[i].hit=0;
                                    targets[i].hitOffset=0;
                                    // After sinking, the duck moves just past the edge it was
                                    // heading toward. Right-movers (types 0 and 2) go to 251, so
                                    // the recycle branch below repositions them at once.
                                    // Left-movers (types 1 and 3) go to -45.
                                    if(targets[i].type==0||targets[i].type==2)
                                        targets[i].x=240+11;
                                    else if(targets[i].type==1||targets[i].type==3)
                                        targets[i].x=-45;
                                }
                            }

                            int minValue=0;
                            int spawnX=0;

                            // Types 0 and 2 move right and types 1 and 3 move left, whatever the
                            // lane. Type 2 and above are scored as red ducks.
                            switch(targets[i].type){
                                case 0:
                                case 2:
                                    if(targets[i].x<240)
                                        targets[i].x+=targets[i].speed;
                                    else{
                                        if(targets[i].type!=3){
                                            if(targets[i].type==0){
                                                // Only yellow ducks that leave the screen are
                                                // counted. This count is the divisor of the accuracy
                                                // bonus at the end of the level.
                                                duckPassCount++;
                                            }
                                            spawnX=targets[i].x;
                                            // Finds the leftmost right-moving duck in the same
                                            // lane. minValue stays 0 and spawnX stays unchanged
                                            // when no duck lies further left.
                                            for(int j=0;j<targetCount;j++){
                                                if(targets[j].x<spawnX&&targets[i].lane==targets[j].lane){
                                                    if(targets[j].type==0||targets[j].type==2){
                                                        spawnX=targets[j].x;
                                                        minValue=j;
                                                    }
                                                }
                                            }

                                            // Levels 0 to 2 keep a wide gap of three duck widths.
                                            // With duckWidth 45, the step 45+3*45 is 180. If the
                                            // leftmost duck is already beyond -45, this duck
                                            // re-enters at -45 and the leftmost moves back to
                                            // -225. With no duck further left, this duck re-enters
                                            // at -50. Otherwise it goes 185 px behind the
                                            // leftmost; a leftmost at -30 gives -215.
                                            if(level<=2){
                                                if(spawnX<-45){
                                                    targets[i].x=-45;
                                                    targets[minValue].x=targets[i].x-(45+(duckWidth*3));
                                                }else if(spawnX==targets[i].x)
                                                    targets[i].x=-50;
                                                else
                                                    targets[i].x=targets[minValue].x-(50+(duckWidth*3));
                                            }else if(level>2){
                                                // Levels 3 and 4 pack the lane tighter, using one
                                                // duck width instead of three. With duckWidth 45, a
                                                // leftmost at 10 gives 10-95=-85. A leftmost at 100
                                                // gives 5, which is clamped to -45 so the duck
                                                // starts off screen.
                                                if(spawnX<-45)
                                                    targets[i].x=targets[minValue].x-45;
                                                else{
                                                    targets[i].x=targets[minValue].x-(50+duckWidth);
                                                    if(targets[i].x>-45)
                                                        targets[i].x=-45;
                                                }
                                            }
                                        }
                                    }
                                break;
                                case 1:
                                case 3:
                                    if(targets[i].x>-duckWidth)
                                        targets[i].x-=targets[i].speed;
                                    else{
                                        if(targets[i].type!=2){
                                            if(targets[i].type==1){
                                                duckPassCount++;
                                            }
                                            spawnX=targets[i].x;
                                            // Finds the rightmost duck of any type in the same
                                            // lane. Unlike the right-mover search, red ducks are
                                            // included here.
                                            for(int j=0;j<targetCount;j++){
                                                if(targets[j].x>spawnX&&targets[i].lane==targets[j].lane){
                                                    spawnX=targets[j].x;
                                                    minValue=j;
                                                }
                                            }

                                            // With duckWidth 45, the step 5+3*45 is 140. If the
                                            // rightmost duck is past 245, it is pulled back to 245
                                            // and this duck goes to 385. With no duck to the
                                            // right, this duck goes to 245. Otherwise it goes 140
                                            // px behind the rightmost; a rightmost at 100 gives
                                            // 240, which is raised to 245.
                                            if(level<=2){
                                                if(spawnX>245){
                                                    targets[minValue].x=245;
                                                    targets[i].x=targets[minValue].x+(5+(duckWidth*3));
                                                }else if(spawnX==targets[i].x)
                                                    targets[i].x=245;
                                                else{
                                                    targets[i].x=targets[minValue].x+(5+(duckWidth*3));
                                                    if(targets[i].x<245)
                                                        targets[i].x=245;
                                                }

                                            }else if(level>2){
                                                // At higher levels the gap is one duck width. A
                                                // rightmost at 300 with duckWidth 45 gives 350. The
                                                // floor of 245 applies only when the rightmost is at
                                                // or before 245.
                                                if(spawnX>245)
                                                    targets[i].x=targets[minValue].x+(5+duckWidth);
                                                else{
                                                    targets[i].x=targets[minValue].x+(5+duckWidth);
                                                    if(targets[i].x<245)
                                                        targets[i].x=245;
                                                }
                                            }
                                        }
                                    }
                                break;
                            }

                            int checkX = 0;
                            // The counter runs from 0 to 409, but the drawn x folds back at 205.
                            // aimX 100 draws at 100 and aimX 300 draws at 410-300=110, so the aim
                            // sweeps right across the pond and then back left over the same span.
                            checkX+=aimX<205?aimX:(410-aimX);
                            // A duck is aimable when both axes are within 14 px of the aim and it
                            // is not already sinking. When several ducks qualify, the one with the
                            // highest index wins, because later iterations overwrite hitIndex.
                            if(Math.abs(targets[i].y-aimY)<15&&Math.abs(targets[i].x-checkX)<15&&targets[i].hit!=1){
                                hitIndex=i;
                                hitReady=0;
                            }
                        }
                        // The counter steps by 4 and wraps at 410. For example, 408+4=412 becomes
                        // 2, so after a wrap it moves onto even values that are not multiples of
                        // 4. This must match the 410 fold used for checkX in update and paint.
                        aimX+=4;
                        aimX%=(405+5);
                        
                        if(secondsLeft<=0&&state==9){
                            System.out.println(" total shoots : "+totalShots
                            		+ " yellow shoots : "+yellowShots+" total comes : "+duckPassCount);
                            // Correct shots add 100 and every other shot subtracts 100, then the
                            // total is averaged per passing yellow duck. For example, 20 yellow
                            // out of 24 shots with 40 passes gives (2000-400)/40=40.
                            accuracyBonus=(yellowShots*100-(totalShots-yellowShots)*100)/duckPassCount;
                            levelScore+=accuracyBonus;
                            accuracy+=accuracyBonus;
                            
                            if(streak>bestStreakLevel)
                                bestStreakLevel=streak;

                            levelScore+=bestStreakLevel;
                            
                            totalCorrect+=yellowShots;
                            redDucksShot+=redHits;
                            wrongShots+=missedShots;
                            bestStreak+=bestStreakLevel;
                            totalScore+=levelScore;
                            midlet.duck_GameOver=-1;
                            // The goal is goalUnit*10 dollars, e.g. $250 on level 0. Passing level
                            // 4 also raises level, to 5, so the summary screen takes its game-over
                            // branch.
                            if(levelScore>=goalUnit*10&&level<4)
                                level+=1;
                            else if(levelScore>=goalUnit*10)
                            {
                            	if (midlet.gameUnlocked < 2) midlet.gameUnlocked = 2;
                            	midlet.setGameStatitics(0);
                            	level+=1;
                            }
                            animTick=0;

                            // Progress is stored with the level already advanced. A later restore
                            // therefore starts at the next level, or repeats the same one after a
                            // failure.
                            saveProgress();
                            state=14;
                        }
                    }
                }
                break;
                case 10:{
                    if(gamePhase==-2)
                        menuCursor=++menuCursor%15;
                }
                break;
                case 12:{
                     // The summary waits 21 ticks before a key acts. A key pressed earlier only
                     // jumps animTick to 21, so a second press is needed.
                     if(++animTick>20)
                        animTick=21;
                     splashFrame++;
                     splashFrame%=20;
                }
                break;
                case 13:{
                     if(++animTick>20)
                        animTick=21;
                     splashFrame++;
                     splashFrame%=20;
                }
                break;
                case 14:{
                    splashFrame++;
                    if(splashFrame>10)
                        splashFrame=11;
                    // The "Times up" band moves on to the summary by itself after 80 ticks.
                    // animTick is set to 0 there, so the summary wait starts again.
                    if(++animTick>80){
                        animTick=21;
                        state=12;
                        animTick=0;
                        splashFrame=0;
                    }
                }
                break;
            }

            //Take action for pending key
            switch (pendingKey) {
                //Down arrow
                case '8':
                    if (state == 10)//Pause menu
                        menuCursor = (menuCursor + 1) % 4;
                    //In the game, move the aim down by one lane while its Y is less than 150
                    else if (state == 9 && aimY < 150 && gamePhase >= 0)
                        aimY += 25;
                    break;
                //Up arrow
                case '2':
                    if (state == 10)//Pause menu
                        menuCursor = (menuCursor + 4 - 1) % 4;
                    //In the game, move the aim up by one lane while its Y is greater than 115
                    else if (state == 9 && aimY > 115 && gamePhase >= 0)
                        aimY -= 25;
                    break;
                //Fire key 5
                case '5':
                    if(state==9){//Gameplay menu
                        if(animTick==-1&&gamePhase==-1){
                            animTick=1;
                            menuCursor=0;
                        }else if(gamePhase>=0){
                            if(hitReady==0){
                                splashActive=true;
                                splashFrame=0;

                                splashX[0]=targets[hitIndex].x+20;
                                splashY[0]=targets[hitIndex].y;
                                splashX[1]=targets[hitIndex].x-20;
                                splashY[1]=targets[hitIndex].y;

                                splashX[2]=targets[hitIndex].x;
                                splashY[2]=targets[hitIndex].y+30;

                                targets[hitIndex].hit=1;
                                targets[hitIndex].hitOffset=0;

                                //If we hit a red duck
                                if(targets[hitIndex].type>=2){
                                    redHits++;
                                    // A red duck costs $5 and a miss costs $2, and both end the
                                    // current streak after recording it as the level best. A
                                    // yellow duck earns $10.
                                    levelScore-=5;
                                    if(streak>bestStreakLevel)
                                        bestStreakLevel=streak;
                                    streak=0;
                                    totalShots++;
                                }//If we hit a yellow duck
                                else{
                                    streak++;
                                    yellowShots++;
                                    totalShots++;
                                    levelScore+=10;
                                }
                                if(midlet.soundEnabled)
                                midlet.playSoundduck();
                            }//If we missed
                            else{
                                if(midlet.soundEnabled)
                                midlet.playSoundduck();
                                missedShots++;
                                totalShots++;
                                levelScore-=2;
                                if(streak>bestStreakLevel)
                                    bestStreakLevel=streak;
                                streak=0;
                            }
                        }
                    }//If we are in pause menu
                    else if (state == 10) {
                        //If user is viewing goals from pause menu
                        if (gamePhase == -2) {
                            gamePhase = 0;
                            menuCursor = 0;
                        }//User selected resume
                        else if (menuCursor == 0) {
                            state = 9;
                            animTick = 0;
                            // pauseDuration held the time the pause began, and here it becomes the
                            // length of the pause. Paused at 10000 ms and resumed at 13500 ms, the
                            // level start moves 3500 ms later.
                            pauseDuration = System.currentTimeMillis() - pauseDuration;
                            levelStartTime += pauseDuration;
                        }//User selected main menu
                        else if (menuCursor == 1) {
                        	midlet.menuScreen.resume();
                        }//User selected view goals
                        else if (menuCursor == 2) {
                            //Show the goals inside the pause menu
                            gamePhase = -2;
                        }//User selected sound on/off
                        else if (menuCursor == 3) {
                            soundLabel.setLength(0);
                            if (midlet.soundEnabled) {
                                soundLabel.append("Sound off");
                                midlet.soundEnabled = false;
                            } else {
                                midlet.soundEnabled = true;
                                soundLabel.append("Sound on");
                            }
                        }
                        else if (menuCursor == 4)
                        {
                        }
                    }else if(state==14){
                        // A key skips the band only once it is half open and after 20 ticks.
                        // animTick is kept above 20, so the summary accepts the next key at once.
                        if(splashFrame>=5&&animTick>20){
                            state=12;
                            splashFrame=0;
                        }
                    }                     else if (state == 12) {
                        if (animTick > 20) {
                            // After a pass, level already points at the next level. After the last
                            // level it is 5, which fails this test and ends the game.
                            if (levelScore >= goalUnit * 10 && level <= 4) {
                                setupLevel();
                            }else{
                                midlet.menuScreen.showAdvert();
                                // Marking the game as over before saving makes the next
                                // restoreProgress start again from level 0 with zero totals.
                                midlet.duck_GameOver=0;
                                saveProgress();
                                state=13;
                            }
                        }else
                            animTick=21;
                     }else if(state==13){
                         if(animTick>20){
                            midlet.menuScreen.resume();
                         }else
                             animTick=21;
                     }                     break;
                //Left arrow
                case '4':
                    if(state==9&&aimX<210&&gamePhase>=0){
                        // This maps a forward-phase counter onto its backward half, reversing the
                        // sweep close to the same spot. aimX 100 (drawn at 100) becomes
                        // 210-100+210=320, which is drawn at 90.
                        aimX=210-aimX;
                        aimX+=210;
                    }
                    break;
                //Right arrow
                case '6':
                    if(state==9&&aimX>210&&gamePhase>=0)
                        aimX=420-aimX;
                    break;
                //Soft key
                case -7:
                    if (state == 9 && gamePhase == 0)
                    {
                        //Change the game state to pause menu
                        state = 10;
                        menuCursor = 0;
                        soundLabel.setLength(0);
                        if (midlet.soundEnabled)
                            soundLabel.append("Sound on");
                        else
                            soundLabel.append("Sound off");
                        // The start of the pause is recorded so that resume can shift
                        // levelStartTime by the paused time.
                        pauseDuration=System.currentTimeMillis();
                    }
                    break;
            }
            // Each key acts on one update only. An exception thrown before this line skips the
            // clear, so the key is handled again on the next update.
            pendingKey=0;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * <p>
     * Method used to save the score, level progress and other game statistics
     * </p>
     * <p>
     * Called when a level ends and when the game is over
     * </p>
     */
    private void saveProgress()
    {
        // Only the running totals and the level are stored; the counters of the level in progress
        // are not.
        midlet.duck_Total_CorrectShoots=totalCorrect;
        midlet.duck_Total_RedDucksShot=redDucksShot;
        midlet.duck_Total_Wrong_Shoots=wrongShots;
        midlet.duck_Total_Accuracy=accuracy;
        midlet.duck_Total_Highest_Cont_Shoots=bestStreak;
        midlet.duck_Total_Score=totalScore;
        midlet.duck_LevelFinised=level;

        //Commit the data through the midlet
        midlet.setGameStatitics(1);
    }

    /**
     * <p>
     * Paints this screen based on {@link #state}, and {@link #gamePhase} values.
     * </p>
     * <p>
     * Depending on the {@link #state} we may draw different screens (like the intro board,
     * the pause menu, the goals and the summaries).
     * </p>
     * <p>
     * <b>If the value of</b> {@link #gamePhase} is equal to -1, and animTick>0 then executes
     * the following statements:
     *      <ol>
     *          <li>Draws {@link CarnivalPackMidlet#band1Image} on the left and on the right
     *          sides by using animation ticks ({@link #animTick}). This will result in emerging
     *          screen from the left and the right sides</li>
     *          <li>As the animation ticks advance, draws the <b>countdown images</b></li>
     *          <li>The ticks themselves are advanced by the {@link #update()} method</li>
     *      </ol>
     * </p>
     * @param graphics The graphics object which is used to paint this screen.
     */
    public final void paint(Graphics graphics)
    {
        switch(state){
            case 8:{
                graphics.setColor(0x00000000);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setClip(0, 0, 240, 320);

				graphics.setColor(0xE23E0C);
				graphics.fillRect(0, 262, 240, 38);

				graphics.setColor(0xFF7E15);
				graphics.fillRect(0, 264, 240, 34);

				graphics.setColor(0xE6DE78);
				graphics.fillRect(0, 266, 240, 30);
				midlet.drawString("LOADING...", graphics, 0, 275, 0, 240, 1);
            }
            break;
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:{
                graphics.setColor(0xD0F5FF);
				graphics.fillRect(0, 0, 240, 320);

				graphics.setColor(0x038A79);
				graphics.fillRect(0, 0, 240, 320);
				
				//Bottom bar
				graphics.setColor(0x444645);
				graphics.fillRect(0, 300, 240, 20);
				
				//Fill the whole screen
				graphics.fillRect(0, 0, 240, 320);
				
				//Black line
				graphics.setColor(0x000000);
				graphics.fillRect(0, 304, 240, 2);
				
				//Line below the black line
				graphics.setColor(0x6F7875);
				graphics.fillRect(0, 306, 240, 1);

                for(int k=0; k < 8; k++){
                    // The 32 px strip tiles are stepped with k<<5. Eight of them reach 256 px,
                    // enough to cover the 240 px width.
                    graphics.drawImage(stripImage, 0+(k<<5), 29, Graphics.TOP|Graphics.LEFT);
                }

                if(gamePhase==-1&&animTick>0){
                    graphics.setClip(0,0,240,320);

                    //Board outer edge
                    graphics.setColor(0x830F1D);
                    graphics.fillRect(0,53,240,34);

                    //Board middle
                    graphics.setColor(0xE9283B);
                    graphics.fillRect(0,54,240,32);

                    //Board inner
                    graphics.setColor(0x620812);
                    graphics.fillRect(0,55,240,30);

                    //Clock
                    graphics.drawImage(clockImage,6,59,Graphics.TOP|Graphics.LEFT);

                    //Time left
                    midlet.drawNumber(""+secondsLeft, graphics, 30, 64, 1);

                    //Level Total Profit
                    if(levelScore>0)
                        midlet.drawNumber(""+levelScore, graphics, 105, 64, 1);
                    else
                        midlet.drawNumber("0", graphics,  105, 64, 1);
                    
                    //Dollar
                    graphics.drawImage(dollarImage,91,60,Graphics.TOP|Graphics.LEFT);

                    //Yellow Duck Icon
                    graphics.drawImage(midlet.yellowIconImage,173,60,Graphics.TOP|Graphics.LEFT);
                    
                    //Number of Yellow Ducks Shot
                    midlet.drawNumber(""+yellowShots, graphics, 200, 64, 1);
                }else{
                    graphics.setClip(0,0,240,320);

                    //Board outer edge
                    graphics.setColor(0x830F1D);
                    graphics.fillRect(0,53,240,34);

                    //Board middle
                    graphics.setColor(0xE9283B);
                    graphics.fillRect(0,54,240,32);

                    //Board inner
                    graphics.setColor(0x620812);
                    graphics.fillRect(0,55,240,30);

                    //Clock
                    graphics.drawImage(clockImage,6,59,Graphics.TOP|Graphics.LEFT);

                    //Time left
                    midlet.drawNumber(""+secondsLeft, graphics, 30, 64, 1);

                    //Level Total Profit
                    if(levelScore>0)
                        midlet.drawNumber(""+levelScore, graphics, 105, 64, 1);
                    else
                        midlet.drawNumber("0", graphics,  105, 64, 1);

                    //Dollar
                    graphics.drawImage(dollarImage,91,60,Graphics.TOP|Graphics.LEFT);

                    //Yellow Duck Icon
                    graphics.drawImage(midlet.yellowIconImage,173,60,Graphics.TOP|Graphics.LEFT);

                    //Number of Yellow Ducks Shot
                    midlet.drawNumber(""+yellowShots, graphics, 200, 64, 1);
                }

                //Arrow at the bottom right
                graphics.drawImage(midlet.arrowImage,236,316,Graphics.BOTTOM | Graphics.RIGHT);

				//Header Image
                graphics.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Duck rows are drawn top lane first, with the water strips between them. A hit
                // duck is drawn lower by twice its hitOffset.
                for(int j=0; j < targetCount; j++){
                    //If ducks are not hit
                    if(targets[j].hit<=0){
                        if(targets[j].lane == 0){
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }else{//If ducks are hit
                        if(targets[j].lane==0)
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y+(targets[j].hitOffset<<1), Graphics.TOP | Graphics.LEFT);
                    }
                }
                
                //Water in front of the first row
                graphics.setClip(0,0,240,320);
                // animTick>>1 runs from 0 to 19 and folds into a triangle from 0 up to 9 and back
                // to 1. For example, animTick 30 gives 20-15=5. waveTick>>2 gives a vertical bob
                // of 0, 1, 0, -1; waveTick 12 gives y 131.
                graphics.drawImage(waterImage,-20+(animTick>>1<10?(animTick>>1):(20-(animTick>>1))),130-((waveTick>>2<2)?waveTick>>2:(2-(waveTick>>2))),Graphics.TOP | Graphics.LEFT);

                //Duck Row 2
                for(int j=0; j < targetCount; j++){
					//If ducks are not hit
                    if(targets[j].hit<=0){
                        if(targets[j].lane == 1){
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }else{//If ducks are hit
                        if(targets[j].lane==1)
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y+(targets[j].hitOffset<<1), Graphics.TOP | Graphics.LEFT);
                    }
                }
                
                //Water in front of the second row
                graphics.drawImage(waterImage,-20-(animTick>>1<10?(animTick>>1):(20-(animTick>>1))),154-((waveTick>>2<2)?waveTick>>2:(2-(waveTick>>2))),Graphics.TOP | Graphics.LEFT);

                //Duck Row 3
                for(int j=0; j < targetCount; j++){
					//If ducks are not hit
                    if(targets[j].hit<=0){
                        if(targets[j].lane == 2){
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }else{//If ducks are hit
                        if(targets[j].lane==2)
                            graphics.drawImage(this.duckImages[targets[j].type], targets[j].x, targets[j].y+(targets[j].hitOffset<<1), Graphics.TOP | Graphics.LEFT);
                    }
                }

                //Water in front of the third row
                graphics.setColor(0x0663A1);
                graphics.fillRect(0,200,240,15);
                graphics.drawImage(waterImage,-20+(animTick>>1<10?(animTick>>1):(20-(animTick>>1))),179-((waveTick>>2<2)?waveTick>>2:(2-(waveTick>>2))),Graphics.TOP | Graphics.LEFT);

                //Bottom tiles and top strip
                for(int k=0; k < 8; k++){
                    if(k<6){
                        // Bottom tiles step 46 px and bush tiles 31 px. Six and eight tiles cover
                        // the width.
                        graphics.drawImage(bottomImage, 0+(k*46), 213, Graphics.TOP | Graphics.LEFT);
                    }

                    graphics.drawImage(bushImage, 0+(k*31), 25, Graphics.TOP | Graphics.LEFT);
                }

                if(splashActive){
                    for(int j=0;j<3;j++){
                        graphics.setClip(splashX[j], splashY[j], 25, 13);
                        // The 25x13 clip shows one cell of the stars strip. splashFrame 0 to 7
                        // gives cells 0 to 3, each held for two ticks.
                        graphics.drawImage(midlet.starsImage, splashX[j]-((splashFrame>>1)*25), splashY[j], Graphics.TOP | Graphics.LEFT);
                    }
                }

                int checkX = 0;
                checkX+=aimX<205?aimX:(410-aimX);
                // The clip must be reset after the splash cells, or the aim would be cut to the
                // last 25x13 splash window.
                graphics.setClip(0,0,240,320);

                if(hitReady==0)
                    graphics.drawImage(greenTargetImage,checkX,aimY,Graphics.TOP | Graphics.LEFT);
                else
                    graphics.drawImage(targetImage,checkX,aimY, Graphics.TOP | Graphics.LEFT);

                //Levels text and Board
                if(gamePhase==-1&&animTick <= 0){
                    graphics.setClip(8,95,223,20);
                    graphics.drawImage(midlet.backBoxImage,8,95, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,115,223,20);
                    // Each 20 px band shows a slice of backBoxImage that starts at the band top
                    // minus the draw y. The band at 115 with the image at 65 shows rows 50 to 69,
                    // so the panel is stitched from separate parts of the image.
                    graphics.drawImage(midlet.backBoxImage,8,65, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,135,223,20);
                    graphics.drawImage(midlet.backBoxImage,8,45, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,155,223,20);
                    graphics.drawImage(midlet.backBoxImage,8,25, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,175,223,20);
                    graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,195,223,20);
                    graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(0xF9AB3B);
                    graphics.setClip(0, 0, 240, 320);
                    midlet.drawString("To complete the mission  "+(this.level+1), graphics, 0, 122, 3, 240, 1);
                    midlet.drawString("Target", graphics, 20, 150, 3, 240, 0);
                    midlet.drawString("$" + (this.goalUnit * 10), graphics, 200, 150, 3, 240, 2);
                    // menuCursor counts 0 to 14, so the prompt is shown for 10 ticks out of every
                    // 15.
                    if (menuCursor<10)midlet.drawString("Press 5", graphics, 0, 178, 3, 240, 1);
                }

                if(state==10){//Pause menu
                    graphics.setClip(0, 0, 240, 320);
                    if(gamePhase!=-2){
                        graphics.setClip(8,95,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,95, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,115,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,65, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,135,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,45, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,155,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,25, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,175,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,195,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                        graphics.setColor(0xF9AB3B);
                        graphics.setClip(0, 0, 240, 320);
                        // Rows are 23 px apart to match the item text at 112, 135, 158 and 181;
                        // cursor 3 puts the bar at 180.
                        graphics.fillRect(17, 111+((this.menuCursor)*23), 205, 18);
                        midlet.drawString("Resume", graphics, 0, 112, 3, 240, 1);
                        midlet.drawString("Main menu", graphics, 0, 135, 3, 240, 1);
                        midlet.drawString("View goals", graphics, 0, 158, 3, 240, 1);
                        midlet.drawString(this.soundLabel.toString(), graphics, 0, 181, 3, 240, 1);
                    }else{
                        graphics.setClip(8,95,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,95, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,115,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,65, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,135,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,45, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,155,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,25, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,175,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(8,195,223,20);
                        graphics.drawImage(midlet.backBoxImage,8,37, Graphics.TOP | Graphics.LEFT);

                        graphics.setColor(0xF9AB3B);
                        graphics.setClip(0, 0, 240, 320);
                        midlet.drawString("Awards", graphics, 0, 102, 3, 240, 1);

                        graphics.setClip(80,125,25,21);
                        graphics.drawImage(midlet.cupsImage,80,125,Graphics.TOP|Graphics.LEFT);

                        // The clip stays at x 80 while the strip moves left by 25 px per row. Gold
                        // shows cell 0, Silver cell 1 and Bronze cell 2.
                        graphics.setClip(80,147,25,21);
                        graphics.drawImage(midlet.cupsImage,55,147,Graphics.TOP|Graphics.LEFT);

                        graphics.setClip(80,169,25,21);
                        graphics.drawImage(midlet.cupsImage,30,169,Graphics.TOP|Graphics.LEFT);

                        graphics.setClip(0, 0, 240, 320);
                        midlet.drawString("Gold", graphics, 20, 128, 3, 240, 0);
                        midlet.drawString("Silver", graphics, 20, 150, 3, 240, 0);
                        midlet.drawString("Bronze", graphics, 20, 172, 3, 240, 0);

                        midlet.drawString("$2250", graphics, 220, 128, 3, 240, 2);
                        midlet.drawString("$2000", graphics, 220, 150, 3, 240, 2);
                        midlet.drawString("$1750", graphics, 220, 172, 3, 240, 2);
                        if (menuCursor<10)midlet.drawString("Press 5", graphics, 0, 194, 3, 240, 1);
                    }
                }
                else if(state==14)
                {
                    if(this.splashFrame<=10){
                        graphics.setClip(0,142,splashFrame*12,46);
                        // Two clips open the band from both edges at 12 px per tick. At
                        // splashFrame 10 each covers 120 px, which together fill the 240 px width.
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(240-(splashFrame*12),142,splashFrame*12,46);
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);
                    }else{
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);
                        midlet.drawString("Times up!", graphics, 0, 153, 3, 240, 1);
                    }
                }else if(state==12){
                    graphics.setClip(0,0,240,320);
                    graphics.setColor(0x272928);
                    graphics.fillRect(0,0,240,320);

                    graphics.setClip(8,23,223,70);
                    // The top 70 rows of backBoxImage are drawn once. Each following 10 px band
                    // repeats rows 60 to 69 to stretch the panel, and the last band shows the
                    // image from row 60 down.
                    graphics.drawImage(midlet.backBoxImage,8,23, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,93,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,33, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,103,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,43, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,113,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,53, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,123,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,63, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,133,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,73, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,143,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,83, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,153,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,93, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,163,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,103, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,173,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,113, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,180,223,158);
                    graphics.drawImage(midlet.backBoxImage,8,120, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(0, 0, 240, 320);

                    // level has already been advanced after a pass. Finishing level 0 shows
                    // "Mission 1 completed", and failing level 0 shows "Mission 1 failed".
                    if(levelScore>=goalUnit*10)
                        midlet.drawString("Mission  "+level+"  completed", graphics, 0, 75, 3, 240, 1);
                    else
                        midlet.drawString("Mission  "+(level+1)+"  failed", graphics, 0, 75, 3, 240, 1);

                    graphics.drawImage(midlet.yellowIconImage, 20, 110, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString(" X "+yellowShots, graphics, 45, 115, 3, 240, 0);
                    midlet.drawString("$"+(yellowShots*10), graphics, 217, 115, 3, 240, 2);

                    if(level<=0){
                        midlet.drawString("Missed X "+(missedShots), graphics, 20, 135, 3, 240, 0);
                        if(missedShots>0)
                            midlet.drawString("- $"+(missedShots<<1), graphics, 217, 135, 3, 240, 2);
                        else
                            midlet.drawString("$"+(missedShots<<1), graphics, 217, 135, 3, 240, 2);
                        
                        midlet.drawString("Accuracy bonus", graphics, 20, 155, 3, 240, 0);
                        midlet.drawString("$"+(accuracyBonus), graphics, 217, 155, 3, 240, 2);
                        
                        midlet.drawString("Continuous X"+(bestStreakLevel), graphics, 20, 175, 3, 240, 0);
                        midlet.drawString("$"+(bestStreakLevel), graphics, 217, 175, 3, 240, 2);
                        
                        midlet.drawString("Total won", graphics, 20, 195, 3, 240, 0);
                        midlet.drawString("$"+(levelScore), graphics, 217, 195, 3, 240, 2);
                        if (splashFrame<15)midlet.drawString("Press 5", graphics, 0, 225, 3, 240, 1);
                    }else{
                        //Red icon
                        graphics.drawImage(midlet.redIconImage, 20, 135, Graphics.TOP | Graphics.LEFT);
                        midlet.drawString(" X "+redHits, graphics, 45, 140, 3, 240, 0);
                        midlet.drawString(" - $"+(redHits*5), graphics, 217, 140, 3, 240, 2);
                        
                        midlet.drawString("Missed x "+(missedShots), graphics, 20, 160, 3, 240, 0);
                        midlet.drawString("- $"+(missedShots<<1), graphics, 217, 160, 3, 240, 2);
                        
                        midlet.drawString("Accuracy bonus", graphics, 20, 180, 3, 240, 0);
                        midlet.drawString("$"+accuracyBonus, graphics, 217, 180, 3, 240, 2);
                        
                        midlet.drawString("Continuous shoot X"+(bestStreakLevel), graphics, 20, 200, 3, 240, 0);
                        midlet.drawString("$"+bestStreakLevel, graphics, 217, 200, 3, 240, 2);
                        
                        midlet.drawString("Total won", graphics, 20, 220, 3, 240, 0);
                        midlet.drawString("$"+levelScore, graphics, 217, 220, 3, 240, 2);
                        if (splashFrame<15)midlet.drawString("Press 5", graphics, 0, 250, 3, 240, 1);
                    }
                }else if(state==13){
                    graphics.setClip(0,0,240,320);
                    graphics.setColor(0x272928);
                    graphics.fillRect(0,0,240,320);

                    graphics.setClip(8,23,223,70);
                    graphics.drawImage(midlet.backBoxImage,8,23, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,93,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,33, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,103,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,43, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,113,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,53, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,123,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,63, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,133,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,73, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,143,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,83, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,153,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,93, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,163,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,103, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,173,223,10);
                    graphics.drawImage(midlet.backBoxImage,8,113, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(8,180,223,158);
                    graphics.drawImage(midlet.backBoxImage,8,120, Graphics.TOP | Graphics.LEFT);

                    graphics.setClip(0, 0, 240, 320);
                    midlet.drawString("Game over!", graphics, 0, 35, 3, 240, 1);

                    graphics.drawImage(midlet.yellowIconImage, 20, 60, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString(" X "+totalCorrect, graphics, 45, 65, 3, 240, 0);
                    midlet.drawString("$"+(totalCorrect*10),graphics, 217, 65, 3, 240, 2);

                    graphics.drawImage(midlet.redIconImage, 20, 80, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString(" X "+redDucksShot, graphics, 45, 85, 3, 240, 0);
                    midlet.drawString(" - $"+(redDucksShot*5), graphics, 217, 85, 3, 240, 2);

                    midlet.drawString("Missed X "+wrongShots, graphics, 20, 105, 3, 240, 0);
                    midlet.drawString("- $"+(wrongShots<<1), graphics, 217, 105, 3, 240, 2);

                    midlet.drawString("Accuracy bonus", graphics, 20, 125, 3, 240, 0);
                    midlet.drawString("$"+accuracy, graphics, 217, 125, 3, 240, 2);

                    midlet.drawString("Continuous shoot X"+(bestStreak), graphics, 20, 145, 3, 240, 0);
                    midlet.drawString("$"+bestStreak, graphics, 217, 145, 3, 240, 2);

                    midlet.drawString("Total won", graphics, 20, 165, 3, 240, 0);
                    midlet.drawString("$"+totalScore, graphics, 217, 165, 3, 240, 2);

                    midlet.drawString("Level progress", graphics, 20, 185, 3, 240, 0);
                    // The cup is chosen only after the last level was passed, by the duck's total
                    // score against the same 1750, 2000 and 2250 thresholds that the goals page
                    // lists.
                    if(midlet.duck_LevelFinised>=4&&levelScore>=goalUnit*10){
                        if(midlet.duck_Total_Score>=1750)
                            midlet.drawString("Award", graphics, 25, 205, 3, 240, 0);

                        // Each branch clips one 25 px cell at x 190 and shifts the strip so a
                        // different cell shows. Drawing at 140 shows the third cell, 165 the
                        // second and 190 the first, matching Bronze, Silver and Gold on the goals
                        // page.
                        if(midlet.duck_Total_Score>=1750&&midlet.duck_Total_Score<2000){
                            graphics.setClip(190,205,25,21);
                            graphics.drawImage(midlet.cupsImage,140,205,Graphics.TOP|Graphics.LEFT);
                        }else
                        if(midlet.duck_Total_Score>=2000&&midlet.duck_Total_Score<2250){
                            graphics.setClip(190,205,25,21);
                            graphics.drawImage(midlet.cupsImage,165,205,Graphics.TOP|Graphics.LEFT);
                        }else
                        if(midlet.duck_Total_Score>=2250){
                            graphics.setClip(190,205,25,21);
                            graphics.drawImage(midlet.cupsImage,190,205,Graphics.TOP|Graphics.LEFT);
                        }
                    }else{
                        midlet.drawString("Award", graphics, 25, 205, 3, 240, 0);
                        midlet.drawString(" - ", graphics, 210, 205, 3, 240, 2);
                    }

                     graphics.setClip(0, 0, 240, 320);
                    if(levelScore>=goalUnit*10){
                        // Progress is 20% per level passed. After all five levels level is 5,
                        // which shows 100%.
                        midlet.drawString(""+(this.level*20)+"%", graphics, 217, 185, 3, 240, 2);
                        midlet.drawString("Next game unlocked!", graphics, 0, 235, 3, 240, 1);
                        if (splashFrame<15)midlet.drawString("Press 5", graphics, 0, 265, 3, 240, 1);
                      }else{
                        midlet.drawString(""+((this.level*20))+"%", graphics, 217, 185, 3, 240, 2);
                        midlet.drawString("Need $1750 to unlock\nnext game!", graphics, 0, 235, 3, 240, 1);
                        if (splashFrame<15)midlet.drawString("Press 5", graphics, 0, 275, 3, 240, 1);
                      }
                }

                if(gamePhase==-1&&animTick>0){
                    graphics.setClip(0, 0, 240, 320);
                    if(animTick<10){
                        graphics.setClip(0,142,animTick*12,46);
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);

                        graphics.setClip(240-(animTick*12),142,animTick*12,46);
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);
                        
                    }else{
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(midlet.band1Image,0,142, Graphics.TOP | Graphics.LEFT);

                        if(this.animTick>10&&this.animTick<14)
                        {
                            graphics.setClip(115,155,9,13);
                            // Index 1 slides in from 106 at tick 11 to 115 at tick 12 and stays
                            // there at tick 13.
                            if(this.animTick<13)
                                graphics.drawImage(midlet.countdownImages[1],
                                (115)-(9*(2-(animTick-10))),155, Graphics.TOP | Graphics.LEFT);
                            else
                                graphics.drawImage(midlet.countdownImages[1],
                                115,155, Graphics.TOP | Graphics.LEFT);
                        }else if(this.animTick>15&&this.animTick<20)
                        {
                            graphics.setClip(115,155,12,13);
                            // Index 2 moves in 12 px steps, from 91 at tick 16 to 103 at 17 and
                            // 115 at 18, then holds at tick 19.
                            if(this.animTick<19)
                                graphics.drawImage(midlet.countdownImages[2],
                                (115)-(12*(2-(animTick-16))),155, Graphics.TOP | Graphics.LEFT);
                            else
                                graphics.drawImage(midlet.countdownImages[2],
                                115,155, Graphics.TOP | Graphics.LEFT);
                        }else if(this.animTick>21&&this.animTick<25)
                        {
                            graphics.setClip(115,155,12,13);
                            // Index 3 uses animTick-21, so it starts at 103 at tick 22 and is at
                            // 115 for ticks 23 and 24.
                            if(this.animTick<24)
                                graphics.drawImage(midlet.countdownImages[3],
                                (115)-(12*(2-(animTick-21))),155, Graphics.TOP | Graphics.LEFT);
                            else
                                graphics.drawImage(midlet.countdownImages[3],
                                115,155, Graphics.TOP | Graphics.LEFT);
                        }else if(this.animTick>=25)
                        {
                            graphics.setClip(87,152,66,18);
                            graphics.drawImage(midlet.countdownImages[0],
                            87,134, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }break;
        }
    }

    /**
     * <p>
     * This method handles a pointer press. Takes necessary
     * action depending on the {@link #state} and x/y values.
     * </p>
     * @param x X position of the pointed device
     * @param y Y position of the pointed device
     */
    public final void pointerPressed(int x, int y)
    {
        switch(state)
        {
            case 9:{
                if(x>0&&x<240&&y>94&&y<227){
                    // The aim's top-left is placed 16 px left of and 15 px above the tap. For taps
                    // up to x 220 the counter stays in its forward half, so the aim is drawn at
                    // x-16.
                    aimX = x-16;
                    aimY = y-15;
                }
                if(animTick==-1&&gamePhase==-1){
                    animTick=1;
                    menuCursor=0;
                }else if(gamePhase>=0){
                    // hitReady still holds the result of the last update, computed before the aim
                    // moved to this tap.
                    shotOnPress=hitReady==0;
                    if(hitReady==0){
                        splashActive=true;
                        splashFrame=0;

                        splashX[0]=targets[hitIndex].x+20;
                        splashY[0]=targets[hitIndex].y;
                        splashX[1]=targets[hitIndex].x-20;
                        splashY[1]=targets[hitIndex].y;

                        splashX[2]=targets[hitIndex].x;
                        splashY[2]=targets[hitIndex].y+30;

                        targets[hitIndex].hit=1;
                        targets[hitIndex].hitOffset=0;

                        //If we hit a red duck
                        if(targets[hitIndex].type>=2){
                            redHits++;
                            levelScore-=5;
                            if(streak>bestStreakLevel)
                                bestStreakLevel=streak;
                            streak=0;
                            totalShots++;
                        }//If we hit a yellow duck
                        else{
                            streak++;
                            yellowShots++;
                            totalShots++;
                            levelScore+=10;
                        }
                        if(midlet.soundEnabled)
                        midlet.playSoundduck();
                    }
                }
            }break;
            case 10:{
                // Each hit box is 20 px tall around one item row. A tap between boxes leaves the
                // cursor unchanged.
                if(x>70&&x<178&&y>113&&y<133){
                    menuCursor=0;
                }
                else if(x>70&&x<178&&y>135&&y<155){
                    menuCursor=1;
                }
                else if(x>70&&x<178&&y>160&&y<180){
                    menuCursor=2;
                }
                else if(x>70&&x<178&&y>182&&y<202){
                    menuCursor=3;
                }
            }break;
        }
    }

    /**
     * <p>
     * This method handles a pointer release. Takes necessary
     * action depending on the {@link #state} and x/y values.
     * If the state is the pause menu then following statements will be executed
     *      <ol>
     *          <li>We assign the position of the selected
     *          menu item to {@link #menuCursor}</li>
     *          <li>Depending on the selected position we will perform operations</li>
     *      </ol>
     * </p>
     * @param x X position of the pointed device
     * @param y Y position of the pointed device
     */
    public final void pointerReleased(int x, int y)
    {
        switch(state)
        {
            case 9:{
                if(animTick==-1&&gamePhase==-1){
                    // Unlike a press, a release with no duck under the aim counts as a miss.
                    animTick=1;
                    menuCursor=0;
                }else if(gamePhase>=0&&!shotOnPress){
                    if(hitReady==0){
                        splashActive=true;
                        splashFrame=0;

                        splashX[0]=targets[hitIndex].x+20;
                        splashY[0]=targets[hitIndex].y;
                        splashX[1]=targets[hitIndex].x-20;
                        splashY[1]=targets[hitIndex].y;

                        splashX[2]=targets[hitIndex].x;
                        splashY[2]=targets[hitIndex].y+30;

                        targets[hitIndex].hit=1;
                        targets[hitIndex].hitOffset=0;

                        //If we hit a red duck
                        if(targets[hitIndex].type>=2){
                            redHits++;
                            levelScore-=5;
                            if(streak>bestStreakLevel)
                                bestStreakLevel=streak;
                            streak=0;
                            totalShots++;
                        }//If we hit a yellow duck
                        else{
                            streak++;
                            yellowShots++;
                            totalShots++;
                            levelScore+=10;
                        }
                        if(midlet.soundEnabled)
                        midlet.playSoundduck();
                    }//If we missed
                    else{
                        if(midlet.soundEnabled)
                        midlet.playSoundduck();
                        missedShots++;
                        totalShots++;
                        levelScore-=2;
                        if(streak>bestStreakLevel)
                            bestStreakLevel=streak;
                        streak=0;
                    }
                }
            }break;
            case 10:{
                if(x>70&&x<178&&y>113&&y<133){
                    menuCursor=0;
                }
                else if(x>70&&x<178&&y>135&&y<155){
                    menuCursor=1;
                }
                else if(x>70&&x<178&&y>160&&y<180){
                    menuCursor=2;
                }
                else if(x>70&&x<178&&y>182&&y<202){
                    menuCursor=3;
                }

                //If user is viewing goals from pause menu
                if (gamePhase == -2)
                {
                    gamePhase = 0;
                    menuCursor = 0;
                }//User selected resume
                else if (menuCursor == 0)
                {
                    state = 9;
                    animTick = 0;
                    pauseDuration=System.currentTimeMillis()-pauseDuration;
                    levelStartTime+=pauseDuration;
                }//User selected main menu
                else if (menuCursor == 1)
                    midlet.menuScreen.resume();
                //User selected view goals
                else if (menuCursor == 2)
                    //Show the goals inside the pause menu
                    gamePhase = -2;
                //User selected sound on/off
                else if (menuCursor == 3)
                {
                    soundLabel.setLength(0);
                    if (midlet.soundEnabled)
                    {
                        soundLabel.append("Sound off");
                        midlet.soundEnabled = false;
                    }
                    else
                    {
                        midlet.soundEnabled = true;
                        soundLabel.append("Sound on");
                    }
                }
                else if (menuCursor == 4)
                {
                }
            }break;
            case 12:{
                if(animTick>20){
                    // The same end-of-summary rules as the 5 key apply: continue if the goal was
                    // met and level is at most 4, otherwise show the game-over summary.
                    if(levelScore>=goalUnit*10&&level<=4){
                        setupLevel();
                    }else{
                        midlet.menuScreen.showAdvert();
                        midlet.duck_GameOver=0;
                        saveProgress();
                        state=13;
                    }
                }else
                    animTick=21;
            }break;
            case 13:{
                if(animTick>20){
                    midlet.menuScreen.resume();
                }else
                    animTick=21;
            }break;
            case 14:{
                if(splashFrame>=5&&animTick>20){
                    state=12;
                    splashFrame=0;
                }
            }break;
        }
    }
}
