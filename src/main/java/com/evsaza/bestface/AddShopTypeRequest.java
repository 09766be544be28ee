/*
 * Receives the server reply to the add-group request built by AddShopTypeCallback. On success it
 * reads data.id, appends a ShopType with that id and the trimmed text to the activity's
 * allGoodsTypes, refreshes the type adapter and the empty state, and then dismisses the input
 * dialog. A parse error or a failed request only shows a toast.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加分组请求回调
 */
class AddShopTypeRequest extends ApiCallback {
    /**
     * The owner gives access to the activity through owner.activity.
     */
    final AddShopTypeCallback owner;
    final String text;
    final Dialog dialog;

    AddShopTypeRequest(AddShopTypeCallback owner, Context context, String text, Dialog dialog) {
        super(context);
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
        try {
            // getJSONObject and getLong throw when data or id is missing. Control then goes to the
            // catch, and nothing is added.
            JSONObject dataObj = obj.getJSONObject("data");
            long id = dataObj.getLong("id");
            GoodsDetail.ShopType newType = new GoodsDetail.ShopType();
            newType.id = id;
            newType.name = text.trim();
            // The list is changed before notifyDataSetChanged so that the adapter sees the new
            // row.
            owner.activity.allGoodsTypes.add(newType);
            owner.activity.typeAdapter.notifyDataSetChanged();
            owner.activity.updateEmptyState();
            // Dismissal is the last step, so a parse failure leaves the dialog up.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            owner.activity.showToastText("服务器开了个小差");
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        owner.activity.showToastText(error.getMessage());
    }
}
