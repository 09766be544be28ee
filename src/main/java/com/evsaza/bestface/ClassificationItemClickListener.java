/*
 * Handles a tap on a second-level industry entry: it stores the entry's code and name on
 * ClassificationSettingActivity, redraws that list and saves the choice at once. An entry named 其他
 * takes its parent's name instead, so the parent category's name is what gets saved.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.order.IndustryCategoryLoader;

class ClassificationItemClickListener implements AdapterView.OnItemClickListener {

    final ClassificationSettingActivity activity;

    ClassificationItemClickListener(ClassificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndustryCategoryLoader.IndustrySubcategory item = activity.secondAdapter.getSubcategory(position);
        activity.industryCode = item.code;
        activity.industryName = item.name;

        if (activity.industryName.equals("其他")) {
            activity.industryName = item.parentName;
        }

        activity.secondAdapter.notifyDataSetChanged();

        activity.saveClassification();
    }

}
