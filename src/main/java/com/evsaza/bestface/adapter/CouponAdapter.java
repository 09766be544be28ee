/*
 * Shows coupons as list rows and passes actions on each coupon to an outside listener. couponType
 * is fixed when the adapter is built. OrderConstants.typeThree switches rows to the "out"
 * backgrounds and colors, and turns on the handle view's alternate mode. Taps on a row's handle
 * view go through CouponClickListener, which reads the adapter's listener field when the tap
 * happens. Taps on the publish-type badge only show a toast.
 */
package com.evsaza.bestface.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.view.HandleCouponView;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class CouponAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Coupon> coupons;
	private FragmentActivity activity;

	/**
	 * Can be called after rows are bound. CouponClickListener looks up the listener at click time,
	 * not when it is created.
	 */
	public void setListener(OnCouponActionListener listener) {
		this.listener = listener;
	}

	int couponType;
	OnCouponActionListener listener;

	/**
	 * actionId is the id of the view tapped inside the HandleCouponView, so callers branch on that
	 * id.
	 */
	public interface OnCouponActionListener {
		void onCouponAction(int position, Coupon coupon, int actionId);
	}

	public CouponAdapter(FragmentActivity activity, int couponType, List<Coupon> coupons) {
		this.activity = activity;
		this.couponType = couponType;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textPuplishType) {
			Toast.makeText(activity,"此优惠券不公开显示", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_coupon, parent, false);
			vh = new CouponViewHolder();
			vh.background = (RelativeLayout) convertView
					.findViewById(R.id.couponBgView);
			vh.value = (TextView) convertView.findViewById(R.id.textValue);
			// The text size from the layout is saved in pixels at inflation. Small values can then
			// restore it exactly after a large value shrank a recycled row.
			vh.valueTextSize = vh.value.getTextSize();
			vh.validity = (TextView) convertView
					.findViewById(R.id.textValidity);
			vh.usage = (TextView) convertView
					.findViewById(R.id.textCouponUsage);
			vh.amount = (TextView) convertView
					.findViewById(R.id.textCouponAmount);
			vh.orderPrice = (TextView) convertView
					.findViewById(R.id.textOrderPrice);
			vh.publishType = (TextView) convertView
					.findViewById(R.id.textPuplishType);
			vh.publishType.setOnClickListener(this);
			// This styling is applied only once per inflated view. That is enough because
			// couponType never changes for this adapter.
			if (couponType == OrderConstants.typeThree) {
				vh.background
						.setBackgroundResource(R.drawable.coupon_item_topbg_out);
				vh.publishType
						.setBackgroundResource(R.drawable.coupon_eye_nopublish_out);
				vh.validity
						.setTextColor(activity.getResources().getColor(R.color.bg_light_gray));
			}
			vh.handleView = (HandleCouponView) convertView
					.findViewById(R.id.handleCouponView);

			convertView.setTag(vh);
		} else {
			vh = (CouponViewHolder) convertView.getTag();
		}
		Coupon coupon = coupons.get(position);
		// Values above 9999 drop to 40sp so they fit. For example, 10000 is drawn at 40sp and 500
		// at the saved pixel size. The else branch is needed because views are recycled.
		if(coupon.getValue() > 9999)
			vh.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		else
			vh.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, vh.valueTextSize);
		vh.value.setText("" + coupon.getValue());
		// %d needs getSuitToUse and the count getters below to return whole-number types. A
		// floating value would throw IllegalFormatConversionException.
		vh.orderPrice.setText(String.format("满%d元可用",
				coupon.getSuitToUse()));
		vh.validity.setText(String.format("%s~%s", DateFormatter.formatDate(coupon.getStartTime()),DateFormatter.formatDate(coupon.getEndTime())));
		vh.amount.setText(String.format("优惠券发行量: %d",
				coupon.getUsedCount()));
		vh.usage.setText(String.format("已领取/已使用: %d/%d",
				coupon.getReceiveCount(), coupon.getLimitPerUser()));
		// The badge shows only when status is 1. INVISIBLE rather than GONE keeps the row's layout
		// the same either way.
		vh.publishType.setVisibility(coupon.getStatus() == 1?View.VISIBLE:View.INVISIBLE);
		vh.handleView.setTag(R.id.divider1, position);
		vh.handleView.setTag(R.id.divider2, coupon);
		// A new listener is made on each bind, so a recycled handle view always reports its
		// current position and coupon.
		vh.handleView
				.setOnHandleItemClickListener(new CouponClickListener(this, position, coupon));
		vh.handleView
				.setMode(couponType == OrderConstants.typeThree ? true : false);

		return convertView;
	}

	private static class CouponViewHolder {
		RelativeLayout background;
		TextView value;
		float valueTextSize;
		TextView orderPrice;
		TextView usage;
		TextView validity;
		TextView amount;
		TextView publishType;
		HandleCouponView handleView;
	}


}
