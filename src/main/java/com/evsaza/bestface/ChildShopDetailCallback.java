/*
 * Loads a branch's details into ChildShopDetailActivity. The response, with JSON nulls turned into
 * empty strings, is parsed again, and its data object is copied into activity fields, shopInfo and
 * the shared AppState goods commission count. The text views and both switches are then filled in.
 * A parse failure or a failed request shows the load-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChildShopDetailCallback extends ApiCallback {

    final ChildShopDetailActivity activity;

    ChildShopDetailCallback(ChildShopDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // Loading is hidden before parsing, so a parse failure then replaces it with the failure
        // message.
        activity.hideLoading();

        try {
            String jsonString = json.toString();
            jsonString = ApiCallback.nullsToEmpty(jsonString);
            JSONObject object = new JSONObject(jsonString);
            // getJSONObject throws when data is absent, which lands in the catch block and shows
            // the failure message.
            object = object.getJSONObject("data");

            object.optString("name");
            activity.dispatchState = object.optInt("deliver");
            activity.freezeState = object.optInt("freezeShop");

            // profitNew is kept as a string and applied only when non-empty; for example, "12.5"
            // sets a rating of 12.5, while an empty value leaves the rating unchanged.
            String rating = object.optString("profitNew");
            String subAccount = object.optString("phoneNo");
            String remarkName = object.optString("subAccount");

            activity.shopNo = object.optString("supplierShopNo");
            activity.operatorFrozen = object.optInt("branchStatus");
            AppState.getInstance().goodsCommissionCount = object.optInt("count");
            String birthday = object.optString("remarkName");

            // JSON keys reach shopInfo under different names: subAccount goes to shopDetail,
            // phoneNo to industryTag, and remarkName to shopSlogan2.
            activity.shopInfo.setShopDetail(remarkName);
            activity.shopInfo.setIndustryTag(subAccount);
            activity.shopInfo.setUserName(object.optString("userName"));
            if (!TextUtils.isEmpty(rating)) {
                activity.shopInfo.setRating(Double.parseDouble(rating));
            }
            activity.shopInfo.setShopSlogan2(birthday);
            activity.refreshRemarkName();

            activity.accountText.setText("分公司账号: " + activity.shopInfo.getShopDetail());
            activity.nickNameText.setText("姓名: " + activity.shopInfo.getUserName());
            // Role 1 labels the figure as a share of the actual payment, and any other role as the
            // user's commission; for example, a rating of 12.5 shows 12.5 %.
            activity.commissionText.setText(
                    (activity.role == 1 ? "实付款×" : "我的佣金×")
                            + activity.shopInfo.getRating() + " %");

            // Listeners are attached before setChecked, so setting the initial state here reaches
            // the activity's onCheckedChanged whenever it differs from the switch's current state.
            activity.dispatchSwitch.setOnCheckedChangeListener(activity);
            activity.dispatchSwitch.setOnTouchListener(activity);
            activity.dispatchSwitch.setChecked(activity.dispatchState == 1);
            activity.frozenSwitch.setOnCheckedChangeListener(activity);
            activity.frozenSwitch.setOnTouchListener(activity);
            activity.frozenSwitch.setChecked(activity.freezeState == 1);
            activity.setGoodsNumberText.setText("已设" + AppState.getInstance().goodsCommissionCount + "件");
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.load_failed);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessageById(R.string.load_failed);
        activity.showToastText(error.getMessage());
    }
}
