/*
 * Runs a two-step security flow for either changing the bound phone number (authType 1) or
 * resetting the payment password (authType 3). Step 1 checks a verification code sent to the bound
 * phone, plus an ID card number for authType 3. Step 2 reuses the same two input fields, either
 * for a new phone and its code or for a new password and its confirmation. updateStepView
 * reconfigures the fields for the current step, and onClick handles every button. Going back moves
 * from step 2 to step 1 before the screen is left.
 */
package com.evsaza.bestface.safetysetting;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.view.ActionStepView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.idcard.IdCardValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerifyActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	int authType;
	private String bindPhone;
	boolean isForCertify;
	/**
	 * Delivery mode sent with a code request: 1 when the get-code link is used, 2 when the
	 * not-received link is used.
	 */
	int mediaType = 1;

	public static void start(Context context, int authType, String bindPhone) {
		start(context, authType, bindPhone, false);
	}

	public static void start(Context context, int authType, String bindPhone,
			boolean isForCertify) {
		Bundle extras = new Bundle();
		extras.putInt("authType", authType);
		extras.putString("bindPhone", bindPhone);
		extras.putBoolean("isForCertify", isForCertify);
		ActivityLauncher.start(context, AuthVerifyActivity.class, extras);
	}

	EditText etIdCard;
	EditText etVerifyCode;
	EditText etNewValue;

	private TextView tvBindPhone;// 已绑定手机号码
	TextView tvGetVerifyCode;// 获取验证码
	Button btnNext;// 下一步
	TextView tvNotGet;// 收不到验证码

	/**
	 * Current step, 1 or 2; back navigation decrements it, and the screen is left when it reaches
	 * 0.
	 */
	int step = 1;

	private View imgClearAgain;// 清除验证码输入框数据
	private View imgClearInput;// 清除输入框数据
	private ActionStepView stepView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initViews because the titles, step labels and bound phone text
		// depend on authType and bindPhone.
		readExtras();
		initViews();
	}

	private void readExtras() {
		Bundle arg = getIntent().getExtras();
		// Without extras authType stays 0, so neither title branch in initViews matches and the
		// step view gets an empty label list.
		if (arg != null) {
			authType = arg.getInt("authType");
			bindPhone = arg.getString("bindPhone");
			isForCertify = arg.getBoolean("isForCertify");
		}
	}

	private void initViews() {
		setContentView(R.layout.page_auth_verify);
		etIdCard = (EditText) findViewById(R.id.inputIDCard);
		etVerifyCode = (EditText) findViewById(R.id.inputVerifyCode);
		etNewValue = (EditText) findViewById(R.id.inputNew);
		tvBindPhone = (TextView) findViewById(R.id.textBindPhone);
		tvGetVerifyCode = (TextView) findViewById(R.id.textGetVerifyCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		// This activity is the click listener for every button; onClick tells them apart by view
		// id.
		btnNext.setOnClickListener(this);
		tvNotGet = (TextView) findViewById(R.id.textNotGet);
		stepView = (ActionStepView) findViewById(R.id.authTipLayout);
		tvGetVerifyCode.setOnClickListener(this);
		tvNotGet.setOnClickListener(this);
		etVerifyCode.setOnFocusChangeListener(this);
		etNewValue.setOnFocusChangeListener(this);
		etIdCard.addTextChangedListener(new IdNumberWatcher(this));
		etVerifyCode.addTextChangedListener(new AuthVerifyTextWatcher(this));
		etNewValue.addTextChangedListener(new AuthVerifyIdWatcher(this));
		imgClearAgain = findViewById(R.id.imgClearAgainPassword);
		imgClearAgain.setOnClickListener(this);
		imgClearInput = findViewById(R.id.imgClearInputNew);
		imgClearInput.setOnClickListener(this);

		// One label per step, matching the total of 2 that updateStepView passes to updateSteps.
		List<String> mTextList = new ArrayList<String>();
		if (1 == authType) {
			setTitleText((CharSequence) "更改绑定手机号");
			mTextList.add("身份验证");
			mTextList.add("手机绑定");
		} else if (3 == authType) {
			setTitleText((CharSequence) "重置支付密码");
			mTextList.add("身份验证");
			mTextList.add("重置支付密码");
		}
		stepView.setTextList(mTextList);
		updateStepView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needFinish is a flag on the shared AppState instance; it is reset before finishing so it
		// is not acted on again when read later.
		if (AppState.getInstance().needFinish) {
			AppState.getInstance().needFinish = false;
			finish();
		}
	}

	/**
	 * Counter seeded with 61 by startCountdown and set to -1 by resetCountdown; countdownRunnable
	 * is constructed with this activity.
	 */
	int countdown;
	Runnable countdownRunnable = new VerifyCodeCountdown(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetCountdown();
	}

	private void resetCountdown() {
		countdown = -1;
	}

	final void startCountdown() {
		// The get-code link stays disabled from here on; it is enabled again by the back path and
		// by updateStepView.
		tvGetVerifyCode.setEnabled(false);
		countdown = 61;
		// View.post queues the runnable on the UI thread.
		tvGetVerifyCode.post(countdownRunnable);
	}

	/** 发送验证码 */
	private void sendVerifyCode() {
		// 用户点击发送验证码
		String url = null;
		String phone = etNewValue.getText().toString();
		// For authType 1 the endpoint depends on the step: step 1 sends to the bound phone, and
		// step 2 sends to the newly typed number, which must not be empty.
		if (1 == authType) { // 更改绑定手机号
			if (step == 1) {
				url = ServerConfig.toApiUrl("/any/account/phoneCode/5.json");
			} else if (step == 2) {
				url = ServerConfig.toApiUrl("/any/account/phoneCode/6.json");
				if (TextUtils.isEmpty(phone)) { // 未输入手机号
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} else {// 重置支付密码
			// Every other authType uses one endpoint and sends to the bound phone.
			url = ServerConfig.toApiUrl("/any/account/phoneCode/3.json");
		}
		JSONObject params = new JSONObject();
		try {
			// mediaType is sent as a string, for example "2" after the not-received link was
			// pressed.
			params.put("phone", (1 == authType && step == 2) ? etNewValue
					.getText().toString() : bindPhone);
			params.put("mediaType", mediaType + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new VoiceCodeCallback(this, this), true,
				true, true);
	}

	/** 验证验证码 */
	private void verifyCode() {
		final String idCard = etIdCard.getText().toString();
		String code = etVerifyCode.getText().toString();
		// Only the payment-password reset asks for the ID card, which must pass both the format
		// and checksum tests of IdCardValidator before the code is looked at.
		if (3 == authType) {
			if (TextUtils.isEmpty(idCard)) {
				showToastText("请输入绑定的身份证号码");
				return;
			} else if (!(IdCardValidator.getInstance().isValidFormat(idCard) && IdCardValidator
					.getInstance().isValidChecksum(idCard))) {
				showToastText("请输入正确的身份证号码");
				return;
			}
		}
		// The code check comes after the ID card checks, so for authType 3 an ID card problem is
		// reported first.
		if (TextUtils.isEmpty(code))// 未输入验证码
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		else {
			// authType 1 posts the code alone to checkCell; other types post to code/check, and
			// authType 3 adds the ID card as identity.
			String url = 1 == authType ? ServerConfig
					.toApiUrl("/ass/security/checkCell.json") : ServerConfig
					.toApiUrl("/ass/security/code/check.json");
			JSONObject params = new JSONObject();
			try {
				params.put("mobilecode", code);
				if (3 == authType) {
					params.put("identity", idCard);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpClient.request(url, params, new VerifyStepCallback(this, this), true,
					true, true);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared with each view's own id, so the branches match btnNext, the two code
		// links, the back view and the two clear icons.
		final int id = v.getId();
		if (id == btnNext.getId()) {// 下一步
			// In step 1 the code is always verified first; in step 2 the new value is submitted
			// for the current authType.
			if (step == 1)
				verifyCode();
			else if (step == 2) {
				if (1 == authType) {// 更改绑定手机号
					String phone = etNewValue.getText().toString();
					String code = etVerifyCode.getText().toString();
					if (TextUtils.isEmpty(phone))
						Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT)
								.show();
					else if (TextUtils.isEmpty(code))
						Toast.makeText(this,
								R.string.please_input_your_verify_code,
								Toast.LENGTH_SHORT).show();
					else
						bindNewPhone();
				} else if (3 == authType) {
					// 重置支付密码
					String payPass = etNewValue.getText().toString();
					// In password mode the second field holds the confirmation, not a code.
					String secondPayPass = etVerifyCode.getText().toString();
					if (TextUtils.isEmpty(payPass))// 密码为空
						Toast.makeText(this,
								R.string.please_input_your_pay_password,
								Toast.LENGTH_SHORT).show();
					else if (TextUtils.isEmpty(secondPayPass)) {
						Toast.makeText(this,
								R.string.please_input_your_pay_password_confirm,
								Toast.LENGTH_SHORT).show();
					} else if (!payPass.equals(secondPayPass)) {
						Toast.makeText(this,
								R.string.pay_password_not_equal_confirm,
								Toast.LENGTH_SHORT).show();
					} else if (payPass.length() < 6) {
						Toast.makeText(this, "支付密码长度应为6-20位字符",
								Toast.LENGTH_SHORT).show();
					} else
						resetPayPassword();
				}
			}
		} else if (id == tvGetVerifyCode.getId())// 获取验证码
		{
			// 用户点击发送验证码
			mediaType = 1;
			// Both links share sendVerifyCode; only mediaType differs.
			sendVerifyCode();
		} else if (id == tvNotGet.getId()) { // 收不到验证码
			mediaType = 2;
			sendVerifyCode();
		} else if (id == R.id.back) { // 返回上一步
			// Leaving step 1 closes the screen through the base handler; leaving step 2 restores
			// the get-code link and redraws step 1.
			if (--step == 0)
				super.onClick(v);
			else {
				resetCountdown();
				tvGetVerifyCode.setText("获取验证码");
				tvGetVerifyCode.setEnabled(true);
				tvNotGet.setVisibility(View.GONE);
				updateStepView();
			}
		} else if (id == imgClearAgain.getId()) { // 清除验证码按钮
			etVerifyCode.setText("");
		} else if (id == imgClearInput.getId()) { // 清除新输入框
			etNewValue.setText("");
		}
	}

	/** 更新界面 */
	final void updateStepView() {
		// Rebuilds the fields for the current step, so it must run after any change to step.
		stepView.updateSteps(step, 2);
		if (step == 1) {
			btnNext.setText("下一步");
			etNewValue.setVisibility(View.GONE);

			// Step 1 restores the code field to a plain numeric input, undoing the password setup
			// that step 2 applies for authType 3.
			etVerifyCode.setText("");
			etVerifyCode.setHint("请输入验证码");
			etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
			etVerifyCode.setTransformationMethod(null);

			tvGetVerifyCode.setVisibility(View.VISIBLE);
			tvBindPhone.setText("已绑定手机号码: " + bindPhone);
			tvBindPhone.setVisibility(View.VISIBLE);
			// The code field gets a limit of 6 here and a limit of 20 in password mode, so the
			// filter is set again each time step 1 is shown.
			etVerifyCode.setFilters(new InputFilter[] { new LengthLimitFilter(6) });// 更改验证码6位

			if (1 == authType) {// 更改绑定手机号得时候
				findViewById(R.id.inputIDCardLayout).setVisibility(View.GONE);
			} else if (3 == authType) {// 重置密码
				findViewById(R.id.inputIDCardLayout).setVisibility(View.VISIBLE);
			}

			// 重置获取验证码的状态
			tvGetVerifyCode.setText("获取验证码");
			tvGetVerifyCode.setEnabled(true);
			imgClearAgain.setVisibility(View.GONE);
		} else if (step == 2) {
			// Entering step 2 resets the countdown and clears both fields, so values typed in step
			// 1 are not carried over.
			resetCountdown();
			btnNext.setText("完成");
			findViewById(R.id.inputIDCardLayout).setVisibility(View.GONE);

			etVerifyCode.setText("");
			etNewValue.setText("");
			tvNotGet.setVisibility(View.GONE);
			tvBindPhone.setVisibility(View.GONE);

			if (1 == authType) { // 更改绑定手机号
				etNewValue.setHint("请输入新的手机号码");
				etNewValue.setVisibility(View.VISIBLE);
				etNewValue.setFilters(new InputFilter[] { new LengthLimitFilter(
						11) });
				etNewValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				etNewValue.requestFocus();
				etVerifyCode.setHint("请输入验证码");

				// 重置获取验证码的状态
				resetCountdown();
				tvGetVerifyCode.setText("获取验证码");
				tvGetVerifyCode.setEnabled(true);
			} else if (3 == authType) {// 重置支付密码
				etNewValue.setHint("请输入新的支付密码");
				etNewValue.setVisibility(View.VISIBLE);
				etNewValue.setFilters(new InputFilter[] { new LengthLimitFilter(
						20) });
				etNewValue.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				etNewValue
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				etNewValue.requestFocus();
				etVerifyCode
						.setFilters(new InputFilter[] { new LengthLimitFilter(
								20) });
				etVerifyCode.setHint("请再次输入新的支付密码");
				etVerifyCode.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				etVerifyCode
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				// The get-code link is hidden because in this mode etVerifyCode holds the password
				// confirmation.
				tvGetVerifyCode.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The step is decremented before the test: from step 2 it returns to step 1 and stays on
		// screen, and from step 1 it reaches 0 and finishes normally.
		if (--step == 0)
			super.onBackPressed();
		else {
			resetCountdown();
			tvGetVerifyCode.setText("获取验证码");
			tvGetVerifyCode.setEnabled(true);
			tvNotGet.setVisibility(View.GONE);
			updateStepView();
		}
	}

	/** 绑定新的手机号 */
	private void bindNewPhone() {
		final String phone = etNewValue.getText().toString();
		final String verifyCode = etVerifyCode.getText().toString();
		// Sends the new number with the code received for it in step 2; ChangePhoneCallback is
		// also given the number.
		String url = ServerConfig.toApiUrl("/ass/security/bind.json");
		JSONObject params = new JSONObject();
		try {
			params.put("mobilecode", verifyCode);
			params.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params,
				new ChangePhoneCallback(this, this, phone), true, true,
				true);
	}

	/** 重置支付密码 */
	private void resetPayPassword() {
		String payPassword = etNewValue.getText().toString();
		String newPayPassword = etVerifyCode.getText().toString();

		// Both entries go to the server, the first as newPaymentCode and the second as
		// confirmCode; onClick has already checked that they match.
		String url = ServerConfig.toApiUrl("/ass/security/paymentCode/reset.json");
		JSONObject params = new JSONObject();
		try {
			params.put("newPaymentCode", payPassword);
			params.put("confirmCode", newPayPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ResetPayPasswordCallback(this, this), true,
				true, true);
	}

	/**
	 * Called when the focus state of a view has changed.
	 * 
	 * @param view
	 *            The view whose state has changed.
	 * @param hasFocus
	 *            The new focus state of v.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Clear icons appear only in step 2, for the focused field, and only when it has text. For
		// example, focusing etNewValue while it holds "138" shows its icon and hides the code
		// field's icon.
		if (step == 2) {
			boolean bShowNewClear = view == etNewValue && hasFocus && !TextUtils.isEmpty(etNewValue.getText()
					.toString());
			boolean bShowVerifyCodeClear = view == etVerifyCode && hasFocus && !TextUtils.isEmpty(etVerifyCode.getText().toString());
			updateClearButtons(bShowNewClear, bShowVerifyCodeClear);
		}
	}

	/** 更新x按钮状态 */
	void updateClearButtons(boolean bShowNewClear,
			boolean bShowVerifyCodeClear) {
		// Showing an icon attaches this activity as its click listener, and hiding it removes the
		// listener.
		if (bShowNewClear) {
			imgClearInput.setVisibility(View.VISIBLE);
			imgClearInput.setOnClickListener(this);
		} else {
			imgClearInput.setVisibility(View.GONE);
			imgClearInput.setOnClickListener(null);
		}
		if (bShowVerifyCodeClear) {
			imgClearAgain.setVisibility(View.VISIBLE);
			imgClearAgain.setOnClickListener(this);
		} else {
			imgClearAgain.setVisibility(View.GONE);
			imgClearAgain.setOnClickListener(null);
		}
	}
}
