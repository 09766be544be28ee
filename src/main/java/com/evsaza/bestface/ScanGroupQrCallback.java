/*
 * Routes the user after a group QR scan by the result code in the response's "data". Code 0 opens
 * the invite error screen with the group status, and code 1 opens the group chat. Code -1 opens
 * either the join-request screen or ScanGruop2EnterActivity, depending on the group settings. The
 * scan activity finishes after every successful response, even for other codes. A failed request
 * only shows the error text and keeps the activity open.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ScanGroupQrCallback extends ApiCallback
{
    private final QRCodeScanActivity activity;
    private final String groupId;
    private final String createUser;

    ScanGroupQrCallback(QRCodeScanActivity activity, Context context, String groupId, String createUser)
    {
        super(context);
        this.activity = activity;
        this.groupId = groupId;
        this.createUser = createUser;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        // -5 remains when "data" or "code" is missing; it matches no branch, so the activity
        // simply finishes.
        int code = -5;
        // Defaults used when groupSetting is absent: status false and QR joining allowed, which
        // sends code -1 to the enter screen.
        boolean groupStatus = false, allowAddByQrcode = true;
        try
        {
            code = response.getJSONObject("data").getInt("code");
            response.getJSONObject("data").optInt("memberTotal");
            JSONObject groinfoJson = response.getJSONObject("data").optJSONObject("groupSetting");
            // If groupSetting exists but lacks a key, optBoolean yields false, so a missing
            // allowAddByQrcode counts as not allowed.
            if (null != groinfoJson)
            {
                groupStatus = groinfoJson.optBoolean("status");
                allowAddByQrcode = groinfoJson.optBoolean("allowAddByQrcode");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (code == 0)
        {
            AcceptMuiltchatInviteErrorActivity.start(activity.context, 1, groupStatus);
        }
        else if (code == 1)
        {
            // The chat is addressed by the JID built from groupId.
            ChatActivity.start(activity, XmppChatHelper.toJid(groupId));
        }
        else if (code == -1)
        {
            // Example: status true with allowAddByQrcode false opens the join-request screen. Any
            // other pair, such as status false, opens the enter screen with groupId, createUser
            // and groupStatus in the bundle.
            if (groupStatus && !allowAddByQrcode)
            {
                ApplyJoinGroupMessageActivity.start(activity.context, groupId);
            }
            else
            {
                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);
                bundle.putString("createUser", createUser);
                bundle.putBoolean("groupStatus", groupStatus);
                ActivityLauncher.start(activity, ScanGruop2EnterActivity.class, bundle);
            }
        }
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
