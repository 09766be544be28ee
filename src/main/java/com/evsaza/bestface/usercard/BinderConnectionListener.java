/*
 * Connection receiver for the binder pool client that, once onConnected fires, asks the
 * UserCardActivity to bind its card service.
 */
package com.evsaza.bestface.usercard;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

/**
 * Binder服务连接监听器，连接成功后发起名片绑定
 */
class BinderConnectionListener extends BinderPoolClient.ConnectionReceiver {

    final UserCardActivity activity;

    BinderConnectionListener(UserCardActivity activity, Context host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.bindCardService();
    }
}
