/*
 * Consumes every section-header click, so the expandable list never collapses or toggles a section
 * and sections stay as the list callback expanded them.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener{

    final GroupListFragment fragment;
    GroupClickListener(GroupListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
