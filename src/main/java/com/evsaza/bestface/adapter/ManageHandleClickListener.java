/*
 * Click handler passed to a HandleGoodsView row. It forwards the bound position and item, plus the
 * clicked view's id, to the adapter's itemListener. It does nothing while that listener is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.MemberProfile;

class ManageHandleClickListener implements View.OnClickListener {

    final ManageGoodsAdapter adapter;
    final int position;
    final MemberProfile goods;
    
    ManageHandleClickListener(ManageGoodsAdapter adapter, int position, MemberProfile goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }
    
    @Override
    public void onClick(View v) {
        if(adapter.itemListener != null) {
            // The clicked view's id serves as the action argument, so the receiver tells buttons
            // apart by view id.
            adapter.itemListener.onHandleClick(position, goods, v.getId());
        }
    }
    
}
