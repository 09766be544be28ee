/*
 * Drives the shop or enterprise certification flow for the signed-in user. onCreate reads the
 * requested type and shop number, sets the title from the type and queries the certification
 * record. parseAuthInfo then fills the screen with one of three fragments: the status view for a
 * submitted record, the shop-information form, or the step-two identity form. showingStep2 records
 * whether step two is showing, so that back returns to the form instead of finishing. AppState
 * flags, checked on resume and while parsing, force a reload or reopen the form after a refresh.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evsaza.bestface.fragment.ShopAuthFragment;
import com.evsaza.bestface.fragment.ShopAuthFragment2;
import com.evsaza.bestface.fragment.ShopAuthStep2Fragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.AssistantApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 实体店个体户等认证
 * 
 * </p>
 */
public class EditShopAuthActivity extends BaseActivity
{
    /**
     * launch writes the type and the shop number into the extras under these two keys.
     */
    public static String KEY_AUTH_TYPE = "auth_type";
    // 申请认证所需信息
    public static String KEY_AUTH_SHOP_NO = "auth_shop_no";
    public static String KEY_PROTOCOL_URL = "protocol_url";

    // 认证信息
    public static String KEY_AUTH_ID = "auth_id";
    public static String KEY_AUTH_STATE = "auth_state";
    public static String KEY_PAY_STATE = "pay_state";
    public static String KEY_AUTH_SHOP_NAME = "auth_shop_name";
    public static String KEY_LICENSE_NO = "license_no";
    public static String KEY_LICENSE_PIC_URL = "license_pic_url";
    public static String KEY_BUSINESS_SCOPE = "business_scope";
    public static String KEY_FAILED_REASON = "failed_reason";
    public static String KEY_CHOOSE_IDENTITY = "choose_identity";
    public static String KEY_IDENTITY_CODE = "identity_code";
    public static String KEY_IDENTITY_URL = "identity_url";
    public static String KEY_IDENTITY_BACK_URL = "identity_back_url";
    public static String KEY_AUTH_TIME = "auth_time";
    public static String KEY_END_TIME = "end_time";
    public static String KEY_COMPANY_NAME = "company_name";

    ShopAuthFragment shopInfoFragment;
    ShopAuthFragment2 authInfoFragment;
    ShopAuthStep2Fragment step2Fragment;

    private long userId;
    private String shopNo;
    
    /**
     * Stays -1 until readArgs finds a type; setAuthType leaves the title unchanged for any value
     * other than 1 or 2.
     */
    private int authType = -1;
    /**
     * Starts as the profile level in readArgs and is replaced by the record's status field once
     * parseAuthInfo succeeds.
     */
    private int authStatus ;
    private int payStatus;
    private String authId;
    private String shopName;
    private String ownerName;
    private String businessScope;
    private String licenseNo;
    private String licensePicUrl;
    private String identity;
    private int isOwner;
    private String identityPicUrl;
    private String identityBackPicUrl;
    private String protocolUrl;
    private String remark;
    private long auditTime;
    private long endTime;

    /**
     * showStep2Fragment sets this to true. The back handlers, onSubmitRejected and the status
     * branch of parseAuthInfo clear it.
     */
    boolean showingStep2 = false;

    public static void launch(Context context, int type, String shopNo)
    {
        Bundle args = new Bundle();
        args.putInt(KEY_AUTH_TYPE, type);
        args.putString(KEY_AUTH_SHOP_NO, shopNo);
        ActivityLauncher.start(context, EditShopAuthActivity.class, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readArgs();
        setupInitialState();
        loadAuthInfo(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (AppState.getInstance().needReloadAuth)
        {
            // The flag is cleared before reloading, so a single reload request triggers a single
            // query.
            AppState.getInstance().needReloadAuth = false;
            onReload();
        }
    }

    /**
     * Description:读取启动参数
     */
    private void readArgs()
    {
        if (getIntent().getExtras() != null)
        {
            authType = getIntent().getExtras().getInt(KEY_AUTH_TYPE, -1);
            shopNo = getIntent().getExtras().getString(KEY_AUTH_SHOP_NO, "");
        }
        
        UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
        // The profile level is only the starting status; parseAuthInfo overwrites it with the
        // value from the server.
        authStatus = userProfile.getLevel();
        userId = userProfile.getUserId();
    }

    @Override
    public void onReload()
    {
        super.onReload();
        loadAuthInfo(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            // From step two, back returns to the shop form and clears the flag; otherwise the
            // activity finishes.
            if (showingStep2)
            {
                showShopInfoFragment();
                showingStep2 = false;
            }
            else
            {
                finish();
            }
            break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (showingStep2)
            {
                showShopInfoFragment();
                showingStep2 = false;
            }
            else
            {
                finish();
            }
            // The back key is always consumed here, so the superclass never handles it as well.
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     *Description: 设置初始认证类别
     */
    private void setupInitialState()
    {
        setAuthType(authType);
    }

    /**
     *Description: 联网查询认证信息
     * @param showProgress 是否显示加载
     */
    private void loadAuthInfo(boolean showProgress)
    {
        if(showProgress){
            showLoading();
        }
        JSONObject params = null;
        try{
            params = new JSONObject();
            params.put("userId", userId);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The showProgress flag is also handed to the callback, together with this activity.
        AssistantApi.queryShopCertifyInfo(params, false, new ShopAuthCallback(this,this,showProgress));
    }

    void parseAuthInfo(String resultJson)
    {
        if (!TextUtils.isEmpty(resultJson))
        {
            try
            {
                JSONObject body = new JSONObject(resultJson);
                // Reads data.protocolUrl and data.shopCertification. A missing shopCertification
                // throws JSONException, and the catch block then shows the shop form.
                JSONObject data = body.optJSONObject("data");
                protocolUrl = data.optString("protocolUrl", "");
                JSONObject certification = data.getJSONObject("shopCertification");
                authId = certification.optString("id", "");
                payStatus = certification.optInt("payStatus", 0);
                authStatus = certification.optInt("status", 0);
                // Writes the parsed status into the first album entry of the user profile. The
                // type written a few lines below is the one held before this response, because
                // authType is reassigned from the record only in the status branch.
                LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).setSelectedIndex(authStatus);
                remark = certification.optString("remark", "");
                licensePicUrl = certification.optString("businessLicense", "");
                LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).setGroupIndex(authType);
                shopName = certification.optString("shopName", "");
                ownerName = certification.optString("name", "");
                businessScope = certification.optString("businessScope", "0");
                licenseNo = certification.optString("businessLicenseNumber", "");
                identity = certification.optString("identity", "0");
                isOwner = certification.optInt("isOwner", -1);
                auditTime = certification.optLong("auditTime");
                endTime = certification.optLong("endTime");
                identityPicUrl = certification.optString("identityPicUrl", "0");
                identityBackPicUrl = certification.optString("identityBackPicUrl", "0");
                // Status 0 always opens the form. Status 3 opens the form once after
                // AppState.needRefreshShop was set, and clears that flag. When the flag is clear,
                // status 3 shows the status view like any other non-zero status, taking the type
                // from the record. The form branch reopens step two if it was showing.
                if (authStatus != 0 && (authStatus != 3 || !AppState.getInstance().needRefreshShop))
                {
                    authType = certification.optInt("type", 0);
                    showingStep2 = false;
                    showAuthFragment();
                }
                else
                {
                    AppState.getInstance().needRefreshShop = false;
                    if (showingStep2)
                    {
                        // authId here is the id just parsed from the record.
                        showStep2Fragment(authId);
                    }
                    else
                    {
                        showShopInfoFragment();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                showShopInfoFragment();
            }
        }
    }

    /**
     * Description:设置认证类别
     * 
     * @param type
     */
    public void setAuthType(int type)
    {
        authType = type;
        // For types other than 1 and 2, the title already set stays as it is.
        if (type == 1)
            setTitleText("企业认证");
        else if (type == 2)
            setTitleText("实体店认证");
    }

    /**显示审核完成或审核中的信息*/
    public void showAuthFragment()
    {
    	authInfoFragment = ShopAuthFragment2.newInstance(authType , shopName, ownerName, payStatus, authStatus, licenseNo, businessScope,
                isOwner, identity, licensePicUrl, remark, identityPicUrl,identityBackPicUrl,auditTime,endTime);
    	replaceFragment(authInfoFragment);
    }

    /**
     * Stores form values on the activity, so that a later showShopInfoFragment call builds the
     * form from them.
     */
    public void updateForm(int authType, String shopName, String authId, String licenseNo,
            String businessScope, String licensePicUrl, String ownerName)
    {
        this.authType = authType;
        this.shopName = shopName; //企业名称
        this.authId = authId;
        this.licenseNo = licenseNo; // 企业营业执照ID
        this.businessScope = businessScope; //所属行业
        this.licensePicUrl = licensePicUrl; //营业执照图片url
        this.ownerName = ownerName;  //店主名字
    }

    /**显示企业实体信息*/
    public void showShopInfoFragment()
    {
    	// A new fragment is built each time from the current fields, so only values stored through
    	// updateForm or parseAuthInfo are carried into it.
    	shopInfoFragment = ShopAuthFragment.newInstance(authType, shopNo, shopName, authId, licenseNo,
                businessScope, licensePicUrl, protocolUrl, ownerName);
        replaceFragment(shopInfoFragment);
    }

    /**显示企业实体步骤二信息*/
    public void showStep2Fragment(String authId)
    {
        showingStep2 = true;
        // authId comes from the caller, not from the field. The identity, the owner flag and both
        // picture urls come from the last parsed record.
        step2Fragment = ShopAuthStep2Fragment.newInstance(authType, identity, authId, isOwner, identityPicUrl, identityBackPicUrl);
        replaceFragment(step2Fragment);
    }

    /**显示企业实体步骤二被驳回（1021）后返回企业实体信息*/
    public void onSubmitRejected()
    {
        // Same as back from step two: the shop info form is shown again.
        showShopInfoFragment();
        // Clearing the flag makes the next back press finish the activity instead of reopening the
        // form.
        showingStep2 = false;
    }
}
