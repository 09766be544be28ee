/*
 * Lists payment records as rows with an avatar, name, time, amount and paid marker. getView binds
 * one PaymentRecord per row. It prefers a cached display name looked up by the record's order id
 * over its title, formats the amount with amountFormat, and formats the timestamp with formatTime.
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
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HongbaoGetListAdapter extends BaseAdapter {

	Context context;
	List<PaymentRecord> records;

	/**
	 * Keeps two decimals and at least one integer digit, with no grouping: 3.5 gives 3.50 and
	 * 1234.5 gives 1234.50.
	 */
	DecimalFormat amountFormat = new DecimalFormat("##0.00");

	public HongbaoGetListAdapter(Context context, List<PaymentRecord> records) {
		super();
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// records must be non-null, since it is read without a check.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HongbaoGetViewHolder {

		LPNetworkRoundedImageView avatar;

		TextView nameText;

		TextView timeText;

		TextView moneyText;

		View luckiestLayout;

		View divider;
		View dividerLast;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HongbaoGetViewHolder h = null;
		if (null == convertView) {
			h = new HongbaoGetViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hongbao_get_list, parent, false);
			h.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			h.avatar.setDefaultDrawableRes(R.drawable.default_profile);
			h.avatar.setDontLoadSameUrl(true);
			h.nameText = (TextView) convertView.findViewById(R.id.textName);
			h.timeText = (TextView) convertView
					.findViewById(R.id.textGetTime);
			h.moneyText = (TextView) convertView
					.findViewById(R.id.textGetMoney);
			h.luckiestLayout = convertView.findViewById(R.id.luckiestLayout);
			h.divider = convertView.findViewById(R.id.divider);
			h.dividerLast = convertView.findViewById(R.id.divider_last);
			convertView.setTag(h);
		} else {
			h = (HongbaoGetViewHolder) convertView.getTag();
		}
		
		// The last row swaps the normal divider for divider_last.
		if (position == getCount() - 1) {
			h.divider.setVisibility(View.GONE);
			h.dividerLast.setVisibility(View.VISIBLE);
		} else {
			h.dividerLast.setVisibility(View.GONE);
			h.divider.setVisibility(View.VISIBLE);
		}

		PaymentRecord info = records.get(position);
		h.avatar.setImageUrl(info.getRemark());
		h.nameText.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
		String orderId = info.getOrderId();
		if(!TextUtils.isEmpty(orderId)){
			// Only a non-empty cached name overrides the title already set.
			String name = FriendSettingsCache.getDisplayName(orderId);
			if(!TextUtils.isEmpty(name)){
				h.nameText.setText(name);
			}
		}
		h.timeText.setText(formatTime(info.getCreateTime()));
		// A negative amount shows the R.string.suffix_rmb text in place of a formatted number.
		h.moneyText.setText(info.getAmount() < 0 ? context.getString(R.string.suffix_rmb) + "" : 
			amountFormat.format(info.getAmount()) + "");
		h.luckiestLayout.setVisibility(info.isPaid() ? View.VISIBLE : View.GONE);

		return convertView;
	}

	/**
	 * Picks one of two date patterns by comparing the timestamp with the start of today. Only
	 * hour, minute and second are cleared, so the cut-off keeps the current millisecond value; a
	 * timestamp equal to or before it takes the first pattern.
	 */
	private String formatTime(long time){
		String dateString = "";
		Calendar ca=Calendar.getInstance(); 
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);//当天0时0分0秒
		boolean needYear = time - ca.getTimeInMillis() > 0 ? false : true;
		if(needYear){
			dateString = new SimpleDateFormat("").format(new Date(time));
		}else{
			dateString = new SimpleDateFormat("").format(new Date(time));
		}
		return dateString;
	}
}
