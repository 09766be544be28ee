/*
 * Closes the activity's red-envelope dialog on click, then sets the background drawable of the
 * dialog's dialogLayout view to null.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.R;

class DialogDismissListener2 implements View.OnClickListener {

    final CommunityProfileActivity activity;

    DialogDismissListener2(CommunityProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mHongBaoDialog.dismiss();
        activity.mHongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
    }
}
