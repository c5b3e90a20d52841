/*
 * Loads the preset data into the shared NavTree and walks it with descend and ascend. The test
 * checks the names, images and timers found at each level. It climbs back to the top after each
 * walk so other tests find the tree at its root.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TrainerState.loadTimingData building the NavTree from /timing.dat, and the tree's navigation.
 */
public class PresetTreeTest {
	@BeforeClass
	public static void start() {
		App.start();
	}

	@Test
	public void theTreeHoldsModesSubModesAndVariantsWithTheirTimers() {
		assertTrue(TrainerState.loadTimingData());
		NavTree tree = TrainerState.rootMode;
		assertArrayEquals(new String[] { "Interval run", "Boxing" }, tree.getModes());
		assertTrue(tree.isTopLevel());
		// At the top level ascend reports false, and getChildImage gives null past the two modes.
		assertFalse(tree.ascend());
		assertEquals("run", tree.getChildImage(0));
		assertNull(tree.getChildImage(2));

		// Going into Interval run and then its first group lists variants that hold no timer of
		// their own.
		tree.descend(0);
		tree.descend(0);
		assertArrayEquals(new String[] { "Quick test", "Easy intervals" }, tree.getChildNames());
		assertFalse(tree.hasStopwatch());
		tree.descend(1);
		IntervalTimer timer = tree.getStopwatch();
		assertFalse(tree.hasChildren());
		// The seventh variant's timer has a countdown with no rest, 5 repeats of 60000 ms run with
		// "Walk" rests, and a cool down.
		assertEquals(7, timer.getIntervalCount()); // countdown, 5 repeated, cool down
		assertTrue(timer.firstIntervalNoRest());
		assertEquals(60000, timer.getInterval(5).runMillis);
		assertEquals("Walk", timer.getInterval(5).restText);
		assertFalse(timer.isBoxMode());

		// ascend returns false at the top, so the loop climbs back to the root.
		while (tree.ascend())
			;
		tree.descend(1);
		tree.descend(0);
		tree.descend(0);
		timer = tree.getStopwatch();
		// The Boxing preset's timer is in box mode, with the countdown unflagged and the first
		// round flagged.
		assertTrue(timer.isBoxMode());
		assertTrue(timer.getInterval(1).flagged);
		assertFalse(timer.getInterval(0).flagged);
		while (tree.ascend())
			;
	}
}
