/*
 * Base for screens that page a JSON list from a server into a RefreshListLayout. onCreate runs
 * initData, which gets the subclass URL and item list, and then initViews, which builds the
 * adapter over that same list and, if auto-loading, requests the first 20 items. Every page
 * request goes through requestPage, which builds the paging parameters and hands the response to a
 * ListPageCallback that fills items and updates the list. ListLoadListener maps pull-to-refresh
 * and load-more onto requestPage.
 */
package com.evsaza.bestface.recommendgoods.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListViewActivity<T> extends BaseActivity {

	BaseAdapter adapter;
	RefreshListLayout listLayout;
	List<T> items;

	private TextView emptyView;

	private String url;
	private boolean useCache;

	private Request<?> request;

	/**
	 * Set once any request has been issued; until then updateEmptyView does nothing, so the empty
	 * text is not shown before the first load.
	 */
	private boolean dataLoaded;

	protected JSONObject addParams(JSONObject params) throws JSONException {
		return params;
	}

	protected void onBeforeLoad() {

	}

	protected void onAfterLoad() {

	}

	protected void onDataReceived() {

	}

	protected void onLoadComplete() {

	}

	/**
	 * 网络请求出错
	 * 
	 * @param error
	 * @param cleared
	 *            true:清空数据   false:没有清空数据
	 * @return true为已处理错误，false则系统将提示错误信息
	 */
	protected boolean onRequestError(RequestError error, boolean cleared) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_list_activity);

		initData(savedInstanceState);

		initViews();
	}

	/**
	 * Runs before initViews, so overrides must call super to have url and items set before the
	 * adapter is created over items.
	 */
	protected void initData(Bundle savedInstanceState) {
		url = getRequestUrl();
		items = createItemList();
	}

	protected abstract T parseItem(JSONObject json);

	protected List<T> createItemList() {
		return new ArrayList<T>();
	}

	protected abstract BaseAdapter createAdapter(List<T> list);

	protected boolean isAutoLoad() {
		return true;
	}

	protected void initViews() {
		listLayout = (RefreshListLayout) findViewById(R.id.list_view);
		emptyView = (TextView) findViewById(R.id.text_empty);

		adapter = createAdapter(items);
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new ListLoadListener(this));

		if (isAutoLoad()) {
			requestPage(true, 0, 20, true);
		}

	}

	protected void updateEmptyView() {
		if (dataLoaded) {
			if (items.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * trigger true only starts the layout's refresh display; false requests the first page
	 * directly, replacing the list and showing the loading view.
	 */
	protected void handleRefresh(boolean trigger) {
		if (trigger) {
			listLayout.startRefreshing();
		} else {
			requestPage(true, 0, 20, true);
		}
	}

	protected abstract String getRequestUrl();

	final void requestPage(boolean isFirstPage, int start, int pageSize,
			boolean clearList) {
		// Only one request is kept, and starting a new page cancels the previous one so its Volley
		// response is not delivered.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		JSONObject param = new JSONObject();
		if (isFirstPage) {
			showLoading();
		}
		String requestUrl = this.url;
		try {
			/**
			 * start ：从第几个开始 curPage ：当前页 pageSize ：每页显示数目
			 */
			param.put("start", start);
			// Pages are numbered from 1: start 40 with pageSize 20 gives 40/20+1 = 3. Every caller
			// shown passes 20.
			int curPage = start / pageSize + 1;
			param.put("curPage", curPage);
			param.put("pageSize", pageSize);
			addParams(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListPageCallback callback = new ListPageCallback(this, this,
				isFirstPage, clearList);
		onBeforeLoad();
		request = HttpClient.request(requestUrl, param, callback, true, useCache,
				true);
		dataLoaded = true;
		onAfterLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}
}
