/*
 * Ends a voice download started by VoicePlayer.download and passes the outcome to that call's
 * listener.
 */
package com.evsaza.bestface.im.voice;

import com.evsaza.bestface.config.FileDownloader;
import com.evsaza.bestface.im.voice.VoicePlayer.VoicePlayListener;

class VoiceDownloadCallback implements FileDownloader.DownloadListener2 {

	final String url;
	final VoicePlayListener listener;
	final VoicePlayer player;

	VoiceDownloadCallback(VoicePlayer player, String url,
			VoicePlayListener listener) {
		this.player = player;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		// The URL is removed first so that isDownloading is false and isCached can find the file
		// by the time onReady runs.
		player.playingPaths.remove(url);
		if (listener != null) {
			listener.onReady();
		}
	}

	@Override
	public void onFailure(int code) {
		player.playingPaths.remove(url);
		if (listener != null) {
			listener.onError();
		}
	}

}
