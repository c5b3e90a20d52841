class TextStyle
{
	public javax.microedition.lcdui.Font font;
	public javax.microedition.lcdui.Font boldFont;
	public int backColor;
	public int dimColor;
	public int padding;
	
	/**
	 * Defaults: medium system fonts, white background, grey dim colour, no padding.
	 */
	public TextStyle()
	{
		this.font = UiFonts.plainMediumFont;
		this.boldFont = UiFonts.boldMediumFont; 
		this.backColor = 0xFFFFFF; // white
		this.dimColor = 0x7f7f7f; // grey
		this.padding = 0;
	}
	
	/**
	 * Null fonts fall back to the medium system fonts; colours and padding are kept as given.
	 */
	public TextStyle(javax.microedition.lcdui.Font font, javax.microedition.lcdui.Font boldFont, int backColor, int dimColor, int padding)
	{
		this.font = font;
		if(this.font == null)
			this.font = UiFonts.plainMediumFont;
		this.boldFont = boldFont;
		if(this.boldFont == null)
			this.boldFont = UiFonts.boldMediumFont;
		this.backColor = backColor;
		this.dimColor = dimColor;
		this.padding = padding;
	}

}
