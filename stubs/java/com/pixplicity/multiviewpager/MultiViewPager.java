// Stand-in for Pixplicity's MultiViewPager (not served): a ViewPager whose pages take only part of
// its width, centred, so the neighbouring pages show at the sides.
package com.pixplicity.multiviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MultiViewPager extends ViewPager {

    /** Share of the pager's width one page takes; 1 fills it. */
    private float childWidthScale = 1f;

    public MultiViewPager(Context context) {
        super(context);
        setClipToPadding(false);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    /**
     * Each page gets scale times the pager's width, e.g. 0.72 leaves 14% at each side for the
     * neighbours.
     */
    public void setChildWidthScale(float scale) {
        childWidthScale = Math.max(0.1f, Math.min(1f, scale));
        applyPadding(getWidth());
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPadding(w);
    }

    /** Side padding narrows the page area; with no clipping to it, neighbours stay drawn. */
    private void applyPadding(int width) {
        int side = Math.round(width * (1f - childWidthScale) / 2f);
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
    }
}
