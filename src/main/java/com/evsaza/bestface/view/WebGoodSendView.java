/*
 * Card for sending a shared goods item in chat, showing its picture, title and description with a
 * send button. The layout is inflated and its views are found only by the (Context, AttributeSet)
 * constructor. bindGoods then fills the views and attaches a send listener that carries the goods
 * and the chat callback.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ChatAdapter;
import com.evsaza.bestface.model.GoodsShareLink;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public class WebGoodSendView extends LinearLayout {

	/**
	 * The object inflate returns when this view is the root, that is, this view itself.
	 */
	private View rootView;
	
	LPNetworkImageView goodsPic;
	TextView titleView;
	TextView priceView;
	Button sendButton;
	GoodsShareLink goods;

	public WebGoodSendView(Context context) {
		// This constructor inflates nothing, so every view field stays null.
		super(context);
	}

	public WebGoodSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_web_goods_send, WebGoodSendView.this);
		initViews();
	}

	private void initViews() {
		
		goodsPic = (LPNetworkImageView) rootView.findViewById(R.id.goodsPic);
		// The placeholder is set before any URL is given, so the picture slot is never blank while
		// loading.
		goodsPic.setDefaultDrawableRes(R.drawable.default_shop_profile);
		goodsPic.setDontLoadSameUrl(true);
		titleView = (TextView) rootView.findViewById(R.id.textTitle);
		priceView = (TextView) rootView.findViewById(R.id.textPrice);
		sendButton = (Button) rootView.findViewById(R.id.btnSendGoods);
		
	}

	public WebGoodSendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * An empty or null URL shows the default shop image instead of loading anything.
	 */
	public void setGoodsPic(String url) {
		if(!TextUtils.isEmpty(url)) {
			goodsPic.setImageUrl(url);
		}else {
			goodsPic.setImageResource(R.drawable.default_shop_profile);
		}
	}
	
	/**
	 * Sets the picture URL directly, without setGoodsPic's empty check. A new listener is created
	 * on every bind, so a reused card sends the goods it currently shows.
	 */
	public void bindGoods(GoodsShareLink goods,ChatAdapter.ChatActionCallback chatCallback) {
		this.goods = goods;
		goodsPic.setImageUrl(goods.getPictureUrl());
		goodsPic.setDefaultDrawableRes(R.drawable.default_shop_profile);
		titleView.setText(goods.getTitle());
		priceView.setText(goods.getDesc());
		sendButton.setOnClickListener(new WebGoodSendClickListener(this, chatCallback,goods));
	}
}
