/**
 * Stand-in for the ad SDK's callback interface (an ad service, not rebuilt here). The launcher
 * calls these when no ad is shown.
 */
public interface MainAppCallbacks {
	void constructorMainApp();

	void startMainApp();

	void resumeMainApp();
}
