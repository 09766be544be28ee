/*
 * Acts on the dialog shown after a group chat is created or chosen; only button 1 does more than
 * dismiss. The activity is finished first, and a newly created group then gets a tip message and
 * invitations sent to memberList. Next, if the pending message state is 1, it is advanced to 2 and
 * performSendMsg is sent straight into the chat. Otherwise the chat screen is opened with
 * performSendMsg.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;

class CreateMultiChatCreateDialogListener implements DialogUtils.ButtonClickListener {
    final CreateMultiChatActivity activity;
    /**
     * True when the group was just created, which adds the tip message and the invitations.
     */
    final boolean created;
    final ArrayList memberList;
    final String chatId;
    CreateMultiChatCreateDialogListener(CreateMultiChatActivity activity, boolean created, String chatId,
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
                // The state is set to 2 before sending, so a later check for 1 does not send the
                // same message again.
                if (AppState.getInstance().pendingMessageState == 1) {
                    AppState.getInstance().pendingMessageState = 2;
                    ChatMessageSender.sendMessage(activity, chatId, activity.performSendMsg,
                            AppUtils.generateUniqueId(), null, null, null, true);
                    activity.finish();
                } else {
                    ChatActivity.start(activity, chatId, activity.performSendMsg);
                }
            } else {
                if (AppState.getInstance().pendingMessageState == 1) {
                    AppState.getInstance().pendingMessageState = 2;
                    ChatMessageSender.sendMessage(activity, chatId, activity.performSendMsg,
                            AppUtils.generateUniqueId(), null, null, null, true);
                    activity.finish();
                } else {
                    ChatActivity.start(activity, chatId, activity.performSendMsg);
                }
            }
        }
    }
}
