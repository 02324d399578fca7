import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound player of the menu and the games. Like the midlet's playSound methods it plays through
 * javax.microedition.media and swallows every error, so a missing sound never interrupts play.
 */
public final class CupBettingHelper {
	private Player player;

	public CupBettingHelper(Object owner) {
	}

	/**
	 * Loads and prefetches the sound at path, replacing the one loaded before. A loopCount other
	 * than 0 is handed to the player (-1 loops for ever); 0 plays the sound once.
	 */
	final void play(String path, int loopCount) {
		stop();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), path.endsWith(".mid") ? "audio/midi" : "audio/x-wav");
			player.prefetch();
			if (loopCount != 0) player.setLoopCount(loopCount);
		} catch (Exception e) {
		}
	}

	final void start() {
		try {
			player.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Called before any play the player is still null; the catch absorbs that.
	 */
	final void stop() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}
}
