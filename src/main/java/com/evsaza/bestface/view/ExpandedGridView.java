/*
 * GridView variant that measures to its full content height and can hand touches that land outside
 * every item to a listener.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 不能滚动的GridView
 */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec; with AT_MOST the grid reports the height of all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    private OnTouchInvalidPositionListener touchInvalidPositionListener;

    public static interface OnTouchInvalidPositionListener {
        /**
         * Receives the masked action of a touch outside every item; its return value becomes the
         * result of onTouchEvent.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
    
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener l){
        touchInvalidPositionListener = l;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchInvalidPositionListener == null) 
            return super.onTouchEvent(ev);
        
        boolean ret;
        if (!isEnabled()) {
            // A disabled grid consumes the event only if it is clickable or long-clickable, and
            // super is not called.
            ret = isClickable() || isLongClickable();
        } else if (pointToPosition((int)ev.getX(), (int)ev.getY()) == INVALID_POSITION) { 
            // super still handles the event, but its return value is replaced by the listener's.
            super.onTouchEvent(ev);
            ret = touchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        } else {
            ret = super.onTouchEvent(ev);
        }
        
        return ret;
    }
    
}
