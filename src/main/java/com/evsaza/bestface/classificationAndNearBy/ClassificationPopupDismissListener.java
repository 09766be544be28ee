/*
 * Resets the industry filter header whenever its popup closes: the arrow rotation returns to 0,
 * the text takes the default title color and the default down-arrow icon replaces the red one set
 * by showClassificationPopup.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.widget.PopupWindow;

import com.evsaza.bestface.R;

class ClassificationPopupDismissListener implements PopupWindow.OnDismissListener {

    final ClassificationContactsFragment owner;

    ClassificationPopupDismissListener(
            ClassificationContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.classificationArrow.setRotation(0);
        owner.classificationText
                .setTextColor(owner.getResources().getColor(R.color.unit_text_tv_title_1));
        owner.classificationArrow.setImageDrawable(
                owner.getResources().getDrawable(R.drawable.icon_arrow_down_default));

    }

}
