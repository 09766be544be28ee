/*
 * Handles a tap on the hongbao open button. It swaps in the multi-frame animation drawable and
 * starts it, asks the presenter to open the envelope, then removes its own click listener.
 */
package com.evsaza.bestface.community.timeline;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;

class HongBaoOpenClickListener implements View.OnClickListener {

    final TimeLineFragment fragment;

    final ImageView imageView;

    final CircleFeed content;

    HongBaoOpenClickListener(TimeLineFragment fragment, ImageView imageView, CircleFeed content) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        fragment.hongbaoAnimation = (AnimationDrawable) fragment.getResources().getDrawable(
                R.drawable.animation_hongbao_multi);
        imageView.setImageDrawable(fragment.hongbaoAnimation);
        fragment.hongbaoAnimation.start();
        fragment.presenter.openRedEnvelope(content); // 拆红包
        // With the listener cleared, later taps on this image do nothing, so it sends at most one
        // open request.
        imageView.setOnClickListener(null);
    }

}
