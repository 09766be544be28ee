/*
 * Refreshes the chat adapter's rows. ImageLoadListener posts this to the adapter's handler when
 * playback is ready.
 */
package com.evsaza.bestface.im;

class NotifyDataRunnable implements Runnable {
    final ImageLoadListener listener;
    
    NotifyDataRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.adapter.notifyDataSetChanged();
    }
}
