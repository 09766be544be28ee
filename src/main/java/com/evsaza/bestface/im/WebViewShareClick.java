/*
 * Click handler that converts the coupon's URL through ServerConfig.toWapUrl and opens the result
 * in the web view screen. The call passes an empty string and true as the other arguments.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Coupon;

class WebViewShareClick implements View.OnClickListener {
    final ChatAdapter owner;
    final Coupon model;

    WebViewShareClick(ChatAdapter owner, Coupon model){
        this.owner = owner;
        this.model = model;
    }
    @Override
    public void onClick(View v) {
        WebViewActivity.open(owner.activity, "",
                ServerConfig.toWapUrl(this.model.getCoupUrl()), true);
    }
}
