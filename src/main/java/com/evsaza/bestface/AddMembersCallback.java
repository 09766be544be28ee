/*
 * Processes the server reply when members are invited into an existing group of
 * CreateMultiChatActivity. Code 1807 with no successes opens the activity's invite-approval
 * dialog; otherwise, under 1807, splitInviteList(inviteList, successList length) picks the names,
 * and that subset, in place of inviteList, drives addedUserNames, the group info update, the
 * invite notice and the result Intent. Failures map 1805 to an error screen and finish, 1807 to
 * the same approval dialog, and anything else to a toast.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.GroupInfoUpdater;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddMembersCallback extends ApiCallback
{
    final CreateMultiChatActivity activity;
    final ArrayList inviteList;

    AddMembersCallback(CreateMultiChatActivity activity, Context ctx, ArrayList inviteList)
    {
        super(ctx);
        this.activity = activity;
        this.inviteList = inviteList;
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        super.onSuccess(json);
        try
        {
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(json)).optJSONObject(
                            "data");
            int code = data.optInt("code");
            JSONArray successMember = data.optJSONArray("successList");;
            // With 1807 and a null or empty successList nobody joined, so nothing is updated and
            // the user is asked whether to send approval invites instead.
            if (1807 == code
                    && (successMember == null || successMember.length()==0))
            {
                String warnString = "当前群聊人数较多，为减少打扰，对方同意邀请后才会进入群聊，现在邀请？";
                String hintString = "邀请已发送，对方同意后将会进入群聊。";
                activity.showInviteDialog(inviteList,warnString,hintString,activity.isUpgradeGroup);
            }else{
                // Reaching here with 1807 means successList is non-null and non-empty, so length()
                // is safe; e.g. 2 successes call splitInviteList(inviteList, 2).
                if(Integer.toString(code).equals("1807")) {
                    activity.newAddedNames = activity.splitInviteList(inviteList, successMember.length());
                }
                // The same 1807 test picks the list here, for the notice and for the extra, so all
                // three always carry the same names.
                activity.addedUserNames.addAll(Integer.toString(code).equals("1807")?activity.newAddedNames:inviteList);

                GroupInfoUpdater.updateGroupInfo(activity, activity.groupId, activity.addedUserNames, activity.isUpgradeGroup);
                String chatJid = XmppChatHelper.toJid(activity.groupId);
                activity.sendInviteNotice(chatJid, Integer.toString(code).equals("1807")?activity.newAddedNames:inviteList);
                Intent resultData = new Intent();
                resultData.putExtra("newAddedUserNameSet", Integer.toString(code).equals("1807")?activity.newAddedNames:inviteList);
                // The chosen names go back to the starting activity under newAddedUserNameSet with
                // RESULT_OK before this screen closes.
                activity.setResult(Activity.RESULT_OK, resultData);
                activity.finish();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        // Dismissed before branching so no failure path leaves the loading dialog up.
        LoadingDialog.dismiss();
        int code = error.getCode();
        if(1805 == code)
        {
            AcceptMuiltchatInviteErrorActivity.start(activity
                    .context,3
                    ,activity.isUpgradeGroup);
            activity.finish();
        }else
        if(code == Integer.parseInt("1807"))
        {
            String warnString = "当前群聊人数较多，为减少打扰，对方同意邀请后才会进入群聊，现在邀请？";
            String hintString = "邀请已发送，对方同意后将会进入群聊。";
            activity.showInviteDialog(inviteList,warnString,hintString,activity.isUpgradeGroup);
        }
        else
        {
            activity.showToastText(error.getMessage());
        }

    }
}
