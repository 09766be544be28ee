/*
 * Maps the menu choice for a community entry in SearchCommunityActivity: index 0 pins the entry to
 * the top and index 1 deletes it; other indexes do nothing.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.community.model.UserInfo;

class SearchActionListener implements MenuDialogUtils.IndexSelectListener {
    final SearchCommunityActivity activity;
    final UserInfo item;

    SearchActionListener(SearchCommunityActivity activity, UserInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            activity.setTopCommunity(item);
        } else if (index == 1) {
            activity.deleteCommunity(item);
        }
    }
}
