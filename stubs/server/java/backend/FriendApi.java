// Part of the backend stand-in (see BackendServer): finding users to befriend, by phone or by
// their number (lpNo), and the friend group a user picks for someone before they are friends
// (a "stranger group"), which the friend goes into once the request is accepted.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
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
