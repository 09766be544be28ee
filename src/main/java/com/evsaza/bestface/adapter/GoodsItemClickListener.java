/*
 * Click handler for a goods row's action button. It forwards the bound position and item to the
 * adapter's itemClickListener and does nothing while that listener is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.MemberProfile;

/**
 * 货物列表点击事件
 */
class GoodsItemClickListener implements android.view.View.OnClickListener {
    
    final GoodsListAdapter adapter;
    final int position;
    final MemberProfile goods;
    
    GoodsItemClickListener(GoodsListAdapter adapter, int position, MemberProfile goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onGoodsClick(position, goods);
        }
    }
    
}
