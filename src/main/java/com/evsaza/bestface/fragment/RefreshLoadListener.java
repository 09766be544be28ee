/*
 * Connects the asset list's refresh and load-more gestures to AssetsListFragment.requestAssets,
 * without showing the loading overlay.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class RefreshLoadListener implements RefreshListLayout.OnLoadListener {
    final AssetsListFragment fragment;

    RefreshLoadListener(final AssetsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestAssets(0, 20, true, false);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already held: with 40 loaded, the request asks for
        // start 40, which is page 3.
        final int start = fragment.assetsList.size();
        fragment.requestAssets(start, 20, false, false);
    }
}
