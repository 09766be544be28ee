/*
 * Action sheet handler on CustomerDetailActivity that calls the customer or opens an SMS holding a
 * birthday greeting built around the customer's name.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;

class CustomerContactActionListener implements ActionSheetListener
{
    final CustomerDetailActivity activity;

    CustomerContactActionListener(CustomerDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which)
    {
        // The number comes from getAddress, which CustomerDetailCallback fills from bindingCell;
        // an empty value stops both actions with a toast.
        String customerPhone = activity.customer.getAddress();
        if (TextUtils.isEmpty(customerPhone))
        {
            Toast.makeText(activity, "没找到该客户的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Index 0 dials and index 1 opens the prefilled SMS; any other index does nothing.
        if (which == 0)
        {
            ActivityLauncher.dial(activity, customerPhone);
        }
        else if (which == 1)
        {
            ActivityLauncher.sendSms(
                    activity,
                    customerPhone,
                    "亲爱的"
                            + activity.customer.getName()
                            + "，今天是您的生日，感谢您一直以来对我们的支持，在这个特殊的日子，衷心地祝福你生日快乐，平安喜乐！");
        }
    }

    @Override
    public void onCancel()
    {
    }
}
