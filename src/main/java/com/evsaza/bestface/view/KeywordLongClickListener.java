package com.evsaza.bestface.view;

import android.view.View;

/**
 * Keeps a long press on the text to the text view itself, so it starts no text selection or
 * context menu; the row's copy menu comes from the list's own long press.
 */
class KeywordLongClickListener implements View.OnLongClickListener {

    final KeywordTextview view;

    KeywordLongClickListener(KeywordTextview view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
