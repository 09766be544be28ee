/*
 * Second registration step: shows the phone number, collects an optional nickname and the SMS
 * code, and sends the code and registration requests. The phone, password, invitation code and
 * uniFlag arrive as launch extras and are reused in each request body. A countdown task is posted
 * on the get-code view as soon as the page opens; stopCountdown sets the shared counter to -1, and
 * onDestroy removes the task. The outcome of login arrives as a broadcast that finishes the page
 * and, on failure, reinitialises the chat connection.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heartbeat.core.HeartbeatConfig;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入昵称和验证码
 */
public class IdentifyCodeActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    TextView getVerifyCodeView;
    private TextView notGetView;
    private EditText nameEdit, codeEdit;
    private TextView phoneText;
    private ImageView clearNameButton, clearCodeButton;
    private Button okButton;
    private LoginResultReceiver receiver;
    /**
     * Seconds left in the resend countdown; set to 61 when it starts and to -1 by stopCountdown.
     */
    int countdown;
    String phone, password;
    private String invitationCode;
    private String uniFlag;
    /**
     * 1 when the code is requested through the get-code view and 2 through the not-received link;
     * it is sent as a string in the code request.
     */
    int mediaType = 1;

    /**
     * A single instance is posted on the get-code view, and the same instance is removed in
     * onDestroy.
     */
    Runnable countdownTask = new CountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_identifycode);
        setTitleText((CharSequence) "短信验证码");
        // Reads the launch extras before initViews, which shows the phone and starts the
        // countdown.
        isAppInForeground();
        initViews();
    }

    private void isAppInForeground() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phone = extras.getString("phone");
            password = extras.getString("password");
            // Defaults to null when absent; an empty invitation code is left out of both request
            // bodies.
            invitationCode = extras.getString("invitationCode", null);
            uniFlag = extras.getString("uniFlag");
        }
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.editName);
        codeEdit = (EditText) findViewById(R.id.editVerifyCode);
        phoneText = (TextView) findViewById(R.id.textPhone);
        notGetView = (TextView) findViewById(R.id.textNotGet);
        getVerifyCodeView = (TextView) findViewById(R.id.get_verify_code);
        clearNameButton = (ImageView) findViewById(R.id.clearNameEdit);
        clearCodeButton = (ImageView) findViewById(R.id.clearCodeEdit);
        okButton = (Button) findViewById(R.id.ok_btn);
        // The clear buttons start hidden; afterTextChanged and onFocusChange show them only for a
        // focused field that is not blank.
        notGetView.setOnClickListener(this);
        getVerifyCodeView.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearNameButton.setVisibility(View.GONE);
        clearCodeButton.setOnClickListener(this);
        clearCodeButton.setVisibility(View.GONE);
        nameEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        nameEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        // The countdown starts as soon as the page opens, before any code request from this page.
        startCountdown();
        phoneText.setText(phone);
        receiver = new LoginResultReceiver();
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerReceiver(receiver, new IntentFilter("com.evsaza.bestface.im.login"));
        // Caps the nickname input with LengthLimitFilter(20).
        nameEdit.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both fields share this watcher, so it re-evaluates both clear buttons on every edit. OK is
     * enabled whenever the code field is non-empty, even with a blank nickname, and its click
     * listener is removed while it is disabled. The code is not trimmed here, so a code made only
     * of spaces still enables OK.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (nameEdit.isFocused() && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            clearNameButton.setVisibility(View.VISIBLE);
            clearNameButton.setOnClickListener(this);
        } else {
            clearNameButton.setVisibility(View.GONE);
            clearNameButton.setOnClickListener(null);
        }
        if (codeEdit.isFocused() && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            clearCodeButton.setVisibility(View.VISIBLE);
            clearCodeButton.setOnClickListener(this);
        } else {
            clearCodeButton.setVisibility(View.GONE);
            clearCodeButton.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
            okButton.setEnabled(true);
            okButton.setOnClickListener(this);
        } else {
            okButton.setEnabled(false);
            okButton.setOnClickListener(null);
        }
    }

    /**
     * Disables the get-code view and posts the task at once, starting from 61.
     */
    final void startCountdown() {
        getVerifyCodeView.setEnabled(false);
        countdown = 61;
        getVerifyCodeView.post(countdownTask);
    }

    /**
     * Builds the step-one request; mediaType selects which of the two resend paths is used, and
     * the response goes to VoiceCodeCallback.
     */
    private void requestVerifyCode() {
        String url = ServerConfig.toApiUrl("/any/reg_4P993_step_1.json");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("phone", phone);
            requestBody.put("pwd", password);
            if (!TextUtils.isEmpty(invitationCode)) {
                requestBody.put("invitationCode", invitationCode);
            }
            requestBody.put("mediaType", "" + mediaType);
            requestBody.put("uniFlag", uniFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, requestBody, new VoiceCodeCallback(this, this), true, true, false);
    }

    /**
     * Sends step two with the same credentials plus the entered code. The nickname is included
     * only when it is not blank, but the untrimmed text is sent, so " Ann " keeps its spaces.
     */
    private void register() {

        String url = ServerConfig.toApiUrl("/any/reg_4P993_step_2.json");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("phone", phone);
            requestBody.put("pwd", password);
            if (!TextUtils.isEmpty(invitationCode)) {
                requestBody.put("invitationCode", invitationCode);
            }
            String nickname = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(nickname.trim())) {
                requestBody.put("nickname", nickname);
            }
            requestBody.put("uniFlag", uniFlag);
            requestBody.put("vCode", codeEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, requestBody, new RegisterCallback(this, this), true, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == getVerifyCodeView.getId()) {
            mediaType = 1;
            requestVerifyCode();
        } else if (v.getId() == notGetView.getId()) {
            mediaType = 2;
            requestVerifyCode();
        } else if (v.getId() == clearNameButton.getId()) {
            nameEdit.setText("");
        } else if (v.getId() == clearCodeButton.getId()) {
            codeEdit.setText("");
        } else if (v.getId() == okButton.getId()) {
            register();
        }
    }

    final void stopCountdown() {
        countdown = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the count and removes the pending task so that it does not run against a destroyed
        // page, then unregisters the receiver that initViews registered.
        stopCountdown();
        unregisterReceiver(receiver);
        getVerifyCodeView.removeCallbacks(countdownTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopCountdown();
    }

    /**
     * Handles the login-result broadcast registered in initViews.
     */
    private class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For both outcomes, the loading dialog is dismissed and the page is finished.
            LoadingDialog.dismiss();
            boolean success = intent.getBooleanExtra("loginSucceed", false);
            finish();
            if (success) {
                EventTracker.logEvent(IdentifyCodeActivity.this, "openfireLoginSucceed");
                // Friend groups are fetched unless they are already loading.
                if (FriendManager.friendGroupLoading != 1) {
                    FriendManager.fetchFriendGroups(IdentifyCodeActivity.this, null);
                }
            } else {
                // A failure reason, when present, is reported as an analytics event under the key
                // failedCode.
                String failedReason = intent.getStringExtra("loginFailReason");
                if (failedReason != null) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("failedCode", failedReason);
                    MobclickAgent.onEvent(IdentifyCodeActivity.this, "openfireLoginFailed", data);
                }

                // 登录失败时重新初始化连接
                FriendClient.initConnection(context, ConnectionManager.serverHost, ConnectionManager.serverPort,
                        ConnectionManager.xmppServiceName, ConnectionManager.defaultPassword,
                        ConnectionManager.password, ConnectionManager.sdkInitialized, HeartbeatConfig.getInstance().getPingInterval(),
                        HeartbeatConfig.getInstance().getPingAckInterval(), true);
            }
        }
    }

    /**
     * Only the field gaining focus can show its clear button; a focus change on either field hides
     * the other field's button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == nameEdit && hasFocus && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            clearNameButton.setVisibility(View.VISIBLE);
            clearNameButton.setOnClickListener(this);
        } else {
            clearNameButton.setVisibility(View.GONE);
            clearNameButton.setOnClickListener(null);
        }
        if (v == codeEdit && hasFocus && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            clearCodeButton.setVisibility(View.VISIBLE);
            clearCodeButton.setOnClickListener(this);
        } else {
            clearCodeButton.setVisibility(View.GONE);
            clearCodeButton.setOnClickListener(null);
        }
    }
}
