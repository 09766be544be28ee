/*
 * Reacts to the binder pool connecting by calling FriendListFragment.bindFriendClient, so a
 * connection made after the view was created still gets the friend client.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

class BinderConnectionReceiver extends BinderPoolClient.ConnectionReceiver {
    final FriendListFragment fragment;

    BinderConnectionReceiver(FriendListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        fragment.bindFriendClient();
    }

}
