/*
 * Service connection for the binder pool. When the service connects, it stores the pool interface,
 * links the death recipient and marks the client connected. It then rebinds every cached client to
 * a fresh binder and broadcasts that the connection is up.
 */
package com.evsaza.bestface.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evsaza.bestface.IBinderPool;

class BinderConnection implements ServiceConnection {

    final BinderPoolClient owner;

    BinderConnection(BinderPoolClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder mService) {
        Log.d("BinderPoolClient", "onServiceConnected duration = " + (System.currentTimeMillis() - BinderPoolClient.connectTime));
        // 获取远程提供的Binder对象
        owner.service = IBinderPool.Stub.asInterface(mService);
        // 给binder设置死亡代理
        try {
            // linkToDeath throws if the binder is already dead. The trace is printed and setup
            // continues, in which case no death notification will trigger a reconnect.
            mService.linkToDeath(owner.deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        owner.connected = true;
        owner.rebindAll();
        owner.sendConnectionBroadcast();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
