import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * This class manages the string resources of the application.
 * The string resources of the application are stored in one file and
 * loaded into the memory. Each line of the file is one entry.
 * 
 */
public class TextResources
{
	
	/**
	 * This vector holds the string resources in one large vector. Allows for
	 * fast access.
	 * 
	 */
	public static Vector entries = null;
	
	
	/**
	 * Scan the given instruction string for one of the given keywords.
	 * Matching is done by comparing each token of the colon separated
	 * command list with the given instruction string.
	 * The search is not case sensitive, so 'cancel' is the same as 'caNcEl'.
	 * 
	 * @param instructions The instructions to parse.
	 * @param commands The colon separated keywords to look for in the
	 * instruction string. If for example this parameter has the value
	 * 'abort:stop:terminate', then each token in the set
	 * ['abort', 'stop', 'terminate'] is looked for in the instructions.
	 * 
	 * @return The first keyword out of the given command list that has been
	 * found in the given instruction string, in lower case. If no keyword
	 * matches, the first keyword is returned. If either input string is null,
	 * null is returned.
	 */
	public static final String findMatch(String instructions, String commands)
	{
		// Nothing to do when the instructions are empty:
		if (instructions == null || commands == null)
			return null;
        
		// Else parse this string for a possible encounter of a command:
		int searchStart = 0, searchEnd = 0;
		String first = null, cur = null, allowed = null;
        
        // Both strings are lower-cased, so matching ignores case and the returned keyword is
        // always lower case.
        allowed = commands.toLowerCase();
        instructions = instructions.toLowerCase();
		while(true)
		{
			// Query next chunk:
			searchEnd = allowed.indexOf(':', searchStart + 1);
			// indexOf returns -1 once no colon is left, which is always below searchStart.
			if (searchEnd < searchStart)
			{
				// No more keywords left, handle last keyword:
				if (searchStart >= allowed.length())
					break;
			
				searchEnd = allowed.length();
			}
			
			// A chunk is left, compare it with the instructions:
			cur = allowed.substring(searchStart, searchEnd);
			// The first keyword is kept as the fallback for when nothing matches.
			if (first == null)
				first = cur;
			
			// Command in question matched?
			if (instructions.indexOf(cur) > -1)
				break;
			
			// No, next command!
			searchStart = searchEnd + 1;
			// Clearing cur here means leaving the loop without a match makes cur null, which
			// triggers the fallback.
			cur = null;
		}
		
		// Finished, fall back to the first keyword if nothing matched:
		if (cur == null && first != null)
			cur = first;
		
		// For example "Press STOP now" with "abort:stop" gives "stop", and "go" gives "abort".
		// Empty commands give null.
		return cur;
	}
    
    
    /**
     * A convenience method which will build the path of a respective data
     * file. This method will first scan the instruction string for a command
     * and then build the path '/prefix_command.bin'.
     * 
     * @param prefix The prefix of the file name.
     * 
     * @param instructions The current instructions to scan. The instruction
     * string is cross-checked with the available commands using the
     * findMatch method. If no match occurs, the first command is chosen.
     * 
     * @param commands The colon separated commands to look for.
     * 
     * @return The path to the .bin file to load, or null when any parameter
     * is null or no command could be determined.
     */
    public static final String buildBinPath(String prefix, String instructions, String commands)
    {
    	// Empty identifier and commands?
    	if (prefix == null || instructions == null || commands == null)
    		return null;

        // Scan for block type:
        String cur = findMatch(instructions, commands);
        // Null here means commands was empty; with prefix "lvl" and match "stop" the path would be
        // "/lvl_stop.bin".
        if (cur == null)
            return null;
        
        // Begin constructing path:
        return new StringBuffer().append("/").append(prefix).append("_").append(cur).append(
        ".bin").toString();
    }
	
	
	/**
	 * Load the string tables stored in the given input stream. All previously
	 * stored text resources are discarded. Each line of the stream becomes
	 * one entry.
	 * 
	 * @param strm The input stream to load; may be null, in which case
	 * false is returned.
	 * 
	 * @return True if the resource could be successfully loaded, false else.
	 */
	public static final boolean loadEntries(InputStream strm)
	{
		// A null stream leaves any loaded entries untouched.
		if (strm == null)
			return false;
		boolean result = false;
		int entryEnd = 0;
		String entryText = "";
		
		try
		{
			// Build a byte buffer to hold file content and read in all data:
			ByteArrayOutputStream strmBuffer = new ByteArrayOutputStream();
			int readChar;
			while(-1 != (readChar = strm.read()))
				strmBuffer.write(readChar);
			strmBuffer.flush();
			
			// Decode the content:
			String text = Utf8Codec.decodeUtf8(strmBuffer.toByteArray());
			if (entries != null)
				entries.removeAllElements();
			else
				entries = new Vector(0);
			
			// Now read in each entry and store it in its own string:
			entryEnd = 0;
			for(int searchStart = 0; ; )
			{
				// Read next entry:
			    entryEnd = text.indexOf(13, searchStart + 1);
				if (entryEnd < searchStart)
				{
					// A trailing line break adds no empty entry: "a\r\nb\r\n" gives exactly "a"
					// and "b".
					if (searchStart >= text.length())
						break;
					entryEnd = text.length();
				}
				entryText = text.substring(searchStart, entryEnd);
				
				// Set new entry:
				if (entryEnd < text.length() - 1 && text.charAt(entryEnd + 1) == 10)
					++entryEnd;
				entries.addElement(new String(entryText));
				
				// Next entry:
				searchStart = entryEnd + 1;
			}
				
			// Finished, close stream:
			result = true;
			strm.close();
		}
		
		// Error during stream reading.
		catch(Exception ex)
		{
			// Any failure also drops earlier entries, so getEntry returns null for every index
			// until a later load succeeds.
			entries = null;
		}
		
		return result;
	}
	
	
	/**
	 * Return the string value of the text stored with the given index number.
	 * If the index is out of range or the entries are not loaded, null is 
	 * returned.
	 * 
	 * @param index The index to query for.
	 * @return The string value stored at the given slot in question. If however
	 * that slot is out of range, a null-value is returned. If the
	 * entries have not been loaded, null is returned as well.
	 */
	public static final String getEntry(int index)
	{
		if (entries == null || index < 0 || index >= entries.size())
			return null;
		
		return (String)(entries.elementAt(index));
	}
}
