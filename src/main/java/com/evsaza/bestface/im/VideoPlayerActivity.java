/*
 * A full-screen video player. Callers pass a serializable VideoConfig in the "configuration"
 * extra. onCreate binds the views, then setupPlayer reads the config, sizes the square container
 * and the hover bars from the video's aspect ratio, and picks a source. A url config plays a
 * cached download, downloads straight away on Wi-Fi, or asks first otherwise; a config without a
 * url plays localPath at once. The player resumes and pauses with the activity and stops in
 * onDestroy, which also sets destroyed and cancels any recorder.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.view.SectorProgressView;
import com.evsaza.bestface.view.SquareView;
import com.evsaza.bestface.view.videoplayer.TextureVideoView;
import com.evsaza.recorder.timer.CountdownController;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.Logger;
import com.evsaza.utils.math.AspectRatioUtils;
import com.evsaza.utils.network.NetworkUtil;

import java.io.File;
import java.io.Serializable;

public class VideoPlayerActivity extends FragmentActivity {

    @Bind(R.id.container_video_player)
    View mBackgroundView;
    @Bind(R.id.video_player)
    TextureVideoView mPlayerView;
    @Bind(R.id.video_player_container)
    SquareView mPlayerContainer;
    @Bind(R.id.hover_video_player_top)
    View mTopHover;
    @Bind(R.id.hover_video_player_bottom)
    View mBottomHover;
    @Bind(R.id.tv_duration_video_player)
    TextView mDurationView;
    @Bind(R.id.video_progress_player)
    SectorProgressView mProgressView;

    int containerWidth;
    VideoConfig config;
    int screenWidth;
    /**
     * Set true in onDestroy and never reset.
     */
    boolean destroyed;
    /**
     * The screen width scaled by the video's aspect ratio, in pixels. It sizes the hover bars for
     * portrait videos.
     */
    int playerHeight;
    /**
     * Cancelled in onDestroy whenever it is non-null.
     */
    CountdownController recorder;

    /**
     * Starts as toast2_video_player and is switched to toast_video_player for portrait videos. Its
     * visibility follows config.showToolbar.
     */
    View overlayView;

    // Lets the player callback update the shown duration.
    static void setDuration(VideoPlayerActivity activity, long duration) {
        activity.updateDuration(duration);
    }

    /**
     * The config comes from createConfig, so url stays null and setupPlayer goes straight to
     * playVideo on localPath.
     */
    public static void startVideo(Context context, String path, int width, int height) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        VideoConfig config = createConfig(path);
        config.setWidth(width).setHeight(height);
        intent.putExtra("configuration", config);
        context.startActivity(intent);
    }

    /**
     * Starts for a result only when the context is an Activity and requestCode is non-zero.
     * Otherwise it does a plain start, and no result comes back.
     */
    public static void startVideoWithConfig(Context context, VideoConfig config) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("configuration", config);
        if (context instanceof Activity && config.requestCode != 0) {
            ((Activity) context).startActivityForResult(intent, config.requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is laid out without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.page_video_player);
        // initViews has to run before setupPlayer, because setupPlayer uses the bound views.
        initViews();
        setupPlayer();
    }

    public void initViews() {
        ButterKnife.bind(this);
        // The player callback holds this activity, so it can update the activity, for example the
        // duration through setDuration.
        mPlayerView.setMediaPlayerCallback(new VideoPlayerListener(this));
    }

    void updateDuration(long duration) {
        Logger.debug(getClass(), "duration = " + duration);
        // The text shows whole seconds after "00:". For example, 45300 ms shows "00:45", and
        // anything under 1000 ms shows "00:00".
        long seconds = duration < 1000 ? 0 : duration;
        mDurationView.setText("00:" + String.format("%02d", seconds / 1000));
    }

    public void setupPlayer() {
        // Both start methods put this extra. Without it, config would be null and the next line
        // would not run normally.
        config = (VideoConfig) getIntent().getSerializableExtra("configuration");
        mPlayerView.setLooping(config.looping);
        if (config.showDuration) {
            mDurationView.setVisibility(View.VISIBLE);
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The ratio is built from the video's height and width, then scales the screen width into
        // playerHeight and sets the container's shape.
        double ratio = AspectRatioUtils.divide(config.height, config.width);

        containerWidth = screenWidth;
        playerHeight = (int) (screenWidth * ratio);

        mPlayerContainer.setRatio(((float)ratio));

        overlayView = findViewById(R.id.toast2_video_player);

        // Portrait videos, where height exceeds width, get top and bottom hover bars. Each bar
        // takes half of what is left of playerHeight after hoverHeight, and the other overlay view
        // is used.
        if (config.height > config.width) {
            final int hoverHeight = (int) AspectRatioUtils.divide(screenWidth * 135, 207d);

            ViewGroup.LayoutParams params = mTopHover.getLayoutParams();
            params.height = (playerHeight - hoverHeight) / 2;
            mTopHover.setLayoutParams(params);

            params = mBottomHover.getLayoutParams();
            params.height = (playerHeight - hoverHeight) / 2;
            mBottomHover.setLayoutParams(params);
            overlayView = findViewById(R.id.toast_video_player);
        }
        overlayView.setVisibility(config.showToolbar ? View.VISIBLE : View.GONE);

        // A non-empty url takes priority over localPath.
        if (!TextUtils.isEmpty(config.url)) {
            prepareVideo();
        } else {
            playVideo();
        }
    }

    final void playVideo() {
        mPlayerView.setVideoPath(config.localPath);
        mPlayerView.play();
    }

    private void prepareVideo() {
        File cached = DownloadManager.getInstance(this).getCachedFile(config.url);
        // A cached download wins: its absolute path replaces localPath, and the progress view is
        // hidden before playback.
        if (FileUtils.exists(cached)) {
            mProgressView.setVisibility(View.GONE);
            config.localPath = cached.getAbsolutePath();
            playVideo();
        } else {
            // On Wi-Fi the download starts without asking. On any other network, a cancel/start
            // dialog with VideoExitDialogListener decides what happens.
            if (NetworkUtil.isWifiConnected(getApplicationContext())) {
                downloadVideo();
            } else {
                new DialogBuilder(this).setContent("当前不在WIFI状态下，下载视频将消耗流量，是否开始下载？")
                        .setLeftText("取消").setRightText("开始下载").setListener(
                        new VideoExitDialogListener(this))
                        .build().show();
            }
        }
    }

    /**
     * VideoDownloadListener receives the download's progress and result, and the progress view is
     * shown once the request is made.
     */
    final void downloadVideo() {
        DownloadManager.getInstance(getApplicationContext()).download(config.url, new VideoDownloadListener(this));
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override protected void onResume() {
        super.onResume();
        // Playback resumes and pauses together with the activity's visibility.
        mPlayerView.resume();
    }

    @Override protected void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // destroyed is set before playback stops and any recorder is cancelled.
        destroyed = true;
        mPlayerView.stop();
        if (recorder != null) {
            recorder.cancel();
        }
    }

    /**
     * Bound as the background container's click handler. Playback stops before the activity
     * finishes.
     */
    @OnClick(R.id.container_video_player)
    public void exist() {
        mPlayerView.stop();
        finish();
    }

    /**
     * Serializable so it can travel in the intent extra. Defaults are looping on, toolbar shown,
     * requestCode 0 (no result) and not muted. Every setter returns this, so calls can be chained.
     */
    public static class VideoConfig implements Serializable {
        String url;
        String localPath;
        int width;
        int height;
        boolean fullscreen;
        boolean looping = true;
        int requestCode = 0;
        boolean mute = false;
        boolean showDuration;
        boolean showToolbar = true;

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public VideoConfig setFullscreen(boolean fullScreen) {
            this.fullscreen = fullScreen;
            return this;
        }

        public VideoConfig setLooping(boolean loop) {
            this.looping = loop;
            return this;
        }

        public VideoConfig setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public VideoConfig setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public VideoConfig setShowDuration(boolean showDurationText) {
            this.showDuration = showDurationText;
            return this;
        }

        public VideoConfig setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }
    }

    /**
     * Leaves url null and width and height 0. The caller should set the size, since setupPlayer
     * builds the aspect ratio from it.
     */
    public static VideoConfig createConfig(String path) {
        VideoConfig config = new VideoConfig();
        config.localPath = path;
        return config;
    }

    /**
     * Sets only the url. setupPlayer then goes through prepareVideo, which fills localPath once a
     * cached file is found.
     */
    public static VideoConfig createUrlConfig(String url) {
        VideoConfig config = new VideoConfig();
        config.url = url;
        return config;
    }

}
