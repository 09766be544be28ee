/*
 * Plays short voice clips through one shared MediaPlayer, and downloads voice files from a CDN
 * into the app's chat_voice folder. A clip's local file name comes from its URL with any "?time="
 * suffix dropped, so one URL maps to one file whatever duration it carries. playingPaths holds the
 * URLs whose download is in flight: download adds one and VoiceDownloadCallback removes it.
 * isCached ignores a URL while it is listed, so a partial file is not taken as cached.
 */
package com.evsaza.bestface.im.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.FileDownloader;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * 语音播放器，用于播放语音，和下载本地语音文件
 *
 */
public class VoicePlayer {

	private static VoicePlayer instance;

	private MediaPlayer mediaPlayer;

	Set<String> playingPaths = new HashSet<String>();

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
			// The MediaPlayer is created once, together with the instance, and reused for every
			// clip. play resets it each time.
			instance.mediaPlayer = new MediaPlayer();
		}
		return instance;
	}

	public void play(String localPath, MediaPlayer.OnCompletionListener listener) {
		try {
			AudioManager manager = (AudioManager) LPApplicationLike.getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// With the in-call setting on, sound goes to the voice-call stream with the speaker
			// off. Otherwise the audio mode is set back to normal.
			if (PrefsStore.isSettingMsgVoicePlayInCall(LPApplicationLike.getContext())) {
				manager.setSpeakerphoneOn(false);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				manager.setMode(AudioManager.MODE_IN_CALL);
			} else {
				manager.setMode(AudioManager.MODE_NORMAL);
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// The reused player must be reset before setDataSource can be called again. Any
			// failure in this block is only logged, so the clip simply doesn't play.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(localPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			// Speakerphone and normal mode are restored only when something was playing.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				AudioManager manager = (AudioManager) LPApplicationLike.getContext()
						.getSystemService(Context.AUDIO_SERVICE);
				manager.setSpeakerphoneOn(true);
				manager.setMode(AudioManager.MODE_NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void download(Context context, String cdnUrl,
			final VoicePlayListener listener) {
		// Neither early return calls the listener.
		if (isDownloading(cdnUrl)) {
			return;
		}
		/*
		 * 先判断是否已经下载过了，如果已经下载，就不再重复下载！
		 */
		if (isCached(context, cdnUrl)) {
			return;
		}
		playingPaths.add(cdnUrl);
		FileDownloader.download(cdnUrl, localPath(context, cdnUrl),
				new VoiceDownloadCallback(this, cdnUrl, listener));
	}

	public boolean isDownloading(String cdnUrl) {
		if (TextUtils.isEmpty(cdnUrl)) {
			return false;
		}
		return playingPaths.contains(cdnUrl);
	}

	public boolean isCached(Context context, String cdnUrl) {
		if (TextUtils.isEmpty(cdnUrl)) {
			return false;
		}
		if (isDownloading(cdnUrl)) {
			return false;
		}
		String localPath = localPath(context, cdnUrl);
		File localFile = new File(localPath);
		return localFile.exists();
	}

	public String localPath(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return FileUtils.getSubDir(context, "chat_voice").getAbsolutePath()
				+ File.separator + fileName(url);
	}

	public String fileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Example: ".../a.aac?time=5" and ".../a.aac" give the same name, which is the Base64 of
		// ".../a.aac" followed by ".aac".
		int timeIndex = url.lastIndexOf("?time=");
		if(timeIndex != -1) {
			url = url.substring(0, timeIndex);
		}
		return Base64Util.encode(url.getBytes()) + ".aac";
	}

	/**
	 * 有文件服务器返回的带时间字符串的声音链接地址中拿出不带时间字符串的声音链接地址
	 * @param url 带时间字符串的声音链接地址
	 */
	public String stripTimeSuffix(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int timeIndex = url.lastIndexOf("?time=");
		if(timeIndex != -1) {
			url = url.substring(0, timeIndex);
		}
		return url;
	}

	/**
	 * Builds a label from the "?time=" value. For "?time=3" the padding is one space plus two
	 * pairs, so five spaces, then 3" (the padding goes after instead when prefix is false).
	 * Padding stops growing once it passes 30 characters. A non-numeric time gets one space of
	 * padding but is still shown. An empty URL or one with no suffix gives two spaces.
	 */
	public String formatDuration(String url, boolean prefix){
		if (TextUtils.isEmpty(url)) {
			return "  ";
		}
		int timeIndex = url.lastIndexOf("?time=");
		if(timeIndex == -1){
			return "  ";
		}
		String time = url.substring(timeIndex + "?time=".length(), url.length());
		int times = 0;
		try {
			times = Integer.parseInt(time);
		} catch (Exception e){}
		StringBuilder builder = new StringBuilder(" ");
		for(int i = 0; i < times - 1; i ++) {
			builder.append("  ");
			if(builder.length() > 30) {
				break;
			}
		}
		if(prefix){
			return builder.toString() + time + "\" ";
		} else {
			return time + "\" " + builder.toString();
		}
	}

	public interface VoicePlayListener {
		void onReady();

		void onError();
	}
}
