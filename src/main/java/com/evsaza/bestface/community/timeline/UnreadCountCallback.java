/*
 * Handles the unread-count reply. When the count is positive, it stores the community flag for the
 * current user and asks the presenter to send a refresh broadcast; a zero count or a failure
 * changes nothing.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class UnreadCountCallback extends ApiCallback {

    final TimelineManager presenter;

    UnreadCountCallback(TimelineManager manager, Context context) {
        super(context);
        this.presenter = manager;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            JSONObject succ = new JSONObject(ApiCallback.nullsToEmpty(jsonObject));
            JSONObject data = succ.optJSONObject("data");
            int count = data.optInt("count");
            // Zero and negative counts are treated the same and skip both the flag and the
            // broadcast.
            if (count > 0) {
                PrefsStore.saveCommunityFlag(presenter.view.getViewContext(), LPApplicationLike.getUserName(), true);
                presenter.sendRefreshBroadcast();
            }
        } catch (Exception e) {
            // Bad JSON or a missing data object is only logged, with no flag saved.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
    }

}
