/*
 * Enables the coupon save button once the watched field holds any text; emptying the field never
 * disables it again.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponEnableWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponEnableWatcher(EditCouponActivity editCouponActivity)
  {
    activity = editCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    if (s.length() > 0) {
      activity.saveButton.setEnabled(true);
    }
  }
}
