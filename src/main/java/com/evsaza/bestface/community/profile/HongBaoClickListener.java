/*
 * Click handler for an unopened red envelope. It puts the animation_hongbao_multi frame animation
 * into the image, stores it in the activity's shared animation field and starts it. It then asks
 * the presenter to open the envelope and removes itself from the image, so a second tap cannot
 * send another open request.
 */
package com.evsaza.bestface.community.profile;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;

class HongBaoClickListener implements View.OnClickListener {

	final MyCommunityListActivity activity;
	final ImageView imageView;
	final long senderId;
	final long redEnvelopeId;
	final String senderName;

	HongBaoClickListener(MyCommunityListActivity activity, ImageView imageView,
			long senderId, long redEnvelopeId, String senderName) {
		this.activity = activity;
		this.imageView = imageView;
		this.senderId = senderId;
		this.redEnvelopeId = redEnvelopeId;
		this.senderName = senderName;
	}

	@Override
	public void onClick(View v) {
		activity.animation = (AnimationDrawable) activity.getResources()
				.getDrawable(R.drawable.animation_hongbao_multi);
		imageView.setImageDrawable(activity.animation);
		activity.animation.start();
		activity.getPresenter().openRedEnvelope(senderId, redEnvelopeId,
				senderName);
		imageView.setOnClickListener(null);
	}

}
