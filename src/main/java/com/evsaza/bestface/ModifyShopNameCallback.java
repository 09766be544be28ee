/*
 * Applies a successful edit from the text-info screen according to infoType. Types 1 to 3 update
 * fields on the user object, and type 1 also sets the nickname on the application's card info.
 * Type 5 renames the matching shop in the cached album list and returns the new name to the
 * caller. Every success path ends with RESULT_OK and finish; a failure only shows the server
 * message.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
class ModifyShopNameCallback extends ApiCallback {
    final ModifyTextInfoActivity activity;
    final String newValue;
    
    ModifyShopNameCallback(ModifyTextInfoActivity activity, Context context, String newValue) {
        super(context);
        this.newValue = newValue;
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (activity.infoType == 1) {
            activity.userInfo.setHeadImage(newValue);
            LPApplicationLike.getInstance().getCardInfo().setNickname(newValue);
        } else if (activity.infoType == 2) {
            activity.userInfo.setRegion(newValue);
        } else if (activity.infoType == 3){
            activity.userInfo.setProvince(newValue);
        } else if (activity.infoType == 5){
            try {
                // The response is turned into a string so nullsToEmpty can rewrite it, and is then
                // parsed again before the data object is read.
                String tmp = response.toString();
                tmp = ApiCallback.nullsToEmpty(tmp);
                JSONObject json = new JSONObject(tmp);
                JSONObject result = json.optJSONObject("data");
                // When the server sends no data object or no shopName, this empty string makes the
                // code below fall back to the name the user typed.
                String shopName = "";
                if (result != null) {
                    shopName = result.optString("shopName");
                }
                List<Item> shopList = LPApplicationLike.getInstance().getUserInfo().getAlbums();
                for (Item item : shopList) {
                    // A shop matches by shop number when role is 1, or by sub-branch id when role
                    // is 2. Because && binds tighter than ||, each role is tested only with its
                    // own key. The first match is renamed and the shared shopInfoChanged flag is
                    // raised. If nothing matches, the list is unchanged but the name is still
                    // returned.
                    if (activity.role == 1 && item.getShopNo().equals(activity.shopId)
                            || activity.role == 2 && item.getSubBranchId() == activity.subbranchId) {
                        item.setShopName(TextUtils.isEmpty(shopName) ? newValue : shopName);
                        AppState.getInstance().shopInfoChanged = true;
                        break;
                    }
                }
                Intent intent = new Intent();
                // Example: if the server returns an empty shopName and the user typed "A", the
                // caller gets "A". If the server returns "B", "B" is used instead.
                intent.putExtra("newShopName", TextUtils.isEmpty(shopName) ? newValue : shopName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Returning here skips the plain RESULT_OK below, which carries no name. A
                // JSONException falls through to that plain result instead.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
