import java.io.IOException;

/**
 * Exception type which is thrown when a parse
 * error is encountered.
 */
public class ParseException extends IOException{
	
	protected int line=-1,column=-1;
	protected Exception cause;

	public ParseException(String message, Exception cause, int line, int column) {
		// Appends the position, e.g. " @3:14", to the message.
		super((message==null?"ParseException":message)+(" @"+line+":"+column));
		this.cause=cause;
		this.line=line;this.column=column;
	}
	
	/**
	 * Prints a stack trace to the output stream.
	 */
	 public void printStackTrace(){
	 	super.printStackTrace();
	 	// The cause is kept in its own field, so its trace is printed after this one.
	 	if(cause!=null)
	 		cause.printStackTrace();
	 }
}
