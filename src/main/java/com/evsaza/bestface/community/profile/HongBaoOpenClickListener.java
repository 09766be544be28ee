/*
 * Starts opening a red envelope when its image is tapped. It loads a fresh frame animation into
 * the activity's shared mHongBaoAnimation, shows and starts it on the image, and asks the
 * presenter to open the envelope with the stored ids and token.
 */
package com.evsaza.bestface.community.profile;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;

class HongBaoOpenClickListener implements View.OnClickListener {

    final CommunityProfileActivity activity;
    final ImageView imageView;
    final long envelopeId;
    final long senderId;
    final String token;

    HongBaoOpenClickListener(CommunityProfileActivity activity, ImageView imageView,
                             long envelopeId, long senderId, String token) {
        this.activity = activity;
        this.imageView = imageView;
        this.envelopeId = envelopeId;
        this.senderId = senderId;
        this.token = token;
    }

    @Override
    public void onClick(View v) {
        activity.mHongBaoAnimation = (AnimationDrawable) activity.getResources().
                getDrawable(R.drawable.animation_hongbao_multi);
        imageView.setImageDrawable(activity.mHongBaoAnimation);
        activity.mHongBaoAnimation.start();
        activity.mPresenter.openRedEnvelope(envelopeId, senderId, token);
        // The listener is removed after the first tap, so a second tap cannot send a second open
        // request while the first is running.
        imageView.setOnClickListener(null);
    }
}
