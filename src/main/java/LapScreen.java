import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows a finished workout's events, one line each: the kind of part, when it began and how long
 * it lasted, as minutes and seconds.
 */
abstract class LapScreen extends ScrollTextScreen {
	public LapScreen(boolean titled, Image background, TextStyle titleStyle, TextStyle textStyle, Sprite bkg, Image menuImage, CharTiming[] events) {
		super(titled, background, titleStyle, textStyle, bkg, menuImage, describe(events));
	}

	private static String describe(CharTiming[] events) {
		StringBuffer text = new StringBuffer();
		for(int i = 0; i < events.length; i++) {
			int kind = 69; // 'B', a logged break
			if(events[i].symbol == 'P')
				kind = 62;
			else if(events[i].symbol == 'T')
				kind = 98;
			else if(events[i].symbol == 'R')
				kind = 61;
			text.append(TextResources.getEntry(kind)).append("  ").append(minutes(events[i].startTime));
			text.append("  ").append(minutes(events[i].endTime - events[i].startTime)).append('\n');
		}
		return text.toString();
	}

	private static String minutes(long millis) {
		long seconds = (millis + 500) / 1000;
		return UiFonts.formatNumber(seconds / 60, 2) + ":" + UiFonts.formatNumber(seconds % 60, 2);
	}
}
