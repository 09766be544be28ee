/*
 * On a long press, clears any text selection in the tip's text, then returns false so the long
 * press is not reported as consumed.
 */
package com.evsaza.bestface.view;

import android.text.Selection;
import android.view.View;

class HongBaoTipLongClickListener implements View.OnLongClickListener {
    final HongBaoTipView tipView;

    HongBaoTipLongClickListener(HongBaoTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public boolean onLongClick(View v) {
        Selection.removeSelection(tipView.textTip.getEditableText());
        return false;
    }
}
