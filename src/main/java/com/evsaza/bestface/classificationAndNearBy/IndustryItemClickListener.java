/*
 * Commits an industry choice from the classification popup: it closes the popup, stores the chosen
 * industry code and list position on the fragment, updates the header and reloads the first page
 * of contacts.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.IndustryCategoryLoader;

class IndustryItemClickListener implements AdapterView.OnItemClickListener {

    final ClassificationContactsFragment owner;
    final PopupWindow popupWindow;

    IndustryItemClickListener(ClassificationContactsFragment owner,
            PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击分类列表进行筛选
        popupWindow.dismiss();
        IndustryCategoryLoader.IndustryCategory category =
                (IndustryCategoryLoader.IndustryCategory) parent.getAdapter().getItem(position);
        // A null item stands for all industries: industryId 0 makes requestContacts send an empty
        // primaryIndustry, and the label becomes "全部行业".
        owner.industryId = category == null ? 0L : category.code;
        owner.classificationText.setTextColor(owner.getResources()
                .getColor(R.color.unit_text_tv_title_1));
        owner.classificationArrow.setImageDrawable(owner
                .getResources().getDrawable(R.drawable.icon_arrow_down_default));
        owner.classificationText.setText(null == category ? "全部行业" : category.name);
        // Stored so the next popup opens scrolled to this row.
        owner.classificationIndex = position;
        owner.hideContent();
        owner.requestContacts(0, 20, true);
    }
}
