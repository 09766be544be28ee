/*
 * Central store and loader for friend and group profile data, keeping an in-memory map backed by
 * the local database and refreshed from the server. Readers go through getFriendInfo, which checks
 * the map, then the database, then may start a network fetch whose result arrives through a
 * FetchCallback. Friend fetches are split into slices of 100 names, chained through
 * BatchFetchRequest and BatchResponseParser, while group ids go through GroupInfoRequest. All of
 * them share fetchingNames to avoid duplicate requests and cacheFriend to update the map. The
 * update methods write the database row first and then the map, and remark names live in a
 * separate hash-keyed table.
 */
package com.evsaza.bestface.fetcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.model.FriendGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoFetcher {

    /**
     * Decides how an incoming FriendInfo is folded into the stored row; db is the instance that
     * gets saved and cached.
     */
    interface FriendInfoMerger {
        void merge(FriendInfo db, FriendInfo update);
    }

    public interface FetchCallback {
        void onSuccess(FriendInfo info);

        void onFailure();
    }

    /**
     * Runs BatchResponseParser work. Slices of one list still run in sequence, since each is
     * started by the previous parse.
     */
    static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Batch results are posted here so their callbacks run on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Names and group ids with a request in flight. They are added before sending and removed on
     * every response path, so getFriendInfo does not start a duplicate fetch.
     */
    static Set<String> fetchingNames = new HashSet<String>();
    /**
     * Null until loadCache runs. Most entry points load it lazily, and clearCache sets it back to
     * null to force a reload from the database.
     */
    static Map<String, FriendInfo> friendCache;

    /**
     * Remark names keyed by the hash code of the user name, not by the name itself.
     */
    private static final SparseArray<String> nameHashCache = new SparseArray<String>();

    /**
     * Rows loaded from the database start as not fetched, so the first non-cached lookup of each
     * name asks the server.
     */
    static synchronized void loadCache() {
        // Assigned before the loop so cacheFriend sees a non-null map and does not call back into
        // loadCache.
        friendCache = new HashMap<String, FriendInfo>();
        List<FriendInfo> friendInfoList = LPApplicationLike.getDBConnection().query(
                FriendInfo.class);
        for (FriendInfo friendInfo : friendInfoList) {
            friendInfo.setHasFetched(false);
            if (!TextUtils.isEmpty(friendInfo.getGroupIdsNickNameJson())) {
                friendInfo.groupIdsNickNameMap = parseGroupNickNames(friendInfo.getGroupIdsNickNameJson());
            }
            cacheFriend(friendInfo.getUserName(), friendInfo, false);
        }
    }

    public static void updateRemark(String userName, @Nullable String name) {
        applyRemark(userName, name, true, true);
    }

    /**
     * report broadcasts a save notice. updateGroup also writes the remark onto the current user's
     * friend-group entry.
     */
    public static void applyRemark(String userName, @Nullable String name, boolean report, boolean updateGroup) {
        if (userName == null) {
            return;
        }
        // A null name is stored as is; getCachedName turns it into "".
        nameHashCache.put(userName.hashCode(), name);


        if (updateGroup) {
            // Stops at the first group that contains the user, so only one entry changes.
            for (FriendGroup group : LPApplicationLike.getInstance().getUserInfo().getFriendGroups()) {
                boolean done = false;
                for (ApplyFriendItem friend : group.getFriends()) {
                    if (friend.getUserName().equals(userName)) {
                        friend.setMarkName(name);
                        done = true;
                        break;
                    }
                }
                if (done) break;
            }
        }

        if (report) {
            LPApplicationLike.getContext().sendBroadcast(new Intent("com.evsaza.bestface.saveinfo"));
        }
    }

    /**
     * Returns "" for a null user name, an unknown name or a null remark.
     */
    public static String getCachedName(String userName) {
        if (userName == null) return "";
        String name = nameHashCache.get(userName.hashCode());
        return name == null ? "" : name;
    }

    public static void cacheNames(List<ApplyFriendItem> friends) {
        if (friends != null) {
            synchronized (nameHashCache) {
                for (ApplyFriendItem friend : friends) {
                    nameHashCache.put(friend.getUserName().hashCode(), friend.getMarkName());
                }
            }
        }
    }

    /**
     * Saves results to the database, asks without the common-friend count and requests 100 names
     * per slice.
     */
    public static void fetchFriends(List<String> userNames, FetchCallback cb) {
        fetchBatch(userNames, cb, true, 100, 0, false);
    }

    public static void fetchFriends(List<String> userNames, FetchCallback cb, boolean toDB, boolean commonFriendNum) {
        fetchBatch(userNames, cb, toDB, 100, 0, commonFriendNum);
    }

    /**
     * start is the first index of this slice and count is its size. Later slices are started by
     * BatchResponseParser with start set to this slice's end.
     */
    static void fetchBatch(List<String> userNames, FetchCallback cb, boolean toDb, int count,
                           int start, boolean commonFriendNum) {
        // A null or empty list returns without ever calling cb.
        if (userNames == null || userNames.isEmpty()) {
            return;
        }

        if (friendCache == null) {
            loadCache();
        }

        // Computed over the whole list, so a single-name request is judged by whether its name
        // came back.
        final boolean singleQuery = userNames.size() == 1;
        final String singleUserName = singleQuery ? userNames.get(0) : null;

        final String url = ServerConfig.toApiUrl("/any/friendinfo.json");
        JSONObject params = new JSONObject();
        JSONArray userNameArray = new JSONArray();

        // Example: 250 names with start 200 and count 100 give end 250, the last slice.
        int end = Math.min(start + count, userNames.size());
        for (int i = start;i<end;i++) {
            userNameArray.put(userNames.get(i));
            // Marked in flight before the request; the callback objects release the same slice.
            fetchingNames.add(userNames.get(i));
        }
        try {
            params.put("userName", userNameArray);
            params.put("loginUser", LPApplicationLike.getUserName());
            // The flag is sent only when true.
            if (commonFriendNum) params.put("commonFriend", commonFriendNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BatchFetchRequest callback = new BatchFetchRequest(LPApplicationLike.getContext(),
                toDb, start, userNames, count, end, cb, singleQuery, singleUserName, commonFriendNum);

        HttpClient.request(url, params, callback, true, false, false);
    }

    /**
     * If info is given, GroupInfoRequest updates it in place. The group id stays in fetchingNames
     * until the response arrives.
     */
    public static void fetchGroupInfo(final String groupId, final FetchCallback cb, final boolean tdb, final FriendInfo info) {
        if (TextUtils.isEmpty(groupId)) return;

        if (friendCache == null) {
            loadCache();
        }
        fetchingNames.add(groupId);

        String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfo.json");
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GroupInfoRequest callback = new GroupInfoRequest(LPApplicationLike.getContext(), info, groupId, tdb, cb);

        HttpClient.request(url, params, callback, true, false, true);
    }

    /**
     * Defaults: save to the database and do not force a fetch.
     */
    public static FriendInfo getFriendInfo(String userName, FetchCallback cb, boolean cachedOnly) {
        return getFriendInfo(userName, cb, cachedOnly, true, false);
    }

    /**
     * Returns whatever is held locally right away, possibly null or stale. A server result, if one
     * is requested, comes later through cb.
     */
    public static FriendInfo getFriendInfo(String userName, FetchCallback cb, boolean cachedOnly, boolean tdb, boolean forceFetch) {
        if (TextUtils.isEmpty(userName)) return null;

        if (friendCache == null) {
            loadCache();
        }

        FriendInfo info = friendCache.get(userName);
        if (info == null) {
            // On a cache miss, falls back to the database row for this name.
            QueryBuilder qb = new QueryBuilder(FriendInfo.class).where("_userName=?", userName);

            ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
            if (list != null && !list.isEmpty()) {
                info = list.get(0);
                if (info != null && !TextUtils.isEmpty(info.getGroupIdsNickNameJson())) {
                    info.groupIdsNickNameMap = parseGroupNickNames(info.getGroupIdsNickNameJson());
                }
                if (info != null) {
                    // retain is true, but the cache had no entry, so the row is cached as not
                    // fetched and the check below will request it.
                    cacheFriend(userName, info, true);
                }
            }
        }

        // Fetches only when cachedOnly is false and either the fetch is forced, or the entry is
        // missing or unfetched with no request in flight. Example: a row just loaded from the
        // database with cachedOnly false triggers a fetch, while a second call before the reply
        // does not.
        if (!cachedOnly && (forceFetch || ((info == null || (info != null && !info.isHasFetched()))
                && !fetchingNames.contains(userName)))) {
            // Group ids are recognised by the "group_" prefix.
            if (userName.startsWith("group_")) {
                fetchGroupInfo(userName, cb, tdb, info);
            } else {
                List<String> list = new ArrayList<>();
                list.add(userName);
                fetchFriends(list, cb, tdb, false);
            }
        }

        return info;
    }

    /**
     * These read-only helpers pass cachedOnly true, so they never start a network request.
     */
    public static String getProfileUrl(String userName) {
        FriendInfo info = getFriendInfo(userName, null, true);
        if (info == null) return "";
        String url = info.getProfileUrl();
        return url == null ? "" : url;
    }

    public static boolean isUpgradeGroup(String userName) {
        FriendInfo info = getFriendInfo(userName, null, true);
        return info == null ? false : info.isUpgradeGroup();
    }

    public static String getNickName(String userName) {
        return getNickNameInGroup(userName, null);
    }

    /**
     * A group-specific nickname replaces the plain one when the map has the groupId key.
     * getNickName passes null, which matches only a null key.
     */
    public static String getNickNameInGroup(String userName, String groupId) {
        FriendInfo info = getFriendInfo(userName, null, true);
        String nickName = "";
        if (info != null) {
            Map<String, String> map = info.groupIdsNickNameMap;
            nickName = info.getNickName();
            if (map != null) {
                if (map.containsKey(groupId)) {
                    nickName = map.get(groupId);
                }
            }
        }
        return nickName;
    }

    /**
     * Unlike getNickNameInGroup, returns "" instead of falling back to the plain nickname.
     */
    public static String getGroupNickName(String userName, String groupId) {
        FriendInfo info = getFriendInfo(userName, null, true);
        String nickName = "";
        if (info != null) {
            Map<String, String> map = info.groupIdsNickNameMap;
            if (map != null && map.containsKey(groupId)) {
                nickName = map.get(groupId);
            }
        }
        return nickName;
    }

    /**
     * Returns the name of the first friend group that contains the user, or "" if none does.
     */
    public static String getGroupName(String userName) {
        for (FriendGroup group : LPApplicationLike.getInstance().getUserInfo().getFriendGroups()) {
            for (ApplyFriendItem friend : group.getFriends()) {
                if (friend.getUserName().equals(userName)) {
                    return group.getName();
                }
            }
        }
        return "";
    }

    /**
     * Builds a title from the current user's nickname followed by other members' nicknames, joined
     * with "、". The current user's own name in the list is skipped, as are members with no
     * nickname.
     */
    public static String buildChatName(Collection<String> userNameList) {
        StringBuilder builder = new StringBuilder("");
        String nick = LPApplicationLike.getNickName();
        if (!TextUtils.isEmpty(nick)) {
            builder.append(nick).append("、");
        }
        for (String userName : userNameList) {
            if (userName.equals(LPApplicationLike.getUserName())) {
                continue;
            }
            // The limit is checked before adding the next name, so the result can run past 10
            // characters. Example: own nickname "Ann" and member "Bobby" give "Ann、Bobby、" (10
            // chars); one more member turns the trailing separator into "…", giving "Ann、Bobby…".
            if (builder.length() >= 10) {
                builder.replace(builder.length() - 1, builder.length(), "…");
                break;
            }
            String nickname = getNickName(userName);
            if(!TextUtils.isEmpty(nickname)) {
                builder.append(nickname).append("、");
            }
        }
        String name = builder.toString();
        // Drops the trailing separator when no truncation happened.
        if(name.endsWith("、")){
            name = name.substring(0,name.length()-1);
        }
        return name.length() > 0 ? "" + name : "";
    }

    public static void updateCirclePicture(String userName, String url) {
        updateInfo(userName, null, null, url, null);
    }

    public static void updateNickName(String userName, String nickName) {
        updateInfo(userName, nickName, null, null, null);
    }

    public static void updateProfile(String userName, String nickName, String profileUrl) {
        updateInfo(userName, nickName, profileUrl, null, null);
    }

    public static void updateUserInfoJson(String userName, String json) {
        updateInfoFields(userName, null, null, null, null, json);
    }

    /**
     * Merges with DefaultFriendInfoMerger, so stored fields absent from the update survive.
     */
    public static void saveFriends(ArrayList<FriendInfo> friends) {
        mergeAndSave(friends, new DefaultFriendInfoMerger());
    }

    /**
     * Existing rows keep their stored values, and only unknown friends are inserted as given. Both
     * kinds are cached as fetched.
     */
    public static void saveFriendsDirect(ArrayList<FriendInfo> friends) {
        mergeAndSave(friends, new FriendInfoMerger() {
            @Override
            public void merge(FriendInfo db, FriendInfo update) {
                //do nothing
            }
        });
    }

    /**
     * One IN query loads the stored rows for every incoming name. Each incoming friend is then
     * either merged into its row or appended, and the whole list is saved in one call.
     */
    private static void mergeAndSave(ArrayList<FriendInfo> friends, FriendInfoMerger merger) {
        if (friends == null || friends.isEmpty()) return;

        if (friendCache == null) {
            loadCache();
        }

        StringBuffer buffer = new StringBuffer();
        List<String> userNameArgs = new ArrayList<String>();
        for (FriendInfo f : friends) {
            // One placeholder per friend; after the trailing comma is cut, three friends give
            // "_userName in (?,?,?)".
            buffer.append("?,");
            // String.valueOf turns a null user name into the text "null".
            userNameArgs.add(String.valueOf(f.getUserName()));
        }
        QueryBuilder qb = new QueryBuilder(FriendInfo.class).where(
                "_userName in ("
                        + buffer.substring(0, buffer.length() - 1) + ")", userNameArgs.toArray());
        ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
        list = list == null ? new ArrayList<FriendInfo>() : list;

        for (FriendInfo f : friends) {
            boolean exist = false;
            for (FriendInfo ff : list) {
                // Matching relies on FriendInfo.equals.
                if (f.equals(ff)) {
                    exist = true;
                    if (merger != null) {
                        merger.merge(ff, f);
                    }
                    ff.setHasFetched(true);
                    // The database instance, not the incoming one, becomes the cached entry.
                    cacheFriend(f.getUserName(), ff, false);
                    break;
                }
            }
            if (!exist) {
                list.add(f);
                f.setHasFetched(true);
                cacheFriend(f.getUserName(), f, false);
            }
        }

        LPApplicationLike.getDBConnection().save(list);

        ChatMessageSender.requestClearFriendInfoCache(LPApplicationLike.getContext());
    }

    /**
     * Creates the row if it is missing. The avatar is written only when isUpgrade is true.
     */
    public static void updateUpgradeGroup(String groupId, boolean isUpgrade, String avatarUrl) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (friendCache == null) {
            loadCache();
        }
        QueryBuilder qb = new QueryBuilder(FriendInfo.class).where(
                "_userName=?",
                groupId);

        ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
        if (list != null && !list.isEmpty()) {
            FriendInfo info = list.get(0);
            info.setUpgradeGroup(isUpgrade);
            if (isUpgrade) {
                info.setProfileUrl(avatarUrl);
            }
            saveFriend(info);
            // An existing row keeps the cache's fetched state, while a new row is cached with
            // whatever flag the new object holds.
            cacheFriend(groupId, info, true);
        } else {
            FriendInfo info = new FriendInfo();
            info.setUserName(groupId);
            info.setUpgradeGroup(isUpgrade);
            if (isUpgrade) {
                info.setProfileUrl(avatarUrl);
            }
            saveFriend(info);
            cacheFriend(groupId, info, false);
        }
    }

    /**
     * Same as updateUpgradeGroup without an avatar, but it also rebuilds the group nickname map
     * from the stored JSON.
     */
    public static void setUpgradeGroup(String groupId, boolean isUpgrade) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (friendCache == null) {
            loadCache();
        }
        QueryBuilder qb = new QueryBuilder(FriendInfo.class).where(
                "_userName=?",
                groupId);
        ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
        if (list != null && !list.isEmpty()) {
            FriendInfo info = list.get(0);
            info.setUpgradeGroup(isUpgrade);
            info.groupIdsNickNameMap = parseGroupNickNames(info.getGroupIdsNickNameJson());
            saveFriend(info);
            cacheFriend(groupId, info, true);
        } else {
            FriendInfo info = new FriendInfo();
            info.setUserName(groupId);
            info.setUpgradeGroup(isUpgrade);
            saveFriend(info);
            cacheFriend(groupId, info, false);
        }
    }

    public static void updateInfo(String userName, String nickName, String profileUrl, String
            cardPictureUrl, String circlePictureUrl) {
        updateInfoFields(userName, nickName, profileUrl, cardPictureUrl, circlePictureUrl, null);
    }

    /**
     * A null argument leaves that field unchanged. With every field null, or an empty user name,
     * nothing happens.
     */
    private static void updateInfoFields(String userName, String nickName, String profileUrl, String cardPictureUrl, String
            circlePictureUrl, String userInfoJson) {
        if (TextUtils.isEmpty(userName) || (nickName == null && profileUrl == null && cardPictureUrl == null && circlePictureUrl == null && userInfoJson == null)) {
            return;
        }
        if (friendCache == null) {
            loadCache();
        }
        QueryBuilder qb = new QueryBuilder(FriendInfo.class).where(
                "_userName=?",
                userName);

        ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
        if (list != null && !list.isEmpty()) {
            FriendInfo info = list.get(0);
            if (nickName != null) {
                info.setNickName(nickName);
            }
            if (profileUrl != null) {
                info.setProfileUrl(profileUrl);
            }
            if (cardPictureUrl != null) {
                info.setCardPictureUrl(cardPictureUrl);
            }
            if (circlePictureUrl != null) {
                info.setCirclePictureUrl(circlePictureUrl);
            }
            if (userInfoJson != null) {
                info.setUserInfoJsonStr(userInfoJson);
            }
            // Rebuilt because the row came from the database without its parsed map.
            info.groupIdsNickNameMap = parseGroupNickNames(info
                    .getGroupIdsNickNameJson());
            saveFriend(info);
            cacheFriend(userName, info, true);
        } else {
            // A new row gets only the name, nickname and profile URL, and is marked fetched.
            FriendInfo info = new FriendInfo();
            info.setUserName(userName);
            info.setNickName(nickName);
            info.setProfileUrl(profileUrl);
            info.setHasFetched(true);
            saveFriend(info);
            cacheFriend(userName, info, false);
        }
    }

    /**
     * With retain true, the new object takes hasFetched from the entry it replaces, or false if
     * there is none. With retain false, its own flag is kept.
     */
    static void cacheFriend(String userName, FriendInfo info, boolean retain) {
        if (TextUtils.isEmpty(userName) || info == null) return;
        if (friendCache == null) {
            loadCache();
        }
        // Keep the fetched state of the entry already in the cache
        if (retain) {
            FriendInfo old = friendCache.get(userName);
            boolean hasFetched = old != null && old.isHasFetched();
            info.setHasFetched(hasFetched);
        }
        friendCache.put(userName, info);
    }

    public static void setGroupNickName(String groupId, String userName, String nickname,
                                        String groupNickName, String headImgUrl) {
        // Returns without change unless nickname or headImgUrl is non-null, whatever groupNickName
        // holds.
        if (TextUtils.isEmpty(userName) || (nickname == null && headImgUrl == null)) {
            return;
        }
        if (friendCache == null) {
            loadCache();
        }
        QueryBuilder qb = new QueryBuilder(FriendInfo.class).where(
                "_userName=?",
                userName);

        ArrayList<FriendInfo> list = LPApplicationLike.getDBConnection().query(qb);
        if (list != null && !list.isEmpty()) {
            FriendInfo info = list.get(0);
            if (nickname != null) {
                info.setNickName(nickname);
            }
            if (headImgUrl != null) {
                info.setProfileUrl(headImgUrl);
            }
            Map<String, String> map = parseGroupNickNames(info
                    .getGroupIdsNickNameJson());
            // The entry for groupId is replaced, and both the JSON and the parsed map are stored
            // so they stay in step.
            if (map.containsKey(groupId)) {
                map.remove(groupId);
            }
            map.put(groupId, groupNickName);
            info.setGroupIdsNickNameJson(serializeGroupNickNames(map));
            info.groupIdsNickNameMap = map;
            saveFriend(info);
            cacheFriend(userName, info, true);
        } else {
            FriendInfo info = new FriendInfo();
            info.setUserName(userName);
            info.setNickName(nickname);
            info.setProfileUrl(headImgUrl);
            info.setHasFetched(true);
            saveFriend(info);
            cacheFriend(userName, info, false);
        }
    }

    /**
     * Parses a JSON array of groupId/nickName objects into a map, e.g.
     * [{"groupId":"g1","nickName":"Al"}] gives {g1=Al}. Null input gives an empty map and
     * malformed input gives null. Missing fields become "", and a repeated groupId keeps its last
     * value.
     */
    public static Map<String, String> parseGroupNickNames(String json) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            if (json != null) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    map.put(item.optString("groupId"),
                            item.optString("nickName"));
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Inverse of parseGroupNickNames; entry order follows the map's iteration order.
     */
    public static String serializeGroupNickNames(Map<String, String> map) {
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            JSONObject object = new JSONObject();
            try {
                object.put("groupId", item.getKey());
                object.put("nickName", item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        String json = array.toString();

        return json == null ? null : json;
    }

    /**
     * The nickname-list request goes through FriendFetchCallback with cb, after loading the cache
     * if needed.
     */
    public static void fetchGroupNickList(String groupId, FetchCallback cb) {
        String url = ServerConfig
                .toApiUrl("/ass/mulchat/findMulChatNickList.json");
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (friendCache == null) {
            loadCache();
        }
        FriendFetchCallback callback = new FriendFetchCallback(LPApplicationLike.getContext(), cb);
        HttpClient.request(url, params, callback, true, false, true);
    }

    /**
     * Drops both caches. The next access reloads friend data from the database, and remark names
     * read as "" until set again.
     */
    public static void clearCache() {
        friendCache = null;
        nameHashCache.clear();
    }

    /**
     * Each single-row save and each list save is followed by requestClearFriendInfoCache.
     */
    static void saveFriend(FriendInfo info) {
        LPApplicationLike.getDBConnection().save(info);
        ChatMessageSender.requestClearFriendInfoCache(LPApplicationLike.getContext().getApplicationContext());
    }

    static void saveFriendList(List<FriendInfo> list) {
        LPApplicationLike.getDBConnection().save(list);
        ChatMessageSender.requestClearFriendInfoCache(LPApplicationLike.getContext().getApplicationContext());
    }

}
