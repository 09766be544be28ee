package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponAmountWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponAmountWatcher(EditCouponActivity paramEditCouponActivity)
  {
    activity = paramEditCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // The listener is removed while clamping, so setText does not re-enter this method.
    activity.circulationEdit.removeTextChangedListener(this);
    if (paramEditable.length() > 0)
    {
      // Clamps circulation to 1..10000: for example 0 becomes "1" and 20000 becomes "10000". An
      // emptied field is left alone.
      int i;
      try
      {
        i = Integer.valueOf(paramEditable.toString()).intValue();
      }
      catch (NumberFormatException localNumberFormatException)
      {
        // Digits past the int range are past 10000 too.
        i = Integer.MAX_VALUE;
      }
      if (i < 1)
      {
        activity.circulationEdit.setText("1");
        activity.circulationEdit.setSelection(activity.circulationEdit.getText().length());
      }
      else if (i > 10000)
      {
        activity.circulationEdit.setText("10000");
        activity.circulationEdit.setSelection(activity.circulationEdit.getText().length());
      }
      activity.saveButton.setEnabled(true);
    }
    activity.circulationEdit.addTextChangedListener(this);
  }
}
