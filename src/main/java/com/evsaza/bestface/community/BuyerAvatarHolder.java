/*
 * Shows up to five buyer avatars and a buyer count inside a given container view. The constructor
 * looks up the count text view and the five avatar image views once, and setBuyerImages and
 * setBuyerSum then only update those cached views, so the container's layout must hold all six ids
 * before construction.
 */
package com.evsaza.bestface.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

public class BuyerAvatarHolder {
    final TextView sumView;
    final ViewGroup container;
    /**
     * Five fixed slots, indexed in the same order as the URL list passed to setBuyerImages.
     */
    final LPNetworkRoundedImageView[] avatarViews;

    public BuyerAvatarHolder(ViewGroup container) {
        this.container = container;
        avatarViews = new LPNetworkRoundedImageView[5];
        this.sumView = findSumView(container);
        bindAvatarViews(container, avatarViews);
    }

    /**
     * The container argument is not used; lookups go through the container field, which the
     * constructor assigns before calling this.
     */
    public void bindAvatarViews(ViewGroup container, LPNetworkRoundedImageView[] views) {
        views[0] = findAvatarView(R.id.img_buyer1_friend);
        views[1] = findAvatarView(R.id.img_buyer2_friend);
        views[2] = findAvatarView(R.id.img_buyer3_friend);
        views[3] = findAvatarView(R.id.img_buyer4_friend);
        views[4] = findAvatarView(R.id.img_buyer5_friend);
    }

    private LPNetworkRoundedImageView findAvatarView(int id) {
        LPNetworkRoundedImageView view = (LPNetworkRoundedImageView) container.findViewById(id);
        view.setDontLoadSameUrl(true);
        view.setDefaultDrawableRes(R.drawable.default_profile);
        return view;
    }

    public TextView findSumView(ViewGroup container) {
        return (TextView) container.findViewById(R.id.tv_buyer_sum_friend);
    }

    public void setBuyerImages(ArrayList<String> buyerImages) {
        for (int i = 0; i < avatarViews.length; i++) {
            // Slots past the end of the list are hidden with INVISIBLE, so they keep their space;
            // for a list of two URLs, slots 0 and 1 show and slots 2 to 4 hide. Entries beyond the
            // fifth are ignored.
            if (i > buyerImages.size() - 1) {
                avatarViews[i].setVisibility(View.INVISIBLE);
            } else {
                avatarViews[i].setVisibility(View.VISIBLE);
                // Server-relative image paths are turned into full resource URLs before loading.
                avatarViews[i].setImageUrl(ServerConfig.toResourceUrl(buyerImages.get(i)));
            }
        }
    }

    public void setBuyerSum(int buyerSum) {
        sumView.setText(String.valueOf(buyerSum));
    }

}
