/*
 * Click handler bound to one MyInvitedAdapter row; it keeps the row position and item from bind
 * time and reports them to the adapter's listener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderItem;

class InvitedItemClickListener implements View.OnClickListener {
    
    final MyInvitedAdapter adapter;
    final int position;
    final OrderItem model;
    
    InvitedItemClickListener(MyInvitedAdapter adapter, int position, OrderItem model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The item's order id goes in as the second argument; with no listener set the click
            // does nothing.
            adapter.listener.onItemClick(position, this.model.getOrderId());
        }
    }

}
