/*
 * Resets playback state when a voice clip finishes, and can chain to the next unplayed incoming
 * voice message. The adapter's playingMsgTime is cleared, the list is redrawn, the audio route
 * returns to normal speaker output and the wake lock is released. Autoplay is tried only for
 * incoming messages and only when the listener was built with autoPlayNext.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evsaza.bestface.im.voice.VoicePlayer;

/**
 * <p/>
 * 语音播放完成监听
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    VoicePlayCompletionListener(ChatAdapter chatAdapter, ChatMessage chatMessage, boolean autoPlayNext, int position) {
        this.adapter = chatAdapter;
        this.message = chatMessage;
        this.autoPlayNext = autoPlayNext;
        this.position = position;
    }

    private final boolean autoPlayNext;
    private final ChatMessage message;
    private final int position;
    private final ChatAdapter adapter;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing playingMsgTime first means the redraw shows no row as playing, even when
        // another clip starts right after.
        adapter.playingMsgTime = -1;
        adapter.notifyDataSetChanged();
        // The audio route goes back to speakerphone and normal mode before any autoplay starts.
        AudioManager audioManager = (AudioManager) adapter.activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        adapter.releaseWakeLock();

        // 自动播放
        if (message.getDirection().equals("IN") && autoPlayNext) {
            // Only messages after the finished one are scanned. The first incoming message with
            // state 1 and type 1 whose voice file is cached is played, and the scan ends there.
            for (int i = position + 1; i < adapter.messages.list.size(); i++) {
                // Example: the clip at position 4 finishes in a list of 10. Rows 5 to 9 are
                // checked, and if row 6 qualifies but its file is not cached, the scan moves on to
                // row 7.
                final ChatMessage next = adapter.messages.list.get(i);
                if (next.getState() == 1
                        && next.getMessageType() == 1
                        && next.getDirection().equals("IN")) {
                    String newPath = next.getContent()
                            .substring("lpprotocol://voice/".length());
                    // Uncached files are skipped instead of downloaded, so autoplay never waits on
                    // the network.
                    if (VoicePlayer.getInstance().isCached(adapter.activity, newPath)) {
                        adapter.playVoice(next, i);
                        return;
                    }
                }
            }
        }
    }
}
