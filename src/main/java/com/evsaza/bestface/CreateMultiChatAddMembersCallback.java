/*
 * Completes the add-members request of CreateMultiChatActivity. On success it updates the stored
 * group info, returns the new members to the caller in the result intent, sends group invitations
 * and finishes the activity. On failure it dismisses the loading dialog and shows a toast.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.GroupInfoUpdater;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import java.util.ArrayList;

import org.json.JSONObject;

class CreateMultiChatAddMembersCallback extends ApiCallback {
    final CreateMultiChatActivity activity;
    /**
     * A raw list of the user names sent in the request; onSuccess casts it to ArrayList<String>.
     */
    final ArrayList list;
    CreateMultiChatAddMembersCallback(CreateMultiChatActivity activity,
            Context context, ArrayList list) {
        super(context);
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // The newly sent names are removed from addedUserNames before updateGroupInfo receives
        // that collection.
        activity.addedUserNames.removeAll(list);
        GroupInfoUpdater.updateGroupInfo(activity, activity.groupId, activity.addedUserNames, activity.isUpgradeGroup);
        String groupJid = XmppChatHelper.toJid(activity.groupId);
        Intent data = new Intent();
        // An upgrade group receives FriendInfo objects that carry only a user name, under
        // "newMemberInfoSet". Otherwise the plain name list goes under "newAddedUserNameSet".
        if (activity.isUpgradeGroup) {
            ArrayList<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
            for (String userName : (ArrayList<String>) list) {
                FriendInfo friendInfo = new FriendInfo();
                friendInfo.setUserName(userName);
                friendInfos.add(friendInfo);
            }
            data.putExtra("newMemberInfoSet", friendInfos);
        } else {
            data.putExtra("newAddedUserNameSet", list);
        }
        // The result is set before finish so that the launching activity receives it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.sendGroupInvitations(groupJid, list);
        activity.finish();
    }
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        String errorMessage;
        // Network errors show a fixed message with the error code appended in parentheses; other
        // errors show the server's message.
        if (error.isNetworkError()) {
            errorMessage = "删除成员失败，请稍后再试(" + error.getCode() + ")";
        } else {
            errorMessage = error.getMessage();
        }
        activity.showToastText(errorMessage);
    }
}
