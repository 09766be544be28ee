/*
 * Opens the banner's fixed URL in WebViewActivity from the holder's context, passing true as the
 * final flag where the report link passes false.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.WebViewActivity;

class HeaderBannerClickListener implements View.OnClickListener {
    final HeaderBannerViewHolder holder;
    final String url;

    HeaderBannerClickListener(HeaderBannerViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.open(holder.getContext(), null, url, true);
    }
}
