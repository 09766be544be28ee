package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class CouponSaveCallback
  extends ApiCallback
{
  final EditCouponActivity activity;
  
  CouponSaveCallback(EditCouponActivity paramEditCouponActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramEditCouponActivity;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    // The local coupon is updated from the edits only after the server accepts them. The show
    // state is 1 when the switch is on, otherwise 2.
    activity.coupon.setCirculation(Integer.valueOf(activity.circulationEdit.getText().toString()).intValue());
    activity.coupon.setLimitCount(Integer.valueOf(activity.limitEdit.getText().toString()).intValue());
    activity.coupon.setShowState(activity.showSwitch.isChecked() ? 1 : 2);
    activity.setResult(-1);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.showToast2(paramRequestError.getMessage());
  }
}
