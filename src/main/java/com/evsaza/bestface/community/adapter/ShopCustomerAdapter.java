/*
 * List adapter for BaseEntity rows showing the creation time, name, avatar, a highlighted count
 * and a highlighted amount text. Both highlights come from buildSpan, which colours and scales one
 * character range of a string. Each bind attaches a ShopCustomerClickListener carrying the row's
 * position and item, which forwards taps to the callback given at construction.
 */
package com.evsaza.bestface.community.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class ShopCustomerAdapter extends BaseAdapter {

	private Context context;
	private List<BaseEntity> customers;
	private int type;

	/**
	 * This field is package-private so ShopCustomerClickListener can read it; a null value
	 * disables taps.
	 */
	ItemClickCallback listener;

	public static interface ItemClickCallback {
		void onItemClick(int position, BaseEntity item);
	}

	public ShopCustomerAdapter(Context context, List<BaseEntity> customers,
			int type, ItemClickCallback listener) {
		this.context = context;
		this.customers = customers;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return customers.size() > 0 ? customers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return customers.size() > 0 ? customers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_child_shop_customer, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.text_latestTimeStamp);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_customerName);
			viewHolder.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.img_profile);
			viewHolder.tradeCount = (TextView) convertView
					.findViewById(R.id.text_tradCount);
			viewHolder.payPrice = (TextView) convertView
					.findViewById(R.id.text_payPrice);
			viewHolder.avatar.setDefaultDrawableRes(R.drawable.default_profile);
			viewHolder.container = convertView.findViewById(R.id.view_main);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// The count text comes from status, the amount text from content, and the avatar URL from
		// remark.
		BaseEntity item = (BaseEntity) getItem(position);
		viewHolder.time
				.setText(DateFormatter.formatDateTime(item.getCreateTime()) + "");

		viewHolder.name.setText(item.getName());
		// The span ends at the length of the status text, so status 12 highlights indices 0 to 2
		// in red at 1.18 times normal size.
		String tradeCount = "" + item.getStatus() + "";
		// No text stands before the count: the span starts the text.
		viewHolder.tradeCount.setText(buildSpan(tradeCount,
				R.color.text_financial_red, 1.18f, 0, ("" + item.getStatus())
						.length()));

		String totalPay = "";
		if (type == 1) {
			totalPay = "";
		} else {
			totalPay = "";
		}
		// The span starts after the totalPay prefix, so only the content part is coloured. With an
		// empty prefix that is the whole text, shown at normal size.
		String payText = totalPay + "" + item.getContent();
		viewHolder.payPrice.setText(buildSpan(payText,
				R.color.text_financial_red, 1, totalPay.length(),
				payText.length()));
		viewHolder.avatar.setDefaultDrawableRes(R.drawable.default_profile);
		viewHolder.avatar
				.setImageUrl(ServerConfig.toResourceUrl(item.getRemark()));

		// A new listener is set on every bind, so a recycled row reports its current position and
		// item.
		viewHolder.container.setOnClickListener(new ShopCustomerClickListener(
				this, position, item));

		return convertView;
	}

	/**
	 * Colour and relative size cover characters start through end-1. setSpan throws if the range
	 * falls outside the text or if end precedes start.
	 */
	private SpannableString buildSpan(String text, int colorId,
			float sizeProportion, int start, int end) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						colorId)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new RelativeSizeSpan(sizeProportion), start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private static class ViewHolder {
		TextView time;
		TextView name;
		LPNetworkRoundedImageView avatar;
		TextView tradeCount;
		TextView payPrice;
		View container;
	}

}
