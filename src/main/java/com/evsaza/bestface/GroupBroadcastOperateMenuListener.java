/*
 * Opens another instance of the same activity from the action sheet. Index 0 opens it in type 2
 * with request code 111, and index 1 in type 3 with request code 112. Both pass the current member
 * list and the broadcast id.
 */
package com.evsaza.bestface;

import android.os.Bundle;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class GroupBroadcastOperateMenuListener  implements ActionSheet.ActionSheetListener {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastOperateMenuListener(GroupBroadcastOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(GroupBroadcastOperateActivity.operateTypeKey, 2);
            // Type 2 receives the member list under "addedUserNameSet", but type 3 receives it
            // under memberListKey, so the two modes read it from different keys.
            bundle.putSerializable("addedUserNameSet", activity.memberList);
            bundle.putString("groupBroadcastId", activity.groupBroadcastId);
            // Request codes 111 and 112 tell the two results apart when they come back to this
            // activity.
            ActivityLauncher.startForResult(activity, GroupBroadcastOperateActivity.class,
                    bundle, 111);
        } else if (index == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt(GroupBroadcastOperateActivity.operateTypeKey, 3);
            bundle.putSerializable(GroupBroadcastOperateActivity.memberListKey, activity.memberList);
            bundle.putString("groupBroadcastId", activity.groupBroadcastId);
            ActivityLauncher.startForResult(activity, GroupBroadcastOperateActivity.class,
                    bundle, 112);
        }
    }

    @Override
    public void onCancel() {
    }
}
