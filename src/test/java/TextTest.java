/*
 * Tests TextResources, which picks a text table by locale and loads its CRLF-separated entries,
 * and Utf8Codec and Utf8Reader. Loading a table replaces the shared static entries. So the loading
 * test reloads the English table in a finally block to leave the texts other tests expect.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The text tables: TextResources' file choice and loading, and Utf8Codec.
 */
public class TextTest {
	@BeforeClass
	public static void start() {
		App.start();
	}

	@Test
	public void theLocalePicksTheTableAndOthersFallBackToTheFirst() {
		// findMatch returns the colon-separated candidate found in the text in any case ("STOP"
		// gives "stop"). Otherwise it returns the first candidate, or null for null text.
		// buildBinPath wraps the result as "/<base>_<match>.bin", so "pt" falls back to
		// "/jt_en.bin".
		assertEquals("de", TextResources.findMatch("de-DE", "en:de"));
		assertEquals("stop", TextResources.findMatch("Press STOP now", "abort:stop"));
		assertEquals("en", TextResources.findMatch("fr-FR", "en:de"));
		assertNull(TextResources.findMatch(null, "en:de"));
		assertEquals("/jt_de.bin", TextResources.buildBinPath("jt", "de_AT", "en:de"));
		assertEquals("/jt_en.bin", TextResources.buildBinPath("jt", "pt", "en:de"));
		assertNull(TextResources.buildBinPath("jt", null, "en:de"));
	}

	@Test
	public void entriesAreLinesEndedByCrLf() throws Exception {
		try {
			// Entries are split at CRLF, the last one needs no ending, and an index past the end
			// gives null. A null stream loads nothing and returns false.
			assertTrue(TextResources.loadEntries(new ByteArrayInputStream("a b\r\nÄß\r\nlast".getBytes("UTF-8"))));
			assertEquals("a b", TextResources.getEntry(0));
			assertEquals("Äß", TextResources.getEntry(1));
			assertEquals("last", TextResources.getEntry(2));
			assertNull(TextResources.getEntry(3));
			assertFalse(TextResources.loadEntries(null));
			assertTrue(TextResources.loadEntries(TrainerState.openResource("/jt_de.bin")));
			assertEquals(103, TextResources.entries.size());
			assertEquals("Zurück", TextResources.getEntry(5));
		} finally {
			TextResources.loadEntries(TrainerState.openResource("/jt_en.bin"));
		}
		assertEquals("Back", TextResources.getEntry(5));
	}

	@Test
	public void utf8WithAndWithoutByteOrderMark() throws Exception {
		byte[] encoded = Utf8Codec.encodeUtf8("aé€");
		assertArrayEquals("aé€".getBytes("UTF-8"), encoded);
		assertEquals("aé€", Utf8Codec.decodeUtf8(encoded));
		// The three leading bytes are the UTF-8 byte order mark, which decoding drops. Input
		// without it decodes unchanged.
		assertEquals("é€", Utf8Codec.decodeUtf8(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF,
				(byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82, (byte) 0xAC }));
		assertEquals("ab", Utf8Codec.decodeUtf8("ab".getBytes("UTF-8")));
		// A reader over a null stream reports end of input, -1, at once.
		assertEquals(-1, new Utf8Reader(null).read(new char[4], 0, 4));
	}
}
