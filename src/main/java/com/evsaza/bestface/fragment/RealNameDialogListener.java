/*
 * Handles the real-name dialog buttons for MeFragment. Every click dismisses the dialog, and only
 * button id 1 opens a screen, chosen by the profile's source type.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.AccountIdentifyResultActivity;
import com.evsaza.bestface.RealNamePrivilegeActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;

class RealNameDialogListener implements DialogUtils.ButtonClickListener {

    RealNameDialogListener(MeFragment fragment, UserProfile2 userProfile) {
        this.fragment = fragment;
        this.identity = userProfile;
    }

    final MeFragment fragment;

    final UserProfile2 identity;

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        dialog.dismiss();
        if (id == 1) {
            // Source type 3 opens the identify result screen with that type and a null fail
            // reason; any other type opens the real-name privilege page.
            if (identity.getSourceType() == 3) {
                AccountIdentifyResultActivity.startWithFailReason(fragment.getContext(),
                        identity.getSourceType(), null);
            } else {
                ActivityLauncher.start(fragment.getContext(), RealNamePrivilegeActivity.class);
            }// 其他显示实名认证说明页面
        }
    }
}
