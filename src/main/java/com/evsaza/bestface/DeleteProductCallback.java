/*
 * Receives the result of the delete request sent by DeleteProductConfirmListener. On success it
 * clears the goods cache in AppState and dismisses the confirmation dialog. It then shows a fixed
 * toast and closes the activity. On failure the dialog stays open and only a toast is shown.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class DeleteProductCallback extends ApiCallback
{
    private final DeleteProductConfirmListener listener;
    private final Dialog dialog;

    DeleteProductCallback(DeleteProductConfirmListener listener, Context context, Dialog dialog)
    {
        super(context);
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        AppState.getInstance().clearGoodsCache();
        // The cache is cleared on every success; goodsListStale is set only when fromDetail is
        // true.
        if (listener.activity.fromDetail)
        {
            AppState.getInstance().goodsListStale = true;
        }
        dialog.dismiss();
        listener.activity.showToastText("删除成功");
        listener.activity.finish();
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        // Server errors show the server's message, network errors a fixed text.
        if (!error.isNetworkError())
        {
            listener.activity.showToastText(error.getMessage());
        }
        else
        {
            listener.activity.showToastText("删除失败");
        }
    }
}
