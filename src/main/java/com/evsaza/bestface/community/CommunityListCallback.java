/*
 * Receives one page of comments for the content detail screen and writes it straight into the
 * activity's shared lists, adapter and pull layout. A refresh clears the lists and restarts paging
 * first; a load-more appends to them. A page shorter than 20 shows the finish text and sets
 * pendingRefresh. On a parse or request error, both spinners stop and the error is reported
 * according to the refresh mode.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommunityListCallback extends ApiCallback {
	final boolean refresh;
	final CommunityContentDetailActivity activity;

	CommunityListCallback(CommunityContentDetailActivity activity,
			Context context, boolean refresh) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.compactPraise = true;
		if (refresh) {
			// The lists are cleared before parsing, so a refresh whose body then fails to parse
			// leaves the list empty.
			activity.commentItems.clear();
			activity.itemList.clear();
			activity.pendingRefresh = false;
		}
		try {
			// Each value written as :null with no space is turned into an empty string by text
			// replacement, so those fields read as "" rather than null.
			JSONObject obj = new JSONObject(response.toString().replace(
					":null", ":\"\""));
			obj = obj.getJSONObject("data");
			JSONArray array = obj.getJSONArray("datas");
			if (array != null && array.length() > 0) {
				activity.praiseHeightView.setVisibility(View.GONE);
			}

			for (int i = 0; i < array.length(); i++) {
				obj = array.getJSONObject(i);
				CircleComment circleComment = CircleComment.fromJson(obj);
				// A comment already in itemList is removed from both lists before being appended,
				// so it moves to the end instead of appearing twice; matching uses
				// CircleComment.equals.
				if (activity.itemList != null && activity.itemList.size() > 0
						&& activity.itemList.contains(circleComment)) {
					activity.itemList.remove(circleComment);
					activity.commentItems.remove(circleComment);
				}
				activity.commentItems.add(circleComment);
			}
			activity.commentAdapter.notifyDataSetChanged();
			// 更新pullLayout
			if (refresh) {
				activity.refreshLayout.finishRefresh();
				// A page with fewer than 20 items is treated as the last one.
				if (array.length() < 20) {
					activity.refreshLayout.showFinishText();
					activity.pendingRefresh = true;
				} else {
					activity.refreshLayout.showLoadMore();
				}
			} else {
				activity.refreshLayout.finishLoadMore();
				if (array.length() < 20) {
					activity.refreshLayout.showFinishText();
					activity.pendingRefresh = true;
				} else {
					activity.refreshLayout.showLoadMore();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.commentAdapter.notifyDataSetChanged();
			activity.refreshLayout.finishLoadMore();
			activity.refreshLayout.setRefreshing(false);
			if (refresh) {
				// A failed refresh shows a load-failed message in the activity, while a failed
				// load-more shows a toast.
				activity.showLoadingMessageById(R.string.load_failed);
			} else {
				activity.showToastText(HttpClient.getRefreshErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Only network errors produce a message; other failures just stop the spinners.
		if (error.isNetworkError()) {
			if (refresh) {
				activity.showLoadingMessageById(R.string.load_failed);
			} else {
				activity.showToastText(HttpClient.getRefreshErrorMessage(error));
			}
		}
		activity.refreshLayout.finishLoadMore();
		activity.refreshLayout.setRefreshing(false);
	}

}
