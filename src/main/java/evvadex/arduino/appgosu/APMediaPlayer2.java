/*
 * Holds at most one MediaPlayer at a time. setMediaFile2 releases the previous player, then loads
 * and prepares the new file synchronously. start, pause and release act on whichever player is
 * current, and do nothing when there is none.
 */
package evvadex.arduino.appgosu;

import android.media.MediaPlayer;

import processing.core.PApplet;

//------------------------------------------------------------------------------
// Plays a sound file named by the board
//------------------------------------------------------------------------------

public class APMediaPlayer2 {
	private MediaPlayer player;

	public APMediaPlayer2(PApplet parent) {
	}

	public void setMediaFile2(String path) {
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			PApplet.println("Sound file not played : " + path);
		}
	}

	public void start() {
		if (player != null) player.start();
	}

	public void pause() {
		if (player != null && player.isPlaying()) player.pause();
	}

	public void release() {
		if (player != null) player.release();
		// Setting the field to null after release keeps start and pause from touching a released
		// player.
		player = null;
	}
}
