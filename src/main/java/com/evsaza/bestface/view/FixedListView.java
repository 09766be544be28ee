/*
 * ListView that measures to the full height of all its rows by passing the largest AT_MOST height
 * a MeasureSpec can hold, and logs the specs on each measure.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class FixedListView extends ListView {

    private final static String TAG = FixedListView.class.getSimpleName();

    public FixedListView(Context context) {
        super(context);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        Log.d(TAG, "widthMeasureSpec: " + MeasureSpec.toString(widthMeasureSpec));
        Log.d(TAG, "heightMeasureSpec: " + MeasureSpec.toString(heightMeasureSpec));
        // getWidth and getHeight still hold the previous layout's size at this point.
        Log.d(TAG, "onMeasure wid: " + getWidth() + " hei: " + getHeight());
    }
}
