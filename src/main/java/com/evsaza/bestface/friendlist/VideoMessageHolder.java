/*
 * Drives one video row of the chat list: a thumbnail, a play button or download progress sector,
 * and an inline muted TextureVideoView played through the shared VideoPlayerController. bindViews
 * must run once on the row view before bindMessage. bindMessage tags the views with the current
 * message and position, and resets the row when a reused view now shows a different message.
 * Tapping play either plays a local file or starts a download through DownloadManager with a
 * VideoDownloadCallback. updateProgress, onFileReady and onDownloadFailed update the row for
 * progress, a ready file and a failure. VideoPlayerCallback, VideoLayoutListener and
 * VideoFadeListener act on the package-private views and methods here.
 */
package com.evsaza.bestface.friendlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ChatAdapter;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.video.DownloadStateManager;
import com.evsaza.bestface.im.video.VideoDownloadCallback;
import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.bestface.order.AnimationHelper;
import com.evsaza.bestface.view.SectorProgressView;
import com.evsaza.bestface.view.videoplayer.TextureVideoView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.math.AspectRatioUtils;

import java.io.File;

public class VideoMessageHolder extends ChatAdapter.ViewHolder implements
		View.OnClickListener {

	LPNetworkImageView thumbView;
	ImageView playButton;
	SectorProgressView progressView;
	TextureVideoView videoView;

	ChatAdapter.MessageEventListener listener;

	String videoPath;

	VideoPlayerController videoManager;

	/**
	 * Stays -1 until bindMessage sets it, and is passed to the player controller on every play and
	 * stop.
	 */
	int position = -1;
	ChatMessage currentMessage;
	/**
	 * Registered by bindViews; it removes itself after the first layout it sees.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new VideoLayoutListener(
			this);

	Context context;
	ChatAdapter chatAdapter;

	public VideoMessageHolder(Context context, VideoPlayerController manager,
			ChatAdapter.MessageEventListener listener, ChatAdapter chatAdapter) {
		this.videoManager = manager;
		this.listener = listener;
		this.context = context;
		this.chatAdapter = chatAdapter;

	}

	/**
	 * One instance serves both the play button and the video view.
	 */
	private View.OnLongClickListener longClickListener = new VideoLongClickListener(
			this);

	public void bindViews(View view, int position) {
		// 显示进度
		progressView = (SectorProgressView) view
				.findViewById(R.id.video_progress_item_chat);
		progressView.setStartAngle(0);
		playButton = (ImageView) view.findViewById(R.id.view_play_video);
		playButton.setOnClickListener(this);
		playButton.setOnLongClickListener(longClickListener);
		thumbView = (LPNetworkImageView) view
				.findViewById(R.id.video_thumb_item_chat);
		thumbView.setDontLoadSameUrl(true);
		thumbView.setDefaultDrawableRes(R.color.color_333333);

		// 视频控件
		videoView = (TextureVideoView) view
				.findViewById(R.id.view_player_chat_list);
		// The transform needs a measured size, so it is computed on the first layout rather than
		// here.
		videoView.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		videoView.setMute(true);
		videoView.setOnClickListener(this);
		videoView.setOnLongClickListener(longClickListener);

		videoView.setMediaPlayerCallback(new VideoPlayerCallback(this));
	}

	public Context getContext() {
		return context;
	}

	public void bindMessage(int position, ChatMessage message, int shareFlag) {
		this.currentMessage = message;
		this.position = position;

		playButton.setTag(message);
		// Read before being overwritten, so resetIfMessageChanged can tell whether this reused
		// view previously showed another message.
		ChatMessage oldMessage = (ChatMessage) videoView.getTag();
		videoView.setTag(message);

		// The plain tag and list_position are what onClick and VideoLongClickListener read back.
		videoView.setTag(R.id.list_position, position);
		playButton.setTag(R.id.list_position, position);
		progressView.setTag(message);

		VideoMessage vm = (VideoMessage) message.getPayload();

		// 缩略图
		String localThumb = vm.getLocalImage();
		// Falls back to the remote thumbnail URL when there is no local thumbnail path or no file
		// at its local path.
		if (TextUtils.isEmpty(localThumb) || !isCachedFile(localThumb)) {
			localThumb = vm.getImageUrl();
		}

		// 本地视频
		String localPath = vm.getPath();

		// 显示缩略图
		thumbView.setImageUrl(localThumb);

		// Sampled before any reset, so the completed-download branch knows whether playback must
		// be stopped.
		boolean isPlaying = videoView.isPlaying();

		// 检查本地文件
		if (isCachedFile(localPath)) {
			thumbView.setImageUrl(localThumb);
			resetIfMessageChanged(oldMessage, localPath, position);
		} else {
			// 检查下载状态
			String videoUrl = vm.getUrl();
			DownloadStateManager.DownloadState downloadState = DownloadStateManager.getInstance()
					.getState(videoUrl);
			// With a completed download state, the row shows the progress sector filled from the
			// recorded downloaded and total counts instead of the play button.
			if (downloadState != null && downloadState.isCompleted()) {
				if (isPlaying) {
					stopPlayback();
				}
				updateProgress(downloadState.downloaded, downloadState.total);
			} else {
				resetIfMessageChanged(oldMessage, videoUrl, position);
			}
		}
	}

	/**
	 * 检查message的改变
	 * 
	 * @param oldMessage
	 *            视频控件中的message
	 */
	private void resetIfMessageChanged(ChatMessage oldMessage,
			String localPath, int position) {
		// Compared by reference, so a different ChatMessage object also stops playback and resets
		// the row to thumbnail and play button.
		if (oldMessage != currentMessage) {
			stopPlayback();
			refreshViews();
		}
	}

	/**
	 * 播放本地文件
	 */
	public void playLocalFile() {
		// Does nothing when no message is bound or the resolved file is absent.
		if (currentMessage != null) {
			File file = ChatMessage.resolveMessageFile(currentMessage, context);
			if (file != null && file.exists()) {
				playFile(file);
			}
		}
	}

	public void playFile(File file) {
		videoManager.playVideo(videoView, file.getPath(), position);
		videoPath = file.getPath();
	}

	public void stopPlayback() {
		// stop
		videoManager.stopVideo(videoView, position);
	}

	/**
	 * Returns the row to its idle look: play button and thumbnail visible, progress hidden,
	 * transform recomputed. It runs when the bound message changes and on player errors and stops.
	 */
	final void refreshViews() {
		showPlayButton();
		showThumb();
		hideProgress();
		updateTransform();
	}

	final void fadeOutThumb() {
		ObjectAnimator hider = AnimationHelper.createAlphaAnimator(thumbView,
				1f, 0f, 250);
		hider.addListener(new VideoFadeListener(this));
		hider.start();
	}

	/**
	 * 显示缩略图
	 */
	private void showThumb() {
		thumbView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示播放按钮
	 */
	private void showPlayButton() {
		playButton.setVisibility(View.VISIBLE);
		hideProgress();
	}

	public ChatMessage getMessage() {
		return currentMessage;
	}

	public SectorProgressView getProgressView() {
		return progressView;
	}

	final void hidePlayButton() {
		playButton.setVisibility(View.INVISIBLE);
	}

	public void updateProgress(double completed, double total) {
		hidePlayButton();
		showThumb();
		showProgress();

		// Percent is completed / total × 100, e.g. 512 of 2048 gives 25.
		double percentage = AspectRatioUtils.divide(completed, total) * 100;
		progressView.setPercent((float) percentage);
		logDebug("updateProgress:" + percentage);
	}

	public void onFileReady(String url, File localFile) {
		playFile(localFile);
	}

	public void onDownloadFailed(String url) {
		// showPlayButton also hides the progress, so the order of these two calls does not matter.
		hideProgress();
		showPlayButton();
	}

	final void hideProgress() {
		progressView.setVisibility(View.INVISIBLE);
	}

	private void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	final void updateTransform() {
		// Skipped until the view has been measured; VideoLayoutListener calls it again after the
		// first layout.
		if (videoView.getMeasuredHeight() != 0) {
			// Needs a bound message whose payload is a VideoMessage.
			VideoMessage vm = (VideoMessage) currentMessage.getPayload();
			Matrix matrix = new Matrix();
			// Portrait videos are stretched vertically about the view's middle, so the frame keeps
			// the source aspect ratio at the view's width. Other videos get the identity scale.
			if (vm.isPortrait()) {
				int videoWidth = vm.getWidth();
				float widthScale = 1;
				// Example: a 720×1280 video in a view 300 wide and 300 high gives 1280*300/720 ≈
				// 533.3, then 533.3/300 ≈ 1.78, scaled about y = 150.
				float heightScale = (float) AspectRatioUtils.divide(
						AspectRatioUtils.divide(vm.getHeight() * videoView.getWidth(), videoWidth),
						videoView.getMeasuredHeight());
				matrix.setScale(widthScale, heightScale, 0,
						videoView.getMeasuredHeight() / 2);
			} else {
				matrix.setScale(1f, 1f);
			}
			videoView.setTransform(matrix);
		}
	}

	@Override
	public void onClick(View v) {
		// This is the message tag set by bindMessage on the tapped view.
		ChatMessage message = (ChatMessage) v.getTag();

		switch (v.getId()) {
		case R.id.view_play_video:
			VideoMessage vm = (VideoMessage) message.getPayload();
			DownloadStateManager manager = DownloadStateManager.getInstance();
			DownloadStateManager.DownloadState state = manager.getState(vm.getUrl());

			// When the download state is already completed, a tap on play does nothing.
			if (state != null && state.isCompleted()) {
				break;
			}

			// 检查视频文件
			File localFile = ChatMessage.resolveMessageFile(currentMessage,
					context);
			// A local copy plays at once, with no download.
			if (localFile != null && localFile.exists()) {
				playFile(localFile);
				break;
			}

			// 显示进度
			DownloadManager downloadManager = DownloadManager
					.getInstance(context);
			// Otherwise the video is downloaded with the progress sector handed to
			// DownloadManager, and the play button is swapped for the progress display.
			downloadManager.download(vm.getUrl(), progressView,
					new VideoDownloadCallback(message, vm.getUrl(), this));
			showProgress();
			hidePlayButton();
			break;
		case R.id.view_player_chat_list:
			if (listener != null) {
				VideoMessage videoMessage = (VideoMessage) message.getPayload();
				// A tap on the video itself hands its payload to the listener's onSendRequested;
				// with no listener it does nothing.
				listener.onSendRequested(videoMessage);
			}
			break;
		default:
			break;
		}
	}

	private void logDebug(String msg) {
		LogUtils.debug(VideoMessageHolder.class, msg);
	}

	/**
	 * 检查是否有本地的文件
	 */
	private boolean isCachedFile(String url) {
		// Null or empty input counts as not cached. Otherwise FileUtils maps the URL to a local
		// path, and the result is whether a file exists there.
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		String localPath = FileUtils.toLocalPath(url);
		return new File(localPath).exists();
	}

}
