/*
 * Completion listener for a MediaPlayer; seeking to 0 lets the next start() play the sound from
 * its beginning.
 */
package com.evsaza.bestface;

import android.media.MediaPlayer;

/**
 * Rewinds the player once playback has completed.
 */
class ScanBeepCompletionListener implements MediaPlayer.OnCompletionListener
{
    private final QRCodeScanActivity activity;

    ScanBeepCompletionListener(QRCodeScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        player.seekTo(0);
    }

}
