/*
 * Each test feeds a string to EventReader and checks either the events it returns or the position
 * in its error. The events helper flattens a document into one line of tags. The cases cover
 * nesting, passed-over markup, entity decoding, namespace scoping, and error line and column
 * numbers.
 */
import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

/**
 * EventReader, the XML pull parser that reads /timing.dat.
 */
public class EventReaderTest {
	/**
	 * Writes start tags as "<name>" and end tags as "</name>" until the type 8 event. An empty
	 * element such as <b/> yields both, because readStartTag queues its end tag.
	 */
	private static String events(String xml) throws Exception {
		EventReader reader = new EventReader(new StringReader(xml));
		StringBuilder out = new StringBuilder();
		for (ParseEvent e = reader.nextEvent(); e.getType() != 8; e = reader.nextEvent())
			out.append(e.getType() == 64 ? "<" : "</").append(e.getName()).append("> ");
		return out.toString().trim();
	}

	@Test
	public void nestingAndEmptyElementsPassingOverTheRest() throws Exception {
		// The '<' inside the comment and the CDATA do not start tags, and the '>' inside the
		// DOCTYPE's bracketed subset does not end it.
		assertEquals("<r> <a> <b> </b> </a> <c> </c> </r>",
				events("<?xml version='1.0'?>\n<!-- a <comment> -->\n<!DOCTYPE r [<!ELEMENT r ANY>]>\n"
						+ "<r>text<a x='1'><b/></a><![CDATA[<x>]]><?pi ?><c></c></r>\n"));
	}

	@Test
	public void attributeValuesInEitherQuotesWithEntities() throws Exception {
		ParseEvent tag = new EventReader(new StringReader(
				"<a d=\"it's\" s='say \"&lt;&gt;&amp;&quot;&apos;\" &#65;&#xe4;'/>")).nextEvent();
		assertEquals("it's", tag.findByName("d").getValue());
		assertEquals("say \"<>&\"'\" Aä", tag.findByName("s").getValue());
		assertEquals(2, tag.size());
	}

	@Test
	public void namespacesComeFromTheEnclosingScopes() throws Exception {
		EventReader reader = new EventReader(new StringReader("<r xmlns='urn:d' xmlns:p='urn:p'>"
				+ "<p:a p:k='1' k='2'><b xmlns:p='urn:q'><p:c/></b><p:d/></p:a></r>"));
		StartTag r = (StartTag) reader.nextEvent();
		assertEquals("urn:d", r.getNamespace().lookup(""));
		assertEquals(0, r.size()); // declarations are no attributes
		StartTag a = (StartTag) reader.nextEvent();
		assertEquals("urn:p", a.getNamespace().lookup(a.prefix));
		// An unprefixed attribute gets the empty URI. Only prefixed names such as p:k are looked
		// up in the scope.
		assertEquals("2", a.findByName("k").getValue());
		assertEquals("1", a.findAttribute("urn:p", "k").getValue());
		reader.nextEvent(); // <b>
		StartTag c = (StartTag) reader.nextEvent();
		assertEquals("urn:q", c.getNamespace().lookup("p"));
		reader.nextEvent(); // </c>
		EndTag b = (EndTag) reader.nextEvent();
		assertEquals("b", b.getName());
		// After </b>, readEndTag restores the enclosing scope, so p maps to urn:p again.
		StartTag d = (StartTag) reader.nextEvent();
		assertEquals("urn:p", d.getNamespace().lookup("p"));
	}

	@Test
	public void malformedInputIsReportedWithItsLineAndColumn() throws Exception {
		// Worked case: in "<a x='abc" the read after 'c' returns -1 but still advances the column
		// from 9 to 10, giving @1:10.
		String[][] cases = {
				{ "<a>\n  <b x='1'", "@2:11" }, // input ends inside a tag
				{ "<a x='abc", "@1:10" }, // inside a quoted value
				{ "<a></b>", "@1:6" }, // an end tag that closes another element
				{ "<p:a/>", "@1:2" }, // an undeclared prefix
				{ "<a q:x='1'/>", "@1:4" },
				{ "<a>\n<b>\n</b>\n", "@4:1" }, // an element still open at the end
				{ "< a>", "@1:2" }, // stray text where a name is expected
				{ "<a b>", "@1:5" },
				{ "<a v='&nbsp;'/>", "@1:7" }, // an unknown entity
		};
		for (String[] c : cases) {
			try {
				events(c[0]);
				fail("accepted " + c[0]);
			} catch (ParseException e) {
				assertTrue(c[0] + ": " + e.getMessage(), e.getMessage().endsWith(c[1]));
			}
		}
	}
}
