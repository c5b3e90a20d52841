class ListEntry
{
	private String text = null;
	
	public int index = -1;
	public int depth = -1;
	
	public ListEntry(String text, int depth)
	{
		this.text = text;
		this.depth = depth;
	}
	

	public String toString()
	{
		return text == null ? "" : text;
	}
	
	/**
	 * A plain entry accepts no command and does not step back or forward.
	 */
	protected boolean accepts(int command)
	{
		return false;
	}
	
	protected boolean selectPrevious()
	{
		return false;
	}


	protected boolean selectNext()
	{
		return false;
	}
}
