import org.junit.Test;

/** M12: a portrait canvas wider than 240 runs the centred 240x320 layout and reads taps in it. */
public class WidePortraitTest {
	@Test
	public void aWidePortraitCanvasAdvancesAndTakesTapsInTheCentredLayout() throws Exception {
		Host.start("360", "640");
		Host.waitForScreen(2);
		Host.waitFor("the sound prompt bars", new Host.Check() {
			public boolean done() {
				return ((Integer) Host.get(CarnivalMenuCanvas.class, null, "animCounter")).intValue() >= 5;
			}
		});
		// the right soft key at (220, 310) of the layout, centred at offsets 60 and 160
		Host.tap(60 + 220, 160 + 310);
		Host.waitForScreen(1);
	}
}
