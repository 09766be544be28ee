/*
 * Records an image URL reported by page script as the share image of the current page, keyed by
 * the page URL after stripQuery. Unlike onLoadResource in the navigation client, it replaces any
 * entry already stored for that page.
 */
package com.evsaza.bestface;

import com.evsaza.utils.Logger;

class WebImgUrlPutRunnable implements Runnable {

    final WebViewActivity.JavaScriptFetcher fetcher;
    final String url;

    WebImgUrlPutRunnable(WebViewActivity.JavaScriptFetcher fetcher, String url) {
        this.fetcher = fetcher;
        this.url = url;
    }

    @Override
    public void run() {
        LPApplicationLike.getInstance().webImgUrlMap.put(
                fetcher.activity.stripQuery(
                        fetcher.activity.webView.getUrl()), url);
        Logger.log(getClass(), "putWebImgUrl_fromJS--->"
                + fetcher.activity.webView.getUrl() + "--->" + url);
    }
}
