// Part of the backend stand-in (see BackendServer): finding users to befriend, by phone or by
// their number (lpNo); the friend group a user picks for someone before they are friends (a
// "stranger group"), which the friend goes into once the request is accepted; and the user's friend
// groups: made, renamed, given their friends, reordered and removed (their friends go back to the
// default group, which stays); and which numbers of the phone's address book are users, and whether
// they are friends (3), asked (4) or may be asked (1).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FriendApi {
    private final BackendServer server;

    FriendApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/user/findUsers.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String text = call.text("phoneOrlpNo");
                if (text.isEmpty()) {
                    throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "请输入手机号或刷脸号");
                }
                State.Account me = server.me(call);
                JsonArray users = new JsonArray();
                for (State.Account other : server.state.accounts.values()) {
                    if (other != me && (other.phone.equals(text) || text.equals(other.lpNo))) {
                        users.add(new RelationApi(server).listedUser(other, me));
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalRow", users.size());
                data.add("datas", users);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/user/validateConntacts.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                JsonArray contacts = call.array("contactList");
                JsonArray users = new JsonArray();
                for (int i = 0; contacts != null && i < contacts.size(); i++) {
                    // "phone,name in the address book"
                    String phone = contacts.get(i).getAsString().split(",", 2)[0].trim();
                    State.Account other = server.state.accounts.get(phone);
                    if (other == null || other == me) {
                        continue;
                    }
                    JsonObject user = new JsonObject();
                    user.addProperty("userName", other.phone);
                    user.addProperty("type", server.state.areFriends(me.phone, other.phone) ? 3
                            : server.state.openApply(me.phone, other.phone) != null ? 4 : 1);
                    user.addProperty("nickName", other.nickName);
                    user.addProperty("headImgUrl", other.headImgUrl);
                    user.addProperty("certify", BackendServer.numberOf(other.user, "certify", 0));
                    users.add(user);
                }
                JsonObject data = new JsonObject();
                data.add("contactList", users);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/customer/queryStrangerGroupInformation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = stranger(call.text("strangerName"));
                State.FriendGroup group = chosenGroup(call.account, other.phone);
                JsonObject data = new JsonObject();
                data.addProperty("friendId", other.userId);
                data.addProperty("groupId", group == null ? 0 : group.groupId);
                data.addProperty("groupName", group == null ? "" : group.groupName);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/customer/addStrangerGroup.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = server.state.accountById(call.number("friendId", 0));
                if (other == null) {
                    throw new BackendServer.Failure(RelationApi.USER_NOT_EXIST, "该用户不存在");
                }
                State.FriendGroup group = null;
                if (call.has("groupName") && !call.text("groupName").isEmpty()) {
                    group = new State.FriendGroup();
                    group.groupId = server.state.nextGroupId++;
                    group.groupName = call.text("groupName");
                    server.state.groupsOf(call.account).add(group);
                } else {
                    for (State.FriendGroup mine : server.state.groupsOf(call.account)) {
                        if (mine.groupId == call.number("groupId", -1)) {
                            group = mine;
                        }
                    }
                }
                if (group == null) {
                    throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "分组不存在");
                }
                strangerGroups(call.account).put(other.phone, group.groupId);
                JsonObject data = new JsonObject();
                data.addProperty("groupId", group.groupId);
                data.addProperty("groupName", group.groupName);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/customer/groupManagement.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // A new group (groupName) or one of the user's (groupList) takes the friends of customerList.
                State.FriendGroup group = call.has("groupName") ? null : friendGroup(call, call.number("groupList", -1));
                List<State.Friend> friends = friends(call, call.text("customerList"));
                if (group == null) {
                    friendGroup(call, defaultGroup(call.account).groupId);
                    group = newGroup(call);
                }
                move(friends, group);
                JsonObject data = new JsonObject();
                data.addProperty("groupId", group.groupId);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/customer/updateGroupMemberAndName.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.FriendGroup group = friendGroup(call, call.number("groupId", -1));
                if (call.has("customerList")) {
                    List<State.Friend> friends = friends(call, call.text("customerList"));
                    if (group.ungrouped != 1) {
                        move(members(call.account, group), defaultGroup(call.account));
                    }
                    move(friends, group);
                }
                if (call.has("groupName") && !call.text("groupName").equals(group.groupName)) {
                    group.groupName = newName(call);
                }
                return new JsonObject();
            }
        });
        server.api("/ass/customer/removeGroup.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.FriendGroup group = friendGroup(call, call.number("groupId", -1));
                if (group.ungrouped == 1) {
                    throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "默认分组不能删除");
                }
                move(members(call.account, group), defaultGroup(call.account));
                server.state.groupsOf(call.account).remove(group);
                return new JsonObject();
            }
        });
        server.api("/ass/customer/updateGroupSort.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonArray order = call.array("groupSortList");
                List<State.FriendGroup> groups = server.state.groupsOf(call.account);
                if (order == null || order.size() != groups.size()) {
                    throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "分组顺序错误");
                }
                List<State.FriendGroup> sorted = new ArrayList<State.FriendGroup>();
                for (int i = 0; i < order.size(); i++) {
                    State.FriendGroup group = friendGroup(call, order.get(i).getAsLong());
                    if (sorted.contains(group)) {
                        throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "分组顺序错误");
                    }
                    sorted.add(group);
                }
                groups.clear();
                groups.addAll(sorted);
                return new JsonObject();
            }
        });
    }

    /** The user's friend group of that id; friend groups only (type 1), the shop's customer groups aren't these. */
    private State.FriendGroup friendGroup(BackendServer.Call call, long id) throws BackendServer.Failure {
        if (call.number("type", 1) != 1) {
            throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "不支持的分组类型");
        }
        for (State.FriendGroup group : server.state.groupsOf(call.account)) {
            if (group.groupId == id) {
                return group;
            }
        }
        throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "分组不存在");
    }

    private State.FriendGroup newGroup(BackendServer.Call call) throws BackendServer.Failure {
        State.FriendGroup group = new State.FriendGroup();
        group.groupId = server.state.nextGroupId++;
        group.groupName = newName(call);
        server.state.groupsOf(call.account).add(group);
        return group;
    }

    /** The groupName asked for, when no other group of the user has it. */
    private String newName(BackendServer.Call call) throws BackendServer.Failure {
        String name = call.text("groupName");
        if (name.isEmpty() || name.length() > 20) {
            throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "分组名称应为1-20个字");
        }
        for (State.FriendGroup group : server.state.groupsOf(call.account)) {
            if (group.groupName.equals(name)) {
                throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "该分组已存在");
            }
        }
        return name;
    }

    /** The user's friends of a comma-separated list of user ids. */
    private List<State.Friend> friends(BackendServer.Call call, String ids) throws BackendServer.Failure {
        List<State.Friend> list = new ArrayList<State.Friend>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            State.Account other;
            try {
                other = server.state.accountById(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                other = null;
            }
            State.Friend friend = other == null ? null : server.state.friendRecord(call.account, other.phone);
            if (friend == null || friend.deleted) {
                throw new BackendServer.Failure(RelationApi.OPERATION_FAILED, "对方不是你的好友");
            }
            list.add(friend);
        }
        return list;
    }

    /** Puts the friends into the group; the friend list reports them as changed. */
    private void move(List<State.Friend> friends, State.FriendGroup group) {
        for (State.Friend friend : friends) {
            friend.groupId = group.groupId;
            friend.time = server.state.tick();
        }
    }

    private State.FriendGroup defaultGroup(String owner) {
        for (State.FriendGroup group : server.state.groupsOf(owner)) {
            if (group.ungrouped == 1) {
                return group;
            }
        }
        return server.state.groupsOf(owner).get(0);
    }

    /** The friends in the group, which go to the default group when it is emptied or removed. */
    private List<State.Friend> members(String owner, State.FriendGroup group) {
        List<State.Friend> list = new ArrayList<State.Friend>();
        for (State.Friend friend : server.state.friendsOf(owner)) {
            if (!friend.deleted && friend.groupId == group.groupId) {
                list.add(friend);
            }
        }
        return list;
    }

    private State.Account stranger(String phone) throws BackendServer.Failure {
        State.Account other = server.state.accounts.get(phone);
        if (other == null) {
            throw new BackendServer.Failure(RelationApi.USER_NOT_EXIST, "该用户不存在");
        }
        return other;
    }

    private Map<String, Long> strangerGroups(String owner) {
        Map<String, Long> map = server.state.strangerGroups.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, Long>();
            server.state.strangerGroups.put(owner, map);
        }
        return map;
    }

    /** The group owner picked for the other user before they became friends, or null. */
    static State.FriendGroup chosenGroup(State state, String owner, String other) {
        Map<String, Long> map = state.strangerGroups.get(owner);
        Long id = map == null ? null : map.get(other);
        for (State.FriendGroup group : state.groupsOf(owner)) {
            if (id != null && group.groupId == id) {
                return group;
            }
        }
        return null;
    }

    private State.FriendGroup chosenGroup(String owner, String other) {
        return chosenGroup(server.state, owner, other);
    }
}
