/*
 * Click handler for a red packet that reports through the adapter's callback and does nothing when
 * the callback is null.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.model.RedPacket;

class ItemClick implements View.OnClickListener {
    final ChatAdapter owner;
    final boolean isEncrypted;
    final RedPacket model;
    final String text;
    final ChatMessage message;

    ItemClick(ChatAdapter owner, boolean isEncrypted, RedPacket model, String text, ChatMessage message) {
        this.owner = owner;
        this.isEncrypted = isEncrypted;
        this.model = model;
        this.text = text;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (owner.cb != null) {
            // Encrypted packets: an opened one is reported as a normal click, an unopened one
            // through the long-click callback along with its message; unencrypted packets always
            // take the normal click.
            if (isEncrypted) {
                if (model.isOpened()) {
                    owner.cb.onHongBaoClicked(model, text);
                } else {
                    owner.cb.onHongBaoLongClicked(model, text, message);
                }
            } else {
                owner.cb.onHongBaoClicked(model, text);
            }
        }
    }
}
