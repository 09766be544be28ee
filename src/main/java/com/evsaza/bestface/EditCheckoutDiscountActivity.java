/*
 * Edits the checkout discount: a spend threshold, a flat reduction and an optional reduction cap,
 * starting from the first album Item in the logged-in user's info. Save is enabled only while both
 * the threshold and reduction fields have text. A click on save checks the amounts in order. If
 * nothing changed, the screen finishes or opens ShowCheckoutDeiscountActivity; otherwise the new
 * amounts are sent to the server multiplied by 100.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCheckoutDiscountActivity extends BaseActivity implements
		TextWatcher {
	EditText consumeEdit;
	EditText decreaseEdit;
	EditText maxEdit;

	private TextView saveButton;

	Item discountInfo = new Item();

	private DecimalFormat amountFormat = new DecimalFormat("#.##");
    /**
     * Set only when the screen was opened through start(); it decides whether an unchanged save
     * just finishes.
     */
    boolean fromShow = false;

    public static void start(Context context){
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromShow",true);
		ActivityLauncher.start(context, EditCheckoutDiscountActivity.class, bundle);
    } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        fromShow = getIntent().getBooleanExtra("isFromShow",false);
		setTitleTextById(R.string.checkout_counter_discount);
		setContentView(R.layout.page_edit_checkout_counter_discount);
		isAppInForeground();
	}

	private void isAppInForeground() {
		// Replaces the default Item with the first element of the user's album list.
		discountInfo = LPApplicationLike.getInstance()
				.getUserInfo().getAlbums().get(0);
		consumeEdit = (EditText) findViewById(R.id.editConsume);
		decreaseEdit = (EditText) findViewById(R.id.editDecrease);
		maxEdit = (EditText) findViewById(R.id.editMax);
		saveButton = (TextView) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		// Each amount field accepts decimal input up to 999999.99.
		AppUtils.setDecimalInput(consumeEdit, 999999.99);
		AppUtils.setDecimalInput(decreaseEdit, 999999.99);
		AppUtils.setDecimalInput(maxEdit, 999999.99);
		// The max field has no watcher, because it is optional and must not gate the save button.
		consumeEdit.addTextChangedListener(this);
		decreaseEdit.addTextChangedListener(this);
		// A zero fee counts as not set, so the field stays empty and the button keeps its layout
		// text. Formatting with "#.##" turns 10.0 into "10" and 12.5 into "12.5".
		if (discountInfo.getPayFee() != 0.00) {
			consumeEdit.setText(amountFormat.format(discountInfo.getPayFee()) + "");
			saveButton.setText("保存");
		}
		if (discountInfo.getDerateFee() != 0.00) {
			decreaseEdit.setText(amountFormat.format(discountInfo.getDerateFee()) + "");
		}
		if (discountInfo.getMaxDerateFee() != 0.00) {
			maxEdit.setText(amountFormat.format(discountInfo.getMaxDerateFee()) + "");
		}
	}

	@Override
	 protected void onResume() {
		super.onResume();
	  // The threshold text is restored only when the field is empty, so an edit in progress is not
	  // overwritten.
	  if(discountInfo.getPayFee() != 0.00){
		  if (TextUtils.isEmpty(consumeEdit.getText().toString())) {
			  consumeEdit.setText(amountFormat.format(discountInfo.getPayFee()) + "");
		  }
	  	 saveButton.setText("保存");
	   }
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnSave) {
			// The checks run in order: each amount at least 0.01, threshold above the reduction,
			// threshold within getMaxPayFee, and cap (if given) not below the reduction. For
			// example, a threshold of 50 with a reduction of 60 fails the second check.
			if (Double.parseDouble(consumeEdit.getText().toString()) < 0.01
					|| Double.parseDouble(decreaseEdit.getText().toString()) < 0.01) {
				showToastText("输入金额不能低于0.01元");
			} else if (Double.parseDouble(consumeEdit.getText().toString()) <= Double
					.parseDouble(decreaseEdit.getText().toString())) {
				showToastText("单笔消费金额必须大于立减金额");
			} else if (Double.parseDouble(consumeEdit.getText().toString()) > discountInfo
					.getMaxPayFee()) {
				showToastText(
						"单笔消费金额不能超过"
								+ new DecimalFormat("#.##").format(discountInfo.getMaxPayFee()) + "元");
			} else if (!TextUtils.isEmpty(maxEdit.getText().toString())
					&& Double.parseDouble(maxEdit.getText().toString()) < Double
							.parseDouble(decreaseEdit.getText().toString())) {
				showToastText("优惠上限不能低于立减金额");
			} else {
				// True when all three values equal the stored ones; an empty cap counts as equal
				// to a stored cap of 0.
				boolean bool = Double.parseDouble(consumeEdit.getText()
						.toString()) == discountInfo.getPayFee()
						&& Double.parseDouble(decreaseEdit.getText().toString()) == discountInfo.getDerateFee()
						&& (TextUtils.isEmpty(maxEdit.getText().toString()) ? discountInfo.getMaxDerateFee() == 0.00
							: Double.parseDouble(maxEdit.getText().toString()) == discountInfo.getMaxDerateFee());
				if (bool) {
					if(fromShow){
						finish();
					}else{
						ShowCheckoutDeiscountActivity
								.startForEdit((Activity) this);
					}
				} else {
					submitDiscount();
				}
			}
		}
	}

	private void submitDiscount() {
		final String api = "/ass/scan/saveScanDerate.json";
		String url = ServerConfig.toApiUrl(api);
		JSONObject json = new JSONObject();
		try {
			json.put("payFee",
					Double.parseDouble(consumeEdit.getText().toString()) * 100);
			json.put("derateFee",
					Double.parseDouble(decreaseEdit.getText().toString()) * 100);
			// The maxDerateFee key is left out when the cap field is empty.
			if (!TextUtils.isEmpty(maxEdit.getText().toString())) {
				json.put("maxDerateFee",
						Double.parseDouble(maxEdit.getText().toString()) * 100);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, json, new SaveCheckoutDiscountCallback(this, this),
				true, true, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 returning RESULT_OK closes this screen.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after either watched field changes.
		if (!TextUtils.isEmpty(consumeEdit.getText().toString())
				&& !TextUtils.isEmpty(decreaseEdit.getText().toString())) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}
	}
}
