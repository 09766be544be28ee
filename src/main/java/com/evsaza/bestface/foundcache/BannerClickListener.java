/*
 * Opens a banner's link in WebViewActivity and logs the click event.
 */
package com.evsaza.bestface.foundcache;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.businessadapter.stats.EventTracker;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final String url;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter, String linkUrl) {
        adapter = bannerPagerAdapter;
        url = linkUrl;
    }

    @Override
    public void onClick(View v) {
        // The fragment's current encodedArea is read at click time and added as the area
        // parameter, joined with & when the link already has a query. Example: "p?x=1" becomes
        // "p?x=1&area=E". Without an area the link opens unchanged.
        String navUrl = url;
        if (!TextUtils.isEmpty(adapter.fragment.encodedArea)) {
            if (navUrl.contains("?")) {
                navUrl+="&area="+adapter.fragment.encodedArea;
            }else {
                navUrl+="?area="+adapter.fragment.encodedArea;
            }

        }
        WebViewActivity.open(adapter.fragment.getContext(), null, navUrl, true);
        EventTracker.logEvent(adapter.fragment.getContext(), "FoundCycleScrollView");
    }
}
