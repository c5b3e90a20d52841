/**
 * A full-screen LapScreen listing the given events with the current list styles and menu image,
 * under a title from the caller and a footer from text entry 57. The constructor makes the list
 * current at once. FIRE returns to backScreen, and both drawing hooks are empty.
 */
public class OptionsList extends LapScreen
{
	private javax.microedition.lcdui.Displayable backScreen = null;
	
	public OptionsList(CharTiming[] events, javax.microedition.lcdui.Displayable backScreen, String title)
	{
		super(true, null, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(), null, TrainerState.menuImage, events);
		this.backScreen = backScreen;
	    setHeader(title);
	    setFooter(TextResources.getEntry(57));
	    TrainerState.setDisplay(this);
	}

	protected void onEntryAction(int selectedIndex, int accuracy, int status, int keyCode)
	{
		// FIRE returns to the screen given at construction; other keys do nothing here.
		if(keyCode == FIRE)
			TrainerState.setDisplay(backScreen);
	}

	protected void paintOverlay(javax.microedition.lcdui.Graphics g)
	{		
	}

	public void drawContent(javax.microedition.lcdui.Graphics g)
	{		
	}


}
