package com.evsaza.bestface.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaza.bestface.LPApplicationLike;

/**
 * Unread chat message counts per owner account and peer, kept in a preferences file. A
 * "not counted" message (addMsgNotCount) is remembered apart, so a recall of it does not lower
 * the unread count.
 */
public class NewChatMessageCount {

    private static final String PREFS_NAME = "new_chat_message_count";

    private static SharedPreferences prefs() {
        return LPApplicationLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String owner, String peer) {
        return owner + "|" + peer;
    }

    private static String notCountKey(String owner, String peer) {
        return "not|" + owner + "|" + peer;
    }

    public static synchronized int getCount(String owner, String peer) {
        return prefs().getInt(key(owner, peer), 0);
    }

    public static synchronized void saveCount(String owner, String peer, int count) {
        SharedPreferences.Editor editor = prefs().edit().putInt(key(owner, peer), count);
        if (count == 0) {
            editor.remove(notCountKey(owner, peer));
        }
        editor.apply();
    }

    public static synchronized void addCount(String owner, String peer) {
        prefs().edit().putInt(key(owner, peer), getCount(owner, peer) + 1).apply();
    }

    /**
     * Records a received message that is not shown as unread (a muted chat).
     */
    public static synchronized void addMsgNotCount(String owner, String peer) {
        SharedPreferences sp = prefs();
        sp.edit().putInt(notCountKey(owner, peer), sp.getInt(notCountKey(owner, peer), 0) + 1).apply();
    }

    /**
     * A received message was recalled: takes one from the unread count, never below 0.
     */
    public static synchronized void revertMsgToCount(String owner, String peer) {
        int count = getCount(owner, peer);
        if (count > 0) {
            prefs().edit().putInt(key(owner, peer), count - 1).apply();
        }
    }
}
