/*
 * Applies a successful shop-info save to the cached card: shop type, website or custom URL, shop
 * name, logo, and a card URL built from the WAP root plus the returned data string. It then
 * returns RESULT_OK and closes the screen. When showLoading is false, the loading dialog is
 * dismissed on both success and failure. A failure shows the server message, or a fixed text for
 * network errors.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存公司信息
 */
class ShopInfoSaveCallback extends ApiCallback {
    final ModifyPersonalInfoShopActivity activity;
    final boolean showLoading;
    
    ShopInfoSaveCallback(ModifyPersonalInfoShopActivity activity, Context context,
            boolean showLoading) {
        super(context);
        this.activity = activity;
        this.showLoading = showLoading;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (!showLoading) {
            LoadingDialog.dismiss();
        }
        try {
            String tmp = response.toString();
            tmp = ApiCallback.nullsToEmpty(tmp);
            JSONObject json = new JSONObject(tmp);
            activity.cardInfo.setShopType(activity.shopType);
            String webUrl = activity.webUrlEdit.getText().toString();
            if (activity.shopType == 4) {
                if (!webUrl.toLowerCase().startsWith(activity.httpPrefix)
                        && !webUrl.toLowerCase().startsWith("https://")) {
                    webUrl = activity.httpPrefix + webUrl;
                }
            } else {
                activity.cardInfo.setWebsite(activity.shopId);
            }
            // An empty name box leaves the card's region unchanged.
            if (!TextUtils.isEmpty(activity.shopNameEdit.getText().toString())) {
                activity.cardInfo.setRegion(activity.shopNameEdit.getText().toString());
            }
            // A non-empty logo URL is always saved. An empty one overwrites the stored value only
            // when logoSyncMode is 1, which the logo picker sets when the logo is reset to the
            // default.
            if (!TextUtils.isEmpty(activity.shopLogoUrl)) {
                activity.cardInfo.setDistrict(activity.shopLogoUrl);
            } else if (activity.logoSyncMode == 1 && TextUtils.isEmpty(activity.shopLogoUrl)) {
                activity.cardInfo.setDistrict(activity.shopLogoUrl);
            }
            activity.cardInfo.setShopUrl(webUrl);
            // optString returns an empty string when data is absent, and the card URL is then just
            // the WAP root.
            activity.cardInfo.setCardUrl(ServerConfig.getWapRoot() + json.optString("data"));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (JSONException e) {
            // If parsing fails, the card is not updated and the screen stays open.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!showLoading) {
            LoadingDialog.dismiss();
        }
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            activity.showToastText("公司选择失败，请稍后再试");
        }
    }
};
