/*
 * Lets a user set a new password after phone verification. The phone number and verification code
 * arrive as intent extras. The two password fields are checked locally, then posted to the secure
 * savePassword endpoint through HttpClient with a ResetPasswordCallback. The activity is the
 * click, focus and text listener for both fields, and together those callbacks decide when each
 * clear icon shows and whether the reset button is enabled.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.LengthLimitKeyListener;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码
 */
public class ResetPasswordActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

	private Button resetButton;
	private EditText passwordInput;
	private EditText passwordAgainInput;

	private View clearPasswordView;
	private View clearAgainPasswordView;
	/**
	 * Set from the "phone" intent extra in onCreate and sent unchanged as the request's phone
	 * field; it is null if the extra is absent.
	 */
	String phone;
	private String verifyCode;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_reset_password);
		setTitleTextById(R.string.reset_password_page_title);

		passwordInput = (EditText) findViewById(R.id.password_input);
		passwordAgainInput = (EditText) findViewById(R.id.password_again_input);
		resetButton = (Button)findViewById(R.id.reset_password_btn);
		// The reset button and both clear icons share this activity as click listener, and onClick
		// tells them apart by view id.
		resetButton.setOnClickListener(this);

		clearPasswordView = findViewById(R.id.imgClearPassword);
		clearAgainPasswordView = findViewById(R.id.imgClearAgainPassword);

		passwordInput.setOnFocusChangeListener(this);
		passwordInput.addTextChangedListener(this);
		passwordAgainInput.setOnFocusChangeListener(this);
		passwordAgainInput.addTextChangedListener(this);

		clearPasswordView.setOnClickListener(this);
		clearAgainPasswordView.setOnClickListener(this);

		// Each field gets its own LengthLimitKeyListener built from the base activity's context,
		// replacing the field's default key listener.
		passwordInput.setKeyListener(new LengthLimitKeyListener(context));
		passwordAgainInput.setKeyListener(new LengthLimitKeyListener(context));
		phone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("verify_code");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == resetButton.getId()) {
			submitPassword();
		} else if (id == clearPasswordView.getId()) {
			passwordInput.setText("");
		} else if (id == clearAgainPasswordView.getId()) {
			passwordAgainInput.setText("");
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: first field empty,
	 * second field empty, mismatch, leading or trailing whitespace, then length. For example, "
	 * abcdef" typed twice passes the match check but fails the whitespace check, because trim()
	 * changes it.
	 */
	private void submitPassword() {
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(ResetPasswordActivity.this, R.string.please_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		String again = passwordAgainInput.getText().toString();
		if (TextUtils.isEmpty(again)) {
			Toast.makeText(ResetPasswordActivity.this, R.string.please_input_password_again, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!password.equals(again)) {
			Toast.makeText(ResetPasswordActivity.this, R.string.password_and_confirm_not_match, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!password.trim().equals(password) || !again.trim().equals(again)) {
			Toast.makeText(this, R.string.password_blank_not_allow, Toast.LENGTH_SHORT).show();
			return;
		}
		// Once the whitespace check has passed, trim() no longer changes the value, so this is a
		// plain minimum of six characters.
		if(password.trim().length() < 6) {
				Toast.makeText(this, R.string.password_length_not_allow, Toast.LENGTH_SHORT).show();
				return;
		}
		// 向服务器提交
		String url = ServerConfig.toSecureApiUrl("/any/savePassword-https.json");
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phone);
			json.put("codeType", 2);
			json.put("phoneCode", verifyCode);
			json.put("newPwd", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, json, new ResetPasswordCallback(this,this), true, true, false);
	}

	/**
	 * Only the field that has just gained focus can show its clear icon, and the other icon is
	 * hidden. A focused field whose trimmed text is empty also keeps its icon hidden. For example,
	 * focusing the confirm field while it holds "abc" shows only clearAgainPasswordView.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateClearButtons(v == passwordInput && hasFocus
				&& !TextUtils.isEmpty(passwordInput.getText().toString().trim()), v == passwordAgainInput && hasFocus
				&& !TextUtils.isEmpty(passwordAgainInput.getText().toString().trim()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// One watcher serves both fields and s does not say which field changed, so both icons are
		// re-evaluated from the current focus on every edit.
		updateClearButtons(passwordInput.isFocused() && !TextUtils.isEmpty(passwordInput.getText().toString().trim()),
				passwordAgainInput.isFocused()
						&& !TextUtils.isEmpty(passwordAgainInput.getText().toString().trim()));
		// The button is enabled only when both fields hold at least one character. Whitespace
		// counts here, unlike for the clear icons, and the full rules run in submitPassword.
		if (TextUtils.isEmpty(passwordInput.getText().toString()) || TextUtils.isEmpty(passwordAgainInput.getText().toString())) {
			resetButton.setEnabled(false);
		} else {
			resetButton.setEnabled(true);
		}
	}

	/**
	 * Each flag says whether that icon should be visible. A hidden icon also loses its click
	 * listener, so a gone icon cannot clear text, and a shown icon gets this activity back as its
	 * listener.
	 */
	private void updateClearButtons(boolean shouldUpdatePasswordInput, boolean shouldUpdateAgainPasswordInput) {

		if (shouldUpdatePasswordInput) {
			clearPasswordView.setVisibility(View.VISIBLE);
			clearPasswordView.setOnClickListener(this);
		} else {
			clearPasswordView.setVisibility(View.GONE);
			clearPasswordView.setOnClickListener(null);
		}
		if (shouldUpdateAgainPasswordInput) {
			clearAgainPasswordView.setVisibility(View.VISIBLE);
			clearAgainPasswordView.setOnClickListener(this);
		} else {
			clearAgainPasswordView.setVisibility(View.GONE);
			clearAgainPasswordView.setOnClickListener(null);
		}
	}
}
