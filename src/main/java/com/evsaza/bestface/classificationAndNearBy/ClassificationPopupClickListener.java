/*
 * Closes the industry popup when its outer container is tapped, which fires
 * ClassificationPopupDismissListener to restore the header's closed look.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.view.View;
import android.widget.PopupWindow;

class ClassificationPopupClickListener implements View.OnClickListener {

    final ClassificationContactsFragment owner;
    final PopupWindow popupWindow;

    ClassificationPopupClickListener(
            ClassificationContactsFragment owner,
            PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
