/*
 * Runs work on one cached thread pool shared by all instances and hands Worker results to the main
 * thread through a main-looper Handler. The constructor creates the pool and the handler only when
 * they are null. shutdownNow stops the pool and nulls both, so a new instance must be constructed
 * before anything is executed again.
 */
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class AsyncExcutor {

    private static ExecutorService threadPool;
    static final String TAG = AsyncExcutor.class.getSimpleName();
    public static Handler handler = new Handler(Looper.getMainLooper());

    public AsyncExcutor() {
        if(threadPool == null){
            threadPool = Executors.newCachedThreadPool();
        }
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Clears both the pool and the handler. A later constructor call recreates both the pool and
     * the handler.
     */
    public static synchronized void shutdownNow(){
        if(threadPool != null && !threadPool.isShutdown()){
            threadPool.shutdownNow();
        }
        threadPool = null;
        handler = null;
    }

    public FutureTask execute(final Worker worker) {
        Callable callee = new Callable() {
            @Override
            public Object call() throws Exception {
                // doInBackground runs on a pool thread; if it throws, postResult is skipped and
                // the exception is stored in the returned FutureTask instead.
                return postResult(worker, worker.doInBackground());
            }
        };
        FutureTask futureTask = new FutureTask(callee) {
            @Override
            protected void done() {

            }
        };
        threadPool.execute(futureTask);
        return futureTask;
    }

    /**
     * Queues onPostExecute on the main thread and returns the same result, so the FutureTask also
     * holds it.
     */
    final Object postResult(final Worker worker, final Object result) {
        handler.post(new Runnable() {
            public void run() {
                worker.onPostExecute(result);
            }
        });
        return result;
    }


    /**
     * No main-thread callback here; callers read the outcome from the returned FutureTask.
     */
    public FutureTask execute(Callable callable) {
        FutureTask futureTask = new FutureTask(callable);
        threadPool.execute(futureTask);
        return futureTask;
    }

    public interface Worker {
        Object doInBackground();
        void onPostExecute(Object result);
    }
}
