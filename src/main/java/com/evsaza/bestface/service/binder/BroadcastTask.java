/*
 * Delivers one result to the remote callbacks of a BinderService, running on the main thread. It
 * walks the broadcast snapshot of the RemoteCallbackList and calls only the entries whose
 * registration cookie equals this task's cookie. A success goes to dispatchResult and a failure to
 * dispatchEvent, each with the owner's tag, the bundle and the method code.
 */
package com.evsaza.bestface.service.binder;

import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.evsaza.bestface.IRemoteCallBack;
import com.evsaza.businessadapter.stats.EventTracker;

class BroadcastTask implements Runnable {

    final BinderService owner;
    final String cookie;
    final boolean success;
    final Bundle bundle;
    final int code;

    BroadcastTask(BinderService owner, String cookie, boolean success, Bundle bundle, int code) {
        this.owner = owner;
        this.cookie = cookie;
        this.success = success;
        this.bundle = bundle;
        this.code = code;
    }

    @Override
    public void run() {
        // Locking on the class serializes broadcasts across all BinderService instances. A
        // RemoteCallbackList allows only one beginBroadcast/finishBroadcast pair to be open at a
        // time.
        synchronized (BinderService.class) {
            try {
                final int N = owner.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        Object c = owner.callbacks.getBroadcastCookie(i);
                        // A null task cookie matches no recipient, so the result reaches nobody. A
                        // registration with a null cookie is simply a mismatch, because equals is
                        // called on the task's cookie.
                        if (cookie != null && cookie.equals(c)) {
                            IRemoteCallBack recepient = owner.callbacks.getBroadcastItem(i);
                            if (success) {
                                recepient.dispatchResult(owner.tag, bundle, code);
                            } else {
                                recepient.dispatchEvent(owner.tag, bundle, code);
                            }
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from one recipient skips only that recipient. The failure is
                        // logged as an event with the method code and device details.
                        e.printStackTrace();
                        StringBuilder content = new StringBuilder();
                        content.append("Exception : ").append(e.getMessage()).append("\n");
                        content.append("Method : ").append(code).append("\n");
                        content.append("OsVersion : ").append(Build.VERSION.SDK_INT).append(";");
                        content.append("Device : ").append(Build.MODEL).append(";");
                        content.append("AppVersion :").append(270);
                        EventTracker.logEvent(owner.getContext(), "RemoteException", content.toString());
                        Log.w(getClass().getSimpleName(), "broadcast failed: result{ success =" + success
                                + ",cookie=" + cookie + ",bundle = " + bundle + " }");
                    }
                }
            } finally {
                // finishBroadcast must run even when a non-remote exception escapes the loop;
                // otherwise the next beginBroadcast on this list fails.
                owner.callbacks.finishBroadcast();
            }
        }
    }

}
