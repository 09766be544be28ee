/*
 * Worker task that calls XmppChatHelper.deleteFriend for one username and reports under method
 * code 3 to callbacks registered with the cookie. The bundle holds the boolean result and the
 * username, and a false result is sent as a failure.
 */
package com.evsaza.bestface.service.binder;

import android.os.Bundle;

import com.evsaza.bestface.im.XmppChatHelper;

class StatusCheckTask implements Runnable {
    final FriendService owner;
    final String username;
    final String cookie;

    StatusCheckTask(FriendService owner, String username, String cookie) {
        this.owner = owner;
        this.username = username;
        this.cookie = cookie;
    }

    @Override
    public void run() {

        boolean res = XmppChatHelper.deleteFriend(owner.context, username);

        Bundle bundle = new Bundle();
        bundle.putBoolean("result", res);
        bundle.putString("username", username);
        if (res) {
            owner.notifySuccess(cookie, 3, bundle);
        } else {
            owner.notifyFailure(cookie, 3, bundle);
        }
    }
}
