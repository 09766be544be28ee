/*
 * Builds the long-press menu for a voice message as plain strings: delete, a speaker or earpiece
 * toggle, and sometimes a third entry. VoiceModeMenuListener acts on those positions by index, so
 * the order here must match its index checks. The menu shown is stored as the adapter's
 * popupDialog.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;

class VoiceLongClickListener implements View.OnLongClickListener {

    VoiceLongClickListener(ChatAdapter chatAdapter, ChatMessage chatMessage, boolean isOutgoing, int position) {
        this.adapter = chatAdapter;
        this.message = chatMessage;
        this.isOutgoing = isOutgoing;
        this.position = position;
    }

    final ChatAdapter adapter;
    final ChatMessage message;
    final boolean isOutgoing;
    final int position;

    @Override
    public boolean onLongClick(View v) {
        AppUtils.vibrateShort(adapter.activity);
        adapter.dismissDialog();
        // The toggle label names the mode the user would switch to, and it is read from the stored
        // setting.
        String sModeJudge = "";
        boolean isSpeakMode = PrefsStore.isSettingMsgVoicePlayInCall(adapter.activity);
        if (isSpeakMode) {
            sModeJudge = "使用扬声器模式";
        } else {
            sModeJudge = "使用听筒模式";
        }
        String[] menus = null;

        long msgTime = message.getTime();
        long currentTime = System.currentTimeMillis();
        // The window is 120,000 ms and excludes zero or negative ages. A message sent 90 s ago has
        // an age of 90,000, so an incoming state-0 message gets a third "撤回" entry. At 3 minutes
        // it does not.
        if (currentTime - msgTime <= 1000 * 60 * 2 && currentTime - msgTime > 0) {
            if (message.getState() == 3) {
                menus = new String[]{"删除", sModeJudge, "重新发送"};
            } else if (!isOutgoing && message.getState() == 0) {
                menus = new String[]{"删除", sModeJudge, "撤回"};
            } else {
                menus = new String[]{"删除", sModeJudge};
            }
        } else {
            // Outside the window, only state 3 adds "重新发送"; every other message gets just the two
            // fixed entries.
            if (message.getState() == 3) {
                menus = new String[]{"删除", sModeJudge, "重新发送"};
            } else {
                menus = new String[]{"删除", sModeJudge};
            }
        }

        // Selectable mode overrides both branches above, so "撤回" is never offered there.
        if (adapter.selectable) {
            if (message.getState() == 3) {
                menus = new String[]{"删除", sModeJudge, "重新发送"};
            } else {
                menus = new String[]{"删除", sModeJudge};
            }
        }

        // isSpeakMode is passed on as captured now, so the toggle later saves the opposite of the
        // setting seen at press time.
        adapter.popupDialog = MenuDialogUtils.showMenuDialog(adapter.activity, null, menus, new VoiceModeMenuListener(this, isSpeakMode));
        adapter.popupDialog.show();
        adapter.dialogTag = message.getOwnerId();
        return true;
    }
}
