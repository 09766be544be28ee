/*
 * A ScrollView that records its scroll position at each measure pass and restores it after layout.
 * The vertical position is reset to the top unless lockScrollY has been called. Every scroll
 * change is also forwarded to an optional listener.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoneScrollView extends ScrollView {

	float savedScrollX = 0;
	float savedScrollY = 0;
	boolean keepScrollY = false;
	
	public NoneScrollView(Context context) {
		super(context);
	}
	
	public NoneScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}  
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The saved position is read before super.onLayout, which may move the scroll, and is then
		// reapplied.
		int x = (int) savedScrollX;
		int y = (int) savedScrollY;;
		super.onLayout(changed, l, t, r, b);
		
		scrollTo(x, y);
	}
	
	/** 重置位置,记录当前位置 **/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		savedScrollX = getScrollX();
		// Once lockScrollY sets this flag, no shown method clears it, so the vertical position is
		// kept from then on.
		if( keepScrollY ) {
			savedScrollY = getScrollY();
		} else {
			savedScrollY = 0;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void lockScrollY() {
		keepScrollY = true;
	}
	
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; scrolls with none set are simply not forwarded.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }
    
	OnScrollChangedListener scrollListener;
    
	public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

	public interface OnScrollChangedListener {
		public void onScrolled(ScrollView view, int l, int t, int oldl, int oldt);
	}
}
