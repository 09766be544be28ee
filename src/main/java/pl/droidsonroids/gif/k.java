/*
 * Handler on the main looper that relays messages for one GifDrawable, which it holds weakly so
 * that pending messages do not keep the drawable reachable. A message with what -1 invalidates the
 * drawable so it redraws. Any other value is passed to each listener in the drawable's g
 * collection. Messages that arrive after the drawable has been collected are dropped.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class k extends Handler {
    private final WeakReference<GifDrawable> a;

    public k(GifDrawable drawable) {
        super(Looper.getMainLooper());
        this.a = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        GifDrawable drawable = this.a.get();
        if(drawable != null) {
            if(msg.what == -1) {
                drawable.invalidateSelf();
            } else {
                Iterator iterator = drawable.g.iterator();

                while(iterator.hasNext()) {
                    a_2 listener = (a_2)iterator.next();
                    listener.a(msg.what);
                }
            }
        }

    }
}
