/*
 * Shows an opened greeting red packet in a dialog-style activity: the sender's name and avatar,
 * the amount, a message and an optional picture. start packs five extras, and onCreate reads them
 * before building and binding the views. The layout has two variants, with and without a picture,
 * chosen by whether picUrl is empty; both variants' text views get the same values, so whichever
 * is visible is filled. The close button finishes the activity.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.text.DecimalFormat;

/**
 * 拆拜年红包界面
 *
 */
public class OpenBNHongBaoActivity extends Activity implements View.OnClickListener {

    /**
     * Keys shared by start and readExtras; both sides must use the same names.
     */
    private static String FROM_USER_NAME = "fromUserName";
    private static String FROM_USER_PROFILE = "fromUserProfile";
    private static String GET_MONEY = "getMoney";
    private static String COMMENT = "comment";
    private static String PIC_URL = "picUrl";

    private String fromUserName;
    private String fromUserProfile;
    /**
     * Holds the passed amount already divided by 100.
     */
    private double money;
    private String comment;
    private String picUrl;

    private LPNetworkImageView photoView;
    private LPNetworkRoundedImageView profileView;
    private TextView moneyView;
    private TextView moneyHasPhotoView;
    private TextView contentView;
    private TextView contentHasPhotoView;
    private TextView fromUserView;

    public static void start(Activity activity, String fromUserName,
                             String fromUserProfile, double money, String comment,
                             String picUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(FROM_USER_NAME, fromUserName);
        bundle.putString(FROM_USER_PROFILE, fromUserProfile);
        bundle.putDouble(GET_MONEY, money);
        bundle.putString(COMMENT, comment);
        bundle.putString(PIC_URL, picUrl);
        ActivityLauncher.start(activity, OpenBNHongBaoActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_bn_hongbao);

        readExtras();
        initViews();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromUserName = bundle.getString(FROM_USER_NAME);
            fromUserProfile = bundle.getString(FROM_USER_PROFILE);
            // Bundle.getDouble returns 0.0 when the key is absent; the division turns 888 into
            // 8.88.
            money = bundle.getDouble(GET_MONEY) / 100;
            comment = bundle.getString(COMMENT);
            picUrl = bundle.getString(PIC_URL);
        }
    }

    private void initViews() {
        contentHasPhotoView = (TextView) findViewById(R.id.tvContentHasPhoto);
        contentView = (TextView) findViewById(R.id.tvContent);
        moneyHasPhotoView = (TextView) findViewById(R.id.tvMoneyHasPhotoAccount);
        moneyView = (TextView) findViewById(R.id.tvMoneyAccount);
        photoView = (LPNetworkImageView) findViewById(R.id.imvPhoto);
        photoView.setDontLoadSameUrl(true);
        photoView.setOnClickListener(this);
        profileView = (LPNetworkRoundedImageView) findViewById(R.id.imvProfile);
        profileView.setDefaultDrawableRes(R.drawable.default_profile);
        fromUserView = (TextView) findViewById(R.id.tvFromUser);
        findViewById(R.id.btnClose).setOnClickListener(this);

        bindViews();
    }

    /**
     * Only the close button acts; taps on the photo fall through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnClose:
                finish();
                break;

            default:
                break;
        }
    }

    private void bindViews() {
        contentView.setText(comment);
        contentHasPhotoView.setText(comment);
        // Always two decimals, e.g. 8.5 gives "8.50" and 0.05 gives "0.05".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        String moneyString = decimalFormat.format(money); // format 返回的是字符串
        moneyView.setText(moneyString);
        moneyHasPhotoView.setText(moneyString);
        String fromUserContent = "";
        // fromUserName must be non-null here; names longer than 4 characters keep their first 4
        // followed by "...", e.g. a 6-character name loses its last 2.
        int length = fromUserName.length();
        if (length > 4) {
            fromUserContent = fromUserName.substring(0, 4) + "...给你拜年";
        } else {
            fromUserContent = fromUserName + "给你拜年";
        }
        fromUserView.setText(fromUserContent);
        profileView.setImageUrl(fromUserProfile);
        // Exactly one of the two layouts is visible, and the picture variant is used only for a
        // non-empty picUrl.
        findViewById(R.id.sendContentHasPhotoLayout).setVisibility(
                TextUtils.isEmpty(picUrl) ? View.GONE : View.VISIBLE);
        findViewById(R.id.sendContentLayout).setVisibility(
                TextUtils.isEmpty(picUrl) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(picUrl)) {
            // The stored picUrl is turned into a full address by ServerConfig.toResourceUrl before
            // loading, and only when it is non-empty.
            String url = ServerConfig.toResourceUrl(picUrl);
            photoView.setImageUrl(url);
        }
    }

}
