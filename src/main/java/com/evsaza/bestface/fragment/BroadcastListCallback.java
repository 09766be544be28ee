/*
 * Handles the broadcast-list reply requested by ChatAndFriendFragment.requestBroadcastList. When
 * the server returns at least one broadcast, it makes sure a chat entry exists and offers to open
 * that chat; otherwise it opens the creation screen. Request failures show the error message as a
 * toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.GroupBroadcastOperateActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BroadcastListCallback extends ApiCallback {
    final ChatAndFriendFragment fragment;

    BroadcastListCallback(ChatAndFriendFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObj) {
        super.onSuccess(jsonObj);
        try {
            // Parse errors, and a missing outer "data" object, end in the catch below, which only
            // prints the trace, so the user sees nothing.
            JSONObject resJsonObj = new JSONObject(ApiCallback.nullsToEmpty(jsonObj));
            JSONObject data = resJsonObj.optJSONObject("data");
            JSONArray broadcastList = data.optJSONArray("data");
            if (broadcastList != null && broadcastList.length() > 0) {
                // Only the first broadcast is used, and the dialog text tells the user that only
                // one can be created.
                JSONObject broadcastItem = broadcastList.optJSONObject(0);
                final int groupId = broadcastItem.optInt("id");
                String groupName = broadcastItem.optString("name");

                boolean hasChat = false;
                List<ChatUser> chatList = LPApplicationLike.getInstance()
                    .getChatUserList();
                // Stored user names are compared with the JID form of the id. When none matches,
                // an entry under the "flock_broadcast_" name is added without a message.
                for (ChatUser chatUser : chatList) {
                    if (chatUser.getUserName().equals(
                        XmppChatHelper.toJid(Integer.toString(groupId)))) {
                        hasChat = true;
                        break;
                    }
                }

                if (!hasChat) {
                    String broadcastUserName = "flock_broadcast_"
                        + Integer.toString(groupId);
                    LPApplicationLike.getInstance().putChatUserWithoutMsg(broadcastUserName,
                        true);
                }

                DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(
                    fragment.getActivity());
                dialogBuilder
                    .setContent("你只能建立1个群广播").setLeftText("知道了")
                    .setRightText("进入")
                    .setListener(new BroadcastDialogCallback(this, groupId));
                dialogBuilder.build().show();
            } else {
                // An empty or missing array means no broadcast exists yet, so the creation screen
                // opens with the argument 4.
                GroupBroadcastOperateActivity
                    .start(fragment.getActivity(), 4);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        fragment.showToastText(error.getMessage());
    }
}
