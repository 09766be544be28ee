/*
 * Handles the add button in a NearbyBossAdapter row, forwarding the row position, the reply-chat
 * record and the product's image url to the adapter's NearbyBossListener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.model.ProductInfo;

class NearbyAddClickListener implements View.OnClickListener {

    final NearbyBossAdapter adapter;
    final int position;
    final ProductInfo model;

    NearbyAddClickListener(NearbyBossAdapter adapter, int position, ProductInfo model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Looked up at click time, not taken from bind, so it reflects the DAO's current
            // state; it may be null.
            ReplyChatUser replyUser = ReplyChatUserDao.getReplyChatUser(model.getImageUrl());
            adapter.listener.onAddClick(position, replyUser, model.getImageUrl());
        }
    }
}
