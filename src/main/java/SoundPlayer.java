/**
 * Plays one sound at a time on a background thread, tracked by state. play ignores calls while a
 * sound is STATE_STARTED or the wave data is empty, yet returns true in every case. tryPlay closes
 * any previous player, then tries content types from the static mimeTypeIndex on, falling through
 * on failure and keeping the index that worked. WAV types read the wave stream and MPEG types the
 * optional MPEG stream, so once MPEG succeeds (index 2) WAV is never tried again. A failed start
 * or END_OF_MEDIA returns state to STATE_FREE.
 */
class SoundPlayer implements javax.microedition.media.PlayerListener
{
	private int state = 0;
	private javax.microedition.media.Player player = null;
	private byte[] data = null;
	private byte[] mpegData = null;
	private static int mimeTypeIndex = 0;

	public SoundPlayer()
	{
		state = STATE_FREE;
	}
	
	public void stopPlayer()
	{
		try
		{
			if(player != null)
			{
				player.removePlayerListener(this);
				player.close();
			}
		}
		catch(Exception ignore)
		{
			player = null;
		}
	}
	
	private boolean tryPlay(java.io.InputStream inputStream, java.io.InputStream extraInputStream)
	{
		if(inputStream == null)
		{
			return false;
		}
		
		// free the previous player!
		stopPlayer();
		
		System.gc();
		// start with the format that worked last time, then try the following ones
		switch(mimeTypeIndex)
		{
		case 0:
			try
			{
				player = javax.microedition.media.Manager.createPlayer(inputStream, "audio/x-wav");
				mimeTypeIndex = 0;
				break;
			}
			catch(Exception ignore) { }
		case 1:
			try
			{
				player = javax.microedition.media.Manager.createPlayer(inputStream, "audio/wav");
				mimeTypeIndex = 1;
				break;
			}
			catch(Exception ignore) { }
		case 2:
			try
			{
				player = javax.microedition.media.Manager.createPlayer(extraInputStream, "audio/mpeg");
				mimeTypeIndex = 2;
				break;
			}
			catch(Exception ignore) { }
		case 3:
			try
			{
				player = javax.microedition.media.Manager.createPlayer(extraInputStream, "audio/mp3");
				mimeTypeIndex = 3;
				break;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		try
		{
			player.realize();
			player.addPlayerListener(this);
		}
		catch(Exception e)
		{
			return false;
		}
		try
		{
			javax.microedition.media.control.VolumeControl vc = (javax.microedition.media.control.VolumeControl)player.getControl("VolumeControl");
			if(vc != null)
			{
				vc.setLevel(TrainerState.volume);
				vc.setMute(false); // unmute
			}
		}
		catch(Exception ignore)
		{ // the volume is optional -> no action here
		}
		try
		{
			player.start();
		}
		catch(Exception e)
		{
			return false;
		}
		return true; // all went fine -> playing
	}
	
	public boolean play(byte[] waveData, byte[] mpegData)
	{
		if(state != STATE_FREE)
			return true;
		else if(waveData == null || waveData.length < 1)
			return true;
		data = waveData;
		this.mpegData = mpegData;
		// Busy from here, so a second call cannot change data before this thread reads it; a start
		// that fails frees the player again.
		state = STATE_STARTED;
		new Thread() {
			public void run ()
			{
				java.io.ByteArrayInputStream wavStream = new java.io.ByteArrayInputStream(data);
				java.io.ByteArrayInputStream mpegStream = null;
				if(mpegData != null)
					mpegStream = new java.io.ByteArrayInputStream(mpegData);
				if(!tryPlay(wavStream, mpegStream))
					state = STATE_FREE;
			}
		}.start();
		return true;
	}
	
	public void playerUpdate(javax.microedition.media.Player player, String event, Object data)
	{
		if(event == javax.microedition.media.PlayerListener.STARTED)
		{
			switch(state)
			{
			case STATE_FREE: state = STATE_STARTED; return;
			default: return;
			}
		}
		else if(event == javax.microedition.media.PlayerListener.END_OF_MEDIA)
		{
			switch(state)
			{
			case STATE_STARTED: stopPlayer(); state = STATE_FREE; return;
			default: return;
			}
		}
	}

	public static final int STATE_FREE = 0;
	public static final int STATE_STARTED = 1;
}
