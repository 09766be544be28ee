/*
 * Lets the merchant enter an amount and an optional reason, then launches a QR payment screen for
 * that fixed amount. Both inputs share this fragment as their TextWatcher, so afterTextChanged
 * rechecks both fields after any edit. The launch button is enabled only for a positive amount,
 * and each clear button shows only when its field has text. On launch, the amount is checked
 * against the limit of the shop record, which is the current user's first album Item loaded in
 * onCreate.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.CheckoutQrcodeForSpecMoneyActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.EmojiInputFilter;

import java.text.DecimalFormat;

/** 指定金额 */
public class SpecMoneyQrcodeFragment extends BaseLoadingFragment implements TextWatcher,View.OnClickListener {

    private TextView launchButton,addReasonButton;
    private EditText moneyEdit, reasonEdit;
    private View reasonLayout,clearMoneyButton,clearReasonButton;

    /**
     * Loaded once in onCreate; both the amount limit and the fee page come from it.
     */
    private Item shopInfo;

    public static SpecMoneyQrcodeFragment newInstance() {
        SpecMoneyQrcodeFragment fragment = new SpecMoneyQrcodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadShopInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_for_spec_money,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadShopInfo() {
        UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
        // Expects a logged-in user with at least one album entry.
        shopInfo = user.getAlbums().get(0);
    }

    private void initViews(View view) {
        launchButton = (TextView) view.findViewById(R.id.btnLaunch);
        addReasonButton = (TextView) view.findViewById(R.id.btnAddReason);
        moneyEdit = (EditText) view.findViewById(R.id.editMoney);
        reasonEdit = (EditText) view.findViewById(R.id.editReason);
        reasonLayout = view.findViewById(R.id.reasonLayout);
        clearMoneyButton = view.findViewById(R.id.btnClearMoney);
        clearReasonButton = view.findViewById(R.id.btnClearReason);

        // Caps the amount input at 999999.99 through AppUtils.
        AppUtils.setDecimalInput(moneyEdit, 999999.99);

        view.findViewById(R.id.text_fee_description).setOnClickListener(this);
        addReasonButton.setOnClickListener(this);
        clearMoneyButton.setOnClickListener(this);
        clearReasonButton.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees a positive amount.
        launchButton.setEnabled(false);
        launchButton.setOnClickListener(this);
        moneyEdit.addTextChangedListener(this);
        reasonEdit.addTextChangedListener(this);
        // The reason field uses EmojiInputFilter as its key listener.
        reasonEdit.setKeyListener(new EmojiInputFilter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnAddReason:
                // The reason field stays hidden until the user asks for it, and once shown it is
                // not hidden again here.
                reasonLayout.setVisibility(View.VISIBLE);
                addReasonButton.setVisibility(View.GONE);
                break;
            case R.id.btnLaunch: // 发起扫码支付
                // 金额不能超过限额
                String input = moneyEdit.getText().toString();
                // A positive amount has already been enforced by the enabled state, so the limit
                // is a second check. For example, with a limit of 5000, an amount of 5000.01 shows
                // the toast and 5000 launches.
                if (Double.parseDouble(input) > shopInfo.getLimit()) {
                    showToastText("收款金额不能超过" + new DecimalFormat("#.##").format(shopInfo.getLimit()) + "元");
                    return;
                }
                // The reason is passed even when it is empty or was never shown.
                CheckoutQrcodeForSpecMoneyActivity.launch(getActivity(), Double.parseDouble(input), reasonEdit.getText().toString());
                break;
            case R.id.text_fee_description:
                WebViewActivity.open(getActivity(), "", shopInfo.getMemo(), false);
                break;
            case R.id.btnClearMoney:
                // Clearing the text triggers afterTextChanged, which disables launch and hides
                // this button.
                moneyEdit.setText("");
                break;
            case R.id.btnClearReason:
                reasonEdit.setText("");
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enable = true;
        // Empty text short-circuits before parsing, and "0" or "0.00" also disable the button.
        if (TextUtils.isEmpty(moneyEdit.getText().toString()) || Double.parseDouble(moneyEdit.getText().toString()) <= 0) {
            enable = false;
        }
        launchButton.setEnabled(enable);
        clearMoneyButton.setVisibility(TextUtils.isEmpty(moneyEdit.getText().toString()) ? View.GONE : View.VISIBLE);
        clearReasonButton.setVisibility(TextUtils.isEmpty(reasonEdit.getText().toString()) ? View.GONE : View.VISIBLE);
    }
}
