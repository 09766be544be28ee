// Part of the backend stand-in (see BackendServer): relations between users. Friends in groups
// (requested, accepted, deleted; the list is sent as changes since the app's cache time, AES
// encrypted with the session id as the app's FriendManager expects), the friends two users share,
// community follows, and the people the app recommends: address-book matches, the same industry,
// classified contacts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class RelationApi {
    static final int OPERATION_FAILED = 1006;
    static final int USER_NOT_EXIST = 1910;
    /** The app's AttentionFollowCallback reads this as "already followed". */
    static final int ALREADY_FOLLOWED = -1002;
    static final int RECORD_ADD = 1;
    static final int RECORD_DELETE = 2;
    static final int MAX_RECOMMENDED = 20;

    private final BackendServer server;

    RelationApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/relation/friendGroups.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray groups = new JsonArray();
                for (State.FriendGroup group : server.state.groupsOf(call.account)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("groupId", group.groupId);
                    item.addProperty("groupName", group.groupName);
                    item.addProperty("ungrouped", group.ungrouped);
                    groups.add(item);
                }
                JsonObject info = new JsonObject();
                info.add("data", groups);
                return info(info);
            }
        });
        server.api("/ass/relation/friendList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return friendList(call);
            }
        });
        server.api("/ass/relation/applyFriend.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = otherUser(call, "userName");
                if (server.state.areFriends(call.account, other.phone)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "你们已经是好友了");
                }
                State.Apply apply = server.state.openApply(call.account, other.phone);
                if (apply == null) {
                    apply = new State.Apply();
                    apply.from = call.account;
                    apply.to = other.phone;
                    server.state.applies.add(apply);
                }
                apply.time = server.state.tick();
                server.im.pushIq(other.phone, call.account, friendIq(0, null));
                return new JsonObject();
            }
        });
        server.api("/ass/relation/acceptFriend.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = otherUser(call, "userName");
                State.Apply apply = server.state.openApply(other.phone, call.account);
                if (apply == null && !server.state.areFriends(call.account, other.phone)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "对方没有申请加你为好友");
                }
                if (apply != null) {
                    apply.accepted = true;
                }
                State.Friend mine = befriend(call.account, other.phone);
                State.Friend theirs = befriend(other.phone, call.account);
                server.im.pushIq(other.phone, call.account, friendIq(1, theirs.groupId));
                JsonObject info = new JsonObject();
                info.addProperty("groupId", mine.groupId);
                return info(info);
            }
        });
        server.api("/ass/relation/deleteFriend.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = otherUser(call, "userName");
                if (!server.state.areFriends(call.account, other.phone)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "对方不是你的好友");
                }
                unfriend(call.account, other.phone);
                unfriend(other.phone, call.account);
                server.im.pushIq(other.phone, call.account, friendIq(2, null));
                return new JsonObject();
            }
        });
        server.api("/ass/relation/addFollower.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The applicant becomes a follower (fan) of the current user.
                State.Account other = otherUser(call, "userName");
                follow(other, server.me(call));
                return new JsonObject();
            }
        });
        server.api("/ass/relation/applyList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (State.Apply apply : server.state.applies) {
                    if (apply.accepted) {
                        continue;
                    }
                    if (apply.to.equals(call.account) || apply.from.equals(call.account)) {
                        JsonObject item = new JsonObject();
                        // 0: the other user asked, 1: this user asked.
                        item.addProperty("friend", apply.to.equals(call.account) ? apply.from : apply.to);
                        item.addProperty("type", apply.to.equals(call.account) ? 0 : 1);
                        item.addProperty("time", apply.time);
                        list.add(item);
                    }
                }
                JsonObject info = new JsonObject();
                info.add("data", list);
                return info(info);
            }
        });
        server.api("/ass/relation/followState.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonArray names = call.array("userNames");
                if (names == null) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
                }
                State.Account me = server.me(call);
                JsonArray list = new JsonArray();
                for (JsonElement name : names) {
                    State.Account other = name.isJsonPrimitive() ? server.state.accounts.get(name.getAsString()) : null;
                    if (other != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("friend", other.phone);
                        item.addProperty("isFollow", server.state.follows(other.userId, me.userId));
                        list.add(item);
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("data", encrypt(call.session, list.toString()));
                return info(info);
            }
        });
        server.api("/ass/community/new/homePage/focus.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = userById(call.number("acceptUserId", 0));
                State.Account me = server.me(call);
                if (other == me) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "不能关注自己");
                }
                if (server.state.follows(me.userId, other.userId)) {
                    throw new BackendServer.Failure(ALREADY_FOLLOWED, "已关注该用户");
                }
                follow(me, other);
                return new JsonObject();
            }
        });
        server.api("/ass/community/new/cancel.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = userById(call.number("userId", 0));
                State.Follow follow = server.state.findFollow(server.me(call).userId, other.userId);
                if (follow == null) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "未关注该用户");
                }
                server.state.follows.remove(follow);
                return new JsonObject();
            }
        });
        server.api("/ass/community/new/fans/amount.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long since = call.number("queryNewFansTime", 0);
                long me = server.me(call).userId;
                int count = 0;
                for (State.Follow follow : server.state.follows) {
                    if (follow.to == me && follow.time > since) {
                        count++;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("newFans", count);
                data.addProperty("queryFansTime", server.state.tick());
                return BackendServer.data(data);
            }
        });
        server.api("/ass/recommend/query.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return recommendContacts(call);
            }
        });
        server.api("/ass/relation/recommendUser.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return recommendUsers(call);
            }
        });
        server.api("/ass/connections/query.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return connections(call);
            }
        });
        server.api("/ass/connections/hotCities.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return hotCities();
            }
        });
        server.api("/ass/user/commonFriends.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return commonFriendList(call);
            }
        });
    }

    /** The IQ that tells the other user of a request (0), an acceptance (1, with the group it went into) or a deletion (2). */
    private static String friendIq(int type, Long groupId) {
        return "<friend xmlns=\"jabber:iq:friend\" type=\"" + type + "\""
                + (groupId == null ? "" : " groupId=\"" + groupId + "\"") + "/>";
    }

    private static JsonObject info(JsonObject info) {
        JsonObject result = new JsonObject();
        result.add("info", info);
        return result;
    }

    private State.Account otherUser(BackendServer.Call call, String key) throws BackendServer.Failure {
        String name = call.text(key);
        State.Account other = server.state.accounts.get(name);
        if (other == null) {
            throw new BackendServer.Failure(USER_NOT_EXIST, "该用户不存在");
        }
        if (other.phone.equals(call.account)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "不能对自己操作");
        }
        return other;
    }

    private State.Account userById(long userId) throws BackendServer.Failure {
        State.Account other = server.state.accountById(userId);
        if (other == null) {
            throw new BackendServer.Failure(USER_NOT_EXIST, "该用户不存在");
        }
        return other;
    }

    /************************
     * friends              *
     ************************/

    /** Makes friend a friend of owner, in the group owner picked for them, else owner's default group. */
    private State.Friend befriend(String owner, String friend) {
        State.Friend record = server.state.friendRecord(owner, friend);
        if (record == null) {
            record = new State.Friend();
            record.friend = friend;
            server.state.friendsOf(owner).add(record);
        }
        if (record.deleted || record.groupId == 0 || !hasGroup(owner, record.groupId)) {
            State.FriendGroup chosen = FriendApi.chosenGroup(server.state, owner, friend);
            record.groupId = (chosen != null ? chosen : defaultGroup(owner)).groupId;
        }
        record.deleted = false;
        record.time = server.state.tick();
        return record;
    }

    private void unfriend(String owner, String friend) {
        State.Friend record = server.state.friendRecord(owner, friend);
        if (record != null && !record.deleted) {
            record.deleted = true;
            record.time = server.state.tick();
        }
    }

    private State.FriendGroup defaultGroup(String owner) {
        List<State.FriendGroup> groups = server.state.groupsOf(owner);
        for (State.FriendGroup group : groups) {
            if (group.ungrouped == 1) {
                return group;
            }
        }
        return groups.get(0);
    }

    private boolean hasGroup(String owner, long groupId) {
        for (State.FriendGroup group : server.state.groupsOf(owner)) {
            if (group.groupId == groupId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The whole list (amountType 0) for a cache time of 0, else the changes since it (amountType
     * 1, deletions as type 2). All in one page, so hasFriend is false.
     */
    private JsonObject friendList(BackendServer.Call call) {
        long cacheTime = call.number("cacheTime", 0);
        JsonArray records = new JsonArray();
        for (State.Friend friend : server.state.friendsOf(call.account)) {
            if (cacheTime == 0 ? friend.deleted : friend.time <= cacheTime) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", friend.deleted ? RECORD_DELETE : RECORD_ADD);
            item.addProperty("friend", friend.friend);
            item.addProperty("groupId", friend.groupId);
            item.addProperty("remark", friend.remark);
            records.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("amountType", cacheTime == 0 ? 0 : 1);
        info.addProperty("cachetime", server.state.tick());
        info.addProperty("hasFriend", false);
        info.addProperty("data", encrypt(call.session, records.toString()));
        return info(info);
    }

    static int commonFriends(State state, String a, String b) {
        if (a == null || b == null) {
            return 0;
        }
        int count = 0;
        for (State.Friend friend : state.friendsOf(a)) {
            if (!friend.deleted && !friend.friend.equals(b) && state.areFriends(b, friend.friend)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The friends the user shares with another user (friendLoginAccount), a page of pageSize
     * from the item offset start, in the order the user made them friends.
     */
    private JsonObject commonFriendList(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Account other = otherUser(call, "friendLoginAccount");
        long start = Math.max(0, call.number("start", 0));
        long pageSize = call.number("pageSize", 20);
        if (pageSize <= 0 || pageSize > 100) {
            throw new BackendServer.Failure(OPERATION_FAILED, "每页数量应为1-100");
        }
        List<State.Account> found = new ArrayList<State.Account>();
        for (State.Friend friend : server.state.friendsOf(me.phone)) {
            State.Account common = server.state.accounts.get(friend.friend);
            if (!friend.deleted && common != null && common != other
                    && server.state.areFriends(other.phone, common.phone)) {
                found.add(common);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (int) start; i < found.size() && page.size() < pageSize; i++) {
            page.add(listedUser(found.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** AES/ECB/PKCS5 under the first 16 characters of the session id, in Base64. */
    static String encrypt(String session, String text) {
        try {
            byte[] key = new byte[16];
            byte[] sessionBytes = session.substring(0, Math.min(16, session.length())).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(sessionBytes, 0, key, 0, Math.min(sessionBytes.length, key.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /************************
     * follows              *
     ************************/

    private void follow(State.Account from, State.Account to) {
        if (!server.state.follows(from.userId, to.userId)) {
            State.Follow follow = new State.Follow();
            follow.from = from.userId;
            follow.to = to.userId;
            follow.time = server.state.tick();
            server.state.follows.add(follow);
        }
    }

    /************************
     * recommendations      *
     ************************/

    /**
     * The users of the given phone list and of the uploaded address book (contactsList), and
     * others to follow (recommendList); neither holds the user or whom the user follows.
     */
    private JsonObject recommendContacts(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        JsonArray cellList = call.array("cellList");
        if (call.has("cellList") && cellList == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        Map<String, String> phones = new LinkedHashMap<String, String>();
        if (cellList != null) {
            for (JsonElement entry : cellList) {
                if (entry.isJsonArray() && entry.getAsJsonArray().size() > 0) {
                    JsonArray pair = entry.getAsJsonArray();
                    String name = pair.size() > 1 ? pair.get(1).getAsString() : "";
                    phones.put(ProfileApi.normalPhone(pair.get(0).getAsString()), name);
                }
            }
        }
        for (State.Contact contact : me.contacts.values()) {
            for (String cell : contact.cells) {
                if (!phones.containsKey(cell)) {
                    phones.put(cell, contact.name);
                }
            }
        }
        JsonArray contacts = new JsonArray();
        Set<String> listed = new HashSet<String>();
        for (Map.Entry<String, String> phone : phones.entrySet()) {
            State.Account other = server.state.accounts.get(phone.getKey());
            if (other != null && other != me && !server.state.follows(me.userId, other.userId)
                    && listed.add(other.phone)) {
                contacts.add(recommended(other, phone.getValue()));
            }
        }
        JsonArray recommends = new JsonArray();
        for (State.Account other : byActivity()) {
            if (recommends.size() >= MAX_RECOMMENDED) {
                break;
            }
            if (other != me && !listed.contains(other.phone) && !server.state.follows(me.userId, other.userId)) {
                recommends.add(recommended(other, ""));
            }
        }
        JsonObject data = new JsonObject();
        data.add("contactsList", contacts);
        data.add("recommendList", recommends);
        return BackendServer.data(data);
    }

    private JsonObject recommended(State.Account other, String contactName) {
        State.Shop shop = other.shopNo == null ? null : server.state.shops.get(other.shopNo);
        JsonObject item = new JsonObject();
        item.addProperty("shopName", shop != null ? shop.name : BackendServer.textOf(other.card, "companyName"));
        item.addProperty("contacts", contactName == null || contactName.isEmpty() ? other.nickName : contactName);
        item.addProperty("headimgurl", other.headImgUrl);
        item.addProperty("loginAccount", other.phone);
        item.addProperty("userId", String.valueOf(other.userId));
        item.addProperty("certify", BackendServer.numberOf(other.user, "certify", 0));
        return item;
    }

    /** Accounts, the most active first (more logins, then newer). */
    private List<State.Account> byActivity() {
        List<State.Account> accounts = new ArrayList<State.Account>(server.state.accounts.values());
        Collections.sort(accounts, new Comparator<State.Account>() {
            @Override
            public int compare(State.Account a, State.Account b) {
                if (a.loginTimes != b.loginTimes) {
                    return b.loginTimes - a.loginTimes;
                }
                return Long.compare(b.registerTime, a.registerTime);
            }
        });
        return accounts;
    }

    /**
     * People the user may know, not yet friends and not asked: those of the chosen industry
     * first, then the others, at most MAX_RECOMMENDED.
     */
    private JsonObject recommendUsers(BackendServer.Call call) {
        State.Account me = server.me(call);
        long industry = call.number("industryCode", -1);
        long stair = call.number("stairCode", -1);
        List<State.Account> same = new ArrayList<State.Account>();
        List<State.Account> others = new ArrayList<State.Account>();
        for (State.Account other : byActivity()) {
            if (other == me || server.state.areFriends(me.phone, other.phone)
                    || server.state.openApply(me.phone, other.phone) != null) {
                continue;
            }
            long code = BackendServer.numberOf(other.card, "industryCode", 0);
            if (code > 0 && (code == industry || code == stair)) {
                same.add(other);
            } else {
                others.add(other);
            }
        }
        same.addAll(others);
        JsonArray users = new JsonArray();
        for (State.Account other : same) {
            if (users.size() >= MAX_RECOMMENDED) {
                break;
            }
            users.add(listedUser(other, me));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", users.size());
        data.add("datas", users);
        return BackendServer.data(data);
    }

    /** A user as the lists of people give it (UserProfile2.fromJson). */
    JsonObject listedUser(State.Account other, State.Account viewer) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", other.userId);
        item.addProperty("userName", other.phone);
        item.addProperty("username", other.phone);
        item.addProperty("loginAccount", other.phone);
        item.addProperty("nickname", other.nickName);
        // The lists of people name a user by "contacts" (NearbyUserAdapter), else by the phone.
        item.addProperty("contacts", other.nickName);
        item.addProperty("headImgUrl", other.headImgUrl);
        item.addProperty("gender", other.sex);
        item.addProperty("companyName", BackendServer.textOf(other.card, "companyName"));
        item.addProperty("position", BackendServer.textOf(other.card, "position"));
        item.addProperty("industryName", BackendServer.textOf(other.card, "industryName"));
        item.addProperty("industryProvide", BackendServer.textOf(other.card, "industryProvide"));
        item.addProperty("vAreaName", BackendServer.textOf(other.card, "vAreaName"));
        item.addProperty("city", BackendServer.textOf(other.card, "vAreaName"));
        item.addProperty("certify", BackendServer.numberOf(other.user, "certify", 0));
        item.addProperty("isFriend", server.state.areFriends(viewer.phone, other.phone));
        return item;
    }

    /**
     * Classified contacts: other users of the industry (primaryIndustry, "" for all) in the cities
     * (cityAreaCodeList, "[]" for all), a page from start.
     */
    private JsonObject connections(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        String industry = call.text("primaryIndustry");
        Set<Long> cities = new HashSet<Long>();
        JsonElement list = call.body.get("cityAreaCodeList");
        try {
            if (list != null && list.isJsonPrimitive()) {
                // The app sends the list as the text "[1,2]".
                list = list.getAsString().trim().isEmpty() ? null : JsonParser.parseString(list.getAsString());
            }
            if (list != null && list.isJsonArray()) {
                for (JsonElement code : list.getAsJsonArray()) {
                    cities.add(code.getAsLong());
                }
            }
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(OPERATION_FAILED, "城市参数错误");
        }
        long start = Math.max(0, call.number("start", 0));
        long pageSize = call.number("pageSize", 20);
        if (pageSize <= 0 || pageSize > 100) {
            throw new BackendServer.Failure(OPERATION_FAILED, "每页数量应为1-100");
        }
        List<State.Account> found = new ArrayList<State.Account>();
        for (State.Account other : byActivity()) {
            if (other == me) {
                continue;
            }
            if (!industry.isEmpty() && !industry.equals(BackendServer.textOf(other.card, "industryCode"))
                    && !industry.equals(BackendServer.textOf(other.card, "stairCode"))) {
                continue;
            }
            if (!cities.isEmpty() && !cities.contains(BackendServer.numberOf(other.card, "vAreaCode", -1))) {
                continue;
            }
            found.add(other);
        }
        JsonArray page = new JsonArray();
        for (int i = (int) start; i < found.size() && page.size() < pageSize; i++) {
            page.add(listedUser(found.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** The city codes of the users' cards, the most common first, at most ten. */
    private JsonObject hotCities() {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (State.Account account : server.state.accounts.values()) {
            String code = BackendServer.textOf(account.card, "vAreaCode");
            if (!code.isEmpty() && !code.equals("0")) {
                Integer count = counts.get(code);
                counts.put(code, count == null ? 1 : count + 1);
            }
        }
        List<String> codes = new ArrayList<String>(counts.keySet());
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        JsonArray data = new JsonArray();
        for (Iterator<String> it = codes.iterator(); it.hasNext() && data.size() < 10; ) {
            data.add(it.next());
        }
        return BackendServer.data(data);
    }
}
