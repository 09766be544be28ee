/*
 * Shows the security settings page, with rows for the login password, the bound phone, setting or
 * resetting the pay password and editing identity info, each opening another screen. State comes
 * from three sources: cached per-user flags read at creation, the server response applied by
 * SafetyInfoCallback, and AppState values left by other screens and consumed in onResume.
 * needReload lets the phone and reset rows trigger one more fetch instead of navigating when no
 * phone number is known.
 */
package com.evsaza.bestface.safetysetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.ModifyPasswordActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;

import org.json.JSONObject;

public class SafetySettingActivity extends BaseActivity {
    private View setPayPasswordView, resetPayPasswordView, modifyIdMsgView;
    String bindPhone;
    /**
     * Filled from the cache first, then replaced by SafetyInfoCallback; these flags drive
     * refreshViewState.
     */
    boolean isSetPayPassword, isBindBankCard;
    /**
     * From the user's source type: 1 keeps refreshViewState from showing the identity-edit row,
     * and 2 makes a click on that row show a toast instead.
     */
    private int authStatus;
    String editUrl;
    /**
     * False until a response arrives and again while a re-request is pending, so each response
     * allows at most one reload from a click.
     */
    boolean needReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("安全设置");
        setContentView(R.layout.page_safety_setting);

        loadSafetyStatus();
        initViews();
    }

    private void loadSafetyStatus() {
        requestSafetyInfo();
        // The cached flags fill the fields so that initViews can draw a state; a successful
        // response replaces them and redraws.
        isSetPayPassword = InterfaceCacheData.getIsSetPayPassword(LPApplicationLike.getUserName());
        isBindBankCard = InterfaceCacheData.getIsBindBankCard(LPApplicationLike.getUserName());
        authStatus = LPApplicationLike.getInstance().getUserInfo().getSourceType();
    }

    private void initViews() {
        setPayPasswordView = findViewById(R.id.setPayPasswordLayout);
        resetPayPasswordView = findViewById(R.id.resetPayPasswordLayout);
        modifyIdMsgView = findViewById(R.id.modifyIdMsgLayout);

        findViewById(R.id.setLoginPasswordLayout).setOnClickListener(this);
        findViewById(R.id.bindPhoneLayout).setOnClickListener(this);
        setPayPasswordView.setOnClickListener(this);
        resetPayPasswordView.setOnClickListener(this);
        modifyIdMsgView.setOnClickListener(this);

        refreshViewState();
    }

    /**
     * Exactly one of the set and reset pay-password rows is visible. The identity-edit row is
     * hidden when a bank card is bound and shown only with no card, a pay password set and
     * authStatus not 1. In any other case, for example no card and no pay password, its visibility
     * is left as it was.
     */
    final void refreshViewState() {
        if (isSetPayPassword) {
            resetPayPasswordView.setVisibility(View.VISIBLE);
            setPayPasswordView.setVisibility(View.GONE);
        } else {
            setPayPasswordView.setVisibility(View.VISIBLE);
            resetPayPasswordView.setVisibility(View.GONE);
        }

        if (isBindBankCard) {
            modifyIdMsgView.setVisibility(View.GONE);
        } else if (!isBindBankCard && isSetPayPassword && authStatus != 1) {
            modifyIdMsgView.setVisibility(View.VISIBLE);
            findViewById(R.id.modifyDivider).setVisibility(View.VISIBLE);
        }
    }

    private void requestSafetyInfo() {
        String url = ServerConfig.toApiUrl("/ass/security/index.json");
        JSONObject jsonObject = new JSONObject();
        ApiCallback callback = new SafetyInfoCallback(this, this);
        HttpClient.request(url, jsonObject, callback, true, true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consumes a number left by ChangePhoneCallback: it is masked and stored for the next
        // AuthVerifyActivity launch, then cleared so it is applied once.
        String phone = AppState.getInstance().changedPhone;
        if (!TextUtils.isEmpty(phone)) {
            bindPhone = AppUtils.maskText(phone);
            AppState.getInstance().changedPhone = "";
        }

        boolean payPasswordSet = AppState.getInstance().payPasswordSet;
        // A pay password set on another screen flips the rows directly and persists the flag, and
        // payPasswordSet is cleared so this happens once. The identity-edit row is not
        // re-evaluated here.
        if (!isSetPayPassword && payPasswordSet) {
            isSetPayPassword = true;
            InterfaceCacheData.saveIsPayPassword(LPApplicationLike.getUserName(), isSetPayPassword);

            AppState.getInstance().payPasswordSet = false;
            resetPayPasswordView.setVisibility(View.VISIBLE);
            setPayPasswordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.setLoginPasswordLayout) {
            ActivityLauncher.start(this, ModifyPasswordActivity.class);

        } else if (id == R.id.bindPhoneLayout) {
            // With no phone known and a finished response, this fetches again instead of opening
            // verification, and clearing needReload limits it to one request per response. If
            // needReload is false, the click goes ahead with an empty number.
            if (TextUtils.isEmpty(bindPhone) && needReload) {
                needReload = false;
                requestSafetyInfo();
                return;
            }
            AuthVerifyActivity.start(this, 1, bindPhone);

        } else if (id == setPayPasswordView.getId()) {
            SetPayPasswordAllNewActivity.start(context, bindPhone, false);

        } else if (id == resetPayPasswordView.getId()) {
            if (TextUtils.isEmpty(bindPhone) && needReload) {
                needReload = false;
                requestSafetyInfo();
                return;
            }
            AuthVerifyActivity.start(this, 3, bindPhone);

        } else if (id == modifyIdMsgView.getId()) {
            if (authStatus == 2) {
                showToastText("当前处于实名认证中，暂无法修改");
            } else if (!TextUtils.isEmpty(editUrl)) {
                AppState.getInstance().idInfoEditOpened = true;
                WebViewActivity.open(context, "", ServerConfig.toWapUrl(editUrl), false);
            }
        }
    }

}
