/*
 * Maps player events for one video row onto that row's views. Errors and stops return the row to
 * its idle look, preparation hides the play button and progress, and the first rendered frame
 * fades the thumbnail out so the video shows through.
 */
package com.evsaza.bestface.friendlist;

import android.media.MediaPlayer;

import com.evsaza.bestface.im.video.EmptyVideoPlayerListener;
import com.evsaza.utils.LogUtils;

/**
 * 视频播放控件回调
 */
class VideoPlayerCallback extends EmptyVideoPlayerListener {
	
	final VideoMessageHolder owner;

	VideoPlayerCallback(VideoMessageHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorMainThread() {
		super.onErrorMainThread();
		owner.refreshViews();
		LogUtils.debug(
				VideoMessageHolder.class,
				"onErrorMainThread");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Every info event reports as handled by returning true, but only rendering start has an
		// effect.
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			owner.fadeOutThumb();
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		owner.hidePlayButton();
		owner.hideProgress();
	}

	@Override
	public boolean onVideoStoppedMainThread(MediaPlayer mp, int what, int extra) {
		owner.refreshViews();
		LogUtils.debug(
				VideoMessageHolder.class,
				"onVideoStoppedMainThread");
		return false;
	}
}
