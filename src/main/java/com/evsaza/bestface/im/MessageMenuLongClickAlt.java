/*
 * Long-press handler that vibrates, dismisses the current dialog and rebuilds the adapter's shared
 * menu list, starting with forward and delete. It then shows a popup dialog built for that message
 * and position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class MessageMenuLongClickAlt implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final boolean skipTransmit;
    final int position;

    MessageMenuLongClickAlt(ChatAdapter owner, ChatMessage message, boolean skipTransmit, int position){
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

        // Example: state 3 with showNewTip true gives forward, delete, resend; state 0 with
        // skipTransmit false appends the revoke choice from addRevokeItem.
        if (message.getState() == 3) {
            if (owner.showNewTip) {

                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        } else if (!skipTransmit && message.getState() == 0) {
            owner.addRevokeItem(message.getTime());
        }

        // In selectable mode the list is rebuilt as delete, plus resend for state 3 without
        // checking showNewTip.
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
            // dialogTag changes only when the dialog was shown.
            owner.dialogTag = message.getOwnerId();
        }

        return true;
    }
}
