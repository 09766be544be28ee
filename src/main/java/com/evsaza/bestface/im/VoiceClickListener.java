/*
 * Toggles voice playback when a voice message is tapped. The adapter's playingMsgTime marks the
 * message that is playing by its timestamp, and -1 means none. Tapping the playing message stops
 * it; tapping any other starts it. Both paths redraw the list.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.voice.VoicePlayer;
import com.evsaza.bestface.order.PrefsStore;

class VoiceClickListener implements View.OnClickListener {

    VoiceClickListener(ChatAdapter chatAdapter, ChatMessage chatMessage, VoicePlayer voicePlayer, int position) {
        this.adapter = chatAdapter;
        this.message = chatMessage;
        this.player = voicePlayer;
        this.position = position;
    }

    private final ChatAdapter adapter;
    private final ChatMessage message;
    private final VoicePlayer player;
    private final int position;

    @Override
    public void onClick(View v) {
        long time = message.getTime();
        // Messages are matched by time alone, so two voice messages with the same timestamp count
        // as the same one here.
        if (adapter.playingMsgTime == time) {
            // playingMsgTime is cleared before the player stops, so the redraw at the end no
            // longer marks this row as playing.
            adapter.playingMsgTime = -1;
            player.stop();
            adapter.releaseWakeLock();

            // The callback gets the stored in-call playback setting, with true for a stop and
            // false for a start.
            if (adapter.cb != null) {
                boolean convertToSpeakMode = PrefsStore
                        .isSettingMsgVoicePlayInCall(LPApplicationLike
                                .getContext());
                adapter.cb.onCertifyChanged(convertToSpeakMode, true);
            }
        } else {
            if (adapter.cb != null) {
                boolean convertToSpeakMode = PrefsStore
                        .isSettingMsgVoicePlayInCall(LPApplicationLike
                                .getContext());
                adapter.cb.onCertifyChanged(convertToSpeakMode, false);
            }
            // Starting another message goes through the adapter, which owns the player state,
            // instead of calling the player directly.
            adapter.playVoice(message, position);
        }
        adapter.notifyDataSetChanged();
    }
}
