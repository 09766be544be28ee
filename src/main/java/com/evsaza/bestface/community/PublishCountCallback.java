/*
 * Parses the server's daily publish count and tells the listener whether the user may publish
 * again.
 */
package com.evsaza.bestface.community;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PublishCountCallback extends ApiCallback {
    final CommunityApi.PublishCountListener listener;

    PublishCountCallback(Context context, CommunityApi.PublishCountListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            // The result passes through nullsToEmpty and is parsed again before the nested data
            // object is read.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(result)).optJSONObject("data");
            int code = data.optInt("code");
            // Code 0 carries a count: 5 or more means the limit, so 4 allows and 5 blocks, and the
            // count is then cached in CommunityApi so later checks skip the request. Code -1
            // reports the server message; any other code calls no listener method.
            if (code == 0) {
                int count = data.optInt("count");
                if (count >= 5) {
                    listener.onLimitReached();
                } else {
                    listener.onAllowed();
                }
                CommunityApi.publishCount = count;
            } else if (code == -1) {
                listener.onError(data.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Network failures pass the error's message text, not the error object.
        listener.onError(error.getMessage());
    }
}
