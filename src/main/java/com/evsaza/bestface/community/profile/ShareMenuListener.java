/*
 * Action sheet handler for the fans list screen. Positions 0 and 1 open ContentSendActivity with 1
 * and 3 respectively, and position 2 opens CommunityHongBaoSendActivity. Any other position, or a
 * cancel, does nothing.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.CommunityHongBaoSendActivity;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class ShareMenuListener implements ActionSheet.ActionSheetListener {

    final CommunityFansListActivity activity;

    ShareMenuListener(CommunityFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                // Each launch uses the activity's context field rather than the activity itself.
                ContentSendActivity.start(
                        activity.context, 1);
                break;
            case 1:
                ContentSendActivity.start(
                        activity.context, 3);
                break;
            case 2:
                ActivityLauncher.start(activity.context, CommunityHongBaoSendActivity.class);
                break;
        }
    }
}
