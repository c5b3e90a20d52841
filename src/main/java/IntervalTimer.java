import java.util.Vector;

/**
 * A workout: its intervals, and the run through them as TrainerScreen drives it. Times run on the
 * active clock: milliseconds since start, paused time left out.
 */
class IntervalTimer {
	// Separates the fields of a saved workout; serialize writes no 0 byte.
	private static final char SEPARATOR = 1;

	private String name = null;
	private boolean boxMode = false;
	private Vector intervals = new Vector(0);
	private Vector events = new Vector(0);

	private boolean skipIntro = false;
	private boolean started = false;
	private boolean finished = false;
	private boolean paused = false;
	private boolean resting = false;
	private int current = 0;
	private long startMillis = 0; // clock time of start
	private long pausedMillis = 0; // paused time before the current pause
	private long pauseStart = 0; // clock time the current pause began
	private long partStart = 0; // active time the current part began

	public IntervalTimer(boolean boxMode) {
		this.boxMode = boxMode;
	}

	public void addInterval(int run, int rest, String runText, String restText, boolean flagged) {
		addInterval(new Interval(run, rest, runText, restText, flagged));
	}

	public void addInterval(Interval interval) {
		intervals.addElement(interval);
	}

	public void setInterval(Interval interval, int index) {
		intervals.setElementAt(interval, index);
	}

	public Interval getInterval(int index) {
		return (Interval)intervals.elementAt(index);
	}

	public int getIntervalCount() {
		return intervals.size();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/*
	 * Box-mode variants offer the logged break when paused
	 */
	public boolean isBoxMode() {
		return boxMode;
	}

	/*
	 * The next start begins at the second interval, leaving out the intro
	 */
	public void skipIntro() {
		skipIntro = true;
	}

	public void start() {
		boolean skip = skipIntro;
		reset();
		started = true;
		startMillis = System.currentTimeMillis();
		pausedMillis = 0;
		enter(skip ? 1 : 0, false, 0);
	}

	/*
	 * Moves from part to part as their time runs out
	 */
	public void tick() {
		if(!started || paused)
			return;
		long now = activeMillis();
		while(!finished && now >= partStart + partMillis())
			next(partStart + partMillis(), true);
	}

	/*
	 * Ends the current part now; then the next part starts, or with next false the run ends
	 */
	public void advance(boolean next) {
		if(started && !finished)
			next(activeMillis(), next);
	}

	/*
	 * Starts the current interval again from its training part
	 */
	public void restartInterval() {
		if(started && !finished)
			enter(current, false, activeMillis());
	}

	public void togglePause() {
		long now = System.currentTimeMillis();
		if(paused)
			pausedMillis += now - pauseStart;
		else
			pauseStart = now;
		paused = !paused;
	}

	/*
	 * Resumes from the box-mode menu; with logged the break is recorded as an event
	 */
	public void togglePauseLogged(boolean logged) {
		if(paused && logged) {
			long at = activeMillis();
			events.addElement(new CharTiming('B', at + System.currentTimeMillis() - pauseStart, at));
		}
		togglePause();
	}

	/*
	 * Back to before start, events cleared
	 */
	public void reset() {
		started = false;
		finished = false;
		paused = false;
		resting = false;
		skipIntro = false;
		current = 0;
		events.removeAllElements();
	}

	public int getElapsedSeconds() {
		return started ? (int)(activeMillis() / 1000) : 0;
	}

	/*
	 * Seconds left in the current part
	 */
	public int getSegmentSeconds() {
		if(!started || finished)
			return 0;
		return (int)((partStart + partMillis() - activeMillis() + 999) / 1000);
	}

	/*
	 * Intervals finished before the current one
	 */
	public int getCompletedCount() {
		return current;
	}

	public boolean isResting() {
		return resting;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean currentHasNoRest() {
		return currentInterval() != null && currentInterval().restMillis < 0;
	}

	public boolean currentFlagged() {
		return currentInterval() != null && currentInterval().flagged;
	}

	public boolean firstIntervalNoRest() {
		return intervals.size() > 0 && getInterval(0).restMillis < 0;
	}

	/*
	 * The current part's text
	 */
	public String getLabel() {
		Interval interval = currentInterval();
		if(interval == null)
			return null;
		return resting ? interval.restText : interval.runText;
	}

	/*
	 * A CharTiming for each finished part and each logged break, in order: 'P' an interval without
	 * rest, 'T' training, 'R' rest, 'B' a logged break
	 */
	public CharTiming[] toEventArray() {
		CharTiming[] array = new CharTiming[events.size()];
		events.copyInto(array);
		return array;
	}

	public byte[] serialize() {
		StringBuffer text = new StringBuffer();
		appendText(text, name);
		text.append(SEPARATOR).append(boxMode ? '1' : '0');
		for(int i = 0; i < intervals.size(); i++) {
			Interval interval = getInterval(i);
			text.append(SEPARATOR).append(interval.runMillis / 1000);
			text.append(SEPARATOR).append(interval.restMillis / 1000);
			text.append(SEPARATOR).append(interval.flagged ? '1' : '0');
			text.append(SEPARATOR);
			appendText(text, interval.runText);
			text.append(SEPARATOR);
			appendText(text, interval.restText);
		}
		return Utf8Codec.encodeUtf8(text.toString());
	}

	/*
	 * The saved workouts: each one's bytes are followed by a 0 byte
	 */
	public static Vector deserialize(byte[] data) {
		Vector records = split(Utf8Codec.decodeUtf8(data), (char)0);
		Vector timers = new Vector(0);
		// The last piece is what follows the last 0 byte: nothing.
		for(int i = 0; i < records.size() - 1; i++)
			timers.addElement(parse((String)records.elementAt(i)));
		return timers;
	}

	private static IntervalTimer parse(String text) {
		Vector fields = split(text, SEPARATOR);
		IntervalTimer timer = new IntervalTimer(fields.elementAt(1).equals("1"));
		timer.setName(readText(fields, 0));
		for(int i = 2; i + 4 < fields.size(); i += 5)
			timer.addInterval(Integer.parseInt((String)fields.elementAt(i)),
					Integer.parseInt((String)fields.elementAt(i + 1)),
					readText(fields, i + 3), readText(fields, i + 4),
					fields.elementAt(i + 2).equals("1"));
		return timer;
	}

	private static Vector split(String text, char separator) {
		Vector pieces = new Vector(0);
		int begin = 0;
		for(int end; (end = text.indexOf(separator, begin)) >= 0; begin = end + 1)
			pieces.addElement(text.substring(begin, end));
		pieces.addElement(text.substring(begin));
		return pieces;
	}

	// A text is written behind a '+', so that a null text, written as nothing, stays apart from "".
	private static void appendText(StringBuffer text, String value) {
		if(value != null)
			text.append('+').append(value);
	}

	private static String readText(Vector fields, int index) {
		String field = (String)fields.elementAt(index);
		return field.length() == 0 ? null : field.substring(1);
	}

	// After the finish the last interval stays current, so the face can still be drawn.
	private Interval currentInterval() {
		return intervals.size() > 0 ? getInterval(Math.min(current, intervals.size() - 1)) : null;
	}

	private long partMillis() {
		return resting ? currentInterval().restMillis : currentInterval().runMillis;
	}

	private long activeMillis() {
		return (paused ? pauseStart : System.currentTimeMillis()) - startMillis - pausedMillis;
	}

	/*
	 * Ends the current part at the active time at: records it, then enters the following part
	 */
	private void next(long at, boolean goOn) {
		Interval interval = currentInterval();
		events.addElement(new CharTiming(resting ? 'R' : interval.restMillis < 0 ? 'P' : 'T', at, partStart));
		if(!goOn)
			enter(intervals.size(), false, at);
		else if(!resting && interval.restMillis > 0)
			enter(current, true, at);
		else
			enter(current + 1, false, at);
	}

	/*
	 * Makes a part current and plays its signal: training, rest, or the finish after the last part
	 */
	private void enter(int index, boolean rest, long at) {
		current = index;
		resting = rest;
		partStart = at;
		finished = current >= intervals.size();
		if(finished)
			TrainerState.playSound(TrainerState.clapSound, TrainerState.clapMusic);
		else if(resting)
			TrainerState.playSound(TrainerState.pauseSound, TrainerState.pauseMusic);
		else
			TrainerState.playSound(TrainerState.trainingSound, TrainerState.trainingMusic);
	}
}
