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
        IndustryCategoryLoader.IndustrySubcategory item = activity.adapter.getItem(position);
        activity.selectedCode = item.code;
        activity.selectedName = item.name;

        // An entry named "其他" keeps its own code but stores its parent's name.
        if (activity.selectedName.equals("其他")) {
            activity.selectedName = item.parentName;
        }

        // Redraws the list so the new selection is marked.
        activity.adapter.notifyDataSetChanged();

        activity.refreshSelection();
    }

}
