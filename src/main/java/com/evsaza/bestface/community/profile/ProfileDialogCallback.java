/*
 * Button handler for the profile dialog: any press closes the dialog, and only button type 1 also
 * asks the presenter to focus the community with true.
 */
package com.evsaza.bestface.community.profile;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class ProfileDialogCallback implements DialogUtils.ButtonClickListener {

    final CommunityProfileActivity activity;

    ProfileDialogCallback(CommunityProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonType) {
        dialog.dismiss();
        if (buttonType == 1) {
            activity.mPresenter.focusCommunity(true);
        }
    }
}
