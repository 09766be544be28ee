/*
 * Animates the bar's progress from its current value to a target over 500 ms.
 * SmoothProgressBarUpdateListener receives each animator step. setProgress hides the bar while
 * progress sits at 0 or at the maximum and shows it in between.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar{
    
    private ValueAnimator animator;
    
    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public SmoothProgressBar(Context context) {
        super(context);
        initAnimator();
    }
    
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(500);
        animator.addUpdateListener(new SmoothProgressBarUpdateListener(this));
    }
    
    /**
     * Cancelling first means a new target starts from the currently shown progress; for example,
     * at 30, a call for 80 animates from 30 to 80.
     */
    public void animateProgressTo(int targetProgress) {
        if (animator != null)
            animator.cancel();
        
        animator.setIntValues(getProgress(), targetProgress);
        animator.start();
    }
    
    // Visible only while progress is strictly between zero and the maximum.
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (progress > 0 && progress < getMax()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
    
}
