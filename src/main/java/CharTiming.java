/*
 * One event of a workout run: its kind, and when it began and ended on the active clock.
 */
class CharTiming{
	char symbol;
	long startTime;
	long endTime;
	
	/**
	 * The end time comes before the start time in this argument list.
	 */
	public CharTiming(char symbol, long end, long start){
		this.symbol = symbol;
		this.endTime = end;
		this.startTime = start;
	}
}
