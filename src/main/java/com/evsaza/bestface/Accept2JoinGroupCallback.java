/*
 * Handles the response to a request from the join-group screen and builds a two-line tip for the
 * user. On success it reads the array under "data", drops empty entries and the activity's
 * createUser, and writes the tip into addTip2View. On failure it only toasts the error message. It
 * reads groupStatus, createUser and context from the activity.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Accept2JoinGroupCallback extends ApiCallback {

    final Accept2JoinGroupActivity activity;

    Accept2JoinGroupCallback(Accept2JoinGroupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // If "data" is missing or is not an array, nothing is shown and the tip view keeps its
        // previous visibility.
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            List<String> weixins = new ArrayList<String>();
            for (int i=0; i<array.length(); i ++) {
                String weixin = array.optString(i);
                // Empty entries and the creator's own account are skipped, so the count covers
                // only the other members who are friends.
                if (TextUtils.isEmpty(weixin) || weixin.equals(activity.createUser))
                    continue;
                weixins.add(weixin);
            }
            // groupStatus picks which of two words for the group appears in both lines of the tip.
            String text = activity.groupStatus ? "群" : "群聊";
            String tipText2 = "2.该"+text+"人数较多，为减少新消息给你带来的打扰，建议谨慎加入。";

            String tipText;
            if (weixins.size() == 0) {
                tipText = "1.你和群里其他人都不是朋友关系，请注意隐私安全。\n" + tipText2;
            } else {
                // list at most three friends already in the group
                StringBuilder displayName = new StringBuilder("1.");
                for (int i = 0; i < Math.min(3, weixins.size()); i ++) {
                    String userName = AppUtils.getDisplayName(activity.context, weixins.get(i), true);
                    displayName.append(userName).append("、");
                }
                // Drops the separator appended after the last name; for example, names A and B
                // give "1.A、B".
                displayName = new StringBuilder(displayName.substring(0, displayName.length() - 1));
                // With more than three friends, a suffix marks the name list as partial before the
                // total count; for example, five friends show three names followed by the count 5.
                tipText = displayName + (weixins.size() > 3 ? "等" : " ")
                        + weixins.size() + "位朋友也在"+text+"中。\n" + tipText2;
            }
            activity.addTip2View.setVisibility(View.VISIBLE);
            activity.addTip2View.setText(tipText);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
