/*
 * Shows an information menu of five entries, plus a text block with version, date, time, memory,
 * locale, configuration and platform. The text is built once in the constructor, so the date, time
 * and memory figures shown are those from when the screen was opened. Choosing entry 0, 2 or 3
 * opens a MessageScreen on a locale-specific resource, entry 1 shows the built text, and entry 4
 * or the '#' key returns to the main screen.
 */
import javax.microedition.lcdui.Graphics;

class InfoScreen extends ListScreen {
	
	private int selectedIndex = -1;	
	private String infoText = null;
	
	public InfoScreen() {
		
		super(true, TrainerState.tintedBackground,
				TrainerState.getCurrentStyle(),
				TrainerState.getCurrentSelectedStyle(),
				null, TrainerState.menuImage);
		
		// The screen is made current before the info text and entries are built.
		TrainerState.setDisplay(this);
		
		
		buildInfoText();
	}

	private void buildInfoText() {
		
		infoText = TextResources.getEntry(3) + ": " + TrainerState.getVersion() + "\n";		
		infoText += TextResources.getEntry(16) + ": " + TrainerState.dateString() +"\n";		
		infoText += TextResources.getEntry(94) + ": " + TrainerState.timeString() +"\n";
		infoText += "\n";
		// Shifting right by ten divides by 1024; for example 2097152 becomes 2048.
		infoText += TextResources.getEntry(26) + ": " + (TrainerState.freeMemory() >> 10) +
						TextResources.getEntry(75) +"\n";		
		infoText += TextResources.getEntry(97) + ": " + (TrainerState.totalMemory() >> 10) +
		TextResources.getEntry(75) +"\n";
		infoText += TextResources.getEntry(42) + ": " + TrainerState.getLocale() +"\n";		
		infoText += TextResources.getEntry(36) + ": " + TrainerState.getConfiguration() +"\n";		
		infoText += TextResources.getEntry(39) + ": " + TrainerState.getPlatform() +"\n";
		
		// Entries are added in the order that onEntryAction's case numbers expect: 0 through 4.
		this.clearEntries();
		this.addEntry(new ListEntry(TextResources.getEntry(100), -1));
		this.addEntry(new ListEntry(TextResources.getEntry(93), -1));
		this.addEntry(new ListEntry(TextResources.getEntry(0), -1));
		this.addEntry(new ListEntry(TextResources.getEntry(20), -1));
		this.addEntry(new ListEntry(TextResources.getEntry(5), -1));
		this.setHeader(TextResources.getEntry(30));
		
		selectedIndex = -1;
	}
	
	protected void onEntryAction(int entry, int subEntry,
								int choiceIndex, int key) {
		
		// '#' key leaves the screen
		if (key == KEY_POUND) {
			
			TrainerState.showMainScreen();
			return;
		}
		
		switch (entry) {
			
			case 0:
				// Each MessageScreen is given this screen and an entry title, so it can come back
				// here.
				new MessageScreen(TrainerState.openResource(
						TextResources.buildBinPath("user_guide",
													TrainerState.getLocale(),
													"en:de")),
								  this, TextResources.getEntry(100));
				break;
			
			case 1:
				new MessageScreen(infoText, this, TextResources.getEntry(93));
				break;
			
			case 2:
				new MessageScreen(TrainerState.openResource(
						TextResources.buildBinPath("about_me",
													TrainerState.getLocale(),
													"en:de")),
								  this, TextResources.getEntry(0));
				break;
			
			case 3:
				new MessageScreen(TrainerState.openResource(
						TextResources.buildBinPath("eula",
													TrainerState.getLocale(),
													"en:de")),
								  this, TextResources.getEntry(20));
				break;
			
			case 4:
				TrainerState.showMainScreen();
				break;
		}
	}

	/**
	 * Nothing is drawn on top of the list.
	 */
	protected void paintOverlay(Graphics g) {
		
	}

	protected void drawContent(Graphics g) {
		
	}
}
