/*
 * Handles the reply to a shop name update. On success it writes the new name into the matching
 * shop in the cached user info, flags the shop list as updated and finishes the activity. On
 * failure it shows the error message as a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ShopNameUpdateCallback extends ApiCallback {
    final ShopNameEditFragment fragment;
    final String newName;

    ShopNameUpdateCallback(ShopNameEditFragment fragment, Context context, String newName) {
        super(context);
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject dataObj = jsonObject.optJSONObject("data");
            String fullName = "";
            if (dataObj != null)
                fullName = dataObj.optString("shopName");
            // update local data
            List<Item> shopList = LPApplicationLike.getInstance().getUserInfo().getAlbums();
            int shopRank = fragment.shopInfo.getShopRank();
            String shopNo = fragment.shopInfo.getShopNo();
            long subbranchId = fragment.shopInfo.getCreateTime();
            for (Item item : shopList) {
                // Rank 1 matches by shop number and rank 2 by sub-branch id; only the first match
                // changes, and other ranks match nothing.
                if ((shopRank == 1 && item.getShopNo().equals(shopNo))
                        || (shopRank == 2 && item.getSubBranchId() == subbranchId)) {
                    // The server's returned name wins; the typed name is used only when the reply
                    // has no non-empty shopName.
                    item.setShopName(TextUtils.isEmpty(fullName) ? newName : fullName);
                    AppState.getInstance().shopListUpdated = true;
                    break;
                }
            }
            // The activity finishes even when no cached shop matched.
            if (fragment.getActivity() != null)
                fragment.getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        fragment.showToastText(error.getMessage());
    }
}
