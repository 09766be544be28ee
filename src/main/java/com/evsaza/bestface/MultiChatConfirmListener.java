package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

import java.util.ArrayList;

/**
 * Button handler for the invite confirmation dialog. It sends the invites for memberList and then
 * shows the info text (held in userName) in a closing dialog.
 */
class MultiChatConfirmListener implements DialogUtils.ButtonClickListener
{
    final CreateMultiChatActivity activity;
    final ArrayList memberList;
    final boolean flag;
    final String userName;

    MultiChatConfirmListener(CreateMultiChatActivity activity, ArrayList memberList, boolean flag, String userName)
    {
        this.activity = activity;
        this.memberList = memberList;
        this.flag = flag;
        this.userName = userName;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which)
    {
        dialog.dismiss();
        // The dialog is always dismissed. Only which == 1 sends invites and calls
        // shows the info dialog; any other button just closes it.
        if (which == 1)
        {
            activity.sendInviteMessages(memberList, flag, activity.isGroupOwner);
            activity.showInfoDialog(userName);
        }
    }
}
