package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Category;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseGoodsDepartmentActivity activity;

    DepartmentItemClickListener(ChooseGoodsDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) parent.getAdapter().getItem(position);
        // A category with a children list, even an empty one, opens the next level. A leaf sets
        // categoryEdited in the shared app state and closes this screen.
        Category.setSelected(category);
        if (category.getChildren() != null) {
            ChooseGoodsDepartmentActivity.start(activity.context, activity.level + 1);
        } else {
            final AppState appState = AppState.getInstance();
            appState.categoryEdited = true;
            activity.finish();
        }
    }

}
