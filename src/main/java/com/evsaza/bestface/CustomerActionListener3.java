/*
 * Acts on the chosen entry of a menu shown for one value on the customer detail screen. Index 0
 * copies the value to the clipboard, 1 opens it as a URL through the launcher, and 2 opens it in
 * the in-app web view with an empty title. Any other index does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

class CustomerActionListener3 implements MenuDialogUtils.IndexSelectListener {
    final AllCustomerDetailActivity activity;
    final String value;

    CustomerActionListener3(AllCustomerDetailActivity activity, String url) {
        this.activity = activity;
        this.value = url;
    }

    @Override
    public void onItemSelected(int which) {
        if (which == 0) {
            AppUtils.copyToClipboard(this.activity, this.value);
        } else if (which == 1) {
            ActivityLauncher.openUrl(this.activity, this.value);
        } else if (which == 2) {
            WebViewActivity.open(this.activity, "", this.value, false);
        }
    }
}
