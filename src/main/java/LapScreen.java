import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows a finished workout's events, one line each: the kind of part, when it began and how long
 * it lasted, as minutes and seconds.
 */
abstract class LapScreen extends ScrollTextScreen {
	public LapScreen(boolean titled, Image background, TextStyle titleStyle, TextStyle textStyle, Sprite bkg, Image menuImage, CharTiming[] words) {
		super(titled, background, titleStyle, textStyle, bkg, menuImage, describe(words));
	}

	private static String describe(CharTiming[] words) {
		StringBuffer text = new StringBuffer();
		for(int i = 0; i < words.length; i++) {
			int kind = 69; // 'B', a logged break
			if(words[i].symbol == 'P')
				kind = 62;
			else if(words[i].symbol == 'T')
				kind = 98;
			else if(words[i].symbol == 'R')
				kind = 61;
			text.append(TextResources.getEntry(kind)).append("  ").append(minutes(words[i].startTime));
			text.append("  ").append(minutes(words[i].endTime - words[i].startTime)).append('\n');
		}
		return text.toString();
	}

	private static String minutes(long millis) {
		long seconds = (millis + 500) / 1000;
		return UiFonts.formatNumber(seconds / 60, 2) + ":" + UiFonts.formatNumber(seconds % 60, 2);
	}
}
