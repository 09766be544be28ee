/*
 * Opens the web page in a chat row's webPageView when the row is clicked. The row's holder is
 * captured when the listener is created.
 */
package com.evsaza.bestface.im;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final ChatAdapter.ViewHolder holder;
    
    ItemClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View view) {
        holder.webPageView.openPage();
    }
}
