/*
 * Long-press handler that vibrates, closes any open dialog and refills the adapter's shared menu
 * list with a single delete entry. It then builds a popup dialog for the message and position and
 * shows it.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.order.AppUtils;

class DeleteOnlyLongClick implements View.OnLongClickListener{
    final ChatAdapter owner;
    final ChatMessage message;
    final int position;

    DeleteOnlyLongClick(ChatAdapter owner, ChatMessage message,int position){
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
        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);
        //这里判断一下本页面是否已经被销毁
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            // dialogTag changes only when the dialog was really shown.
            owner.dialogTag = message.getOwnerId();
        }

        // Returning true consumes the long press.
        return true;
    }
}
