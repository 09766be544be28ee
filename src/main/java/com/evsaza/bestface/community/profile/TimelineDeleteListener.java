package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.community.profile.MyCommunityListActivity.MyCommunityViewHolder;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;

/**
 * Action sheet for one timeline. Only item 0 deletes it, through the hosting activity (the
 * holder's context). Other items and cancel do nothing.
 */
class TimelineDeleteListener implements ActionSheetListener {

	final MyCommunityViewHolder holder;
	final long timelineId;
	
	TimelineDeleteListener(MyCommunityViewHolder holder, long timelineId) {
		this.holder = holder;
		this.timelineId = timelineId;
	}
	
	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:// 删除消息
			((MyCommunityListActivity) holder.getContext()).getPresenter()
					.deleteTimeline(holder.getContext(), timelineId);
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
