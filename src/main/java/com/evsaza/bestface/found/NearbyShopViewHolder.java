/*
 * Shows one nearby shop in the found list: the name with an optional certification badge, intro
 * text, picture, sell name and business circle when present, and a row of up to five buyer avatars
 * with the purchase count. The constructor only inflates the layout. initViews must run before
 * bindData, because it binds the fields, builds the avatar array and attaches this holder as the
 * click listener. bindData stores the ShopInfo2 as the tag on both clickable layouts, and onClick
 * reads it back to open either the friend-buy list or the shop's web page.
 */
package com.evsaza.bestface.found;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class NearbyShopViewHolder extends BaseViewHolder<ShopInfo2> implements View.OnClickListener {
	
	@Bind(R.id.tv_shop_item_found)
	TextView textName;
	@Bind(R.id.tv_distance_item_shop_found)
	TextView textDistance;
	@Bind(R.id.img_good_item_found)
	LPNetworkImageView shopImageView;

	/**
	 * Filled in initViews and indexed in the same order as getBuyerUrls.
	 */
	LPNetworkRoundedImageView[] buyerAvatars;
	
	@Bind(R.id.tv_buyer_count_good_search_list)
	TextView textBuyerNum;
	@Bind(R.id.layout_buyer_list_item_shop_found)
	View buyerLayout;
	
	@Bind(R.id.tv_shopCircle_item_found)
	TextView mBusinessCicleTextView;
	@Bind(R.id.tv_shopType_item_found)
	TextView mTypeTextView;
	@Bind(R.id.divider_item_shop_found)
	View mDivider;
	@Bind(R.id.layout_info_item_shop_found)
	View mInfoLayout;
	
	protected NearbyShopViewHolder(Context context) {
		super(View.inflate(context, R.layout.item_shop_found, null));
	}

	@Override
	public void initViews(int position) {
		ButterKnife.bind(this, itemView);
		// The array length of 5 caps how many buyer avatars are shown, however many URLs the item
		// has.
		buyerAvatars = new LPNetworkRoundedImageView[5];
		buyerAvatars[0] = findBuyerAvatar(R.id.img_buyer1_item_shop_found);
		buyerAvatars[1] = findBuyerAvatar(R.id.img_buyer2_item_shop_found);
		buyerAvatars[2] = findBuyerAvatar(R.id.img_buyer3_item_shop_found);
		buyerAvatars[3] = findBuyerAvatar(R.id.img_buyer4_item_shop_found);
		buyerAvatars[4] = findBuyerAvatar(R.id.img_buyer5_item_shop_found);
		buyerLayout.setOnClickListener(this);
		mInfoLayout.setOnClickListener(this);
	}

	private LPNetworkRoundedImageView findBuyerAvatar(int id) {
		// The id must refer to an LPNetworkRoundedImageView in item_shop_found, or the cast throws
		// ClassCastException. The default profile drawable shows until an image loads.
		LPNetworkRoundedImageView avatar = (LPNetworkRoundedImageView) itemView.findViewById(id);
		avatar.setDefaultDrawableRes(R.drawable.default_profile);
		avatar.setDontLoadSameUrl(true);
		return avatar;
	}


	@Override
	public void onClick(View v) {
		// The tag is the ShopInfo2 set in bindData, so a click before any bindData gives null
		// here.
		ShopInfo2 shopInfoModel = (ShopInfo2) v.getTag();
		// The buyer row and the info layout share this listener and are told apart by view id.
		switch (v.getId()){
		case R.id.layout_buyer_list_item_shop_found:
			RecommendGoodsFriendBuyActivity.start(getContext(), shopInfoModel.getShopNo(), shopInfoModel.getBuyCount(), true);
			break;
		case R.id.layout_info_item_shop_found:
			String shopUrl = shopInfoModel.getShopUrl();
			// A null or empty URL shows a toast instead of opening a page.
			if (!TextUtils.isEmpty(shopUrl)) {
				WebViewActivity
						.open(getContext(), shopInfoModel.getShopName(), shopUrl, true);
			}else{
				Toast.makeText(getContext(), "获取公司信息失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}

	@Override
	public void bindData(int position, ShopInfo2 item, int itemCount) {
		// The divider is shown and hidden together with the sell name, so it never appears without
		// that text beside it.
		if (TextUtils.isEmpty(item.getSellName())) {
			mTypeTextView.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
		}else{
			mTypeTextView.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mTypeTextView.setText(item.getSellName());
		}
		
		if (TextUtils.isEmpty(item.getBusinessCircle())) {
			mBusinessCicleTextView.setVisibility(View.GONE);
		}else{
			mBusinessCicleTextView.setVisibility(View.VISIBLE);
			mBusinessCicleTextView.setText(item.getBusinessCircle());
		}
		
		mInfoLayout.setTag(item);
		
		buyerLayout.setTag(item);
		textName.setText(item.getShopName());
		textDistance.setText(item.getShopIntro());
		shopImageView.setDefaultDrawableRes(R.drawable.default_shop_profile);
		shopImageView.setImageUrl(item.getShopPictureUrl());
		Drawable drawableRight = null;
		// Status 2 gets the badge; any other value passes null, which clears a badge that a
		// recycled holder showed for a previous shop.
		if(item.getShopCertificationStatus()==2){
			drawableRight = getResources().getDrawable(R.drawable.shop_auth_logo);
			// setCompoundDrawables uses the drawable's bounds, so the badge is sized here from
			// dimension resources.
			drawableRight.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_13),
					getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));
		}
		textName.setCompoundDrawables(null,null,drawableRight,null);
		shopImageView.setImageUrl(item.getShopPictureUrl());
		// getBuyerUrls must be non-null. An empty list hides the whole buyer row.
		if(item.getBuyerUrls().isEmpty()){
			buyerLayout.setVisibility(View.GONE);
		}else{
			buyerLayout.setVisibility(View.VISIBLE);
			textBuyerNum.setText(String.valueOf(item.getBuyCount()));
			List<String> tags = item.getBuyerUrls();
			// For example, three URLs make avatars 0 to 2 visible with those images and avatars 3
			// and 4 INVISIBLE. INVISIBLE, unlike GONE, keeps their space in the row.
			for(int i=0; i < buyerAvatars.length; ++i){
				if(i > tags.size()-1){
					buyerAvatars[i].setVisibility(View.INVISIBLE);
				}else{
					buyerAvatars[i].setVisibility(View.VISIBLE);
					// Each stored URL is passed through ServerConfig.toResourceUrl before loading.
					buyerAvatars[i].setImageUrl(ServerConfig.toResourceUrl(tags.get(i)));
				}
				
			}
		}
	}

}
