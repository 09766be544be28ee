/*
 * Click handler for a goods-management row's info area. It forwards the bound position and item to
 * onInfoClick on the adapter's itemListener, and taps are ignored while that listener is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.MemberProfile;

class ManageInfoClickListener implements View.OnClickListener {

    final ManageGoodsAdapter adapter;
    final int position;
    final MemberProfile goods;
    
    ManageInfoClickListener(ManageGoodsAdapter adapter, int position, MemberProfile goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }
    
    @Override
    public void onClick(View v) {
        if(adapter.itemListener != null) {
            adapter.itemListener.onInfoClick(position, goods);
        }
    }
    
}
