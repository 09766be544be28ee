/*
 * Opens a banner's link in WebViewActivity when its view is tapped, using the adapter's activity
 * as the launching context.
 */
package com.evsaza.bestface;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	BannerClickListener(FaceValueBannerAdapter faceValueBannerAdapter, String bannerUrl) {
		adapter=faceValueBannerAdapter;
		url=bannerUrl;
	}

	final FaceValueBannerAdapter adapter;

	final String url;

	@Override
	public void onClick(View v) {
		WebViewActivity.open(this.adapter.activity, null, this.url, false);
	}
}
