/*
 * Long-press handler that vibrates, dismisses the current dialog and rebuilds the adapter's shared
 * menu list with delete and, for state 3, resend. It then builds and shows a popup dialog for that
 * message and position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class DeleteResendLongClickC implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    DeleteResendLongClickC(ChatAdapter owner, ChatMessage message, int position){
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
        // No showNewTip check; a state-3 message gets resend even with that flag off.
        if (message.getState() == 3) {
            owner.menuItems.add(owner.new MenuItem(
                    "重新发送", MenuAction.RESENDMSG));
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        //这里判断一下本页面是否已经被销毁
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            // A finishing activity or null dialog leaves dialogTag as it was.
            owner.dialogTag = message.getOwnerId();
        }
        // Returning true consumes the long press.
        return true;
    }
}
