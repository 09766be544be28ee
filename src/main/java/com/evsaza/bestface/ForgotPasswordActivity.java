/*
 * Resets a forgotten password in two steps on one screen, switched by codeStep. In the phone step
 * sendCode checks the number and asks the server for an SMS or voice code, as chosen by mediaType.
 * In the code step verifyCode sends the phone and code to checkUser, and
 * ForgotPasswordResetCallback handles the result. The next button, the back button and the
 * hardware back key all branch on codeStep. countdownTask and the countdown field time out the
 * get-code button after startCountdown.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements TextWatcher {
    /**
     * The one key that start() writes and onCreate reads for the prefilled phone number.
     */
    private static String bindAccountKey = "bindAccount";

    /** 发送验证码视图 */
    View sendCodeView;
    /** 校验验证码视图 */
    View inputCodeView;
    /** 手机号 */
    TextView phoneNumView;
    /** 输入框，手机号 */
    private EditText phoneInput;
    /** 输入框， 验证码 */
    private EditText codeInput;
    /** 获取验证码 */
    TextView getCodeView;
    /** 下一步按钮 */
    private Button nextButton;
    /** 未收到验证码时获取语音验证码 */
    private TextView notGetView;
    /** 清除验证码按钮 */
    private View clearCodeIcon;
    /** 清除手机号按钮 */
    private View clearPhoneIcon;

    /** 是否处于发送验证码步骤 */
    boolean codeStep = true;

    /** 1.验证码 2.语音验证码 */
    int mediaType = 1;

    /** 验证码倒计时 */
    Runnable countdownTask = new VerifyCodeCountdown(this);

    /**
     * Seconds left on the get-code timer; startCountdown sets it to 61 and stopCountdown sets it
     * to -1.
     */
    int countdown;

    /**
     * 启动Activity
     */
    public static void start(Context cxt, String bindAccount) {
        Bundle args = new Bundle();
        args.putString(bindAccountKey, bindAccount);
        ActivityLauncher.start(cxt, ForgotPasswordActivity.class, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_forgot_password);
        setTitleTextById(R.string.forgot_password_page_title);
        Bundle bundle = getIntent().getExtras();
        sendCodeView = findViewById(R.id.view_send_code);
        inputCodeView = findViewById(R.id.view_input_code);
        phoneNumView = (TextView) findViewById(R.id.text_phoneNum);
        phoneInput = (EditText) findViewById(R.id.phone_num_input);
        phoneInput.addTextChangedListener(this);
        codeInput = (EditText) findViewById(R.id.verify_code_input);
        getCodeView = (TextView) findViewById(R.id.get_verify_code);
        getCodeView.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        notGetView = (TextView) findViewById(R.id.textNotGet);
        notGetView.setOnClickListener(this);

        clearCodeIcon = findViewById(R.id.imgClearVerifyCode);
        clearPhoneIcon = findViewById(R.id.imgClearRegisterPhoneNum);

        clearCodeIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);

        codeInput.addTextChangedListener(this);

        Bundle extras = getIntent().getExtras();
        // Expects the launch Intent to carry extras, as start() always supplies.
        String phone = extras.getString(bindAccountKey);
        if (!TextUtils.isEmpty(phone)) {
            // setText fires afterTextChanged, which already shows the clear icon, and the cursor
            // is placed at the end of the number.
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
            nextButton.setEnabled(true);
        } else {
            phoneInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == nextButton.getId()) {
            if (codeStep) {
                // A disabled get-code button means a code was sent recently, so Next moves on
                // instead of asking for another code.
                if (getCodeView.isEnabled()) {
                    // 发送验证码
                    sendCode();
                } else {
                    // 进入输入验证码步骤
                    showInputCodeStep();
                }
            } else {
                // 校验验证码
                verifyCode();
            }
        } else if (id == getCodeView.getId()) {
            // 获取短信验证码
            mediaType = 1;
            sendCode();
        } else if (id == notGetView.getId()) {
            // 获取语音验证码
            mediaType = 2;
            sendCode();
        } else if (id == backButton.getId()) {
            // In the code step, back returns to the phone step rather than leaving the screen.
            if (!codeStep) {
                showPhoneStep();
            } else {
                super.onClick(v);
            }
        } else if (id == clearCodeIcon.getId()) {
            codeInput.setText("");
        } else if (id == clearPhoneIcon.getId()) {
            phoneInput.setText("");
        }
    }

    /**
     * 显示输入验证码步骤
     */
    final void showInputCodeStep() {
        // Cleared before updateNextButton, so that the button and the icons follow the code field.
        codeStep = false;
        setTitleTextById(R.string.input_code_title);
        sendCodeView.setVisibility(View.GONE);
        inputCodeView.setVisibility(View.VISIBLE);
        notGetView.setVisibility(View.VISIBLE);
        updateNextButton(!TextUtils.isEmpty(codeInput.getText().toString()));
    }

    /**
     * 显示手机号步骤
     */
    private void showPhoneStep() {
        codeStep = true;
        sendCodeView.setVisibility(View.VISIBLE);
        inputCodeView.setVisibility(View.GONE);
        setTitleTextById(R.string.forgot_password_page_title);
        notGetView.setVisibility(View.GONE);
        // Going back resets the delivery method to SMS.
        mediaType = 1;
        updateNextButton(!TextUtils.isEmpty(phoneInput.getText().toString()));
    }

    /**
     * 校验验证码
     */
    private void verifyCode() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // An empty code is rejected locally and no request is sent.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = ServerConfig.toSecureApiUrl("/any/checkUser-https.json");
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("codeType", 2);
            params.put("phoneCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The phone and code are handed to the callback along with the request, for use after the
        // check.
        HttpClient.request(url, params, new ForgotPasswordResetCallback(this, this, phone, code), true,
                true, false);
    }

    /**
     * 發送驗證碼
     */
    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        // The number is checked with AppUtils.isMobilePhone before any request, so a bad number
        // shows a toast only.
        if (!AppUtils.isMobilePhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = ServerConfig.toSecureApiUrl("/any/sendPhoneCode-https.json");
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("codeType", 2);
            // The delivery method is sent as a string: "1" for SMS, "2" for voice.
            params.put("mediaType", "" + mediaType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, params, new VoiceVerifyCallback(this, this), true, true, false);

    }

    /**
     * 开始倒计时
     */
    final void startCountdown() {
        // The button is disabled before the task is posted, so that onClick treats the code as
        // already sent.
        getCodeView.setEnabled(false);
        // One second is added to 60, so the first tick shows 60.
        countdown = 60 + 1;
        getCodeView.post(countdownTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        // Removes a countdown tick that is still queued, so none runs after destroy.
        getCodeView.removeCallbacks(countdownTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopCountdown();
    }

    /**
     * 停止倒计时
     */
    final void stopCountdown() {
        countdown = -1;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The hardware back key behaves like the title-bar back button: in the code step it
        // returns to the phone step.
        if (keyCode == KeyEvent.KEYCODE_BACK && !codeStep) {
            showPhoneStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so the two clear icons and the button are recomputed
        // after any edit. The phone clear icon shows only in the phone step.
        clearPhoneIcon.setVisibility(codeStep && !TextUtils.isEmpty(phoneInput.getText().toString()) ? View.VISIBLE : View.GONE);
        clearCodeIcon.setVisibility(TextUtils.isEmpty(codeInput.getText().toString()) ? View.GONE : View.VISIBLE);
        updateNextButton((codeStep && !TextUtils.isEmpty(phoneInput.getText().toString())) || !TextUtils.isEmpty(codeInput.getText().toString()));
    }

    /**
     * 更新下一步按钮
     */
    private void updateNextButton(boolean enabled) {
        // When the button is disabled, both clear icons are hidden as well.
        if (enabled) {
            clearPhoneIcon.setVisibility(codeStep && !TextUtils.isEmpty(phoneInput.getText().toString()) ? View.VISIBLE : View.GONE);
            clearCodeIcon.setVisibility(TextUtils.isEmpty(codeInput.getText().toString()) ? View.GONE : View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            clearCodeIcon.setVisibility(View.GONE);
            clearPhoneIcon.setVisibility(View.GONE);
        }
    }
}
