/*
 * Opens the goods friend search screen from the fragment's activity and logs a search event.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;

import com.evsaza.bestface.recommendgoods.SearchGoodFriendActivity;
import com.evsaza.businessadapter.stats.EventTracker;

class SearchGoodsClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    SearchGoodsClickListener(RecommendFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        SearchGoodFriendActivity.start(fragment.getActivity());
        EventTracker.logEvent(fragment.getContext(), "FoundSearchGoods");
    }
}
