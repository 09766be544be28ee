/*
 * Steps the activity's web view back through its history up to steps times, checking canGoBack
 * before each step; zero or negative steps do nothing.
 */
package com.evsaza.bestface;

class GoBackRunnable implements Runnable {

    final WebViewActivity.JavaScriptFetcher fetcher;
    final int steps;

    GoBackRunnable(WebViewActivity.JavaScriptFetcher fetcher, int steps) {
        this.fetcher = fetcher;
        this.steps = steps;
    }

    @Override
    public void run() {
        for (int i = 0; i < steps; i++) {
            if (fetcher.activity.webView.canGoBack()) {
                fetcher.activity.webView.goBack();
            }
        }
    }
}
