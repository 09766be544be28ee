package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class CouponSaveCallback
  extends ApiCallback
{
  final EditCouponActivity activity;
  
  CouponSaveCallback(EditCouponActivity editCouponActivity, Context context)
  {
    super(context);
    activity = editCouponActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    // The local coupon is updated from the edits only after the server accepts them. The show
    // state is 2 when the switch is on, otherwise 1, as submitCouponEdit sends it.
    activity.coupon.setUsedCount(Integer.valueOf(activity.circulationEdit.getText().toString()).intValue());
    activity.coupon.setQuota(Integer.valueOf(activity.limitEdit.getText().toString()).intValue());
    activity.coupon.setStatus(activity.showSwitch.isChecked() ? 2 : 1);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
