/*
 * Click handler for the red-envelope dialog that closes the dialog and sets its dialogLayout
 * background to null. It then opens the envelope detail screen with the envelope and sender ids
 * captured at construction.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.R;

class HongBaoDetailClickListener2 implements View.OnClickListener {

    final CommunityProfileActivity activity;
    final long envelopeId;
    final long senderId;

    HongBaoDetailClickListener2(CommunityProfileActivity activity, long envelopeId, long senderId) {
        this.activity = activity;
        this.envelopeId = envelopeId;
        this.senderId = senderId;
    }

    @Override
    public void onClick(View v) {
        activity.mHongBaoDialog.dismiss();
        activity.mHongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        CommunityHongBaoDetailActivity.startFromLuck(activity, envelopeId, senderId);
    }
}
