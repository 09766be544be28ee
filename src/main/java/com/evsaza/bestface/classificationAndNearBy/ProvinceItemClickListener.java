/*
 * Handles a province tap in the area popup by highlighting that province and switching the city
 * list to its cities. Nothing on the fragment changes here; the filter is committed only when
 * CityItemClickListener handles a city tap.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.view.LimitHeightListView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final ClassificationContactsFragment owner;
    final CategoryChoiceAdapter provinceAdapter;
    final CityChoiceAdapter cityAdapter;
    final LimitHeightListView cityListView;

    ProvinceItemClickListener(ClassificationContactsFragment owner,
            CategoryChoiceAdapter provinceAdapter,
            CityChoiceAdapter cityAdapter, LimitHeightListView cityListView) {
        this.owner = owner;
        this.provinceAdapter = provinceAdapter;
        this.cityAdapter = cityAdapter;
        this.cityListView = cityListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击省份列表
        String content = (String) parent.getAdapter().getItem(position);
        provinceAdapter.setSelectedItem(content);
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setCurrentCity(content);
        cityAdapter.setSelectedPosition(position);
        cityAdapter.notifyDataSetChanged();
        // Going back to the committed province scrolls to the committed city row; any other
        // province starts at the top of its list.
        if (content.equals(owner.province)) {
            cityListView.setSelection(owner.cityIndex);
        } else {
            cityListView.setSelection(0);
        }
    }
}
