/*
 * Routes URL loads for the goods page. shouldOverrideUrlLoading resets the progress bar and hands
 * prefixed URLs to ActivityLauncher.openUrl. shouldInterceptRequest answers URLs that
 * BlackUrlChecker matches with an empty response.
 */
package com.evsaza.bestface;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.BlackUrlChecker;

class GoodsDetailWebViewClient extends WebViewClient {

    final GoodsDetailActivity activity;

    GoodsDetailWebViewClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setProgress(0);
        if (url.startsWith("")) {
            // The part after the prefix is opened only when it is not empty. Returning true tells
            // the web view not to load the URL itself.
            String schemeUrl = url.substring(
                    "".length(),
                    url.length());
            if (!TextUtils.isEmpty(schemeUrl)) {
                ActivityLauncher.openUrl(activity.context, schemeUrl);
            }
            return true;
        }
        // WebView自身处理url跳转
        activity.webView.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url != null && BlackUrlChecker.isBlackUrl(url)) {
            // A WebResourceResponse with null mime type, encoding and data stands in for the real
            // resource, so the page gets nothing from that URL.
            return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
