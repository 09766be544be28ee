package com.evsaza.bestface.location;

import com.evsaza.bestface.view.LoadingView;

/**
 * Tap on the load error asks for the hot cities again.
 */
class LoadingRetryListener implements LoadingView.ReloadListener {
    final SelectCityFragment fragment;

    LoadingRetryListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.mLoadingView.showLoading(fragment.getActivity());
        fragment.loadHotCities();
    }
}
