/*
 * Applies a group info response to the open ChatActivity. It stores member count, upgrade state
 * and the group avatar, maps the role to admin and mute state, then refreshes the title. After
 * that, code 0 shows a notice that cannot be dismissed by back or outside touch and is handled by
 * DeleteGroupDialogListener. Code -1 disables the input area and deletes the saved group info. Any
 * other code reloads the group detail when the group is not upgraded.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GroupInfoCallback extends ApiCallback {

    final ChatActivity activity;

    GroupInfoCallback(ChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        JSONObject data = response.optJSONObject("data");
        int code = data.optInt("code");
        // optInt yields 0 when memberTotal is missing.
        activity.memberCount = data.optInt("memberTotal");
        // Without groupSetting, upgradeGroup keeps its earlier value, and that value is what the
        // delete dialog and the final branch read.
        if (data.optJSONObject("groupSetting") != null) {
            activity.upgradeGroup = data.optJSONObject("groupSetting")
                    .optBoolean("status");
            String profileUrl = data.optJSONObject("groupSetting").optString("profileUrl");
            // The cached info for this group gets the new upgrade flag and a resource URL built
            // from profileUrl.
            FriendInfoFetcher.updateUpgradeGroup(activity.userName, activity.upgradeGroup, ServerConfig.toResourceUrl(profileUrl));
        }
        // Role 1 marks an admin. Role 3 (muted) turns input off and is saved as send-disabled.
        int role = data.optInt("role");
        activity.disableSend = role == 1;
        activity.setInputEnabled(role != 3);
        ChatSettings.setSendMsgDisabled(activity.userName, role == 3);
        // The admin hint appears only if the tag is not showing yet and the stored guide flag still
        // asks for it.
        if (activity.disableSendTag.getVisibility() != View.VISIBLE && activity.disableSend
                && PrefsStore.isNeedShowDisableSendMsgGuideTag(activity.context)) {
            activity.setupDisableSendTag();
        }
        // This runs for every response code, before the code is examined.
        activity.refreshTitle();
        // A missing code also reads as 0 through optInt, so it takes this branch too.
        if (code == 0) {
            String cont = code == -1 ? "你已不在此群中"
                    : "此群已不存在";
            // Because it cannot be cancelled or closed by touching outside, the user has to press
            // the button, which runs DeleteGroupDialogListener.
            new DialogBuilder(activity.context).setTitle("提示")
                    .setContent(cont)
                    .setRightText("确定").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(new DeleteGroupDialogListener(this))
                    .build().show();

        } else if (code == -1) {
            // Sending is switched off, and the voice toggle, image button and text field are made
            // unclickable or disabled.
            activity.canSendMessages = false;
            activity.hideRightButton();
            activity.softInputLayout.findViewById(R.id.imgTextOrVoice).setClickable(false);
            activity.softInputLayout.findViewById(R.id.imgAddImg).setClickable(
                    false);
            activity.softInputLayout
                    .findViewById(R.id.formclient_text)
                    .setEnabled(false);
            activity.softInputLayout.findViewById(R.id.imgAddImg)
                    .setEnabled(false);
            // The current account's stored record of this group is deleted, but the chat screen
            // stays open.
            SavedAccount.deleteUserGroupInfo(
                    LPApplicationLike.getUserName(),
                    activity.userName);

        } else if (!activity.upgradeGroup) {
            // The group still exists and is not upgraded, so its detail (avatar) is refreshed.
            activity.loadGroupDetail(false);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
