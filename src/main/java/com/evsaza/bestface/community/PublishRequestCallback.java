/*
 * Handles the server reply to publishing a post from ContentSendActivity.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class PublishRequestCallback extends ApiCallback {
    final ContentSendActivity activity;
    final String text;

    PublishRequestCallback(ContentSendActivity activity, Context context, String text) {
        super(context);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        JSONObject data = result.optJSONObject("data");
        // A reply without isSuccess true counts as rejected content: the data and submitted text
        // go back to the activity to mark sensitive words, and the screen stays open.
        if (data.optBoolean("isSuccess")) {
            // Broadcast so timeline lists can reload with the new post.
            Intent intent = new Intent("action.newTimeLine");
            activity.sendBroadcast(intent);
            // Bumps the cached daily count: an unknown -1 becomes 1, a known 3 becomes 4.
            CommunityApi.setPublishCount(CommunityApi.getPublishCount() < 0 ? 1 : CommunityApi.getPublishCount() + 1);
            // communityState only moves from 1 to 2; other values are kept.
            if (AppState.getInstance().communityState == 1) {
                AppState.getInstance().communityState = 2;
            }
            activity.finish();
        } else {
            activity.highlightSensitiveWords(data, text);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // In this callback the loading dialog is closed only on failure.
        LoadingDialog.dismiss();
        activity.showToastText(error.getMessage());
    }
}
