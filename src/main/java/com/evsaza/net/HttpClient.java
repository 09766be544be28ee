package com.evsaza.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.session.SessionManager;
import com.network.request.RequestTask;

import org.json.JSONObject;

/**
 * 接口请求入口。所有接口都以 JSON 请求体 POST 到 ServerConfig 给出的地址，响应
 * {"success":..,"result":{"errorCode","msg","data"}} 由 ApiCallback 解析。
 * 请求以回调的 Context 为 tag，页面销毁时 getInstance().cancelRequests(this) 取消它们。
 */
public class HttpClient {

	private static HttpClient instance;

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	private RequestQueue queue;

	private HttpClient() {
	}

	private synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			if (context == null) {
				context = LPApplicationLike.getContext();
			}
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	/**
	 * 取消以 context 为 tag 的全部请求。
	 */
	public void cancelRequests(Context context) {
		if (queue != null && context != null) {
			queue.cancelAll(context);
		}
	}

	/**
	 * 发出接口请求。
	 *
	 * @param url          接口地址，通常为 ServerConfig.toApiUrl("/ass/...json")
	 * @param params       请求体
	 * @param callback     回调，可为 null
	 * @param useSession   带上当前会话（";jsessionid=" 与 Cookie "SESSION="）
	 * @param showProgress 请求期间显示可取消的 LoadingDialog（见 ApiCallback.onAttach）
	 * @param shouldCache  允许 Volley 按响应头缓存
	 * @return 请求，可用于 cancel()/isCanceled()
	 */
	public static RequestTask request(String url, JSONObject params, ApiCallback callback, boolean useSession,
			boolean showProgress, boolean shouldCache) {
		String session = useSession ? SessionManager.getSession() : null;
		if (!TextUtils.isEmpty(session)) {
			url = appendSessionId(url, session);
		}
		if (callback != null) {
			callback.setUrl(url);
		}
		RequestTask task = new RequestTask(url, params, callback, session);
		task.setShouldCache(shouldCache);
		Context context = callback == null ? null : callback.getContext();
		task.setTag(context);
		getInstance().getQueue(context).add(task);
		if (showProgress && callback != null) {
			callback.onAttach(task);
		}
		return task;
	}

	/**
	 * "http://h/a.json?x=1" becomes "http://h/a.json;jsessionid=ID?x=1".
	 */
	static String appendSessionId(String url, String session) {
		if (url == null || url.contains(";jsessionid=")) {
			return url;
		}
		int query = url.indexOf('?');
		if (query < 0) {
			return url + ";jsessionid=" + session;
		}
		return url.substring(0, query) + ";jsessionid=" + session + url.substring(query);
	}

	/**
	 * 下拉刷新失败时的提示：业务错误显示服务端文案，其余显示通用文案。
	 */
	public static String getRefreshErrorMessage(RequestError error) {
		if (error != null && !error.isNetworkError() && error.hasMessage()) {
			return error.getMessage();
		}
		return "刷新失败，请检查网络后重试";
	}

	/**
	 * 加载更多失败时的提示：业务错误显示服务端文案，其余显示通用文案。
	 */
	public static String getLoadMoreErrorMessage(RequestError error) {
		if (error != null && !error.isNetworkError() && error.hasMessage()) {
			return error.getMessage();
		}
		return "加载更多失败，请检查网络后重试";
	}

	/**
	 * 下拉刷新的数据无法解析时的提示。
	 */
	public static String getRefreshErrorMessage(Exception e) {
		if (e instanceof RequestError) {
			return getRefreshErrorMessage((RequestError) e);
		}
		return "刷新失败，数据异常，请稍后重试";
	}

	/**
	 * 加载更多的数据无法解析时的提示。
	 */
	public static String getLoadMoreErrorMessage(Exception e) {
		if (e instanceof RequestError) {
			return getLoadMoreErrorMessage((RequestError) e);
		}
		return "加载更多失败，数据异常，请稍后重试";
	}
}
