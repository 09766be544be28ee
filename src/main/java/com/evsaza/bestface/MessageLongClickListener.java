/*
 * Opens a copy and delete menu when one assistant chat message is long-pressed, with a resend
 * entry added for failed messages. It vibrates and drops link handling from a text view while the
 * menu is open. It then closes any dialog the adapter holds and stores the new menu in the
 * activity. The new menu is wired to the menu listener and the dismiss listener.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.order.AppUtils;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMessage message;
    final ShualianAssistantActivity.MessageAdapter holder;
    final int position;
    final View view;

    MessageLongClickListener(ShualianAssistantActivity.MessageAdapter holder, View view, ChatMessage chatItem, int position) {
        this.holder = holder;
        this.view = view;
        this.message = chatItem;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View longClickView) {
        AppUtils.vibrateShort(this.holder.activity.context);
        if (this.view instanceof TextView) {
            ((TextView) this.view).setMovementMethod(null);
        }
        // Any earlier dialog is closed before the activity's dialog field is replaced.
        this.holder.dismissDialog();
        String[] items = new String[]{"复制", "删除"};
        // Failed messages can also be sent again
        if (this.message.getState() == 3) {
            items = new String[]{"复制", "删除", "重新发送"};
        }
        this.holder.activity.dialog = MenuDialogUtils.showMenuDialog(this.holder.activity.context, null, items, new MessageMenuListener(this));
        this.holder.activity.dialog.setOnDismissListener(new MenuDismissListener(this));

        this.holder.activity.dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
