/*
 * Restores the area filter header to its closed look whenever the area popup goes away: the arrow
 * turns back to 0, the text takes the default title color and the default down-arrow icon replaces
 * the red one.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.widget.PopupWindow;

import com.evsaza.bestface.R;

class AreaPopupDismissListener implements PopupWindow.OnDismissListener {

    final ClassificationContactsFragment owner;

    AreaPopupDismissListener(ClassificationContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.areaArrow.setRotation(0);
        owner.areaText
                .setTextColor(owner.getResources().getColor(R.color.unit_text_tv_title_1));
        owner.areaArrow.setImageDrawable(
                owner.getResources().getDrawable(R.drawable.icon_arrow_down_default));
    }

}
