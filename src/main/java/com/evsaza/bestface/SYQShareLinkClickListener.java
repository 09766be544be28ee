package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.model.Feed;

/**
 * Opens the shared web page of a post in SYQDetailActivity.
 */
class SYQShareLinkClickListener implements View.OnClickListener {
	final SYQDetailActivity activity;
	final Feed feed;

	SYQShareLinkClickListener(SYQDetailActivity activity, Feed feed) {
		this.activity = activity;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.open(activity, null, feed.getShareUrl(), true);
	}
}
