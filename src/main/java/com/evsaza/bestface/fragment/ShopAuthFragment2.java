/*
 * Shows a read-only page for a shop's verification record: its licence, responsible person,
 * business scope, validity period, and payment and review status. The static factory packs fifteen
 * values into the argument bundle, onCreate unpacks them and reads the current user from the
 * application object, and onCreateView inflates the layout, binds views and calls showAuthInfo.
 * showAuthInfo fills the fields, then updateAuthState chooses the status banner, icons, button
 * text and bottom padding, and uses setEditMode to lock the text fields and switch between the
 * status and success layouts. Photo taps open an image viewer, and the bottom button acts
 * according to the review status.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;

public class ShopAuthFragment2 extends BaseLoadingFragment implements View.OnClickListener {

    private LPItemArrowRightView shopNameItem;
    private LPItemArrowRightView licenseNoItem;
    private LPItemArrowRightView userNameItem;
    private LPItemArrowRightView identityCodeItem;
    private LPItemArrowRightView chooseIdentityItem;
    private EditText shopNameEdit;
    private EditText businessScopeEdit;
    private TextView titleShopNameText;
    private TextView offeringDateText;
    private LPNetworkImageView licensePicView;
    private LPNetworkImageView identityFrontPicView;
    private LPNetworkImageView identityBackPicView;
    private ScrollView scrollContainer;
    private Button optionButton;
    //编辑信息
    private int authType = -1;
    /**
     * Filled from the KEY_AUTH_SHOP_NAME argument and shown as the shop-name item's secondary
     * text, while shopName comes from KEY_COMPANY_NAME and goes into the edit field and the title.
     */
    private String shopNameLabel; //公司名称
    private String shopName;//企业简称
    private String licenseNo;
    private String businessScope;
    private String licensePicUrl;
    //个人信息
    private String userName;
    private long userId;
    private String realName;
    //负责人的资料
    private String identityCode;
    private String identityFrontUrl;
    private String identityBackUrl;

    /**
     * Both read with a default of 0 when the argument is absent, and only passed to DateFormatter
     * for the validity line.
     */
    private long validFrom;
    private long validTo;

    /**
     * In showAuthInfo, -1 shows the choose-a-role prompt, 0 means not the licence owner (the only
     * value that shows the identity photo block), and any other value means the owner; the
     * argument default is 0.
     */
    private int ownerType;
    //支付状态
    private int payStatus;
    /**
     * Shown as the description only when the review failed (authStatus 3) and the text is
     * non-empty; otherwise a default rejection text is used.
     */
    private String failureMessage;
    //审核状态
    private int authStatus;

    /**
     * Kept so showAuthInfo and updateAuthState can look up views that bindViews does not store in
     * fields; both fail if called before onCreateView has set it.
     */
    View rootView;
    /**
     * Records the mode last passed to setEditMode.
     */
    boolean editable = true;

    /**
     * The two validity times are stored under KEY_AUTH_TIME and KEY_END_TIME, and shopName under
     * KEY_COMPANY_NAME; onCreate must read the same keys for the values to round-trip.
     */
    public static ShopAuthFragment2 newInstance(int authType, String shopNameLabel, String shopName, int payStatus, int authStatus, String licenseNo,
                                               String businessScope, int ownerType, String identityCode, String licensePicUrl, String failureMessage,
                                                String identityFrontUrl,  String identityBackUrl, long vlidFrom, long vlidTo) {
        ShopAuthFragment2 authFragment = new ShopAuthFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(EditShopAuthActivity.KEY_AUTH_TYPE, authType);
        bundle.putString(EditShopAuthActivity.KEY_AUTH_SHOP_NAME, shopNameLabel);
        bundle.putInt(EditShopAuthActivity.KEY_PAY_STATE, payStatus);
        bundle.putInt(EditShopAuthActivity.KEY_AUTH_STATE, authStatus);
        bundle.putString(EditShopAuthActivity.KEY_LICENSE_NO, licenseNo);
        bundle.putString(EditShopAuthActivity.KEY_LICENSE_PIC_URL, licensePicUrl);
        bundle.putString(EditShopAuthActivity.KEY_BUSINESS_SCOPE, businessScope);
        bundle.putString(EditShopAuthActivity.KEY_FAILED_REASON, failureMessage);
        bundle.putInt(EditShopAuthActivity.KEY_CHOOSE_IDENTITY, ownerType);
        bundle.putString(EditShopAuthActivity.KEY_IDENTITY_CODE, identityCode);
        bundle.putString(EditShopAuthActivity.KEY_IDENTITY_URL, identityFrontUrl);
        bundle.putString(EditShopAuthActivity.KEY_IDENTITY_BACK_URL, identityBackUrl);
        bundle.putLong(EditShopAuthActivity.KEY_AUTH_TIME, vlidFrom);
        bundle.putLong(EditShopAuthActivity.KEY_END_TIME, vlidTo);
        bundle.putString(EditShopAuthActivity.KEY_COMPANY_NAME, shopName);
        authFragment.setArguments(bundle);
        return authFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without newInstance; the fields then keep their
        // initial values (authType -1, numbers 0, strings null).
        Bundle bundle = getArguments();
        if (bundle != null) {
            authType = bundle.getInt(EditShopAuthActivity.KEY_AUTH_TYPE, -1);
            shopNameLabel = bundle.getString(EditShopAuthActivity.KEY_AUTH_SHOP_NAME, "");
            payStatus = bundle.getInt(EditShopAuthActivity.KEY_PAY_STATE, 0);
            authStatus = bundle.getInt(EditShopAuthActivity.KEY_AUTH_STATE, 0);
            licenseNo = bundle.getString(EditShopAuthActivity.KEY_LICENSE_NO, "");
            licensePicUrl = bundle.getString(EditShopAuthActivity.KEY_LICENSE_PIC_URL, "");
            businessScope = bundle.getString(EditShopAuthActivity.KEY_BUSINESS_SCOPE, "");
            failureMessage = bundle.getString(EditShopAuthActivity.KEY_FAILED_REASON, "");
            ownerType = bundle.getInt(EditShopAuthActivity.KEY_CHOOSE_IDENTITY, 0);
            shopName = bundle.getString(EditShopAuthActivity.KEY_COMPANY_NAME, "");
            identityCode = bundle.getString(EditShopAuthActivity.KEY_IDENTITY_CODE, "");
            identityFrontUrl = bundle.getString(EditShopAuthActivity.KEY_IDENTITY_URL, "");
            identityBackUrl = bundle.getString(EditShopAuthActivity.KEY_IDENTITY_BACK_URL, "");
            validFrom = bundle.getLong(EditShopAuthActivity.KEY_AUTH_TIME, 0);
            validTo = bundle.getLong(EditShopAuthActivity.KEY_END_TIME, 0);
        }
        // Runs whether or not arguments exist, so the user fields always come from the
        // application-wide user info rather than from the bundle.
        UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
        realName = userInfo.getHeadImage();
        userId = userInfo.getUserId();
        userName = userInfo.getUserName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.page_edit_shop_auth, container, false);
        bindViews(rootView);
        // Uses the fields filled in onCreate, so the page shows the argument values on first
        // display; later callers can pass fresh values to the public showAuthInfo.
        showAuthInfo(authType, shopNameLabel, shopName, payStatus, authStatus, licenseNo, businessScope, ownerType, identityCode, licensePicUrl, failureMessage,
        identityFrontUrl, identityBackUrl, validFrom, validTo);
        return rootView;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.authStateLayout).setOnClickListener(this);

        shopNameItem = (LPItemArrowRightView) view.findViewById(R.id.layoutShopName);
        // Every item row is disabled here, so none of them acts as an input on this page.
        shopNameItem.setItemEnable(false);
        licenseNoItem = (LPItemArrowRightView) view.findViewById(R.id.layoutLicenseNo);
        licenseNoItem.setItemEnable(false);
        userNameItem = (LPItemArrowRightView) view.findViewById(R.id.layoutUserName);
        // Depends on onCreate having already set realName from the user info.
        userNameItem.setSecTitleText(realName);
        userNameItem.setItemEnable(false);
        identityCodeItem = (LPItemArrowRightView) view.findViewById(R.id.layoutUserIdentityCode);
        identityCodeItem.setItemEnable(false);
        chooseIdentityItem = (LPItemArrowRightView) view.findViewById(R.id.layoutChooseIdentity);
        chooseIdentityItem.setItemEnable(false);

        titleShopNameText = (TextView) view.findViewById(R.id.tvTitleShopName);
        offeringDateText = (TextView) view.findViewById(R.id.tvOfferingDate);

        shopNameEdit = (EditText) view.findViewById(R.id.edtShopName);
        businessScopeEdit = (EditText) view.findViewById(R.id.edtBusinessScope);

        licensePicView = (LPNetworkImageView) view.findViewById(R.id.imvLicensePic);
        // All three photos route to onClick, which opens the matching URL in a viewer.
        licensePicView.setOnClickListener(this);
        identityFrontPicView = (LPNetworkImageView) view.findViewById(R.id.imvIdentityFrontPic);
        identityFrontPicView.setOnClickListener(this);
        identityBackPicView = (LPNetworkImageView) view.findViewById(R.id.imvIdentityBackPic);
        identityBackPicView.setOnClickListener(this);

        scrollContainer = (ScrollView) view.findViewById(R.id.scrollView);
        optionButton = (Button) view.findViewById(R.id.btnOption);
        optionButton.setOnClickListener(this);
    }

    public void showAuthInfo(int authType, String shopNameLabel, String shopName, int payStatus, int authStatus, String licenseNo,
                             String businessScope, int ownerType, String identityCode, String licensePicUrl, String failureMessage,
                             String identityFrontUrl,  String identityBackUrl, long vlidFrom, long vlidTo) {

        //营业执照
        licensePicView.setImageUrl(ServerConfig.toResourceUrl(licensePicUrl));
        //公司名称
        shopNameItem.setSecTitleText(shopNameLabel);
        // The edit field holds the short name, while the row above shows the label value.
        shopNameEdit.setText(shopName);
        //营业执照注册号
        licenseNoItem.setSecTitleText(licenseNo);
        //负责人身份证号
        identityCodeItem.setSecTitleText(identityCode);
        //用户选择的身份
        chooseIdentityItem.setSecTitleText(ownerType == -1 ? "请选择角色" : ownerType == 0 ? "非营业执照所有者" : "营业执照所有者");
        //审核通过或已过期则隐藏身份信息
        if (authStatus == 2 || authStatus == 4) {
            // For approved (2) or expired (4) records the whole identity block is hidden and a
            // privacy tip is shown instead, so the two identity photos are not loaded at all.
            rootView.findViewById(R.id.licenseOwnerIdentityLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.tvTipInfo).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.tvTipInfo)).setText("*为保护认证者隐私，身份证照片不显示");
        } else {
            // Only ownerType 0 makes the block visible; for example, with ownerType 1 it is
            // hidden, but the photos below are still loaded into the hidden views.
            rootView.findViewById(R.id.licenseOwnerIdentityLayout).setVisibility(ownerType == 0 ? View.VISIBLE : View.GONE);
            //身份证照片
            identityFrontPicView.setImageUrl(ServerConfig.toResourceUrl(identityFrontUrl));
            identityBackPicView.setImageUrl(ServerConfig.toResourceUrl(identityBackUrl));
        }
        //业务范围
        businessScopeEdit.setText(businessScope);


        // The page title shows the short name (shopName), not shopNameLabel.
        titleShopNameText.setText(shopName);
        // The one-year span in the label is fixed text; the two dates are formatted separately, so
        // missing arguments give formatted values of 0 for both ends.
        offeringDateText.setText("有效期: 1年 (" + DateFormatter.formatDate(vlidFrom) + " - " + DateFormatter.formatDate(vlidTo) + ")");
        // Runs last so the status-specific visibility, text and padding changes override the plain
        // field values set above.
        updateAuthState(payStatus, authStatus, authType, failureMessage);
    }

    /**
     * Branches on review status: 0 uses the payment status (1 paying, 4 payment failed), 1 under
     * review, 3 rejected, 2 approved, 4 expired. For authStatus 0 with any other payStatus, or any
     * status outside 0–4, only the company-name block at the end runs, and setEditMode is not
     * called.
     */
    private void updateAuthState(int payStatus, int authStatus, int authType, String failureMessage) {
        if (authStatus == 0) {
            if (payStatus == 1) {
                setEditMode(authStatus, false);
                ((TextView) rootView.findViewById(R.id.tvAuthState)).setText("支付中");
                ((TextView) rootView.findViewById(R.id.tvStateDescribe)).setText("支付提交中，支付信息提交银行处理，成功扣款后页面将跳转");
                // When no bottom button is visible, the scroll view's bottom padding is 0;
                // whenever one is shown, the padding is set to common_sw320dp_of_44. The same
                // pairing is used in every branch below.
                rootView.findViewById(R.id.btnNextStep).setVisibility(View.GONE);
                scrollContainer.setPadding(0, 0, 0, 0);
            } else if (payStatus == 4) {
                // Payment failure keeps the fields locked but shows the next-step button, so the
                // user can retry paying; optionButton gets the retry text.
                setEditMode(authStatus, false);
                ((ImageView) rootView.findViewById(R.id.imvAuthState)).setImageResource(R.drawable.shop_auth_state_failure);
                ((TextView) rootView.findViewById(R.id.tvAuthState)).setText("支付失败");
                ((TextView) rootView.findViewById(R.id.tvStateDescribe)).setText("扣款未成功，请重新支付认证费用600元");
                optionButton.setText("重新支付");
                rootView.findViewById(R.id.btnNextStep).setVisibility(View.VISIBLE);
                scrollContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44));
            }
        } else if (authStatus == 1) {
            ((ImageView) rootView.findViewById(R.id.imvAuthState)).setImageResource(R.drawable.shop_auth_state_authing);
            ((TextView) rootView.findViewById(R.id.tvAuthState)).setText("认证中");
            ((TextView) rootView.findViewById(R.id.tvStateDescribe)).setText("提交成功，我们会在3个工作日内完成审核，并以系统消息的形式通知您。");
            // Under review: the fields are locked and the option button is hidden, so the page is
            // purely informational.
            setEditMode(authStatus, false);
            optionButton.setVisibility(View.GONE);
            scrollContainer.setPadding(0, 0, 0, 0);
        } else if (authStatus == 3) {
            ((ImageView) rootView.findViewById(R.id.imvAuthState)).setImageResource(R.drawable.shop_auth_state_failure);
            ((TextView) rootView.findViewById(R.id.tvAuthState)).setText("认证失败");
            ((TextView) rootView.findViewById(R.id.tvStateDescribe)).setText(TextUtils.isEmpty(failureMessage)?"经刷脸运营平台工作人员审核，您的资料不符合要求，存在不完整或不真实的情况，请修改后提交":failureMessage);
            // The camera hint over the licence photo is hidden for the rejected, approved and
            // expired states.
            rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.GONE);
            setEditMode(authStatus, false);
            optionButton.setText("去修改资料");
            optionButton.setVisibility(View.VISIBLE);
            scrollContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44));
        } else if (authStatus == 2) {
            rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.GONE);
            ((ImageView) rootView.findViewById(R.id.imvAuthSuccess)).setImageResource(R.drawable.real_name_approved);
            setEditMode(authStatus, false);
            optionButton.setVisibility(View.GONE);
            scrollContainer.setPadding(0, 0, 0, 0);
        } else if (authStatus == 4) {
            rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.GONE);
            ((ImageView) rootView.findViewById(R.id.imvAuthSuccess)).setImageResource(R.drawable.shop_auth_overdue);
            setEditMode(authStatus, false);
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setText("续费");
            scrollContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44));
        }

        //是否是企业认证
        if (authType == 1) {
            ((TextView) rootView.findViewById(R.id.tvShopName)).setText("公司名称");
            // Only company verification (authType 1) changes the label and hint; other types keep
            // the layout's defaults.
            shopNameEdit.setHint("请输入营业执照上的公司名称");
        }
    }


    /**
     * For status 2 or 4 the status banner is hidden and the success layout shown; for other
     * statuses the banner shows only when editable is false and the success layout stays hidden.
     * For example, status 3 with editable false shows the banner.
     */
    private void setEditMode(int authStatus, boolean editable) {
        this.editable = editable;
        setEditTextEnabled(shopNameEdit, editable);
        setEditTextEnabled(businessScopeEdit, editable);

        boolean authOvertime = (authStatus == 4
                || authStatus == 2);
        rootView.findViewById(R.id.authStateLayout).setVisibility(authOvertime ? View.GONE : (editable ? View.GONE : View.VISIBLE));
        rootView.findViewById(R.id.authSuccessLayout).setVisibility(authOvertime ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning off focus as well as disabling the field keeps it from taking input, and the text
     * colour switches between the title_1 and title_3 shades to mark the state.
     */
    private void setEditTextEnabled(EditText editText, boolean enabled) {
        editText.setFocusable(enabled);
        if (enabled) {
            editText.setEnabled(true);
            editText.setTextColor(getResources().getColor(R.color.unit_text_tv_title_1));
        } else {
            editText.setEnabled(false);
            editText.setTextColor(getResources().getColor(R.color.unit_text_tv_title_3));
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Each photo opens a one-item list holding only its own resolved URL, so the viewer shows
        // that single image.
        if (vId == R.id.imvLicensePic || vId == R.id.imvIdentityFrontPic || vId == R.id.imvIdentityBackPic){
            ArrayList<String> list = new ArrayList<>();
            if (vId == R.id.imvLicensePic) {
                list.add(ServerConfig.toResourceUrl(licensePicUrl));
            } else if (vId == R.id.imvIdentityFrontPic){
                list.add(ServerConfig.toResourceUrl(identityFrontUrl));
            } else if (vId == R.id.imvIdentityBackPic){
                list.add(ServerConfig.toResourceUrl(identityBackUrl));
            }
            // Index 0 is the start position in the list, which here is always the single tapped
            // image.
            ViewImageActivity.openWithDefault(getActivity(), list, 0, R.color.unit_color_loadimv_main);
        }else if (vId == R.id.btnOption) {
            // The button reacts only when the pair is not (authStatus 0, payStatus 4). With
            // authStatus 3 it opens the account-list web page; with 4 it shows a toast; any other
            // status does nothing. For example, authStatus 0 with payStatus 4 does nothing.
            if (authStatus != 0 || payStatus != 4) {
                if (authStatus == 3) {
                    WebViewActivity.open(getActivity(), null, ServerConfig.getAccountListUrl(), false);
                    // Finishing the host activity after starting the web page means going back
                    // does not return to this read-only record.
                    getActivity().finish();
                } else if (authStatus == 4) {
                    showToastText("请升级应用，此版本暂不支持续费功能");
                }
            }
        }
    }
}
