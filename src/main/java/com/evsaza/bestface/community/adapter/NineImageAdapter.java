/*
 * Supplies image cells for NineImageLayout. Each cell is an LPNetworkImageView created once with
 * center-crop, a placeholder colour and same-URL skipping. On each call the cell is reused and
 * pointed at the ImageInfo's resource URL.
 */
package com.evsaza.bestface.community.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.NineImageLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;

public class NineImageAdapter extends NineImageLayout.NineViewAdapter {

	public NineImageAdapter(ArrayList<NineImageLayout.ImageInfo> list) {
		super(list);
	}

	@Override
	public View getView(NineImageLayout frameLayout, View convertView,
			NineImageLayout.ImageInfo imageInfo) {
		LPNetworkImageView iv = null;
		if (convertView == null) {
			iv = new LPNetworkImageView(frameLayout.getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
			iv.setDontLoadSameUrl(true);
			convertView = iv;
		} else {
			iv = (LPNetworkImageView) convertView;
		}
		// The requested size is the view's measured size, which is 0 by 0 before the view has been
		// measured.
		iv.loadImageWithSize(ServerConfig.toResourceUrl(imageInfo.url),
				iv.getMeasuredWidth(), iv.getMeasuredHeight());
		return convertView;
	}

}
