/*
 * Login screen that takes an account and password and sends them through AssistantApi.checkLogin
 * with a LoginNewSuccessCallback, enabling the login button only while both fields hold text. Text
 * watchers, focus changes and clicks all work on the same view fields and call back into
 * updateLoginButton and updateClearButtons, so button state follows the input. An account passed
 * under the accountExtra key fills the account field, both at creation and when a new intent
 * reaches the running activity. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, records each login result it is sent. On failure it reports analytics and
 * re-initialises the FriendClient connection.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heartbeat.core.HeartbeatConfig;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.bestface.f.DebugEnvManager;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;

public class LoginNewActivity extends BaseActivity implements View.OnFocusChangeListener {
	
	/**
	 * Public so that launching code can supply the account under the same key that onCreate and
	 * onNewIntent read.
	 */
	public static String accountExtra = "account";

	EditText accountInput, passwordInput;

	private ImageView clearAccountView, clearPasswordView, showPasswordView;
	
	private Button loginButton;
	
	private TextView forgotPasswordView;
	
	private UserProfile2 currentUser;
	
	private com.android.volley.Request<?> loginRequest;
	
	/**
	 * Set to false before each login attempt and overwritten by LoginResultReceiver with the
	 * result carried by the broadcast.
	 */
	private boolean loginSucceeded;
	
	/**
	 * Flipped only by togglePasswordVisibility, together with the eye icon and the password
	 * field's transformation method.
	 */
	private boolean passwordVisible = false;
	
	private String accountFromIntent;
	
	private LoginResultReceiver loginReceiver;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login_new);
		setTitleTextById(R.string.login_titile_text);
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        accountFromIntent = extras.getString(accountExtra);
	    }
		// Runs after accountFromIntent is read, so initViews can fill the account field from it.
		initViews();
		// Paired with unregisterReceiver in onDestroy, so the receiver does not outlive the
		// activity.
		loginReceiver = new LoginResultReceiver();
		registerReceiver(loginReceiver, new IntentFilter("com.evsaza.bestface.im.login"));
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.edt_account);
		passwordInput = (EditText) findViewById(R.id.edt_password);
		clearAccountView = (ImageView) findViewById(R.id.img_clear_account);
		clearPasswordView = (ImageView) findViewById(R.id.img_clear_password);
		forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);
		loginButton = (Button) findViewById(R.id.btn_login);

		//忘记密码的
		forgotPasswordView.setOnClickListener(this);
		//查看密码的
		showPasswordView = (ImageView) findViewById(R.id.img_switch_show_password);
		showPasswordView.setOnClickListener(this);
		
		//输入框清理按钮
		clearAccountView.setOnClickListener(this);
		clearPasswordView.setOnClickListener(this);
		//登录按钮
		loginButton.setOnClickListener(this);

		accountInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		// setFilters replaces the whole filter array, so after this call EmojiInputFilter is the
		// password field's only input filter.
		passwordInput.setFilters(new android.text.InputFilter[]{new EmojiInputFilter()});
		
		// The cursor is moved to the end so that typing continues after the passed account.
		if (!TextUtils.isEmpty(accountFromIntent)) {
			accountInput.setText(accountFromIntent);
			accountInput.setSelection(accountFromIntent.length());
		}

		setupTextWatchers();
		// Sets the starting button state; with a filled account but an empty password the button
		// starts disabled.
		updateLoginButton();
		
		final ScrollView layout = (ScrollView) findViewById(R.id.scrollView);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginNewScrollListener(this, layout));
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			String inputName = accountInput.getText().toString();
			String inputPassword = passwordInput.getText().toString();
			
			currentUser = AppUtils.newUserInfo(inputName);
			currentUser.setUserName(inputName);
			currentUser.setPhone(inputPassword);
			// Cleared before each attempt; LoginResultReceiver sets it again when a login
			// broadcast arrives.
			loginSucceeded = false;
			loginRequest = AssistantApi.checkLogin(inputName, inputPassword, true, new LoginNewSuccessCallback(this, this, currentUser, false));
			break;
		case R.id.img_clear_account:
			accountInput.setText("");
			break;
		case R.id.img_clear_password:
			passwordInput.setText("");
			break;
		case R.id.img_switch_show_password:
			togglePasswordVisibility();
			break;
		//点击打开忘记密码页面
		case R.id.tv_forgot_password:
			ForgotPasswordActivity.start(this, "");
			break;
		default:
			break;
		}
	}

	private void togglePasswordVisibility() {
		if (passwordVisible) {
			showPasswordView.setImageResource(R.drawable.icon_eye_close);
			
			// Changing the transformation method can move the cursor, so its position is saved
			// first and restored afterwards.
			int pos = passwordInput.getSelectionStart(); 
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordInput.setSelection(pos);
			
			passwordVisible = false;
		} else {
			showPasswordView.setImageResource(R.drawable.icon_eye_open);
			
			int pos = passwordInput.getSelectionStart(); 
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordInput.setSelection(pos);
			
			passwordVisible = true;
			
			// a special code typed as password opens the debug environment dialog
			if("<debug-code>".equals(passwordInput.getText().toString())) {
				DebugEnvManager.showDialog(this);
			} 
		}
	}
	
	private void setupTextWatchers() {
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each clear button shows only when its own field gains focus and holds non-whitespace
		// text. For example, focusing the password field hides the account clear button even when
		// the account is filled.
		boolean showAccountClearButton = v == accountInput && hasFocus && !TextUtils.isEmpty(accountInput.getText().toString().trim());
		boolean showPasswordClearButton = v == passwordInput && hasFocus && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
		updateClearButtons(showAccountClearButton, showPasswordClearButton);
	}
	
	final void updateLoginButton() {
		// The button is disabled and its listener is also removed, so it ignores clicks. Unlike
		// onFocusChange this does not trim, so a password made only of spaces still enables login.
		if (TextUtils.isEmpty(accountInput.getText().toString()) || TextUtils.isEmpty(passwordInput.getText().toString())) {
			loginButton.setEnabled(false);
			loginButton.setOnClickListener(null);
		} else {
			loginButton.setEnabled(true);
			loginButton.setOnClickListener(this);
		}
	}

	final void updateClearButtons(boolean showAccountClearButton, boolean showPasswordClearButton) {
		// A hidden clear button also loses its click listener; it gets the listener back when it
		// is shown again.
		if (showAccountClearButton) {
			clearAccountView.setVisibility(View.VISIBLE);
			clearAccountView.setOnClickListener(this);
		} else {
			clearAccountView.setVisibility(View.GONE);
			clearAccountView.setOnClickListener(null);
		}
		if (showPasswordClearButton) {
			clearPasswordView.setVisibility(View.VISIBLE);
			clearPasswordView.setOnClickListener(this);
		} else {
			clearPasswordView.setVisibility(View.GONE);
			clearPasswordView.setOnClickListener(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

	private class LoginResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the loginSucceed extra counts as a failure.
			loginSucceeded = intent.getBooleanExtra("loginSucceed", false);
			if (loginSucceeded) {
				EventTracker.logEvent(LoginNewActivity.this, "openfireLoginSucceed");
			} else {
				String loginFailReason = intent.getStringExtra("loginFailReason");
				
				// The failure reason goes to analytics only when the broadcast carries one, but
				// the reconnect below runs on every failure.
				if (loginFailReason != null) {
					HashMap<String, String> failedCode = new HashMap<String, String>();
					failedCode.put("failedCode", loginFailReason);
					MobclickAgent.onEvent(LoginNewActivity.this, "openfireLoginFailed", failedCode);
				}
				
				// Reconnects using ConnectionManager's host, port, service name, passwords and SDK
				// flag, plus the ping and ping-acknowledge intervals from HeartbeatConfig.
				FriendClient.initConnection(context, ConnectionManager.serverHost, ConnectionManager.serverPort, ConnectionManager.xmppServiceName, 
						ConnectionManager.defaultPassword, ConnectionManager.password, ConnectionManager.sdkInitialized, HeartbeatConfig.getInstance().getPingInterval(), HeartbeatConfig.getInstance().getPingAckInterval(), true);
			
			}
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent rather than the one that
		// started the activity.
		setIntent(intent);
		if (intent != null && intent.getExtras() != null) {
			accountFromIntent = intent.getExtras().getString(accountExtra);
			// The field is rewritten only when the new account differs, so sending the same
			// account again keeps the current text and cursor.
			if (!TextUtils.isEmpty(accountFromIntent) && !accountInput.getText().toString().equals(accountFromIntent)) {
				accountInput.setText(accountFromIntent);
				accountInput.setSelection(accountFromIntent.length());
			}
		}
	}
}
