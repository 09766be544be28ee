/*
 * Click handler that reports its red packet model and text to the adapter's callback as a normal
 * click; while the callback is null the click is ignored.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.model.RedPacket;

class ContactClick implements View.OnClickListener {
    final ChatAdapter owner;
    final RedPacket model;
    final String text;

    ContactClick(ChatAdapter owner, RedPacket model, String text){
        this.owner = owner;
        this.model = model;
        this.text = text;
    }
    @Override
    public void onClick(View v) {
        if (owner.cb != null) {
            owner.cb.onHongBaoClicked(model, text);
        }
    }
}
