/*
 * For any button index, this handler first dismisses the dialog and then finishes the ChatActivity
 * it holds.
 */
package com.evsaza.bestface.im;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;

class ChatExitDialogListener implements ButtonClickListener {
    final ChatActivity activity;

    ChatExitDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
