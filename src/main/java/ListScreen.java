import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A list under a header bar, with an optional footer bar. UP/DOWN move the selection, LEFT/RIGHT
 * step the selected entry, FIRE acts on it as shown; subclasses get the actions in onEntryAction.
 * The styles' colours: backColor is the screen's, dimColor the bars' and textColor the text's.
 */
abstract class ListScreen extends BaseCanvas {
	public Vector entries = new Vector(0);
	public int selected = 0;
	public int spriteHeight = 0; // height of an entry row, without its 2 pixel gap
	public int topOffset = 0;
	public boolean fixedHeight = false; // false: the rows move up to keep the selection in view
	public TextStyle textStyle = null;

	private TextStyle titleStyle = null;
	private boolean titled = false;
	private Image menuImage = null;
	private String header = null;
	private String footer = null;

	public ListScreen(boolean titled, Image background, TextStyle titleStyle, TextStyle textStyle, Sprite bkg, Image menuImage) {
		super(titled, background, titleStyle.backColor);
		this.titled = titled;
		this.menuImage = menuImage;
		setTheme(background, titleStyle, textStyle);
	}

	public void setTheme(Image background, TextStyle titleStyle, TextStyle textStyle) {
		setBackground(background, titleStyle.backColor);
		this.titleStyle = titleStyle;
		this.textStyle = textStyle;
		Theme.font = textStyle.font;
		Theme.textColor = textStyle.textColor;
		Theme.scrollColor = textStyle.dimColor;
		spriteHeight = Math.max(textStyle.boldFont.getHeight(), menuImage == null ? 0 : menuImage.getHeight());
	}

	public void setTheme(Image background, TextStyle textStyle) {
		setTheme(background, titleStyle, textStyle);
	}

	public void clearEntries() {
		entries.removeAllElements();
		selected = 0;
	}

	public void addEntry(ListEntry entry) {
		entries.addElement(entry);
	}

	public ListEntry getEntry(int index) {
		return (ListEntry)entries.elementAt(index);
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	public int getHeaderHeight() {
		return titled ? titleStyle.boldFont.getHeight() + 4 : 0;
	}

	public int getFooterHeight() {
		return footer == null ? 0 : titleStyle.boldFont.getHeight() + 4;
	}

	/*
	 * The rows under the header and topOffset; the selected one on the menu image, or on a bar
	 * without one, in the bold font
	 */
	protected void paintEntries(Graphics g) {
		int rowHeight = spriteHeight + 2;
		int y = getHeaderHeight() + topOffset + 2;
		int first = 0;
		if(!fixedHeight)
			first = Math.max(0, selected + 1 - Math.max(1, (getHeight() - getFooterHeight() - y) / rowHeight));
		for(int i = first; i < entries.size(); i++, y += rowHeight) {
			Font font = textStyle.font;
			if(i == selected) {
				font = textStyle.boldFont;
				g.setColor(titleStyle.dimColor);
				if(menuImage != null)
					g.drawImage(menuImage, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
				else
					g.fillRect(0, y, getWidth(), spriteHeight);
			}
			g.setFont(font);
			g.setColor(textStyle.textColor);
			g.drawString(entries.elementAt(i).toString(), 4, y + ((spriteHeight - font.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void paintHeaderFooter(Graphics g) {
		g.setFont(titleStyle.boldFont);
		paintBar(g, header, 0, getHeaderHeight());
		paintBar(g, footer, getHeight() - getFooterHeight(), getFooterHeight());
	}

	private void paintBar(Graphics g, String text, int y, int height) {
		if(height <= 0)
			return;
		g.setColor(titleStyle.dimColor);
		g.fillRect(0, y, getWidth(), height);
		g.setColor(titleStyle.backColor);
		if(text != null)
			g.drawString(text, getWidth() >> 1, y + 2, Graphics.TOP | Graphics.HCENTER);
	}

	protected void drawOverlay(Graphics g) {
		paintEntries(g);
		paintHeaderFooter(g);
		paintOverlay(g);
	}

	/**
	 * LEFT and RIGHT report the selected entry when it moved, FIRE always reports it as it is
	 * shown; on an empty list they report -1. Other keys arrive with their raw key code.
	 */
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		ListEntry entry = (selected < entries.size()) ? getEntry(selected) : null;
		if(action == UP || action == DOWN)
			selected = Math.max(0, Math.min(entries.size() - 1, selected + ((action == UP) ? -1 : 1)));
		else if(action == LEFT || action == RIGHT || action == FIRE) {
			if(entry == null)
				onEntryAction(-1, -1, -1, action);
			else if(action == FIRE || ((action == LEFT) ? entry.selectPrevious() : entry.selectNext()))
				onEntryAction(selected, entry.depth, entry.index, action);
		}
		else
			onEntryAction(-1, -1, -1, keyCode);
		repaint();
	}

	protected abstract void onEntryAction(int entry, int depth, int index, int keyOrAction);

	protected abstract void paintOverlay(Graphics g);
}
