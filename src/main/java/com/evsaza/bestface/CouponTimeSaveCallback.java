package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Returns the effective and end times to the caller as RESULT_OK extras. They are the values
 * passed in, not values read from the response.
 */
class CouponTimeSaveCallback
  extends ApiCallback
{
  final EditCouponActivity activity;
  final long effectiveTime;
  final long endTime;
  
  CouponTimeSaveCallback(EditCouponActivity paramEditCouponActivity, Context paramContext, long paramLong1, long paramLong2)
  {
    super(paramContext);
    activity = paramEditCouponActivity;
    effectiveTime = paramLong1;
    endTime = paramLong2;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    Intent localIntent = new Intent();
    localIntent.putExtra("effectiveTime", effectiveTime);
    localIntent.putExtra("endTime", endTime);
    activity.setResult(-1, localIntent);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.showToast2(paramRequestError.getMessage());
  }
}
