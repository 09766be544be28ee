/*
 * Lets the user set a payment password by entering a name, an identity number, the new password
 * twice and an SMS code, with the bound phone number shown from the launching intent. onClick
 * routes the send-code button to sendPhoneCode. It routes the submit button to a chain of checks
 * that ends in a JSON request handled by SendPasswordCallback. startCountdown disables the send
 * button, sets the shared countdown field and posts countdownTask; resetCountdown sets the field
 * to -1 when the screen is destroyed or back is pressed. Server error codes from the code request
 * are turned into toasts by showSendCodeError.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.request.RequestSender;
import com.evsaza.bestface.net.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPasswordActivity extends BaseActivity {

	private EditText nameInput;
	private EditText identityInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private EditText mobileCodeInput;
	private Button submitButton;

	Button sendCodeButton;
	private TextView phoneView;
	/**
	 * Built with this activity and posted to sendCodeButton by startCountdown; both it and
	 * countdown are package-private, so code elsewhere in this package can reach them.
	 */
	Runnable countdownTask = new CountdownTask(this);
	/**
	 * 61 once startCountdown runs, -1 after onDestroy or onBackPressed, and the int default 0
	 * before either.
	 */
	int countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		setTitleRes(R.string.set_pay_password);
		initViews();
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.pay_password_submit);
		submitButton.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.pay_password_send_code);
		sendCodeButton.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.pay_password_name);
		identityInput = (EditText) findViewById(R.id.pay_password_identity);
		newPasswordInput = (EditText) findViewById(R.id.pay_password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.pay_password_confirm);
		mobileCodeInput = (EditText) findViewById(R.id.mobile_code_input);
		// A missing "phone" extra becomes an empty string, so the view shows blank text instead of
		// receiving null.
		String phone = getIntent().getStringExtra("phone");
		if (phone == null) {
			phone = "";
		}
		phoneView = (TextView) findViewById(R.id.phone_number);
		phoneView.setText(phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Ids are read from the held views, so both branches rely on initViews having run in
		// onCreate.
		if (id == sendCodeButton.getId()) {
			sendPhoneCode();
		} else if (id == submitButton.getId()) {
			// Each field is trimmed before its check, so whitespace-only input counts as empty.
			// Checks run in screen order, and the first failure shows its toast and stops the
			// submit.
			String name = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, R.string.please_input_your_name, Toast.LENGTH_SHORT).show();
				return;
			}
			String identity = identityInput.getText().toString().trim();
			if (TextUtils.isEmpty(identity)) {
				Toast.makeText(this, R.string.please_input_your_identity, Toast.LENGTH_SHORT).show();
				return;
			}
			String newPassword = newPasswordInput.getText().toString().trim();
			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(this, R.string.please_input_your_password, Toast.LENGTH_SHORT).show();
				return;
			}
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(this, R.string.please_input_wallet_password_again, Toast.LENGTH_SHORT).show();
				return;
			}
			// Compared after trimming, so "1234 " and "1234" count as the same password.
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, R.string.two_inputs_are_different, Toast.LENGTH_SHORT).show();
				return;
			}
			String mobilecode = mobileCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobilecode)) {
				Toast.makeText(this, R.string.input_phone_code, Toast.LENGTH_SHORT).show();
				return;
			}
			String apiPath = ApiPaths.url("/ass/security/setPwd.json");
			JSONObject data = new JSONObject();
			// put declares the checked JSONException. If it were thrown, the request would still
			// be sent with only the fields added before the failure.
			try {
				data.put("mobilecode", mobilecode);
				data.put("identity", identity);
				data.put("name", name);
				data.put("newPaymentCode", newPassword);
				data.put("confirmCode", confirmPassword);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestSender.send(apiPath, data, new SendPasswordCallback(this, this), true, true, true);
		}
	}

	private void sendPhoneCode() {
		// The body is an empty JSON object, so this screen sends no phone number with the code
		// request.
		String apiPath = ApiPaths.url("/any/account/phoneCode/3.json");
		PhoneCodeCallback callback = new PhoneCodeCallback(this, this);
		RequestSender.send(apiPath, new JSONObject(), callback, true, true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetCountdown();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		resetCountdown();
	}

	private void resetCountdown() {
		// Puts countdown at -1, away from the 61 that startCountdown sets.
		countdown = -1;
	}

	final void startCountdown() {
		// Nothing in this class calls setEnabled(true) on the button again.
		sendCodeButton.setEnabled(false);
		countdown = 61;
		sendCodeButton.post(countdownTask);
	}

	/**
	 * Static forwarder to the private showSendCodeError that takes the activity explicitly, so
	 * code outside this class can show the error toast.
	 */
	static void access$1700(SetPayPasswordActivity activity, int errorCode) {
		activity.showSendCodeError(errorCode);
	}

	// Shows the message matching a server error code returned when requesting a code
	private void showSendCodeError(int errorCode) {
		// Codes not listed here show no toast. Codes 1125 to 1127 use fixed text rather than
		// string resources.
		switch (errorCode) {
		case 1005:
			Toast.makeText(this, R.string.sorry_your_times_are_over_limit_tomorrow, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1105:
			Toast.makeText(this, R.string.sorry_send_invertal_error, Toast.LENGTH_SHORT).show();
			break;
		case 1106:
			Toast.makeText(this, R.string.sorry_your_times_are_over_limit_next_month, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1107:
			Toast.makeText(this, R.string.sorry_send_security_code_error, Toast.LENGTH_SHORT).show();
			break;
		case 1125:
			Toast.makeText(this, "验证码获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 1126:
			Toast.makeText(this, "您发送验证码过于频繁，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 1127:
			Toast.makeText(this, "您当日验证码发送次数过多，请明日重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
