/*
 * Long-press handler that offers forward and delete, plus resend for state 3 when showNewTip is
 * set, as a popup dialog. The dialog and the adapter's shared menu list are reset first, so each
 * press starts from an empty list.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class TransmitDeleteResendLongClickB implements View.OnLongClickListener{
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    TransmitDeleteResendLongClickB(ChatAdapter owner, ChatMessage message,int position){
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

        // Example: state 3 with showNewTip true gives three entries; any other state gives two.
        if (message.getState() == 3) {
            if (owner.showNewTip) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        //这里判断一下本页面是否已经被销毁
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            // The owner id is stored only after a successful show.
            owner.dialogTag = message.getOwnerId();
        }

        // Returning true consumes the long press.
        return true;
    }
}
