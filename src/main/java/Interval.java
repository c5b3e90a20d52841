/**
 * One interval of a workout: a training part and a rest part. A negative rest means the interval
 * has no rest part; flagged marks a sub round.
 */
class Interval {
	public long runMillis;
	public long restMillis;
	public String runText;
	public String restText;
	public boolean flagged;

	public Interval(int runSeconds, int restSeconds, String runText, String restText, boolean flagged) {
		this.runMillis = runSeconds * 1000L;
		this.restMillis = restSeconds * 1000L;
		this.runText = runText;
		this.restText = restText;
		this.flagged = flagged;
	}
}
