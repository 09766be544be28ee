/*
 * Owns the item list for one paged endpoint and drives its loading. The @Url path is resolved once
 * in the constructor, and loadPage posts paging parameters. PageCallback then parses the reply
 * through parsePage and parseItem and appends the result to items. The view receives that same
 * list object once, at construction, so every later change appears after a redraw. Requests are
 * kept in a RequestManager keyed by url, so a new load cancels the previous one and release
 * cancels all of them.
 */
package com.evsaza.bestface.support.mvc;

import com.evsaza.net.HttpClient;
import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.support.mvc.annotation.Url;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本的列表Presenter用于集中处理以下流程
 * <ol>
 * <li>构造需要的请求Url</li>
 * <li>HTTP请求</li>
 * <li>页面信息解析及解析条目</li>
 * <li>分发数据</li>
 * <li>请求失败处理</li>
 * </ol>
 * <p>
 * 注意：子类必须使用{@link Url}注解指定请求url地址
 * 
 * @param <T>
 *            数据类型
 */
public abstract class ListPresenter<T, V extends PageView<T>> {

	final V view;
	/**
	 * Shared with the view's adapter and changed by PageCallback. It is never replaced, only
	 * cleared and appended to.
	 */
	protected final ArrayList<T> items;
	private final RequestManager requestManager;

	final String url;
	/**
	 * Changing this alters both the curPage sent and the activity's full-page test for load-more.
	 */
	int pageSize = 20;

	public int getPageSize() {
		return pageSize;
	}

	public ListPresenter(V view) {
		this.view = view;
		this.items = new ArrayList<T>();
		this.requestManager = RequestManager.create();
		// Read from the runtime class, so the annotation must sit on the concrete presenter class;
		// without it, construction fails.
		Url url = getClass().getAnnotation(Url.class);
		if (url == null) {
			throw new IllegalArgumentException("Request url must be specified");
		}
		this.url = ServerConfig.toApiUrl(url.url());
		// Runs before the subclass constructor body and field initializers, so subclass fields are
		// not yet set when onItemsParsed or showData run.
		dispatchItems();
	}

	private void dispatchItems() {
		onItemsParsed(this.items);
		view.showData(this.items);
	}

    /**
     * 此方法会在调用{@link PageView#showData(ArrayList)}方法前回调
     */
	public void onItemsParsed(ArrayList<T> items) {
	}

	public int size() {
		return this.items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	/**
	 * 分页加载
	 * 
	 * @param isRefresh
	 *            是否刷新
	 */
	public void loadPage(boolean isRefresh) {
		// Keeps at most one page request per presenter in flight, so a new refresh or load-more
		// cancels the pending one.
		this.requestManager.cancel(this.url);
		String url = this.url;
		JSONObject params = new JSONObject();
		try {
			// With pageSize 20, 40 loaded items give start 40 and curPage 3, and 45 items also
			// give curPage 3 through integer division. A refresh sends start 0 and curPage 1.
			int start = this.items.size();
			if (isRefresh) {
				start = 0;
			}
			params.put("start", start);
			int pageIndex = start / pageSize;
			int pageNum = pageIndex + 1;
			params.put("curPage", pageNum);
			params.put("pageSize", pageSize);
			// Subclasses add their own parameters here. A JSONException is only logged, and the
			// request still goes out with whatever was already put.
			addParams(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request<?> task = HttpClient.request(url, params,
				new PageCallback(this, this.getView().getContext2(), isRefresh),
				true, false, true);
		this.requestManager.add(this.url, task);
	}

	protected PageResult<T> parsePage(JSONObject response) throws JSONException {
		PageResult<T> data = new PageResult<T>();
		// getInt and getJSONArray throw when the key is absent, and PageCallback turns that into a
		// load error.
		int totalRow = response.getInt("totalRow");
		JSONArray items = response.getJSONArray("datas");
		for (int i = 0; items != null && i < items.length(); i++) {
			data.addItem(parseItem(items.getJSONObject(i)));
		}
		data.setTotalRow(totalRow);
		return data;
	}

	public abstract T parseItem(JSONObject item);

	public JSONObject addParams(JSONObject params) throws JSONException {
		return params;
	}

	public RequestManager getRequestManager() {
		return this.requestManager;
	}

	public final void release() {
		// Cancels every tracked request, including those added through trackRequest, before the
		// subclass hook runs.
		this.requestManager.cancelAll();
		onRelease();
	}

	public void onRelease() {
	}

	public void trackRequest(String requestKey, Request<?> request) {
		this.requestManager.add(requestKey, request);
	}

	public void cancelRequest(String requestKey) {
		this.requestManager.cancel(requestKey);
	}

	/**
	 * Holds one parsed page; PageCallback reads totalRow directly from within the same package.
	 */
	public static class PageResult<T> {

		int totalRow;
		ArrayList<T> items = new ArrayList<T>();

		public void setTotalRow(int totalRow) {
			this.totalRow = totalRow;
		}

		public ArrayList<T> getItems() {
			return this.items;
		}

		public void addItem(T item) {
			this.items.add(item);
		}
	}

	public V getView() {
		return view;
	}

}
