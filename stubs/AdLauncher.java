import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's launcher (an ad service, not rebuilt here). It shows no ad and hands
 * control straight back by the "showAt" entry: "start" constructs and starts the app, "mid"
 * resumes it, "end" ends the MIDlet.
 */
public class AdLauncher {
	public AdLauncher(MIDlet midlet, Hashtable params) {
		Object showAt = params.get("showAt");
		if ("start".equals(showAt)) {
			((MainAppCallbacks) midlet).constructorMainApp();
			((MainAppCallbacks) midlet).startMainApp();
		} else if ("mid".equals(showAt)) {
			((MainAppCallbacks) midlet).resumeMainApp();
		} else if ("end".equals(showAt)) {
			midlet.notifyDestroyed();
		}
	}
}
