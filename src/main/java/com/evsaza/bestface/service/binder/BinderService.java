/*
 * Base for the server-side objects handed out by the binder pool. Each one holds a tag, a context,
 * the registered remote callbacks and a pool of ten worker threads that is created on first use.
 * Subclasses run their work through execute and report the outcome with notifySuccess or
 * notifyFailure. Both of these post a BroadcastTask to the main thread, so every callback
 * invocation happens there. After kill, register and unregister throw an Error and the worker pool
 * is shut down.
 */
package com.evsaza.bestface.service.binder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.evsaza.bestface.IRemoteCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BinderService {

    /**
     * Shared by every instance, so result broadcasts from all services run on the main looper.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    final int tag;
    final Context context;
    private boolean killed;
    /**
     * Each entry is registered together with its cookie string, and BroadcastTask compares that
     * cookie to choose which entries receive a result.
     */
    protected RemoteCallbackList<IRemoteCallBack> callbacks = new RemoteCallbackList<>();

    private ExecutorService executor;

    final Object lock = new Object();

    BinderService(Context context, int tag) {
        this.tag = tag;
        this.context = context;
    }

    abstract IBinder getBinder();

    void register(IRemoteCallBack callback, String cookie) {
        checkAlive();
        callbacks.register(callback, cookie);
    }

    boolean unregister(IRemoteCallBack callback, String cookie) {
        checkAlive();
        return callbacks.unregister(callback);
    }

    protected Context getContext() {
        return context;
    }

    protected void notifySuccess(String cookie, int methodTag, Bundle bundle) {
        dispatchBroadcast(true, cookie, methodTag, bundle);
    }

    protected void notifyFailure(String cookie, int methodTag, Bundle bundle) {
        dispatchBroadcast(false, cookie, methodTag, bundle);
    }

    private void dispatchBroadcast(boolean success, String cookie, int method, Bundle bundle) {
        postBroadcast(success, cookie, method, bundle);
    }

    private void postBroadcast(boolean success, String cookie, int method, Bundle bundle) {
        mainHandler.post(new BroadcastTask(this, cookie, success, bundle, method));
    }

	protected void checkAlive() {
		if (killed) {
			throw new Error(getClass().getSimpleName() + "has been killed!");
		}
	}
	
	private void ensureExecutor(){
		synchronized (lock) {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(10);
			}
		}
	}
	
	protected void execute(Runnable task) {
		ensureExecutor();
		if (task != null) {
			executor.submit(task);
		}
	}

	/**
	 * The callback list is killed before the flag is set. Afterwards register and unregister
	 * throw. Executor shutdown lets tasks already queued finish but refuses new ones.
	 */
	void kill() {
		callbacks.kill();
		killed = true;
		synchronized (lock) {
			if (executor != null) {
				executor.shutdown();
			}
		}
	}

}
