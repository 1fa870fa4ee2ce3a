package com.evlalio.alasmaa;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the recitation of a name; a new sound releases the player of the one before.
 */
public class Controller
{

	private MediaPlayer player;


	public void play(int index)
	{
		if (player != null)
			player.release();
		player = new MediaPlayer();
		try
		{
			AssetFileDescriptor afd = Model.getSound(index);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		}
		catch (IOException e)
		{
			Log.e(Constants.TAG, "Couldn't play sound " + index, e);
		}
	}


}
