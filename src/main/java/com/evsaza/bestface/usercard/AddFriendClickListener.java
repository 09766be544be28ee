/*
 * Click handler for the add-friend dialog's confirm button. It closes the dialog, and when the
 * input is not empty it sends the typed text, with a friend-request marker appended, as a chat
 * message to the card owner's account. It then refreshes that account's reply-chat record and sets
 * a global flag that a request was sent.
 */
package com.evsaza.bestface.usercard;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;

class AddFriendClickListener implements View.OnClickListener{

    final UserCardFragment2 owner;
    final Dialog dialog;
    final EditText inputText;

    AddFriendClickListener(UserCardFragment2 owner, Dialog dialog, EditText inputText){
        this.owner = owner;
        this.dialog = dialog;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when the input is empty and nothing is
        // sent.
        dialog.dismiss();
        if (!TextUtils.isEmpty(inputText.getText())) {
            ChatMessageSender.sendMessage(owner.getActivity(),
                    XmppChatHelper.toJid(owner.cardInfo.getLoginAccount()), inputText.getText() + "<添加好友请求>");
            ReplyChatUserDao.refreshReplyChatUser(owner.cardInfo.getLoginAccount());
            AppState.getInstance().friendRequestSent = true;
        }
    }
}
