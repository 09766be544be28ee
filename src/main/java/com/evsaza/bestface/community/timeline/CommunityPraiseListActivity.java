/*
 * Lists the users who liked a feed. start passes the feed id under the extra key "communityId",
 * and onCreate builds the views and then a PraiseListRequest for that id, which reports back
 * through PraiseListCallback. showData sets up the adapter; onDataLoaded and onLoadError then
 * update it. Pull to refresh, load more and the reload button each call loadPage. Tapping a user
 * opens the signed-in user's own community list when it is that user, otherwise the tapped user's
 * profile.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseListAdapter;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;

public class CommunityPraiseListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, PraiseListRequest.PraiseListCallback,
		RefreshListLayout.OnLoadListener {

	RefreshListLayout refreshLayout;
	BaseListAdapter<CircleFeed.UserBrief> adapter;

	PraiseListRequest presenter;

	public static void start(Context context, String feedId) {
		Intent intent = new Intent(context, CommunityPraiseListActivity.class);
		intent.putExtra("communityId", feedId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("点赞的人");
		setContentView(R.layout.page_community_praise_list);
		initViews();
		initData();
	}

	private void initViews() {
		refreshLayout = (RefreshListLayout) findViewById(R.id.list_praise_list);
		refreshLayout.setOnItemClickListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.getListView().setDivider(null);
		refreshLayout.getListView().setDividerHeight(0);
		getLoadingView().setReloadListener(this);
	}

	private void initData() {
		String feedId = getIntent().getStringExtra("communityId");
		// A missing or empty extra falls back to the id "0", so the request is always built with
		// some id.
		feedId = TextUtils.isEmpty(feedId) ? "0" : feedId;
		presenter = new PraiseListRequest(this, feedId);

		showLoadingRetry();
		presenter.loadPage(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item makes the tap do nothing.
		CircleFeed.UserBrief userBrief = adapter.getItem(position);
		if (userBrief != null) {
			UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
			// User ids are compared as numbers; with no signed-in profile each tap goes to the
			// profile screen.
			if (userProfile != null && userProfile.getUserId() == userBrief.userId) {
				ActivityLauncher.start(this, MyCommunityListActivity.class);
			}else {
				CommunityProfileActivity.launch(this, String.valueOf(userBrief.userId));
			}
		}
	}

	@Override
	public void onRefresh() {
		presenter.loadPage(true);
	}

	@Override
	public void onLoadMore() {
		presenter.loadPage(false);
	}

	@Override
	public void onReload() {
		super.onReload();
		showLoadingRetry();
		presenter.loadPage(true);
	}

	@Override
	public void onDataLoaded(int totalCount, int pageCount) {
		refreshLayout.setRefreshing(false);
		refreshLayout.finishLoadMore();
		refreshLayout.stopRefreshing();
		// adapter is set only in showData, which must have run before this callback.
		adapter.notifyDataSetChanged();
		if(adapter.isEmpty())
			showLoadingWithTextFlag("暂无数据", true);
		else
			hideLoading();
		// totalCount counts all users across pages. With 45 in total and 40 shown the load-more
		// footer appears; with 45 shown the finish text does.
		if(adapter.getCount() < totalCount)
			refreshLayout.showLoadMore();
		else
			refreshLayout.showFinishText();
	}

	@Override
	public void onLoadError(int errorCode, String errorMsg) {
		showToast(errorMsg);
		refreshLayout.setRefreshing(false);
		refreshLayout.finishLoadMore();
		// The message replaces the list only when it is empty; otherwise loaded rows stay and the
		// toast alone reports the error.
		if(adapter.isEmpty())
			showLoadingMessage("暂无数据");
	}

	@Override
	public void showData(ArrayList<CircleFeed.UserBrief> data) {
		// Built anew on each call, with this activity as both the context and the callback
		// argument.
		adapter = new PraiseListAdapter(this, this, data, null, R.layout.item_community_praise);
		refreshLayout.setAdapter(adapter);
	}

	@Override
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showToast(String message) {
		showToastText(message);
	}

	@Override
	public Context getContext2() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.release();
	}
}
