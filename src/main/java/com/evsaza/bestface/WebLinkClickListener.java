/*
 * Opens the link stored as the clicked view's tag in the in-app web view with no title, after
 * passing it through toWapUrl.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.config.ServerConfig;

class WebLinkClickListener implements View.OnClickListener {
    final ShualianAssistantActivity.MessageAdapter holder;

    WebLinkClickListener(ShualianAssistantActivity.MessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag();
        WebViewActivity.open(this.holder.activity.context, null, ServerConfig.toWapUrl(url), false);
    }
}
