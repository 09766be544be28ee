/*
 * Takes the name typed for a new group. It saves the current name as previousGroupName so a failed
 * request can restore it, shows the trimmed name at once and closes the dialog. It then either
 * adds the stranger to that group or creates the group.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 输入分组名称的对话框回调
 */
class MoveToGroupNameDialogListener implements DialogUtils.InputConfirmListener {
    final MoveToGroupActivity activity;
    
    MoveToGroupNameDialogListener(MoveToGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onInputConfirm(Dialog dialog, String input) {
        activity.previousGroupName = activity.groupName;
        // Trimming means an input of " Sales " is stored and sent as "Sales".
        activity.groupName = input.trim();
        dialog.dismiss();
        if (activity.isFromUnFriend) {
            activity.addStrangerToGroup(activity.groupName);
        } else {
            activity.createGroup(input.trim());
        }
    }
};
