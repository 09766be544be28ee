/*
 * Rebinds the account to a new phone number: the user enters the number, requests an SMS code and
 * then submits both. onClick sends the send-code tap to sendPhoneCode, which posts the number with
 * a PhoneCodeCallback. It sends the submit tap to submitBinding, which posts the number and code
 * with a BindPhoneCallback that also gets the number. startCountdown disables the send-code view,
 * sets countdown to 61 and posts countdownTask; onDestroy sets countdown to -1. showSendCodeError
 * maps server error codes from the code request to toasts.
 */
package com.evsaza.bestface.safetysetting;

import com.evsaza.bestface.config.ServerConfig;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容摘要：更换绑定手机
 */
public class BindNewPhoneActivity extends BaseActivity {
	private EditText phoneInput;
	private EditText codeInput;
	/**
	 * Package-private like countdownTask and countdown, so code in this package can reach it.
	 */
	TextView sendCodeView;
	private Button submitButton;

	Runnable countdownTask = new CountdownTask(this);
	/**
	 * 61 once startCountdown runs, -1 after onDestroy, and the int default 0 before either.
	 */
	int countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("更改绑定手机");
		setContentView(R.layout.activity_bind_new_phone);
		initViews();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone_number_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		submitButton = (Button) findViewById(R.id.submit_button);

		submitButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
	}

	private void resetCountdown() {
		countdown = -1;
	}

	final void startCountdown() {
		sendCodeView.setEnabled(false);
		countdown = 61;
		sendCodeView.post(countdownTask);
	}

	/**
	 * 事件：发送验证码
	 */
	private void sendPhoneCode() {
		// Not trimmed, so a number made only of spaces passes the empty check and is sent as
		// typed.
		String phoneNumberStr = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phoneNumberStr)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = ServerConfig.toApiUrl("/any/account/phoneCode/6.json");
		JSONObject jsonObject = new JSONObject();
		// If put threw, the request would still go out without the "phone" field.
		try {
			jsonObject.put("phone", phoneNumberStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PhoneCodeCallback callback = new PhoneCodeCallback(this, this);
		HttpClient.request(url, jsonObject, callback, true, true, true);
	}

	/**
	 * Static forwarder so code outside the class can show the error toast for a given activity.
	 */
	static void access$1700(BindNewPhoneActivity activity, int errorCode) {
		activity.showSendCodeError(errorCode);
	}

	private void showSendCodeError(int errorCode) {
		// Unlisted codes show nothing; the listed ones go through the toast helpers inherited from
		// BaseActivity.
		switch (errorCode) {
		case 1005:
			showToastResId(R.string.sorry_your_times_are_over_limit_tomorrow);
			break;
		case 1105:
			showToastResId(R.string.sorry_send_invertal_error);
			break;
		case 1106:
			showToastResId(R.string.sorry_your_times_are_over_limit_next_month);
			break;
		case 1107:
			showToastResId(R.string.sorry_send_security_code_error);
			break;
		case 1125:
			showToastText("验证码获取失败，请稍后重试");
			break;
		case 1126:
			showToastText("您发送验证码过于频繁，请稍后重试");
			break;
		case 1127:
			showToastText("您当日验证码发送次数过多，请明日重试");
			break;
		}
	}

	/**
	 * 事件：提交新的手机号，重新绑定
	 */
	private void submitBinding() {
		String phoneNumberStr = phoneInput.getText().toString();
		String codeStr = codeInput.getText().toString();

		// The phone is checked before the code, so with both fields empty only the phone prompt
		// appears.
		if (TextUtils.isEmpty(phoneNumberStr)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(codeStr)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		String url = ServerConfig.toApiUrl("/ass/security/bind.json");
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("mobilecode", codeStr);
			jsonObject.put("phone", phoneNumberStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The number handed to the callback is the same untrimmed text that was checked and sent
		// above.
		BindPhoneCallback callback = new BindPhoneCallback(this, this, phoneNumberStr);
		HttpClient.request(url, jsonObject, callback, true, true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No onBackPressed override exists here, so only destruction resets the countdown.
		resetCountdown();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Clicks on any other view reach only super.onClick.
		if (id == submitButton.getId()) {
			submitBinding();
		} else if (id == sendCodeView.getId()) {
			sendPhoneCode();
		}
	}
}
