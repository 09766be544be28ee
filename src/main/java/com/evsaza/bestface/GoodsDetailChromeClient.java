/*
 * Connects the goods page's web view events to the activity. Load progress drives the progress
 * bar, and a page closing its window finishes the activity. Geolocation requests are answered
 * through an allow or deny dialog.
 */
package com.evsaza.bestface;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class GoodsDetailChromeClient extends WebChromeClient {

    final GoodsDetailActivity activity;

    GoodsDetailChromeClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress is scaled by ten before it reaches the bar, so 45 becomes 450.
        activity.progressBar.animateProgressTo(newProgress * 10);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        activity.finish();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissionsCallback callback) {
        // No dialog is shown for an activity that is finishing; the request is denied at once so
        // the page still gets an answer.
        if (activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Every way out of this dialog answers the callback. OK allows the request, while Cancel
        // and back-dismiss deny it, and the final false means the choice is not retained.
        new AlertDialog.Builder(activity)
                .setTitle(origin)
                .setMessage("该网页请求获取您的位置信息，是否允许？")
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
