package com.evsaza.bestface.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaza.bestface.LPApplicationLike;

import java.util.Map;

/**
 * Unread reply counts of the new-friend conversations, per owner account and peer, kept in a
 * preferences file.
 */
public class NewReplyMessageCount {

    private static final String PREFS_NAME = "new_reply_message_count";

    private static SharedPreferences prefs() {
        return LPApplicationLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String owner, String peer) {
        return owner + "|" + peer;
    }

    public static synchronized int getCount(String owner, String peer) {
        return prefs().getInt(key(owner, peer), 0);
    }

    public static synchronized void saveCount(String owner, String peer, int count) {
        prefs().edit().putInt(key(owner, peer), count).apply();
    }

    public static synchronized void addCount(String owner, String peer) {
        saveCount(owner, peer, getCount(owner, peer) + 1);
    }

    /**
     * Removes the peer's count under every owner account.
     */
    public static synchronized void delRecord(String peer) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().endsWith("|" + peer)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
