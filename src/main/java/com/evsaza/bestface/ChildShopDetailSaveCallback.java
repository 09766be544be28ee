/*
 * Handles saving a new remark name for the branch. The activity's dialog is dismissed whichever
 * way the request ends. A non-zero code toasts a save failure, while code 0 stores remarkName in
 * shopInfo, shows it and refreshes the remark display. A failed request toasts its message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.LogUtils;

import org.json.JSONObject;

class ChildShopDetailSaveCallback extends ApiCallback {

    final ChildShopDetailActivity activity;
    final String remarkName;

    ChildShopDetailSaveCallback(ChildShopDetailActivity activity, Context context, String remarkName) {
        super(context);
        this.activity = activity;
        this.remarkName = remarkName;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.dialog.dismiss();
        long errorCode = json.optLong("code");
        if (errorCode != 0){
            Toast.makeText(activity.context, "保存失败", Toast.LENGTH_SHORT).show();
            LogUtils.Logger.log(getClass(), "errorCode = " + errorCode);
            // Returning here keeps the old remark name in shopInfo and on screen.
            return;
        }
        activity.shopInfo.setShopSlogan2(remarkName);
        // The text is read back from shopInfo after it is set, so the view shows the stored value.
        activity.remarkNameText.setText(activity.shopInfo.getShopSlogan2());
        activity.refreshRemarkName();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.dialog.dismiss();
        activity.showToastText(error.getMessage());
    }
}
