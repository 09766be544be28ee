/*
 * Opens the prestige page for a NearbyBossAdapter row's product when its prestige view is clicked.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.model.ProductInfo;

class PrestigeClickListener2 implements View.OnClickListener {

    final NearbyBossAdapter adapter;
    final ProductInfo product;

    PrestigeClickListener2(NearbyBossAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The product's image url is passed where FriendPrestigeClickListener passes a user id.
        UserPrestigeActivity.start(adapter.context, product.getImageUrl());
    }

}
