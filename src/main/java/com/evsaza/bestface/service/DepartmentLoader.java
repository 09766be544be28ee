/*
 * Picks the source of the default goods Category: the one already in memory, the JSON cached by
 * DepartmentCallback, or a server request. refresh decides from the saved timestamp. Cached JSON
 * is parsed on a new thread by DepartmentParseTask, and a server reply goes to DepartmentCallback.
 * release cancels a pending request.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Category;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.context.ContextHolder;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONObject;

/**
 * 商品类型装载器
 */
public class DepartmentLoader extends ContextHolder {

	public DepartmentLoader(Context context) {
		super(context);
	}

	public void refresh() {
		loadFromCache();
	}

	private void loadFromCache() {
		long lastTagsCreated = PrefsStore.getLastDepartmentsTime(context);
		// When isExpired is true for the saved time, an existing default category ends the call,
		// and a non-empty cache is parsed instead of requested. Every other case falls through to
		// the request.
		if (DateFormatter.isExpired(lastTagsCreated)) {
			if (Category.getDefaultCategory() != null) {
				return;
			}

			String tags = PrefsStore.getGoodsDepartments(context);
			if (!TextUtils.isEmpty(tags)) {
				new Thread(new DepartmentParseTask(this, tags)).start();
				return;
			}
		}
		requestDepartments();
	}

	private com.android.volley.Request<?> tagsRequest;

	/**
	 * An earlier tagsRequest with isCanceled() false gets cancel() before the new request is stored in its
	 * place.
	 */
	private void requestDepartments() {
		if (tagsRequest != null && !tagsRequest.isCanceled())
			tagsRequest.cancel();

		String url = ServerConfig.toApiUrl("/ass/good/departments.json");
		JSONObject params = new JSONObject();
		DepartmentCallback callback = new DepartmentCallback(this, context);
		tagsRequest = HttpClient.request(url, params, callback, true, false,
					true);
	}

	@Override
	public void release() {
		super.release();
		if (tagsRequest != null && !tagsRequest.isCanceled()) {
			tagsRequest.cancel();
		}
	}
}
