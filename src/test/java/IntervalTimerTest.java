/*
 * Unit tests run an IntervalTimer through a short workout, stepping it with advance,
 * restartInterval, tick and the pause toggles, and check its label, rest state and the events from
 * toEventArray. Most tests build the same three-interval workout with workout() and compare the
 * recorded events as one string of symbols. The last test writes two workouts with
 * TrainerState.serializeSchedules and reads them back with IntervalTimer.deserialize. Because
 * serializeSchedules reads the shared static schedules vector, that test swaps the vector out and
 * then restores it.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IntervalTimer: the run through a workout's parts, its events, and the saved form of workouts.
 */
public class IntervalTimerTest {
	@BeforeClass
	public static void start() {
		App.start(); // the signals play through the program's SoundPlayer
	}

	/**
	 * Times are given in seconds, and the last test shows 90 stored as 90000 ms. A rest of -1 with
	 * null text, as on the intro, and a rest of 0, as on the flagged Punch, both give no rest
	 * part. Only Run's 3-second rest is ever entered.
	 */
	private static IntervalTimer workout(boolean boxMode) {
		IntervalTimer timer = new IntervalTimer(boxMode);
		timer.addInterval(5, -1, "Get ready", null, false);
		timer.addInterval(5, 3, "Run", "Rest", false);
		timer.addInterval(5, 0, "Punch", "None", true);
		return timer;
	}

	/**
	 * Joins the symbols of all recorded events in order, one character per part passed, so a whole
	 * run is compared at once.
	 */
	private static String symbols(IntervalTimer timer) {
		StringBuilder s = new StringBuilder();
		for (CharTiming event : timer.toEventArray())
			s.append(event.symbol);
		return s.toString();
	}

	@Test
	public void partsFollowInOrderLeavingOutMissingAndZeroRests() {
		IntervalTimer timer = workout(false);
		timer.start();
		assertTrue(timer.currentHasNoRest());
		assertEquals("Get ready", timer.getLabel());
		// The intro has no rest, so one advance goes straight to Run and counts the intro as
		// completed.
		timer.advance(true);
		assertEquals("Run", timer.getLabel());
		assertEquals(1, timer.getCompletedCount());
		timer.advance(true);
		assertTrue(timer.isResting());
		assertEquals("Rest", timer.getLabel());
		assertEquals(3, timer.getSegmentSeconds());
		timer.advance(true);
		assertEquals("Punch", timer.getLabel());
		assertTrue(timer.currentFlagged());
		// Punch's zero rest is skipped, so advancing from Punch ends the workout. The four symbols
		// are for the intro, Run, Rest and Punch.
		timer.advance(true);
		assertTrue(timer.isFinished());
		assertEquals("PTRT", symbols(timer));
	}

	@Test
	public void skipIntroStartsAtTheSecondIntervalOnce() {
		IntervalTimer timer = workout(false);
		timer.skipIntro();
		timer.start();
		assertEquals("Run", timer.getLabel());
		// skipIntro holds for one start only: after reset, the next start begins at the intro
		// again.
		timer.reset();
		timer.start();
		assertEquals("Get ready", timer.getLabel());
	}

	@Test
	public void restartAndStopActOnTheCurrentInterval() {
		IntervalTimer timer = workout(false);
		timer.skipIntro();
		timer.start();
		timer.advance(true);
		assertTrue(timer.isResting());
		// Restarting from a Rest returns to the same interval's run part with its full 5 seconds.
		timer.restartInterval();
		assertFalse(timer.isResting());
		assertEquals(5, timer.getSegmentSeconds());
		// advance(false) ends the workout here even though Punch is still to come. The Rest that
		// was left by the restart is not among the events, which leaves two run symbols.
		timer.advance(false);
		assertTrue(timer.isFinished());
		assertEquals("TT", symbols(timer));
		timer.reset();
		assertFalse(timer.isFinished());
		assertEquals(0, timer.toEventArray().length);
	}

	@Test
	public void timeRunsOutPartByPartWithPausedTimeLeftOut() throws Exception {
		// One second of run and one of rest. The 1.2 s spent paused is not counted, so the first
		// tick after resuming still shows Run with 0 seconds elapsed.
		IntervalTimer timer = new IntervalTimer(false);
		timer.addInterval(1, 1, "Run", "Rest", false);
		timer.start();
		timer.togglePause();
		Thread.sleep(1200);
		timer.tick();
		timer.togglePause();
		timer.tick();
		assertFalse(timer.isResting());
		assertEquals(0, timer.getElapsedSeconds());
		Thread.sleep(1100);
		// 1.1 s of running time passes the 1 s run, so the timer is now resting.
		timer.tick();
		assertTrue(timer.isResting());
		Thread.sleep(1000);
		// By now 2.1 s have run in total, more than the 2 s the run and rest need, so the timer is
		// finished.
		timer.tick();
		assertTrue(timer.isFinished());
		CharTiming[] events = timer.toEventArray();
		// Event times are on the workout's own clock with pauses left out. Each part ends at its
		// planned length, not at the later tick: 0–1000 for Run and 1000–2000 for Rest.
		assertEquals(1000, events[0].endTime - events[0].startTime);
		assertEquals(1000, events[1].startTime);
		assertEquals(2000, events[1].endTime);
	}

	@Test
	public void onlyALoggedBreakIsRecorded() throws Exception {
		IntervalTimer timer = workout(true);
		timer.skipIntro();
		timer.start();
		// The first pause is ended without logging and records nothing. The second is ended as a
		// logged break and gives the only event, a 'B' lasting at least the 300 ms slept.
		timer.togglePause();
		timer.togglePauseLogged(false);
		assertFalse(timer.isPaused());
		timer.togglePause();
		Thread.sleep(300);
		timer.togglePauseLogged(true);
		assertFalse(timer.isPaused());
		CharTiming[] events = timer.toEventArray();
		assertEquals(1, events.length);
		assertEquals('B', events[0].symbol);
		assertTrue(events[0].endTime - events[0].startTime >= 300);
	}

	@Test
	public void savedWorkoutsComeBackWhole() {
		IntervalTimer first = workout(true);
		// A name with non-ASCII characters checks that names keep their characters when written
		// and read back.
		first.setName("Übung ½ – 走る");
		IntervalTimer second = new IntervalTimer(false);
		second.setName("B");
		second.addInterval(90, 30, "Lauf", "", false);
		Vector saved = TrainerState.schedules;
		TrainerState.schedules = new Vector();
		TrainerState.schedules.addElement(first);
		TrainerState.schedules.addElement(second);
		byte[] data = TrainerState.serializeSchedules();
		TrainerState.schedules = saved;

		Vector read = IntervalTimer.deserialize(data);
		assertEquals(2, read.size());
		IntervalTimer a = (IntervalTimer) read.elementAt(0), b = (IntervalTimer) read.elementAt(1);
		assertEquals(first.getName(), a.getName());
		assertTrue(a.isBoxMode());
		assertEquals(3, a.getIntervalCount());
		// The round trip keeps the -1 rest as -1000 ms. A null rest text comes back as null and an
		// empty one as "", so the two stay apart.
		assertEquals(-1000, a.getInterval(0).restMillis);
		assertNull(a.getInterval(0).restText);
		assertTrue(a.getInterval(2).flagged);
		assertEquals("B", b.getName());
		assertFalse(b.isBoxMode());
		assertEquals(90000, b.getInterval(0).runMillis);
		assertEquals("", b.getInterval(0).restText);
	}
}
