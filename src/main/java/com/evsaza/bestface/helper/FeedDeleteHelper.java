package com.evsaza.bestface.helper;

import android.app.Activity;
import android.widget.Toast;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a circle post once the user confirms it in a sheet. The post is removed through the
 * same endpoint as CommunityApi.deleteTimeLine, by its id under circleMsgId; a community post is
 * marked with circleType 1, as the detail request marks it. The listener is told the id on
 * success; a failure shows the server's message.
 */
public class FeedDeleteHelper {
	final Activity activity;
	final CommunityApi.TimeLineDeleteListener listener;

	public FeedDeleteHelper(Activity activity, CommunityApi.TimeLineDeleteListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void delete(final Feed feed, final boolean isFromCommunity) {
		ActionSheet.create(activity, null, new String[] { "删除" },
				new ActionSheet.ActionSheetListener() {
					@Override
					public void onItemClick(int position) {
						if (position == 0) {
							requestDelete(feed.getId(), isFromCommunity);
						}
					}
				}).show();
	}

	final void requestDelete(final long id, boolean isFromCommunity) {
		String url = ServerConfig.toApiUrl("/ass/community/new/my/msg/delete.json");
		JSONObject params = new JSONObject();
		try {
			params.put("circleMsgId", id);
			if (isFromCommunity) {
				params.put("circleType", 1); // 生活圈
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ApiCallback(activity) {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				listener.onDeleted(id);
			}

			@Override
			public void onFailure(RequestError error) {
				super.onFailure(error);
				Toast.makeText(activity, error.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}, true, true, true);
	}
}
