/*
 * One screen both sets and resets the payment password, chosen by the "reset" boolean extra that
 * launch puts in the intent. readExtras must run before the title, the layout labels and
 * initViews, because all of them read isReset. In reset mode the name and identity section is
 * hidden, and those fields are neither required nor sent. The request then goes to the reset path;
 * otherwise all four fields are required and posted to setPwd.json. ResetPasswordCallback receives
 * the reply.
 */
package com.evsaza.bestface.safetysetting;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容摘要：设置支付密码，重置支付密码
 */
public class SetPayPasswordActivity extends BaseActivity {
	private EditText nameInput;
	private EditText identityInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;

	/**
	 * False unless the launching intent carries "reset" set to true.
	 */
	boolean isReset;

	/**
	 * Stores the mode under the same "reset" key that readExtras later reads.
	 */
	public static void launch(Context context, boolean isReset) {
		Bundle extras = new Bundle();
		extras.putBoolean("reset", isReset);
		ActivityLauncher.start(context, SetPayPasswordActivity.class, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readExtras();
		setTitleText(isReset ? "重置支付密码" : "设置支付密码");
		setContentView(R.layout.activity_set_pay_password_2);
		initViews();
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		// Without extras, or without the key, getBoolean returns false, so the screen runs in set
		// mode.
		if (extras != null) {
			isReset = extras.getBoolean("reset");
		}
	}

	private void initViews() {
		nameInput = (EditText) findViewById(R.id.name_input);
		identityInput = (EditText) findViewById(R.id.identity_input);
		newPasswordInput = (EditText) findViewById(R.id.new_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		// Hides the name and identity rows in reset mode, matching submitReset, which skips those
		// fields then.
		findViewById(R.id.name_identity).setVisibility(isReset ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.step2)).setText(isReset ? "2.重置支付密码" : "2.设置支付密码");
		submitButton.setOnClickListener(this);
	}

	private void submitReset() {
		// Values are not trimmed, so spaces count as input and are sent as typed.
		String name = nameInput.getText().toString();
		String identity = identityInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();

		// Example: with isReset true and both name and identity empty, these two checks pass and
		// validation moves on to the password fields.
		if (!isReset && TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isReset && TextUtils.isEmpty(identity)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(newPassword)) {
			Toast.makeText(this, "请输入新支付密码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(this, "请再次输入新支付密码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!confirmPassword.equals(newPassword)) {
			Toast.makeText(this, "两次输入的支付密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}

		// With isReset true, only newPaymentCode and confirmCode go to the reset path. With false,
		// name and identity are added and everything goes to setPwd.json.
		String url = ServerConfig
				.toApiUrl(isReset ? "/ass/security/paymentCode/reset.json" : "/ass/security/setPwd.json");
		JSONObject data = new JSONObject();
		try {
			data.put("newPaymentCode", newPassword);
			data.put("confirmCode", confirmPassword);
			if (!isReset) {
				data.put("name", name);
				data.put("identity", identity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResetPasswordCallback callback = new ResetPasswordCallback(this, this);
		HttpClient.request(url, data, callback, true, true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == submitButton.getId()) {
			submitReset();
		}
	}
}
