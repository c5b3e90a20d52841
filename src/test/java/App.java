import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts JavaTrainer once in MicroEmulator, headless, and drives its screens with key presses.
 */
class App {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, POUND = 35;

	static synchronized void start() {
		if (JavaTrainer.getInstance() != null)
			return;
		System.setProperty("microedition.locale", "en");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "JavaTrainer" });
		awaitStart();
	}

	/** A new start of the MIDlet in the same emulator, which keeps its record store. */
	static Displayable restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return awaitStart();
	}

	/** The first screen after the splash: the main menu, or a form that refuses the start. */
	static Displayable awaitStart() {
		for (int i = 0; i < 100; i++) {
			try {
				Thread.sleep(100);
				Displayable screen = current();
				if (screen instanceof MainMenu || screen instanceof Form)
					return screen;
			} catch (Exception notYetStarted) {
			}
		}
		throw new AssertionError("JavaTrainer did not start");
	}

	/** The screen shown once the display has carried out what was asked of it before. */
	static Displayable current() {
		Display display = Display.getDisplay(JavaTrainer.getInstance());
		CountDownLatch done = new CountDownLatch(1);
		display.callSerially(done::countDown);
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return display.getCurrent();
	}

	static ListScreen screen() {
		return (ListScreen) current();
	}

	static void press(int... keys) {
		for (int key : keys)
			screen().keyPressed(key);
	}

	/** Moves the selection from the top down to entry index and presses FIRE. */
	static void pick(int index) {
		for (int i = screen().selected; i > 0; i--)
			press(UP);
		for (int i = 0; i < index; i++)
			press(DOWN);
		press(FIRE);
	}

	static String entry(int index) {
		return screen().getEntry(index).toString();
	}

	/** Back to the main menu, as '#' does. */
	static MainMenu home() {
		TrainerState.showMainScreen();
		return (MainMenu) current();
	}

	/** Types a name into the name box and saves it. */
	static void name(String name) {
		TextBox box = (TextBox) current();
		box.setString(name);
		TrainerState.scheduleScreen.commandAction(TrainerState.saveCommand, box);
	}

	static Object field(Object object, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
