/*
 * Date picker callback that writes the chosen date into the given text view as zero-padded
 * year-month-day.
 */
package com.evsaza.bestface;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class CouponDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final EditCouponActivity activity;
  final TextView dateView;
  
  CouponDateSetListener(EditCouponActivity editCouponActivity, TextView dateTextView)
  {
    activity = editCouponActivity;
    dateView = dateTextView;
  }
  
  @Override
  public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
  {
    // DatePicker months count from 0, hence month + 1: month 0 and day 7 print as -01-07 after the
    // year.
    dateView.setText(String.format("%4d-%02d-%02d", new Object[] { Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth) }));
  }
}
