/*
 * Connects the web view's page events to the WebViewActivity, which owns all the state touched
 * here. Load progress drives the progress bar and a configured script, and received titles feed
 * the title bar and its history. Location prompts become a dialog, closing the window finishes the
 * screen, and file inputs open an image picker.
 */
package com.evsaza.bestface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.evsaza.utils.Logger;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Page progress runs from 0 to 100, so the bar is driven on a scale ten times larger; a
        // progress of 45 becomes 450.
        activity.progressBar.animateProgressTo(newProgress * 10);
        if (newProgress < 100) {
            Logger.log(getClass(), "progress" + newProgress);
            // The script runs on every progress update from 20 to 99, so a single load can execute
            // it several times.
            if (newProgress >= 20 && !TextUtils.isEmpty(activity.performJavascript)) {
                activity.webView.loadUrl("javascript:" + activity.performJavascript);
            }
        } else {
            // Only a complete load rebuilds the menu, with no URL, and updates the source text.
            activity.refreshMenu(null);
            activity.updateSourceText();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last argument false grants the request without retaining the choice,
                        // so the next request prompts again.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        activity.finish();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // 优先取未加args串的title
        if (TextUtils.isEmpty(activity.title)) {
            // With no preset title, an empty page title is replaced by the placeholder text.
            if (TextUtils.isEmpty(title)) {
                title = "无标题";
            }
        } else {
            // A preset title replaces the page title only on the page whose stripped URL matches
            // the starting one; other pages keep their own title, even an empty one.
            if (activity.stripQuery(view.getUrl()).equals(
                    activity.urlWithoutQuery)) {
                title = activity.title;
            }
        }
        // Every received title is pushed, including repeats for the same page.
        activity.titleHistory.push(title);
        activity.setTitleText((CharSequence) title);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // The callback is kept on the activity so that the picker result for request code 1 can be
        // handed back to the page.
        activity.filePathCallback = valueCallback;
        activity.startActivityForResult(
                activity.createImagePickerIntent(acceptType),
                1);
    }
}
