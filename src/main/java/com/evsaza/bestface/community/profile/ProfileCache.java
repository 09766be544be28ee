/*
 * Process-wide LRU cache of CommunityDetail objects keyed by community id, reached through a
 * lazily created singleton.
 */
package com.evsaza.bestface.community.profile;

import android.util.LruCache;

import com.evsaza.bestface.community.model.CommunityDetail;

public class ProfileCache {

    static ProfileCache instance;

    public static synchronized ProfileCache getInstance() {
        if (instance == null) {
            synchronized (ProfileCache.class) {
                if (instance == null) {
                    instance = new ProfileCache();
                }
            }
        }
        return instance;
    }

    LruCache<String, CommunityDetail> cache;

    private ProfileCache() {
        // LruCache's default sizeOf counts each entry as 1, so this holds at most 30 details and
        // evicts the least recently used one past that.
        cache = new LruCache<String, CommunityDetail>(30);
    }

    public void put(String communityId, CommunityDetail detail) {
        // Null ids are skipped because LruCache rejects null keys.
        if (communityId != null) {
            cache.put(communityId, detail);
        }
    }

    public CommunityDetail get(String communityId) {
        return cache.get(communityId);
    }

    public void remove(String communityId) {
        cache.remove(communityId);
    }

    public void clear() {
        cache.evictAll();
    }
}
