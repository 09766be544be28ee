/*
 * Handles the reply to the available face value request. On success it hides the loading view,
 * stores the balance in the activity, sets the input hint from it and caches it under the user
 * name. On failure it shows the error text, except for network errors, and then a load-failed
 * message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class AvailableFaceValueCallback extends ApiCallback {

    final GiveFaceValueActivity activity;

    AvailableFaceValueCallback(GiveFaceValueActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jObject) {
        super.onSuccess(jObject);
        activity.hideLoading();
        JSONObject data = jObject.optJSONObject("data");
        activity.usefulValue = data.optInt("slcoinAmount");
        // The hint shows the smaller of the balance and 50000: a balance of 1200 gives 1200, and a
        // balance of 80000 gives 50000.
        int maxGive = 50000;
        if (activity.usefulValue <= 50000) {
            maxGive = activity.usefulValue;
        }
        activity.faceValueInput.setHint("当前最多可赠送" + maxGive +
                "");

        InterfaceCacheData.saveCurrentAvilableFacevaluces(activity.userInfo
                        .getUserName(),
                activity.usefulValue);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        activity.showLoadingMessageById(R.string.load_failed);
    }
}
