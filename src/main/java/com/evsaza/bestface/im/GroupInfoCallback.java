package com.evsaza.bestface.im;

import android.content.Context;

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

/**
 * Applies the group info response to the chat screen: member count, group status, admin role and
 * membership.
 */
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
        // optInt yields 0 when code is absent, and 0 takes the dialog branch below.
        int code = data.optInt("code");
        activity.memberTotal = data.optInt("memberTotal");
        if (data.optJSONObject("groupSetting") != null) {
            activity.groupStatus = data.optJSONObject("groupSetting")
                    .optBoolean("status");
            String profileUrl = data.optJSONObject("groupSetting").optString("profileUrl");
            FriendInfoFetcher.updateUpgradeGroup(activity.groupId, activity.groupStatus, ServerConfig.toResourceUrl(profileUrl));
        }
        // Role 1 marks an admin. Role 3 is passed as false to updateAdminState and saved as true
        // in the member state.
        int role = data.optInt("role");
        activity.isAdmin = role == 1;
        ChatActivity.updateAdminState(activity, role != 3);
        ChatSettings.saveMemberState(activity.groupId, role == 3);
        // The admin hint appears only if it has not been shown yet and the stored guide flag still
        // asks for it.
        if (!activity.hasShownTip && activity.isAdmin
                && PrefsStore.isNeedShowDisableSendMsgGuideTag(activity.context)) {
            activity.showAdminHint();
        }
        activity.refreshTitle();
        if (code == 0) {
            String cont = code == -1 ? "你已不在此群中"
                    : "此群已不存在";
            new DialogBuilder(activity.context).setTitle("提示")
                    .setContent(cont)
                    .setRightText("确定").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(new DeleteGroupDialogListener(this))
                    .build().show();

        } else if (code == -1) {
            // The user is no longer a member, so every input control is disabled and this user's
            // stored group info is removed.
            activity.isMember = false;
            activity.disableInput();
            activity.inputPanel.findViewById(R.id.imgTextOrVoice).setClickable(false);
            activity.inputPanel.findViewById(R.id.imgAddImg).setClickable(
                    false);
            activity.inputPanel
                    .findViewById(R.id.formclient_text)
                    .setEnabled(false);
            activity.inputPanel.findViewById(R.id.imgAddImg)
                    .setEnabled(false);
            SavedAccount.deleteUserGroupInfo(
                    LPApplicationLike.getUserName(),
                    activity.groupId);

        } else if (!activity.groupStatus) {
            // The group still exists but its status is false, so the screen is updated to match.
            ChatActivity.updateGroupStatus(activity, false);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
