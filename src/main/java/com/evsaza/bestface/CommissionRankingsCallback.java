/*
 * Fills CommissionRankingsActivity from the commission ranking response. The user's own commission
 * and rank go straight into text views, and each entry of data.datas becomes a TagInfo in the
 * rankings list. The list is cleared on every call, refreshing or not, so each response replaces
 * the whole ranking. A parse or request failure shows full-screen load_failed only when refreshing
 * with an empty list; otherwise it ends the refresh and shows a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.TagInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class CommissionRankingsCallback extends ApiCallback {

    final CommissionRankingsActivity activity;
    final boolean refreshing;

    CommissionRankingsCallback(CommissionRankingsActivity activity, Context context,
            boolean refreshing) {
        super(context);
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        // Cleared before the try, so a failure before any row is added leaves the list empty, and
        // a refreshing load then gets the full-screen error.
        activity.rankings.clear();
        try {
            String content = response.toString();
            content = ApiCallback.nullsToEmpty(content);
            JSONObject bodyResponse = new JSONObject(content);

            JSONObject result = bodyResponse.getJSONObject("data");

            String commissionStr = result.optString("commission");
            // An empty or missing commission is shown as 0.00, and a missing rank is shown as --
            // inside the rank sentence.
            activity.earnCommissionText
                    .setText(TextUtils.isEmpty(commissionStr) ? "0.00" : commissionStr);

            String rankStr = result.optString("ranking");
            rankStr = TextUtils.isEmpty(rankStr) ? "--" : rankStr;
            activity.myPositionText.setText("当前你的排名第" + rankStr + "名");

            JSONArray entitys = result.getJSONArray("datas");

            for (int i = 0; i < entitys.length(); i++) {
                JSONObject entity = entitys.getJSONObject(i);
                TagInfo tag = new TagInfo();
                // TagInfo fields are reused: name holds the avatar URL, code holds the user name
                // and description holds the total commission.
                tag.setName(ServerConfig.toResourceUrl(entity.optString("headUrl")));
                tag.setCode(entity.optString("userName"));
                tag.setDescription(entity.optString("totalCommission"));

                activity.rankings.add(tag);
            }

            activity.adapter.notifyDataSetChanged();
            activity.listLayout.stopRefreshing();
            activity.updateEmptyState();

            // Cleared only after a full successful parse, so a failed load leaves this shared flag
            // set.
            AppState.getInstance().needsRefresh = false;
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            if (refreshing && activity.rankings.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                activity.listLayout.finishRefresh();
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }

        if (refreshing && activity.rankings.isEmpty()) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else {
            activity.listLayout.finishRefresh();

            if (error.isNetworkError()) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            }
        }
    }

}
