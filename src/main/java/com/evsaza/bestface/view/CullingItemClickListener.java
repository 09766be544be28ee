/*
 * Click handler for one row of the multi-item list in CullingMessageView. When the row's item has
 * a non-empty link, it opens that link in a sharable web view, passing the item's title and image.
 * A null or empty link makes the click do nothing.
 */
package com.evsaza.bestface.view;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.push.model.CullingMessage;

class CullingItemClickListener implements View.OnClickListener {
	final CullingMessageView.CullingItemAdapter owner;
	final CullingMessage.ShualianCullingItem item;

	CullingItemClickListener(CullingMessageView.CullingItemAdapter owner, CullingMessage.ShualianCullingItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(item.linkUrl))
			WebViewActivity.openWithShare(owner.context, null, item.linkUrl, true, "",
				"今日刷脸", item.title, item.imgUrl);
	}

}
