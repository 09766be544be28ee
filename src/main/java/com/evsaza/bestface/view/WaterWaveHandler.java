/*
 * Shows one wave view per message on the looper of the thread that built this handler. The message
 * code, taken modulo the wave count, picks the view, which then starts the fade_out animation over
 * the view's duration and is made visible.
 */
package com.evsaza.bestface.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evsaza.bestface.R;

class WaterWaveHandler extends Handler {
    final WaterWaveView waterWaveView;

    WaterWaveHandler(WaterWaveView waterWaveView) {
        this.waterWaveView = waterWaveView;
    }

    @Override
    public void handleMessage(Message msg) {
        Animation mAnimation = AnimationUtils.loadAnimation(waterWaveView.context, R.anim.fade_out);
        mAnimation.setDuration(waterWaveView.duration);
        // With waveCount 3, codes 0, 1, 2, 3 pick views 0, 1, 2, 0.
        waterWaveView.waveViews.get(msg.what % waterWaveView.waveCount).startAnimation(mAnimation);
        waterWaveView.waveViews.get(msg.what % waterWaveView.waveCount).setVisibility(View.VISIBLE);
    }
}
