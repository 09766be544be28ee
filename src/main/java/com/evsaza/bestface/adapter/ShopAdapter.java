/*
 * Shows shops as rows with a logo and a name, recycling rows through a view holder. Each bind
 * attaches a new ShopClickListener that holds that row's shop, so a recycled row opens the shop it
 * currently shows.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	Context context;
	private List<ShopBase> shops;

	public ShopAdapter(Context context, List<ShopBase> shops) {
		this.context = context;
		this.shops = shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_shop,
				parent, false);
			viewHolder = new ShopViewHolder();

			viewHolder.logoView = (LPNetworkImageView) convertView
					.findViewById(R.id.img);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.textShopName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		ShopBase shop = shops.get(position);

		// The default drawable is set again on every bind, before the new logo URL is applied.
		viewHolder.logoView.setDefaultDrawableRes(R.drawable.default_shop_profile);
		viewHolder.logoView.setImageUrl(shop.getShopPictureUrl());
		viewHolder.nameView.setText(shop.getShopName());
		
		convertView.setOnClickListener(new ShopClickListener(this, shop));
		
		return convertView;
	}

	private static class ShopViewHolder {
		LPNetworkImageView logoView;
		TextView nameView;
	}
}
