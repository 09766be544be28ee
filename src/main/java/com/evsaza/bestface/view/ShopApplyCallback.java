/*
 * Handles the reply to a shop lookup. On success it reads the shop name and logo from the
 * response's data object and opens the child-shop application screen for a result. On failure it
 * shows the error message in a toast. The sub-branch flag chooses both the JSON keys read and
 * which id and role go into the launch bundle.
 */
package com.evsaza.bestface.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.ApplyToBeChildShopActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShopApplyCallback extends ApiCallback {
    final WebPageMsgView view;
    /**
     * Selects between the sub-branch and shop forms of both the response keys and the bundle.
     */
    final boolean isSubBranch;
    final long subBranchId;
    final String shopId;
    ShopApplyCallback(WebPageMsgView view ,Context context,boolean isSubBranch,long subBranchId,String shopId) {
        super(context);
        this.view = view;
        this.isSubBranch = isSubBranch;
        this.subBranchId = subBranchId;
        this.shopId = shopId;
    }
    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            // getJSONObject throws when "data" is absent, so the launch is skipped; the optString
            // reads do not throw on missing keys.
            JSONObject data = result.getJSONObject("data");
            String shopName = isSubBranch?data.optString("shopName"):data.optString("name");
            String shopLogo = isSubBranch?data.optString("shopLogo"):data.optString("shopLogoUrl");
            Bundle bundle = new Bundle();
            // Role 2 goes with a sub-branch id and role 1 with a shop id; only one of the two ids
            // is ever put.
            if (isSubBranch) {
                bundle.putLong("subBranchId", subBranchId);
                bundle.putInt("role", 2);
            }else {
                bundle.putString("shopId", shopId);
                bundle.putInt("role", 1);
            }
            bundle.putString("shopName",shopName);
            bundle.putString("shopUrl",shopLogo);
            
            // The result launch with request code 102 needs an Activity; with any other context
            // nothing opens.
            if (getContext() instanceof Activity) {
                ActivityLauncher.startForResult((Activity) getContext(), ApplyToBeChildShopActivity.class, bundle,102);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(getContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
    }
}
