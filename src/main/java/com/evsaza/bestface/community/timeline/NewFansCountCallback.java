/*
 * Handles the new-fans query reply. It stores the server's query timestamp on the presenter and in
 * the per-user cache, and reports the new-fans count to the view only when it is positive.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class NewFansCountCallback extends ApiCallback {

    final TimelineManager presenter;

    NewFansCountCallback(TimelineManager manager, Context context) {
        super(context);
        this.presenter = manager;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            JSONObject succ = new JSONObject(ApiCallback.nullsToEmpty(jsonObject));
            JSONObject data = succ.optJSONObject("data");
            int result = data.optInt("newFans");
            // The timestamp is saved before the count check, so a reply with zero new fans still
            // moves it forward.
            presenter.lastFansQueryTime = data.optLong("queryFansTime");
            InterfaceCacheData.saveLastQueryNewFansTimeStamp(LPApplicationLike.getUserName(),
                    presenter.lastFansQueryTime);
            if (result > 0) {
                presenter.view.setUpdateAmount(result);
            }
        } catch (Exception e) {
            // Bad JSON or a missing data object is only logged, and the timestamp, cache and view
            // stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
    }

}
