/*
 * Long-press handler that rebuilds the adapter's shared menu with forward and delete, then adds
 * resend for a state-3 message when showNewTip is set. The result is shown as a popup dialog for
 * the message and position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class TransmitDeleteLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    TransmitDeleteLongClick(ChatAdapter owner, ChatMessage message,int position){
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

        // There is no selectable override or revoke entry, so every other state gets exactly
        // forward and delete.
        if (message.getState() == 3) {
            if (owner.showNewTip) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        // dialogTag records the owner id only when the dialog is really shown; a finishing
        // activity or null dialog leaves it unchanged.
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            owner.dialogTag = message.getOwnerId();
        }

        return true;
    }
}
