/*
 * Server-side implementation of IRemoteIMService that forwards each incoming call to its
 * FriendService. The mapping is: sendNotification sets a remark, sendMessage runs FriendCheckTask,
 * deleteMessage runs BlockCheckTask, updateMessage runs StatusCheckTask, recallMessage runs
 * FetchFriendListTask, and sendWithExtras queries the roster by types. The register and unregister
 * calls go to the owner's callback list.
 */
package com.evsaza.bestface.service.binder;

import android.os.Bundle;
import android.os.RemoteException;

import com.evsaza.bestface.IRemoteCallBack;
import com.evsaza.bestface.IRemoteIMService;

class FriendCallbackStub extends IRemoteIMService.Stub {

    final FriendService owner;

    FriendCallbackStub(FriendService owner) {
        this.owner = owner;
    }

    @Override
    public void sendNotification(String cookie, String username, String remark, String remarkText) throws RemoteException {
        owner.setRemark(cookie, username, remark, remarkText);
    }

    @Override
    public void registerCallback(IRemoteCallBack cb, String cookie) throws RemoteException {
        owner.register(cb, cookie);
    }

    @Override
    public void unregisterCallback(IRemoteCallBack cb, String cookie) throws RemoteException {
        // The boolean returned by unregister is dropped, and the cookie plays no part in removal.
        owner.unregister(cb, cookie);
    }

    @Override
    public void sendMessage(String cookie, String username) throws RemoteException {
        owner.checkFriend(cookie, username);
    }

    @Override
    public void deleteMessage(String cookie, String username) throws RemoteException {
        owner.checkBlock(cookie, username);
    }

    @Override
    public void updateMessage(String cookie, String username) throws RemoteException {
        owner.checkStatus(cookie, username);
    }

    @Override
    public void recallMessage(String cookie, String username) throws RemoteException {
        owner.fetchFriendList(cookie, username);
    }

    @Override
    public void sendWithExtras(String cookie, Bundle extras) throws RemoteException {
        // Reads the type array and the extra string from the bundle. A null extras bundle makes
        // this throw NullPointerException.
        String[] types = extras.getStringArray("type");
        owner.queryFriendsByTypes(cookie, types, extras.getString("extra"));
    }
}
