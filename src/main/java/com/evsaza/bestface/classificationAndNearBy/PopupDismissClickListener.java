/*
 * Closes the area popup when its outer container is tapped; the dismiss then runs
 * AreaPopupDismissListener, which restores the area header.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {

    final ClassificationContactsFragment owner;
    final PopupWindow popupWindow;

    PopupDismissClickListener(ClassificationContactsFragment owner,
            PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
