/*
 * Shows a two-item menu, forward and delete, when a message bubble is long-pressed, using the
 * adapter's shared menu list and dialog builder.
 */
package com.evsaza.bestface.im;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {

    MessageLongClickListener(ChatAdapter chatAdapter, ChatMessage msg, int position) {
        this.adapter = chatAdapter;
        this.message = msg;
        this.position = position;
    }

    private final ChatAdapter adapter;
    private final ChatMessage message;
    private final int position;

    @Override
    public boolean onLongClick(View view) {

        // Clearing first matters because the adapter's menuItems list is shared with the other
        // long-press handlers and may still hold the previous menu.
        adapter.menuItems.clear();
        adapter.menuItems.add(adapter.new MenuItem("转发",
                ChatAdapter.MenuAction.TRANSMITMSG));
        adapter.menuItems.add(adapter.new MenuItem("删除",
                ChatAdapter.MenuAction.DELETEMSG));

        adapter.popupDialog = adapter.buildMenuDialog(message,
                position, adapter.menuItems);
        // The dialog is skipped when the activity is gone or finishing, or when no dialog was
        // built. The press is still reported as consumed.
        if (adapter.activity != null
                && !adapter.activity.isFinishing()
                && adapter.popupDialog != null) {
            adapter.popupDialog.show();
            adapter.dialogTag = message.getOwnerId();
        }
        return true;
    }
}
