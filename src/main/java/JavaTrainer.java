/*
 * Starts and stops the trainer application. The constructor loads options and schedules a 250 ms
 * repeating task that, once TrainerState reports ready and initialized, refreshes trainerScreen's
 * timer and may flash the backlight. startApp hands startUp to a new thread, which shows a splash,
 * loads the localized text and checks the time and start limits. Only then does it initialize
 * TrainerState and show a new main menu. The display field is set only in startUp, so setScreen
 * works only after that point; destroyApp clears the static instance and running flags again.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class JavaTrainer extends MIDlet
{
	private Display display = null;
	private static JavaTrainer instance = null;
	private static boolean running = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	public static TrainerScreen trainerScreen = null;

	public JavaTrainer() 
	{
		System.gc();
		TrainerState.loadOptions();
		timerTask = new TimerTask()
		{
					// Counts only runs that pass both checks below, so the once-per-second test
					// starts from the first active run.
					private long ticks = 0;
					public void run()
					{
						if(!TrainerState.isTrainerReady())
							return;
						if(!TrainerState.isInitialized()) // not initialized?
							return;
						// Any exception is swallowed here, because an exception escaping a
						// java.util.Timer task would end the timer thread and stop all later runs.
						try
						{
							ticks++;
							if(trainerScreen != null)
							{
								trainerScreen.updateTimer();
								// With a 250 ms period, every fourth tick is once per second, so
								// the backlight flashes for 500 ms each second while a workout runs
								// and no results are shown.
								if(ticks % 4 == 0 && TrainerState.soundEnabled && trainerScreen.running && !trainerScreen.showingMenu)
								{
									display.flashBacklight(500);
								}
							}
						}
						catch(Exception ignore)
						{
						}
					}
		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 250);
	}

	public static JavaTrainer getInstance()
	{
		return instance;
	}
	
	public static boolean isRunning()
	{
		return running;
	}

	public void startApp() throws MIDletStateChangeException
	{
		// The emulator calls startApp on its event thread, which has to stay free to show the
		// splash while the start-up below loads and waits.
		if(!TrainerState.isInitialized())
			new Thread()
			{
				public void run()
				{
					startUp();
				}
			}.start();
	}

	private void startUp()
	{
		// A second call, for example a resume after pauseApp, stops here once TrainerState is
		// initialized.
		if(TrainerState.isInitialized())
			return;
		JavaTrainer.instance = this;
		running = true;
        display = Display.getDisplay(this); 
		TrainerState.splashScreen = new SplashCanvas(null); // before locale or textbase are loaded
		setScreen(TrainerState.splashScreen);
		// repaint followed by serviceRepaints paints the splash now, before the blocking resource
		// load below.
		TrainerState.splashScreen.repaint();
		TrainerState.splashScreen.serviceRepaints();
		String currentResourceName = TextResources.buildBinPath("jt", TrainerState.getLocale(), "en:de");
		if(!TextResources.loadEntries(TrainerState.openResource(currentResourceName)))
		{
			Form form = new Form(TextResources.getEntry(2));
			form.append(new StringItem(null, "Error on reading resources! " + currentResourceName));
			setScreen(form);
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException ignore)
			{
			}
			// destroyApp cancels the timer and resets TrainerState before notifying; the two limit
			// checks below call notifyDestroyed directly instead.
			destroyApp(true);
			return;
		}
        // The limit is 1000*60*60*24*5 = 432,000,000 ms, five days, which still fits in int before
        // it is added to the long start time.
        if(System.currentTimeMillis() > TrainerState.startTimeMillis + 1000 * 60 * 60 * 24 * 5)
        {
        	Form form = new Form(TextResources.getEntry(2));
        	form.append(new StringItem(null, "Sorry, but your time limit is reached!"));
        	setScreen(form);
        	try
        	{
        		Thread.sleep(5000);
        	}
        	catch (InterruptedException ignore)
        	{
        	}
        	notifyDestroyed();
        	return;
        }
        if(TrainerState.difficulty > 5)
        {
        	Form form = new Form(TextResources.getEntry(2));
        	form.append(new StringItem(null, "Sorry, but your start limit is reached!"));
        	setScreen(form);
        	try
        	{
        		Thread.sleep(5000);
        	}
        	catch (InterruptedException ignore)
        	{
        	}
        	notifyDestroyed();
        	return;
        }
		TrainerState.init();
		showMainScreen();
	}

	public void pauseApp()
	{
		running = false;
	}

	public void destroyApp(boolean unconditional)
	{
		running = false;
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException ignore)
		{
		}
		timer.cancel();
		timerTask = null;
		instance = null;
		TrainerState.reset();
		notifyDestroyed();
	}
    
    public void setScreen(javax.microedition.lcdui.Displayable displayable)
    {
    	display.setCurrent(displayable);
    }
    
    public void showMainScreen()
    {
    	setScreen(new MainMenu());
    }
    
}
