/*
 * Long-press handler that vibrates, closes any open dialog and refills the adapter's shared menu
 * list with delete and, for a state-3 message, resend. It then builds a popup dialog for the
 * message and its position and shows it.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class DeleteResendLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    DeleteResendLongClick(ChatAdapter owner, ChatMessage message,int position){
        this.owner = owner;
        this.message = message;
        this.position = position;
    }
    @Override
    public boolean onLongClick(View v) {
        AppUtils.vibrateShort(owner.activity);

        owner.dismissDialog();
        owner.menuItems.clear();

        owner.menuItems.add(owner.new MenuItem("删除",
                MenuAction.DELETEMSG));
        // Resend here does not depend on showNewTip; any state other than 3 gets delete alone.
        if (message.getState() == 3) {

            owner.menuItems.add(owner.new MenuItem(
                    "重新发送", MenuAction.RESENDMSG));
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            // Shown only while the activity exists and is not finishing.
            owner.popupDialog.show();
            owner.dialogTag = message.getOwnerId();
        }

        return true;
    }
}
