/*
 * Long-press handler that vibrates and passes its stored text to the adapter's URL callback when
 * one is set. It always returns true, consuming the event.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class TextLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final String text;

    TextLongClick(ChatAdapter owner, String text){
        this.owner = owner;
        this.text = text;
    }
    @Override
    public boolean onLongClick(View v) {
        AppUtils.vibrateShort(owner.activity);
        if (owner.cb != null) {
            owner.cb.onUrlClicked(this.text);
        }
        return true;
    }
}
