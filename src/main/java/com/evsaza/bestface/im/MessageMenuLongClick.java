/*
 * Long-press handler that closes any open dialog and refills the adapter's shared menu list from
 * the message state and adapter flags. It then shows the list as a popup dialog bound to the
 * message and its position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class MessageMenuLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final boolean skipTransmit;
    final int position;

    MessageMenuLongClick(ChatAdapter owner, ChatMessage message, boolean skipTransmit, int position){
        this.owner = owner;
        this.message = message;
        this.skipTransmit = skipTransmit;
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

        // Forward and delete always come first; state 3 adds resend when showNewTip is set, and
        // state 0 adds whatever addRevokeItem chooses for the message time unless skipTransmit is
        // set.
        if (message.getState() == 3) {
            if (owner.showNewTip) {

                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        } else if (!skipTransmit && message.getState() == 0) {
            owner.addRevokeItem(message.getTime());
        }

        // Selectable mode throws away the list above, keeping delete plus resend for state 3 even
        // when showNewTip is false.
        if (owner.selectable) {
            owner.menuItems.clear();
            owner.menuItems.add(owner.new MenuItem("删除",
                    MenuAction.DELETEMSG));
            if (message.getState() == 3) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            // Tagged with the owner id only after a successful show.
            owner.dialogTag = message.getOwnerId();
        }

        return true;
    }
}
