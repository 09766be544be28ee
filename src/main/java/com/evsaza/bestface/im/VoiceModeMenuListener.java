/*
 * Carries out a choice from the voice message long-press menu by position: 0 goes to
 * msgEventListener.onItemClick, 1 flips the stored speaker or earpiece setting, and 2 resends or
 * revokes. endpoint holds the playback setting read when the menu was built.
 */
package com.evsaza.bestface.im;

import android.widget.Toast;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.PrefsStore;

class VoiceModeMenuListener implements MenuDialogUtils.IndexSelectListener {

    VoiceModeMenuListener(VoiceLongClickListener voiceLongClickListener, boolean endpoint) {
        this.parent = voiceLongClickListener;
        this.endpoint = endpoint;
    }

    private final VoiceLongClickListener parent;
    private final boolean endpoint;

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            if (parent.adapter.msgEventListener != null) {
                parent.adapter.msgEventListener.onItemClick(parent.message,
                        parent.position);
            }
        } else if (index == 1) {
            // The toast picks its text from endpoint, and the stored setting becomes the opposite
            // of endpoint. A ChatActivity then redraws its title icons.
            String mode = endpoint ? "已切换为扬声器播放模式" : "已切换为听筒播放模式";
            Toast.makeText(parent.adapter.activity, mode, Toast.LENGTH_SHORT).show();
            // Example: the setting was true when the menu opened, so endpoint is true, the toast
            // uses the speaker text, and false is saved.
            PrefsStore.saveSettingMsgVoicePlayInCall(parent.adapter.activity,
                    !endpoint);
            if (parent.adapter.activity instanceof ChatActivity) {
                ChatActivity activity = (ChatActivity) parent.adapter.activity;
                activity.refreshTitle();
            }

        } else if (index == 2) {  //重发或撤回
            // The state is read again when the user selects, not taken from when the menu was
            // built. Resend goes with state 3, and revoke needs an incoming-flagged message with
            // state 0.
            if (parent.message.getState() == 3) {
                if (parent.adapter.msgEventListener != null) {
                    parent.adapter.msgEventListener.onResend(parent.message);
                }
            } else if (!parent.isOutgoing) {
                if (parent.adapter.msgEventListener != null
                        && parent.message.getState() == 0) {
                    parent.adapter.msgEventListener.onItemLongClick(
                            parent.message, parent.position);
                }
            }
        }
    }
}
