/*
 * Forwards a click to the chat action callback's goods handler, passing the goods link captured at
 * construction.
 */
package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.ChatActionCallback;
import com.evsaza.bestface.model.GoodsShareLink;

class WebGoodSendClickListener implements View.OnClickListener {
    final WebGoodSendView view; 
    final ChatActionCallback listener;
    final GoodsShareLink goods; 
    WebGoodSendClickListener(WebGoodSendView view ,ChatActionCallback listener,GoodsShareLink goods) {
        this.view = view;
        this.listener = listener;
        this.goods = goods;
    }
    @Override
    public void onClick(View v) {
          // With a null callback, the click does nothing.
          if (listener != null) {
              listener.onGoodsClicked(goods);
          }
    }
}
