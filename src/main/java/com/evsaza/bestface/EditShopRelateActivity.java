/*
 * Edits a shop's contact phone and address. The incoming values are copied from the intent extras
 * into fields and shown in two rows. Tapping the address row first requests a device location and
 * then opens LocateShopAddressActivity with request code 1010. Tapping the phone row opens
 * ModifyTextInfoActivity with request code 1020. Every OK result updates the fields and replaces
 * this activity's own result with the full current set, so the caller receives the latest address,
 * coordinates, area and phone, whichever one was edited.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.net.LoadingDialog;

public class EditShopRelateActivity extends BaseActivity implements LocationManager2.LocationListener{

	private View addressLayout;
	private TextView addressText;
	private View phoneLayout;
	private TextView phoneText;
	private TextView tipText;
	
	/**
	 * Working copy of the contact data: filled from the extras, updated by location and sub-screen
	 * results, and returned through setResult.
	 */
	private String phone;
	private String address;
	private String area;
	private double latitude;
	private double longitude;
	private String shopNo;
	private String circle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("联系方式设置");
		setContentView(R.layout.page_edit_relate);
		// Must run before initViews, which writes the loaded address and phone into the text
		// views.
		isAppInForeground();
		initViews();
	}

	/**
	 * With no extras bundle, the strings stay null and the coordinates stay 0. A missing key gives
	 * null for strings and 0 for the two coordinates.
	 */
	private void isAppInForeground() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			phone = extras.getString("shop_phone" ,null);
			address = extras.getString("shop_address",null);
			shopNo = extras.getString("shop_no",null);
			area = extras.getString("address_area");
			latitude = extras.getDouble("address_latitude",0);
			longitude = extras.getDouble("address_longitude",0);
			circle = extras.getString("address_circle");
		}
	}

	private void initViews(){
		phoneLayout = findViewById(R.id.phoneLayout);
		phoneLayout.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.editPhone);
		addressLayout = findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.textAddress);
		tipText = (TextView) findViewById(R.id.textTip);
		// The tip is built from three pieces so that only the middle navigation path gets the
		// colour and size spans.
		tipText.setText("填写完整信息将会在");
		tipText.append(buildTipSpan("商品详情 > 进入公司"));
		tipText.append("导航中显示，方便客户与你联系。");
		addressText.setText(address);
		phoneText.setText(phone);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == addressLayout.getId()) {
			// The loading dialog stays up until a location arrives; onLocationReceived dismisses
			// it only for a non-null location.
			LoadingDialog.show(this, null, null);
			LocationManager2.getInstance().requestLocation(this);
		} else if(id == phoneLayout.getId()) {
			ModifyTextInfoActivity.launchContactPhone(this, shopNo, phoneText.getText().toString(), 1020);
		}
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		if(location != null){
			String currentAddress = location.getAddrStr();
			// The fresh fix replaces the area, address and coordinates only when no address is
			// shown yet. Otherwise the stored address is kept, and the current one is sent
			// separately as user_current_address.
			if (TextUtils.isEmpty(addressText.getText().toString())) {
				area = location.getDistrict();
				address = currentAddress;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
			Intent intent = new Intent(this,LocateShopAddressActivity.class);
			intent.putExtra("shop_no", shopNo);
			intent.putExtra("user_current_address", currentAddress);
			intent.putExtra("shop_address", address);
			intent.putExtra("address_latitude", latitude);
			intent.putExtra("address_longitude", longitude);
			intent.putExtra("address_circle", circle);
			intent.putExtra("type", 1);
			LoadingDialog.dismiss();
			startActivityForResult(intent, 1010);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location requests so no callback reaches this activity after it is destroyed.
		LocationManager2.getInstance().stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results leave the fields and any earlier setResult untouched.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1010) {
				if (data != null) {
					address = data.getStringExtra("shop_address");
					area = data.getStringExtra("address_district");
					// Missing coordinates default to -1 here, while missing extras at startup
					// default to 0.
					latitude = data.getDoubleExtra("address_latitude", -1);
					longitude = data.getDoubleExtra("address_longitude", -1);
					addressText.setText(address);
				}
			} else if (requestCode == 1020){
				// The 1020 branch reads data without checking it for null, unlike the 1010 branch.
				phone = data.getStringExtra("shop_phone");
				phoneText.setText(phone);
			}
			// The returned intent carries every field except shopNo and circle. The area goes out
			// under address_area, although the locate screen supplies it as address_district.
			Intent intent = new Intent();
			intent.putExtra("shop_address",address);
			intent.putExtra("address_latitude",latitude);
			intent.putExtra("address_longitude",longitude);
			intent.putExtra("address_area",area);
			intent.putExtra("shop_phone" ,phone);
			setResult(RESULT_OK,intent);
			break;
		default:

			break;
		}
	}
	
	/**
	 * build tipText Span
	 */
	private SpannableString buildTipSpan(String text){
		// Styles the whole text with the text_black colour and 1.1 times the surrounding size.
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(1.1f), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
