/*
 * Bottom-anchored dialog that collects a payment password. It shows a clear button while the field
 * has text and opens the keyboard just after showing. Back, submit and taps outside the window are
 * reported to a RemainPaymentListener. Submit passes the trimmed password only when it is
 * non-empty.
 */
package com.evsaza.bestface.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LengthLimitKeyListener;
import com.evsaza.bestface.order.SimpleTextWatcher;

public class RemainPaymentDialog extends Dialog implements View.OnClickListener {
    
    private RemainPaymentListener listener;
    EditText passwordInput;
    ImageView clearButton;
    /**
     * Created with the dialog, but only attached to the field in bindViews.
     */
    SimpleTextWatcher passwordWatcher = new ClearButtonWatcher(this);

    public RemainPaymentDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remain_payment);
        // Sets the window to fill the width, wrap its content height and sit at the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        bindViews();
    }

    private void bindViews() {
        passwordInput = (EditText) findViewById(R.id.remain_payment_password);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setKeyListener(new LengthLimitKeyListener(getContext()));
        clearButton = (ImageView) findViewById(R.id.remain_payment_clean_password);
        clearButton.setOnClickListener(this);
        findViewById(R.id.remain_payment_return).setOnClickListener(this);
        findViewById(R.id.remain_payment_submit).setOnClickListener(this);
    }
    
    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which binds clearButton, so it must come
        // before the post. The 100 ms delay lets the window appear before the keyboard is
        // requested.
        super.show();
        clearButton.postDelayed(new ShowKeyboardTask(this), 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 点击支付返回按钮
        case R.id.remain_payment_return:
            AppUtils.hideDialogSoftInput(this);
            if (listener != null) {
                listener.onBack();
            }
            break;
        // 点击清除密码
        case R.id.remain_payment_clean_password:
            // Clearing the text also fires ClearButtonWatcher; the button is hidden here directly
            // as well.
            passwordInput.setText("");
            clearButton.setVisibility(View.GONE);
            break;
        // 点击确认提交
        case R.id.remain_payment_submit:
            AppUtils.hideDialogSoftInput(this);
            submitPassword();
            break;
        default:
            break;
        }
    }
    
    private void submitPassword() {
        // Surrounding spaces are trimmed, so input of only spaces counts as empty and shows the
        // "enter password" toast. Without a listener, a valid password is dropped.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            if (listener != null) {
                listener.onSubmit(password);
            }
        }
    }
    
    public EditText getPasswordInput() {
        return passwordInput;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is still passed to the superclass after the listener is told.
        if (isTouchOutside(getContext(), event) && listener != null) {
            listener.onTouchOutside();
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * A touch counts as outside only beyond the window edges plus the touch slop. With a slop of
     * 16 and a window width of 1080, x = 1100 is outside (past 1096) but x = 1090 is not.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
    
    public void setListener(RemainPaymentListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks are made only when a listener is set; otherwise the dialog's buttons do nothing
     * beyond hiding the keyboard or clearing the field.
     */
    public interface RemainPaymentListener {
        void onBack();
        void onSubmit(String password);
        void onTouchOutside();
    }
}
