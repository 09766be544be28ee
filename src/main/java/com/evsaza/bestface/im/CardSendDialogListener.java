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

    CardSendDialogListener(CardInfoRequest cardinforequest, String cardJson) {
        this.request = cardinforequest;
        this.cardJson = cardJson;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        // The dialog closes for every button. A send happens only when which == 1 and
        // isSendBlocked() returns false.
        dialog.dismiss();
        // 点击发送按钮发送名片
        if (which == 1 && !request.activity.isSendBlocked()) {
        	// 判断当前是否为大牛模式
            if (request.activity.isBigShotMode) {
            	// 判断当前用户是否为群管理员或群主
                if (request.activity.isGroupManager) {
                    // Only the big-shot manager path passes 0L and bigShotExtra. Every send gets a
                    // fresh temp id from generateTempId.
                    ChatMessageSender.sendMessage(
                          request.activity,
                          request.activity.friendId,
                          cardJson,
                          AppUtils.generateUniqueId(),
                          request.activity.listView,
                          request.activity.adapter,
                          request.activity.chatBar.inputView,
                              true, request.activity.imState != 2,
                          0L, request.activity.bigShotExtra);
                } else {
                    // In big-shot mode the last flag is false only for sessionType 2; outside
                    // big-shot mode it is always true.
                    ChatMessageSender.sendMessage(
                          request.activity,
                          request.activity.friendId,
                          cardJson,
                          AppUtils.generateUniqueId(),
                          request.activity.listView,
                          request.activity.adapter,
                          request.activity.chatBar.inputView,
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
                      request.activity.chatBar.inputView,
                          true, true);
            }
        }
    }
}
