/*
 * Handles the customer detail menu for a phone number: index 0 copies it, 1 opens the dialer and 2
 * starts an SMS with an empty body.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

class CustomerActionListener
  implements MenuDialogUtils.IndexSelectListener
{
  final CustomerDetailActivity activity;
  final String phone;
  
  CustomerActionListener(CustomerDetailActivity customerDetailActivity, String phoneNumber)
  {
    activity = customerDetailActivity;
    phone = phoneNumber;
  }
  
  @Override
  public void onItemSelected(int index)
  {
    // Indexes outside 0 to 2 do nothing.
    if (index == 0) {
      AppUtils.copyToClipboard(activity, phone);
    } else if (index == 1) {
      ActivityLauncher.dial(activity, phone);
    } else if (index == 2) {
      ActivityLauncher.sendSms(activity, phone, "");
    }
  }
}
