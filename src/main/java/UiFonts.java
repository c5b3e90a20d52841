/**
 * Provides the four shared system fonts, plain and bold in medium and small sizes, plus
 * zero-padded number formatting. formatNumber adds one zero for each power of ten from 10 up to
 * 10^(totalDigits-1) that exceeds the magnitude. For example, 7 with 3 digits gives "007", and -42
 * with 4 gives "-0042", the sign not counting as a digit. Longer numbers are not cut, and
 * totalDigits below 2 returns the plain number.
 */
class UiFonts
{
	public static final javax.microedition.lcdui.Font plainMediumFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
	public static final javax.microedition.lcdui.Font boldMediumFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
	public static final javax.microedition.lcdui.Font plainSmallFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
	public static final javax.microedition.lcdui.Font boldSmallFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);


	public static String formatNumber(long number, int totalDigits)
	{
		if(totalDigits < 2)
			return number + "";
		long order = 1;
		String prefix = "";
		if(number < 0)
		{
			number *= -1;
			prefix += "-";
		}
		String leadingZeroes = "";
		for(int i = 0; i < totalDigits - 1; i++)
		{
			order *= 10;
			if(number < order)
				leadingZeroes += "0";
		}
		return prefix + leadingZeroes + number;
	}

}
