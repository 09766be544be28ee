/*
 * Long-press handler that clears any open dialog and the adapter's shared menu list, then offers
 * forward and delete. Resend is added for a state-3 message when showNewTip is set, and the list
 * is shown as a popup dialog for the message and its position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class TransmitDeleteResendLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    TransmitDeleteResendLongClick(ChatAdapter owner, ChatMessage message,int position){
        this.owner = owner;
        this.message = message;
        this.position = position;
    }
    @Override
    public boolean onLongClick(View v) {
        AppUtils.vibrateShort(owner.activity);

        owner.dismissDialog();
        owner.menuItems.clear();

        owner.menuItems.add(owner.new MenuItem("转发",
                MenuAction.TRANSMITMSG));
        owner.menuItems.add(owner.new MenuItem("删除",
                MenuAction.DELETEMSG));
        if (message.getState() == 3) {
            // The unbraced if covers only the add below; state 3 with showNewTip false gets
            // forward and delete.
            if (owner.showNewTip)
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        // Showing requires a live, non-finishing activity and a built dialog.
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            owner.dialogTag = message.getOwnerId();
        }

        return true;
    }
}
