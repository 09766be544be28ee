/*
 * When voice playback is ready, posts a NotifyDataRunnable to the adapter's handler, so the list
 * refresh runs on that handler's thread.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.im.voice.VoicePlayer;

class ImageLoadListener implements VoicePlayer.VoicePlayListener {
    final ChatAdapter adapter;
    
    ImageLoadListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onReady() {
        adapter.handler.post(new NotifyDataRunnable(this));
    }
    
    @Override
    public void onError() {
    }
}
