import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.Test;

/**
 * The trial checks of JavaTrainer.startApp: a start after Exit shows their form, not the main menu.
 */
public class TrialTest {
	@BeforeClass
	public static void start() {
		App.start();
	}

	@Test
	public void theSixthStartIsRefused() throws Exception {
		TrainerState.difficulty = 5; // Exit saves the next start's count, 6
		assertRefused("Sorry, but your start limit is reached!");
	}

	@Test
	public void aStartPastFiveDaysIsRefused() throws Exception {
		TrainerState.startTimeMillis = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000 - 60000;
		assertRefused("Sorry, but your time limit is reached!");
	}

	private static void assertRefused(String message) throws Exception {
		App.home();
		App.pick(5); // Exit
		Displayable shown = App.restart();
		assertTrue(shown instanceof Form);
		assertEquals(message, ((StringItem) ((Form) shown).get(0)).getText());
		JavaTrainer refused = JavaTrainer.getInstance();
		for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(refused) != null; i++)
			Thread.sleep(100);
		assertFalse(TrainerState.isInitialized());

		// back to a start within the trial
		TrainerState.difficulty = 1;
		TrainerState.startTimeMillis = System.currentTimeMillis();
		TrainerState.saveOptions();
		App.restart();
		assertTrue(App.current() instanceof MainMenu);
	}
}
