import java.io.InputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Message screen for displays, shows a text and returns program flow back
 * to a given parent screen.
 * 
 */
public class MessageScreen extends ScrollTextScreen
{
	/**
	 * The parent menu to return to if this screen has shown the text. 
	 * 
	 */
	private Displayable parent = null;
	
	
	/**
	 * Create a new message screen from the given string.
	 * 
	 * @param error The string data handed to the scroll text screen.
	 * @param main The main menu to return to, if the screen has been displayed.
	 * 
	 * @param defaultMess The text to set on this screen.
	 */
	public MessageScreen(String error, Displayable main, String defaultMess)
	{
		// Unlike the menu screens, no background image is passed; error is given to the base class
		// as the text data.
		super(true, null, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(),
				null, TrainerState.menuImage, error);
		
		// Set parent and text resource:
		parent = main;
		
		// The text is set only after the base class is constructed from the data, and the screen
		// is shown last, once the footer is in place.
		setHeader(defaultMess);
		setFooter(TextResources.getEntry(57));
		TrainerState.setDisplay(this);
	}
	
	
    /**
     * Create a new message screen from the given input stream.
     * 
     * @param error Input stream of string data to display.
     * @param main The main menu to return to, if the screen has been displayed.
     * 
     * @param defaultMess The text to set on this screen.
     */
    public MessageScreen(InputStream error, Displayable main, String defaultMess)
    {
        super(true, null, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(),
                null, TrainerState.menuImage, error);
        
        // Set parent and text resource:
        parent = main;
        // Same order as the string constructor: text, footer, then display.
        setHeader(defaultMess);
        
        setFooter(TextResources.getEntry(57));
        TrainerState.setDisplay(this);
    }
    
    
	/**
	 * Other keys and entry actions are ignored, so the screen stays until pound or FIRE is
	 * pressed.
	 */
	protected void onEntryAction(int choice, int x, int y, int keyOrAction)
	{
		if (keyOrAction == KEY_POUND)
			TrainerState.showMainScreen();
		
		// FIRE returns to the parent screen:
		else if (keyOrAction == FIRE)
			TrainerState.setDisplay(parent);
	}

	
	protected void paintOverlay(Graphics g)
	{
	}
	
	
	public void drawContent(Graphics g)
	{
	}
}
