/*
 * Adds one page of articles to the TodayMessageActivity's messages, clearing the list first on a
 * refresh, then updates the refresh layout. Whether more can load is decided by comparing the list
 * size with totalRow. On a refresh, the first article also becomes the chat user's last message in
 * the database. Errors stop both indicators and show load_failed only when the list is empty.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.Article;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class TodayMessageListCallback extends ApiCallback {
	final TodayMessageActivity activity;
	final boolean refresh;
	
	TodayMessageListCallback(TodayMessageActivity activity, Context context, boolean refresh) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (refresh) {
				activity.messages.clear();
			}
			JSONObject data = response.getJSONObject("data");
			int total = data.getInt("totalRow");
			JSONArray arts = data.getJSONArray("articles");
			for (int i = 0; i < arts.length(); i++) {
				JSONObject article = arts.getJSONObject(i);
				Article art = Article.fromJson(article);
				activity.messages.add(art);
				// The first article of a refresh becomes the chat user's
				// last message and is saved to the database.
				if (refresh && i == 0 && activity.chatUser != null) {
					// 最新消息
					activity.chatUser.setLastMsgContent(art.title);
					// 刷新一下最新会话
					LPApplicationLike.getDBConnection().update(activity.chatUser);
				}
			}
			activity.hideLoading();
			activity.updateEmptyView();
			// Both the refresh and load-more indicators are stopped whichever one started the
			// request.
			activity.refreshLayout.stopRefreshing();
			activity.adapter.notifyDataSetChanged();
			activity.refreshLayout.finishLoadMore();
			// totalRow decides here, not the page length. For example, 40 loaded out of 45 keeps
			// load-more on, and 45 out of 45 shows the finish text.
			if (activity.messages.size() < total) {
				activity.refreshLayout.showLoadMore();
			} else {
				activity.refreshLayout.showFinishText();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
			activity.refreshLayout.finishRefresh();
			activity.refreshLayout.finishLoadMore();
			// If a parse error leaves nothing to show, the loading view shows load_failed; if
			// items are already listed, they stay without a message.
			if (activity.messages.isEmpty()) {
				activity.showLoadingMessageById(R.string.load_failed);
			}
		}
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		activity.refreshLayout.finishRefresh();
		activity.refreshLayout.finishLoadMore();
		// When items are already shown, only network errors produce a toast, and server errors
		// stay silent.
		if (activity.messages.isEmpty()) {
			activity.showLoadingMessageById(R.string.load_failed);
		} else if (e.isNetworkError()) {
			activity.showToastText(HttpClient.getRefreshErrorMessage(e));
		}
	}
}
