/*
 * Screen state moves between three stages: a start menu (loadMode or loadSession), the running
 * timer face or pause menu (toggleMenu), and the results list (loadResults). updateTimer advances
 * the timer, copies its seconds into fields for drawContent, and switches to the results list once
 * the timer finishes. Mode screens share TrainerState.rootMode, moving it down with descend and
 * back up with ascend as the user navigates. getSession decides which timer is used: the explicit
 * session if one is set, otherwise the stopwatch of the current rootMode node.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List screen that runs either an explicit IntervalTimer session or the stopwatch of the current
 * TrainerState.rootMode node. showingMenu true means the menu list is shown; false means the
 * full timer face is drawn.
 */
class TrainerScreen extends ListScreen {

	/**
	 * Index of the last list entry, which onEntryAction treats as the back or stop action; the
	 * entries before it are child nodes or start options.
	 */
	public int menuItemCount = 0;
	
	/**
	 * Copies of the timer's elapsed and segment seconds, refreshed by updateTimer and read by
	 * drawContent.
	 */
	private int elapsedSeconds = 0;
	private int remainingSeconds = 0;
	
	private Image coverImage = null;
	private Image prepareImage = null;
	
	private IntervalTimer session = null;
	
	private CommandListener commandListener = null;
	
	public boolean showingMenu = false;
	
	public boolean running = false;

	public TrainerScreen(int modeIndex) {
		super(true, null, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(),
				null, TrainerState.menuImage);
		
		TrainerState.setDisplay(this);
		commandListener = null;
		session = null;
		startMode(modeIndex);
	}

	public TrainerScreen(IntervalTimer session, CommandListener callback) {
		super(true, TrainerState.tintedBackground, TrainerState.getCurrentStyle(), TrainerState.getCurrentSelectedStyle(),
				null, TrainerState.menuImage);
		
		TrainerState.setDisplay(this);
		commandListener = callback;
		loadSession(session, true);
	}
	
	private void startMode(int modeIndex) {
		
		loadMode(modeIndex, true);
	}

	private void loadMode(int modeIndex, boolean repaint) {
		
		showingMenu = true;
		running = false;
		elapsedSeconds = 0;
		remainingSeconds = 0;
		session = null;
		
		NavTree root = TrainerState.rootMode;
		// Moves the shared tree position; the '#' key later ascends back to the top.
		root.descend(modeIndex);
		clearEntries();
		setHeader(root.getName());
		
		if (root.hasChildren()) {

			String[] names = root.getChildNames();
			
			for (int n = 0; n < names.length; n++) {
				
				this.addEntry(new ListEntry(names[n], -1));
			}
			
			this.addEntry(new ListEntry(TextResources.getEntry(5), -1));
			// The extra back entry sits at index names.length, which is exactly menuItemCount.
			menuItemCount = names.length;
		}
		
		// The screen registers itself in JavaTrainer.trainerScreen; the '#' key clears it again.
		JavaTrainer.trainerScreen = this;
		if (repaint) {
			
			this.repaint();
		}
	}
	
	private void loadSession(IntervalTimer newSession, boolean repaint) {
		
		showingMenu = true;
		running = false;
		elapsedSeconds = 0;
		remainingSeconds = 0;
		session = newSession;

		clearEntries();
		setHeader(session.getName());
		menuItemCount = 1;
		
		// When the first interval has no rest, an extra start option comes first, so the back
		// entry moves to index 2.
		if (session.firstIntervalNoRest()) {
			
			menuItemCount = 2;
			addEntry(new ListEntry(TextResources.getEntry(90), -1));
		}
		
		addEntry(new ListEntry(TextResources.getEntry(89), -1));
		addEntry(new ListEntry(TextResources.getEntry(5), -1));
		
		JavaTrainer.trainerScreen = this;
		
		if (repaint) {
			
			this.repaint();
		}
	}

	private void loadResults(IntervalTimer finishedWorkout) {
		
		running = false;
		showingMenu = false;
		
		// The events are read before the timer is reset, so the results list is built from the
		// finished run.
		CharTiming[] events = finishedWorkout.toEventArray();
		
		new OptionsList(events, this,
    									 TextResources.getEntry(91));
    	
    	finishedWorkout.reset();
    	
    	// Rebuilds the same start entries that loadSession creates, so the session can be run
    	// again.
    	menuItemCount = 1;
    	clearEntries();
		if (getSession().firstIntervalNoRest()) {
			
			menuItemCount = 2;
			addEntry(new ListEntry(TextResources.getEntry(90), -1));
		}
		
		addEntry(new ListEntry(TextResources.getEntry(89), -1));
		addEntry(new ListEntry(TextResources.getEntry(5), -1));
    	
		setHeader(this.getTitle());
		repaint();
	}

	public void updateTimer() {
		
		IntervalTimer timer = getSession();
		if (timer == null) {
			
			return;
		}

		// The timer only ticks while running and either the face is shown or the timer is paused.
		if ((running) && ((!showingMenu) || (timer.isPaused()))) {
			
			timer.tick();
			if (timer.isFinished()) {
				
				// loadResults repaints by itself, so this path returns before the repaint below.
				loadResults(timer);
				return;
			}
	
			elapsedSeconds = timer.getElapsedSeconds();
			remainingSeconds = timer.getSegmentSeconds();
	
			if (timer.currentHasNoRest()) {
				
				this.setHeader(TextResources.getEntry(62));
			}
			else if (!showingMenu) {
				
				// Rotates the header every four seconds through three texts; for example, 9
				// elapsed seconds give 9000/4000 = 2, and 2 % 3 = 2.
				switch (elapsedSeconds * 1000 / 4000 % 3) {
					
					case 0:
						this.setHeader(this.getTitle());
						break;
						
					case 1:
						this.setHeader(TextResources.getEntry(85));
						break;
						
					case 2:
						this.setHeader(TextResources.getEntry(51));
						break;
				}
			}

			this.repaint();
		}
	}
	
	private void toggleMenu(boolean menuVisible) {
	
		showingMenu = menuVisible;
		IntervalTimer timer = getSession();
		if (timer == null) {
			
			return;
		}

		clearEntries();
		
		if (menuVisible) {
			
			// In box mode, a two-option choice replaces the plain entry. Its index later arrives
			// as choiceIndex in onEntryAction.
			if (timer.isBoxMode()) {
				
				// The list is pushed down one font line, the same height at which drawContent
				// draws the box-mode time.
				setTopOffset(Theme.font.getHeight());
				Vector choices = new Vector(2);
				choices.addElement(TextResources.getEntry(69));
				choices.addElement(TextResources.getEntry(34));
				this.addEntry(new CyclicChoice(choices));
			}
			else {
				
				this.addEntry(new ListEntry(TextResources.getEntry(13), -1));
			}
			this.addEntry(new ListEntry(TextResources.getEntry(10), -1));
			setHeader(timer.getLabel());
			// The menu has a pause entry at 0 and a back entry at 1, which makes entry 1 the stop
			// action.
			menuItemCount = 1;
		}
		else {
			
			setHeader(" ");
			// The timer is started only the first time the face is shown; after that, hiding the
			// menu only redraws it.
			if (!running) {

				timer.start();
				running = true;
			}
		}

		repaint();
	}
	
	// display options menu, handle user choice
	protected void onEntryAction(int entry, int subEntry, int choiceIndex, int key) {

		NavTree tree = TrainerState.rootMode;
		
		// '#' key leaves the screen
		if (key == KEY_POUND) {

			JavaTrainer.trainerScreen = null;
			
			try {
				
				Thread.sleep(250);
			}
			catch (InterruptedException e) {
				
			}
			IntervalTimer timer = getSession();
			if (timer != null) {
				
				timer.reset();
			}
			// Ascends until ascend() fails, which leaves rootMode at its topmost node.
			while (tree.ascend()) {
				
			}
			TrainerState.showMainScreen();
			return;
		}

		// fire key selects the current entry
		if (key == FIRE) {
			
			// Clears any box-mode offset set by toggleMenu before the list is rebuilt.
			setTopOffset(0);
			
			if (entry == menuItemCount) {
				
				if (running) {
					
					// While running, the back entry ends the current interval and shows the
					// results at once.
					getSession().advance(false);
					loadResults(getSession());
					return;
				}
				
				// If the node cannot go higher, or reaches the top level, the screen is left.
				// Otherwise control falls through to list the parent's children.
				if ((!tree.ascend()) || (tree.isTopLevel())) {

					if (session != null) {
						
						TrainerState.showScheduleScreen();
						return;
					}
					
					TrainerState.showMainScreen();
					return;
				}
			}
			else {
				
				if ((session != null) || (tree.hasStopwatch())) {
					
					if (running) {
						
						IntervalTimer timer = getSession();
						if (timer == null) {
							
							//BUGBUG shouldn't be null, do something smarter...
							return;
						}
						if ((timer.isBoxMode()) && (showingMenu)) {
							
							// choiceIndex 0 means the first option of the box-mode choice is
							// selected.
							timer.togglePauseLogged(choiceIndex == 0);
						}
						else {
							
							timer.togglePause();
						}
						// Each press while running toggles pause and flips between the menu and
						// the timer face.
						toggleMenu(!showingMenu);
						repaint();
						return;
					}
					
					IntervalTimer timer = getSession();
					if (timer.firstIntervalNoRest()) {
						
						if (entry == 0) {
							
							try {
								
								Random rand = new Random();
								// Masking with 0xffff makes the value non-negative, so the modulo
								// picks 0 to 2; for example, -5 masks to 65531, and 65531 % 3 = 2,
								// giving "/prepare2.png".
								prepareImage = Image.createImage("/prepare" +
										((rand.nextInt() & 0xffff) % 3) + ".png");
							}
							catch (Exception e) {
								
								prepareImage = null;
							}
							
						}
						else {
							
							// The second start option skips the no-rest intro interval.
							timer.skipIntro();
						}
					}
					
					toggleMenu(false);
					repaint();
					return;
				}
				
				// A non-stopwatch node descends into the chosen child. If that child has a
				// stopwatch, the same start entries as loadSession are shown.
				tree.descend(entry);
				if (tree.hasStopwatch()) {
					
					clearEntries();
					menuItemCount = 1;
					if (getSession().firstIntervalNoRest()) {
						
						menuItemCount = 2;
						addEntry(new ListEntry(TextResources.getEntry(90), -1));
					}
					
					addEntry(new ListEntry(TextResources.getEntry(89), -1));
					addEntry(new ListEntry(TextResources.getEntry(5), -1));
					
					setHeader(tree.getName());
					return;
				}
			}
			
			// Lists the current node's children, with a back entry at index menuItemCount.
			clearEntries();
			if(tree.hasChildren()) {
				
				setHeader(tree.getName());
				
				String[] items = tree.getChildNames();
				for (int i = 0; i < items.length; i++) {
					
					this.addEntry(new ListEntry(items[i], -1));
				}
				this.addEntry(new ListEntry(TextResources.getEntry(5), -1));
				menuItemCount = items.length;
			}
		}
		else {
			
			if (running) {
				
				if (!showingMenu) {
					
					IntervalTimer timer = getSession();
					if (timer == null) {
						
						//BUGBUG shouldn't be null, do something smarter...
						return;
					}
					
					// LEFT and RIGHT act only while the timer face is shown.
					switch (key) {

						case LEFT:
							timer.restartInterval();
							break;
							
						case RIGHT:
							timer.advance(true);
							break;
					}
				}
			}
				
		}
		
		repaint();
	}
	
	protected void drawContent(Graphics g) {

		// Before start the timer face is not drawn.
		if (!running) {
			
			return;
		}

		IntervalTimer timer = getSession();
		if (timer == null) {
			
			return;
		}
		
		if (!showingMenu) {
			
			boolean noRest = timer.currentHasNoRest();
			Image[] fgDigits = TrainerState.trainingDigits;
			Image[] smDigits = TrainerState.cycleDigitsTraining;
			int bgColor = 0x1022EF;
			int fgColor = 0x101010;
			int headerColor = 0xEFEFEF;
			
			int secondsRemaining = timer.getSegmentSeconds();

			Font font = Theme.font;
			// Unflagged rest swaps in the pause digit images and colours; a flagged interval only
			// changes the label colour.
			if ((!timer.currentFlagged()) &&
					(timer.isResting())) {
				
				fgDigits = TrainerState.pauseDigits;
				smDigits = TrainerState.cycleDigitsPause;
				bgColor = 0xEFEFEF;
				headerColor = 0xEF2210;
			}
			if (timer.currentFlagged()) {
				
				fgColor = (timer.isResting())? 0xEFEFEF : 0xEF2210;
			}
			
			g.setColor(bgColor);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			int decimalWidth = fgDigits[0].getWidth();
			// Digits sit at the bottom, less a margin of one eightieth of the height; for example
			// 320 - 80 - 4 = 236 for 80-pixel digits on a 320-pixel screen.
			int baseline = screenHeight - fgDigits[0].getHeight() - (screenHeight / 80);
			int leftPos, middlePos, rightPos;
	
			if (noRest) {
				
				if (prepareImage != null) {
					
					g.drawImage(prepareImage,
							(screenWidth - prepareImage.getWidth()) >> 1,
							font.getHeight() + 5,
							Graphics.TOP | Graphics.LEFT);
				}
				
				// Minutes, tens of seconds and seconds; for example 125 gives 2, 0 and 5. Minutes
				// above nine wrap, because of the % 10.
				leftPos = (secondsRemaining / 60) % 10;
				middlePos = (secondsRemaining % 60) / 10;
				rightPos = secondsRemaining % 10;
			}
			else {
				
				leftPos = (elapsedSeconds / 60) % 10;
				middlePos = (elapsedSeconds % 60) / 10;
				rightPos = elapsedSeconds % 10;
			}
			
				
			g.drawImage(fgDigits[middlePos], screenWidth - (decimalWidth << 1) - 4, baseline,
					Graphics.TOP | Graphics.LEFT);
			
			g.drawImage(fgDigits[rightPos], screenWidth - decimalWidth - 2, baseline,
					Graphics.TOP | Graphics.LEFT);

			// During the no-rest intro only the two seconds digits are drawn; minutes, the cycle
			// count and the texts are skipped.
			if (noRest) {
				
				return;
			}
			g.drawImage(fgDigits[leftPos], 2, baseline, Graphics.TOP | Graphics.LEFT);			
	
			// The cycle shown is one more than the completed count, less one when the first
			// interval is the intro, so the intro does not count as a round.
			int completedCycles = timer.getCompletedCount() + 1;
			if (timer.firstIntervalNoRest()) {
				
				completedCycles--;
			}
			leftPos = (completedCycles / 10) % 10;
			rightPos = completedCycles % 10;
			decimalWidth = smDigits[0].getWidth();
			int digitHeight = smDigits[0].getHeight();

			g.setFont(font);
			g.setColor(0x101010);
			
			// The tens digit appears only from ten upward; for example 12 draws 1 and 2, but 7
			// draws only 7.
			if (leftPos > 0) {
				
				g.drawImage(smDigits[leftPos], screenWidth - (decimalWidth << 1) - 10, font.getHeight() * 3, Graphics.TOP | Graphics.LEFT);			
			}
			g.drawImage(smDigits[rightPos], screenWidth - decimalWidth - 10, font.getHeight() * 3, Graphics.TOP | Graphics.LEFT);			
			
			String label = timer.getLabel();
			String roundText = TextResources.getEntry(70);

			// This width keeps the round text clear of one or two cycle digits.
			int subWidth = decimalWidth * ((leftPos > 0)? 2 : 1);

			leftPos = (secondsRemaining / 60) % 10;
			middlePos = (secondsRemaining % 60) / 10;
			rightPos = secondsRemaining % 10;
			
			// Formats the remaining time as "-m:ss"; for example 65 seconds gives "-1:05".
			String timeLeft = "-"+ leftPos + ":" +
							  middlePos + "" +
							  rightPos;
			
			g.drawString(timeLeft, 5, font.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
			g.setColor(fgColor);
			g.drawString(label, (screenWidth - font.stringWidth(label)) >> 1,
					font.getHeight() + 5, Graphics.TOP | Graphics.LEFT);
	
			g.setColor(headerColor);
			// The round text is placed to the left of the cycle digits, with subWidth wide enough
			// for one or two digits.
			g.drawString(roundText,
					screenWidth - subWidth - 15 - font.stringWidth(roundText),
					(font.getHeight() << 1) + digitHeight,
					Graphics.TOP | Graphics.LEFT);
		}
		else {
			
			Font font = Theme.font;
			g.setFont(font);
			g.setColor(Theme.textColor);
			
			if (timer.isBoxMode()) {
				
				int leftPos, middlePos, rightPos;
				// A paused box-mode timer shows the remaining segment seconds; otherwise it shows
				// the elapsed seconds.
				if (timer.isPaused()) {
				
					leftPos = (remainingSeconds / 60) % 10;
					middlePos = (remainingSeconds % 60) / 10;
					rightPos = remainingSeconds % 10;
				}
				else {
					
					leftPos = (elapsedSeconds / 60) % 10;
					middlePos = (elapsedSeconds % 60) / 10;
					rightPos = elapsedSeconds % 10;
				}
				
				String time = "" + leftPos + ":" + middlePos + "" + rightPos;
				g.drawString(time, (screenWidth - font.stringWidth(time)) >> 1, font.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}
			
			return;
		}
	}
	
	protected void paintOverlay(Graphics g) {
		
		// Cover images are only shown for mode navigation, not for explicit sessions.
		if (session != null) {
			
			return;
		}
		
		coverImage = null;
		NavTree tree = TrainerState.rootMode;
		// The cover image is reloaded on every paint from the selected child's image name; for
		// example, image "run" on a high-resolution screen gives "/run_240.png".
		if (tree.getChildImage(selected) != null) {

			try {
				
				String path = "/" + tree.getChildImage(selected);
				if (TrainerState.highRes) {
					
					path += "_240";
				}
				path += ".png";
				coverImage = Image.createImage(path);
			}
			catch (Exception e) {
				
				coverImage = null;
			}
		}

		if (coverImage != null) {
	
			// The cover image is aligned to the right edge, just below the header.
			g.drawImage(coverImage, (screenWidth - coverImage.getWidth()),
					(getHeaderHeight()), Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * An explicit session takes precedence over the stopwatch of the current tree node.
	 */
	private IntervalTimer getSession() {
		
		if (session != null) {
			
			return session;
		}
		
		if (TrainerState.rootMode == null) {
			
			return null;
		}
		
		return TrainerState.rootMode.getStopwatch();
	}
	
	/**
	 * Uses the same precedence as getSession: the session name first, then the current node's
	 * name.
	 */
	public String getTitle() {

		if (session != null) {
			
			return session.getName();
		}
		
		if (TrainerState.rootMode == null) {
			
			return null;
		}
		
		return TrainerState.rootMode.getName();
	}
}
