/*
 * Handles a tap on the open button of a red envelope: it plays the opening animation on the button
 * image, starts the grab request and unhooks itself.
 */
package com.evsaza.bestface.community;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;

class HongBaoOpenClickListener implements View.OnClickListener {

	final CommunityContentDetailActivity activity;
	final ImageView imageView;
	final CircleFeed content;

	HongBaoOpenClickListener(CommunityContentDetailActivity activity,
			ImageView imageView, CircleFeed content) {
		this.activity = activity;
		this.imageView = imageView;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// A fresh animation drawable is loaded for each tap and kept in activity.openAnimation.
		activity.openAnimation = (AnimationDrawable) activity.getResources()
				.getDrawable(R.drawable.animation_hongbao_multi);
		imageView.setImageDrawable(activity.openAnimation);
		activity.openAnimation.start();
		activity.grabHongbao(content);
		// Removing the listener stops repeat taps from sending a second grab request.
		imageView.setOnClickListener(null);
	}

}
