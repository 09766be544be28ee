/*
 * Reacts to the share action sheet on ChatFileReviewActivity. Item 0 forwards the message content
 * to another chat; item 1 hands the message back to the screen that opened the review and closes
 * it.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.content.Intent;

import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.view.dialog.ActionSheet;

class FileShareMenuListener implements ActionSheet.ActionSheetListener {

    FileShareMenuListener(ChatFileReviewActivity chatFileReviewActivity) {
        this.activity = chatFileReviewActivity;
    }

    private final ChatFileReviewActivity activity;

    @Override
    public void onItemClick(int index) {
        if (index == 0) { //选择会话
            // The third argument is always true on this path, and only the message content string
            // is passed on.
            SelectChatActivity.startWithMessage(activity.context, activity.chatMessage.getContent(), true);
        } else if (index == 1) {
            Intent intent = new Intent();
            intent.putExtra("extra_msg", activity.chatMessage);
            intent.putExtra("extra_position", activity.position);
            // Returning RESULT_OK with the message and position under the same extra keys lets the
            // caller that started this screen for a result act on that message.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onCancel() {}
}
