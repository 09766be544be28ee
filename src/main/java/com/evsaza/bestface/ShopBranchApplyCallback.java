/*
 * Opens ApplyToBeChildShopActivity with the name and logo of the shop a QR code pointed to.
 * isSubBranch selects which response keys hold the name and logo. It also picks what goes into the
 * bundle: subBranchId with role 2, or shopId with role 1. The scan activity then finishes, and a
 * request failure shows the error and finishes too. A missing "data" object is only logged and
 * leaves the activity open.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShopBranchApplyCallback extends ApiCallback
{
    private final QRCodeScanActivity activity;
    private final boolean isSubBranch;
    /**
     * Read only when isSubBranch is true; shopId is read only when it is false.
     */
    private final long subBranchId;
    private final String shopId;

    ShopBranchApplyCallback(QRCodeScanActivity activity, Context context, boolean isSubBranch, long subBranchId, String shopId)
    {
        super(context);
        this.activity = activity;
        this.isSubBranch = isSubBranch;
        this.subBranchId = subBranchId;
        this.shopId = shopId;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        try
        {
            JSONObject data = response.getJSONObject("data");
            // optString returns an empty string for a missing key, so a missing name or logo still
            // launches the screen.
            String shopName = isSubBranch ? data.optString("shopName") : data.optString("name");
            String shopUrl = isSubBranch ? data.optString("shopLogo") : data.optString("shopLogoUrl");
            Bundle bundle = new Bundle();
            if (isSubBranch)
            {
                // The id types differ between the two cases: subBranchId is stored as a long,
                // shopId as a String.
                bundle.putLong("subBranchId", subBranchId);
                bundle.putInt("role", 2);
            }
            else
            {
                bundle.putString("shopId", shopId);
                bundle.putInt("role", 1);
            }
            bundle.putString("shopName", shopName);
            bundle.putString("shopUrl", shopUrl);
            ActivityLauncher.start(activity.context, ApplyToBeChildShopActivity.class, bundle);
            activity.finish();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        activity.finish();
    }
}
