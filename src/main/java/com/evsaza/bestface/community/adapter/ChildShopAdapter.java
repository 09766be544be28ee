/*
 * List adapter that shows ShopBase entries as rows with an avatar, a display name, a number and
 * dividers, recycling rows through a view holder. Each bound row gets a fresh
 * ChildShopClickListener carrying its position and shop, which forwards taps to the callback given
 * at construction. The list reference is stored as given, so callers change it and then notify the
 * adapter.
 */
package com.evsaza.bestface.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

@SuppressLint("InflateParams")
public class ChildShopAdapter extends BaseAdapter {

	private Context context;
	private List<ShopBase> shops;
	private int type;

	/**
	 * This field is package-private so ChildShopClickListener can read it; when it is null, taps
	 * are ignored.
	 */
	ChildShopClickCallback listener;

	public static interface ChildShopClickCallback {
		void onShopClick(int position, ShopBase shop);
	}

	public ChildShopAdapter(Context context, List<ShopBase> shops, int type,
			ChildShopClickCallback listener) {
		this.context = context;
		this.shops = shops;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	public ShopBase getShop(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			// The row is inflated with a null parent, so the inflater does not apply the item
			// root's layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_child_shop, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_ownerName);
			viewHolder.customersNo = (TextView) convertView
					.findViewById(R.id.text_customersNo);
			viewHolder.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			viewHolder.divider1 = convertView.findViewById(R.id.dividerView1);
			viewHolder.divider2 = convertView.findViewById(R.id.dividerView2);
			viewHolder.dividerTop = convertView.findViewById(R.id.viewDividerTop);
			viewHolder.container = convertView.findViewById(R.id.layout_main);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShopBase shop = shops.get(position);
		// The avatar URL comes from the shop slogan field; an empty value falls back to the
		// default profile image.
		if (!TextUtils.isEmpty(shop.getShopSlogan())) {
			viewHolder.avatar.setImageUrl(ServerConfig.toResourceUrl(shop
					.getShopSlogan()));
		} else {
			viewHolder.avatar.setImageResource(R.drawable.default_profile);
		}
		// The display name prefers the second slogan field and falls back to the user name when
		// that field is empty.
		viewHolder.name
				.setText(TextUtils.isEmpty(shop.getShopSlogan2()) ? shop
						.getUserName() : shop.getShopSlogan2());
		// Concatenating with "" turns the numeric seller type into text; passing the int directly
		// would be read as a resource id.
		viewHolder.customersNo.setText("" + shop.getSellerType());
		// Only the first row shows the top divider.
		viewHolder.dividerTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// The last row shows divider2 instead of divider1, so a one-row list shows both the top
		// divider and divider2.
		if (position == shops.size() - 1) {
			viewHolder.divider1.setVisibility(View.GONE);
			viewHolder.divider2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divider1.setVisibility(View.VISIBLE);
			viewHolder.divider2.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, so a recycled row reports its current position and
		// shop.
		viewHolder.container.setOnClickListener(new ChildShopClickListener(
				this, position, shop));

		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView customersNo;
		LPNetworkRoundedImageView avatar;
		View divider1;
		View divider2;
		View dividerTop;
		View container;
	}

}
