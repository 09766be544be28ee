/*
 * Long-press handler that vibrates, closes any open dialog and builds the adapter's shared menu
 * list by message state, skipTransmit and the adapter's selectable and showNewTip flags. The list
 * is turned into a popup dialog for the message and position and shown while the activity is
 * alive.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class FullMenuLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final boolean skipTransmit;
    final int position;

    FullMenuLongClick(ChatAdapter owner, ChatMessage message, boolean skipTransmit, int position){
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

        // State 3: delete, plus resend when showNewTip is set.
        if (message.getState() == 3) {

            owner.menuItems.add(owner.new MenuItem("删除",
                    MenuAction.DELETEMSG));
            if (owner.showNewTip) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        } else if (!skipTransmit && message.getState() == 0) {
            owner.menuItems.add(owner.new MenuItem(
                    "转发", MenuAction.TRANSMITMSG));
            owner.menuItems.add(owner.new MenuItem(
                    "删除", MenuAction.DELETEMSG));
            owner.addRevokeItem(message.getTime());
        } else {
            // Remaining cases, such as state 1 or state 0 with skipTransmit: forward only for
            // states 0 and 1, then delete; state 2 gets delete alone.
            if ((message.getState() == 0)
                    || (message.getState() == 1)) {

                owner.menuItems.add(owner.new MenuItem("转发",
                        MenuAction.TRANSMITMSG));
            }
            owner.menuItems.add(owner.new MenuItem("删除",
                    MenuAction.DELETEMSG));
        }

        if (owner.selectable) {
            owner.menuItems.clear();
            // Selectable mode keeps only delete, except state 3 with skipTransmit false, which
            // also gets resend when showNewTip is set.
            if (skipTransmit || message.getState() != 3) {
                owner.menuItems.add(owner.new MenuItem(
                        "删除", MenuAction.DELETEMSG));
            } else {
                owner.menuItems.add(owner.new MenuItem("删除",
                        MenuAction.DELETEMSG));
                if (owner.showNewTip) {
                    owner.menuItems.add(owner.new MenuItem(
                            "重新发送", MenuAction.RESENDMSG));
                }
            }
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            owner.dialogTag = message.getOwnerId();
        }

        // Returns false, so the long press is reported as not consumed, unlike the other menu
        // handlers here.
        return false;
    }
}
