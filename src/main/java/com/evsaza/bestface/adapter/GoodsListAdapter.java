/*
 * Shows MemberProfile items as goods rows. Each row has a name, an amount, a price, an image,
 * optional properties and an action button chosen by actionType. Rows are recycled through a view
 * holder. A visible button gets a GoodsItemClickListener that reports taps through
 * itemClickListener.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private List<MemberProfile> goods;
	private int actionType;
	/**
	 * Picks the compact row layout; fixed per adapter, so recycled rows all share one layout.
	 */
	private boolean smallLayout;

	public GoodsListAdapter(Context context, List<MemberProfile> goods,
			int actionType) {
		this(context, goods, actionType, false);
	}

	public GoodsListAdapter(Context context, List<MemberProfile> goods,
			int actionType, boolean isSmall) {
		this.context = context;
		this.goods = goods;
		this.actionType = actionType;
		this.smallLayout = isSmall;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					smallLayout ? R.layout.item_goods_small : R.layout.item_goods, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textGoodsName);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.textAmount);
			holder.imageView = (LPNetworkImageView) convertView
					.findViewById(R.id.img);
			// Set once at inflation; it stays with the recycled view.
			holder.imageView.setDefaultDrawableRes(R.drawable.default_goods);
			holder.handleView = (TextView) convertView
					.findViewById(R.id.textHandleGoods);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.textPrice);
			holder.propertiesView = (TextView) convertView
					.findViewById(R.id.textGoodsProperties);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		final MemberProfile item = goods.get(position);
		// Text fields come from these profile getters: getSignature for the name, getGender after
		// the suffix_x string, getAvatarUrl after the suffix_rmb string, and getName as the image
		// URL.
		holder.nameView.setText(item.getSignature());
		holder.amountView.setText(context.getResources().getString(
				R.string.suffix_x)
				+ item.getGender());
		holder.priceView.setText(context.getResources().getString(
				R.string.suffix_rmb)
				+ item.getAvatarUrl());
        holder.imageView.setImageUrl(item.getName());
		// An empty or null email hides the properties line, so a recycled row cannot show stale
		// text.
		if (!TextUtils.isEmpty(item.getEmail())) {
			holder.propertiesView.setVisibility(View.VISIBLE);
			holder.propertiesView.setText(item.getEmail());
		} else {
			holder.propertiesView.setVisibility(View.GONE);
		}
		// 根据操作类型显示对应的操作按钮
		if (1 == actionType) {
			holder.handleView.setVisibility(View.VISIBLE);
			holder.handleView.setText(R.string.btn_down_goods);
		} else if (3 == actionType) {
			holder.handleView.setVisibility(View.VISIBLE);
			holder.handleView.setText(R.string.btn_up_goods);
		} else if (2 == actionType) {
			holder.handleView.setVisibility(View.VISIBLE);
			holder.handleView.setText(R.string.btn_delete_goods);
		} else {
			holder.handleView.setVisibility(View.GONE);
		}
		if (holder.handleView.getVisibility() == View.VISIBLE) {
			// Captures this position and item so a recycled row reports what it currently shows.
			holder.handleView.setOnClickListener(new GoodsItemClickListener(this, position, item));
		}
		convertView.findViewById(R.id.deviderGoods).setVisibility(
				position < getCount() - 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public interface GoodsClickListener {
		void onGoodsClick(int position, MemberProfile goods);
	}

	/**
	 * Package-visible so GoodsItemClickListener can read it; while null, button taps do nothing.
	 */
	GoodsClickListener itemClickListener;

	private static class GoodsViewHolder {
		TextView nameView;
		TextView amountView;
		TextView priceView;
		LPNetworkImageView imageView;
		TextView handleView;
		TextView propertiesView;
	}
}
