package com.evsaza.bestface.im;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;

/**
 * 发送名片请求取消或者发送按钮回调
 *
 */
class CardSendDialogListener implements DialogUtils.ButtonClickListener {
	final CardInfoRequest request;
    final String cardJson;

    CardSendDialogListener(CardInfoRequest request, String cardJson) {
        this.request = request;
        this.cardJson = cardJson;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        // The dialog closes for every button. A send happens only when which == 1 and
        // hasPendingSetting() returns false.
        dialog.dismiss();
        // 点击发送按钮发送名片
        if (which == 1 && !request.activity.hasPendingSetting()) {
        	// 判断当前是否可发送消息
            if (request.activity.canSendMessages) {
            	// 判断当前是否为群广播
                if (request.activity.isBroadcast) {
                    // Only the broadcast path passes 0L and operatedBroadcasts. Every send gets a
                    // fresh temp id from generateUniqueId.
                    ChatMessageSender.sendMessage(
                          request.activity,
                          request.activity.friendId,
                          cardJson,
                          AppUtils.generateUniqueId(),
                          request.activity.listView,
                          request.activity.adapter,
                          request.activity.messageList.list,
                              true, request.activity.imState != 2,
                          0L, request.activity.operatedBroadcasts);
                } else {
                    // While sending is allowed the last flag is false only for imState 2; otherwise
                    // it is always true.
                    ChatMessageSender.sendMessage(
                          request.activity,
                          request.activity.friendId,
                          cardJson,
                          AppUtils.generateUniqueId(),
                          request.activity.listView,
                          request.activity.adapter,
                          request.activity.messageList.list,
                              true, request.activity.imState != 2);
                }
            } else {
                ChatMessageSender.sendMessage(
                      request.activity,
                      request.activity.friendId,
                      cardJson,
                      AppUtils.generateUniqueId(),
                      request.activity.listView,
                      request.activity.adapter,
                      request.activity.messageList.list,
                          true, true);
            }
        }
    }
}
