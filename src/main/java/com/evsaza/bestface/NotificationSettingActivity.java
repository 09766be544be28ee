/*
 * Edits the new-message notification preferences: one master switch and three sub-switches for
 * chat, voice and vibrate, each saved through PrefsStore as soon as it changes. The sub-switch
 * panel is shown only while the master switch is on. Listeners are attached only after the
 * switches have been set from stored values.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

/**
 * 新消息提示
 *
 */
public class NotificationSettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private View noticeLayout;

    private SwitchButton chatSwitch;

    private SwitchButton voiceSwitch;

    private SwitchButton vibrateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_notification_setting);

        setTitleTextById(R.string.notify_setting);
        noticeLayout = findViewById(R.id.notice_message_layout);

        SwitchButton allSwitch = (SwitchButton) findViewById(R.id.all_message_switchbtn);
        chatSwitch = (SwitchButton) findViewById(R.id.chat_message_switchbtn);
        voiceSwitch = (SwitchButton) findViewById(R.id.voice_switchbtn);
        vibrateSwitch = (SwitchButton) findViewById(R.id.vibrate_switchbtn);

        // When notifications are off, the sub-switches keep their layout defaults and the panel is
        // hidden; their stored values are loaded only when the master switch is turned on.
        if (PrefsStore.isSettingMsgNotification(this)) {
            allSwitch.setChecked(true);
            chatSwitch.setChecked(PrefsStore.isSettingChatNotification(this));
            voiceSwitch.setChecked(PrefsStore.isSettingMsgVoice(this));
            vibrateSwitch.setChecked(PrefsStore.isSettingMsgVibrate(this));
        } else {
            allSwitch.setChecked(false);
            noticeLayout.setVisibility(View.GONE);
        }

        // Attached after the initial setChecked calls so that restoring state does not trigger
        // saves.
        allSwitch.setOnCheckedChangeListener(this);
        chatSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.all_message_switchbtn:
                // Turning notifications on shows the panel and reloads the three stored
                // sub-settings into their switches.
                if (isChecked) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    PrefsStore.saveSettingMsgNotification(this, true);
                    chatSwitch.setChecked(PrefsStore
                            .isSettingChatNotification(this));
                    voiceSwitch.setChecked(PrefsStore
                            .isSettingMsgVoice(this));
                    vibrateSwitch.setChecked(PrefsStore
                            .isSettingMsgVibrate(this));
                } else {
                    // Turning notifications off only hides the panel and saves the master flag;
                    // the sub-settings stay stored and come back when it is turned on again.
                    noticeLayout.setVisibility(View.GONE);
                    PrefsStore.saveSettingMsgNotification(this, false);
                }
                break;
            case R.id.chat_message_switchbtn:
                PrefsStore.saveSettingChatNotification(this, isChecked);
                break;
            case R.id.voice_switchbtn:
                PrefsStore.saveSettingMsgVoice(this, isChecked);
                break;
            case R.id.vibrate_switchbtn:
                PrefsStore.saveSettingMsgVibrate(this, isChecked);
                break;
            default:
                break;
        }

    }

}
