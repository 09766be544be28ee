/*
 * Whichever button is pressed, closes the dialog, stores false as the first-time flag for
 * CommunityHongBaoSend in PrefsStore, and clears TimeLineFragment.sAutoLoad.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.community.timeline.TimeLineFragment;
import com.evsaza.bestface.order.PrefsStore;

class ResetTimeLineDialogListener implements ButtonClickListener {

    final CommunityHongBaoSendActivity activity;

    ResetTimeLineDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        PrefsStore.saveFirstTimeInCommunityHongBaoSend(activity, false);
        TimeLineFragment.sAutoLoad = false;
    }

}
