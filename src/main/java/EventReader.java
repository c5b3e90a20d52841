import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * A small XML pull reader. nextEvent returns start tags (type 64), end tags
 * (type 16) and the end of the document (type 8). Text, comments, processing
 * instructions, CDATA sections and the DOCTYPE are passed over.
 */

public class EventReader {
	Reader reader;
	int pushed = -2; // the pushed back char, -2 for none
	int line = 1, column = 0; // position of the char just read
	int nameLine, nameColumn; // position of the last name's first char
	boolean newLine, eof;
	ChainNode scope = ChainNode.ROOT;
	Vector openNames = new Vector(); // qualified names of the open elements
	Vector openScopes = new Vector(); // the scope enclosing each open element
	EndTag pending; // end event of an empty element such as <a/>

	public EventReader(Reader reader) {
		this.reader = reader;
	}

	/**
	 * Returns the next event; at the end of the document an event of type 8.
	 * 
	 * @throws ParseException on malformed input, with its line and column
	 */
	public ParseEvent nextEvent() throws IOException {
		if (pending != null) {
			EndTag e = pending;
			pending = null;
			return e;
		}
		while (true) {
			int c = read();
			if (c == -1) {
				if (!openNames.isEmpty())
					throw error("element <" + openNames.lastElement() + "> not closed");
				return new ParseEvent(8, null);
			}
			if (c != '<')
				continue; // text is passed over
			c = readIn("tag");
			if (c == '?')
				skipPast("?>", "processing instruction");
			else if (c == '!')
				skipDeclaration();
			else if (c == '/')
				return readEndTag();
			else {
				unread(c);
				return readStartTag();
			}
		}
	}

	ParseEvent readStartTag() throws IOException {
		String qname = readName();
		int l = nameLine, col = nameColumn;
		Vector raw = new Vector(); // name, value, {line, column} per attribute
		ChainNode ns = scope;
		boolean empty = false;
		while (true) {
			boolean space = skipSpace();
			int c = readIn("tag");
			if (c == '>')
				break;
			if (c == '/') {
				if (readIn("tag") != '>')
					throw error("'>' expected");
				empty = true;
				break;
			}
			if (!space)
				throw error("whitespace expected");
			unread(c);
			String name = readName();
			int[] pos = { nameLine, nameColumn };
			skipSpace();
			if (readIn("tag") != '=')
				throw error("'=' expected");
			skipSpace();
			int q = readIn("tag");
			if (q != '"' && q != '\'')
				throw error("quote expected");
			String value = readValue(q);
			if (name.equals("xmlns"))
				ns = new ChainNode(ns, "", value);
			else if (name.startsWith("xmlns:"))
				ns = new ChainNode(ns, name.substring(6), value);
			else {
				raw.addElement(name);
				raw.addElement(value);
				raw.addElement(pos);
			}
		}
		// Prefixes are resolved once all declarations of the tag are known.
		Vector attributes = new Vector();
		for (int i = 0; i < raw.size(); i += 3) {
			String name = (String) raw.elementAt(i);
			int[] pos = (int[]) raw.elementAt(i + 2);
			int k = name.indexOf(':');
			String uri = k < 0 ? "" : resolve(ns, name.substring(0, k), pos[0], pos[1]);
			attributes.addElement(new Attribute(uri, name.substring(k + 1),
					(String) raw.elementAt(i + 1)));
		}
		int k = qname.indexOf(':');
		String prefix = k < 0 ? "" : qname.substring(0, k);
		String name = qname.substring(k + 1);
		resolve(ns, prefix, l, col);
		if (empty)
			pending = new EndTag(16, ns, prefix, name);
		else {
			openNames.addElement(qname);
			openScopes.addElement(scope);
			scope = ns;
		}
		return new StartTag(64, ns, prefix, name, attributes);
	}

	ParseEvent readEndTag() throws IOException {
		String qname = readName();
		int l = nameLine, col = nameColumn;
		skipSpace();
		if (readIn("tag") != '>')
			throw error("'>' expected");
		if (openNames.isEmpty())
			throw error("end tag </" + qname + "> without open element", l, col);
		if (!qname.equals(openNames.lastElement()))
			throw error("end tag </" + qname + "> does not close <"
					+ openNames.lastElement() + ">", l, col);
		ChainNode ns = scope;
		int last = openNames.size() - 1;
		scope = (ChainNode) openScopes.elementAt(last);
		openNames.removeElementAt(last);
		openScopes.removeElementAt(last);
		int k = qname.indexOf(':');
		return new EndTag(16, ns, k < 0 ? "" : qname.substring(0, k),
				qname.substring(k + 1));
	}

	/**
	 * Passes over a comment, a CDATA section or a DOCTYPE; "<!" is read.
	 */
	void skipDeclaration() throws IOException {
		int c = readIn("declaration");
		if (c == '-') {
			expect("-", "comment");
			skipPast("-->", "comment");
		} else if (c == '[') {
			expect("CDATA[", "CDATA section");
			skipPast("]]>", "CDATA section");
		} else if (c == 'D') {
			expect("OCTYPE", "declaration");
			int depth = 0; // inside the [internal subset] a '>' does not end it
			while ((c = readIn("declaration")) != '>' || depth > 0) {
				if (c == '[')
					depth++;
				else if (c == ']')
					depth--;
			}
		} else
			throw error("comment, CDATA or DOCTYPE expected");
	}

	String readValue(int q) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = readIn("attribute value")) != q) {
			if (c == '&') {
				int l = line, col = column;
				StringBuffer ref = new StringBuffer();
				while ((c = readIn("attribute value")) != ';') {
					if (c == q || c == '&' || c == '<')
						throw error("';' expected");
					ref.append((char) c);
				}
				c = entity(ref.toString(), l, col);
			}
			sb.append((char) c);
		}
		return sb.toString();
	}

	int entity(String s, int l, int col) throws ParseException {
		String[] names = { "lt", "gt", "amp", "quot", "apos" };
		for (int i = 0; i < names.length; i++)
			if (s.equals(names[i]))
				return "<>&\"'".charAt(i);
		try {
			int v = s.startsWith("#x") ? Integer.parseInt(s.substring(2), 16)
					: s.startsWith("#") ? Integer.parseInt(s.substring(1)) : -1;
			if (v >= 0 && v <= 0xFFFF)
				return v;
		} catch (NumberFormatException e) {
		}
		throw error("unknown entity &" + s + ";", l, col);
	}

	String resolve(ChainNode ns, String prefix, int l, int col) throws ParseException {
		String uri = ns.lookup(prefix);
		if (uri == null)
			throw error("undeclared prefix " + prefix, l, col);
		return uri;
	}

	String readName() throws IOException {
		int c = readIn("tag");
		nameLine = line;
		nameColumn = column;
		if (!isNameChar(c) || c == '-' || c == '.' || Character.isDigit((char) c))
			throw error("name expected");
		StringBuffer sb = new StringBuffer();
		while (isNameChar(c)) {
			sb.append((char) c);
			c = readIn("tag");
		}
		unread(c);
		return sb.toString();
	}

	static boolean isNameChar(int c) {
		char ch = (char) c;
		return c >= 0 && (Character.isLowerCase(ch) || Character.isUpperCase(ch)
				|| Character.isDigit(ch) || c == '_' || c == ':' || c == '-' || c == '.');
	}

	/**
	 * Passes over whitespace and tells whether there was any.
	 */
	boolean skipSpace() throws IOException {
		boolean any = false;
		int c;
		while ((c = readIn("tag")) == ' ' || c == '\t' || c == '\r' || c == '\n')
			any = true;
		unread(c);
		return any;
	}

	void expect(String s, String where) throws IOException {
		for (int i = 0; i < s.length(); i++)
			if (readIn(where) != s.charAt(i))
				throw error("'" + s.charAt(i) + "' expected");
	}

	void skipPast(String end, String where) throws IOException {
		char[] w = new char[end.length()]; // the last chars read
		while (!end.equals(new String(w))) {
			System.arraycopy(w, 1, w, 0, w.length - 1);
			w[w.length - 1] = (char) readIn(where);
		}
	}

	int readIn(String where) throws IOException {
		int c = read();
		if (c == -1)
			throw error("unexpected end of input in " + where);
		return c;
	}

	int read() throws IOException {
		int c = pushed;
		if (c != -2) {
			pushed = -2;
			return c;
		}
		c = reader.read();
		if (!eof) {
			if (newLine) {
				line++;
				column = 1;
			} else
				column++;
			newLine = c == '\n';
			eof = c == -1;
		}
		return c;
	}

	void unread(int c) {
		pushed = c;
	}

	ParseException error(String message) {
		return error(message, line, column);
	}

	ParseException error(String message, int l, int col) {
		return new ParseException(message, null, l, col);
	}
}
