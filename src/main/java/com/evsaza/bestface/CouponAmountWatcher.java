/*
 * Keeps the coupon circulation field between 1 and 10000 while the user types, rewriting
 * out-of-range text, and enables the save button whenever the field is not empty.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.order.SimpleTextWatcher;

class CouponAmountWatcher
  extends SimpleTextWatcher
{
  final EditCouponActivity activity;
  
  CouponAmountWatcher(EditCouponActivity editCouponActivity)
  {
    activity = editCouponActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // Detached while it may rewrite the field, because setText would call this watcher again from
    // inside itself; it is attached again at the end.
    activity.circulationEdit.removeTextChangedListener(this);
    if (s.length() > 0)
    {
      int circulation;
      try
      {
        circulation = Integer.valueOf(s.toString()).intValue();
      }
      catch (NumberFormatException e)
      {
        // Digits past the int range are past 10000 too.
        circulation = Integer.MAX_VALUE;
      }
      // Example: 0 becomes 1 and 25000 becomes 10000, with the cursor put after the new text; 1 to
      // 10000 stays as typed.
      if (circulation < 1)
      {
        activity.circulationEdit.setText("1");
        activity.circulationEdit.setSelection(activity.circulationEdit.getText().length());
      }
      else if (circulation > 10000)
      {
        activity.circulationEdit.setText("10000");
        activity.circulationEdit.setSelection(activity.circulationEdit.getText().length());
      }
      // Save is enabled even when the value was clamped; an emptied field leaves the button as it
      // was.
      activity.saveButton.setEnabled(true);
    }
    activity.circulationEdit.addTextChangedListener(this);
  }
}
