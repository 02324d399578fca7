import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator inside the test JVM (each test class runs in its own JVM)
 * and drives the menu canvas as the emulator does.
 */
final class Host {
	static CarnivalPackMidlet midlet;
	static CarnivalMenuCanvas menu;

	static CarnivalPackMidlet start(final String width, final String height) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Thread host = new Thread() {
			public void run() {
				Headless.main(new String[] { "--resizableDevice", width, height, "--rms", "memory",
						"--appclassloader", "system", "CarnivalPackMidlet" });
			}
		};
		host.setDaemon(true);
		host.start();
		waitFor("the MIDlet and its menu canvas", new Check() {
			public boolean done() {
				MIDlet current = MIDletBridge.getCurrentMIDlet();
				return current instanceof CarnivalPackMidlet && ((CarnivalPackMidlet) current).menuScreen != null;
			}
		});
		midlet = (CarnivalPackMidlet) MIDletBridge.getCurrentMIDlet();
		menu = midlet.menuScreen;
		return midlet;
	}

	/**
	 * Starts at 240x320 and walks through the logo, the sound prompt (a tap on the right soft key:
	 * sound off) and the splash.
	 */
	static CarnivalPackMidlet startAtMainMenu() throws Exception {
		start("240", "320");
		waitForScreen(2);
		waitFor("the sound prompt bars", new Check() {
			public boolean done() {
				return ((Integer) get(CarnivalMenuCanvas.class, null, "animCounter")).intValue() >= 5;
			}
		});
		tap(220, 310);
		waitForScreen(1);
		waitFor("the loading bar", new Check() {
			public boolean done() {
				return ((Integer) get(CarnivalMenuCanvas.class, menu, "gameIndex")).intValue() >= 25;
			}
		});
		key(53);
		waitForScreen(3);
		return midlet;
	}

	interface Check {
		boolean done();
	}

	static void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 20000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			pause(10);
		}
	}

	/** Waits for a screen, then for the frame that set it to end, so the next key is not lost. */
	static void waitForScreen(final int screen) {
		waitFor("screen " + screen, new Check() {
			public boolean done() {
				return screen() == screen;
			}
		});
		pause(100);
	}

	static int screen() {
		return ((Byte) get(CarnivalMenuCanvas.class, null, "screenState")).intValue();
	}

	static int selection() {
		return ((Integer) get(CarnivalMenuCanvas.class, null, "selection")).intValue();
	}

	/** Presses a key, holds it until a frame of the canvas thread has taken it, then releases it. */
	static void key(int code) {
		menu.keyPressed(code);
		waitFor("key " + code + " to be taken", new Check() {
			public boolean done() {
				return ((Byte) get(CarnivalMenuCanvas.class, null, "pendingKey")).byteValue() == 0;
			}
		});
		menu.keyReleased(code);
		pause(80);
	}

	/**
	 * Returns just after the canvas thread has run a frame's update, so that fields set now stay
	 * as they are until the next frame reads them.
	 */
	static void betweenFrames() {
		final Object start = get(CarnivalMenuCanvas.class, null, "frameStartTime");
		waitFor("a frame", new Check() {
			public boolean done() {
				return !start.equals(get(CarnivalMenuCanvas.class, null, "frameStartTime"));
			}
		});
		pause(6);
	}

	/** A tap: pointer press and release, then two frames for the canvas thread. */
	static void tap(int x, int y) {
		menu.pointerPressed(x, y);
		menu.pointerReleased(x, y);
		pause(80);
	}

	/** Paints the menu canvas into an image, as the emulator paints the screen, and reads one pixel. */
	static int pixel(int width, int height, int x, int y) {
		Image image = Image.createImage(width, height);
		menu.paint(image.getGraphics());
		return pixel(image, x, y);
	}

	/** The colour of a flat placeholder image. */
	static int colour(Image image) {
		return pixel(image, 0, 0);
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object target, String name) {
		return get(target.getClass(), target, name);
	}

	static Object get(Class type, Object target, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object target, String name, Object value) {
		set(target.getClass(), target, name, value);
	}

	static void set(Class type, Object target, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static int getInt(Object target, String name) {
		return ((Number) get(target, name)).intValue();
	}
}
