/*
 * Handles a choice in a message's context menu. It looks up the chosen MenuItem in the list the
 * menu was built from and acts on its MenuAction. Most actions are passed to the adapter's
 * msgEventListener, and nothing happens when no listener is set. Saving an image is done here: the
 * image's resource URL goes into adapter.copyText, then either the adapter's copyText() runs or
 * permission 105 is requested first.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import java.util.List;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.PermissionManager;

class MessageMenuListener implements MenuDialogUtils.IndexSelectListener {

    MessageMenuListener(ChatAdapter chatAdapter, List list, ChatMessage chatMessage, int position) {
        this.adapter = chatAdapter;
        this.menuItems = list;
        this.message = chatMessage;
        this.position = position;
    }

    private final ChatAdapter adapter;
    private final List menuItems;
    private final ChatMessage message;
    private final int position;

    @Override
    public void onItemSelected(int index) {
        // The branch follows the item's action, not its position. The same index means different
        // actions in different menus, so menuItems must be the list the dialog was shown with.
        if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.RESENDMSG) {
            if (adapter.msgEventListener != null) {
                adapter.msgEventListener.onResend(message);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.TRANSMITMSG) {
            if (adapter.msgEventListener != null) {
                adapter.msgEventListener.onItemDelete(message);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.DELETEMSG) {
            if (adapter.msgEventListener != null) {
                adapter.msgEventListener.onItemClick(message, position);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.REVERTMSG) {
            if (adapter.msgEventListener != null) {
                adapter.msgEventListener.onItemLongClick(message, position);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.ADD2FAVORITE) {
            if (adapter.msgEventListener != null) {
                adapter.msgEventListener.onItemRevoke(message);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.SAVEIMAGE) {
            // The image path is the message content minus the image protocol prefix, and
            // ServerConfig turns it into a full resource URL.
            String loadUrl = message.getContent().substring(
                    "lpprotocol://image/".length());
            adapter.copyText = ServerConfig.toResourceUrl(loadUrl);
            // With permission 105 already granted, copyText() runs at once with the URL stored
            // just above.
            if (PermissionManager.getInstance().hasPermission((Context) adapter.activity, 105)) {
                adapter.copyText();
            } else {
                // The activity becomes the permission callback only if it implements
                // PermissionCallback. Either way, the request is still made.
                if (adapter.activity instanceof PermissionManager.PermissionCallback) {
                    PermissionManager.getInstance()
                            .setCallback(
                                    (PermissionManager.PermissionCallback) adapter.activity);
                }
                PermissionManager.getInstance().requestPermission(adapter.activity, 105);
            }
        } else if (((ChatAdapter.MenuItem) menuItems.get(index)).getAction() == ChatAdapter.MenuAction.COPYTOCLIPBOARD) {
            // Copy puts the raw message content on the clipboard, including any protocol prefix it
            // carries.
            AppUtils.copyToClipboard(adapter.activity, message.getContent());
        }
    }
}
