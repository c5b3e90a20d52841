/**
 * The font and colours of the list style in use; ListScreen sets them from its text style.
 */
class Theme {
	public static javax.microedition.lcdui.Font font = UiFonts.plainMediumFont;
	public static int textColor = 0x000000;
	public static int scrollColor = 0x7f7f7f;
}
