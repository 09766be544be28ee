package com.evsaza.bestface.im.video;

import android.media.MediaPlayer;

import com.evsaza.bestface.view.videoplayer.TextureVideoView;

/**
 * No-op implementation of every callback, so subclasses override only what they need. Both boolean
 * callbacks return false.
 */
public class EmptyVideoPlayerListener implements TextureVideoView.MediaPlayerListener {

	@Override
	public void onVideoStart() {
	}

	/**
	 * Called on the main thread after an error.
	 */
	public void onErrorMainThread() {
	}

	/**
	 * Called on the main thread after playback stopped with an error.
	 */
	public boolean onVideoStoppedMainThread(MediaPlayer player, int what, int extra) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
	}

	@Override
	public void onPrepared(MediaPlayer player) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
	}

	@Override
	public boolean onError(MediaPlayer player, int what,
			int extra) {
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what,
			int extra) {
		return false;
	}

}
