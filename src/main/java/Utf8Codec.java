/**
 * Converts between bytes and strings using UTF-8 sequences of at most three bytes. toUnsignedByte
 * maps signed bytes to 0–255, for example -17 to 239 (0xEF). Decoding skips a leading BOM, then
 * builds each char by removing the lead and continuation offsets; for example, 0xC3 0xA9 gives
 * ((195-192)<<6)+(169-128) = 233. Stray bytes 128–191 and lead bytes of 4- to 6-byte sequences
 * produce no output, while a sequence cut off at the end stops decoding. Encoding writes one to
 * three bytes per char, and null input or an exception yields null.
 */
public class Utf8Codec
{
	public static int toUnsignedByte(int byteValue)
	{
		return (byteValue >= 0) ? byteValue : 256 + byteValue;
	}

	public static int toUnsignedChar(int charValue)
	{
		return (charValue >= 0) ? charValue : 64*1024 + charValue;
	}

	public static String decodeUtf8(byte[] byteArray)
	{
	    if(byteArray == null)
	        return null;
		StringBuffer sb = new StringBuffer(0);
		int length = byteArray.length;
		int b;
		try
		{	
			int i = 0;
			// trim the UTF8 BOM, if present!
	    	if(	length >= 3
		    	&&	toUnsignedByte(byteArray[0]) == 0xEF
		    	&&	toUnsignedByte(byteArray[1]) == 0xBB
		    	&&	toUnsignedByte(byteArray[2]) == 0xBF)
		    	i = 3; // skip the three bytes of the UTF-8 BOM
			while(i < length)
			{
				b = toUnsignedByte(byteArray[i]);
				if(b < 128)
				{
					sb.append((char)b);
				}
				else if	(b >= 192 && b <= 223)
				{
					if(i > length -2)
			           break;
					sb.append((char)(((b - 192) << 6) + (toUnsignedByte(byteArray[++i])-128)));
				}
				else if	(b >= 224 && b <= 239)
				{
					if(i > length -3)
			           break;
					sb.append((char)(((b - 224) << 12) + ((toUnsignedByte(byteArray[++i])-128) << 6) + (toUnsignedByte(byteArray[++i])-128)));
				}
				else if	(b >= 240 && b <= 247) { i += 3; } // not supported yet
				else if	(b >= 248 && b <= 251) { i += 4; } // not supported yet
				else if	(b >= 252 && b <= 253) { i += 5; } // not supported yet
				i++;
			}
		}
		catch(Exception ignore)
		{
			return null;
		}
		return sb.toString();
	}
	
	public static byte[] encodeUtf8(String text)
	{
        if(text == null)
           return null;
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		int charValue = 0;
		try
		{
			for(int i = 0; i < text.length(); i++)
			{
				charValue = toUnsignedChar(text.charAt(i));
				if(charValue < 128)
				{
					bytes.write(charValue);
				}
				else if (charValue < 2048)
				{
					bytes.write(192 + (charValue >> 6));
					bytes.write(128 + charValue % 64);				    	
				}
				else if	(charValue < 65536)
				{
					bytes.write(224 + (charValue >> 12));
					bytes.write(128 + (charValue >> 6) % 64);
					bytes.write(128 + charValue % 64);
				}
			}
			return bytes.toByteArray();
		}
		catch(Exception ignore)
		{
			return null;
		}
	}
}
