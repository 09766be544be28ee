/*
 * ListView whose measured height is capped at a settable maximum, in place of the height the
 * parent offers.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LimitHeightListView extends ListView {
	private int maxHeight;

	public LimitHeightListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LimitHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitHeightListView(Context context) {
		super(context);
	}
	
	/**
	 * No relayout is requested here, so the new cap applies at the next measure pass.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's height spec is dropped and replaced by AT_MOST maxHeight. Because maxHeight
        // starts at 0, the list measures to zero height until setMaxHeight is called.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
                );
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
