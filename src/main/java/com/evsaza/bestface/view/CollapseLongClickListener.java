package com.evsaza.bestface.view;

import android.view.View;

/**
 * Long press on the content: passed to the text view's OnCollapseListener, which then owns the
 * press; without a listener the press is left unhandled.
 */
class CollapseLongClickListener implements View.OnLongClickListener {

    final CollapsTextview textView;

    CollapseLongClickListener(CollapsTextview textView) {
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (textView.listener != null) {
            textView.listener.onContentLongClick(v);
            return true;
        }
        return false;
    }
}
