/*
 * Swallows taps on the group headers of the search result list.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {

  final SearchChatFragment owner;

  ConsumeGroupClickListener(SearchChatFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

    // Returning true marks the click as handled, so the list never collapses or expands the group.
    return true;
  }

}
