package com.evsaza.bestface;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class CouponDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final EditCouponActivity activity;
  final TextView dateView;
  
  CouponDateSetListener(EditCouponActivity paramEditCouponActivity, TextView paramTextView)
  {
    activity = paramEditCouponActivity;
    dateView = paramTextView;
  }
  
  @Override
  public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    // DatePicker months are zero-based, hence the +1. Month 0 shows as "01", and days are
    // zero-padded to two digits.
    dateView.setText(String.format("%4d-%02d-%02d", new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2 + 1), Integer.valueOf(paramInt3) }));
  }
}
