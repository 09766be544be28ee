/*
 * Dialog button handler that closes the dialog and then finishes CreateMultiChatActivity,
 * whichever button was pressed.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class FinishOnConfirmListener implements DialogUtils.ButtonClickListener
{
    final CreateMultiChatActivity activity;

    FinishOnConfirmListener(CreateMultiChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
