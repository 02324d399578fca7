import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** M9 exit prompt: the right soft key returns, the left one ends the MIDlet through the ad stand-in. */
public class ExitTest {
	@Test
	public void theExitPromptReturnsOrEndsTheMidlet() throws Exception {
		final CarnivalPackMidlet midlet = Host.startAtMainMenu();
		Host.key(-7);
		assertEquals(8, Host.screen());
		Host.tap(220, 310);
		Host.waitForScreen(3);
		assertEquals(midlet, MIDletBridge.getCurrentMIDlet());
		Host.key(-7);
		Host.waitForScreen(8);
		Host.key(-6);
		Host.waitFor("the MIDlet to end", new Host.Check() {
			public boolean done() {
				return MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
	}
}
