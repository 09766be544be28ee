/*
 * On success, empties the activity's card list, turns JSON nulls in the response into empty
 * strings, stores that text in the card-case cache under the current user name, and passes it to
 * the activity to parse. On failure it toasts the error and shows the empty view only when no
 * cards remain.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CardCaseRequestCallback extends ApiCallback {

    final CardCaseActivity activity;

    CardCaseRequestCallback(CardCaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // The list is emptied before the new response is parsed; a null list is left alone here.
        if(activity.cards != null && activity.cards.size() != 0){
            activity.cards.clear();
        }
        // JSON nulls become empty strings before caching and parsing
        String temp = ApiCallback.nullsToEmpty(json);
        if (temp.equals(temp)) {
            InterfaceCacheData.saveCardCaseList(LPApplicationLike.getUserName(), temp);
        }
        activity.parseCardList(temp);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        activity.setEmptyVisible(activity.cards.size() == 0);
    }
}
