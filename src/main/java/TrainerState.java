/*
 * Holds the trainer's shared state in static fields and runs its start-up and persistence. init
 * builds the mode list and shows a splash screen for two seconds. It then loads digit images,
 * sound bytes and the workout tree from jar resources, and tints the background with the current
 * mode's color; the state is marked initialized only once the timing data has parsed. Options are
 * kept in a record store as records in a fixed order, written by saveOptions and read back by
 * loadOptions, and reset stops sound and saves them. Screen changes, shutdown and resource lookups
 * go through the running JavaTrainer instance and are skipped or yield null or empty values when
 * there is none.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class TrainerState {
	/* Initialized */
	private static boolean initialized = false;
	
	public static SplashCanvas splashScreen = null;
	
	/* Program resources */
	public static Object soundPlayer = null;
	/**
	 * Each wave array pairs with the mp3 array of the same kind below; playSound receives both and
	 * the player picks one.
	 */
	public static byte[] trainingSound = null;
	public static byte[] pauseSound = null;
	public static byte[] clapSound = null;
	public static byte[] trainingMusic = null;
	public static byte[] pauseMusic = null;
	public static byte[] clapMusic = null;
	public static Image background = null;
	public static Image menuImage = null;
	/**
	 * Each digit array holds ten images indexed by the digit they show, filled together in init
	 * and nulled together if any image fails.
	 */
	public static Image[] trainingDigits = null;
	public static Image[] pauseDigits = null;
	public static Image[] cycleDigitsPause = null;
	public static Image[] cycleDigitsTraining = null;
	
	/* Options (serialized) */
	public static byte volume = 100;
	public static boolean soundEnabled = true;
	public static int skin = 0;
	public static byte tintLevel = 0;
	
	public static byte difficulty = 1;
	/**
	 * Set when the class loads and replaced by record 8 when loadOptions finds it.
	 */
	public static long startTimeMillis = System.currentTimeMillis();
	
	/* Environment */
	public static boolean highRes = false; // use the "_240" image variants
	
	/* Mode tree */
	public static Vector modes = new Vector(0);
	/**
	 * Kept within 0..modes.size() by tintImage; a value equal to the size selects no style.
	 */
	public static int modeIndex = 0; // mode index
	
	public static NavTree rootMode = null; // mode tree
	public static Image tintedBackground = null; // tinted background
	/**
	 * Holds IntervalTimer objects; serializeSchedules writes them into one record and loadOptions
	 * rebuilds them.
	 */
	public static Vector schedules = new Vector();
	public static ScheduleScreen scheduleScreen = null; // own workouts
	
	public static Command saveCommand = null;

	/*
	 * Initialize all variables
	 * Start with splash screen
	 */
	public static void init(){
		// A repeated call after a successful start does nothing; a start that failed on the timing
		// data leaves this false, so the whole sequence runs again.
		if(initialized)
			return;
		
		// The mode list must exist before anything reads getCurrentStyle.
		initModes();
		
		splashScreen = new SplashCanvas(background);
		
		setDisplay(splashScreen);
		splashScreen.repaint();
		// Forces the splash to paint before the two-second sleep blocks this thread.
		splashScreen.serviceRepaints();
		
		try {
			Thread.sleep(2000);
		}
		catch (InterruptedException iex) // ignore
		{}
		
		// initialize sound helper
		if(hasMediaPlayer())
			soundPlayer = new SoundPlayer();
		
		try {
			menuImage = Image.createImage("/menu.png");

			trainingDigits = new Image[10];
			pauseDigits = new Image[10];
			cycleDigitsTraining = new Image[10];
			cycleDigitsPause = new Image[10];
			
			// In high resolution a name such as "/numbers_training3.png" becomes
			// "/numbers_training_240_3.png".
			String infix = (highRes)?"_240_":"";
			for(int i = 0; i < 10; i++) {
				String imgName = "/numbers_training"+infix+i+".png";
				trainingDigits[i] = Image.createImage(imgName);
				imgName = "/numbers_pause"+infix+i+".png";
				pauseDigits[i] = Image.createImage(imgName);
				imgName = "/numbers_cycles_training"+infix+i+".png";
				cycleDigitsTraining[i] = Image.createImage(imgName);
				imgName = "/numbers_cycles_pause"+infix+i+".png";
				cycleDigitsPause[i] = Image.createImage(imgName);
			}
		}
		catch(Exception ex) {
			// One missing image clears all four arrays, so drawing code never sees a partly filled
			// set; the destroy request does not stop the rest of this method.
			trainingDigits = null;
			pauseDigits = null;
			cycleDigitsTraining = null;
			cycleDigitsPause = null;
			
			destroy(true);

		}
		
		// Each of these is null when the resource is missing or cannot be read.
		trainingSound = readResource("training.wav");
		pauseSound = readResource("pause.wav");
		clapSound = readResource("clap.wav");
		trainingMusic = readResource("training.mp3");
		pauseMusic = readResource("pause.mp3");
		clapMusic = readResource("clap.mp3");
		
		saveCommand = new Command(TextResources.getEntry(56), Command.OK, 1);
		
		// Load timing schedules
		if(!loadTimingData())
			return;
		
		// Add background tint
		loadBackground(null);
		
		// Initialized
		initialized = true;
	}
	
	/*
	 * Default constructor
	 */
	public TrainerState() {
		
	}
	
	/*
	 * Reset to uninitialized state
	 */
	public static void reset() {
		// Clearing the flag makes the next init run the full start-up again.
		initialized = false;
		
		if(hasMediaPlayer())
			((SoundPlayer)soundPlayer).stopPlayer();
		
		// Options are saved last so the current mode, volume and schedules survive the restart.
		saveOptions();
	}
	
	/*
	 * Check whether trainer has been initialized
	 */
	public static boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Ready only while a JavaTrainer instance exists and reports that it is running.
	 */
	public static boolean isTrainerReady() {
		if(JavaTrainer.getInstance() != null)
			return JavaTrainer.getInstance().isRunning();
		
		return false;
	}
	
	public static void destroy(boolean unconditional) {
		if(JavaTrainer.getInstance() != null)
			JavaTrainer.getInstance().destroyApp(unconditional);
	}
	
	public static void showMainScreen() {
		if(JavaTrainer.getInstance() != null)
			JavaTrainer.getInstance().showMainScreen();
	}
	
	public static void showScheduleScreen() {
		// Reuses the existing screen; the first call only constructs it.
		if(scheduleScreen != null) {
			setDisplay(scheduleScreen);
			scheduleScreen.repaint();
		} else {
			scheduleScreen = new ScheduleScreen();
		}
	}
	
	public static void setDisplay(Displayable disp) {
		if(JavaTrainer.getInstance() != null)
			JavaTrainer.getInstance().setScreen(disp);
	}
	
	/*
	 * Load background from .jar resources
	 * If fileName == null, take default
	 */
	public static void loadBackground(String fileName) {
		try{
			if(fileName == null) {
				// With skin 2 the default name is "/2.png", or "/2_240.png" in high resolution.
				fileName = "/" + skin;
				
				if(highRes) {
					fileName = fileName + "_240";
				}
				
				fileName = fileName + ".png";
			}
			
			background = Image.createImage(fileName);
		} catch(Exception ex) {
			// A missing image leaves no background, and tintImage then skips its work.
			background = null;
		}

		// The tint is reapplied because the freshly loaded image is untinted.
		tintImage(getModeIndex());
	}
	
	/*
	 * Tint Image for particular mode
	 * Mode is specified by mode index
	 */
	public static void tintImage(int index) {
		// Clamps to 0..modes.size(); an index equal to the size makes getCurrentStyle return null
		// and skips tinting.
		modeIndex = (index < modes.size())?index:modes.size();
		// Negative indexes become 0; with three modes, an index of 5 becomes 3, and -2 becomes 0.
		modeIndex = (modeIndex > 0)?modeIndex:0;
		
		if(background != null && getCurrentStyle() != null) {
			try {
				// Reads every pixel into one array, row by row, so index i covers the whole image.
				int[] rgbArray = new int[background.getWidth() * background.getHeight()];
				background.getRGB(rgbArray, 0, background.getWidth(), 0, 0, background.getWidth(), background.getHeight());

				// blend the mode's color into the background
				int rgb = getCurrentStyle().backColor;
				// The two weights are out of 256, so the shift by 8 below divides by 256; with
				// tintLevel 25 they are 64 and 192.
				int tintWeight = (tintLevel*256)/100;
				int backgroundWeight = ((100-tintLevel)*256)/100;
				
				for(int i = 0; i < background.getWidth()*background.getHeight(); i++) {
					int bgRgb = rgbArray[i];
					
					// Blends each channel separately; with weights 64 and 192, a tint red of 255
					// over a background red of 0 gives (255*64)>>8 = 63. Alpha is not carried
					// over.
					rgbArray[i] = ((((rgb >> 16) & 0xFF) * tintWeight + ((bgRgb >> 16) & 0xFF) * backgroundWeight) >> 8) << 16 |
									((((rgb >> 8) & 0xFF) * tintWeight + ((bgRgb >> 8) & 0xFF) * backgroundWeight) >> 8) << 8 |
									(((rgb & 0xFF) * tintWeight + (bgRgb & 0xFF) * backgroundWeight) >> 8);
				}
				
				// Built with alpha processing off, so the tinted copy is fully opaque; any failure
				// leaves the previous tinted image in place.
				tintedBackground = Image.createRGBImage(rgbArray, background.getWidth(), background.getHeight(), false);
			} catch(Exception ex) { }
		}
	}
	
	public static int getModeIndex() {
		return modeIndex;
	}
	
	public static TextStyle getCurrentStyle() {
		// Returns null for an index outside the list, which callers use to skip styling.
		if(modeIndex >= 0 && modeIndex < modes.size())
			return ((StyledItem)modes.elementAt(modeIndex)).normalStyle;
		else
			return null;
	}
	
	public static TextStyle getCurrentSelectedStyle() {
		if(modeIndex >= 0 && modeIndex < modes.size())
			return ((StyledItem)modes.elementAt(modeIndex)).selectedStyle;
		else
			return null;
	}
	
	/*
	 * Sets up the list of modes.
	 */
	public static void initModes(){
		// A new start rebuilds the three entries; index 0 is a default StyledItem.
		modes.removeAllElements();
		// Index 0 is a StyledItem built with no arguments, ahead of the two entries with explicit
		// fonts and colors.
		modes.addElement(new StyledItem());
		modes.addElement(new StyledItem(
				TextResources.getEntry(14),
				new TextStyle(UiFonts.plainMediumFont, UiFonts.boldMediumFont, 0x1FDFEF, 0x0, 0x0F1FAF),
				new TextStyle(UiFonts.plainSmallFont, UiFonts.boldSmallFont, 0x1FDFEF, 0x0FAFCF, 0x000000)));
		modes.addElement(new StyledItem(
				TextResources.getEntry(88),
				new TextStyle(UiFonts.plainMediumFont, UiFonts.boldMediumFont, 0xEFDF1F, 0x000000, 0xAF1F0F),
				new TextStyle(UiFonts.plainSmallFont, UiFonts.boldSmallFont, 0xEFDF1F, 0xCFAF0F, 0xFFFFFF)));
		
		// Reapplies the tint for the kept index; while no background is loaded this does nothing.
		tintImage(modeIndex);
	}
	
	/*
	 * Read from virtual file .jar
	 */
	public static InputStream openResource(String name) {
		// Resources are looked up through the MIDlet's class, so there is no stream while no
		// instance exists.
		if(JavaTrainer.getInstance() != null)
			return JavaTrainer.getInstance().getClass().getResourceAsStream(name);
		else
			return null;
	}
	
	/*
	 * Read from virtual file .jar
	 */
	public static byte[] readResource(String name)
	{
		InputStream input = openResource(name);
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		
		try
		{
			int b;
			
			// Copies one byte at a time until read returns -1 at end of stream.
			while((b = input.read()) >= 0)
				content.write(b);
			
			input.close();
			input = null;
		}
		catch(Exception x)
		{
			input = null;
			// Any failure, including a null stream from openResource, gives null instead of
			// partial content.
			return null;
		}
		
		return content.toByteArray();
	}
	
	/*
	 * Load timing data
	 */
	public static boolean loadTimingData() {
		Utf8Reader reader = null;
		EventReader tokenizer = null;
		InputStream input = openResource("timing.dat");
		
		try {
			// no data
			if(input.available() <= 0) {
				input.close();
				input = null;
				return false;
			}
			
			reader = new Utf8Reader(input);
			tokenizer = new EventReader(reader);
			
			ParseEvent se;
			
			// reset lists
			rootMode = new NavTree();
			NavTree mainMode = null;
			NavTree subMode = null;
			NavTree variant = null;
			IntervalTimer stopwatch = null;
			
			// The chosen language code is used as an attribute name below, for button labels and,
			// with a prefix, for interval texts.
			String language = TextResources.findMatch(getLocale(), "en:de");

			// event types: 8 = end of document, 64 = start tag, 16 = end tag
			while((se = tokenizer.nextEvent()).getType() != 8){
				if(se.getType() == 64){
					// Each node is attached to the most recent node one level up: mainmode under
					// the root, submode under the last mainmode, variant under the last submode.
					if(se.getName().equals("mainmode")){
						String btnText = se.findByName(language).getValue();
						String image = null;
						
						if(se.findByName("image") != null)
							image = se.findByName("image").getValue();
						
						mainMode = new NavTree(rootMode, btnText, image);
					}
					else if(se.getName().equals("submode")){
						String btnText = se.findByName(language).getValue();
						String image = null;
						
						if(se.findByName("image") != null)
							image = se.findByName("image").getValue();
						
						subMode = new NavTree(mainMode, btnText, image);
					}
					else if(se.getName().equals("variant")){
						String btnText = se.findByName(language).getValue();
						String image = null;
						
						if(se.findByName("image") != null)
							image = se.findByName("image").getValue();
						
						variant = new NavTree(subMode, btnText, image);

						// in box mode?
						boolean flag = se.findByName("boxmode") != null;
						// A new timer starts with every variant; the timing tags that follow fill
						// it.
						stopwatch = new IntervalTimer(flag);
					}
					else if(se.getName().equals("timing")) {
						int repeat = 1;
						int training_time = 0;
						int pause_time = -1;
						
						String training_text = null;
						String pause_text = null;
						boolean sub_round = false;
						
						if(se.findByName("repeat")!= null)
							repeat = Integer.parseInt(se.findByName("repeat").getValue());
						
						// A prepare entry carries only a duration and keeps pause_time at -1 with
						// no texts or sub_round.
						if(se.findByName("prepare_time") != null) {
							training_time = Integer.parseInt(se.findByName("prepare_time").getValue());
						} else {
							training_time = Integer.parseInt(se.findByName("training_time").getValue());
							pause_time = Integer.parseInt(se.findByName("pause_time").getValue());
							training_text = se.findByName("training_"+language).getValue();
							pause_text = se.findByName("pause_"+language).getValue();
							
							if(se.findByName("sub_round") != null)
								sub_round = true;
						}
						
						// repeat="3" adds the same interval three times in a row.
						for(int i = 0; i < repeat; i++) {
							stopwatch.addInterval(training_time, pause_time, training_text, pause_text, sub_round);
						}
					}
				} else if(se.getType() == 16 && se.getName().equals("variant")) {
					// The filled timer is attached only when the variant's end tag arrives.
					variant.setStopwatch(stopwatch);
				}
			}
			
			return true;
		} catch (Exception ioe) {
			// A missing required attribute or a non-numeric value ends the parse here with false,
			// leaving a partly built tree.
			return false; // Invalid resource file
		}
	}
	
	/*
	 * Save chosen timing schedules
	 */
	public static byte[] serializeSchedules() {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		if(schedules == null)
			return null;
		
		byte[] timerBuffer = null;
		
		for(int i = 0; i < schedules.size(); i++) {
			IntervalTimer stopwatch = (IntervalTimer)schedules.elementAt(i);
			timerBuffer = stopwatch.serialize();
			
			// A single timer that cannot serialize makes the whole result null.
			if(timerBuffer == null)
				return null;
			
			data.write(timerBuffer, 0, timerBuffer.length);
			// A zero byte follows each timer, so two timers of 5 and 7 bytes give 14 bytes.
			data.write(0); // Seperator
			timerBuffer = null;
		}

		return data.toByteArray();
	}
	
	/*
	 * Load options
	 */
	public static boolean loadOptions() {
		boolean success = false;
		RecordStore recordStore = null;
		
		try {
			// The store is not created here; if it does not exist the method returns false and the
			// defaults stay.
			recordStore = RecordStore.openRecordStore("JavaTrainerOptions", false, 0, false);
			
			// Record IDs match the order saveOptions adds records, starting at 1 in a freshly
			// created store; values are decimal text.
			byte[] temp = recordStore.getRecord(1);
			if(temp != null) {
				modeIndex = Integer.parseInt(new String(temp));
			}

			temp = recordStore.getRecord(2);
			if(temp != null) {
				volume = Byte.parseByte(new String(temp));
			}
			
			temp = recordStore.getRecord(3);
			if(temp != null) {
				soundEnabled = Byte.parseByte(new String(temp)) != 0;
			}

			temp = recordStore.getRecord(4);
			if(temp != null) {
				skin = Integer.parseInt(new String(temp));
			}
			
			temp = recordStore.getRecord(5);
			if(temp != null) {
				tintLevel = Byte.parseByte(new String(temp));
			}
			
			temp = recordStore.getRecord(6);
			if(temp != null) {
				schedules = IntervalTimer.deserialize(temp);
			}
			
			temp = recordStore.getRecord(7);
			if(temp != null) {
				difficulty = Byte.parseByte(new String(temp));
			}
			
			temp = recordStore.getRecord(8);
			if(temp != null) {
				startTimeMillis = Long.parseLong(new String(temp));
			}
			
			recordStore.closeRecordStore();
			success = true;
		} catch(Exception recStoreEx) {
			// Fields read before a failure keep their new values.
			success = false;
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch(Exception ex) { }
		}
		
		return success;
	}
	
	/*
	 * Save options
	 */
	public static boolean saveOptions() {
		boolean success = false;
		RecordStore recordStore = null;
		
		// delete old options
		try {
			recordStore = null;
			// Deleting first makes the new store number its records from 1 again, matching the IDs
			// loadOptions reads; a missing store is ignored.
			RecordStore.deleteRecordStore("JavaTrainerOptions");
		} catch(Exception ex) { }
		
		// save options
		try {
			recordStore = RecordStore.openRecordStore("JavaTrainerOptions", true, RecordStore.AUTHMODE_PRIVATE , false);
			byte[] buff = null;
			
			buff = new Integer(modeIndex).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			buff = new Integer(volume).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			buff = new Integer((soundEnabled)?1:0).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			buff = new Integer(skin).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			buff = new Integer(tintLevel).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			// The schedules record is added only when serialization succeeds.
			buff = serializeSchedules();
			if(buff != null) {
				recordStore.addRecord(buff, 0, buff.length);
			}
			
			buff = new Integer(difficulty+1).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			buff = new Long(startTimeMillis).toString().getBytes();
			recordStore.addRecord(buff, 0, buff.length);
			
			recordStore.closeRecordStore();
			success = true;
		} catch(Exception recStoreEx) {
			success = false;
			try { recordStore.closeRecordStore(); } catch(Exception ex) { }
		}
		
		return success;
	}
	
	/*
	 * Functions to retrieve information about user's device
	 */
	public static long freeMemory() {
		// Collecting first makes the reading include memory freed from garbage.
		System.gc();
		return Runtime.getRuntime().freeMemory();
	}
	
	public static long totalMemory() {
		return Runtime.getRuntime().totalMemory();
	}
	
	public static String dateString() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int day = cal.get(Calendar.DATE);
		// Calendar months start at zero, so March gives 2 - 0 + 1 = 3; the result looks like
		// day.month.year without zero padding.
		int month = cal.get(Calendar.MONTH) - Calendar.JANUARY + 1;
		int year = cal.get(Calendar.YEAR);
		return new StringBuffer().append(day).append(".").append(month).append(".").append(year).toString();
	}
	
	public  static String timeString(){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// HOUR runs from 0 to 11, so 3 PM gives 12 + 3 = 15; minutes and seconds are not padded,
		// giving forms such as "15:7:5".
		int hh = (cal.get(Calendar.AM_PM) == Calendar.PM)?12:0;
		int mm = cal.get(Calendar.MINUTE);
		int ss = cal.get(Calendar.SECOND);
		
		return new StringBuffer().append(hh+cal.get(Calendar.HOUR)).append(":").append(mm).append(":").append(ss).toString();
	}
	
	public static String getLocale() {
		return System.getProperty("microedition.locale");
	}
	
	public static String getConfiguration() {
		return System.getProperty("microedition.configuration");
	}
	
	public static String getPlatform() {
		return System.getProperty("microedition.platform");
	}
	
	public static String getVersion() {
		if(JavaTrainer.getInstance() != null)
			return JavaTrainer.getInstance().getAppProperty("MIDlet-Version");

		// Without a running instance the version is the empty string.
		return "";
	}
	
	public static boolean hasMediaPlayer() {
		try {
			// Class.forName throws when the media API is absent, which the catch turns into false.
			Class cls = Class.forName("javax.microedition.media.Player");
			return (cls != null);
		} catch(Exception ex) {
			return false;
			}
    }
	
	/*
	 * Play a signal: the wave form, or the mpeg form where wave fails
	 */
	public static boolean playSound(byte[] wave, byte[] mpeg) {
		// A volume below 1 counts as muted and is reported as success without playing.
		if(volume < 1) // off
			return true;
		
		boolean success = false;
		
		// Without the media API there is no player, and nothing is played.
		if(soundPlayer != null)
			success = ((SoundPlayer)soundPlayer).play(wave, mpeg);
		
		return success;
	}
}
