/*
 * Response handler for removing a recommended good. On success the item held by the confirm
 * listener is removed from the fragment's goods list and the adapter is redrawn; on failure the
 * list is unchanged and the error message is shown.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class RemoveGoodCallback extends ApiCallback {
        final RecommendConfirmListener item;

        RemoveGoodCallback(RecommendConfirmListener item, Context context) {
            super(context);
            this.item = item;
        }

        @Override
        public void onSuccess(JSONObject result) {
            super.onSuccess(result);
            item.fragment.goods.remove(item.item);
            item.fragment.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(RequestError error) {
            super.onFailure(error);
            item.fragment.showToastText(error.getMessage());
        }

    }
