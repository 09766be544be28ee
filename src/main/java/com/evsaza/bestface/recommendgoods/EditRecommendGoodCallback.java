/*
 * Response handler for saving an edited recommended good. On success it marks the activity result
 * as OK, shows a toast and finishes the activity. On failure the screen stays open and the request
 * error's message is shown.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class EditRecommendGoodCallback extends ApiCallback {
        final EditRecommendGoodAcitivity activity;

        EditRecommendGoodCallback(EditRecommendGoodAcitivity activity,
                                  Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject result) {
            super.onSuccess(result);
            activity.setResult(Activity.RESULT_OK);
            // On the first edit the recommend goods screen is launched; otherwise the shared
            // AppState flag records that the recommend list changed.
            if (activity.isFirst) {
                ActivityLauncher.start(activity.context, RecommendGoodsActivity.class);
            } else {
                AppState.getInstance().recommendGoodsChanged = true;
            }
            activity.showToastText("保存成功");
            activity.finish();
        }

        @Override
        public void onFailure(RequestError error) {
            super.onFailure(error);
            activity.showToastText(error.getMessage());
        }

    }
