/*
 * Loads the shared images and sounds, keeps per-game statistics and an eight-entry high-score
 * table in the record stores "GAMEDATA" and "SCORE", and draws text with bitmap fonts.
 * constructorMainApp must run first: it loads the images, reads or creates the statistics records
 * and sets display and menuScreen, which later screen switches depend on. Statistics live in
 * public fields grouped by game; getGameStatitics fills them once, and setGameStatitics rewrites
 * one group's record after a change. A high score goes from verifyScore to scoreEntry, then to
 * commandAction, which calls sort and setHighScore before returning to the menu.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class CarnivalPackMidlet
  extends MIDlet
  implements MainAppCallbacks, CommandListener
{
  /**
	*  menu canvas
   */
  CarnivalMenuCanvas menuScreen;

  /**
	* Reference to the Display object - needed for MIDlet
	*/
  private Display display;

  /**
	* Array of images used for the fonts
	*/
  private Image fontImages[];
  /**
   * Indexed by the drawNumber type, 0 to 4; each image is a horizontal strip of glyphs in
   * numberString order.
   */
  private Image numberFontImages[];
  /**
   * Index 0 is loaded from go.png and indexes 1 to 3 from one, two and three, so the index equals
   * the count shown.
   */
  Image countdownImages[];
  Image band1Image;
  Image arrowImage;
  Image upArrowImage;
  Image yellowIconImage;
  Image redIconImage;

  /**
   * Index i holds the image loaded from file (i + 1)icon.png, so files 1 to 6 map to indexes 0 to
   * 5.
   */
  Image[] moleIconImages;

  Image backBoxImage;
  Image topBandImage;

  Image cupsImage;
  Image starsImage;

  Image selectImage;
  Image exitImage;

  // Variables for high score entry....
  public String name[] =
  {
    " - ", " - ", " - ", " - ",
    " - ", " - ", " - ", " - "};
  /**
   * Parallel with name: entry k is scores[k] by name[k]. Entries are kept in descending order, so
   * index 7 is the lowest score and the bar a new score must beat.
   */
  public int scores[] =
  {
    0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * These exist only while name entry is showing; commandAction removes the commands and nulls all
   * three on either OK or cancel.
   */
  public TextBox textbox;
  public Command ok;
  public Command cancel;
  /**
   * Carry the pending entry from verifyScore and the text box into sort.
   */
  public String name_entered;
  public int score_taken;
  // Variables for high score entry ends....

  // Variables for Game Statistics....
  public RecordStore rs;

  public int level = -1;
  public int life = 0;
  public int no_OfBomb = 0;
  public int score = 0;

  /***********************************
    * Game Statistics
    ******************************************/

  public int gameUnlocked = 0;
  // In Cup game
  public int cup_LevelFinised = -1;
  public int cup_BankBalance = 0;
  public int cup_totalBets;
  public int cup_totalBetsWon;
  public int cup_highest_BetAmount_Won;
  public int cup_max_Continous_Won;
  public int cup_Correct_Found;

  // In Duck shoot...
  public int duck_Total_CorrectShoots;
  public int duck_Total_RedDucksShot;
  public int duck_Total_Wrong_Shoots;
  public int duck_Total_Accuracy;
  public int duck_Total_Highest_Cont_Shoots;
  public int duck_Total_Score;
  /**
   * Both start at -1, the same value resetAllStatistics restores, so a fresh store and a reset
   * store hold identical duck records.
   */
  public int duck_LevelFinised = -1;
  public int duck_GameOver = -1;

  // In Skeeball ...
  public int skee_HoleScores[] =
  {
    0, 0, 0, 0, 0, 0};
  public int skee_BonusScore = 0;
  public int skee_TotalScore = 0;
  // in Mole Hit...

  public int mole_Total_BlueMole_Hits;
  public int mole_Total_GreenMole_Hits;
  public int mole_Total_SmallMole_Hits;
  public int mole_Total_Gift_Hits;
  public int mole_Total_RedMole_Hits;
  public int mole_Total_OrengeMole_Hits;
  public int mole_Total_Accuracy;
  public int mole_Total_Highest_Cont_Hits;
  public int mole_Total_Score;
  public int mole_levelFinished = -1;
  public int mole_GameOver = -1;
  /**
   * Declared last, but stored ninth in the mole record, between the highest continuous hits and
   * the total score; the record layout follows the write calls, not the declaration order.
   */
  public int mole_total_Wrong_Hits = 0;

  // In Slot Machine
  public int slot_TotalBets;
  public int slot_TotalBetsWon;
  public int slot_Highest_BetAmount_Won;
  public int slot_Max_Continous_Won;
  public int slot_BankBalance;

  /*******************************************************************************
    * Game Statistics Ends 
    ************************************************************************************/

  /**
	* Characters available in the number fonts, in image order
	*/
  public String numberString = "0123456789$";

  /**
   * Starts false, so the play methods below do nothing until it is set to true.
   */
  boolean soundEnabled = false;
  /**
   * Each player is created on its first play and reused afterwards; the stop methods act on
   * whatever player exists.
   */
  private Player duckSoundPlayer;
  private Player moleSoundPlayer;
  private Player wrongMoleSoundPlayer;
  public Displayable vservDisplayable;

  /**
   * Must run before startMainApp, scoreEntry or commandAction, because it is the only code here
   * that assigns display and menuScreen.
   */
  public void constructorMainApp()
  {
    // All loads share one try, so the first missing resource skips every load after it and leaves
    // those images null; statistics, display and the menu are still set up after the catch.
    try {
      fontImages = new Image[4];
      countdownImages = new Image[4];
      numberFontImages = new Image[5];
      moleIconImages = new Image[6];

      // Load resources

      fontImages[0] = Image.createImage("/res/menuImg/font-classbox.png");
      fontImages[1] = Image.createImage("/res/menuImg/roseFont-new.png");
      fontImages[2] = Image.createImage("/res/slotMachineImg/blueFont.png");
      fontImages[3] = Image.createImage("/res/menuImg/newfont.png");

      // One loop covers both arrays: i runs 0 to 5 for the six mole icons, while the guard stops
      // the number fonts at 4 because that array holds five.
      for (int i = 0; i < 6; i++) {
        if (i < 5) {
          numberFontImages[i] = Image.createImage("/res/menuImg/numFont" + i + ".png");
        }
        moleIconImages[i] = Image.createImage("/res/whackAMole/" + (i + 1) + "icon.png");
      }

      yellowIconImage = Image.createImage("/res/duckShootImg/yell-icon.png");
      redIconImage = Image.createImage("/res/duckShootImg/redl-icon.png");

      backBoxImage = Image.createImage("/res/slotMachineImg/back-box.png");

      topBandImage = Image.createImage("/res/slotMachineImg/top-band.png");

      cupsImage = Image.createImage("/res/menuImg/cups.png");
      starsImage = Image.createImage("/res/menuImg/stars.png");
      Image.createImage("/res/menuImg/band1.png");

      countdownImages[0] = Image.createImage("/res/menuImg/go.png");
      countdownImages[1] = Image.createImage("/res/menuImg/one.png");
      countdownImages[2] = Image.createImage("/res/menuImg/two.png");
      countdownImages[3] = Image.createImage("/res/menuImg/three.png");

      arrowImage = Image.createImage("/res/menuImg/arrow.png");
      upArrowImage = Image.createImage("/res/menuImg/upArrow.png");
      band1Image = Image.createImage("/res/menuImg/band1.png");

      selectImage = Image.createImage("/res/menuImg/select.png");
      exitImage = Image.createImage("/res/menuImg/exit.png");

    } catch (IOException e) {
      e.printStackTrace();

    }

    // To get statitics as before
    getGameStatitics();

    // Retrieve current display
    display = Display.getDisplay(this);
    // Instantiate the canvas.
    menuScreen = new CarnivalMenuCanvas(this);
  }

  /**
   * Shows vservDisplayable; if it is still null, Display shows nothing new.
   */
  public void resumeMainApp() {
    Display.getDisplay(this).setCurrent(vservDisplayable);
  }

  /**
   * Depends on constructorMainApp; until it has run, display is null and this call throws a
   * NullPointerException.
   */
  public void startMainApp() {
    display.setCurrent(menuScreen);
  }

  /**
   * menuScreen is null only until constructorMainApp has run, so only the first start hands the
   * settings to AdLauncher. Later starts, such as a resume after pauseApp, go straight back to the
   * menu.
   */
  public void startApp() {
    if (menuScreen == null) {
      //load Ad's
      Hashtable map = new Hashtable();
      map.put("adTitle", "Advt");
      map.put("zoneId", "YOUR_ZONE_ID");
      map.put("viewMandatory", "false");
      map.put("showAt", "start");
      new AdLauncher(this, map);
    } else {
      display.setCurrent(menuScreen);
    }
  }

  /**
   * Creating and prefetching the player once means later plays skip the stream setup. Any
   * exception from loading or playback is discarded, so a sound failure never reaches the game
   * code.
   */
  public void playSoundduck() {

    if (soundEnabled) {
      try {
        if (duckSoundPlayer == null) {
          duckSoundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/res/menuImg/sound/duck-die.wav"), "audio/x-wav");
          duckSoundPlayer.prefetch();

        }

        // A player that is still running is stopped before start is called again, so overlapping
        // calls reuse one player.
        if (duckSoundPlayer.getState() == Player.STARTED) {
          duckSoundPlayer.stop();
        }
        duckSoundPlayer.start();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same pattern as playSoundduck, with its own player.
   */
  public void playSoundMoleDie() {

    if (soundEnabled) {
      try {
        if (moleSoundPlayer == null) {
          moleSoundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/res/menuImg/sound/mole-die.wav"), "audio/x-wav");
          moleSoundPlayer.prefetch();

        }

        if (moleSoundPlayer.getState() == Player.STARTED) {

          moleSoundPlayer.stop();
        }
        moleSoundPlayer.start();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Kept in a separate Player from moleSoundPlayer, so stopSoundwrongmoledie and stopSoundmoledie
   * can each stop one sound without affecting the other.
   */
  public void playSoundWrongMoleDie() {

    if (soundEnabled) {
      try {
        if (wrongMoleSoundPlayer == null) {
          wrongMoleSoundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/res/menuImg/sound/mole-die.wav"), "audio/x-wav");
          wrongMoleSoundPlayer.prefetch();

        }

        if (wrongMoleSoundPlayer.getState() == Player.STARTED) {

          wrongMoleSoundPlayer.stop();
        }
        wrongMoleSoundPlayer.start();
      } catch (Exception e) {
      }
    }
  }

  /**
   * If the sound has never played, the player is null and the resulting NullPointerException is
   * caught, so these stop methods are harmless to call at any time.
   */
  public void stopSoundwrongmoledie() {
    try {
      wrongMoleSoundPlayer.stop();
    } catch (Exception e) {
    }
  }

  public void stopSoundmoledie() {
    try {
      moleSoundPlayer.stop();
    } catch (Exception e) {
    }
  }

  public void stopDucksound() {

    try {
      duckSoundPlayer.stop();
    } catch (Exception e) {
    }
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean destroy) {
  }

  /**
   * Passes the same settings as startApp except showAt "end".
   */
  public void exit() {
    Hashtable map;
    map = new Hashtable();
    map.put("adTitle", "Advt");
    map.put("zoneId", "YOUR_ZONE_ID");
    map.put("viewMandatory", "false");
    map.put("showAt", "end");//end or start
    new AdLauncher(this, map);
  }

  /**
   * Opens GAMEDATA and either seeds it or reads it. On an empty store it writes the current field
   * values as five records. Otherwise it reads records 1 to 5 back into the fields. Record IDs in
   * a new store start at 1, so the add order here fixes which ID each group gets.
   */
  public void getGameStatitics() {

    try {

      // The true flag creates the store when it is missing, which is what makes the empty-store
      // branch reachable on first run.
      rs = RecordStore.openRecordStore("GAMEDATA", true);
      System.out.println("no of records : " + rs.getNumRecords());

      // With no records yet, the fields still hold their declared defaults, so those defaults
      // become the stored starting state.
      if (rs.getNumRecords() == 0) {

        // Every field is a 4-byte int, so the records are 32, 32, 32, 48 and 20 bytes. The field
        // order must stay the same here, in the reader below and in setGameStatitics.
        ByteArrayOutputStream baos1 = new ByteArrayOutputStream(60);
        DataOutputStream dos1 = new DataOutputStream(baos1);

        // cup game
        dos1.writeInt(gameUnlocked);
        dos1.writeInt(cup_LevelFinised);
        dos1.writeInt(cup_BankBalance);
        dos1.writeInt(cup_totalBets);
        dos1.writeInt(cup_totalBetsWon);
        dos1.writeInt(cup_highest_BetAmount_Won);
        dos1.writeInt(cup_max_Continous_Won);
        dos1.writeInt(cup_Correct_Found);

        dos1.flush();
        byte[] values = baos1.toByteArray(); //write here all data

        rs.addRecord(values, 0, values.length);

        // reset empties the buffer so each record holds only its own group. Without it, record 2
        // would also carry record 1's 32 bytes, and every later read would start at the wrong
        // offset.
        baos1.reset();

        dos1.writeInt(duck_Total_CorrectShoots);
        dos1.writeInt(duck_Total_RedDucksShot);
        dos1.writeInt(duck_Total_Wrong_Shoots);
        dos1.writeInt(duck_Total_Accuracy);
        dos1.writeInt(duck_Total_Highest_Cont_Shoots);
        dos1.writeInt(duck_Total_Score);
        dos1.writeInt(duck_LevelFinised);
        dos1.writeInt(duck_GameOver);
        dos1.flush();
        byte[] values1 = baos1.toByteArray(); //write here all data

        rs.addRecord(values1, 0, values1.length);

        baos1.reset();

        //skeeball Game
        for (int i = 0; i < 6; i++) {
          dos1.writeInt(skee_HoleScores[i]);
        }

        dos1.writeInt(skee_BonusScore);
        dos1.writeInt(skee_TotalScore);

        dos1.flush();
        byte[] values3 = baos1.toByteArray(); //write here all data

        rs.addRecord(values3, 0, values3.length);

        baos1.reset();

        dos1.writeInt(mole_Total_BlueMole_Hits);
        dos1.writeInt(mole_Total_GreenMole_Hits);
        dos1.writeInt(mole_Total_SmallMole_Hits);
        dos1.writeInt(mole_Total_Gift_Hits);
        dos1.writeInt(mole_Total_RedMole_Hits);
        dos1.writeInt(mole_Total_OrengeMole_Hits);
        dos1.writeInt(mole_Total_Accuracy);
        dos1.writeInt(mole_Total_Highest_Cont_Hits);
        dos1.writeInt(mole_total_Wrong_Hits);
        dos1.writeInt(mole_Total_Score);
        dos1.writeInt(mole_levelFinished);
        dos1.writeInt(mole_GameOver);

        dos1.flush();
        byte[] values4 = baos1.toByteArray(); //write here all data

        rs.addRecord(values4, 0, values4.length);

        baos1.reset();

        dos1.writeInt(slot_TotalBets);
        dos1.writeInt(slot_TotalBetsWon);
        dos1.writeInt(slot_Highest_BetAmount_Won);
        dos1.writeInt(slot_Max_Continous_Won);
        dos1.writeInt(slot_BankBalance);

        dos1.flush();
        byte[] values5 = baos1.toByteArray(); //write here all data

        rs.addRecord(values5, 0, values5.length);

      } else {
        // Game CUP...
        byte[] src = rs.getRecord(1); //get from DB
        // Record 1 is the cup group, matching the first addRecord above and case 0 of
        // setGameStatitics.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));

        // Reads must follow the write order exactly. A record shorter than expected makes readInt
        // throw EOFException, which the catch below prints, leaving the fields read before it
        // updated.
        gameUnlocked = in.readInt();
        cup_LevelFinised = in.readInt();
        System.out.println("cup level : " + cup_LevelFinised + " game unlocked : " + gameUnlocked);

        cup_BankBalance = in.readInt();
        cup_totalBets = in.readInt();
        cup_totalBetsWon = in.readInt();
        cup_highest_BetAmount_Won = in.readInt();
        cup_max_Continous_Won = in.readInt();
        cup_Correct_Found = in.readInt();

        in.close();

        // GAME MADDUCK

        src = rs.getRecord(2); //get from DB
        in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));

        duck_Total_CorrectShoots = in.readInt();
        duck_Total_RedDucksShot = in.readInt();
        duck_Total_Wrong_Shoots = in.readInt();
        duck_Total_Accuracy = in.readInt();
        duck_Total_Highest_Cont_Shoots = in.readInt();
        duck_Total_Score = in.readInt();
        duck_LevelFinised = in.readInt();
        duck_GameOver = in.readInt();

        in.close();

        // GAME SKEEBALL GAME
        src = rs.getRecord(3); //get from DB
        in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));

        for (int i = 0; i < 6; i++) {
          skee_HoleScores[i] = in.readInt();

        }
        skee_BonusScore = in.readInt();
        skee_TotalScore = in.readInt();

        in.close();

        // GAME MOLE HIT

        src = rs.getRecord(4); //get from DB
        in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));
        mole_Total_BlueMole_Hits = in.readInt();
        mole_Total_GreenMole_Hits = in.readInt();
        mole_Total_SmallMole_Hits = in.readInt();
        mole_Total_Gift_Hits = in.readInt();
        mole_Total_RedMole_Hits = in.readInt();
        mole_Total_OrengeMole_Hits = in.readInt();
        mole_Total_Accuracy = in.readInt();
        mole_Total_Highest_Cont_Hits = in.readInt();
        mole_total_Wrong_Hits = in.readInt();
        mole_Total_Score = in.readInt();
        mole_levelFinished = in.readInt();
        mole_GameOver = in.readInt();

        System.out.println(" mole level : " + mole_levelFinished);
        in.close();

        src = rs.getRecord(5); //get from DB
        in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));

        slot_TotalBets = in.readInt();

        slot_TotalBetsWon = in.readInt();
        slot_Highest_BetAmount_Won = in.readInt();
        slot_Max_Continous_Won = in.readInt();
        slot_BankBalance = in.readInt();

        in.close();
      }
      // The store is closed on both branches, so each later open by setGameStatitics starts from a
      // closed store.
      rs.closeRecordStore();

    } catch (Exception e) {
      // After a failure, fields not yet read keep their defaults or earlier values.
      e.printStackTrace();
    }

  }

  /**
   * Restores each group to its declared defaults, including -1 for the level and game-over fields.
   * Each group is written as soon as its fields are reset, so an error in one write does not stop
   * the others. It needs the five records to exist already, which getGameStatitics ensures.
   */
  final void resetAllStatistics() {
    gameUnlocked = 0;
    //In Cup game
    cup_LevelFinised = -1;
    cup_BankBalance = 0;
    cup_totalBets = 0;
    cup_totalBetsWon = 0;
    cup_highest_BetAmount_Won = 0;
    cup_max_Continous_Won = 0;
    cup_Correct_Found = 0;
    setGameStatitics(0);
    //In duck shoot...
    duck_Total_CorrectShoots = 0;
    duck_Total_RedDucksShot = 0;
    duck_Total_Wrong_Shoots = 0;
    duck_Total_Accuracy = 0;
    duck_Total_Highest_Cont_Shoots = 0;
    duck_Total_Score = 0;
    duck_LevelFinised = -1;
    duck_GameOver = -1;
    setGameStatitics(1);
    // In Skeeball ...
    skee_HoleScores[0] = 0;
    skee_HoleScores[1] = 0;
    skee_HoleScores[2] = 0;
    skee_HoleScores[3] = 0;
    skee_HoleScores[4] = 0;
    skee_HoleScores[5] = 0;
    skee_BonusScore = 0;
    skee_TotalScore = 0;
    setGameStatitics(2);
    // in Mole Hit...
    mole_Total_BlueMole_Hits = 0;
    mole_Total_GreenMole_Hits = 0;
    mole_Total_SmallMole_Hits = 0;
    mole_Total_Gift_Hits = 0;
    mole_Total_RedMole_Hits = 0;
    mole_Total_OrengeMole_Hits = 0;
    mole_Total_Accuracy = 0;
    mole_Total_Highest_Cont_Hits = 0;
    mole_total_Wrong_Hits = 0;
    mole_Total_Score = 0;
    mole_levelFinished = -1;
    mole_GameOver = -1;
    setGameStatitics(3);
    // In Slot Machine
    slot_TotalBets = 0;
    slot_TotalBetsWon = 0;
    slot_Highest_BetAmount_Won = 0;
    slot_Max_Continous_Won = 0;
    slot_BankBalance = 0;
    setGameStatitics(4);
  }

  /**
   * The argument selects a record group, not a game level: 0 cup, 1 duck, 2 skeeball, 3 mole and 4
   * slot machine. It rewrites record level + 1 with the current field values in the same order
   * getGameStatitics reads them.
   */
  public void setGameStatitics(int level) {
    System.out.println("set level");
    try {
      rs = RecordStore.openRecordStore("GAMEDATA", true);

      ByteArrayOutputStream baos = new ByteArrayOutputStream(60);
      DataOutputStream dos = new DataOutputStream(baos);

      // Any other value matches no case and leaves the buffer empty.
      switch (level) {
        case 0:
          dos.writeInt(gameUnlocked);
          dos.writeInt(cup_LevelFinised);
          dos.writeInt(cup_BankBalance);
          dos.writeInt(cup_totalBets);
          dos.writeInt(cup_totalBetsWon);
          dos.writeInt(cup_highest_BetAmount_Won);
          dos.writeInt(cup_max_Continous_Won);
          dos.writeInt(cup_Correct_Found);
          break;

        case 1:
          dos.writeInt(duck_Total_CorrectShoots);
          dos.writeInt(duck_Total_RedDucksShot);
          dos.writeInt(duck_Total_Wrong_Shoots);
          dos.writeInt(duck_Total_Accuracy);
          dos.writeInt(duck_Total_Highest_Cont_Shoots);
          dos.writeInt(duck_Total_Score);
          dos.writeInt(duck_LevelFinised);
          dos.writeInt(duck_GameOver);
          break;
        case 2:
          for (int i = 0; i < 6; i++) {
            dos.writeInt(skee_HoleScores[i]);
          }
          dos.writeInt(skee_BonusScore);
          dos.writeInt(skee_TotalScore);
          break;
        case 3:
          dos.writeInt(mole_Total_BlueMole_Hits);
          dos.writeInt(mole_Total_GreenMole_Hits);
          dos.writeInt(mole_Total_SmallMole_Hits);
          dos.writeInt(mole_Total_Gift_Hits);
          dos.writeInt(mole_Total_RedMole_Hits);
          dos.writeInt(mole_Total_OrengeMole_Hits);
          dos.writeInt(mole_Total_Accuracy);
          dos.writeInt(mole_Total_Highest_Cont_Hits);
          dos.writeInt(mole_total_Wrong_Hits);
          dos.writeInt(mole_Total_Score);
          dos.writeInt(mole_levelFinished);
          dos.writeInt(mole_GameOver);
          break;
        case 4:
          dos.writeInt(slot_TotalBets);
          dos.writeInt(slot_TotalBetsWon);
          dos.writeInt(slot_Highest_BetAmount_Won);
          dos.writeInt(slot_Max_Continous_Won);
          dos.writeInt(slot_BankBalance);
          break;
      }
      dos.flush();
      dos.close();
      byte[] values = baos.toByteArray();
      baos.close();
      // setRecord replaces an existing record only; if that ID does not exist, it throws, and the
      // catch prints the error.
      rs.setRecord(level + 1, values, 0, values.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a new text box on each call and makes it the current screen; commandAction handles its
   * two commands.
   */
  public void scoreEntry() {

    // Names are limited to 10 characters with any input allowed.
    textbox = new TextBox("Enter Your Name", "", 10, TextField.ANY);
    ok = new Command("OK", Command.OK, 1);
    cancel = new Command("CANCEL", Command.CANCEL, 1);

    textbox.addCommand(ok);
    textbox.addCommand(cancel);
    textbox.setCommandListener(this);
    display.setCurrent(textbox);
  }

  /**
   * Only the ok and cancel commands are handled; any other command is ignored.
   */
  public void commandAction(Command c, Displayable d) {

    if (c == ok) {
      // An empty name on OK does nothing, so the box stays open until a name is typed or cancel is
      // chosen.
      if ((textbox.getString() != null) && (textbox.getString().length() > 0)) {
        name_entered = textbox.getString();
        textbox.removeCommand(ok);
        textbox.removeCommand(cancel);
        ok = null;
        cancel = null;
        textbox = null;
        // sort runs before setHighScore so the saved record already contains the new entry.
        sort();
        setHighScore();
        display.setCurrent(menuScreen);
      }
    } else if (c == cancel) {
      // Cancel drops the pending score; neither the arrays nor the SCORE record change.
      textbox.removeCommand(ok);
      textbox.removeCommand(cancel);
      ok = null;
      cancel = null;
      textbox = null;
      display.setCurrent(menuScreen);

    }

  }

  /**
   * Only a score strictly greater than the lowest entry opens name entry. A score equal to
   * scores[7] is not taken, and neither is 0 while the table holds its default zeros.
   */
  public void verifyScore(int score) {

    if (score > scores[7]) {
      score_taken = score;
      scoreEntry();

    }

  }

  /**
   * Places the new entry in the last slot, then moves it up one step at a time while it beats the
   * entry above. For example, with scores 50, 40, 30, 20, 10, 5, 3, 1 and score_taken 35, it
   * passes 3, 5, 10, 20 and 30, then stops below 40. The result is 50, 40, 35, 30, 20, 10, 5, 3,
   * and the old 1 is dropped. Ties stop below the older entry.
   */
  public void sort() {
    if (score_taken > scores[7]) {
      scores[7] = score_taken;
      name[7] = name_entered;
      for (int s = 7; s > 0; s--) {
        if (scores[s] > scores[s - 1]) {
          int temp = score_taken;
          String n = name_entered;
          scores[s] = scores[s - 1];
          name[s] = name[s - 1];
          scores[s - 1] = temp;
          name[s - 1] = n;

        } else {
          break;
        }

      }

    }

  }

  /**
   * SCORE holds one record of eight (writeInt, writeUTF) pairs in rank order. On an empty store
   * the defaults are written. Each " - " takes 2 length bytes plus 3 characters, so the default
   * record is 8 × (4 + 5) = 72 bytes.
   */
  public void getHighScores() {
    try {
      rs = RecordStore.openRecordStore("SCORE", true);

      if (rs.getNumRecords() == 0) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(60);
        DataOutputStream dos = new DataOutputStream(baos);
        for (int i = 0; i < 8; i++) {
          dos.writeInt(scores[i]);
          dos.writeUTF(name[i]);

        }
        dos.flush();
        dos.close();
        byte[] values = baos.toByteArray();
        baos.close();
        rs.addRecord(values, 0, values.length);
      } else {
        // Reads back in the same interleaved int-then-UTF order as the writes; if a read fails
        // partway, the earlier entries are already replaced.
        byte[] src = rs.getRecord(1);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(src, 0, src.length));
        for (int i = 0; i < 8; i++) {
          scores[i] = in.readInt();
          name[i] = in.readUTF();
        }
        in.close();
      }
      rs.closeRecordStore();

    } catch (Exception e) {
      System.out.println(" ERROR  :" + e);
    }
  }

  /**
   * Overwrites record 1 with the whole table. Unlike getHighScores, it never creates that record,
   * and exceptions are discarded without any output.
   */
  public void setHighScore() {
    try {
      rs = RecordStore.openRecordStore("SCORE", true);

      ByteArrayOutputStream baos = new ByteArrayOutputStream(60);
      DataOutputStream dos = new DataOutputStream(baos);
      for (int i = 0; i < 8; i++) {
        dos.writeInt(scores[i]);
        dos.writeUTF(name[i]);

      }
      dos.flush();
      dos.close();
      byte[] values = baos.toByteArray();
      baos.close();
      rs.setRecord(1, values, 0, values.length);
      rs.closeRecordStore();

    } catch (Exception e) {
    }
  }

  /**
    * How wide each character is
    */
  private byte charWidths[][] = {
    {3, 6, 8, 7, 10, 8, 3, 4, 4, 5, 6, 3, 6, 3, 7, 7, 4, 7, 7, 7, 7, 7, 7, 7, 7, 3, 3, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 5, 7, 7, 7, 11, 7, 7, 7, 7, 7, 7, 7, 7, 7, 11, 7, 7, 7, 5, 7, 5, 6, 0, 0, 7, 7, 6, 7, 7, 6, 7, 7, 3, 5, 7, 3, 11, 7, 7, 6, 7, 6, 6, 5, 7, 7, 11, 7, 7, 7, 5, 3, 5, 7, 0, 0},
    {7, 10, 13, 12, 16, 15, 7, 9, 9, 9, 11, 9, 8, 7, 11, 12, 8, 12, 11, 11, 11, 12, 12, 11, 12, 7, 8, 12, 12, 12, 10, 16, 14, 11, 13, 12, 10, 10, 14, 13, 7, 9, 13, 11, 17, 14, 15, 11, 16, 12, 10, 12, 13, 14, 17, 14, 13, 14, 9, 11, 9, 10, 11, 7, 10, 11, 10, 11, 10, 10, 11, 11, 7, 8, 13, 7, 15, 11, 11, 11, 11, 11, 11, 11, 11, 11, 13, 11, 11, 11, 10, 7, 10, 11, 0, 0},
    {3, 5, 10, 9, 12, 10, 3, 5, 5, 7, 9, 3, 6, 3, 6, 8, 5, 8, 8, 9, 8, 8, 8, 8, 8, 3, 3, 8, 8, 8, 8, 14, 11, 9, 10, 10, 9, 9, 11, 9, 3, 7, 10, 9, 11, 9, 11, 9, 11, 10, 9, 9, 9, 11, 14, 10, 11, 10, 4, 6, 4, 7, 10, 4, 8, 8, 7, 8, 8, 6, 8, 8, 3, 5, 8, 3, 11, 8, 8, 8, 8, 6, 7, 6, 8, 9, 11, 8, 9, 8, 6, 3, 5, 9, 0, 0},
    {3, 5, 10, 9, 12, 10, 3, 5, 5, 7, 9, 3, 6, 3, 6, 8, 5, 8, 8, 9, 8, 8, 8, 8, 8, 3, 3, 8, 8, 8, 8, 14, 11, 9, 10, 10, 9, 9, 11, 9, 3, 7, 10, 9, 11, 9, 11, 9, 11, 10, 9, 9, 9, 11, 14, 10, 11, 10, 4, 6, 4, 7, 10, 4, 8, 8, 7, 8, 8, 6, 8, 8, 3, 5, 8, 3, 11, 8, 8, 8, 8, 6, 7, 6, 8, 9, 11, 8, 9, 8, 6, 3, 5, 9, 0, 0}
  };

  /**
	* Glyph cell width and height of each font, in pairs
	*/
  private int charSizes[] = {
    11, 12, 17, 19, 14, 16, 14, 16
  };

  /**
   * Draws str in bitmap font type, wrapping at spaces so no line is wider than lineWidth.
   * allignmentFlag 0 is left-aligned at x, 1 is centred in lineWidth, and anything else ends
   * the line at x. Lines advance by the cell height plus 3, so type 0 lines sit 15 px apart.
   */
  public void drawString(String str, Graphics g, int x, int y,
          int type, int lineWidth, int allignmentFlag) {
    // toCharArray returns a copy, so the apostrophe substitution below never changes str.
    char[] textChar = str.toCharArray();

    int i = 0;
    int x2;
    int clx, cly, clwidth, clheight;

    // The caller's clip is saved so it can be restored after each glyph narrows it.
    clx = g.getClipX();
    cly = g.getClipY();
    clwidth = g.getClipWidth();
    clheight = g.getClipHeight();
    boolean wordChopped = false;

    // Each pass lays out one line starting at j; the inner loop finds the line's end index i and
    // its pixel width d.
    for (int j = 0; j < textChar.length; j++) {
      int d = 0;
      int checkWidth = 0;
      int b = j;

      // Find where the current line ends
      while (d + checkWidth <= lineWidth) {
        // End of text or a newline closes the line at b. The newline itself is not drawn, and the
        // j update below steps past it.
        if ((b == textChar.length) || (textChar[b] == '\n')) {
          d += checkWidth;
          i = b;
          break;
        }
        // d holds the width of completed words, and checkWidth holds the word being measured plus
        // the space before it. The loop stops once adding the current word would pass lineWidth,
        // leaving i at the last break that fit.
        if ((textChar[b] != ' ') && (textChar[b] != '\u00A0')) {
          if ((textChar[b] > ' ') && (textChar[b] <= 127)) {
            // Glyph indexes start at '!' (33), so '!' is index 0 and '~' is index 93.
            checkWidth += charWidths[type][textChar[b] - 33];
            // Only the first word of a line can be chopped: d is still 0, so no earlier break
            // exists. The line ends at the character that overflowed.
            if ((d == 0) && (checkWidth > lineWidth)) // Word too wide to fit on one line, chop it
            {
              d += checkWidth;
              i = b;
              wordChopped = true;
              break;
            }
          } else {
            // Other characters outside the ASCII range also end a word and count 3 px, the same as
            // a space.
            d += checkWidth;
            i = b;
            checkWidth = 3;
          }
        } else {
          // A space hands the finished word to d, marks the break at its own index and starts the
          // next word at 3 px. A space that ends a line is therefore never counted in the line's
          // width.
          d += checkWidth;
          i = b;
          checkWidth = 3;
        }
        b++;
      }

      if (allignmentFlag == 0) {
        x2 = x;
      } else if (allignmentFlag == 1) {
        // Half the spare width goes on the left. With lineWidth 100 and d 60, the line starts
        // at x + 20.
        x2 = x + ((lineWidth - d) >> 1);
      } else {
        x2 = x - d;

      }

      // Only characters before i are drawn, so the break character itself is skipped.
      for (int n = j; n < i; n++) {
        int index = textChar[n] - 33;
        if ((textChar[n] > ' ') && (textChar[n] != '\u00A0')) {
          if (textChar[n] <= 127) {
            // The clip is one pixel wider than the glyph's advance and as tall as the font cell;
            // clipRect intersects with the current clip, so it can only narrow it.
            g.clipRect(x2, y, charWidths[type][index] + 1, charSizes[(type << 1) + 1]);
            // Each sheet stores glyphs in columns of 16: index >> 4 picks the column and index &
            // 15 the row. For 'A', index 32 is column 2, row 0, so type 0 draws the sheet shifted
            // 22 px left.
            g.drawImage(fontImages[type], x2 - ((index >> 4) * charSizes[type << 1]), y - ((index & 15) * charSizes[(type << 1) + 1]), Graphics.LEFT | Graphics.TOP);
            x2 += charWidths[type][index];
          } else {
            // Typographic apostrophes are drawn as a plain one
            if ((textChar[n] == '\u2019') || (textChar[n] == '\u2018') || (textChar[n] == '\u201B')) {
              textChar[n] = '\'';
              int quoteIndex = textChar[n] - 33;
              g.clipRect(x2, y, charWidths[type][quoteIndex] + 1, charSizes[(type << 1) + 1]);
              g.drawImage(fontImages[type], x2 - ((quoteIndex >> 4) * charSizes[type << 1]), y - ((quoteIndex & 15) * charSizes[(type << 1) + 1]), Graphics.LEFT | Graphics.TOP);
            }
            x2 += 3;
          }
        } else {
          x2 += 3;
        }
        // Restoring here is needed because clipRect only shrinks the clip; otherwise each glyph
        // would be clipped to the intersection with all earlier ones.
        g.setClip(clx, cly, clwidth, clheight);

      }

      g.setClip(clx, cly, clwidth, clheight);

      // Lines advance by the font's cell height plus 3 px, whatever the alignment.
      y += charSizes[(type << 1) + 1] + 3;

      // After a normal break, j = i and the loop's j++ skips the space or newline at i. After a
      // chop, i - 1 makes the next line begin with the character that did not fit.
      j = i - (wordChopped ? 1 : 0);

      wordChopped = false;

    }
  }

  /**
     * Draws a number string on the given graphics context
     * @param str The string to draw
     * @param g The graphics context to draw the string onto
     * @param x the x location on the graphics context at which to draw
     * @param y the y location on the graphics context at which to draw
     * @param type The font set to use.
     */
  public void drawNumber(String str, Graphics g, int x, int y, int type) {
    // Numbers do not wrap; only '\n' starts a new line, at x and 11 px lower, for every type.
    int currentX = x;
    int clx, cly, clwidth, clheight;
    clx = g.getClipX();
    cly = g.getClipY();
    clwidth = g.getClipWidth();
    clheight = g.getClipHeight();
    char[] textChar = str.toCharArray();

    for (int n = 0; n < textChar.length; n++) {
      // The clip is restored before each character because each glyph's clipRect narrows it.
      g.setClip(clx, cly, clwidth, clheight);
      switch (textChar[n]) {
        case '\n':
          y += 11;
          currentX = x;
          break;
        case ' ':
          currentX += 3;
          break;
        default:
          if ((textChar[n] > ' ') && (textChar[n] < '{')) {
            // Characters not in numberString draw nothing and do not move currentX.
            int m = numberString.indexOf(textChar[n]);
            if ((m != -1) && (m < numberString.length())) {
              switch (type) {
                case 0:
                  g.clipRect(currentX, y, 8, 11);
                  // Glyph m sits m cells into the strip, so the image is shifted left by m cell
                  // widths. For '$', m is 10, and type 0 shifts the strip 80 px.
                  g.drawImage(numberFontImages[type], currentX - (m << 3), y, Graphics.LEFT | Graphics.TOP);
                  currentX += 8;
                  break;

                case 1:
                  g.clipRect(currentX, y, 9, 11);
                  g.drawImage(numberFontImages[type], currentX - m * 9, y, Graphics.LEFT | Graphics.TOP);
                  currentX += 8;

                  break;
                case 2:
                  g.clipRect(currentX, y, 6, 8);
                  g.drawImage(numberFontImages[type], currentX - m * 6, y, Graphics.LEFT | Graphics.TOP);
                  currentX += 7;

                  break;
                case 3:
                  g.clipRect(currentX, y, 8, 11);
                  g.drawImage(numberFontImages[type], currentX - (m << 3), y, Graphics.LEFT | Graphics.TOP);
                  currentX += 8;
                  break;
                case 4:
                  g.clipRect(currentX, y, 11, 11);
                  g.drawImage(numberFontImages[type], currentX - m * 11, y, Graphics.LEFT | Graphics.TOP);
                  currentX += 8;
                  break;
              }
            }
          }
      }
    }
    g.setClip(clx, cly, clwidth, clheight);
  }
}
