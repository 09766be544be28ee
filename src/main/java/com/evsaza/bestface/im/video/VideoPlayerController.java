/*
 * Plays a video by setting its path on the given TextureVideoView and calling play, and stops one
 * by calling the view's stop.
 */
package com.evsaza.bestface.im.video;

import com.evsaza.bestface.view.videoplayer.TextureVideoView;

public class VideoPlayerController {

	public void release() {

	}

	public void playVideo(TextureVideoView videoview, String path, int position) {
		videoview.setVideoPath(path);
		videoview.play();
	}

	public void stopVideo(TextureVideoView videoview, int position) {
		videoview.stop();
	}

}
