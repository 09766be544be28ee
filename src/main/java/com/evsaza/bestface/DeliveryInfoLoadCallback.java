package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the deliver-goods form from the saved express company or from the saved courier details,
 * depending on the delivery mode.
 */
class DeliveryInfoLoadCallback
  extends ApiCallback
{
  final DeliverGoodsActivity activity;
  
  DeliveryInfoLoadCallback(DeliverGoodsActivity paramDeliverGoodsActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramDeliverGoodsActivity;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    try
    {
      // null values are turned into empty strings before parsing
      paramJSONObject = new JSONObject(ApiCallback.nullsToEmpty(paramJSONObject)).optJSONObject("data");
      if (paramJSONObject == null) {
        return;
      }
      // Delivery mode index 1 reads an express company. Any other mode reads the sender's name and
      // phone.
      if (activity.deliverType == OrderConstants.deliveryModeCodes[1])
      {
        String str = paramJSONObject.optString("deliveryCompany");
        activity.expressCompanyCode = paramJSONObject.optInt("deliveryCompanyCode");
        activity.expressCompanyId = paramJSONObject.optLong("id");
        // The company name from the server wins. Otherwise a positive code is looked up in the
        // local express tables, and nothing is shown if the lookup is empty.
        if (!TextUtils.isEmpty(str)) {
          activity.deliverManView.setText(str);
        } else if (activity.expressCompanyCode > 0)
        {
          str = OrderConstants.getNameByInteger(activity.expressCompanyCode, OrderConstants.expressCodes, OrderConstants.expressNames);
          if (!TextUtils.isEmpty(str)) {
            activity.deliverManView.setText(str);
          }
        }
      }
      else
      {
        String str1 = paramJSONObject.optString("senderName");
        String str2 = paramJSONObject.optString("senderCell");
        if (!TextUtils.isEmpty(str1)) {
          activity.deliverNameInput.setText(str1);
        }
        if (!TextUtils.isEmpty(str2)) {
          activity.relateWayInput.setText(str2);
        }
        // The id is stored even when both fields are empty. optLong gives 0 when the key is
        // missing.
        activity.deliveryPersonId = paramJSONObject.optLong("id");
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
  }
}
