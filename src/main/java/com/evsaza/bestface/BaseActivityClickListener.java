/*
 * Calls onTitleReady on the owning activity each time the attached view receives a double tap.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.view.DoubleTapListener;

/**
 * 基本界面双击事件监听
 *
 */
class BaseActivityClickListener extends DoubleTapListener {
	
	final BaseActivity activity;
	
	BaseActivityClickListener(BaseActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onDoubleTap(View v) {
		
		activity.onTitleReady();
	}
}
