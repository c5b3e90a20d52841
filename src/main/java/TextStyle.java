class TextStyle
{
	public javax.microedition.lcdui.Font font;
	public javax.microedition.lcdui.Font boldFont;
	public int backColor;
	public int dimColor;
	public int textColor;
	
	/**
	 * Defaults: medium system fonts, white background, grey dim colour, black text.
	 */
	public TextStyle()
	{
		this.font = UiFonts.plainMediumFont;
		this.boldFont = UiFonts.boldMediumFont; 
		this.backColor = 0xFFFFFF; // white
		this.dimColor = 0x7f7f7f; // grey
		this.textColor = 0;
	}
	
	/**
	 * Null fonts fall back to the medium system fonts; colours are kept as given.
	 */
	public TextStyle(javax.microedition.lcdui.Font font, javax.microedition.lcdui.Font boldFont, int backColor, int dimColor, int textColor)
	{
		this.font = font;
		if(this.font == null)
			this.font = UiFonts.plainMediumFont;
		this.boldFont = boldFont;
		if(this.boldFont == null)
			this.boldFont = UiFonts.boldMediumFont;
		this.backColor = backColor;
		this.dimColor = dimColor;
		this.textColor = textColor;
	}

}
