/*
 * Renders a coupon card with a shop avatar, shop name, usage condition and face value. Only the
 * two-argument constructor, the one used when the view comes from XML, inflates the layout and
 * looks up the child views. Setters turn null or empty strings into blank text or the default shop
 * image, and setCouponValue writes a currency sign followed by an enlarged number.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class CouponView extends RelativeLayout{
	
	private LPNetworkRoundedImageView shopProfile;
	private TextView shopNameView;
	private TextView useConditionView;
	private TextView couponValueView;
	
	private View layoutView;
	
	public CouponView(Context context) {
		super(context);
	}
	public CouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutView  = inflater.inflate(R.layout.view_coupon_send, this);
		initViews();
	}

	private void initViews() {
		shopProfile = (LPNetworkRoundedImageView) layoutView.findViewById(R.id.shop_profile);
		shopProfile.setDontLoadSameUrl(true);
		
		shopNameView = (TextView) layoutView.findViewById(R.id.shop_name);
		useConditionView = (TextView) layoutView.findViewById(R.id.use_condition);
		couponValueView = (TextView) layoutView.findViewById(R.id.coupon_value);
	}

	public CouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A null or empty URL shows the bundled default shop image, not a blank view.
	 */
	public void setImgProfile(String imgUrl){
		if (!TextUtils.isEmpty(imgUrl)) {
			shopProfile.setImageUrl(imgUrl);
		}else {
			shopProfile.setImageResource(R.drawable.default_shop_profile);
		}
	}
	
	/**
	 * Ids of zero or less are ignored and the current image stays.
	 */
	public void setImgProfileResouse(int resouseId){
		if (resouseId > 0) {
			shopProfile.setImageResource(resouseId);
		}
	}
	
	public void setShopName(String shopName){
		shopNameView.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
	}
	
	
	public void setUseCondition(String condition){
		useConditionView.setText(TextUtils.isEmpty(condition) ? "" : condition);
	}
	
	/**
	 * setText clears the old value first, so repeated calls don't pile up. Example: 50 shows "￥"
	 * plus "50" at twice the size; 1200 has more than 999, so it is drawn at 1.5 times. Negative
	 * numbers fall in the 2.0 case.
	 */
	public void setCouponValue(int couponValue){
		couponValueView.setText("￥");
		SpannableString numStr = new SpannableString("" + couponValue);
		RelativeSizeSpan size;
		if (couponValue > 999) {
			size = new RelativeSizeSpan(1.5f);
		}else {
			size = new RelativeSizeSpan(2.0f);
		}
		// The span covers every digit of the number but not the currency sign written before it.
		numStr.setSpan(size, 0, numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		couponValueView.append(numStr);
	}

}
