package com.evsaza.bestface.view;

import android.view.View;

/**
 * Click on the folded content: passed to the text view's OnCollapseListener, if any.
 */
class CollapseClickListener implements View.OnClickListener {

    final CollapsTextview textView;

    CollapseClickListener(CollapsTextview textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (textView.listener != null) {
            textView.listener.onContentClick(v);
        }
    }
}
