/*
 * Registry of BinderService instances keyed by integer tag, exposed to clients through a single
 * PoolStub binder whose queryBinder reads this map. shutDown kills every registered service, which
 * closes its callback list and shuts down its worker pool.
 */
package com.evsaza.bestface.service.binder;

import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.evsaza.bestface.IBinderPool;

import java.util.HashMap;

public class ServicePool {

    HashMap<Integer, BinderService> binders = new HashMap<>();
    private final IBinderPool.Stub binderStub = new PoolStub(this);
    private Context context;

    public ServicePool(Context context) {
        this.context = context;
    }

    public void registerBinder(Integer tag, BinderService binder) {
        // Registering a second service under the same tag replaces the first without killing it.
        binders.put(tag, binder);
        Log.d("ServicePool", "registerBinder tag:" + tag);
    }

    public void shutDown() {
        for (BinderService binder : binders.values()) {
            binder.kill();
        }
        Log.d("ServicePool", "shutDown!");
    }

    public Binder getBinder() {
        return binderStub;
    }

}
