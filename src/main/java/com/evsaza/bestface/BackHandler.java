package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 steps back in web history, or finishes the activity when there is none.
 * SHOW_PROGRESSBAR and HIDE_PROGRESSBAR show and hide the page's progress bar.
 */
class BackHandler extends Handler {
    static final int SHOW_PROGRESSBAR = 1;
    static final int HIDE_PROGRESSBAR = 2;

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
        } else if (msg.what == SHOW_PROGRESSBAR) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (msg.what == HIDE_PROGRESSBAR) {
            // A show still pending from onPageStarted is dropped, so a fast page keeps no bar.
            removeMessages(SHOW_PROGRESSBAR);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
