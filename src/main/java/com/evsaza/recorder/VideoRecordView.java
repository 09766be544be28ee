/*
 * The recording screen: it inflates one of two layouts chosen by the rtv_style attribute and finds
 * its child views. setup creates a VideoRecorder tied to the CameraView and the host, with a
 * VideoRecordListener reporting recorder events back here. Recording is press-and-hold on the
 * start button, handled in dispatchTouchEvent: a down starts it, moves switch between normal and
 * error hints, and the lift cancels or stops depending on where it happens. Camera taps trigger
 * autofocus at most once per 1200 ms. setup must run before touches, clicks, startRecord,
 * stopRecord or detach, since those dereference controller.
 */
package com.evsaza.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Video record view.
 */
public class VideoRecordView extends FrameLayout implements View.OnClickListener {


    TextView startButton;
    View startButtonParent;
    ImageButton hideButton;
    TextView normalTouchView;
    TextView errorTouchView;
    VideoProgressView progressView;
    ProgressBar systemProgress;
    CameraView cameraView;
    FocusView focusView;
    ImageView waitingImage;
    /**
     * Read from rtv_style, default 1. Style 1 uses the VideoProgressView and colored hints; other
     * styles use the button scale animations, and only style 2 creates a ProgressController.
     */
    int style;
    VideoRecorder controller;
    ProgressController progressDriver;

    /**
     * Time in milliseconds of the last accepted focus tap, used for the 1200 ms spacing.
     */
    long lastFocusTime;

    /**
     * True while the normal hint is shown; showNormalTouch and showErrorTouch check it so each
     * acts only on a change.
     */
    boolean normalTouchShown;
    /**
     * Set by a down that started recording and cleared on lift or reset; moves update hints only
     * while it is true.
     */
    boolean pressed;

    VideoRecorder.RecordCallback listener;

    public VideoRecordView(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * init layout.
     */
    private void initView(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, in which case the default style 1
        // applies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Resources2.Styleable.VideoRecordView);
        style = typedArray.getInt(Resources2.Styleable.VideoRecordView_rtv_style, 1);
        typedArray.recycle();
        View view;
        if (style == 1) {
            view = View.inflate(context, Resources2.Layout2.video_recorder, null);
        } else {
            view = View.inflate(context, Resources2.Layout2.video_recorder_style2, null);
        }
        // The inflated tree must be added before the lookups below, because findViewById searches
        // this view's children.
        addView(view);
        progressView = (VideoProgressView) findViewById(Resources2.Id.video_progress);
        startButton = (TextView) findViewById(Resources2.Id.btn_start);
        hideButton = (ImageButton) findViewById(Resources2.Id.btn_hide);
        cameraView = (CameraView) findViewById(Resources2.Id.camera_view);
        focusView = (FocusView) findViewById(Resources2.Id.focus_view);
        waitingImage = (ImageView) findViewById(Resources2.Id.image_waiting);
        normalTouchView = (TextView) findViewById(Resources2.Id.touch_normal_view);
        errorTouchView = (TextView) findViewById(Resources2.Id.touch_error_view);
        startButtonParent = findViewById(Resources2.Id.parent_btn_start);
        systemProgress = (ProgressBar) findViewById(Resources2.Id.video_system_progress);
        // Only the hide button gets the click listener; the start button is driven from
        // dispatchTouchEvent.
        hideButton.setOnClickListener(this);
        if (style == 2) {
            progressDriver = new ProgressController(systemProgress);
        }
    }

    /**
     * 设置参数.
     */
    public void setup(RecorderHost recorderHost, VideoRecorder.RecordCallback listener) {
        this.listener = listener;
        // A new recorder is made on each call; its callback is the VideoRecordListener built with
        // this view.
        controller = new VideoRecorder(cameraView, recorderHost);
        controller.setCallback(callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == startButton.getId()) {
            controller.start();
        } else if (v.getId() == hideButton.getId()) {
            controller.stop();
            controller.config.getActivity().finish();
        }
    }

    /**
     * Built in a field initializer, so it exists before setup hands it to the recorder.
     */
    private final VideoRecorder.RecordCallback callback = new VideoRecordListener(this);

    /**
     * 开始录制.
     */
    public void startRecord() {
        // Only the camera preview starts here; recording itself begins when the start button is
        // pressed.
        controller.startPreview();
    }

    /**
     * 停止录制.
     */
    public void stopRecord() {
        controller.release();
    }

    /**
     * 设置按键TextView的字体大小.
     */
    public void setStartButtonTextSize(float size) {
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // A down on the start button while idle starts recording. The event is consumed
                // only if controller.start reports success; otherwise resetTouchState runs and the
                // event goes on to the focus check below.
                if (!controller.isRecording() && RecordUtils
                        .isPointInView(this, startButton, (int) ev.getX(), (int) ev.getY())) {
                    if (controller.start()) {
                        scaleButtonDown();
                        pressed = true;
                        // Clearing the flag first lets the following showNormalTouch take effect.
                        normalTouchShown = false;
                        if (style == 1) {
                            showNormalTouch();
                        }
                        return true;
                    } else {
                        resetTouchState();
                    }
                }
                if (RecordUtils
                        .isPointInView(this, cameraView, (int) ev.getX(), (int) ev.getY())) {
                    long currentTime = System.currentTimeMillis();
                    // E.g. after an accepted tap at 1000 ms, a tap at 2000 ms is ignored, since
                    // 1000 is not over 1200, and it passes to the children.
                    if (currentTime - lastFocusTime > 1200) {
                        controller.autoFocus();
                        focusView.showAt((int) ev.getX(), (int) ev.getY(),
                                cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                        lastFocusTime = currentTime;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (controller.isRecording()) {
                    scaleButtonUp();
                    if (controller.isRecordDurationEnough()) {
                        // Once the recording is long enough, a lift inside the zone cancels it and
                        // one outside stops it; a recording that is too short is stopped with a
                        // toast.
                        boolean range = isTouchInZone(ev);
                        if (range) {
                            controller.cancel();
                        } else {
                            controller.stop();
                        }
                    } else {
                        Toast.makeText(getContext(), "录制时间太短", Toast.LENGTH_SHORT).show();
                        controller.stop();
                    }
                    normalTouchView.setVisibility(INVISIBLE);
                    errorTouchView.setVisibility(INVISIBLE);
                    startButton.setTextColor(Color.WHITE);
                    pressed = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // The error hint only replaces a shown normal hint, so in style 2, where the
                    // down shows no hint, moves outside the zone change nothing until the finger
                    // has been inside.
                    boolean range = isTouchInZone(ev);
                    if (range) {
                        showNormalTouch();
                    } else {
                        showErrorTouch();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInZone(MotionEvent ev) {
        // Style 1 tests only the vertical position; other styles test whether the finger is over
        // the start button.
        return style == 1 ? isYInZone((int) ev.getY()) :
                RecordUtils.isPointInView(this, startButton, (int) ev.getX(), (int) ev.getY());
    }

    /**
     * 重置按键状态.
     */
    final void resetTouchState() {
        // Runs when start fails on a down and when the recorder reports a RecordFailureException
        // on open; it also stops the recorder.
        normalTouchView.setVisibility(INVISIBLE);
        errorTouchView.setVisibility(INVISIBLE);
        pressed = false;
        controller.stop();
    }

    /**
     * 获取录制输出的视频宽度.
     */
    public int getOutputVideoWidth() {
        return controller.getPreviewSize().width;
    }

    /**
     * 获取录制输出的视频高度.
     */
    public int getOutputVideoHeight() {
        return controller.getPreviewSize().height;
    }

    private void showNormalTouch() {
        if (normalTouchShown) {
            return;
        }
        errorTouchView.setVisibility(INVISIBLE);
        normalTouchView.setVisibility(VISIBLE);
        if (style == 1) {
            startButton.setTextColor(
                    getResources().getColor(Resources2.ColorRes.camera_progress_normal));
            progressView.setColor(getResources().getColor(android.R.color.white));
        }
        normalTouchShown = true;
    }

    private void scaleButtonDown() {
        // Style 1 has no button animation; its press feedback is the hint views.
        if (style == 1) {
            return;
        }
        ViewCompat.animate(startButton).scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
        if (startButtonParent != null) {
            ViewCompat.animate(startButtonParent).scaleX(1.2f).scaleY(1.2f).setDuration(300)
                    .start();
            // Alpha 0x99 of 255 dims the parent's background while pressed; scaleButtonUp restores
            // 0xff.
            startButtonParent.getBackground().setAlpha(0x99);
        }
        startButton.setTextColor(Color.parseColor("#99ffffff"));
    }

    private void scaleButtonUp() {
        if (style == 1) {
            return;
        }
        ViewCompat.animate(startButton).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        if (startButtonParent != null) {
            ViewCompat.animate(startButtonParent).scaleX(1.0f).scaleY(1.0f).setDuration(200)
                    .start();
            startButtonParent.getBackground().setAlpha(0xff);
        }
        startButton.setTextColor(Color.WHITE);
    }

    private void showErrorTouch() {
        if (!normalTouchShown) {
            return;
        }
        if (style == 1) {
            startButton.setTextColor(getResources().getColor(android.R.color.white));
            progressView.setColor(
                    getResources().getColor(Resources2.ColorRes.camera_progress_error));
        }
        errorTouchView.setVisibility(VISIBLE);
        normalTouchView.setVisibility(INVISIBLE);
        normalTouchShown = false;
    }

    private boolean isYInZone(int y) {
        // y is relative to this view, while getTop and getBottom are in parent coordinates. Below
        // bottom counts as inside and above top as outside; otherwise y is shifted into parent
        // coordinates and tested strictly against the bottom quarter. E.g. top 100 and bottom 1100
        // give a threshold of 850, so y 800 becomes 900 and is inside, while y 700 becomes 800 and
        // is outside.
        int top = getTop();
        int bottom = getBottom();
        if (y > bottom) {
            return true;
        }
        if (y < top) {
            return false;
        }
        y += top;
        // The quarter is taken before multiplying, in integer arithmetic, so a height of 1001
        // gives 750.
        top += (bottom - top) / 4 * 3;
        return RecordUtils.isBetween(y, top, bottom);
    }
}
