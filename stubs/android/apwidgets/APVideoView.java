// Replacement for the apwidgets library (not served): a VideoView, with a MediaController when asked for one.
package apwidgets;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import processing.core.PApplet;

public class APVideoView extends APWidget {
	private boolean mediaController;

	public APVideoView(int x, int y, int width, int height, boolean mediaController) {
		super(x, y, width, height);
		this.mediaController = mediaController;
	}

	@Override
	public void init(PApplet pApplet) {
		if (view == null) view = new VideoView(pApplet);
		if (mediaController) ((VideoView) view).setMediaController(new MediaController(pApplet));
		super.init(pApplet);
	}

	public void setVideoPath(String path) {
		((VideoView) view).setVideoPath(path);
	}

	public void start() {
		((VideoView) view).start();
	}

	public void stopPlayBack() {
		((VideoView) view).stopPlayback();
	}

	public void setLooping(final boolean looping) {
		((VideoView) view).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(looping);
			}
		});
	}
}
