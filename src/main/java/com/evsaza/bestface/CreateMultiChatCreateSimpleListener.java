/*
 * Handles the group chat dialog. Button 1 dismisses the dialog, finishes the activity and opens
 * the chat with performSendMsg. Before that, a newly created group gets a tip message and
 * invitations sent to memberList. Other buttons only dismiss the dialog, and no pending message
 * state is consulted here.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;

class CreateMultiChatCreateSimpleListener implements DialogUtils.ButtonClickListener {
    final CreateMultiChatActivity activity;
    final boolean created;
    final ArrayList memberList;
    final String chatId;
    CreateMultiChatCreateSimpleListener(CreateMultiChatActivity activity, boolean created, String chatId,
            ArrayList memberList) {
        this.activity = activity;
        this.created = created;
        this.chatId = chatId;
        this.memberList = memberList;
    }
    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            activity.finish();
            if (created) {
            	ChatMessageSender.sendMessage(activity, chatId, "lpprotocol://tip/群聊创建成功，现在大家可以愉快地聊天了",
                        AppUtils.generateUniqueId(), null, null, null, true);
                activity.sendGroupInvitations(chatId, memberList);
                ChatActivity.start(activity, chatId, activity.performSendMsg);
            } else {
                ChatActivity.start(activity, chatId, activity.performSendMsg);
            }
        }
    }
}
