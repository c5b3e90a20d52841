/*
 * Tests CyclicChoice's index handling: accepts clamps an index into range, while selectNext and
 * selectPrevious wrap around. They also check ScrollTextScreen.wrapText, which splits text into
 * lines that fit a pixel width. An anonymous subclass with empty hooks is made only so wrapText
 * can be called.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The list entries' choices and the wrapping of scrolling texts.
 */
public class ListTest {
	@BeforeClass
	public static void start() {
		App.start();
	}

	@Test
	public void choicesClampWhenSetAndWrapWhenStepped() {
		Vector options = new Vector();
		options.addElement("a");
		options.addElement("b");
		options.addElement("c");
		CyclicChoice choice = new CyclicChoice("Pick:", options);
		// With three options, accepts(5) clamps to index 2 and accepts(-1) to 0. selectNext wraps
		// from 2 to 0 and selectPrevious from 0 to 2. toString shows the label and then the
		// current option in angle brackets.
		assertTrue(choice.accepts(5));
		assertEquals(2, choice.index);
		assertEquals("Pick: <c>", choice.toString());
		assertTrue(choice.selectNext());
		assertEquals(0, choice.index);
		assertTrue(choice.selectPrevious());
		assertEquals(2, choice.index);
		choice.accepts(-1);
		assertEquals(0, choice.index);

		Vector one = new Vector();
		one.addElement("only");
		// With one option selectNext reports false. An empty choice accepts no index, and a plain
		// ListEntry cannot step.
		assertFalse(new CyclicChoice(one).selectNext());
		assertFalse(new CyclicChoice().accepts(0));
		assertFalse(new ListEntry("Back", -1).selectNext());
	}

	@Test
	public void textWrapsAtSpacesAndNewLines() {
		TextStyle style = TrainerState.getCurrentSelectedStyle();
		ScrollTextScreen screen = new ScrollTextScreen(true, null, style, style, null, null, "") {
			protected void onEntryAction(int entry, int depth, int index, int key) {
			}

			protected void paintOverlay(javax.microedition.lcdui.Graphics g) {
			}

			protected void drawContent(javax.microedition.lcdui.Graphics g) {
			}
		};
		// With room for "aaa bbb" plus one pixel, the lines come out as "aaa" and "bbb ccc". The
		// newline breaks before "d", and the trailing newline adds no empty line.
		int width = style.font.stringWidth("aaa bbb") + 1;
		Vector lines = screen.wrapText("aaa bbb ccc\nd\n", width, style);
		assertEquals(3, lines.size());
		assertEquals("aaa", lines.elementAt(0));
		assertEquals("bbb ccc", lines.elementAt(1));
		assertEquals("d", lines.elementAt(2));
		// A word wider than the width is cut, here after "abcde".
		lines = screen.wrapText("abcdefghijklmnop", style.font.stringWidth("abcde"), style);
		assertEquals("abcde", lines.elementAt(0));
		assertNull(screen.wrapText(null, width, style));
	}
}
