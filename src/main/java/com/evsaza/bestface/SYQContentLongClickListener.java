package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.order.AppUtils;

/**
 * Long press on the text of a post in SYQDetailActivity: a one-item menu that copies the text.
 */
class SYQContentLongClickListener implements View.OnLongClickListener,
		MenuDialogUtils.IndexSelectListener {
	final SYQDetailActivity activity;
	final Feed feed;

	SYQContentLongClickListener(SYQDetailActivity activity, Feed feed) {
		this.activity = activity;
		this.feed = feed;
	}

	@Override
	public boolean onLongClick(View v) {
		AppUtils.showMenuDialog(activity.context, new String[] { "复制" }, this);
		return true;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			AppUtils.copyToClipboard(activity.context, feed.getContent());
		}
	}
}
