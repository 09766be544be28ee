/*
 * Chat image bubble. It inflates a rounded network image view, configures its placeholder, aligns
 * it left or right by message direction, and loads each URL at a size taken from dimension
 * resources.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class ImgMsgView extends RelativeLayout {
	private LPNetworkRoundedImageView imageView;
	
	public ImgMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_img_msg, this);
		
		imageView = (LPNetworkRoundedImageView) findViewById(R.id.imgMsg);
		
		imageView.setDefaultDrawableRes(R.drawable.shape_bg_loadimv_default);
		imageView.setDontLoadSameUrl(true);
	}

	public void setInOrOut(boolean isIn) {
		// Incoming messages sit at the top left and outgoing ones at the top right. Gravity
		// positions the image inside this RelativeLayout.
		setGravity(isIn ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP);
	}
	
	public void setImageUrl(String imageUrl) {
		// The size is read from two dimension resources on every call, so it follows the current
		// screen configuration.
		int width = getContext().getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_160);
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_120);
		
		imageView.loadImageWithSize(imageUrl, width, height);
	}
}
