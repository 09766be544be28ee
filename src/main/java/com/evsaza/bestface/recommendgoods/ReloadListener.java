/*
 * Retry handler for the loading view's reload action: it clears the goods list and requests the
 * first page again with the current keyword.
 */
package com.evsaza.bestface.recommendgoods;

import com.evsaza.bestface.view.LoadingView;

class ReloadListener implements
            LoadingView.ReloadListener {

        final SearchGoodFriendActivity activity;

        ReloadListener(SearchGoodFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReload() {
            activity.loadGoods(activity.goodsList.size(), activity.pageSize,
                    true, true);
        }
    }
