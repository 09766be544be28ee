/*
 * Builds and shows the long-press menu for an image message once Glide has tried to load its
 * thumbnail. The option list depends on the message state, whether the message is the user's own,
 * showNewTip and the adapter's selectable mode. The list is written into the adapter's shared
 * menuItems list. The result is stored as the adapter's popupDialog and tagged with the message
 * owner. A failed load still shows a menu, but it only offers delete.
 */
package com.evsaza.bestface.im;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.evsaza.bestface.order.AppUtils;

class ImageLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    ImageLoadTarget(ImageLongClickListener imageLongClickListener) {
        this.parent = imageLongClickListener;
    }

    private final ImageLongClickListener parent;

    /**
     * Runs on Glide's callback after the thumbnail is ready, so the menu appears only after the
     * asynchronous load and not at the moment of the press.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        AppUtils.vibrateShort(parent.adapter.activity);
        // The adapter's current dialog is dismissed before popupDialog is replaced below.
        parent.adapter.dismissDialog();

        // menuItems is one list on the adapter that every menu builder here clears and refills, so
        // its contents always belong to the most recent menu.
        parent.adapter.menuItems.clear();
        parent.adapter.menuItems.add(parent.adapter.new MenuItem("保存图片",
                ChatAdapter.MenuAction.SAVEIMAGE));
        // With state 3 the menu is save, delete, and resend only when showNewTip is set.
        if (parent.message.getState() == 3) {
            parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                    ChatAdapter.MenuAction.DELETEMSG));
            if (parent.adapter.showNewTip) {
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("重新发送",
                        ChatAdapter.MenuAction.RESENDMSG));
            }
        } else if (!parent.isSelf && parent.message.getState() == 0) {
            // This branch covers another sender's message with state 0. It adds forward, favorite
            // and delete, and addRevokeItem receives the message time.
            parent.adapter.menuItems.add(parent.adapter.new MenuItem("转发",
                    ChatAdapter.MenuAction.TRANSMITMSG));
            parent.adapter.menuItems.add(parent.adapter.new MenuItem("收藏",
                    ChatAdapter.MenuAction.ADD2FAVORITE));
            parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                    ChatAdapter.MenuAction.DELETEMSG));
            parent.adapter.addRevokeItem(parent.message.getTime());
        } else {
            // For own messages, or states other than 0 and 3, forward and favorite appear only
            // with state 0 or 1, and delete is always added.
            if (parent.message.getState() == 0
                    || parent.message.getState() == 1) {
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("转发",
                        ChatAdapter.MenuAction.TRANSMITMSG));
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("收藏",
                        ChatAdapter.MenuAction.ADD2FAVORITE));
            }
            parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                    ChatAdapter.MenuAction.DELETEMSG));
        }

        // Selectable mode throws the menu built above away. Example: an own message with state 3
        // and showNewTip set had save, delete and resend, but here it gets only save and delete,
        // because resend needs a message that is not the user's own.
        if (parent.adapter.selectable) {
            parent.adapter.menuItems.clear();
            if (!parent.isSelf && parent.message.getState() == 3) {
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("保存图片",
                        ChatAdapter.MenuAction.SAVEIMAGE));
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                        ChatAdapter.MenuAction.DELETEMSG));
                if (parent.adapter.showNewTip) {
                    parent.adapter.menuItems.add(parent.adapter.new MenuItem("重新发送",
                            ChatAdapter.MenuAction.RESENDMSG));
                }
            } else {
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("保存图片",
                        ChatAdapter.MenuAction.SAVEIMAGE));
                parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                        ChatAdapter.MenuAction.DELETEMSG));
            }
        }

        parent.adapter.popupDialog = parent.adapter.buildMenuDialog(parent.message,
                parent.position, parent.adapter.menuItems);
        // The dialog is shown only while the activity exists and is not finishing. A load that
        // finishes after the screen closes therefore shows nothing.
        if (parent.adapter.activity != null
                && !parent.adapter.activity.isFinishing()
                && parent.adapter.popupDialog != null) {
            parent.adapter.popupDialog.show();
            // dialogTag records the message owner only when the dialog was actually shown.
            parent.adapter.dialogTag = parent.message.getOwnerId();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failed thumbnail load still gives feedback, but it offers only delete, since there is
        // no loaded image to save.
        AppUtils.vibrateShort(parent.adapter.activity);
        parent.adapter.dismissDialog();

        parent.adapter.menuItems.clear();
        parent.adapter.menuItems.add(parent.adapter.new MenuItem("删除",
                ChatAdapter.MenuAction.DELETEMSG));
        parent.adapter.popupDialog = parent.adapter.buildMenuDialog(parent.message,
                parent.position, parent.adapter.menuItems);
        if (parent.adapter.activity != null
                && !parent.adapter.activity.isFinishing()
                && parent.adapter.popupDialog != null) {
            parent.adapter.popupDialog.show();
            parent.adapter.dialogTag = parent.message.getOwnerId();
        }
    }
}
