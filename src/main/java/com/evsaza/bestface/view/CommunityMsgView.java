/*
 * Shows a community link as a card: the constructor inflates the layout into this view, and
 * setCommunityInfoView fills the title, the description and a rounded header image. The image URL
 * comes from the picture path through ServerConfig.toResourceUrl.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class CommunityMsgView extends RelativeLayout {
	private TextView titleView;
	private LPNetworkRoundedImageView headerImage;
	private TextView contentView;

	public CommunityMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_community_info_msg, this);
		titleView = (TextView) findViewById(R.id.text_title);
		headerImage = (LPNetworkRoundedImageView) findViewById(R.id.img_header);
		contentView = (TextView) findViewById(R.id.text_content);
	}

	public void setCommunityInfoView(CommunityLink info) {
		titleView.setText(info.getTitle());
		// The default drawable is set before the URL, so the view already has a fallback when the
		// load is requested.
		headerImage.setDefaultDrawableRes(R.drawable.default_profile);
		headerImage.setImageUrl(ServerConfig.toResourceUrl(info.getPictureUrl()));
		contentView.setText(info.getDesc());
	}
}
