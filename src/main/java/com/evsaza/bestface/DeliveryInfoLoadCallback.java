/*
 * Fills the delivery form from saved delivery info: for mode deliveryModeCodes[1] it sets the
 * express company with its code and id, otherwise the sender name, phone and person id.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class DeliveryInfoLoadCallback
  extends ApiCallback
{
  final DeliverGoodsActivity activity;
  
  DeliveryInfoLoadCallback(DeliverGoodsActivity deliverGoodsActivity, Context context)
  {
    super(context);
    activity = deliverGoodsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    try
    {
      // null values are turned into empty strings before parsing
      response = new JSONObject(ApiCallback.nullsToEmpty(response)).optJSONObject("data");
      // A response without a data object leaves the form untouched.
      if (response == null) {
        return;
      }
      if (activity.deliverType == OrderConstants.deliveryModeCodes[1])
      {
        String companyName = response.optString("deliveryCompany");
        // optInt and optLong give 0 for a missing field, which the code check below treats as no
        // code.
        activity.expressCompanyCode = response.optInt("deliveryCompanyCode");
        activity.expressCompanyId = response.optLong("id");
        if (!TextUtils.isEmpty(companyName)) {
          activity.deliverManView.setText(companyName);
        } else if (activity.expressCompanyCode > 0)
        {
          companyName = OrderConstants.getNameByInteger(activity.expressCompanyCode, OrderConstants.expressCodes, OrderConstants.expressNames);
          if (!TextUtils.isEmpty(companyName)) {
            activity.deliverManView.setText(companyName);
          }
        }
      }
      else
      {
        String senderName = response.optString("senderName");
        String senderCell = response.optString("senderCell");
        // Empty values are skipped so whatever the inputs already hold stays.
        if (!TextUtils.isEmpty(senderName)) {
          activity.deliverNameInput.setText(senderName);
        }
        if (!TextUtils.isEmpty(senderCell)) {
          activity.relateWayInput.setText(senderCell);
        }
        // Stored even when absent, as 0.
        activity.deliveryPersonId = response.optLong("id");
      }
    }
    catch (JSONException e)
    {
      // A parse failure is only logged.
      e.printStackTrace();
    }
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
  }
}
