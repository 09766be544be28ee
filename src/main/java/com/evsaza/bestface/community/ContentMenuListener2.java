package com.evsaza.bestface.community;

import com.evsaza.bestface.view.actionsheet.ActionSheet;

class ContentMenuListener2 implements ActionSheet.ActionSheetListener {
	final CommunityContentDetailActivity activity;

	ContentMenuListener2(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 0:
			activity.deleteTimeline(activity.content.getTimelineId());
			break;

		default:
			break;
		}

	}

	@Override
	public void onCancel() {
	}

}
