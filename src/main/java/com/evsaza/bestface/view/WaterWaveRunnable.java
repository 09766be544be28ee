/*
 * Staggers the wave start messages from a background thread. After an optional 300 ms first delay,
 * it sends one message per wave, spaced by duration divided by wave count, and stops early once
 * running is cleared.
 */
package com.evsaza.bestface.view;

class WaterWaveRunnable implements Runnable {
    final WaterWaveView waveView;
    WaterWaveRunnable(WaterWaveView waveView){this.waveView = waveView;};

    @Override
    public void run() {
        try {
            // The delay applies once, since the flag is cleared so later runs start at once.
            if (waveView.enabled) {
                Thread.sleep(300);
                waveView.enabled = false;
            }

            for (int i = 0; i < waveView.waveCount && waveView.running; i++) {
                waveView.handler.sendEmptyMessage(i);
                // Duration 3000 with 3 waves sends codes 0, 1, 2 at 1000 ms gaps.
                Thread.sleep(waveView.duration / waveView.waveCount);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
