/*
 * Runs once after the attention screen lays out: it removes itself, then computes the scroll
 * offsets of the empty title and the recommend title. After 300 ms it locks the scroll view's
 * vertical position.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;

import com.evsaza.bestface.view.ViewTreeUtil;

/**
 * 关注listview加载完成后的监听
 *
 */
class AttentionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final AttentionFriendActivity activity;
	
	AttentionLayoutListener(AttentionFriendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		ViewTreeUtil.removeLayoutListener(activity.scrollView, this);
		activity.emptyTitleOffset = activity.findViewById(R.id.attention_title).getHeight() + activity.getResources().getDimensionPixelSize(R.dimen.dp_750_8);
		// The recommend offset adds twice the header height plus one dp_750_136 row height per
		// contact to the empty title offset.
		activity.recommendTitleOffset = activity.emptyTitleOffset + 2*activity.headerView.getHeight() + activity.contactsCount*activity.getResources().getDimensionPixelSize(R.dimen.dp_750_136);
		activity.scrollView.postDelayed(new AttentionLayoutRunnable(this), 300);
	}
}
