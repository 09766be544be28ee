/*
 * Image marker drawn where the user taps to focus. showAt centers it on the touch point, shrinks
 * it from 1.8x to normal size over 200 ms, and schedules a FocusHider to hide it 500 ms later.
 */
package com.evsaza.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 点击屏幕时，显示的一个聚焦图片.
 */
public class FocusView extends ImageView {

    Animation animation;

    /**
     * This constructor does not call setFocusImage, so the view has no image until one is set.
     */
    public FocusView(Context context) {
        super(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusImage();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FocusView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFocusImage();
    }

    private void setFocusImage() {
        setImageResource(Resources2.Drawable2.view_focus_camera);
    }

    /**
     * show focus view.
     */
    public void showAt(int left, int top, int width, int height) {
        // Offsets by half the measured size so the point lands at the image center; e.g. a 100x100
        // marker shown at (300, 400) is placed at (250, 350).
        int centerLeft = left - getMeasuredWidth() / 2;
        int centerTop = top - getMeasuredHeight() / 2;
        ViewCompat.setX(this, centerLeft);
        ViewCompat.setY(this, centerTop);

        if (animation != null) {
            animation.cancel();
        }

        ViewCompat.setScaleX(this, 1.8f);
        ViewCompat.setScaleY(this, 1.8f);
        ViewCompat.animate(this).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        setVisibility(View.VISIBLE);
        postDelayed(new FocusHider(this), 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.cancel();
        }
    }
}
