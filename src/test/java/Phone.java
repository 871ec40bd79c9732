import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs MainMidlet in MicroEmulator's headless device and presses its keys.
 */
public final class Phone {

	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** the running game, started when none runs, with its menu loaded */
	public static MainMidlet start() {
		if (!(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet)) {
			Headless.main(new String[] { "--appclassloader", "system", "MainMidlet" });
		}
		waitFor("the menu to load", () -> midlet() != null && midlet().menuCanvas != null && midlet().menuCanvas.state == 1);
		return midlet();
	}

	/** ends the running game, as its Exit does, and starts it anew */
	public static MainMidlet fresh() {
		MainMidlet running = midlet();
		if (running != null) {
			running.destroyApp(true);
			running.notifyDestroyed();
			waitFor("the game to end", () -> midlet() == null);
		}
		return start();
	}

	public static MainMidlet midlet() {
		return MIDletBridge.getCurrentMIDlet() instanceof MainMidlet ? (MainMidlet) MIDletBridge.getCurrentMIDlet() : null;
	}

	/** presses a key on the screen shown, and waits until the phone has handled it */
	public static void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyPressed(keyCode);
			settle();
		}
	}

	/** the key of a game action, as the phone maps it */
	public static int key(int gameAction) {
		return midlet().menuCanvas.getKeyCode(gameAction);
	}

	public static Object shown() {
		return midlet().display.getCurrent();
	}

	/** paints the screen shown into an image on the phone's event thread, failing as paint fails */
	public static void paint() {
		final Throwable[] failure = { null };
		final Canvas canvas = (Canvas) shown();
		midlet().display.callSerially(() -> {
			try {
				canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, Image.createImage(176, 220).getGraphics());
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		settle();
		if (failure[0] != null) throw new AssertionError("paint failed", failure[0]);
	}

	/** waits for the events queued so far and for those that they queue in turn */
	public static void settle() {
		for (int round = 0; round < 3; round++) drain();
	}

	private static void drain() {
		if (midlet() == null) return;
		final boolean[] done = { false };
		midlet().display.callSerially(() -> { synchronized (done) { done[0] = true; done.notifyAll(); } });
		synchronized (done) {
			long end = System.currentTimeMillis() + 5000;
			while (!done[0] && System.currentTimeMillis() < end) {
				try { done.wait(100); } catch (InterruptedException e) { }
			}
		}
	}

	public interface Condition { boolean holds(); }

	public static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
	}
}
