package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * The reply to adding an applicant to the group. On success the application is stored as handled
 * (revert type 1, so a later tap opens the applicant's card), the group is told who joined and the
 * list is redrawn.
 */
class ApplyGroupAcceptCallback extends ApiCallback {

    final MessageListActivity activity;
    final ApplyForGroupMessage message;

    ApplyGroupAcceptCallback(MessageListActivity activity, Context context,
            ApplyForGroupMessage message) {
        super(context);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        message.setRevertType(1);
        LPApplicationLike.getDBConnection().update(message);
        activity.sendJoinNotice(message);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
