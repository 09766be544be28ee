/*
 * Keeps the coupon limit field between 1 and 10 as it is edited, and enables save for any entry
 * that is not empty.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponDayWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponDayWatcher(EditCouponActivity editCouponActivity)
  {
    activity = editCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // Detached so the clamping setText does not trigger this watcher recursively; attached again
    // at the end.
    activity.limitEdit.removeTextChangedListener(this);
    if (s.length() > 0)
    {
      int limit = Integer.valueOf(s.toString()).intValue();
      // Example: 0 becomes 1 and 12 becomes 10, with the cursor moved after the new text.
      if (limit < 1)
      {
        activity.limitEdit.setText("1");
        activity.limitEdit.setSelection(activity.limitEdit.getText().length());
      }
      else if (limit > 10)
      {
        activity.limitEdit.setText("10");
        activity.limitEdit.setSelection(activity.limitEdit.getText().length());
      }
      activity.saveButton.setEnabled(true);
    }
    activity.limitEdit.addTextChangedListener(this);
  }
}
