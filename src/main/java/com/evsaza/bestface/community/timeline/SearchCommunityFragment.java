/*
 * Followed-community fragment with search turned on. A search reloads the first page only when the
 * trimmed key differs from the previous one, and it shows the empty text when nothing matches.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.evsaza.bestface.R;

public class SearchCommunityFragment extends AbsFollowedCommunityFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_community;
    }

    @Override
    public void initViews(@Nullable View view) {
        super.initViews(view);
    }

    public void onSearch(String key) {
        // Keys that differ only in surrounding spaces, such as "a " and "a", count as the same
        // search and do not reload; the key must not be null.
        if (presenter.updateSearchName(key.trim())) {
            showLoading(mLoadingView);
            // The list stays hidden behind the loading view until the new page arrives.
            mRefreshLayout.setVisibility(View.INVISIBLE);
            presenter.loadPage(true);
        }
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    public String getEmptyText() {
        return "未找到相关社群";
    }

    @Override
    public Context getContext2() {
        return getActivity();
    }
}
