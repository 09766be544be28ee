/*
 * Collects a phone number, password and optional invite code and submits them as a registration
 * request. Text and focus callbacks keep each field's clear button and the OK button in step with
 * what is typed, attaching or detaching their click listeners as they appear and disappear.
 * Tapping OK runs isAppInForeground, which validates the input in a fixed order and posts JSON to
 * the registration API with a RegistCallback. A receiver, registered in onCreate and removed in
 * onDestroy, waits for a login-result broadcast, closes the loading dialog and the page, and on
 * failure logs the reason and starts the connection again.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.heartbeat.core.HeartbeatConfig;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LengthLimitKeyListener;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

	private LoginResultReceiver receiver;
	
	EditText phoneInput;
    EditText inviteCodeInput;
    private EditText passwordInput;
    /**
     * True while the password is shown as plain text; it starts false, so the field begins masked.
     */
    private boolean passwordVisible;
    private TextView protocolLinkText;
    private Button okButton;
    private ImageView showPasswordButton;
    private ImageView clearPhoneButton;
    private ImageView clearInviteButton;
    private ImageView clearPasswordButton;
    
    
    public RegistActivity() {
        super();
        passwordVisible = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_regist);
        setTitleText("注册账号");
        phoneInput = (EditText) findViewById(R.id.phone_num_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        inviteCodeInput = (EditText) findViewById(R.id.inputInviteCode);
        showPasswordButton = (ImageView) findViewById(R.id.switchBtnShowPassword);
        protocolLinkText = (TextView) findViewById(R.id.protocol_link_text);
        clearPhoneButton = (ImageView) findViewById(R.id.clearPhoneEdit);
        clearInviteButton = (ImageView) findViewById(R.id.clearInviteCodeEdit);
        clearPasswordButton = (ImageView) findViewById(R.id.clearPasswordEdit);
        showPasswordButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.ok_btn);
        protocolLinkText.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        inviteCodeInput.addTextChangedListener(this);
        //清除按钮监听焦点变化
        phoneInput.setOnFocusChangeListener(this);
        inviteCodeInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        // Input on the password field goes through LengthLimitKeyListener instead of the default
        // key listener.
        passwordInput.setKeyListener(new LengthLimitKeyListener(context));
        clearPhoneButton.setOnClickListener(this);
        clearInviteButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        // Clear buttons start hidden; updateClearButtons shows one only for a focused field that
        // holds non-blank text.
        clearPhoneButton.setVisibility(View.GONE);
        clearInviteButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);
        // The caret position is read before, and restored after, setting the transformation
        // method, so masking does not move it; the eye toggle in onClick repeats this pattern.
        int index = passwordInput.getSelectionStart();
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInput.setSelection(index);
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		receiver = new LoginResultReceiver();
		registerReceiver(receiver, new IntentFilter("com.evsaza.bestface.im.login"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Reached only while both phone and password are non-empty, because afterTextChanged
        // attaches the OK listener only then.
        if (id == okButton.getId()) {
            isAppInForeground();
        } else if (id == protocolLinkText.getId()) {
            WebViewActivity.open(this, "用户协议", ServerConfig.getWapRoot() + "/any/usergreement.htm", false);
        } else if (id == showPasswordButton.getId()) {
        	if(passwordVisible) {//可见，设为*
        		showPasswordButton.setImageResource(R.drawable.icon_eye_close);
        		int index = passwordInput.getSelectionStart();
        		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        		passwordInput.setSelection(index);
        		passwordVisible = false;
        	} else {//不可见，设为可见
        		showPasswordButton.setImageResource(R.drawable.icon_eye_open);
        		int index = passwordInput.getSelectionStart();
        		passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        		passwordInput.setSelection(index);
        		passwordVisible = true;
        	}
        } else if (id == clearPhoneButton.getId()) {
			phoneInput.setText("");
		} else if (id == clearInviteButton.getId()) {
			inviteCodeInput.setText("");
		} else if (id == clearPasswordButton.getId()) {
			passwordInput.setText("");
		}
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, phone format, blank
     * password, password with leading or trailing spaces, fewer than 6 characters, and a password
     * equal to the phone number. Example: " abc123" trims to a different string, so it is rejected
     * as containing blanks before its length is checked.
     */
    private void isAppInForeground() {
        final String userName = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(RegistActivity.this, R.string.please_input_phone, Toast.LENGTH_SHORT).show();
        } else {
        	if (!AppUtils.isMobilePhone(userName)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
        	String password = passwordInput.getText().toString();
            // A password made only of spaces trims to empty and gets the enter-password message.
            if (TextUtils.isEmpty(password.trim())) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (!password.trim().equals(password)) {  
                Toast.makeText(RegistActivity.this, R.string.password_blank_not_allow, Toast.LENGTH_SHORT).show();  
            } else if (password.trim().length() < 6) {
                Toast.makeText(this, "请输入6-20位登录密码", Toast.LENGTH_SHORT).show();   
            } else {
            	if (userName.equals(password)) {
            		Toast.makeText(this, R.string.regist_phone_and_password_should_not_same, Toast.LENGTH_SHORT).show();
            		return;
            	}
            	String url = ServerConfig.toApiUrl("/any/reg_4P993_step_1.json");
                JSONObject jo = new JSONObject();
				try {
					jo.put("phone", userName);
	                jo.put("pwd", password);
	                // The invite code is sent untrimmed and only when non-empty, so a single space
	                // is still sent.
	                String invitationCode = inviteCodeInput.getText().toString();
	                if(!TextUtils.isEmpty(invitationCode)) {
	                	jo.put("invitationCode", invitationCode);
	                }
	                jo.put("mediaType", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // The callback receives the phone and password as entered. JSON errors above are
                // only printed, so the request goes out with whatever fields were put.
                HttpClient.request(url, jo, new RegistCallback(this, RegistActivity.this, userName, password), true, true, false);
            }
            
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the login-result broadcast that onCreate registered for.
     */
    private class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// A missing extra counts as failure.
        	boolean success = intent.getBooleanExtra("loginSucceed", false);
        	LoadingDialog.dismiss();
        	// The page closes whether the login succeeded or failed.
        	finish();
        	if (success) {
        		EventTracker.logEvent(RegistActivity.this, "openfireLoginSucceed");
        	} else {
        		String reason = intent.getStringExtra("loginFailReason");
    			// The failure code is reported to analytics only when a reason string is present.
    			if (reason != null) {
    				HashMap<String, String> params = new HashMap<String, String>();
    				params.put("failedCode", reason);
    				MobclickAgent.onEvent(RegistActivity.this, "openfireLoginFailed", params);
    			} 
    			// With or without a reason, the connection is started again from
    			// ConnectionManager's stored settings and HeartbeatConfig's ping intervals.
    			FriendClient.initConnection(context, ConnectionManager.serverHost, ConnectionManager.serverPort,
    					ConnectionManager.xmppServiceName, ConnectionManager.defaultPassword,
    					ConnectionManager.password, ConnectionManager.sdkInitialized, HeartbeatConfig.getInstance().getPingInterval(),
    					HeartbeatConfig.getInstance().getPingAckInterval(), true);
        	}
        }
    }

    /**
     * Asks whether to log in with an already registered number; the button handling lives in
     * RegistDialogClickListener, which gets this activity.
     */
    final void showExistingAccountDialog() {
        (new DialogUtils.DialogBuilder(context))
        .setContent("该手机号码已经注册，是否直接登录？")
    	.setLeftText("取消").setRightText("登录")
    	.setListener(new RegistDialogClickListener(this))
    	.build().show();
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
		// afterTextChanged does not say which field changed, so each clear button is recomputed
		// from its own field's focus and trimmed text.
		updateClearButtons(
        		phoneInput.isFocused() && !TextUtils.isEmpty(phoneInput.getText().toString().trim()),
    			passwordInput.isFocused() && !TextUtils.isEmpty(passwordInput.getText().toString().trim()),
    			inviteCodeInput.isFocused() && !TextUtils.isEmpty(inviteCodeInput.getText().toString().trim()));
		// The OK check uses untrimmed text, so a password of spaces enables the button and is then
		// rejected by validation.
		if (!TextUtils.isEmpty(phoneInput.getText().toString()) 
				&& !TextUtils.isEmpty(passwordInput.getText().toString())) {
			okButton.setEnabled(true);
			okButton.setOnClickListener(this);
		} else {
			okButton.setEnabled(false);
			okButton.setOnClickListener(null);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the field named by v can get a visible clear button. When focus leaves a field,
		// every button is hidden, and the field gaining focus shows its own button if it holds
		// text.
		updateClearButtons(
        		v == phoneInput && hasFocus && !TextUtils.isEmpty(phoneInput.getText().toString().trim()),
    			v == passwordInput && hasFocus && !TextUtils.isEmpty(passwordInput.getText().toString().trim()),
    			v == inviteCodeInput && hasFocus && !TextUtils.isEmpty(inviteCodeInput.getText().toString().trim()));
	}
	
	/**
	 * A hidden button also loses its click listener, so a tap on it does nothing. Arguments come
	 * in the order phone, password, invite, which differs from the order the body handles them.
	 */
	private void updateClearButtons(boolean showPhone, boolean showPassword, boolean showInvite) {
		if (showPhone) {
			clearPhoneButton.setVisibility(View.VISIBLE);
			clearPhoneButton.setOnClickListener(this);
		} else {
			clearPhoneButton.setVisibility(View.GONE);
			clearPhoneButton.setOnClickListener(null);
		}
		if (showInvite) {
			clearInviteButton.setVisibility(View.VISIBLE);
			clearInviteButton.setOnClickListener(this);
		} else {
			clearInviteButton.setVisibility(View.GONE);
			clearInviteButton.setOnClickListener(null);
		}
		if (showPassword) {
			clearPasswordButton.setVisibility(View.VISIBLE);
			clearPasswordButton.setOnClickListener(this);
		} else {
			clearPasswordButton.setVisibility(View.GONE);
			clearPasswordButton.setOnClickListener(null);
		}
	}
}
