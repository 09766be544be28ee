package com.evsaza.bestface.community.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaza.bestface.LPApplicationLike;

/**
 * New-content counts of the followed communities, keyed by the community's id, kept in a
 * preferences file.
 */
public class CommunityUnread {

    private static final String PREFS_NAME = "community_unread";

    private static SharedPreferences prefs() {
        return LPApplicationLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveNewCount(long communityId, int count) {
        prefs().edit().putInt(String.valueOf(communityId), count).apply();
    }

    public static void deleteByCommunity(long communityId) {
        prefs().edit().remove(String.valueOf(communityId)).apply();
    }
}
