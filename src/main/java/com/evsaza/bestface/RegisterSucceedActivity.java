/*
 * Asks for a company (shop) name after registration, using the shop number passed in the launch
 * extras. Both buttons send a non-empty name through updateShopName. With an empty name they
 * finish with RESULT_OK right away; "go now" also sets AppState.createCompanyNow first.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSucceedActivity extends BaseActivity {

	/**
	 * Extra keys filled in by RegistGuideIndustryInfoActivity when it opens this screen.
	 */
	public static String EXTRA_SHOP_NAME = "receivedShopName";
	
	public static String EXTRA_SHOP_NO = "receivedShopNo";
	
	private EditText shopNameEdit;
	
	private Button laterButton;
	
	private Button goNowButton;
	
	private String shopName;
	
	String shopNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set, so shopNo is ready before any click.
		readExtras();
		setContentView(R.layout.page_register_succeed);
		setTitleText("创建公司");
		bindViews();
	}
	
	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			shopName = extras.getString(EXTRA_SHOP_NAME);
			shopNo = extras.getString(EXTRA_SHOP_NO);
		}
	}
	
	private void bindViews() {
		shopNameEdit = (EditText)findViewById(R.id.editName);
		laterButton = (Button)findViewById(R.id.textConsiderLater);
		goNowButton = (Button)findViewById(R.id.textGoNow);
		laterButton.setOnClickListener(this);
		goNowButton.setOnClickListener(this);
		shopNameEdit.setFilters(new InputFilter[] { 
				new LengthLimitFilter(20)
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The text is not trimmed, so a name made only of spaces still counts as a name.
		String name = shopNameEdit.getText().toString();
		if(id == laterButton.getId()) {
			if(!TextUtils.isEmpty(name)) {
				updateShopName(name, false);
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} else if(id == goNowButton.getId()) {
			if(!TextUtils.isEmpty(name)) {
				updateShopName(name, true);
			} else {
				AppState.getInstance().createCompanyNow = true;
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	private void updateShopName(final String name, boolean finishAfterSuccess) {
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("shopName", name);
			// The role is always 1; if the extras held no shop number, put with a null value
			// leaves the shopNo key out.
			requestJson.put("role", 1);
			requestJson.put("shopNo", shopNo);
			final String url = ServerConfig.toApiUrl("/ass/subbranch/updateShopName.json");
			// The flag passed to the callback is false from "later" and true from "go now".
			HttpClient.request(url, requestJson, new ShopNameUpdateCallback(this, this, name, finishAfterSuccess), true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
