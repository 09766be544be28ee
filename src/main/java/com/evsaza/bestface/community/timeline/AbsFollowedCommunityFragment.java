/*
 * Base fragment for a paged list of users, driven by a CommunityListPresenter that loads pages and
 * calls back through the CommunityListView methods. showData wraps a list in a new adapter;
 * onDataLoaded and onLoadError then redraw it and switch between the list, an empty message and an
 * error message. initViews must run before initData, since initData hides mRefreshLayout and the
 * callbacks use recyclerView and mLoadingView. Pull to refresh reloads the first page and
 * scrolling to the end asks for the next. Subclasses decide through shouldShowLoadingOnStart
 * whether the first page loads by itself.
 */
package com.evsaza.bestface.community.timeline;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseRecyclerAdapter;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.support.BaseLazyFragment;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshRecyclerViewLayout;

import java.util.ArrayList;

public abstract class AbsFollowedCommunityFragment extends BaseLazyFragment
		implements CommunityListPresenter.CommunityListView, ItemEventListener,
		RefreshRecyclerViewLayout.OnLoadListener {

	RecyclerView recyclerView;
	BaseRecyclerAdapter<UserInfo> adapter;
	protected CommunityListPresenter presenter;
	@Bind(R.id.loading_follow_list)
	LoadingView mLoadingView;
	@Bind(R.id.common_recycler_view)
	RefreshRecyclerViewLayout mRefreshLayout;

	@Override
	public void initViews(@Nullable View rootView) {
		ButterKnife.bind(this, rootView);
		recyclerView = mRefreshLayout.getRecyclerView();

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRefreshLayout.setOnLoadListener(this);
		mLoadingView.setReloadListener(new FollowedReloadListener(this));
	}

	@Override
	public void onItemClick(View view, int position) {
		// The tapped row's user picks the screen: official users open the official profile page,
		// all others the general profile, both keyed by user id.
		UserInfo user = adapter.getItem(position);
		if(user.isOfficial()){//官方客户
			ShualianCommunityProfileActivity.start(getActivity(), user.getUserId());
		}else {
			CommunityProfileActivity.launch(getActivity(), user.getUserId());
		}
	}

	@Override
	public void initData() {

		presenter = new CommunityListPresenter(this);
		// With the default false the presenter is created but stays idle until a refresh or
		// load-more request.
		if (shouldShowLoadingOnStart()) {
			showLoading(mLoadingView);
			// The list stays hidden until onDataLoaded or onLoadError chooses between content,
			// the empty view and the error view.
			mRefreshLayout.setVisibility(View.INVISIBLE);
			presenter.loadPage(true);
		}
	}

	/**
	 * Defaults to false, so the base class starts no load on its own.
	 */
	public boolean shouldShowLoadingOnStart(){
		return false;
	}

	protected boolean isSearchEnabled() {
		return false;
	}

	@Override
	public void showData(ArrayList<UserInfo> data) {
		// Each call replaces the adapter with one over the given list, so later redraws show
		// whatever list was passed last.
		adapter = new FollowedCommunityAdapter(this, getActivity(), data,
				recyclerView, R.layout.item_follow_community);

		// The follow-state area of a row gets its own listener, apart from the whole-row click
		// handled by onItemClick.
		adapter.addChildListener(R.id.layout_focus_state_item_follow_community,
				new FollowedItemClickCallback(this));
		mRefreshLayout.setAdapter(adapter);

		adapter.setItemEventListener(this);
	}

	/**
	 * Restyles only the follow label of the given row holder, picking text colour and background
	 * from isFollowed; the label's text is left as it is.
	 */
	void setFollowState(
			BaseRecyclerAdapter.RecyclerViewHolder<UserInfo> viewHolder, boolean isFollowed) {

		TextView followTextView = (TextView) viewHolder.findView(R.id.tv_focus_state_item_follow_community);
		if (isFollowed) {
			followTextView.setTextColor(getResources().getColor(R.color.text_dark_gray));
			followTextView.setBackgroundResource(R.drawable.shape_community_unfollowed);
		} else {
			followTextView.setTextColor(getResources().getColor(R.color.color_red_point));
			followTextView.setBackgroundResource(R.drawable.shape_community_followed);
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
	public void onDataLoaded(int page, int pageCount) {

		mRefreshLayout.setRefreshing(false);
		mRefreshLayout.stopRefreshing();
		// adapter must already exist here, so showData has to be called before the first
		// onDataLoaded.
		adapter.notifyDataSetChanged();
		// An empty result shows a timed empty message with an image; the list keeps its current
		// visibility, so it stays hidden if initData hid it.
		if (presenter.isEmpty()) {
			showLoadingTextTimed(mLoadingView,getEmptyText(),true,R.drawable.icon_no_content_bf_syq);
		} else {
			hideLoading(mLoadingView);
			mRefreshLayout.setVisibility(View.VISIBLE);
		}

		// A page shorter than the presenter's page size is taken as the last one. With a page size
		// of 20, a page of 12 turns load-more off, while a page of exactly 20 keeps it on.
		if(pageCount < presenter.getPageSize()){
			mRefreshLayout.setLoadMoreEnabled(false);
		}else {
			mRefreshLayout.setLoadMoreEnabled(true);
		}
	}

	public String getEmptyText() {
		return "你还没有关注任何社群";
	}

	@Override
	public void onLoadError(int errorCode, String errorMsg) {
		showToast(errorMsg);

		// Writes back the current load-more state, so an error leaves it as it was.
		mRefreshLayout.setLoadMoreEnabled(mRefreshLayout.isLoadMoreEnabled());
		mRefreshLayout.setRefreshing(false);

		// The error view replaces the list only when nothing has been loaded; otherwise earlier
		// rows stay visible and the toast alone reports the failure.
		if(presenter.isEmpty()) {
			showLoadingMessage(mLoadingView, R.string.load_failed);
			mRefreshLayout.setVisibility(View.INVISIBLE);
		}else {
			mRefreshLayout.setVisibility(View.VISIBLE);
		}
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
	public void onDestroy() {
		super.onDestroy();
		// presenter is created in initData, so initData must have run before the fragment is
		// destroyed.
		presenter.release();
	}

}
