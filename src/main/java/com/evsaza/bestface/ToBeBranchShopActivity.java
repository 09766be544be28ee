/*
 * Lets the user find a shop by searching a phone number or by scanning a QR code, and lists the
 * found shops. onCreate sets up the search bar with the scan option and the layout, then initView
 * binds the shop list to its adapter and shows a one-time tip dialog on the first visit. onSearch
 * sends each non-empty key to searchShops, which posts it to the server behind a loading dialog.
 * Scanning checks permission 100 first: if granted it opens the scanner, otherwise it registers
 * this activity as the callback and requests the permission. Any screen that returns RESULT_OK
 * closes this activity.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.adapter.BranchShopAdapter;
import com.evsaza.bestface.model.ChatShareInfo;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBeBranchShopActivity extends BaseSearchActivity implements PermissionManager.PermissionCallback {

    /**
     * The adapter is built around this same list object, and clearData empties it in place rather
     * than replacing it.
     */
    List<ChatShareInfo> shops = new ArrayList<ChatShareInfo>();

    /**
     * Cleared together with shops in clearData.
     */
    List<ShopBase> branches = new ArrayList<ShopBase>();

    private ListView shopListView;
    BranchShopAdapter adapter;

    /**
     * Holds the request from the latest search and is replaced on each call to searchShops.
     */
    com.android.volley.Request<?> request;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        showSearchTitle();
        setSearchHint("搜索手机号");
        setSearchOptionType(LPSearchView.OptionType.OPTION_SCAN_QRCODE);
        setContentView(R.layout.page_find_shops);
        initView();

    }

    private void initView() {
        shopListView = (ListView) findViewById(R.id.searchShopList_Branch);
        adapter = new BranchShopAdapter(this, shops);
        shopListView.setAdapter(adapter);
        boolean isFirst = PrefsStore.isShowToBeBranchFirst(this);
        if (isFirst) {
            // The flag is saved as false before the dialog is shown, so the tip appears at most
            // once.
            PrefsStore.saveShowToBeBranchFirst(this, false);
            showBranchTipDialog();
        }
    }

    @Override
    public void onSearch(String key) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither sends a request or hides
        // the keyboard.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AppUtils.hideSoftInput(this);
        hideLoading();

        searchShops(key);
    }

    @Override
    public void onOptionClick() {

        if (PermissionManager.getInstance().hasPermission(context, 100)) {
            ActivityLauncher.start(context, QRCodeScanActivity.class);
            EventTracker.logEvent(context, "ScanCode");
        } else {
            // The callback is registered before the request so that the grant, denial or rationale
            // result reaches this activity.
            PermissionManager.getInstance().setCallback(this);
            PermissionManager.getInstance().requestPermission(this, 100);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so an OK result from any launched screen closes this one,
        // whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void searchShops(String key) {
        String url = ServerConfig.toApiUrl("/ass/subbranch/searchShops.json");
        JSONObject params = new JSONObject();
        try {
            params.put("searchPhoneNo", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LoadingDialog.show(context, null, new ToBeBranchShopListener(this));
        request = HttpClient.request(url, params, new BranchShopInfoCallback(this, this), true, false, true);

    }

    /**
     * Only shops is null-checked, and branches is cleared under the same check.
     */
    final void clearData() {
        if (shops != null) {
            shops.clear();
            branches.clear();
        }
    }

    //弹出提示框
    private void showBranchTipDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.view_dialog_branch_input_tips);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog window is stretched to the full screen width and height.
        params.width = DeviceInfo.getScreenWidth(this);
        params.height = DeviceInfo.getScreenHeight(this);
        window.setAttributes(params);

        TextView tipsTextUp = (TextView) dialog.findViewById(R.id.tipscontenttextabove);
        TextView tipsTextUpDown = (TextView) dialog.findViewById(R.id.tipscontenttextbelow);
        tipsTextUp.setText("你可以通过输入对方的账号(手机号码)");
        tipsTextUpDown.setText("找到公司。即可申请成为分公司");
        View tvTobeSubbranch = dialog.findViewById(R.id.dialog_tobesubbranch);
        // The listener is given both this activity and the dialog it belongs to.
        tvTobeSubbranch.setOnClickListener(new BranchScanTipsClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Same action as the granted branch of onOptionClick: open the scanner and log "ScanCode".
        ActivityLauncher.start(context, QRCodeScanActivity.class);
        EventTracker.logEvent(context, "ScanCode");
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onPermissionRationale(int requestCode) {
        // Opens the permission settings screen for the same request code.
        PermissionManager.getInstance().showPermissionSettings(this, requestCode);
    }

}
