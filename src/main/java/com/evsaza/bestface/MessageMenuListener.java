/*
 * Carries out the chosen long-press menu entry for a message. Entry 0 copies it, 1 deletes the
 * message at its list position, and 2 sends it again through the activity.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.NoticeMessage;
import com.evsaza.bestface.order.AppUtils;

class MessageMenuListener implements MenuDialogUtils.IndexSelectListener {
    final MessageLongClickListener parent;

    MessageMenuListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int which) {
        if (which == 0) {
            String content = parent.message.getContent();
            // Messages with a protocol prefix keep their real text in the payload. Welcome words
            // copy the payload as it is, and assistant replies copy it converted to display text.
            if (content.startsWith("lpprotocol://welcomeWord/")) {
                content = (String) parent.message.getPayload();
            } else if (content.startsWith("lpprotocol://assistantOther/")) {
                content = NoticeMessage.toDisplayText((String) parent.message.getPayload());
            }
            AppUtils.copyToClipboard(parent.holder.activity.context, content);
            return;
        }
        if (which == 1) {
            parent.holder.activity.deleteMessage(parent.message, parent.position);
        } else if (which == 2) {
            parent.holder.activity.onUserMessage(parent.message);
        }
    }
}
