/*
 * Client-side wrapper around one remote interface obtained from the binder pool. It keeps its own
 * record of each callback it registers, keyed by cookie. After the pool reconnects, rebind builds
 * a new interface from the fresh IBinder and registers every stored callback on it again.
 * Subclasses supply how to convert an IBinder and how to register and unregister remotely.
 */
package com.evsaza.bestface.service.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.evsaza.bestface.IRemoteCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class BinderClient<B extends IInterface> {

    /**
     * Holds one callback per cookie. Adding another callback under an existing cookie replaces the
     * stored one, so only the latest is restored on rebind, although the earlier one stays
     * registered remotely.
     */
    private Map<String, IRemoteCallBack> callbacks = new HashMap<>();
    B binder;

    final Context context;

    public BinderClient(Context context, IBinder remote) {
        this.context = context;
        this.binder = createInterface(remote);
    }

    protected abstract B createInterface(IBinder remote);

    public Context getContext() {
        return context;
    }

    protected abstract void registerCallback(String cookie, IRemoteCallBack callback);

    protected abstract void unregisterCallback(String cookie, IRemoteCallBack callback);

    public abstract int getVersion();

    public void addCallback(String cookie, IRemoteCallBack callback) {
        putCallback(cookie, callback);
        registerCallback(cookie, callback);
    }

    public void removeCallback(String cookie, IRemoteCallBack callback) {
        dropCallback(cookie, callback);
        unregisterCallback(cookie, callback);
    }

    private void putCallback(String cookie, IRemoteCallBack callback) {
        callbacks.put(cookie, callback);
    }

    private void dropCallback(String cookie, IRemoteCallBack callback) {
        callbacks.remove(cookie);
    }

    void rebind(IBinder binder) {
        this.binder = createInterface(binder);
        Set<Entry<String, IRemoteCallBack>> set = callbacks.entrySet();
        for (Entry<String, IRemoteCallBack> entry : set) {
            registerCallback(entry.getKey(), entry.getValue());
        }
    }

}
