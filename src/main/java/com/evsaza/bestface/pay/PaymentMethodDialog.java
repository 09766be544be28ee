/*
 * Bottom-anchored dialog that lets the user pick how to pay an order: balance, bank card, WeChat
 * or Alipay. The caller supplies a PaymentInfo and a listener before showing it; onCreate inflates
 * the layout, and refreshViews hides unavailable options, moves unusable ones to the end greyed
 * out and picks a default. The check mark lives in selectedView, which clicks move between the
 * option icons, and submit maps it to a numeric type for the listener. Adding or choosing a bank
 * card is handed to the listener.
 */
package com.evsaza.bestface.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.text.DecimalFormat;

public class PaymentMethodDialog extends Dialog implements View.OnClickListener {

    private PaymentMethodListener listener;
    /**
     * Must be set through setPaymentInfo before the dialog is first shown, since onCreate reads it
     * right away.
     */
    private PaymentInfo paymentInfo;

    private TextView moneyText;
    private TextView remainTitle;
    private TextView remainSubTitle;
    private TextView bankCardTitle;
    private TextView bankCardSubTitle;
    private TextView bankCardAvailableCard;
    private TextView bindingBankCard;

    private View remainLayout;
    private View bankCardLayout;
    private View chooseBankCardLayout;
    private View weixinLayout;
    private View alipayLayout;

    private View remainDivider;
    private View bankCardDivider;
    private View bankCardBindingDivider;
    private View weixinDivider;
    private View alipayDivider;

    private View bankCardArrow;
    private View remainNotEnough;
    private ImageView remainSelect;
    private ImageView bankCardSelect;
    private ImageView weixinSelect;
    private ImageView alipaySelect;
    /**
     * The check icon of the current choice; it stays null until a default is picked, and submit
     * and isBankCardSelected compare it by identity to tell which option is chosen.
     */
    private ImageView selectedView;

    public PaymentMethodDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_payment_method);

        // Widens the window to the screen and docks it at the bottom, with a fixed height taken
        // from the dimension resource.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_750_880);
        lp.gravity = Gravity.BOTTOM;
        initViews();
    }

    private void initViews() {
        remainLayout = findViewById(R.id.payment_remain_layout);
        bankCardLayout = findViewById(R.id.payment_bank_card_layout);
        chooseBankCardLayout = findViewById(R.id.payment_choose_bank_card_layout);
        weixinLayout = findViewById(R.id.payment_weixin_layout);
        alipayLayout = findViewById(R.id.payment_alipay_layout);

        remainDivider = findViewById(R.id.payment_remain_divider);
        bankCardDivider = findViewById(R.id.payment_bank_card_divider);
        bankCardBindingDivider = findViewById(R.id.payment_bank_card_binding_divider);
        weixinDivider = findViewById(R.id.payment_weixin_divider);
        alipayDivider = findViewById(R.id.payment_alipay_divider);

        moneyText = (TextView) findViewById(R.id.payment_money);
        remainTitle = (TextView) findViewById(R.id.payment_remain_title);
        remainSubTitle = (TextView ) findViewById(R.id.payment_remain_subTitle);
        remainSelect = (ImageView) findViewById(R.id.payment_remain_select);
        remainNotEnough = findViewById(R.id.payment_remain_not_enough);
        bankCardTitle = (TextView) findViewById(R.id.payment_bank_card_title);
        bankCardSubTitle = (TextView) findViewById(R.id.payment_bank_card_subTitle);
        bankCardAvailableCard = (TextView) findViewById(R.id.payment_bank_card_available_card);
        bankCardArrow = findViewById(R.id.payment_bank_card_arrow);
        bankCardSelect = (ImageView) findViewById(R.id.payment_bank_card_select);
        bindingBankCard = (TextView) findViewById(R.id.payment_binding_bank_card);
        weixinSelect = (ImageView) findViewById(R.id.payment_weixin_select);
        alipaySelect = (ImageView) findViewById(R.id.payment_alipay_select);

        remainLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        findViewById(R.id.payment_close).setOnClickListener(this);
        chooseBankCardLayout.setOnClickListener(this);
        findViewById(R.id.payment_submit).setOnClickListener(this);

        // Made visible up front; refreshViews hides it again unless a bank card is available and
        // bound.
        chooseBankCardLayout.setVisibility(View.VISIBLE);
        refreshViews();
    }

    /**
     * Fits the option list to paymentInfo and runs once from initViews. The default choice follows
     * a priority: balance if it covers the amount, then a bound bank card, then WeChat, then
     * Alipay, with selectDefault overriding all of them.
     */
    private void refreshViews() {
        if (!paymentInfo.weixinAvailable) {
            weixinLayout.setVisibility(View.GONE);
            weixinDivider.setVisibility(View.GONE);
        }
        if (!paymentInfo.alipayAvailable) {
            alipayLayout.setVisibility(View.GONE);
            alipayDivider.setVisibility(View.GONE);
        }

        // Always two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
        DecimalFormat format = new DecimalFormat("0.00");
        moneyText.setText(getContext().getString(R.string.suffix_rmb) + format.format(paymentInfo.amount));
        remainSubTitle.setText("剩余" + format.format(paymentInfo.remainAmount) + "元");

        // Balance becomes the default only when it covers the whole order; an equal amount counts
        // as enough.
        if (selectedView == null && paymentInfo.remainAmount >= paymentInfo.amount) {
            selectedView = remainSelect;
        }

        if (paymentInfo.remainAmount < paymentInfo.amount) {
            // move the unusable balance option to the end of the list and grey it out
            ViewGroup parentView = (ViewGroup) remainLayout.getParent();
            // Removing and re-adding puts the row just before its divider at the end: [A, dA, B,
            // dB] becomes [B, dB, dA], then [B, dB, A, dA].
            parentView.removeView(remainLayout);
            parentView.removeView(remainDivider);
            parentView.addView(remainDivider, parentView.getChildCount());
            parentView.addView(remainLayout, parentView.getChildCount() - 1);
            remainTitle.setTextColor(0x4c333333);
            remainSubTitle.setTextColor(0x7f999999);
            remainNotEnough.setVisibility(View.VISIBLE);
            // Hiding the check icon also keeps onClick from selecting the balance row.
            remainSelect.setVisibility(View.GONE);
        }

        if (paymentInfo.bankCardAvailable) {
            updateBankCardView();
        } else {
            bankCardLayout.setVisibility(View.GONE);
            bankCardDivider.setVisibility(View.GONE);
            chooseBankCardLayout.setVisibility(View.GONE);
            bankCardBindingDivider.setVisibility(View.GONE);
        }

        // WeChat and then Alipay are used only when neither the balance nor a bound card was
        // picked.
        if (selectedView == null && paymentInfo.weixinAvailable) {
            selectedView = weixinSelect;
        }
        if (selectedView == null && paymentInfo.alipayAvailable) {
            selectedView = alipaySelect;
        }
        if (selectedView != null) {
            selectedView.setImageResource(R.drawable.default_check);
        }

        // clear the margins of the last visible item
        ViewGroup parentView = (ViewGroup) remainLayout.getParent();
        // Walks back from the last child and zeroes the margins of the first visible one, so
        // hidden rows are skipped. The cast requires the parent's children to carry LinearLayout
        // parameters.
        for (int i = parentView.getChildCount() - 1; i >= 0; i --) {
            View view = parentView.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
                break;
            }
        }

        // A one-shot request: the flag is cleared on the shared PaymentInfo, and the bank card
        // takes the check mark from whatever option was chosen before.
        if (paymentInfo.selectDefault) {
            paymentInfo.selectDefault = false;
            if (selectedView != null) {
                selectedView.setImageResource(R.drawable.default_uncheck);
            }
            bankCardSelect.setImageResource(R.drawable.default_check);
            selectedView = bankCardSelect;
        }
    }

    /**
     * Sets up the bank card row. A bound card makes it selectable; otherwise bindingStatus picks
     * one of three unbound looks, and any other value leaves the row as laid out.
     */
    private void updateBankCardView() {
        if (paymentInfo.bankCardBound) {
            bankCardDivider.setVisibility(View.GONE);
            bankCardAvailableCard.setVisibility(View.GONE);
            bankCardArrow.setVisibility(View.GONE);

            bankCardSelect.setVisibility(View.VISIBLE);
            chooseBankCardLayout.setVisibility(View.VISIBLE);
            bankCardBindingDivider.setVisibility(View.VISIBLE);
            // Shows the bank name with the last four characters of the card number; for a 16-digit
            // number, substring starts at index 12.
            bindingBankCard.setText(paymentInfo.bankName + "(" + paymentInfo.cardNumber.substring(paymentInfo.cardNumber.length() - 4) + ")");
            // Ranks after the balance, which refreshViews may already have chosen.
            if (selectedView == null) {
                selectedView = bankCardSelect;
            }
        } else {
            // An unusable card: the row is greyed out, moved to the end like the balance row and
            // shows availableText. onClick has no branch for this status, so clicking the row does
            // nothing.
            if ("10002".equals(paymentInfo.bindingStatus)) {
                chooseBankCardLayout.setVisibility(View.GONE);
                bankCardBindingDivider.setVisibility(View.GONE);
                bankCardAvailableCard.setText(paymentInfo.availableText);
                bankCardSelect.setVisibility(View.GONE);
                bankCardArrow.setVisibility(View.GONE);

                // move the unusable bank card option to the end of the list and grey it out
                ViewGroup parentView = (ViewGroup) bankCardLayout.getParent();
                parentView.removeView(bankCardLayout);
                parentView.removeView(bankCardDivider);
                parentView.addView(bankCardDivider, parentView.getChildCount());
                parentView.addView(bankCardLayout, parentView.getChildCount() - 1);
                bankCardTitle.setTextColor(0x4c333333);
                bankCardSubTitle.setTextColor(0x7f999999);
            } else if ("10003".equals(paymentInfo.bindingStatus)) {
                chooseBankCardLayout.setVisibility(View.GONE);
                bankCardBindingDivider.setVisibility(View.GONE);
                bankCardAvailableCard.setText("添加银行卡");
                bankCardSelect.setVisibility(View.GONE);
            } else if ("10004".equals(paymentInfo.bindingStatus)) {
                chooseBankCardLayout.setVisibility(View.GONE);
                bankCardBindingDivider.setVisibility(View.GONE);
                bankCardAvailableCard.setText("无可用银行卡");
                bankCardSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when the check mark sits on the bank card icon.
     */
    public boolean isBankCardSelected() {
        return selectedView == bankCardSelect;
    }

    @Override
    public void onClick(View v) {
        // Option rows move the check mark by unchecking the old selectedView and checking the new
        // icon, so only one shows as checked.
        switch (v.getId()) {
            case R.id.payment_close:
                dismiss();
                break;

            case R.id.payment_remain_layout:
                // Ignored when the balance is too small, because its icon is hidden, or when the
                // balance is already selected.
                if (remainSelect.getVisibility() == View.VISIBLE && remainSelect != selectedView) {
                    selectedView.setImageResource(R.drawable.default_uncheck);
                    remainSelect.setImageResource(R.drawable.default_check);
                    selectedView = remainSelect;
                }
                break;

            case R.id.payment_bank_card_layout:
                // A bound card is selected directly; an unbound card is routed by bindingStatus to
                // the matching listener callback.
                if (paymentInfo.bankCardBound) {
                    selectedView.setImageResource(R.drawable.default_uncheck);
                    bankCardSelect.setImageResource(R.drawable.default_check);
                    selectedView = bankCardSelect;
                } else if ("10003".equals(paymentInfo.bindingStatus)) {
                    if (listener != null) {
                        listener.onAddBankCard(this);
                    }
                } else if ("10004".equals(paymentInfo.bindingStatus)) {
                    if (listener != null) {
                        listener.onChooseBankCard(this);
                    }
                }
                break;

            // This row is shown only for a bound card and lets the user switch to another card
            // through the listener.
            case R.id.payment_choose_bank_card_layout:
                if (listener != null) {
                    listener.onChooseBankCard(this);
                }
                break;

            case R.id.payment_weixin_layout:
                selectedView.setImageResource(R.drawable.default_uncheck);
                weixinSelect.setImageResource(R.drawable.default_check);
                selectedView = weixinSelect;
                break;

            case R.id.payment_alipay_layout:
                selectedView.setImageResource(R.drawable.default_uncheck);
                alipaySelect.setImageResource(R.drawable.default_check);
                selectedView = alipaySelect;
                break;

            case R.id.payment_submit:
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * Without a listener nothing happens. With one, selectedView is matched by identity against
     * the four icons, and -1 is sent if it matches none.
     */
    private void submit() {
        if (listener != null) {
            // 1: balance, 2: bank card, 3: WeChat, 4: Alipay, -1: none
            int type = -1;
            if (selectedView == remainSelect) {
                type = 1;
            } else if (selectedView == bankCardSelect) {
                type = 2;
            } else if (selectedView == weixinSelect) {
                type = 3;
            } else if (selectedView == alipaySelect) {
                type = 4;
            }
            listener.onSubmit(this, type);
        }
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setListener(PaymentMethodListener listener) {
        this.listener = listener;
    }

    /**
     * Order and account data shared with VerificationCodeDialog, which reads amount and phone;
     * refreshViews clears selectDefault on it.
     */
    public static class PaymentInfo {
        public double remainAmount; // 用户余额
        public double amount; // 订单实际付款
        public boolean weixinAvailable; // 是否支持微信支付
        public boolean alipayAvailable; // 是否支持支付宝支付
        public boolean bankCardAvailable; // 是否支持银行卡支付

        public boolean bankCardBound; // 是否绑定了银行卡
        /**
         * Makes refreshViews check the bank card whatever the normal default would be; cleared
         * once applied.
         */
        public boolean selectDefault;
        public String phone;
        public String bankName;
        public String cardNumber;

        public boolean optionFlag;
        /**
         * Compared with three code strings in updateBankCardView and onClick to choose how an
         * unbound card row looks and behaves.
         */
        public String bindingStatus;
        /**
         * Text shown on the bank card row when it is greyed out as unusable.
         */
        public String availableText;

    }

    /**
     * Each callback receives this dialog so the handler can dismiss or update it.
     */
    public interface PaymentMethodListener {
        /**
         * paymentType follows the mapping in submit.
         */
        void onSubmit(Dialog dialog, int paymentType);
        void onChooseBankCard(Dialog dialog);
        void onAddBankCard(Dialog dialog);
    }
}
