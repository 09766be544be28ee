/*
 * A horizontal bar that shrinks toward its center as recording time runs out. It is a white
 * GradientDrawable wrapped in a ClipDrawable, whose level, 0 to 10000, sets how much of the width
 * shows. startProgress animates the level from full to empty, with this view receiving each
 * update. ProgressHideListener hides the view when that run ends or is cancelled; hideAt and
 * resetProgress stop it early and set the level to keep.
 */
package com.evsaza.recorder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Shows video record progress.
 */
public class VideoProgressView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    ClipDrawable clipDrawable;
    GradientDrawable background;
    ValueAnimator animator;
    AnimatorListenerAdapter hideListener = new ProgressHideListener(this);

    /**
     * This constructor skips initDrawable, so clipDrawable and background stay null.
     */
    public VideoProgressView(Context context) {
        super(context);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDrawable();
    }

    private void initDrawable() {
        background = new GradientDrawable();
        background.setColor(getResources().getColor(android.R.color.white));
        clipDrawable = new ClipDrawable(background, Gravity.CENTER, ClipDrawable.HORIZONTAL);
        setImageDrawable(clipDrawable);
        // A new ClipDrawable shows nothing at level 0, so it starts at full width here.
        clipDrawable.setLevel(10000);
    }

    /**
     * 设置进度条颜色.
     */
    public void setColor(int color) {
        background.setColor(color);
    }

    /**
     * 开始录制时，设置进度条.
     */
    public void startProgress(int duration) {
        setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.cancel();
        }
        // Linear from 10000 to 0 over duration ms; e.g. with 10000 ms, the level is 7500 after
        // 2500 ms, leaving three quarters of the width.
        animator = ValueAnimator.ofInt(10000, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(hideListener);
        animator.start();
    }

    /**
     * 录制结束时，重置进度条.
     */
    public void resetProgress() {
        hideAt(10000);
    }

    /**
     * 设置进度.
     */
    public void setLevel(int level) {
        clipDrawable.setLevel(level);
    }

    /**
     * 隐藏进度条.
     */
    public void hideAt(int level) {
        setVisibility(View.INVISIBLE);
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first stops further updates, which would otherwise overwrite the level set
        // here.
        clipDrawable.setLevel(level);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        clipDrawable.setLevel(value);
    }
}
