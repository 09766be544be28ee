/*
 * Copies the detail screen's content text to the clipboard when the first menu item is chosen,
 * reaching the activity through the long-click listener that created it.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.AppUtils;

class CopyItemListener implements MenuDialogUtils.IndexSelectListener {

	final ContentLongClickListener parent;

	CopyItemListener(ContentLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(int which) {
		if (which == 0) {
			AppUtils.copyToClipboard(parent.activity.context,
					parent.activity.content.getContent());
		}
	}

}
