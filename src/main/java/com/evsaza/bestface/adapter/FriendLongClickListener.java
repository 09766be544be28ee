/*
 * Long-press handler for one FriendSelectAdapter row: when the adapter has a listener, it vibrates
 * for 25 ms through the activity's vibrator service, then hands the row's name to onItemLongClick.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

class FriendLongClickListener implements View.OnLongClickListener {

    final FriendSelectAdapter adapter;
    final String name;
    
    FriendLongClickListener(FriendSelectAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(25);
            adapter.listener.onItemLongClick(name);
        }
        // Returning true marks the long press as consumed, even when no listener is set.
        return true;
    }
    
}
