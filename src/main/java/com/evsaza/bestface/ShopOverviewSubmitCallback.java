/*
 * Receives the result of the shop search started after a successful branch application. Both
 * outcomes dismiss the loading dialog. Success opens the main page at tab index 1 and finishes the
 * web view screen, while failure only shows the network error toast and leaves the page open.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.service.AssistantApi;

class ShopOverviewSubmitCallback implements AssistantApi.ResultCallback {

    final WebViewNavigationClient outer;

    ShopOverviewSubmitCallback(WebViewNavigationClient outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
        MainPageActivity.launchAtTab(outer.activity.context,1);
        outer.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        LoadingDialog.dismiss();
        Toast.makeText(outer.activity,R.string.network_error,Toast.LENGTH_SHORT).show();
    }

}
