/*
 * Keeps the coupon value field between 1 and 1000 as it is edited, and enables save for any entry
 * that is not empty.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponCountWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponCountWatcher(EditCouponActivity editCouponActivity)
  {
    activity = editCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // Removed during the check so its own setText calls do not re-enter this method; added back at
    // the end.
    activity.valueEdit.removeTextChangedListener(this);
    if (s.length() > 0)
    {
      int count = Integer.valueOf(s.toString()).intValue();
      // Example: 0 becomes 1 and 1500 becomes 1000, with the cursor moved after the rewritten
      // text.
      if (count < 1)
      {
        activity.valueEdit.setText("1");
        activity.valueEdit.setSelection(activity.valueEdit.getText().length());
      }
      else if (count > 1000)
      {
        activity.valueEdit.setText("1000");
        activity.valueEdit.setSelection(activity.valueEdit.getText().length());
      }
      activity.saveButton.setEnabled(true);
    }
    activity.valueEdit.addTextChangedListener(this);
  }
}
