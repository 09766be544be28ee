package com.evsaza.bestface;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evsaza.bestface.view.ViewTreeUtil;

/**
 * Runs once after the industry page's first layout and gives the skip text its bottom margin.
 */
class CategoryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RegistGuideIndustryInfoActivity activity;

	CategoryLayoutListener(RegistGuideIndustryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeUtil.removeLayoutListener(activity.skipText, this);
		ViewGroup.LayoutParams params = activity.skipText.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).bottomMargin = activity.bottomMargin;
			activity.skipText.setLayoutParams(params);
		}
	}
}
