/*
 * After the checkout discount is saved, copies the form values into the activity's discountInfo,
 * then closes or opens the show screen for edit according to fromShow; a failure shows the
 * message.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class SaveCheckoutDiscountCallback
  extends ApiCallback
{
  final EditCheckoutDiscountActivity activity;
  
  SaveCheckoutDiscountCallback(EditCheckoutDiscountActivity editCheckoutDiscountActivity, Context context)
  {
    super(context);
    activity = editCheckoutDiscountActivity;
  }
  
  @Override
  public void onSuccess(JSONObject result)
  {
    super.onSuccess(result);
    // The model is updated only after the server accepts the save, from the text still in the
    // fields.
    activity.discountInfo.setConsumeAmount(Double.parseDouble(activity.consumeEdit.getText().toString()));
    activity.discountInfo.setDecreaseAmount(Double.parseDouble(activity.decreaseEdit.getText().toString()));
    // An empty max field is stored as 0.0.
    if (!TextUtils.isEmpty(activity.maxEdit.getText().toString())) {
      activity.discountInfo.setMaxAmount(Double.parseDouble(activity.maxEdit.getText().toString()));
    } else {
      activity.discountInfo.setMaxAmount(0.0D);
    }
    // When not opened from the show screen, that screen is started for edit and this activity is
    // not finished here.
    if (activity.fromShow) {
      activity.finish();
    } else {
      ShowCheckoutDeiscountActivity.startForEdit((Activity)activity);
    }
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.showToastText(error.getMessage());
  }
}
