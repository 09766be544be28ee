/*
 * Result handler for the send goods request: on success it toasts, records status 2 in AppState
 * when a list position is known, returns orderId and the position, and closes; on failure it
 * dismisses the loading dialog and toasts.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class SendGoodsCallback
  extends ApiCallback
{
  final DeliverGoodsActivity activity;
  
  SendGoodsCallback(DeliverGoodsActivity deliverGoodsActivity, Context context)
  {
    super(context);
    activity = deliverGoodsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    activity.showToastResId(R.string.send_goods_success);
    Intent resultIntent = new Intent();
    // A position above -1 marks a known list row; only then is the position returned and the
    // shared status changed.
    if (activity.orderAdapterPosition > -1)
    {
      resultIntent.putExtra("orderAdapterPosition", activity.orderAdapterPosition);
      if (activity.orderAdapterPosition > -1) {
        AppState.getInstance().updateOrderStatus(activity.orderAdapterPosition, activity.orderId, 2);
      }
    }
    // The order id is returned whether or not a position was known.
    resultIntent.putExtra("orderId", activity.orderId);
    activity.setResult(Activity.RESULT_OK, resultIntent);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    // Only the failure path dismisses the loading dialog here.
    LoadingDialog.dismiss();
    // Server errors show their own message; network errors show the fixed send failed text.
    if (!error.isNetworkError()) {
      activity.showToastText(error.getMessage());
    } else {
      activity.showToastResId(R.string.send_goods_failed);
    }
  }
}
