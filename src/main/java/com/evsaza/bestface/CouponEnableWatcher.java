package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponEnableWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponEnableWatcher(EditCouponActivity paramEditCouponActivity)
  {
    activity = paramEditCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // Any non-empty text enables saving. Clearing the text does not disable it again.
    if (paramEditable.length() > 0) {
      activity.saveButton.setEnabled(true);
    }
  }
}
