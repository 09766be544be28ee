/*
 * Shows the checkout counter's spend-and-save discount rule and lets the user open the counter,
 * edit the rule or delete it. The rule is the first entry of getAlbums() on the application's user
 * info, and refreshText writes its threshold, reduction and optional cap into the views on
 * creation and again on each resume. Two flags from the launch extras, set by startFromCheckout
 * and startForEdit, make the matching tap close this screen instead of opening that screen again.
 * Delete asks for confirmation first, and cancelDiscount posts a zero payFee to the discount
 * endpoint.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.net.HttpClient;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCheckoutDeiscountActivity extends BaseActivity {

    private boolean fromCheckout = false;
    private boolean fromEdit = false;

    /**
     * Replaced in initViews; this empty Item only covers the time before that.
     */
    Item discountRule = new Item();

    private TextView discountTipText, maxDiscountText, goToCheckText;

    /**
     * At most two decimals with trailing zeros dropped: 100.0 prints "100" and 5.5 prints "5.5".
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    public static void startFromCheckout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromCheckOut", true);
        ActivityLauncher.start(context,
                ShowCheckoutDeiscountActivity.class, bundle);
    }

    public static void startForEdit(Activity context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromEdit", true);
        // The caller sees request code 1 when this screen returns.
        ActivityLauncher.startForResult(context,
                ShowCheckoutDeiscountActivity.class, bundle,
                1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppInForeground();
        setTitleText("收银台优惠");
        setContentView(R.layout.page_show_checkout_discount);

        initViews();
    }

    private void isAppInForeground() {
        // Both flags default to false, so a plain launch opens the other screens on tap.
        fromCheckout = getIntent().getBooleanExtra("isFromCheckOut", false);
        fromEdit = getIntent().getBooleanExtra("isFromEdit", false);
    }

    private void initViews() {

        discountTipText = (TextView) findViewById(R.id.textDiscountTip);
        maxDiscountText = (TextView) findViewById(R.id.textMaxDiscount);
        goToCheckText = (TextView) findViewById(R.id.textGoToCheck);
        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_qrcode_discount);
        // Bounds must be set by hand because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, does not size the drawable; here it is a square
        // of dp_750_26 on each side.
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(
                R.dimen.dp_750_26), getResources().getDimensionPixelOffset(
                R.dimen.dp_750_26));
        goToCheckText.setCompoundDrawables(drawable, null, null, null);
        goToCheckText.setCompoundDrawablePadding(getResources()
                .getDimensionPixelOffset(R.dimen.dp_750_10));

        findViewById(R.id.editDiscountLayout).setOnClickListener(this);
        findViewById(R.id.delDiscountLayout).setOnClickListener(this);
        findViewById(R.id.mainContentLayout).setOnClickListener(this);

        // Expects the user info to hold at least one album, since get(0) on an empty list throws.
        discountRule = LPApplicationLike
                .getInstance()
                .getUserInfo().getAlbums().get(0);

        refreshText();
    }

    private void refreshText() {
        // Price is the spend step and deposit the amount taken off, so 100.0 and 10.0 read
        // "每满100减10".
        discountTipText.setText("每满" + format.format(discountRule.getPrice())
                + "减" + format.format(discountRule.getDeposit()));
        // A fee of exactly 0.0 hides the cap line; any other value, including a negative one, is
        // shown.
        if (discountRule.getFee() == 0.0) {
            maxDiscountText.setVisibility(View.GONE);
        } else {
            maxDiscountText.setVisibility(View.VISIBLE);
            maxDiscountText.setText("最高优惠"
                    + format.format(discountRule.getFee()) + "元");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the same discountRule object, so edits appear only if that Item was changed
        // in place; it also runs right after onCreate, repeating the first draw.
        refreshText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mainContentLayout) {
            // When opened from the checkout counter, the tap goes back to it by finishing instead
            // of stacking a new one.
            if (fromCheckout) {
                finish();
            } else {
                CheckoutCounterActivity.launch((Context) this);
            }
        } else if (v.getId() == R.id.editDiscountLayout) {
            if (fromEdit) {
                finish();
            } else {
                EditCheckoutDiscountActivity.start((Context) this);
            }
        } else if (v.getId() == R.id.delDiscountLayout) {
            confirmDelete();
        }
    }

    /**
     * 取消优惠
     */
    final void cancelDiscount() {
        // Sends a payFee of 0 to the discount endpoint; DiscountSettingCallback handles the reply.
        String url = ServerConfig.toApiUrl("/ass/scan/saveScanDerate.json");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payFee", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, jsonObject, new DiscountSettingCallback(
                this, this), true, true, true);
    }

    private void confirmDelete() {
        // The dialog itself deletes nothing: what the "删除" button does is left to
        // CheckoutDiscountDialogListener, which holds this activity.
        new DialogUtils.DialogBuilder(context)
                .setContent("确定要删除吗？删除后满减优惠将会停止")
                .setLeftText("取消").setRightText("删除")
                .setListener(new CheckoutDiscountDialogListener(this))
                .build().show();
    }
}
