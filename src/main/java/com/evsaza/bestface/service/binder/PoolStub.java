/*
 * Binder handed to clients of the pool. queryBinder looks up the BinderService registered under
 * the code and returns that service's binder, or null when nothing is registered under the code.
 */
package com.evsaza.bestface.service.binder;

import android.os.IBinder;
import android.os.RemoteException;

import com.evsaza.bestface.IBinderPool;

class PoolStub extends IBinderPool.Stub {

    final ServicePool pool;

    PoolStub(ServicePool pool) {
        this.pool = pool;
    }

    @Override
    public IBinder queryBinder(int code) throws RemoteException {
        BinderService b = pool.binders.get(code);
        return b != null ? b.getBinder() : null;
    }
}
