/*
 * Closes the given popup when the view it is attached to is clicked; onClick never reads the
 * stored fragment.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;
import android.widget.PopupWindow;

class DismissOnClickListener implements View.OnClickListener {
    final RecommendFragment fragment;
    final PopupWindow popup;

    DismissOnClickListener(RecommendFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }

}
