/*
 * Decides where the circle tag set comes from: the in-memory ItemCategories, the JSON cached by
 * CircleTagsCallback, or a new server request. refresh picks one path from the saved timestamp. A
 * cached string is parsed off the calling thread by CircleTagsParseTask, and a server reply is
 * handled by CircleTagsCallback. release cancels any request that is still pending.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ItemCategories;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.context.ContextHolder;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONObject;

/**
 * 话题标签数据装载器
 */
public class CircleTagsLoader extends ContextHolder {

	public CircleTagsLoader(Context context) {
		super(context);
	}

	public void refresh() {
		loadTags();
	}

	private void loadTags() {
		long lastTagsCreated = PrefsStore.getLastContentLabelTime(context);
		// Memory and cache are consulted only when isExpired returns true for the saved time;
		// otherwise, or when both are empty, a request is sent.
		if (DateFormatter.isExpired(lastTagsCreated)) {
			if (ItemCategories.getCurrent() != null) {
				return;
			}

			String tags = PrefsStore.getContentLabel(context);
			if (!TextUtils.isEmpty(tags)) {
				// Parsing runs on a plain new thread, and the loader returns without waiting for
				// it.
				new Thread(new CircleTagsParseTask(this, tags)).start();
				return;
			}
		}
		requestTags();
	}

	private com.android.volley.Request<?> tagsRequest;

	/**
	 * An earlier tagsRequest with isCanceled() false gets cancel() before a new one starts, so the field only
	 * ever holds the latest request.
	 */
	private void requestTags() {
		if (tagsRequest != null && !tagsRequest.isCanceled())
			tagsRequest.cancel();

		String url = ServerConfig.toApiUrl("/ass/community/new/circle/getTags.json");
		JSONObject params = new JSONObject();
		CircleTagsCallback callback = new CircleTagsCallback(this, context);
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
