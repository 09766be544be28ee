package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

/**
 * Menu index order: 0 copies, 1 opens in the browser, 2 shares. Any other index is ignored.
 * Sharing goes to WeChat friends as the page's share sheet does: with the page's share info, or
 * with the page link when it has none.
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
            AppUtils.copyToClipboard(activity, url);
        } else if (index == 1) {
            // browser
            ActivityLauncher.openUrl(activity, url);
        } else if (index == 2) {
            // share link
            activity.shareDefault(false, activity.shareInfo);
        }
    }
}
