/*
 * Activity counterpart of the paged list screen. It wires a RefreshRecyclerViewLayout and creates
 * the presenter. Unless isAutoLoad is overridden to return false, it starts the first page load
 * behind a retry-capable loading view. The presenter fills its own list, which the adapter from
 * showData wraps, and reports back through onDataLoaded or onLoadError. Pull, load-more and reload
 * gestures all re-enter loadPage.
 */
package com.evsaza.bestface.support.mvc;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshRecyclerViewLayout;

import java.util.ArrayList;

/**
 * 基本的视图Activity
 * 注意 V一定要继承自{@link PageView},C一定要继承自{@link ListPresenter}
 * 
 * @param <T>
 *            数据类型
 * @param <V>
 *            PageView
 * @param <C>
 *            Presenter
 */
public abstract class LPBaseMVCRecyclerViewActivity<T,V extends PageView<T>,C extends ListPresenter<T, V>> extends BaseActivity implements
		PageView<T>, LoadingView.ReloadListener, RefreshRecyclerViewLayout.OnLoadListener {

	BaseRecyclerAdapter<T> adapter;
	RefreshRecyclerViewLayout refreshLayout;
	C presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_common_recycler_list);
		// Must run before initAndLoad, because the presenter's constructor calls showData, which
		// sets the adapter on refreshLayout.
		isAppInForeground();
		initAndLoad();
		
	}

	public void isAppInForeground() {
		refreshLayout = (RefreshRecyclerViewLayout) findViewById(R.id.common_recycler_view);
		refreshLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
		refreshLayout.getRecyclerView().setHasFixedSize(true);
		refreshLayout.setOnLoadListener(this);
	}

	/**
	 * 初始化Presenter，需要时自动加载第一页
	 */
	public void initAndLoad() {
		presenter = createPresenter();
		if (isAutoLoad()) {
			showLoadingRetry();
			// The list stays hidden until onDataLoaded reports a non-empty result.
			refreshLayout.setVisibility(View.INVISIBLE);
			presenter.loadPage(true);
		}
	}

	/**
	 * 创建Presenter
	 */
	protected abstract C createPresenter();

	/**
	 * 创建Adapter
	 */
	protected abstract BaseRecyclerAdapter<T> createAdapter(ArrayList<T> items);

	public BaseRecyclerAdapter<T> getAdapter() {
		return adapter;
	}

	public RecyclerView getRecyclerView() {
		return refreshLayout.getRecyclerView();
	}

	public C getPresenter() {
		return presenter;
	}

	/**
	 * 是否自动加载数据
	 */
	public boolean isAutoLoad() {
		return true;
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
		// Reload always restarts from the first page.
		presenter.loadPage(true);
	}

	@Override
	public void onDataLoaded(int totalRow, int count) {
        refreshLayout.setRefreshing(false);
        refreshLayout.stopRefreshing();
        adapter.notifyDataSetChanged();
		
		if(presenter.isEmpty()){
			// An empty result shows the no-data text through onEmptyClick, which subclasses may
			// override.
			onEmptyClick(getLoadingView());
		}else {
			hideLoading();
			refreshLayout.setVisibility(View.VISIBLE);
		}
		// Unlike the fragment, this decides by how full the page is rather than by totalRow. With
		// page size 20, a page of 12 disables load-more, while a full page of 20 keeps it on even
		// when it was the last one.
		if (count < presenter.getPageSize()) { // 如果当前加载的条目数比请求的页面大小要小，则可以认为已加载完全部
			refreshLayout.setLoadMoreEnabled(false);
		} else {
			refreshLayout.setLoadMoreEnabled(true);
		}
	}

	public void onEmptyClick(LoadingView view) {
		showLoadingWithTextFlag("暂无数据", true);
	}

	@Override
	public Context getContext2() {
		return this;
	}

	@Override
	public void onLoadError(int code, String error) {
		showToastText(error);
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoadMoreEnabled(refreshLayout.isLoadMoreEnabled());
		// 不论是刷新加载还是加载更多，只要出错就判断数据列表是否未空，如果时则显示可用的错误信息
		if (presenter.isEmpty()) {
			showLoadingMessage("网络不给力，请稍后再试");
		}
	}

	@Override
	public void showData(ArrayList<T> items) {
		// The adapter wraps the presenter's live list, so notifyDataChanged and onDataLoaded only
		// have to redraw.
		adapter = createAdapter(items);
		refreshLayout.setAdapter(adapter);
	}

	@Override
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showToast(String toastInfo) {
		showToastText(toastInfo);
	}
}
