package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponDayWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponDayWatcher(EditCouponActivity paramEditCouponActivity)
  {
    activity = paramEditCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // The listener is removed while clamping, so setText does not re-enter this method.
    activity.limitEdit.removeTextChangedListener(this);
    if (paramEditable.length() > 0)
    {
      // Clamps the limit to 1..10: for example 0 becomes "1" and 15 becomes "10". The cursor moves
      // to the end after a rewrite.
      int i = Integer.valueOf(paramEditable.toString()).intValue();
      if (i < 1)
      {
        activity.limitEdit.setText("1");
        activity.limitEdit.setSelection(activity.limitEdit.getText().length());
      }
      else if (i > 10)
      {
        activity.limitEdit.setText("10");
        activity.limitEdit.setSelection(activity.limitEdit.getText().length());
      }
      activity.saveButton.setEnabled(true);
    }
    activity.limitEdit.addTextChangedListener(this);
  }
}
