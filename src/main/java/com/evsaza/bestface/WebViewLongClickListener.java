/*
 * Reacts to long presses on a web view by reading its hit test result. When the press is on an
 * image or a linked image with a non-empty URL, it asks the activity to show its image menu for
 * that URL, and the context menu passed in stays empty.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.evsaza.utils.Logger;

/** WebView的长按事件监听器，统一处理长按事件 */
class WebViewLongClickListener implements View.OnCreateContextMenuListener{

    final WebViewActivity activity;

    WebViewLongClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Other views, and a web view with a null hit test result, are ignored.
        if (v instanceof WebView){
            WebView webView = (WebView) v;
            final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (null != hitTestResult){
                int type = hitTestResult.getType();
                // 5: 图片, 8: 带链接的图片
                if ((type == 5 || type == 8)
                        && !TextUtils.isEmpty(hitTestResult.getExtra())){
                    Logger.log(getClass(),"the longclick img url:"+hitTestResult.getExtra());
                    activity.showImageMenu(hitTestResult.getExtra());
                }
            }
        }

    }
}
