/*
 * Base grid for one page of emoji; subclasses report picks and deletes through the stored
 * listener.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.widget.GridLayout;

public abstract class EmojiGridBase extends GridLayout {

    protected OnEmojiEventListener listener;

    public EmojiGridBase(Context context) {
        super(context);
    }

    public void setOnEmojiEventListener(OnEmojiEventListener listener) {
        this.listener = listener;
    }

}
