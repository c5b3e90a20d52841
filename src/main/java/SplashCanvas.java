/**
 * A full-screen splash canvas that draws nothing but its background. Each time it is shown, it
 * sets the shared screen size to the canvas size and marks TrainerState.highRes when the canvas is
 * at least 240 by 300. It then loads the matching splash image as its background.
 */
public class SplashCanvas extends BaseCanvas
{
	public SplashCanvas(javax.microedition.lcdui.Image splashscreen)
	{
		super(true, splashscreen, splashscreen != null ? TrainerState.getCurrentStyle().backColor : 0xffffff);
	}
	
	public void showNotify()
	{
		screenWidth = super.getWidth();
		screenHeight = super.getHeight();
		TrainerState.highRes = (screenWidth >= 240 && screenHeight >= 300);
		TrainerState.loadBackground(TrainerState.highRes ? "/splashscreen_240.png" : "/splashscreen.png");
		image = TrainerState.background;
	}

	protected void drawOverlay(javax.microedition.lcdui.Graphics g) {
	}

	protected void drawContent(javax.microedition.lcdui.Graphics g) {
	}

}
