package com.evsaza.bestface.view.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file on a TextureView, so the video can sit in a list row and be transformed.
 * play prepares the path given to setVideoPath and starts as soon as both the player and the
 * surface are ready; stop releases the player. Player events go to the MediaPlayerListener.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

	/** Events of the player; onVideoStart comes when playback starts. */
	public interface MediaPlayerListener {
		void onVideoStart();

		void onCompletion(MediaPlayer player);

		void onPrepared(MediaPlayer player);

		void onBufferingUpdate(MediaPlayer player, int percent);

		void onVideoSizeChanged(MediaPlayer player, int width, int height);

		boolean onError(MediaPlayer player, int what, int extra);

		boolean onInfo(MediaPlayer player, int what, int extra);
	}

	private MediaPlayer player;
	private Surface surface;
	private String path;
	private boolean looping;
	private boolean mute;
	private boolean prepared;
	/** play was called and not yet stopped or paused. */
	private boolean playRequested;
	private MediaPlayerListener listener;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setSurfaceTextureListener(this);
	}

	public void setMediaPlayerCallback(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setVideoPath(String path) {
		stop();
		this.path = path;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		if (player != null) {
			player.setLooping(looping);
		}
	}

	public void setMute(boolean mute) {
		this.mute = mute;
		if (player != null) {
			float volume = mute ? 0f : 1f;
			player.setVolume(volume, volume);
		}
	}

	/** Prepares the video path and plays it once ready. */
	public void play() {
		if (path == null) {
			return;
		}
		playRequested = true;
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setLooping(looping);
			float volume = mute ? 0f : 1f;
			player.setVolume(volume, volume);
			try {
				player.setDataSource(path);
				if (surface != null) {
					player.setSurface(surface);
				}
				player.prepareAsync();
			} catch (IOException e) {
				onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			} catch (RuntimeException e) {
				onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		} else {
			startIfReady();
		}
	}

	public void pause() {
		playRequested = false;
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	/** Continues after pause. */
	public void resume() {
		if (player != null) {
			playRequested = true;
			startIfReady();
		}
	}

	/** Stops and releases the player. */
	public void stop() {
		playRequested = false;
		prepared = false;
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// Not prepared yet.
			}
			player.release();
			player = null;
		}
	}

	/** Length of the prepared video in ms, 0 before it is prepared. */
	public int getDuration() {
		return player != null && prepared ? player.getDuration() : 0;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	private void startIfReady() {
		if (player != null && prepared && surface != null && playRequested && !player.isPlaying()) {
			player.start();
			if (listener != null) {
				listener.onVideoStart();
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (player != null) {
			player.setSurface(surface);
		}
		startIfReady();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		stop();
		if (surface != null) {
			surface.release();
			surface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (listener != null) {
			listener.onPrepared(mp);
		}
		startIfReady();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		return listener != null && listener.onError(mp, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return listener != null && listener.onInfo(mp, what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (listener != null) {
			listener.onVideoSizeChanged(mp, width, height);
		}
	}
}
