/*
 * End-to-end tests drive the running program from its main menu through App helpers: home returns
 * to the menu, pick chooses a list entry by index, press sends keys, name answers a text box, and
 * field reads a named field of a screen. Screens, TrainerState statics and the options record
 * store are shared by all tests. So each test starts from App.home, and most put changed values
 * back and end at the menu. The jobs covered are presets, box-mode breaks, own workouts, settings,
 * the info text, saving on exit and the sound signals.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One short test for each job, from the running program's main menu.
 */
public class JobsTest {
	@BeforeClass
	public static void start() {
		App.start();
	}

	@Test
	public void startShowsThePresetModesThenTheFixedItems() {
		// The modes read from the preset data come first, followed by the fixed items.
		assertTrue(TrainerState.isInitialized());
		App.home();
		String[] expected = { "Interval run", "Boxing", "Workout", "Settings", "Info", "Exit" };
		assertEquals(expected.length, App.screen().entries.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], App.entry(i));
	}

	@Test
	public void presetWorkoutRunsToTheResultsAndBack() throws Exception {
		App.home();
		App.pick(0); // Interval run
		App.pick(0); // Beginner
		App.pick(0); // Quick test
		assertEquals("Start with countdown", App.entry(0));
		// Entry 0 starts with the countdown, so picking entry 1 starts the timer at once on Run.
		App.pick(1); // Start, without the countdown
		TrainerScreen face = (TrainerScreen) App.current();
		IntervalTimer timer = TrainerState.rootMode.getStopwatch();
		assertTrue(face.running);
		assertEquals("Run", timer.getLabel());
		// RIGHT moves to the next part, here Run's rest. FIRE then pauses and opens a menu whose
		// entry 1 is Stop.
		App.press(App.RIGHT);
		assertTrue(timer.isResting());
		App.press(App.FIRE);
		assertTrue(timer.isPaused());
		assertEquals("Stop", App.entry(1));
		App.pick(1);
		// The results screen has one line per part passed. Both show 00:00 because each part was
		// left at once by a key.
		Vector lines = (Vector) App.field(App.current(), ScrollTextScreen.class, "lines");
		assertEquals(2, lines.size());
		assertTrue(((String) lines.elementAt(0)).startsWith("Run  00:00"));
		assertTrue(((String) lines.elementAt(1)).startsWith("Rest  00:00"));
		// FIRE on the results returns to the same trainer screen. POUND then goes to the main menu
		// with the preset tree back at its top level.
		App.press(App.FIRE);
		assertSame(face, App.current());
		App.press(App.POUND);
		assertTrue(App.current() instanceof MainMenu);
		assertTrue(TrainerState.rootMode.isTopLevel());
	}

	@Test
	public void boxModePauseLogsTheBreakOnlyWhenChosen() throws Exception {
		App.home();
		App.pick(1); // Boxing
		App.pick(0); // Rounds
		App.pick(0); // Quick box test
		App.pick(1); // Start, without the countdown
		IntervalTimer timer = TrainerState.rootMode.getStopwatch();
		// In box mode the pause menu's first entry is a choice. After RIGHT it reads "<Resume>",
		// which resumes without recording anything. After FIRE alone it reads "<Logged break>",
		// which records a break.
		App.press(App.FIRE, App.RIGHT);
		assertEquals("<Resume>", App.entry(0));
		App.pick(0);
		assertFalse(timer.isPaused());
		assertEquals(0, loggedBreaks(timer));
		App.press(App.FIRE);
		assertEquals("<Logged break>", App.entry(0));
		App.pick(0);
		assertFalse(timer.isPaused());
		App.press(App.FIRE);
		App.pick(1); // Stop
		// The results count one "Logged break" line, for the second pause only.
		Vector lines = (Vector) App.field(App.current(), ScrollTextScreen.class, "lines");
		int breaks = 0;
		for (int i = 0; i < lines.size(); i++)
			if (((String) lines.elementAt(i)).startsWith("Logged break"))
				breaks++;
		assertEquals(1, breaks);
		App.press(App.FIRE, App.POUND);
	}

	/**
	 * Counts 'B' events, the symbol a logged break gets in the timer's events.
	 */
	private static int loggedBreaks(IntervalTimer timer) {
		CharTiming[] events = timer.toEventArray();
		int breaks = 0;
		for (int i = 0; i < events.length; i++)
			if (events[i].symbol == 'B')
				breaks++;
		return breaks;
	}

	@Test
	public void ownWorkoutsAreSavedStartedAndDeleted() {
		// Clearing the saved workouts and the cached workout screen makes the Workout menu open
		// with "New workout" as entry 0.
		TrainerState.schedules.removeAllElements();
		TrainerState.scheduleScreen = null;
		App.home();
		App.pick(2); // Workout
		assertEquals("New workout", App.entry(0));
		App.pick(0);
		App.pick(5); // Save
		assertTrue(App.current() instanceof TextBox);
		// An empty name gives the default "Workout 1". The default workout has the intro and 6
		// repetitions of 150000 ms (2.5 minutes) each.
		App.name("");
		IntervalTimer saved = (IntervalTimer) TrainerState.schedules.elementAt(0);
		assertEquals("Workout 1", saved.getName());
		assertEquals(7, saved.getIntervalCount()); // the intro and 6 repetitions
		assertEquals(150000, saved.getInterval(1).runMillis);

		// The interval-by-interval builder gives the intro plus two intervals, the first of 210000
		// ms and the second of 150000 ms. The four DOWN presses and one RIGHT reach the Save
		// option.
		App.pick(2); // Interval by interval
		App.press(App.RIGHT); // run minutes 2 -> 3
		App.pick(5); // execute: new interval
		App.press(App.DOWN, App.DOWN, App.DOWN, App.DOWN, App.RIGHT); // the option "Save..."
		App.pick(5);
		App.name("Intervall ä");
		IntervalTimer built = (IntervalTimer) TrainerState.schedules.elementAt(1);
		assertEquals("Intervall ä", built.getName());
		assertEquals(3, built.getIntervalCount());
		assertEquals(210000, built.getInterval(1).runMillis);
		assertEquals(150000, built.getInterval(2).runMillis);

		App.pick(0); // Start workout
		App.press(App.RIGHT);
		App.pick(1);
		TrainerScreen screen = (TrainerScreen) App.current();
		// The trainer screen takes the started workout's name as its title. Back returns to the
		// cached workout screen.
		assertEquals("Intervall ä", screen.getTitle());
		App.pick(2); // Back
		assertSame(TrainerState.scheduleScreen, App.current());
		App.pick(2);

		// Confirming Delete removes "Workout 1", so the built workout moves to index 0.
		App.pick(3); // Delete workout
		App.pick(1);
		assertEquals("Delete", App.entry(0));
		App.pick(0);
		assertEquals(1, TrainerState.schedules.size());
		assertSame(built, TrainerState.schedules.elementAt(0));
	}

	@Test
	public void settingsAreSavedAtOnce() throws Exception {
		// Starting from 100, one LEFT lowers the volume to 75. The value is written at once as
		// decimal text to record 2 of the options store. Turning signals off writes "0" to record
		// 3.
		TrainerState.volume = 100;
		App.home();
		App.pick(3); // Settings
		App.pick(1); // Volume
		App.press(App.LEFT);
		assertEquals(75, TrainerState.volume);
		assertEquals("75", record(2));
		App.pick(1);
		App.pick(2); // Signals
		App.press(App.LEFT);
		assertFalse(TrainerState.soundEnabled);
		assertEquals("0", record(3));
		// Turning signals back on and resetting the volume leave the defaults for later tests.
		App.press(App.RIGHT);
		TrainerState.volume = 100;
		App.home();
	}

	/**
	 * Reads one record of the options store as text and closes the store even when the read fails.
	 */
	private static String record(int id) throws Exception {
		RecordStore store = RecordStore.openRecordStore("JavaTrainerOptions", false);
		try {
			return new String(store.getRecord(id));
		} finally {
			store.closeRecordStore();
		}
	}

	@Test
	public void infoTextScrollsAndGoesBack() throws Exception {
		App.home();
		App.pick(4); // Info
		InfoScreen info = (InfoScreen) App.current();
		App.pick(0); // User guide
		MessageScreen guide = (MessageScreen) App.current();
		assertTrue(((Vector) App.field(guide, ScrollTextScreen.class, "lines")).size() > 5);
		// DOWN scrolls the long guide down and UP scrolls back to offset 0. FIRE returns to the
		// info screen it came from.
		App.press(App.DOWN);
		assertTrue((Integer) App.field(guide, ScrollTextScreen.class, "scrollOffset") > 0);
		App.press(App.UP);
		assertEquals(0, App.field(guide, ScrollTextScreen.class, "scrollOffset"));
		App.press(App.FIRE);
		assertSame(info, App.current());

		// a text with no lines paints its scroll-bar
		MessageScreen empty = new MessageScreen("", info, "");
		// Painting into an off-screen image of the screen's size checks the paint path with no
		// text lines.
		empty.paint(Image.createImage(empty.getWidth(), empty.getHeight()).getGraphics());
		App.press(App.FIRE);
		assertSame(info, App.current());
		App.press(App.POUND);
		assertTrue(App.current() instanceof MainMenu);
	}

	@Test
	public void exitSavesWhatTheNextStartReadsBack() {
		IntervalTimer workout = new IntervalTimer(false);
		workout.setName("Gespeichert ä");
		workout.addInterval(10, -1, "Get ready", null, false);
		workout.addInterval(40, 20, "Run", "Rest", false);
		TrainerState.schedules.removeAllElements();
		TrainerState.schedules.addElement(workout);
		TrainerState.volume = 50;
		TrainerState.skin = 1;
		App.home();
		App.pick(5); // Exit
		// After Exit there is no running instance.
		assertNull(JavaTrainer.getInstance());

		// The statics are set to other values before restarting. So the checks below can pass only
		// if the values saved on Exit were read back: volume 50, skin 1, and the workout with its
		// 20 s rest as 20000 ms.
		TrainerState.volume = 100;
		TrainerState.skin = 0;
		TrainerState.schedules = new Vector();
		App.restart();
		assertTrue(App.current() instanceof MainMenu);
		assertEquals(50, TrainerState.volume);
		assertEquals(1, TrainerState.skin);
		IntervalTimer read = (IntervalTimer) TrainerState.schedules.elementAt(0);
		assertEquals("Gespeichert ä", read.getName());
		assertEquals(20000, read.getInterval(1).restMillis);
		TrainerState.volume = 100;
	}

	@Test
	public void eachChangeOfPartReachesTheSoundPlayer() throws Exception {
		final Vector played = new Vector();
		Object player = TrainerState.soundPlayer;
		TrainerState.soundPlayer = new SoundPlayer() {
			public boolean play(byte[] waveData, byte[] mpegData) {
				played.addElement(waveData);
				return true;
			}
		};
		try {
			assertNotNull(TrainerState.trainingSound);
			App.home();
			App.pick(0);
			App.pick(0);
			App.pick(0);
			App.pick(1); // Quick test, started without the countdown
			// Starting plays the training sound. The first RIGHT, into the rest, plays the pause
			// sound, and the second RIGHT plays the clap sound.
			App.press(App.RIGHT, App.RIGHT);
			assertEquals(3, played.size());
			assertSame(TrainerState.trainingSound, played.elementAt(0));
			assertSame(TrainerState.pauseSound, played.elementAt(1));
			assertSame(TrainerState.clapSound, played.elementAt(2));

			// With volume 0, starting again adds nothing, so the count stays at 3.
			TrainerState.volume = 0; // off: nothing is played
			App.press(App.POUND);
			App.pick(0);
			App.pick(0);
			App.pick(0);
			App.pick(1);
			assertEquals(3, played.size());

			// a second signal before the first has started leaves the first one's data in place
			SoundPlayer real = new SoundPlayer();
			real.play(TrainerState.trainingSound, null);
			real.play(TrainerState.pauseSound, null);
			assertSame(TrainerState.trainingSound, App.field(real, SoundPlayer.class, "data"));
		} finally {
			TrainerState.soundPlayer = player;
			TrainerState.volume = 100;
			App.home();
		}
	}
}
