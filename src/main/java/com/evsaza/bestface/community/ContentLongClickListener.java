/*
 * Long-pressing the content shows a one-item copy menu whose choice CopyItemListener handles by
 * copying the content text.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.AppUtils;

class ContentLongClickListener implements View.OnLongClickListener {

	final CommunityContentDetailActivity activity;

	ContentLongClickListener(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		String[] items = new String[] { "复制" };
		MenuDialogUtils.IndexSelectListener indexSelectListener = new CopyItemListener(this);
		AppUtils.showMenuDialog(activity.context, items, indexSelectListener);
		// Returning true consumes the long press so no normal click follows it.
		return true;
	}

}
