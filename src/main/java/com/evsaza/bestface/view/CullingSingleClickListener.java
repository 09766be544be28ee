/*
 * Click handler for the single-item layout of CullingMessageView. With a non-empty link it opens
 * that link in a sharable web view, passing the item's title and image. A null or empty link makes
 * the click do nothing.
 */
package com.evsaza.bestface.view;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.push.model.CullingMessage;

class CullingSingleClickListener implements View.OnClickListener {
	final CullingMessageView owner;
	final CullingMessage.ShualianCullingItem item;

	CullingSingleClickListener(CullingMessageView owner, CullingMessage.ShualianCullingItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(item.linkUrl))
			WebViewActivity.openWithShare(owner.getContext(), null, item.linkUrl, true, "",
					"今日刷脸", item.title, item.imgUrl);
	}

}
