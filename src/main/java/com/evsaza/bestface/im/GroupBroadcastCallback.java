package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.GroupBroadcastOperateActivity;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the broadcast UI from haveMb: -1 clears settings and reports the broadcast deleted, 1 loads its members,
 * and 0 clears settings, deletes the expired broadcast and then branches on mulBoardCast. Other values
 * do nothing.
 */
class GroupBroadcastCallback extends ApiCallback {

    final ChatActivity activity;

    GroupBroadcastCallback(ChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // JSON nulls become empty strings before parsing.
            JSONObject result = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject data = result.getJSONObject("data");
            int haveMb = data.optInt("haveMb");
            // Unlike the other fields, a missing mulBoardCast throws here and skips all handling.
            int mulBoardCast = data.getInt("mulBoardCast");
            int maxNum = data.optInt("maxNum");
            if (haveMb == -1) {
                ChatSettings.deleteChat(activity, activity.userName);
                activity.showBroadcastDeletedDialog();
            } else if (haveMb == 1) {
                activity.loadGroupMembers();
            } else if (haveMb == 0) {
                ChatSettings.deleteChat(activity, activity.userName);
                activity.deleteBroadcast();
                // 0 reports it expired for good. 1 reports the broadcast as expired and opens the operate
                // screen with 4 and the server's maxNum.
                if (mulBoardCast == 0) {
                    activity.showBroadcastExpiredDialog();
                } else if (mulBoardCast == 1) {
                    activity.showToastText("群广播已失效，请重新创建");
                    GroupBroadcastOperateActivity
                            .startWithMaxNum(activity,
                                    4, maxNum);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
