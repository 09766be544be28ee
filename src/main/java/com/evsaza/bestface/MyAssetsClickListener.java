/*
 * Opens the account page in WebViewActivity with the hongbao menu and the title 我的资产, after
 * ServerConfig.appendNoNavParam adjusts the account URL.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.config.ServerConfig;

class MyAssetsClickListener implements View.OnClickListener {

    final CommunityHongBaoDetailActivity activity;

    MyAssetsClickListener(CommunityHongBaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.openWithHongBaoMenu(activity, "我的资产",
                ServerConfig.appendNoNavParam(ServerConfig.getAccountUrl()), true);
    }

}
