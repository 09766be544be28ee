/*
 * Action sheet handler for the displayed content: the first entry deletes it by its id through the
 * activity, and cancel or other entries do nothing.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.view.dialog.ActionSheet;

class ContentMenuListener2 implements ActionSheet.ActionSheetListener {
	final CommunityContentDetailActivity activity;

	ContentMenuListener2(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:
			activity.deleteTimeline(activity.content.getId());
			break;

		default:
			break;
		}

	}

	@Override
	public void onCancel() {
	}

}
