/*
 * Search screen with a paged goods result list. SearchListener stores the keyword and calls
 * loadGoods, which cancels any pending goods request, may clear the list, and posts the search.
 * GoodsSearchCallback then fills goodsList, which backs the adapter, and drives the footer and the
 * rule and help dialogs. LoadMoreListener and ReloadListener call loadGoods again for later pages
 * or retries.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.recommendgoods.model.RecommendFriend;
import com.evsaza.bestface.support.PagedList;
import com.evsaza.bestface.support.list.TypedListAdapter;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索货源or好友。
 */
public class SearchGoodFriendActivity extends BaseActivity {

	// ===========================================================
	// Fields
	// ===========================================================
	LPSearchView searchView;
	LoadingView loadingView;
	RefreshListLayout listLayout;

	/**
	 * 0 searchGoods<br>
	 * 1 searchFriend
	 */
	int searchType;
	PagedList<RecommendGoods> goodsList;
	PagedList<RecommendFriend> friendList;
	/**
	 * Each field holds the latest request of its kind; loadGoods, loadFriends and onDestroy call
	 * cancel() on it unless isCanceled() returns true.
	 */
	com.android.volley.Request<?> goodsRequest, friendsRequest;
	TypedListAdapter<RecommendGoods> adapter;
	String keyword;
	String extraKeyword;
	int pageSize = 20;
	/**
	 * SearchListener sets this after each goods search; showHelpDialog opens the help dialog only
	 * while it is set and then clears it, so the dialog appears at most once per search.
	 */
	boolean showHelpPending;

	public static void start(Activity context) {
		Intent intent = new Intent(context, SearchGoodFriendActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search_good_friend);
		// initViews must run first, because initData uses listLayout and searchView, which
		// initViews looks up.
		initViews();
		initData();
	}

	private void initViews() {

		setRightButtonImage(R.drawable.icon_nav_info);
		setRightButtonListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingView.setReloadListener(new ReloadListener(this));

		listLayout = (RefreshListLayout) findViewById(R.id.list_view);
		listLayout.setOnLoadListener(new LoadMoreListener(this));

		searchView = (LPSearchView) findViewById(R.id.searchView);
		searchView.setOnSearchEventListener(new SearchListener(this));
		setTitleTextById(R.string._search);
	}

	private void initData() {
		goodsList = new PagedList<RecommendGoods>(pageSize, 1);
		// goodsList is the adapter's backing list, so additions and clears appear after
		// notifyDataSetChanged.
		adapter = new GoodFriendAdapter(this, this, goodsList, 2);
		friendList = new PagedList<RecommendFriend>(pageSize, 1);

		listLayout.setAdapter(adapter);

		String search = getIntent().getStringExtra("search");
		// A search passed in the intent marks AppState.searchFromIntent, fills the search box and
		// starts the search at once.
		if (!TextUtils.isEmpty(search)) {
			AppState.getInstance().searchFromIntent = true;
			searchView.setContentText(search);
			searchView.performSearch();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_title_btn:
			new SearchGoodsDialog(this).show();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	void onSearchFinished(boolean refresh) {
		// Only a refresh put the loading view in front, so only then is it switched back to
		// content and the intent-search flag cleared.
		if (refresh) {
			loadingView.showContent(context);
			loadingView.setVisibility(View.GONE);
			AppState.getInstance().searchFromIntent = false;
		}
		refreshEmptyState();
	}

	/**
	 * Only goodsList decides between showing the list and showing the empty-result view.
	 */
	final void refreshEmptyState() {
		if (goodsList.size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			listLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showEmptyWithResText(this,
					R.string.empty_result_for_search, true);
		}
	}

	@Override
	public void showLoading() {
		loadingView.showLoading(context);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadingRetry() {
		loadingView.showLoadingState(context);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 读取产品列表
	 * 
	 * @param index
	 *            开始索引
	 * @param pageSize
	 *            每页数量
	 * @param firstPage
	 *            是否读取第一页
	 * @param refresh
	 *            是否重新加载
	 */
	final void loadGoods(int index, int pageSize, final boolean firstPage,
			boolean refresh) {
		if (goodsRequest != null && !goodsRequest.isCanceled())
			goodsRequest.cancel();

		// searchFromIntent picks which loading state is shown. The list is emptied and redrawn
		// before the request so old rows never mix with the new results.
		if (refresh) {
			if (AppState.getInstance().searchFromIntent) {
				showLoading();
			} else {
				showLoadingRetry();
			}
			goodsList.clear();
			adapter.notifyDataSetChanged();
			listLayout.showFinishText();
		}

		JSONObject params = new JSONObject();
		try {
			params.put("type", 2);
			// Paging counts the rows already loaded: index 40 with pageSize 20 sends start 40 and
			// curPage 3, while a first-page request always sends start 0 and curPage 1.
			params.put("start", firstPage ? 0 : index);
			params.put("curPage", firstPage ? 1 : index / pageSize + 1);
			params.put("pageSize", this.goodsList.getPageSize());
			params.put("goodsName", keyword);
			if (!TextUtils.isEmpty(extraKeyword))
				params.put("extraGoodsName", extraKeyword);

		} catch (JSONException e) {
			// If building the parameters fails, the trace is printed and the request is still sent
			// with whatever was added.
			e.printStackTrace();
		}

		goodsRequest = HttpClient.request(ServerConfig
				.toApiUrl("/ass/communitybusiness/goodsSearch.json"), params,
				new GoodsSearchCallback(this, this, refresh, firstPage), true,
				false, true);
	}

	void loadFriends(boolean firstPage) {
		if (friendsRequest != null && !friendsRequest.isCanceled())
			friendsRequest.cancel();

		JSONObject params = new JSONObject();
		try {
			// Friend paging works like loadGoods but counts rows in friendList and never clears it
			// here; FriendsSearchCallback clears it for a first page.
			params.put("start", firstPage ? 0 : friendList.size());
			params.put("curPage",
					firstPage ? 1 : friendList.size() / pageSize + 1);
			params.put("pageSize", this.friendList.getPageSize());
			params.put("friendName", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		friendsRequest = HttpClient.request(ServerConfig
				.toApiUrl("/ass/communitybusiness/friendsSearch.json"), params,
				new FriendsSearchCallback(this, this, firstPage), true,
				firstPage, true);
	}

	final void showHelpDialog() {
		if (showHelpPending) {
			new SearchGoodsHelpDialog(this, new HelpDialogListener(this))
					.show();
			showHelpPending = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (friendsRequest != null && !friendsRequest.isCanceled()) {
			friendsRequest.cancel();
		}

		if (goodsRequest != null && !goodsRequest.isCanceled()) {
			goodsRequest.cancel();
		}
	}

	/**
	 * Returns false only when the keyword repeats exactly and the extra keyword is the single
	 * space set by skipping help. For example, last "tea", now "tea", extra " " gives false. Every
	 * other case, including a null last keyword, counts as changed.
	 */
	boolean isKeywordChanged(String last, String now, String extra) {
		return last == null || !last.equals(now) || extra == null
				|| !extra.equals(" ");
	}
}
