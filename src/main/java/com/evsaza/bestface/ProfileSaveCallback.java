/*
 * Finishes a gender update. On success it writes the submitted value into both userInfo and
 * cardInfo and refreshes the views; on failure it shows a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 提交性别的回调
 */
class ProfileSaveCallback extends ApiCallback {

    final MyAccountInfoActivity activity;
    final int value;

    ProfileSaveCallback(MyAccountInfoActivity activity, Context context, int value) {
        super(context);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // Local state changes only after the server accepts, so a failed request leaves the shown
        // gender as it was.
        activity.userInfo.setGender(value);
        activity.cardInfo.setGender(value);
        activity.refreshViews(true);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Server errors show their own message, while network errors show a short toast.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
