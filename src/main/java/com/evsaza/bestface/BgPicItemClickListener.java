/*
 * Applies a built-in card background when its grid item is tapped: the picture name at the stored
 * position is appended to ServerConfig.getWapRoot() and saved.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.config.ServerConfig;

class BgPicItemClickListener implements View.OnClickListener {
	
	/** 所属BgPicAdapter */
	final SelectCardBgPicActivity.BgPicAdapter adapter;
	
	/** 图片位置 */
	final int position;
	
	BgPicItemClickListener(SelectCardBgPicActivity.BgPicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 is the built-in-picture mode described on SaveCardBgCallback.mode.
		adapter.activity.saveCardBg(ServerConfig.getWapRoot() + adapter.activity.picNames.get(position), 1);
	}
}
