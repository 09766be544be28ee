/*
 * Shows a sales ranking in list order, with medals for the top three rows and a number for the
 * rest. Each row gets a SaleRankClickListener that opens the sales detail for that entry. It
 * passes along the timeIndex given to this adapter, so the detail screen uses the same period.
 */
package com.evsaza.bestface.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.BaseProfile;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class SaleRankAdapter extends BaseAdapter {

	private List<BaseProfile> sales;
	FragmentActivity activity;
	/**
	 * Package-private so SaleRankClickListener can read it and forward it to the detail screen.
	 */
	int timeIndex;

	public SaleRankAdapter(FragmentActivity activity, List<BaseProfile> sales, int timeIndex) {
		super();
		this.sales = sales;
		this.activity = activity;
		this.timeIndex = timeIndex;
	}

	@Override
	public int getCount() {
		return sales.size();
	}

	@Override
	public Object getItem(int position) {
		return sales.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleRankViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_childshop_salelist, parent,false);
			vh = new SaleRankViewHolder();
			vh.rankImage = (ImageView) convertView
					.findViewById(R.id.saleRankImg);
			vh.rankText = (TextView) convertView.findViewById(R.id.saleRankText);
			vh.nameText = (TextView) convertView.findViewById(R.id.textName);
			vh.avatar = (LPNetworkImageView) convertView.findViewById(R.id.imgProfile);
			vh.orderCountText = (TextView) convertView
					.findViewById(R.id.textOrderNumber);
			vh.amountText = (TextView) convertView.findViewById(R.id.textAmountMoney);
			convertView.setTag(vh);
		} else {
			vh = (SaleRankViewHolder) convertView.getTag();
		}
		BaseProfile sale = sales.get(position);
		String name = sale.getName();
		// Uses the name field, or "(无名称)" when it is empty.
		vh.nameText.setText(TextUtils.isEmpty(name)?(TextUtils.isEmpty(sale.getName())?"(无名称)":sale.getName()):name);
		// The level field is the transaction count. The amount is formatted by
		// AppUtils.formatPrice, which appends to the fixed "总计: " label.
		vh.orderCountText.setText("共" + sale.getLevel() + "笔交易"); 
		vh.amountText.setText("总计: ");
		vh.amountText.append(AppUtils.formatPrice(activity, sale.getAccount(), true));
		
		
		// Rank comes from position alone, so the list must already be sorted. Both rankText and
		// rankImage have their visibility set in every branch, because a recycled row may have
		// shown the other one.
		if (position == 0) {
			vh.rankText.setVisibility(View.GONE);
			vh.rankImage.setVisibility(View.VISIBLE);
			vh.rankImage.setImageResource(R.drawable.goldmedal);
		} else if (position == 1) {
			vh.rankText.setVisibility(View.GONE);
			vh.rankImage.setVisibility(View.VISIBLE);
			vh.rankImage.setImageResource(R.drawable.silvermedal);
		} else if (position == 2) {
			vh.rankText.setVisibility(View.GONE);
			vh.rankImage.setVisibility(View.VISIBLE);
			vh.rankImage.setImageResource(R.drawable.bronzemedal);
		} else {
			vh.rankImage.setVisibility(View.GONE);
			vh.rankText.setVisibility(View.VISIBLE);
			// Rows after the medals show position plus one. For example, position 3 shows "4".
			vh.rankText.setText("" + (position + 1));
		}
		vh.avatar.setDefaultDrawableRes(R.drawable.default_profile);
		vh.avatar.setImageUrl(sale.getAvatarUrl());
		convertView.setOnClickListener(new SaleRankClickListener(this, sale));
		// The last row swaps its normal divider for lastDivider, and other rows swap back. Both
		// are set each time because views are recycled.
		if (position == (sales.size() - 1)) {
			convertView.findViewById(R.id.divider_below).setVisibility(View.GONE);
			convertView.findViewById(R.id.lastDivider).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.lastDivider).setVisibility(View.GONE);
			convertView.findViewById(R.id.divider_below).setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class SaleRankViewHolder {
		ImageView rankImage;
		TextView rankText;
		TextView nameText;
		LPNetworkImageView avatar;
		TextView orderCountText;
		TextView amountText;
	}

}
