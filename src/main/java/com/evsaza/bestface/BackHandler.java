package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only message 0: steps back in web history, or finishes the activity when there is none.
 */
class BackHandler extends Handler {
    final WebViewActivity activity;

    BackHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Because dispatchMessage is overridden, handleMessage and any posted callbacks never run.
        if (msg.what == 0) {
            // 返回
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        }
    }
}
