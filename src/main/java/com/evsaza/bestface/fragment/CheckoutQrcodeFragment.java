/*
 * Shows the shop's checkout QR code, which points at a payment page built from the shop number,
 * together with a discount line and several links. initViews uses the current user's first album
 * Item as the shop record: its brief gives the shop number, its price and deposit give the
 * discount, and its memo feeds the fee page. refreshDiscountView runs once the views are built and
 * again on every resume, choosing between the discount layout and the no-discount layout. Clicks
 * lead to a larger code, a save screen, the discount screens or the fee page.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.CheckoutBiggerQrcodeActivity;
import com.evsaza.bestface.CheckoutCounterActivity;
import com.evsaza.bestface.CheckoutQrcodeActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ShowCheckoutDeiscountActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.text.DecimalFormat;

/** 款台二维码 */
public class CheckoutQrcodeFragment extends BaseLoadingFragment implements View.OnClickListener {

    private static String EXTRA_SHOP_NO_KEY = "extra_shop_no";

    /**
     * Starts as an empty Item so that refreshDiscountView has an object even when there is no
     * user; initViews replaces it when a user exists.
     */
    private Item shopInfo = new Item();
    private String shopNo;
    private Bitmap qrcodeBitmap;
    /**
     * Kept in a field so that the enlarged-code screen receives the same string.
     */
    private String qrcodeContent; // 生成二维码的url串

    private ImageView qrcodeView;
    private View saveButton;
    // 优惠
    private View discountView, undiscountView;
    private TextView discountTipView;

    /**
     * Formats with at most two decimals and no trailing zeros: 100.0 prints "100" and 12.5 prints
     * "12.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static CheckoutQrcodeFragment newInstance() {
        return new CheckoutQrcodeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_qrcode,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDiscountView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initArguments() {
    }

    private void initViews(View view) {
        qrcodeView = (ImageView) view.findViewById(R.id.qrcode_checkout);
        discountView = view.findViewById(R.id.discountLayout);
        undiscountView = view.findViewById(R.id.unDiscountLayout);
        saveButton = view.findViewById(R.id.text_save_qrcode);
        discountTipView = (TextView) view.findViewById(R.id.textDiscTip);
        qrcodeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        discountView.setOnClickListener(this);
        undiscountView.setOnClickListener(this);
        view.findViewById(R.id.text_fee_description).setOnClickListener(this);

        UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
        if (user != null) {
            // Takes the first album entry as the shop's data, so the list must have at least one
            // entry.
            shopInfo = user.getAlbums().get(0);
            shopNo = shopInfo.getBrief();
        }
        qrcodeContent = ServerConfig.toWapUrl("/wap/" + shopNo + "/payTransfer/toPrepare.htm");

        try {
            // The same pixel size is used for width and height, so the generated code is square.
            int size = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
            qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeContent, size, size, 0);
            qrcodeView.setImageBitmap(qrcodeBitmap);
            qrcodeView.setVisibility(View.VISIBLE);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }

        refreshDiscountView();
    }

    private void refreshDiscountView() {
        // A price of 0 means no discount is set. Clicking the layout shown in that case offers to
        // set one up.
        if (shopInfo.getPrice() == 0)
        {
            discountView.setVisibility(View.GONE);
            undiscountView.setVisibility(View.VISIBLE);
        }
        else
        {
            undiscountView.setVisibility(View.GONE);
            discountView.setVisibility(View.VISIBLE);

            // For example, a price of 100 and a deposit of 10 give "每满100减10 >".
            String discountDesc = "每满" + decimalFormat.format(shopInfo.getPrice()) + "减" + decimalFormat.format(shopInfo.getDeposit()) + " >";
            discountTipView.setText(discountDesc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.text_save_qrcode:
                ActivityLauncher.start(getActivity(), CheckoutQrcodeActivity.class);
                break;
            case R.id.qrcode_checkout:
                Bundle args = new Bundle();
                args.putString("qrcodeStr", qrcodeContent);
                ActivityLauncher.start(getActivity(), CheckoutBiggerQrcodeActivity.class, args);
                break;
            case R.id.discountLayout:
                // When the host is a CheckoutCounterActivity in the foreground, that activity is
                // simply finished. Otherwise the discount screen opens.
                if (getActivity() instanceof CheckoutCounterActivity
                        && ((CheckoutCounterActivity) getActivity()).isAppInForeground())
                    getActivity().finish();
                else
                    ShowCheckoutDeiscountActivity.startFromCheckout((Context) getActivity());
                break;
            case R.id.unDiscountLayout:
                showDiscountNotSetDialog();
                break;
            case R.id.text_fee_description:
                // Opens the shop's memo in the web view with an empty title.
                WebViewActivity.open(getActivity(), "", shopInfo.getMemo(), false);
                break;
        }
    }

    private void showDiscountNotSetDialog() {
        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(getActivity());
        builder
                .setContent("你还未设置收银台优惠，可通过“营销推广-收银台优惠”进行设置")
                .setLeftText("知道了")
                .setRightText("前去设置")
                .setListener(new DiscountSetupDialogCallback(this));
        builder.build().show();
    }

}
