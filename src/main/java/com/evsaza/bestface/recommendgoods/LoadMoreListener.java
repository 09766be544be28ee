/*
 * Handles the pull-to-refresh and load-more gestures of the results list.
 */
package com.evsaza.bestface.recommendgoods;

import com.evsaza.bestface.view.RefreshListLayout;

class LoadMoreListener implements
            RefreshListLayout.OnLoadListener {

        final SearchGoodFriendActivity activity;

        LoadMoreListener(SearchGoodFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Refresh reloads the first page without clearing the rows beforehand: goods when
            // searchType is 0, friends otherwise. Load more asks for the goods page after the rows
            // already loaded.
            if (activity.searchType == 0)
                activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                        true, false);
            else
                activity.loadFriends(false);
        }

        @Override
        public void onLoadMore() {
            activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                    false, false);
        }

    }
