/*
 * Action sheet listener for choosing the kind of red packet. Item 0 starts SendHongBaoActivity
 * with the group flag, member count, chat name and 16. Item 1 starts SendBNHongBaoActivity with
 * the chat name and 22. Other positions and cancel do nothing.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.SendBNHongBaoActivity;
import com.evsaza.bestface.SendHongBaoActivity;
import com.evsaza.bestface.view.dialog.ActionSheet;

class HongBaoTypeSelectListener implements ActionSheet.ActionSheetListener {
	final ChatActivity activity;

    HongBaoTypeSelectListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0)
        	SendHongBaoActivity.start(activity, activity.isGroup, activity.memberCount, activity.userName, 16);
        else if (position == 1)
            SendBNHongBaoActivity.launch(activity, activity.userName, 22);
    }

    @Override
    public void onCancel() {
    }
}
