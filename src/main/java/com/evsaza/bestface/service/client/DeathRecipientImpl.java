/*
 * Death handler for the pool binder. It logs a RemoteException event with device details, marks
 * the client disconnected, unlinks itself from the dead binder and starts binding again. connected
 * is cleared first so that reconnect actually calls bindService. The next onServiceConnected links
 * this recipient again and rebinds the clients.
 */
package com.evsaza.bestface.service.client;

import android.os.Build;
import android.os.IBinder;

import com.evsaza.businessadapter.stats.EventTracker;

class DeathRecipientImpl implements IBinder.DeathRecipient {

    final BinderPoolClient owner;

    DeathRecipientImpl(BinderPoolClient owner) {
        this.owner = owner;
    }

    @Override
    public void binderDied() {
        StringBuilder content = new StringBuilder();
        content.append("Exception : ").append("DeathRecipient").append("\n");
        content.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
        content.append("Device : ").append(Build.MODEL).append(";");
        content.append("AppVersion :").append(270);
        EventTracker.logEvent(owner.context, "RemoteException", content.toString());
        owner.connected = false;
        if (owner.service != null) {
            owner.service.asBinder().unlinkToDeath(this, 0);
        }
        owner.reconnect();
    }
}
