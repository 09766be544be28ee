/*
 * Result handler for saving a coupon's time range: on success it returns the begin and end times
 * it was built with to the caller and closes the screen, and on failure it shows the error message
 * and stays.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class CouponTimeSaveCallback
  extends ApiCallback
{
  final EditCouponActivity activity;
  final long effectiveTime;
  final long endTime;
  
  CouponTimeSaveCallback(EditCouponActivity editCouponActivity, Context context, long begin, long end)
  {
    super(context);
    activity = editCouponActivity;
    effectiveTime = begin;
    endTime = end;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    Intent intent = new Intent();
    // These values come from the constructor, not from the response.
    intent.putExtra("effectiveTime", effectiveTime);
    intent.putExtra("endTime", endTime);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
