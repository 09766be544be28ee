/*
 * A registration guide step that collects area, industry, company name and position. The area and
 * industry rows open separate picker screens, and onResume reads the chosen values back from the
 * app's card info each time this screen returns. Next either sends the filled fields to the
 * user-update endpoint or, when both text fields are empty, marks the step skipped and opens
 * RegisterSucceedActivity for a result. An OK result from there, or the Skip link, finishes this
 * screen with RESULT_OK, so the caller sees OK on both paths.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistGuideIndustryInfoActivity extends BaseActivity {

	private View areaLayout;
	
	private View industryLayout;
	
	private TextView areaText;
	
	private TextView industryText;
	
	private EditText companyNameEdit;
	
	private EditText positionEdit;
	
	private Button nextButton;
	
	TextView skipText;
	
	/**
	 * Maximum lengths passed to LengthLimitFilter for the two text fields.
	 */
	private int companyNameLimit = 40;

	private int positionLimit = 40;
	
	/**
	 * Read from resources in bindViews; the activity itself is handed to CategoryLayoutListener.
	 */
	int bottomMargin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("填写行业信息");
		setContentView(R.layout.page_regist_guide_industryinfo);
		bindViews();
	}
	
	private void bindViews() {
		areaLayout = findViewById(R.id.areaLayout);
		industryLayout = findViewById(R.id.industryLayout);
		areaText = (TextView)findViewById(R.id.textArea);
		industryText = (TextView)findViewById(R.id.textIndustry);
		companyNameEdit = (EditText)findViewById(R.id.editCompanyName);
		positionEdit = (EditText)findViewById(R.id.editPosition);
		nextButton = (Button)findViewById(R.id.btnNext);
		skipText = (TextView)findViewById(R.id.textSkip);
		
		areaLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		skipText.setOnClickListener(this);
		companyNameEdit.setFilters(new InputFilter[] { 
				new LengthLimitFilter(companyNameLimit)
		});
		positionEdit.setFilters(new InputFilter[] { 
				new LengthLimitFilter(positionLimit)
		});
		bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_100);
		// A global layout listener runs on every layout pass of the tree until it is removed.
		skipText.getViewTreeObserver().addOnGlobalLayoutListener(new CategoryLayoutListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == areaLayout.getId()) {
			ActivityLauncher.start(context, com.evsaza.bestface.SelectAreaActivity.class);
		} else if(id == industryLayout.getId()) {
			ActivityLauncher.start(context,  com.evsaza.bestface.ClassificationSettingActivity.class);
		} else if(id == nextButton.getId()) {
			// With both fields empty there is nothing to send. The step is marked skipped and
			// RegisterSucceedActivity opens with the shop name and number from AppState.
			if(TextUtils.isEmpty(companyNameEdit.getText().toString()) && TextUtils.isEmpty(positionEdit.getText().toString())) {
				AppState.getInstance().industryInfoSkipped = true;
				AppState config = AppState.getInstance();
				Bundle extras = new Bundle();
				extras.putString(RegisterSucceedActivity.EXTRA_SHOP_NAME, config.shopName);
				extras.putString(RegisterSucceedActivity.EXTRA_SHOP_NO, config.shopNo);
				// requestCode is the field set to 1, and onActivityResult matches its result
				// against it.
				ActivityLauncher.startForResult(this, RegisterSucceedActivity.class, extras, requestCode);
			} else {
				submitCompanyInfo();
			}
		} else if(id == skipText.getId()) {
			// Skipping reports RESULT_OK, the same as completing the step.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The area line shows the card info's shop address, and the industry line shows its school
		// value.
		String province = LPApplicationLike.getInstance().getCardInfo().getShopAddress();
		String industry = LPApplicationLike.getInstance().getCardInfo().getSchool();
		// An empty value hides the text, so the row shows only its label.
		if(!TextUtils.isEmpty(province)) {
			areaText.setText(province);
			areaText.setVisibility(View.VISIBLE);
		} else {
			areaText.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(industry)) {
			industryText.setText(industry);
			industryText.setVisibility(View.VISIBLE);
		} else {
			industryText.setVisibility(View.GONE);
		}
	}
	
	private void submitCompanyInfo() {
		final String companyName = companyNameEdit.getText().toString();
		final String position = positionEdit.getText().toString();
		
		JSONObject reqJson = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			// Only non-empty fields are sent; for example, company "X" with an empty position
			// sends {"card":{"companyName":"X"}}.
			if(!TextUtils.isEmpty(companyName))
				params.put("companyName", companyName);
			if(!TextUtils.isEmpty(position))
				params.put("position", position);
			reqJson.put("card", params);
			final String url = ServerConfig.toApiUrl("/ass/user/update.json");
			HttpClient.request(url, reqJson, new CompanyUpdateCallback(this, this, companyName, position), true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The field shadowed by the parameter of the same name in onActivityResult, which is why
	 * this.requestCode is used there.
	 */
	int requestCode = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancel, or any other request, leaves the user on this page.
		if(resultCode == RESULT_OK && requestCode == this.requestCode) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
