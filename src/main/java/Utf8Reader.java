/**
 * A Reader that, on construction, reads the whole stream, closes it and decodes it with
 * Utf8Codec.decodeUtf8, then serves chars from the resulting string. A null stream, a read error
 * or a failed decode leaves text null, so every read returns -1; close also drops the text. The
 * array read copies up to len chars, limited to the space after off, and returns -1 at the end or
 * when off lies past the array.
 */
class Utf8Reader extends java.io.Reader
{
	String text = null;
	int position = 0;

	public Utf8Reader(java.io.InputStream inpStream)
	{
		close();
		
		if(inpStream == null)
			return;
			
		java.io.ByteArrayOutputStream outStream = new java.io.ByteArrayOutputStream(0);
		try
		{
			int byteValue;
			while ((byteValue = inpStream.read()) >= 0)
				outStream.write(byteValue);
			inpStream.close();
			text = Utf8Codec.decodeUtf8(outStream.toByteArray());
		}
		catch(Exception ignore)
		{
			text = null;
			try { inpStream.close(); } catch(Exception closed) { }
		}
	}
	
	public void close()
	{
		text = null;
		position = 0;
	}
	
	public int read()
	{
		if(text == null || position >= text.length())
			return -1;
		int value = text.charAt(position++);
		if(value < 0)
			value += 64*1024;
		return value;
	}

	public int read(char[] cbuf, int off, int len)
	{
		int max = cbuf.length;
		if(text == null || off >= max || position >= text.length())
			return -1;
		if(max - off < len)
			len = max - off;
		int read;
		for(read = 0; read < len && position < text.length(); read++)
			cbuf[read + off] = text.charAt(position++);
		return read;
	}
}
