/*
 * Row click handler for NearbyBossAdapter; it reports the position and product captured when the
 * row was bound to the adapter's NearbyBossListener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.ProductInfo;

class NearbyItemClickListener implements View.OnClickListener {

    final NearbyBossAdapter adapter;
    final int position;
    final ProductInfo model;

    NearbyItemClickListener(NearbyBossAdapter adapter, int position, ProductInfo model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, this.model);
        }
    }
}
