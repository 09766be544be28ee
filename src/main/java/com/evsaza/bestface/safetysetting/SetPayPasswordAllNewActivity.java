/*
 * Runs a three-step wizard for setting a pay password: confirm an SMS or voice code sent to the
 * bound phone, enter a real name and ID card number, then enter and confirm the password. The
 * field step (1 to 3) selects which layout refreshStepView shows and what onNextClicked does. Text
 * watchers copy the input into the String fields and call setNextEnabled. Step 1 is checked on the
 * server through VerifyRequestCallback, step 2 goes through a confirmation dialog, and those
 * handlers decide when step advances. Going back lowers step and closes the screen at 0; the final
 * submit is handled by SetPayPasswordCallback.
 */
package com.evsaza.bestface.safetysetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.ActionStepView;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.idcard.IdCardValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPasswordAllNewActivity extends BaseActivity implements View.OnFocusChangeListener {
    private static String EXTRA_BIND_PHONE = "bindPhone";
    private static String EXTRA_FROM_CERTIFY = "fromCertify";

    int mediaType = 1;    // 验证码传输方式，1为短信，2为语音
    /**
     * Current page, 1 to 3; reaching 0 on back navigation closes the screen.
     */
    int step = 1;
    /**
     * Written by the text watchers; starting as empty strings lets refreshStepView call length()
     * before anything is typed.
     */
    String verifyCode = "", realName = "", idNumber = "", newPassword = "", confirmedPassword = "";

    private TextView bindPhoneText;
    TextView getCodeText;
    private Button nextButton;
    View notGetCodeView, clearPasswordView, clearConfirmView;
    /**
     * Posted by startCountdown; countdownSeconds is its counter, and resetCountdown sets it to -1.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    int countdownSeconds;
    private ActionStepView stepView;
    private String bindPhone;
    /**
     * Shows the tip at creation and, after a successful submit, sends the user on to
     * IdAuthenticationStep1Activity.
     */
    boolean fromCertify;

    private EditText verifyCodeInput, nameInput, idInput, passwordInput, confirmInput;

    public static void start(Context context, String bindPhone, boolean fromCertify) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BIND_PHONE, bindPhone);
        bundle.putBoolean(EXTRA_FROM_CERTIFY, fromCertify);
        ActivityLauncher.start(context, SetPayPasswordAllNewActivity.class, bundle);
    }

    /**
     * Use this form when the caller needs the outcome: SetPayPasswordCallback sets RESULT_OK
     * before finishing.
     */
    public static void startForResult(Activity activity, String bindPhone, boolean fromCertify, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BIND_PHONE, bindPhone);
        bundle.putBoolean(EXTRA_FROM_CERTIFY, fromCertify);
        ActivityLauncher.startForResult(activity, SetPayPasswordAllNewActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_pay_password_all_new);

        setTitleText("设置支付密码");
        stepView = (ActionStepView) findViewById(R.id.actionStepView);
        List<String> textList = new ArrayList<>();
        textList.add("手机验证");
        textList.add("身份绑定");
        textList.add("设置支付密码");
        stepView.setTextList(textList);
        // The three labels match the three step layouts; refreshStepView repeats this call on
        // every page change.
        stepView.updateSteps(step, 3);

        // Must run before initViews, which reads bindPhone and fromCertify.
        loadIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the countdown counter to -1 as the screen is destroyed.
        resetCountdown();
    }

    @Override
    public void onBackPressed() {
        // Walks back one page instead of leaving; only from step 1 does the count reach 0 and the
        // normal back behaviour run. Leaving a page also restores the get-code label and hides the
        // voice-code link.
        step--;
        if (step == 0) {
            super.onBackPressed();
            return;
        }

        resetCountdown();
        getCodeText.setText("获取验证码");
        getCodeText.setEnabled(true);
        notGetCodeView.setVisibility(View.GONE);
        refreshStepView();
    }

    private void loadIntentExtras() {
        bindPhone = getIntent().getStringExtra(EXTRA_BIND_PHONE);
        fromCertify = getIntent().getBooleanExtra(EXTRA_FROM_CERTIFY, false);
    }

    private void initViews() {
        verifyCodeInput = (EditText) findViewById(R.id.inputVerifyCode);
        nameInput = (EditText) findViewById(R.id.et_name);
        idInput = (EditText) findViewById(R.id.et_id);
        passwordInput = (EditText) findViewById(R.id.et_passwd);
        // Focus changes on the two password fields decide whether their clear icons show.
        passwordInput.setOnFocusChangeListener(this);
        confirmInput = (EditText) findViewById(R.id.et_confirm);
        confirmInput.setOnFocusChangeListener(this);
        bindTextWatchers();

        bindPhoneText = (TextView) findViewById(R.id.textBindPhone);
        if (!TextUtils.isEmpty(bindPhone)) {
            bindPhoneText.setText("已绑定的手机号码: " + bindPhone);
        }
        nextButton = (Button) findViewById(R.id.btnNext);

        getCodeText = (TextView) findViewById(R.id.textGetVerifyCode);
        notGetCodeView = findViewById(R.id.textNotGet);
        clearPasswordView = findViewById(R.id.imgClearPasswordEdit);
        // The listeners set here are later removed or restored by onFocusChange.
        clearPasswordView.setOnClickListener(this);
        clearConfirmView = findViewById(R.id.imgClearConfirmPassword);
        clearConfirmView.setOnClickListener(this);

        getCodeText.setOnClickListener(this);
        notGetCodeView.setOnClickListener(this);

        findViewById(R.id.textTip).setVisibility(fromCertify ? View.VISIBLE : View.GONE);

        refreshStepView();
    }

    private void bindTextWatchers() {
        verifyCodeInput.addTextChangedListener(new PayPasswordWatcher(this));
        nameInput.addTextChangedListener(new IdCardCheckWatcher(this));
        idInput.addTextChangedListener(new IdCardWatcher(this));
        passwordInput.addTextChangedListener(new PayPasswordWatcher2(this));
        confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    /**
     * The click listener is attached only while the button is enabled, so onClick never sees
     * nextButton while it is disabled.
     */
    void setNextEnabled(boolean enable) {
        nextButton.setEnabled(enable);
        nextButton.setOnClickListener(enable ? this : null);
    }

    /**
     * Called on every page change. It shows one of the three layouts and recomputes the next
     * button from the stored fields, since the watchers only fire on new edits.
     */
    final void refreshStepView() {
        findViewById(R.id.step1Layout).setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.step2Layout).setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.step3Layout).setVisibility(step == 3 ? View.VISIBLE : View.GONE);

        if (step == 1 || step == 2) {
            nextButton.setText("下一步");
            if (step == 2) {
                // A name plus a 15- or 18-character ID enables the button; an ID of 17 characters
                // keeps it off.
                setNextEnabled(realName.length() > 0 && (idNumber.length() == 15 || idNumber.length() == 18));
                nameInput.requestFocus();
                AppUtils.hideSoftInput(this);
            }
            if (step == 1) {
                setNextEnabled(verifyCode.length() >= 6);
            }

        } else {
            nextButton.setText("完成");
            // Entering step 3 always starts with both password fields empty.
            passwordInput.setText("");
            confirmInput.setText("");
            passwordInput.requestFocus();
            AppUtils.hideSoftInput(this);
        }

        // The voice-code link belongs to step 1 only.
        if (step != 1) {
            notGetCodeView.setVisibility(View.GONE);
        }
        stepView.updateSteps(step, 3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            onNextClicked();

        } else if (v.getId() == getCodeText.getId()) {
            // Both the get-code label and the not-received link request a code; only mediaType
            // differs.
            mediaType = 1;
            requestVerifyCode();

        } else if (v.getId() == notGetCodeView.getId()) {
            mediaType = 2;
            requestVerifyCode();

        } else if (v.getId() == R.id.back) {
            // Same page-back logic as onBackPressed, for the view with id back; at step 0 the base
            // class handles the click.
            step--;
            if (step == 0) {
                super.onClick(v);
                return;
            }

            resetCountdown();
            getCodeText.setText("获取验证码");
            getCodeText.setEnabled(true);
            notGetCodeView.setVisibility(View.GONE);
            refreshStepView();

        } else if (v.getId() == clearPasswordView.getId()) {
            passwordInput.setText("");

        } else if (v.getId() == clearConfirmView.getId()) {
            confirmInput.setText("");
        }
    }

    private void requestVerifyCode() {
        // Sends the bound phone from the intent extras and the chosen mediaType as a string;
        // VoiceCodeRequestCallback handles the reply.
        String url = ServerConfig.toApiUrl("/any/account/phoneCode/3.json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", bindPhone);
            jsonObject.put("mediaType", mediaType + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiCallback callback = new VoiceCodeRequestCallback(this, this);
        HttpClient.request(url, jsonObject, callback, true, true, true);
    }

    /**
     * The label is disabled before the runnable is posted, so repeated taps can't request more
     * codes during the countdown.
     */
    final void startCountdown() {
        getCodeText.setEnabled(false);
        countdownSeconds = 61;
        getCodeText.post(countdownRunnable);
    }

    private void resetCountdown() {
        countdownSeconds = -1;
    }

    /**
     * Steps 1 and 2 never submit. Step 1 asks the server to check the code and step 2 only opens a
     * confirmation dialog, so moving forward depends on VerifyRequestCallback and
     * DialogConfirmListener.
     */
    private void onNextClicked() {
        if (step == 1) {
            checkVerifyCode(verifyCode);
            return;

        } else if (step == 2) {
            // Both the format check and the number check must pass before the dialog appears.
            if (IdCardValidator.getInstance().isValidFormat(idNumber) && IdCardValidator.getInstance().isValidNumber(idNumber)) {
                new DialogUtils.DialogBuilder(context)
                        .setContent("身份信息将用于银行卡管理、提现等重要操作，请确认绑定本人真实的姓名和身份证号码")
                        .setLeftText("取消").setRightText("确认")
                        .setListener(new DialogConfirmListener(SetPayPasswordAllNewActivity.this)).build()
                        .show();

            } else {
                showToastText("请输入正确的身份证号码");
            }
            return;
        }

        // Compares the watcher-filled fields; on a mismatch nothing is sent.
        if (!newPassword.equals(confirmedPassword)) {
            showToastText("两次输入的支付密码不一致，请重新输入");
            return;
        }
        submitPassword();
    }

    private void checkVerifyCode(String codeToCheck) {
        String url = ServerConfig.toApiUrl("/ass/security/code/check.json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilecode", codeToCheck);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiCallback callback = new VerifyRequestCallback(this, this);
        HttpClient.request(url, jsonObject, callback, true, true, true);
    }

    private void submitPassword() {
        // The request reads the inputs directly rather than the String fields, and sends the
        // step-2 name and ID again alongside the password.
        String name = nameInput.getText().toString();
        String idCard = idInput.getText().toString();
        String newPayPassword = passwordInput.getText().toString();
        String confirmPayPassword = confirmInput.getText().toString();

        String url = ServerConfig.toApiUrl("/ass/security/setPwd.json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newPaymentCode", newPayPassword);
            jsonObject.put("confirmCode", confirmPayPassword);
            jsonObject.put("name", name);
            jsonObject.put("identity", idCard);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiCallback callback = new SetPayPasswordCallback(this, this);
        HttpClient.request(url, jsonObject, callback, true, true, true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each call hides the icon of the field that didn't fire it. The firing field shows its
        // icon only when focused and holding non-blank text, and its click listener follows that
        // visibility.
        if (v == passwordInput && hasFocus && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            clearPasswordView.setVisibility(View.VISIBLE);
            clearPasswordView.setOnClickListener(this);
        } else {
            clearPasswordView.setVisibility(View.GONE);
            clearPasswordView.setOnClickListener(null);
        }
        if (v == confirmInput && hasFocus && !TextUtils.isEmpty(confirmInput.getText().toString().trim())) {
            clearConfirmView.setVisibility(View.VISIBLE);
            clearConfirmView.setOnClickListener(this);
        } else {
            clearConfirmView.setVisibility(View.GONE);
            clearConfirmView.setOnClickListener(null);
        }
    }

}
