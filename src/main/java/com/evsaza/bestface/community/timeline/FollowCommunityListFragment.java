/*
 * Followed-users list with a search bar. It loads the first page as soon as it starts and opens
 * the search screen with request code 101 when the search layout is tapped. When that search
 * returns RESULT_OK it shows the refresh indicator and reloads the first page.
 */
package com.evsaza.bestface.community.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SearchActivity;

public class FollowCommunityListFragment extends AbsFollowedCommunityFragment {

	@Bind(R.id.layout_search)
	View mSearchView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_follow_community_list;
	}

	@Override
	public void initViews(@Nullable View rootView) {
		super.initViews(rootView);

		((TextView)mSearchView.findViewById(R.id.text_search_hint)).setText("搜索姓名");
	}

	@OnClick(R.id.searchLayout)
	public void onClick() {
		SearchActivity.startSearchForResult(this, SearchActivity.TYPE_TIMELINE, "",
				"搜索姓名", false, null, 101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case 101:
					// Only request 101 with RESULT_OK reloads; every result still reaches the
					// superclass afterwards.
					mRefreshLayout.setRefreshing(true);
					presenter.loadPage(true);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean shouldShowLoadingOnStart() {
		return true;
	}

	@Override
	public Context getContext2() {
		return getActivity();
	}
}
