/*
 * Long-press handler for a message text view that fills the adapter's shared menu list, builds a
 * popup dialog from it and shows it. Before that it clears the text view's movement method and
 * closes any open dialog. After showing, it attaches a dismiss listener that is given this
 * handler, holder included.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.im.ChatAdapter.MenuAction;
import com.evsaza.bestface.im.ChatAdapter.ViewHolder;
import com.evsaza.bestface.order.AppUtils;

class CopyMenuLongClick implements View.OnLongClickListener {
    final ChatAdapter owner;
    final ViewHolder holder;
    final ChatMessage message;
    final boolean isSelf;
    final int position;

    CopyMenuLongClick(ChatAdapter owner, ViewHolder holder, ChatMessage message, boolean isSelf, int position){
        this.owner = owner;
        this.holder = holder;
        this.message = message;
        this.isSelf = isSelf;
        this.position = position;
    }
    @Override
    public boolean onLongClick(View v) {
        holder.textView.setMovementMethod(null);
        AppUtils.vibrateShort(owner.activity);

        owner.dismissDialog();
        owner.menuItems.clear();
        owner.menuItems.add(owner.new MenuItem("复制",
                MenuAction.COPYTOCLIPBOARD));
        owner.menuItems.add(owner.new MenuItem("转发",
                MenuAction.TRANSMITMSG));
        owner.menuItems.add(owner.new MenuItem("收藏",
                MenuAction.ADD2FAVORITE));
        owner.menuItems.add(owner.new MenuItem("删除",
                MenuAction.DELETEMSG));

        // State 3 adds resend only when showNewTip is set; state 0 on a message whose isSelf is
        // false adds whatever addRevokeItem chooses for its time.
        if (message.getState() == 3) {
            if (owner.showNewTip) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        } else if (!isSelf && message.getState() == 0) {
            owner.addRevokeItem(message.getTime());
        }

        // Selectable mode discards the list built above and keeps copy and delete, plus resend for
        // state 3 even when showNewTip is false.
        if (owner.selectable) {
            owner.menuItems.clear();
            owner.menuItems.add(owner.new MenuItem("复制",
                    MenuAction.COPYTOCLIPBOARD));
            owner.menuItems.add(owner.new MenuItem("删除",
                    MenuAction.DELETEMSG));
            if (message.getState() == 3) {
                owner.menuItems.add(owner.new MenuItem(
                        "重新发送", MenuAction.RESENDMSG));
            }
        }

        owner.popupDialog = owner.buildMenuDialog(message, position,
                owner.menuItems);

        // Show, tag and listener happen only while the activity exists, is not finishing and the
        // dialog was built.
        if ((owner.activity != null)
                && (!owner.activity.isFinishing())
                && (owner.popupDialog != null)) {
            owner.popupDialog.show();
            owner.dialogTag = message.getOwnerId();
            owner.popupDialog.setOnDismissListener(new LinkMovementRestorer(this));
        }

        return true;
    }
}
