/*
 * Copies one product's detail fields from the response into FinanceProductDetailActivity, then
 * redraws it through updateViews. It also writes the purchase flag into the AppState singleton. On
 * failure it toasts a non-empty message and starts ProductDetailRetryTask on a new thread for
 * three specific codes. The buy button's click listener is removed in every failure case.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductDetailCallback2 extends ApiCallback {

    final FinanceProductDetailActivity activity;
    
    ProductDetailCallback2(FinanceProductDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));
            data = data.optJSONObject("data");
            // A response with no data object leaves every activity field as it was and skips
            // updateViews.
            if (data == null) {
                return;
            }
            activity.riskLevel = data.optString("showRank");
            activity.purchaseNumber = data.optInt("showCount");
            activity.yearsProfitPercent = data.optDouble("rate");       //历史利润率
            // Example: rate 8 and availableRate 50 give 8 * 50 / 100 = 4.
            activity.facevalueProfitPercent = activity.yearsProfitPercent * data.optDouble("availableRate") / 100;
            
            activity.productName = data.optString("name");      //产品名
            activity.raiseMoney = data.optString("moneyStr", "0");         //可筹款项
            activity.productType = data.optInt("productType");          //产品类型
            activity.startMoney = data.optString("minAmountStr", "0");       //起投金额
            activity.limitDays = data.optInt("dayLine");           //产品期限
            activity.generalizeId = data.optLong("describeId");
            activity.hasFlag = data.optBoolean("isOverMaxBuyCount");  //是否购买旗标
            // The flag is kept both on the activity and in the AppState singleton.
            AppState.getInstance().overMaxBuyCount = activity.hasFlag;
            // A missing moneyStatus counts as 1, so the amount is shown unless the server sends
            // another value.
            activity.showRaiseMoney = data.optInt("moneyStatus", 1) == 1;//是否显示款项
            activity.productState = data.optInt("status");
            activity.friendsBoughtCount = data.optInt("friendsCount");
            
            //好友购买头像
            JSONArray friendAvatorArray = data.optJSONArray("friendList");
            if (friendAvatorArray != null) {
                for (int i = 0; i < friendAvatorArray.length(); i++) {
                    String avatarUrl = friendAvatorArray.optJSONObject(i).optString("headImgUrl");
                    // URLs are appended to the list already held, so each successful call adds
                    // this response's avatars after any earlier ones.
                    activity.friendAvatarUrls.add(avatarUrl);
                }
            }

            // Called last so that every field above is set before the views read them.
            activity.updateViews(activity.productType);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        int errorCode = error.getCode();

        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)){
            activity.showToastText(msg);
            // The retry thread starts only for these codes and only when the message was
            // non-empty; an empty message skips both the toast and the retry.
            if (errorCode == 5001
                    || errorCode == 5006
                    || errorCode == 5020) {
                new Thread(new ProductDetailRetryTask(this)).start();
            }
        }
        // The buy button loses its listener on every failure, whether or not a retry was started.
        activity.buyButton.setOnClickListener(null);
    }

}
