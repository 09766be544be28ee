/*
 * Worker task that calls XmppChatHelper.searchUsers for a username and sends the returned value,
 * cast to Serializable, under "result" with method code 4. Any exception, including a failed cast,
 * is reported as a failure whose bundle carries only the username.
 */
package com.evsaza.bestface.service.binder;

import android.os.Bundle;

import com.evsaza.bestface.im.XmppChatHelper;

import java.io.Serializable;

class FetchFriendListTask implements Runnable {

    final FriendService owner;

    final String username;
    final String cookie;

    FetchFriendListTask(FriendService owner, String username, String cookie) {
        this.owner = owner;
        this.username = username;
        this.cookie = cookie;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        try {
            bundle.putSerializable("result", (Serializable) XmppChatHelper.searchUsers(owner.context, username));
            owner.notifySuccess(cookie, 4, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            owner.notifyFailure(cookie, 4, bundle);
        }
    }
}
