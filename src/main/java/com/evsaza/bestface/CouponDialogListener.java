/*
 * Confirm-dialog handler for the coupon screen: it closes the dialog, then on button 1 creates or
 * edits the coupon according to the activity's isNewCoupon flag.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class CouponDialogListener
  implements DialogUtils.ButtonClickListener
{
  final EditCouponActivity activity;
  
  CouponDialogListener(EditCouponActivity editCouponActivity)
  {
    activity = editCouponActivity;
  }
  
  @Override
  public void onButtonClick(Dialog dialog, int index)
  {
    dialog.dismiss();
    // Any other index only closes the dialog.
    if (index == 1)
    {
      if (activity.isNewCoupon) {
        activity.submitNewCoupon();
      } else {
        activity.submitCouponEdit();
      }
    }
  }
}
