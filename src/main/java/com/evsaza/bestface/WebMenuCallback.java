package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

/**
 * Menu index order: 0 copies, 1 opens in the browser, 2 shares. Any other index is ignored.
 */
class WebMenuCallback implements MenuDialogUtils.IndexSelectListener {

    final WebViewActivity activity;
    final String url;

    WebMenuCallback(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            activity.copyLink(url);
        } else if (index == 1) {
            // browser
            activity.openInBrowser(url);
        } else if (index == 2) {
            // share link
            activity.shareLink(url);
        }
    }
}
