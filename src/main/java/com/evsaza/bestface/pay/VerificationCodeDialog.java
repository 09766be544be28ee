/*
 * Bottom-anchored dialog that collects a verification code to confirm a payment and shows the
 * amount and a masked phone number. Opening it starts the one-second countdown in
 * CountdownHandler, asks the listener for a code and schedules ShowKeyboardRunnable. The resend
 * button works again only after the countdown has reset its label. The listener handles
 * requesting, checking and closing, and can call markNeedResend to block submits until a new code
 * is requested.
 */
package com.evsaza.bestface.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;

import java.text.DecimalFormat;

public class VerificationCodeDialog extends Dialog implements View.OnClickListener {

    private VerificationCodeListener listener;
    private PaymentMethodDialog.PaymentInfo paymentInfo;

    private TextView moneyText;
    private TextView phoneText;
    /**
     * Package-visible so that CountdownHandler can update the label and ShowKeyboardRunnable can
     * reach codeInput.
     */
    TextView requestAgainButton;
    EditText codeInput;

    /**
     * Seconds left before a resend is allowed; CountdownHandler counts it down and resets it to
     * 60.
     */
    int countdown = 60;
    /**
     * Created with the instance, so its messages go to the looper of the thread that builds the
     * dialog.
     */
    Handler countdownHandler = new CountdownHandler(this);
    /**
     * While set, submitting shows an error toast instead of calling the listener; a new code
     * request clears it.
     */
    private boolean needResend;

    public VerificationCodeDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verification_code_payment);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        initViews();
    }

    /**
     * Needs paymentInfo set beforehand, and the listener too if the first code request should
     * reach it.
     */
    public void initViews() {
        moneyText = (TextView) findViewById(R.id.verification_code_money);
        phoneText = (TextView) findViewById(R.id.verification_code_phone);
        requestAgainButton = (TextView) findViewById(R.id.verification_code_request_again);
        codeInput = (EditText) findViewById(R.id.verification_code_number);

        requestAgainButton.setOnClickListener(this);
        findViewById(R.id.verification_code_close).setOnClickListener(this);
        findViewById(R.id.verification_code_submit).setOnClickListener(this);

        moneyText.setText(getContext().getString(R.string.suffix_rmb) + new DecimalFormat("0.00").format(paymentInfo.amount));
        // mask the middle digits of the phone number
        char[] phone = paymentInfo.phone.toCharArray();
        // Stars every character from index 3 up to the last four. An 11-character number keeps its
        // first three and last four characters with indices 3 to 6 starred; numbers of seven or
        // fewer characters are left as they are.
        for (int i = 3, limit = phone.length - 4; i < limit; i ++) {
            phone[i] = '*';
        }
        phoneText.setText(new String(phone));

        // Starts the countdown at once, in step with the code request on the next line.
        countdownHandler.sendEmptyMessage(0);
        if (listener != null) {
            listener.onRequestCode(this);
        }

        // Posting through a view runs the runnable on the UI thread after 100 ms.
        moneyText.postDelayed(new ShowKeyboardRunnable(this), 100l);
    }

    public void markNeedResend() {
        needResend = true;
    }

    public void setPaymentInfo(PaymentMethodDialog.PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_code_close:
                // Only hides the keyboard and notifies the listener; dismissing is left to the
                // listener.
                AppUtils.hideDialogSoftInput(this);
                if (listener != null) {
                    listener.onClose(this);
                }
                break;

            case R.id.verification_code_request_again:
                // The label equals the idle text only after the countdown has reset, so a second
                // request and a second message chain cannot start while one is running.
                if ("获取验证码".equals(requestAgainButton.getText().toString())) {
                    needResend = false;
                    countdownHandler.sendEmptyMessage(0);
                    if (listener != null) {
                        listener.onRequestCode(this);
                    }
                }
                break;

            case R.id.verification_code_submit:
                if (needResend) {
                    Toast.makeText(getContext(), "验证码错误，请重新获取", Toast.LENGTH_LONG).show();
                } else {
                    if (listener != null) {
                        listener.onSubmit(this, codeInput.getText().toString());
                    }
                }
                break;

            default:
                break;
        }
    }

    public void setListener(VerificationCodeListener listener) {
        this.listener = listener;
    }

    public interface VerificationCodeListener {
        void onClose(Dialog dialog);
        void onSubmit(Dialog dialog, String code);
        void onRequestCode(Dialog dialog);
    }

}
