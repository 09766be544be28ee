/*
 * Handles the reply to adding members to a group, where data holds a result code and
 * groupInfoList. Code 1807 with an empty list opens the approval invite dialog; otherwise each
 * entry becomes a FriendInfo, saved on a background thread via GroupInfoFetchRunnable, and the
 * activity gets onMembersAdded, or showPendingInviteDialog when the list is empty. Failures map
 * 1805 to the error screen and finish, 1807 to the approval dialog, others to a toast.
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

class GroupInfoListCallback extends ApiCallback
{
    final CreateMultiChatActivity activity;
    final ArrayList inviteList;

    GroupInfoListCallback(CreateMultiChatActivity activity, Context ctx, ArrayList inviteList)
    {
        super(ctx);
        this.activity = activity;
        this.inviteList = inviteList;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        try {
            ArrayList friendList = new ArrayList();
            // getJSONObject and getJSONArray throw when data or groupInfoList is missing, so the
            // catch skips every dialog and update.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(json)).getJSONObject(
                    "data");
            JSONArray groupInfoList = data.getJSONArray("groupInfoList");

            // optInt gives 0 when code is absent, which counts as not 1807.
            int code = data.optInt("code");
            //1807且没有成员加入时，弹出邀请确认框
            if(1807 == code
                    && groupInfoList.length()==0)
            {
                String warnString = "当前群聊人数较多，为减少打扰，对方同意邀请后才会进入群聊，现在邀请？";
                String hintString = "邀请已发送，对方同意后将会进入群聊。";
                activity.showInviteDialog(inviteList,warnString,hintString,activity.isUpgradeGroup);
            }else{
                // Filled only by the 1807 branch below, and passed on only in that case.
                ArrayList newAddedNames = new ArrayList<>();
                for (int i = 0; i < groupInfoList.length(); i++) {
                    JSONObject friend = groupInfoList.optJSONObject(i);
                    String userName = friend.optString("userName");
                    String nickName = friend.optString("nickName");
                    String headImgUrl = ServerConfig.toResourceUrl(friend.optString("headImgUrl"));
                    // Integer division by ten drops the remainder, e.g. 57 becomes 5.
                    int prestigeAmount = friend.optInt("prestigeAmount") / 10;
                    int fishPond = friend.optInt("fishPond");
                    int certify = friend.optInt("certify");
                    int shopCertify = friend.optInt("shopCertify");
                    String position = friend.optString("position");
                    String companyName = friend.optString("companyName");
                    FriendInfo friendInfo = new FriendInfo();
                    friendInfo.setUserName(userName);
                    friendInfo.setNickName(nickName);
                    friendInfo.setProfileUrl(ServerConfig.toResourceUrl(headImgUrl));
                    friendInfo.setPrestigeAmount(prestigeAmount);
                    friendInfo.setFishPond(fishPond);
                    // Only certify 1 and shopCertify 2 count as true; missing keys read as 0 and
                    // give false.
                    friendInfo.setCertify(certify == 1 ? true : false);
                    friendInfo.setShopCertify(shopCertify==2?true:false);
                    friendInfo.setPosition(position);
                    friendInfo.setCompany(companyName);
                    friendList.add(friendInfo);
                }
                // With 1807 and some returned members, one invitee is picked per returned entry,
                // e.g. 2 entries give 2 names. That subset replaces inviteList in onMembersAdded.
                if(Integer.toString(code).equals("1807")) {
                    newAddedNames = activity.splitInviteList(inviteList, groupInfoList.length());

                }
                // Started before the activity call, so saving runs alongside onMembersAdded on the
                // same friendList.
                Thread insertfriendList = new Thread(new GroupInfoFetchRunnable(this, friendList));
                insertfriendList.start();
                // An empty list reaches here only when the code is not 1807. The full inviteList
                // goes to showPendingInviteDialog.
                if(friendList.size() == 0)
                {
                    activity.showPendingInviteDialog(inviteList);
                }
                else
                {
                    activity.onMembersAdded(friendList,Integer.toString(code).equals("1807")?newAddedNames:inviteList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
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
            activity.showInviteDialog(inviteList,warnString,hintString,true);
        }else{
            activity.showToastText(error.getMessage());
        }
    }
}
