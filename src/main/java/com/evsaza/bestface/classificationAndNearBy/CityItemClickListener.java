/*
 * Commits a city choice from the area popup. It closes the popup, copies the chosen city and the
 * province shown in the city adapter into the fragment's filter fields, updates the area label and
 * reloads the first page.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final ClassificationContactsFragment owner;
    final PopupWindow popupWindow;
    final CityChoiceAdapter cityAdapter;

    CityItemClickListener(ClassificationContactsFragment owner,
            PopupWindow popupWindow,
            CityChoiceAdapter cityChoiceAdapter) {
        this.owner = owner;
        this.popupWindow = popupWindow;
        this.cityAdapter = cityChoiceAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 点击城市列表进行筛选
        popupWindow.dismiss();
        owner.cityIndex = position;
        owner.city = (String) cityAdapter.getItem(position);
        // The province comes from the city adapter, which ProvinceItemClickListener points at the
        // clicked province, so it can differ from the province committed before.
        owner.province = cityAdapter.getCurrentCity();
        owner.provinceIndex = cityAdapter.getSelectedPosition();
        String areaText = owner.city;
        // For "全部" the label falls back to the province name, or to "全部地区" when no province is set
        // or the province is "全部" too.
        if ("全部".equals(owner.city)) {
            if (TextUtils.isEmpty(owner.province)) {
                owner.province = "全部";
            }
            if ("全部".equals(owner.province)) {
                areaText = "全部地区";
            } else {
                areaText = owner.province;
            }
        }
        owner.areaText.setText(areaText);
        owner.hideContent();
        owner.requestContacts(0, 20, true);
    }

}
