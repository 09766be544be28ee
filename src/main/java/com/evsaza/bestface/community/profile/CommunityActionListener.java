/*
 * Action sheet for creating content from MyCommunityListActivity. Items 0 and 1 both open
 * ContentSendActivity, with integer arguments 1 and 5, and item 2 opens
 * CommunityHongBaoSendActivity through ActivityLauncher. Any other position, and cancel, do
 * nothing.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.CommunityHongBaoSendActivity;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;

class CommunityActionListener implements ActionSheetListener {
	
	final MyCommunityListActivity activity;
	
	CommunityActionListener(MyCommunityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:
			ContentSendActivity.start(activity.context,
					1);
			break;
		case 1:
			ContentSendActivity.start(activity.context,
					5);
			break;
		case 2:
			ActivityLauncher.start(activity.context,
					CommunityHongBaoSendActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
