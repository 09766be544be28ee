/*
 * On click, opens the fixed help page in a new web view screen with an empty title and the last
 * open flag set to false.
 */
package com.evsaza.bestface;

import android.view.View;

/** 跳转到帮助页面的监听器 */
class HelpPageClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    HelpPageClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.open(activity, "",
                "http://m.shop-help.example/widgets/page/help.html", false);
    }

}
