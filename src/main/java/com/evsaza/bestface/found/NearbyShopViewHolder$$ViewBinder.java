/*
 * Fills the nine view fields of a NearbyShopViewHolder from one shop item's view tree by resource
 * id, and nulls them again on unbind. The five buyer avatars are not bound here; the holder looks
 * them up itself in initViews.
 */
package com.evsaza.bestface.found;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public class NearbyShopViewHolder$$ViewBinder<T extends NearbyShopViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id makes findRequiredView fail, and the quoted text names the field in that
		// error.
		view = finder.findRequiredView(source, R.id.tv_shop_item_found, "field 'textName'");
		target.textName = finder.castView(view, R.id.tv_shop_item_found, "field 'textName'");
		view = finder.findRequiredView(source, R.id.tv_distance_item_shop_found, "field 'textDistance'");
		target.textDistance = finder.castView(view, R.id.tv_distance_item_shop_found, "field 'textDistance'");
		view = finder.findRequiredView(source, R.id.img_good_item_found, "field 'shopImageView'");
		target.shopImageView = finder.castView(view, R.id.img_good_item_found, "field 'shopImageView'");
		view = finder.findRequiredView(source, R.id.tv_buyer_count_good_search_list, "field 'textBuyerNum'");
		target.textBuyerNum = finder.castView(view, R.id.tv_buyer_count_good_search_list, "field 'textBuyerNum'");
		view = finder.findRequiredView(source, R.id.layout_buyer_list_item_shop_found, "field 'buyerLayout'");
		// buyerLayout, mDivider and mInfoLayout are plain View fields, so they are assigned
		// without castView.
		target.buyerLayout = view;
		view = finder.findRequiredView(source, R.id.tv_shopCircle_item_found, "field 'mBusinessCicleTextView'");
		target.mBusinessCicleTextView = finder.castView(view, R.id.tv_shopCircle_item_found, "field 'mBusinessCicleTextView'");
		view = finder.findRequiredView(source, R.id.tv_shopType_item_found, "field 'mTypeTextView'");
		target.mTypeTextView = finder.castView(view, R.id.tv_shopType_item_found, "field 'mTypeTextView'");
		view = finder.findRequiredView(source, R.id.divider_item_shop_found, "field 'mDivider'");
		target.mDivider = view;
		view = finder.findRequiredView(source, R.id.layout_info_item_shop_found, "field 'mInfoLayout'");
		target.mInfoLayout = view;
	}

	/**
	 * Nulls exactly the fields that bind assigned, no more and no fewer.
	 */
	@Override public void unbind(T target) {
		target.textName = null;
		target.textDistance = null;
		target.shopImageView = null;
		target.textBuyerNum = null;
		target.buyerLayout = null;
		target.mBusinessCicleTextView = null;
		target.mTypeTextView = null;
		target.mDivider = null;
		target.mInfoLayout = null;
	}
}
