/*
 * GridView that ignores drag gestures and measures to the full height of its content, logging the
 * measure specs on each pass.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

public class FixedGridView extends GridView {

    public FixedGridView(Context context) {
        super(context);
    }

    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every MOVE is reported as consumed without reaching the grid, so it cannot scroll; DOWN
        // and UP still go through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        Log.d("FixedGridView", "widthMeasureSpec: " + MeasureSpec.toString(widthMeasureSpec));
        Log.d("FixedGridView", "heightMeasureSpec: " + MeasureSpec.toString(heightMeasureSpec));
        // getWidth and getHeight give the size from the last layout, not the size just measured.
        Log.d("FixedGridView", "onMeasure wid: " + getWidth() + " hei: " + getHeight());
    }
}
