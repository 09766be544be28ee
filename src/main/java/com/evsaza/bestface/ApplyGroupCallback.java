package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group existence check before handling a join application. data.code 0 means the group is
 * gone and -1 that the user is no longer in it; otherwise the accept button adds the applicant and
 * a tap on the row opens the application page (request code 0).
 */
class ApplyGroupCallback extends ApiCallback {

    final MessageListActivity activity;
    final boolean isFromAccept;
    final ApplyForGroupMessage message;

    ApplyGroupCallback(MessageListActivity activity, Context context, boolean isFromAccept,
            ApplyForGroupMessage message) {
        super(context);
        this.activity = activity;
        this.isFromAccept = isFromAccept;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // -5 is kept when data or code cannot be read.
        int code = -5;
        try {
            code = result.getJSONObject("data").getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == 0 || code == -1) {
            activity.showAlert(code == -1 ? "你已不在此群中" : "此群已不存在");
        } else if (isFromAccept) {
            activity.addGroupMember(message);
        } else {
            ApplyOrRejectForGroupActivity.startForResult(activity, message.getGroupId(),
                    message.getGroupName(), message.getImageGroupProfile(),
                    message.getPersonUserName(), 0, 0);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
