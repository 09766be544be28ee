/*
 * Action sheet handler on CustomerDetailActivity offering a call, a blank SMS or a clipboard copy
 * of the customer's stored number.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;

class CustomerContactOptionsListener implements ActionSheetListener
{
    final CustomerDetailActivity activity;

    CustomerContactOptionsListener(CustomerDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which)
    {
        // Same getAddress source as the birthday sheet; an empty number shows a toast and skips
        // every item.
        String customerPhone = activity.customer.getAddress();
        if (TextUtils.isEmpty(customerPhone))
        {
            Toast.makeText(activity, "没找到该客户的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Index 0 dials, 1 opens an SMS with empty text, 2 copies the number; other indices are
        // ignored.
        if (which == 0)
        {
            ActivityLauncher.dial(activity, customerPhone);
        }
        else if (which == 1)
        {
            ActivityLauncher.sendSms(activity, customerPhone, "");
        }
        else if (which == 2)
        {
            AppUtils.copyToClipboard(activity, customerPhone);
        }
    }

    @Override
    public void onCancel()
    {
    }
}
