/*
 * Turns the friend list returned after adding members into FriendInfo objects for
 * CreateMultiChatActivity. Each entry of data becomes one FriendInfo; the list is saved on a
 * background thread through FriendInfoFetchRunnable while onMembersAdded receives the same list
 * with the unchanged inviteList. Failures follow the code mapping of the other member callbacks:
 * 1805 opens the error screen and finishes, 1807 asks whether to send approval invites, others
 * show a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendInfoFetchCallback extends ApiCallback
{
    final CreateMultiChatActivity activity;
    final ArrayList inviteList;

    FriendInfoFetchCallback(CreateMultiChatActivity activity, Context ctx, ArrayList inviteList)
    {
        super(ctx);
        this.activity = activity;
        this.inviteList = inviteList;
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        super.onSuccess(json);
        ArrayList friendList = new ArrayList();
        try
        {
            // 将json中的null值替换成空字符串
            JSONArray data = new JSONObject(ApiCallback.nullsToEmpty(json)).getJSONArray(
                    "data");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject friend = data.optJSONObject(i);
                String userName = friend.optString("userName");
                String nickName = friend.optString("nickName");
                String headImgUrl = ServerConfig.toResourceUrl(friend.optString("headImgUrl"));
                // Integer division scales the server value down by ten and drops the remainder,
                // e.g. 57 becomes 5.
                int prestigeAmount = friend.optInt("prestigeAmount") / 10;
                int certify = friend.optInt("certify");
                int shopCertify = friend.optInt("shopCertify");
                int fishPond = friend.optInt("fishPond");
                String position = friend.optString("position");
                String companyName = friend.optString("companyName");
                FriendInfo friendInfo = new FriendInfo();
                friendInfo.setUserName(userName);
                friendInfo.setNickName(nickName);
                friendInfo.setProfileUrl(ServerConfig.toResourceUrl(headImgUrl));
                friendInfo.setPrestigeAmount(prestigeAmount);
                friendInfo.setFishPond(fishPond);
                // certify counts only when exactly 1 and shopCertify only when exactly 2; absent
                // keys read as 0 and give false.
                friendInfo.setCertify(certify == 1 ? true : false);
                friendInfo.setShopCertify(shopCertify==2?true:false);
                friendInfo.setPosition(position);
                friendInfo.setCompany(companyName);
                friendList.add(friendInfo);
            }
            // Saving runs on its own thread so onMembersAdded is not held up by it. The thread copies
            // friendList only when it starts.
            Thread insertfriendList = new Thread(new FriendInfoFetchRunnable(this, friendList));
            insertfriendList.start();
            // Called right after start(), so it can run while the save thread is still reading
            // friendList.
            activity.onMembersAdded(friendList,inviteList);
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
        // Dismissed before branching so every failure path closes the loading dialog.
        LoadingDialog.dismiss();
        int code = error.getCode();
        if(1805 == code)
        {
            AcceptMuiltchatInviteErrorActivity.start(activity
                    .context,3
                            ,activity.isUpgradeGroup);
            activity.finish();
        }else
        if(1807 == code)
        {
            String warnString = "当前群聊人数较多，为减少打扰，对方同意邀请后才会进入群聊，现在邀请？";
            String hintString = "邀请已发送，对方同意后将会进入群聊。";
            activity.showInviteDialog(inviteList,warnString,hintString,activity.isUpgradeGroup);
        }else{
            activity.showToastText(error.getMessage());
        }
    }
}
