/*
 * Handles the reply to the certification submit. On success it may update the user's first album
 * group index and rank, then reads the new shop id and asks the hosting EditShopAuthActivity to
 * update its form and show step two; on failure it reports the error through the fragment.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ShopAuthSubmitCallback extends ApiCallback {

    ShopAuthFragment fragment;

    ShopAuthSubmitCallback(ShopAuthFragment mFragment, Context context) {
        super(context);
        fragment = mFragment;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        super.onSuccess(jo);
        // Only a group index of 0 is replaced, by the submitted shop type, and the rank is set to
        // the same value.
        if (LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getGroupIndex() == 0) {
            LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).setGroupIndex(fragment.shopType);
            LPApplicationLike.getInstance().getUserInfo().setRank(fragment.shopType);
        }
        String jString = ApiCallback.nullsToEmpty(jo);
        try {
            // Any exception while parsing or casting the activity ends the handler without moving
            // on.
            JSONObject json = new JSONObject(jString);
            JSONObject data = json.optJSONObject("data");
            // An id missing from data becomes "".
            String shopId = data.optString("id", "");
            ((EditShopAuthActivity) fragment.getActivity()).updateForm(fragment.shopType, fragment.shopName, shopId, fragment.licenseNumber, fragment.businessScope, fragment.licenseCopyUrl, fragment.entityName);
            ((EditShopAuthActivity) fragment.getActivity()).showStep2Fragment(shopId);
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // 1019/1020 以对话框提示，其余错误以 toast 提示
        if (error.getCode() == 1019 || error.getCode() == 1020) {
            fragment.showToast(error.getMessage());
        } else {
            fragment.showToastText(error.getMessage());
        }
    }

}
