/*
 * Fills an ApplyJoinGroupMessageActivity with group details from a group-info response. It reads
 * the "data" object and stores the group id, name, creator account and picture URL on the
 * activity, then sets the texts, visibility and image of its views. The apply button gets its
 * click listener here, only after the views are filled. A JSONException is printed and leaves the
 * screen partly filled, and a failed request shows the error's message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoCallback extends ApiCallback {

    final ApplyJoinGroupMessageActivity activity;

    GroupInfoCallback(ApplyJoinGroupMessageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject object) {
        super.onSuccess(object);
        try {
            // Turns every null field value in a copy of the JSON into an empty string, so
            // optString yields "" instead of "null" and the isEmpty checks below treat missing
            // fields as empty.
            object = new JSONObject(ApiCallback.nullsToEmpty(object));
            object = object.optJSONObject("data");
            int friendsNum = object.optInt("myFriendsNum");
            String position = object.optString("position"); // 职位
            String groupNum = object.optString("groupNo"); // 群号码

            activity.groupId = object.optString("groupId");
            activity.groupName = object.optString("groupName");
            String introduction = object.optString("groupIntroduce");
            String groupAdminName = object.optString("groupAdminName");
            activity.creatorUserName = object.optString("groupAdminAccount");
            // ServerConfig.toResourceUrl turns the raw picture path into a full resource URL
            // before it is stored and loaded.
            activity.groupProfileImageUrl = ServerConfig.toResourceUrl(object.optString("PictureUrl"));

            String company = object.optString("companyName");
            int groupMember = object.optInt("groupMember");

            // The creator info block is hidden only when both company and position are empty. If
            // either has text the block shows, and the other line is left blank.
            if (TextUtils.isEmpty(company) && TextUtils.isEmpty(position)) {
                activity.creatorInfoLayout.setVisibility(View.GONE);
            } else {
                activity.creatorInfoLayout.setVisibility(View.VISIBLE);
                activity.companyText.setText(company);
                activity.positionText.setText(position);
            }

            activity.groupNameText.setText(TextUtils.isEmpty(activity.groupName) ? "未命名" : activity.groupName);
            activity.groupNumText.setText("群号码: " + groupNum);
            activity.creatorNameText.setText(AppUtils.getDisplayName(activity.context, groupAdminName, true));
            // For groupMember 12 and myFriendsNum 3 this reads "共12人，3位好友已加入".
            activity.friendsNumText.setText("共" + groupMember + "人，" + friendsNum + "位好友已加入");
            activity.contentText.setText(TextUtils.isEmpty(introduction) ? "群主很懒，还没有填写群介绍" : introduction);

            if (!TextUtils.isEmpty(activity.groupProfileImageUrl)) {
                activity.groupProfileImage.setImageUrl(activity.groupProfileImageUrl);
            }
            activity.applyButton.setOnClickListener(activity);      // 申请用户
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
