/**
 * Pairs a name with normal and selected text styles. Without arguments, the name is text entry 17
 * and the selected style uses small fonts with a grey dim colour and black text on white. The
 * other constructor stores the styles as given and turns a null name into an empty one.
 */
class StyledItem
{
	public String name = null;
	public TextStyle normalStyle = null;
	public TextStyle selectedStyle = null;
	
	public StyledItem()
	{
		this.name = TextResources.getEntry(17);
		this.normalStyle = new TextStyle();
		this.selectedStyle = new TextStyle(UiFonts.plainSmallFont, UiFonts.boldSmallFont, 0xFFFFFF, 0x7f7f7f, 0);
	}
	
	public StyledItem(String name, TextStyle normalStyle, TextStyle selectedStyle)
	{
		this.name = (name == null) ? "" : name;
		this.normalStyle = normalStyle;
		this.selectedStyle = selectedStyle;
	}
}
