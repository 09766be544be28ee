/*
 * Handles a group-join query response: reads a result code, member total and group settings from
 * the response's data object, then opens the matching screen from the adapter's activity. The
 * group's upgrade status is stored before any screen opens. A failed request shows its error
 * message as a toast.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.Accept2JoinGroupActivity;
import com.evsaza.bestface.AcceptMuiltchatInviteErrorActivity;
import com.evsaza.bestface.ApplyJoinGroupMessageActivity;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GroupJoinCallback extends ApiCallback {
    final ChatAdapter owner;
    final String groupId;
    final boolean flag;
    final String arg1;
    final String arg2;
    final String arg3;

    GroupJoinCallback(ChatAdapter owner, Context context,String groupId,boolean flag,String arg1,String arg2,String arg3){
        super(context);
        this.owner = owner;
        this.groupId = groupId;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;

    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Defaults: -5 matches no branch, so a response without a readable data or code opens
        // nothing; allowInvite stays true when groupSetting is absent.
        int code = -5;
        int memberTotal = 0;
        boolean status = false;
        boolean allowInvite = true;
        try {
            code = response.getJSONObject("data").getInt("code");
            memberTotal = response.getJSONObject("data").optInt("memberTotal");
            JSONObject groupSetting = response.getJSONObject("data").optJSONObject("groupSetting");
            if (groupSetting != null) {
                status = groupSetting.optBoolean("status");
                FriendInfoFetcher.setUpgradeGroup(groupId, status);
                allowInvite = groupSetting.optBoolean("allowInvite");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 0 opens the invite-error screen; the checks below cannot also match 0.
        if (code == 0) {
            AcceptMuiltchatInviteErrorActivity.start(owner.activity,
                    1, status);
        }
        if (code == 1) {
            ChatActivity.start(owner.activity,
                    XmppChatHelper.toJid(groupId));
        } else if (code == -1) {
            // Example: status true, allowInvite false and flag false opens the apply screen; with
            // flag true the same settings go to the accept screen with the three strings, member
            // total and status.
            if (status && !allowInvite && !flag) {
                ApplyJoinGroupMessageActivity.start(
                        owner.activity, groupId);
            } else {
                Accept2JoinGroupActivity.start(owner.activity,
                        groupId, arg1, arg2, arg3, memberTotal, status);
            }
        }


    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(owner.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
