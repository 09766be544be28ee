/*
 * The button index is ignored: the dialog is dismissed, and then the held ChatActivity is
 * finished.
 */
package com.evsaza.bestface.im;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;

class ChatExitDialogListenerAlt implements ButtonClickListener {
    final ChatActivity activity;

    ChatExitDialogListenerAlt(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
