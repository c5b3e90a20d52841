/**
 * Paints a filled background and an optional centered image, then lets subclasses draw their
 * content and, on top of it, an overlay. The constructor runs two garbage collections and applies
 * full-screen mode, storing the flag in a static field that all canvases share. paint only ever
 * grows the shared screenWidth and screenHeight to the largest size seen. The image offset is half
 * the leftover space: a 176-wide image on a 240-wide screen starts at x = 32, and a larger image
 * gets a negative offset and is cropped evenly on both sides.
 */
abstract class BaseCanvas extends javax.microedition.lcdui.Canvas
{
	private int imageX = 0;
	private int imageY = 0;
	protected javax.microedition.lcdui.Image image = null;
	protected int backColor = 0xffffff;
	public static boolean fullScreen = false;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	protected BaseCanvas(boolean fullScreen, javax.microedition.lcdui.Image image, int backColor)
	{
		System.gc();
		System.gc();
		this.fullScreen = fullScreen;
		this.image = image;
		this.backColor = backColor;
		setFullScreenMode(fullScreen);
	}
	
	public void setBackground(javax.microedition.lcdui.Image background, int backColor)
	{
		this.image = background;
		this.backColor = backColor;
	}

	public void paint(javax.microedition.lcdui.Graphics g)
	{
		screenWidth = (screenWidth > getWidth()) ? screenWidth : getWidth();
		screenHeight = (screenHeight > getHeight()) ? screenHeight : getHeight();

		// fill the canvas with the background color
		g.setColor(backColor);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		// draw background
		if(image != null)
		{
			imageX = (screenWidth - image.getWidth()) >> 1;
			imageY = (screenHeight - image.getHeight()) >> 1;
			g.drawImage(image, imageX, imageY, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
		}

		// call the derived class implementation for drawing the custom canvas content
		drawContent(g);
		drawOverlay(g);
	}
	
	protected abstract void drawContent(javax.microedition.lcdui.Graphics g);

	protected abstract void drawOverlay(javax.microedition.lcdui.Graphics g);
}
