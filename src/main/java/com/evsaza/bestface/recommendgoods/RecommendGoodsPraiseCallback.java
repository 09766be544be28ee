/*
 * Finishes a praise toggle for one goods item. On success only, it flips the local state, using
 * unlike when the item was praised and like otherwise, then redraws the list. On failure the item
 * is left as it is and the server message is shown. Both paths clear activity.praiseRequest.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class RecommendGoodsPraiseCallback extends ApiCallback {
    final FriendBusinessActivity activity;
    final RecommendGoods goods;

    RecommendGoodsPraiseCallback(FriendBusinessActivity activity, Context context,
                                 RecommendGoods goods) {
        super(context);
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (goods.isPraised()) {
            goods.unlike();
        } else {
            goods.like();
        }
        activity.adapter.notifyDataSetChanged();
        activity.praiseRequest = null;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.praiseRequest = null;
        activity.showToastText(error.getMessage());
    }
}
