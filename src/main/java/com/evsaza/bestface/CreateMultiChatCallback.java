/*
 * Finishes creating a new group chat for CreateMultiChatActivity once the server replies. The
 * group name in userName becomes a chat JID; group info and the shared groupListChanged flag are
 * updated, then the activity either returns the name as a result, starts SendHongBaoActivity or
 * the share confirm, or opens the chat. The SendHongBaoActivity and share paths return early; the
 * others finish the activity, broadcast a group list refresh, post a creation tip message into the
 * chat and send the invitations. Failures show the network message or a generic text with the
 * error code.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.GroupInfoUpdater;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CreateMultiChatCallback extends ApiCallback
{
    final CreateMultiChatActivity activity;
    final String userName;
    final ArrayList memberList;

    CreateMultiChatCallback(CreateMultiChatActivity activity, Context ctx, String userName, ArrayList memberList)
    {
        super(ctx);
        this.activity = activity;
        this.userName = userName;
        this.memberList = memberList;
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        super.onSuccess(json);
        int code=0;
        try {
            // getJSONObject throws when data is missing, so the catch below skips every later
            // step, the group info update included.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(json)).getJSONObject(
                    "data");
            code = data.optInt("code");
            // With code 1807 only a subset counts as added. splitInviteList(memberList, 4) chooses
            // it, and that subset replaces memberList for the group info, forwards and QR tip
            // below.
            if(Integer.toString(code).equals("1807")) {
                activity.upgradedGroupId =  userName;
                activity.newAddedNames = activity.splitInviteList(memberList, 4);
            }
            GroupInfoUpdater.updateGroupInfo(activity, userName, Integer.toString(code).equals("1807")?activity.newAddedNames: memberList, false);
            AppState.getInstance().groupListChanged = true;
            String chatJid = XmppChatHelper.toJid(userName);
            // In select mode the new group's name goes back with RESULT_OK under userName and no
            // chat screen opens.
            if (activity.forSelectNewChat)
            {
                Intent resultData = new Intent();
                resultData.putExtra("userName", userName);
                activity.setResult(Activity.RESULT_OK, resultData);
            }
            else
            {
                // A pending action in performSendMsg ends at the return below, so finish, the
                // refresh broadcast, the tip message and the invitations are all skipped on this
                // path.
                if(activity.performSendMsg!=null)
                {
                   if("identification_send_hongbao".equals(activity.performSendMsg))
                   {
                       final Bundle bundle = new Bundle();
                       bundle.putBoolean("isGroup",true);
                       bundle.putString("targetId",userName);
                       // Counts the full memberList plus one even when 1807 cut the added set,
                       // e.g. 3 members give 4.
                       bundle.putInt("memberTotal",memberList.size()+1);
                       bundle.putInt("infoType",1);
                       ActivityLauncher.startForResult(activity, SendHongBaoActivity.class, bundle, 13);
                   }
                   else
                   {
                       activity.showShareConfirm(chatJid,code==1807?activity.newAddedNames:memberList,true);
                   }
                   return;
                }else if(activity.imageName!=null)
                {
                    Bundle chatExtras = new Bundle();
                    chatExtras.putString("imageName",activity.imageName);
                    chatExtras.putString("friendId", chatJid);
                    ActivityLauncher
                            .start(activity.context, ChatActivity.class, chatExtras);
                }
                else
                {
                    ChatActivity.start(activity, chatJid, (String) null);
                }
            }
            // finish() runs first; the broadcast and sends after it still use activity and its
            // context.
            activity.finish();
            Intent refreshIntent;
            refreshIntent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
            refreshIntent.putExtra("tag",1);
            activity.context.sendBroadcast(refreshIntent);
            ChatMessageSender.sendMessage(activity, chatJid,"lpprotocol://tip/群聊创建成功，现在大家可以愉快地聊天了",
                    AppUtils.generateUniqueId(), null, null, null,  true);
            activity.sendGroupInvitations(chatJid, Integer.toString(code).equals("1807")?activity.newAddedNames: memberList);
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
        LoadingDialog.dismiss();
        // Network errors show their own message; others get a generic failure text with the
        // numeric code appended, e.g. code 500 ends in (500).
        String errorDesc = error.isNetworkError() ? error.getMessage() : "创建群聊失败，请稍后再试("
                + error.getCode() + ")";
        activity.showToastText(errorDesc);
    }
}
