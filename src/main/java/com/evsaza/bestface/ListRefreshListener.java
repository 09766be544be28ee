/*
 * Pull-to-refresh handler for the group chat list. A refresh reloads the groups, passing false.
 * Load-more has an empty body, so paging does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * listView的刷新回调
 */
class ListRefreshListener implements RefreshListLayout.OnLoadListener {
    final MultiChatActivity activity;
    
    ListRefreshListener(MultiChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadGroups(false);
    }
    
    @Override
    public void onLoadMore() {
    }
};
