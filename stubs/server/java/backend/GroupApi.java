// Part of the backend stand-in (see BackendServer): group chats. The app's groups are its own
// scheme, not MUC: a group is "group_<creator>_<millis>" (its chat address is that name at
// broadcast.<domain>), its membership lives in the IM server's group plugin
// (/plugins/groupManagement/groupmanagement, one path with an "actionType"), and the rest of its
// data (name, introduction, picture, nicknames, QR codes, the upgraded group's flags) under
// /ass/mulchat/. Both are answered here from one kept state; the IM stand-in copies a group's
// messages to the members listed here. Checks: only members see or change a group, only the owner
// removes members, gags, hands the group on, changes its flags or dismisses it; a full group, an
// expired QR code and a missing group are refused with the codes the app handles.
// A group broadcast (/ass/mulchat/*MulBoradcast*) is a user's list of groups that one message goes
// to (the app sends it to each group): only a user the operator allows (the account's MulBoardCast
// 1) makes one, one each, of groups the user is in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class GroupApi {
    static final String PLUGIN = "/plugins/groupManagement/groupmanagement";
    static final int OPERATION_FAILED = 1006;
    /** The group has as many members as it may have (AcceptJoinGroupCallback, AddMembersCallback). */
    static final int GROUP_FULL = 1805;
    /** The QR code or invitation is past its date (ScanGroupEnterCallback, AcceptJoinGroupCallback). */
    static final int EXPIRED = 1810;
    static final int ORDINARY_MAX = 40;
    static final int UPGRADED_MAX = 500;
    static final long QR_VALID = 7L * 24 * 3600 * 1000;
    /** The user already has a broadcast (CreateBroadcastCallback). */
    static final int BROADCAST_EXISTS = 3004;
    static final int BROADCAST_MAX_GROUPS = 20;

    /** A group and its members; the owner is the first member. */
    static class Group {
        String id;
        String name = "";
        String owner;
        List<Member> members = new ArrayList<Member>();
        /** An upgraded group: a number, a picture, an introduction and its three flags. */
        boolean upgraded;
        long groupNo;
        String pictureUrl = "";
        String introduce = "";
        boolean allowSearch = true;
        boolean allowInvite = true;
        boolean allowAddByQrcode = true;
        long created;
    }

    static class Member {
        String name;
        /** The member's nickname in this group, "" for none. */
        String viewNick = "";
        boolean gagged;
    }

    /** A group's QR code: its text, who made it, until when it lets people in. */
    static class QrCode {
        String code;
        String groupId;
        String createUser;
        long overdueDate;
    }

    /** A user's group broadcast: the groups one message goes to. */
    static class Broadcast {
        long id;
        String owner;
        List<String> groupIds = new ArrayList<String>();
    }

    private final BackendServer server;

    GroupApi(BackendServer server) {
        this.server = server;
    }

    /** The group of that name, or null. */
    static Group group(State state, String id) {
        return state.groups.get(id);
    }

    static Member member(Group group, String name) {
        for (Member member : group.members) {
            if (member.name.equals(name)) {
                return member;
            }
        }
        return null;
    }

    /** The members a message to the group goes to, or null when the sender may not send to it. */
    static List<String> recipients(State state, String groupId, String sender) {
        Group group = group(state, groupId);
        Member member = group == null ? null : member(group, sender);
        if (member == null || member.gagged) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (Member each : group.members) {
            names.add(each.name);
        }
        return names;
    }

    void register() {
        // Messages to a group's address are copied to each of its members, marked with the group.
        server.im.handle("broadcast.", new ImServer.MessageHandler() {
            @Override
            public void message(String from, String to, ImServer.Element message) {
                fanOut(from, to, message);
            }
        });
        server.php(PLUGIN, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return plugin(call);
            }
        });
        server.api("/ass/mulchat/findGroupInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return BackendServer.data(info(existing(call.text("groupId"))));
            }
        });
        server.api("/ass/mulchat/findGroupInfoListByUserId.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Group group : groupsOf(call.account)) {
                    list.add(info(group));
                }
                return BackendServer.data(list);
            }
        });
        server.api("/ass/mulchat/findGroupInfoListByUserIdV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray common = new JsonArray();
                JsonArray managed = new JsonArray();
                JsonArray joined = new JsonArray();
                for (Group group : groupsOf(call.account)) {
                    JsonArray list = !group.upgraded ? common : group.owner.equals(call.account) ? managed : joined;
                    list.add(info(group));
                }
                JsonObject data = new JsonObject();
                data.add("commonGroup", common);
                data.add("imanaged", managed);
                data.add("ijoined", joined);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/updateGroupInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                if (call.has("name")) {
                    group.name = call.text("name");
                }
                if (call.has("introduce")) {
                    ownerOnly(group, call.account);
                    group.introduce = call.text("introduce");
                }
                if (call.has("pictureUrl")) {
                    ownerOnly(group, call.account);
                    group.pictureUrl = call.text("pictureUrl");
                }
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/groupNewUserInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                JsonArray names = call.array("usernames");
                for (int i = 0; names != null && i < names.size(); i++) {
                    JsonElement item = names.get(i);
                    State.Account user = item.isJsonObject()
                            ? server.state.accounts.get(BackendServer.textOf(item.getAsJsonObject(), "username")) : null;
                    if (user != null) {
                        list.add(user(user));
                    }
                }
                return BackendServer.data(list);
            }
        });
        server.api("/ass/mulchat/findMulChatNickList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                JsonArray list = new JsonArray();
                for (Member member : group.members) {
                    JsonObject item = new JsonObject();
                    item.addProperty("loginAccount", member.name);
                    item.addProperty("viewNick", member.viewNick);
                    item.addProperty("groupId", group.id);
                    list.add(item);
                }
                return BackendServer.data(list);
            }
        });
        server.api("/ass/mulchat/updateMulChatNick.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                member(group, call.account).viewNick = call.text("viewNick");
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/addMulChatQRCode.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                QrCode qr = new QrCode();
                qr.code = UUID.randomUUID().toString().replace("-", "");
                qr.groupId = group.id;
                qr.createUser = call.account;
                qr.overdueDate = System.currentTimeMillis() + QR_VALID;
                server.state.groupQrCodes.put(qr.code, qr);
                JsonObject data = new JsonObject();
                data.addProperty("qRCode", qr.code);
                data.addProperty("overdueDate", qr.overdueDate);
                data.addProperty("qRCodeUrl", "/lpprotocol/gf/" + qr.code);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/scanMulChatQRCode.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                QrCode qr = server.state.groupQrCodes.get(call.text("qRCode"));
                if (qr == null) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "无法识别的群二维码");
                }
                if (qr.overdueDate < System.currentTimeMillis()) {
                    throw new BackendServer.Failure(EXPIRED, "该群二维码已过期");
                }
                JsonObject data = new JsonObject();
                data.addProperty("groupId", qr.groupId);
                data.addProperty("createUser", qr.createUser);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/findGroupDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupName"));
                JsonArray members = new JsonArray();
                for (Member member : group.members) {
                    State.Account account = server.state.accounts.get(member.name);
                    JsonObject item = account != null ? user(account) : new JsonObject();
                    item.addProperty("userName", member.name);
                    item.addProperty("admin", member.name.equals(group.owner));
                    item.addProperty("isGag", member.gagged ? 1 : 0);
                    members.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("members", members);
                data.addProperty("gagNum", gagged(group));
                data.add("groupInfo", info(group));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/settingGroup.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                ownerOnly(group, call.account);
                group.allowSearch = call.text("allowSearch").equals("true");
                group.allowInvite = call.text("allowInvite").equals("true");
                group.allowAddByQrcode = call.text("allowQrcode").equals("true");
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/upgradeGroup.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupId"));
                ownerOnly(group, call.account);
                if (group.upgraded) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该群已是高级群");
                }
                if (!call.text("upgradeFlag").equals("true")) {
                    // Asked first; the app confirms with upgradeFlag true (GroupUpgradeCallback type 1).
                    JsonObject data = new JsonObject();
                    data.addProperty("type", 1);
                    data.addProperty("message", "升级后群人数上限为" + UPGRADED_MAX + "人，确定升级？");
                    return BackendServer.data(data);
                }
                group.upgraded = true;
                group.groupNo = server.state.nextGroupNo++;
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/searchGroupV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String query = call.text("queryParam");
                List<Group> found = new ArrayList<Group>();
                for (Group group : server.state.groups.values()) {
                    if (group.upgraded && group.allowSearch && !query.isEmpty()
                            && (group.name.contains(query) || String.valueOf(group.groupNo).equals(query))) {
                        found.add(group);
                    }
                }
                long start = Math.max(0, call.number("start", 0));
                long pageSize = Math.max(1, call.number("pageSize", 20));
                JsonArray page = new JsonArray();
                for (int i = (int) start; i < found.size() && page.size() < pageSize; i++) {
                    JsonObject item = info(found.get(i));
                    item.addProperty("memberNum", found.get(i).members.size());
                    item.addProperty("isInGroup", member(found.get(i), call.account) != null);
                    page.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalRow", found.size());
                data.add("resultList", page);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/getGroupAdmin.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject data = new JsonObject();
                data.addProperty("groupAdmin", existing(call.text("groupId")).owner);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/searchForGroupAdminTransfer.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = mine(call, call.text("groupName"));
                JsonArray members = new JsonArray();
                for (Member member : group.members) {
                    State.Account account = server.state.accounts.get(member.name);
                    if (!member.name.equals(group.owner) && account != null) {
                        JsonObject item = user(account);
                        item.addProperty("username", member.name);
                        members.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("members", members);
                data.add("resultList", members);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/findGroupInfoForInvitate.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Group group = existing(call.text("groupName"));
                State.Account owner = server.state.accounts.get(group.owner);
                JsonObject data = new JsonObject();
                data.addProperty("groupId", group.id);
                data.addProperty("groupName", group.name);
                data.addProperty("PictureUrl", group.pictureUrl);
                data.addProperty("groupNo", String.valueOf(group.groupNo));
                data.addProperty("groupIntroduce", group.introduce);
                data.addProperty("groupMember", group.members.size());
                data.addProperty("myFriendsNum", friendsIn(group, call.account).size());
                data.addProperty("groupAdminAccount", group.owner);
                data.addProperty("groupAdminName", owner == null ? "" : owner.nickName);
                data.addProperty("companyName", owner == null ? "" : BackendServer.textOf(owner.card, "companyName"));
                data.addProperty("position", owner == null ? "" : BackendServer.textOf(owner.card, "position"));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/findMulBoradcastList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                Broadcast broadcast = broadcastOf(call.account);
                if (broadcast != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", broadcast.id);
                    item.addProperty("name", "群广播");
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("data", list);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/checkMulBorad.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // The user's broadcast, or the one asked for: 1 usable, 0 none of its groups is left, -1 gone.
                Broadcast broadcast = call.has("id") ? server.state.groupBroadcasts.get(call.number("id", 0))
                        : broadcastOf(call.account);
                JsonObject data = new JsonObject();
                data.addProperty("haveMb", broadcast == null || !broadcast.owner.equals(call.account) ? -1
                        : groupsLeft(broadcast).isEmpty() ? 0 : 1);
                data.addProperty("mulBoardCast", mayBroadcast(call) ? 1 : 0);
                data.addProperty("maxNum", BROADCAST_MAX_GROUPS);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mulchat/addMulBoradcast.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (!mayBroadcast(call)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "你没有群广播权限");
                }
                if (broadcastOf(call.account) != null) {
                    throw new BackendServer.Failure(BROADCAST_EXISTS, "你已经创建过群广播了");
                }
                Broadcast broadcast = new Broadcast();
                broadcast.owner = call.account;
                addGroups(call, broadcast);
                broadcast.id = server.state.nextBroadcastId++;
                server.state.groupBroadcasts.put(broadcast.id, broadcast);
                return BackendServer.data(new com.google.gson.JsonPrimitive(broadcast.id));
            }
        });
        server.api("/ass/mulchat/addMulBoradcastRelation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                addGroups(call, myBroadcast(call));
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/deleteMulBoradcastRelation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Broadcast broadcast = myBroadcast(call);
                JsonArray ids = call.array("groupIds");
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    if (ids.get(i).isJsonObject()) {
                        broadcast.groupIds.remove(BackendServer.textOf(ids.get(i).getAsJsonObject(), "groupId"));
                    }
                }
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/deleteMulBoradcast.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                server.state.groupBroadcasts.remove(myBroadcast(call).id);
                return new JsonObject();
            }
        });
        server.api("/ass/mulchat/findMulBoradcastRelationList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonArray list = new JsonArray();
                for (Group group : groupsLeft(myBroadcast(call))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("groupId", group.id);
                    item.addProperty("groupName", group.name);
                    item.addProperty("groupType", group.upgraded ? 1 : 0);
                    item.addProperty("groupPicUrl", group.pictureUrl);
                    list.add(item);
                }
                return BackendServer.data(list);
            }
        });
    }

    /** Copies a member's message to the group's members (the sender too, as the app expects); a gagged member's is dropped. */
    private void fanOut(String from, String to, ImServer.Element message) {
        String group = ImServer.node(to);
        String address = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
        List<String> recipients;
        String nick;
        synchronized (server.state) {
            recipients = recipients(server.state, group, from);
            State.Account sender = server.state.accounts.get(from);
            nick = sender == null ? null : sender.nickName;
        }
        if (recipients == null || message.childText("body") == null) {
            return;
        }
        String extra = "<fromGroup xmlns=\"" + ImServer.escape(address) + "\"/>";
        for (String member : recipients) {
            server.im.deliver(from, member + "@" + server.im.domain, message.childText("body"), nick, extra);
        }
    }

    /************************
     * the group plugin     *
     ************************/

    private JsonObject plugin(BackendServer.Call call) throws BackendServer.Failure {
        if (call.account == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请先登录");
        }
        String action = call.text("actionType");
        String me = call.account;
        if (action.equals("createGroupV2")) {
            String id = call.text("groupName");
            if (!id.startsWith("group_" + me + "_") || group(server.state, id) != null) {
                throw new BackendServer.Failure(OPERATION_FAILED, "群名称错误");
            }
            Set<String> names = new LinkedHashSet<String>();
            names.add(me);
            JsonArray members = call.array("groupMembers");
            for (int i = 0; members != null && i < members.size(); i++) {
                JsonElement item = members.get(i);
                names.add(item.isJsonObject() ? BackendServer.textOf(item.getAsJsonObject(), "memberName") : "");
            }
            checkUsers(names);
            if (names.size() > ORDINARY_MAX) {
                throw new BackendServer.Failure(GROUP_FULL, "群聊人数已达上限");
            }
            Group group = new Group();
            group.id = id;
            group.owner = me;
            group.created = server.state.tick();
            for (String name : names) {
                add(group, name);
            }
            server.state.groups.put(id, group);
            return code(0);
        }
        if (action.equals("isGroupExist")) {
            Group group = group(server.state, call.text("groupName"));
            Member member = group == null ? null : member(group, me);
            JsonObject data = new JsonObject();
            data.addProperty("code", group == null ? 0 : member == null ? -1 : 1);
            if (group != null) {
                data.addProperty("memberTotal", group.members.size());
                // 1 the owner, 3 a gagged member, 2 any other member.
                data.addProperty("role", member == null ? 0 : me.equals(group.owner) ? 1 : member.gagged ? 3 : 2);
                JsonObject setting = new JsonObject();
                setting.addProperty("status", group.upgraded);
                setting.addProperty("allowAddByQrcode", group.allowAddByQrcode);
                setting.addProperty("allowInvite", group.allowInvite);
                setting.addProperty("profileUrl", group.pictureUrl);
                data.add("groupSetting", setting);
            }
            return BackendServer.data(data);
        }
        Group group = existing(call.text("groupName"));
        if (action.equals("addMemberByQRCode")) {
            if (group.upgraded && !group.allowAddByQrcode) {
                throw new BackendServer.Failure(OPERATION_FAILED, "该群不允许扫码加入");
            }
            addAll(group, me);
            return code(0);
        }
        if (action.equals("addMember")) {
            // A member's invitation accepted by the invitee (addByInvitee), or the owner letting an applicant in.
            String inviter = call.text("userName");
            if (member(group, inviter) == null || !(me.equals(call.text("addUserNameList")) || me.equals(group.owner))) {
                throw new BackendServer.Failure(OPERATION_FAILED, "邀请已失效");
            }
            addAll(group, call.text("addUserNameList"));
            return code(0);
        }
        Member mine = member(group, me);
        if (mine == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "你已不在此群中");
        }
        if (action.equals("findGroupDetail")) {
            JsonArray admins = new JsonArray();
            JsonArray members = new JsonArray();
            for (Member member : group.members) {
                JsonObject item = new JsonObject();
                item.addProperty("node", member.name);
                item.addProperty("isGag", member.gagged ? 1 : 0);
                (member.name.equals(group.owner) ? admins : members).add(item);
            }
            JsonObject data = new JsonObject();
            data.add("admins", admins);
            data.add("members", members);
            data.addProperty("gagNum", gagged(group));
            return BackendServer.data(data);
        }
        if (action.equals("myfriednsInGroup")) {
            JsonArray names = new JsonArray();
            for (String name : friendsIn(group, me)) {
                names.add(name);
            }
            return BackendServer.data(names);
        }
        if (action.equals("addMemberV2") || action.equals("addMemberForGroupUpgradeV2")) {
            if (group.upgraded && !group.allowInvite && !me.equals(group.owner)) {
                throw new BackendServer.Failure(OPERATION_FAILED, "只有群主才能邀请成员");
            }
            List<String> added = addAll(group, call.text("addUserNameList"));
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            JsonArray success = new JsonArray();
            for (String name : added) {
                success.add(name);
            }
            data.add("successList", success);
            return BackendServer.data(data);
        }
        if (action.equals("deleteMember")) {
            if (!me.equals(call.text("deleteUserName")) || me.equals(group.owner) && group.members.size() > 1) {
                throw new BackendServer.Failure(OPERATION_FAILED, "群主需先转让群主身份才能退群");
            }
            group.members.remove(mine);
            if (group.members.isEmpty()) {
                server.state.groups.remove(group.id);
            }
            return new JsonObject();
        }
        // The rest is the owner's.
        ownerOnly(group, me);
        if (action.equals("deleteGroup")) {
            server.state.groups.remove(group.id);
            return new JsonObject();
        }
        if (action.equals("deleteMembers")) {
            String list = call.has("deleteMemberList") ? call.text("deleteMemberList") : call.text("deleteUserName");
            for (String name : list.split(",")) {
                Member member = member(group, name.trim());
                if (member != null && !member.name.equals(me)) {
                    group.members.remove(member);
                }
            }
            return new JsonObject();
        }
        if (action.equals("deleteAdmin")) {
            Member heir = member(group, call.text("assignAdminName"));
            if (heir == null || heir == mine) {
                throw new BackendServer.Failure(OPERATION_FAILED, "该成员不在群中");
            }
            group.members.remove(mine);
            group.owner = heir.name;
            return new JsonObject();
        }
        if (action.equals("groupAdminTransfer")) {
            Member heir = member(group, call.text("newUserName"));
            if (heir == null || heir == mine) {
                throw new BackendServer.Failure(OPERATION_FAILED, "该成员不在群中");
            }
            group.owner = heir.name;
            heir.gagged = false;
            return new JsonObject();
        }
        if (action.equals("gagMember")) {
            boolean gag = call.number("isGag", 0) == 1;
            JsonArray names = call.array("gagUserName");
            for (int i = 0; names != null && i < names.size(); i++) {
                Member member = member(group, names.get(i).getAsString());
                if (member != null && member != mine) {
                    member.gagged = gag;
                }
            }
            return new JsonObject();
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "不支持的操作");
    }

    /************************
     * helpers              *
     ************************/

    private static JsonObject code(int code) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return BackendServer.data(data);
    }

    private Group existing(String id) throws BackendServer.Failure {
        Group group = group(server.state, id);
        if (group == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "此群已不存在");
        }
        return group;
    }

    /** The group, when the caller is a member of it. */
    private Group mine(BackendServer.Call call, String id) throws BackendServer.Failure {
        Group group = existing(id);
        if (member(group, call.account) == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "你已不在此群中");
        }
        return group;
    }

    private static void ownerOnly(Group group, String name) throws BackendServer.Failure {
        if (!name.equals(group.owner)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "只有群主才能进行此操作");
        }
    }

    private void checkUsers(Set<String> names) throws BackendServer.Failure {
        for (String name : names) {
            if (!server.state.accounts.containsKey(name)) {
                throw new BackendServer.Failure(RelationApi.USER_NOT_EXIST, "该用户不存在");
            }
        }
    }

    private static void add(Group group, String name) {
        Member member = new Member();
        member.name = name;
        group.members.add(member);
    }

    /** Adds the users of a comma-separated list who aren't members yet; refused whole when the group can't take them. */
    private List<String> addAll(Group group, String list) throws BackendServer.Failure {
        Set<String> names = new LinkedHashSet<String>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty() && member(group, name.trim()) == null) {
                names.add(name.trim());
            }
        }
        checkUsers(names);
        if (group.members.size() + names.size() > (group.upgraded ? UPGRADED_MAX : ORDINARY_MAX)) {
            throw new BackendServer.Failure(GROUP_FULL, "群人数已达上限");
        }
        for (String name : names) {
            add(group, name);
        }
        return new ArrayList<String>(names);
    }

    /** Whether the operator lets the caller make a group broadcast. */
    private boolean mayBroadcast(BackendServer.Call call) {
        return BackendServer.numberOf(server.me(call).user, "MulBoardCast", 0) == 1;
    }

    private Broadcast broadcastOf(String owner) {
        for (Broadcast broadcast : server.state.groupBroadcasts.values()) {
            if (broadcast.owner.equals(owner)) {
                return broadcast;
            }
        }
        return null;
    }

    /** The broadcast of the id asked for, when it is the caller's. */
    private Broadcast myBroadcast(BackendServer.Call call) throws BackendServer.Failure {
        Broadcast broadcast = server.state.groupBroadcasts.get(call.number("id", 0));
        if (broadcast == null || !broadcast.owner.equals(call.account)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "群广播已不存在");
        }
        return broadcast;
    }

    /** Adds the groups of groupIds ([{groupId}]) to the broadcast: groups the caller is in, up to the limit. */
    private void addGroups(BackendServer.Call call, Broadcast broadcast) throws BackendServer.Failure {
        JsonArray ids = call.array("groupIds");
        List<String> added = new ArrayList<String>(broadcast.groupIds);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.get(i).isJsonObject() ? BackendServer.textOf(ids.get(i).getAsJsonObject(), "groupId") : "";
            if (!added.contains(id)) {
                mine(call, id);
                added.add(id);
            }
        }
        if (added.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请先选择群聊");
        }
        if (added.size() > BROADCAST_MAX_GROUPS) {
            throw new BackendServer.Failure(OPERATION_FAILED, "最多选择" + BROADCAST_MAX_GROUPS + "个群聊");
        }
        broadcast.groupIds = added;
    }

    /** The broadcast's groups that still exist and still hold its owner. */
    private List<Group> groupsLeft(Broadcast broadcast) {
        List<Group> list = new ArrayList<Group>();
        for (String id : broadcast.groupIds) {
            Group group = group(server.state, id);
            if (group != null && member(group, broadcast.owner) != null) {
                list.add(group);
            }
        }
        return list;
    }

    private static int gagged(Group group) {
        int count = 0;
        for (Member member : group.members) {
            count += member.gagged ? 1 : 0;
        }
        return count;
    }

    private List<Group> groupsOf(String name) {
        List<Group> list = new ArrayList<Group>();
        for (Group group : server.state.groups.values()) {
            if (member(group, name) != null) {
                list.add(group);
            }
        }
        return list;
    }

    private List<String> friendsIn(Group group, String name) {
        List<String> names = new ArrayList<String>();
        for (Member member : group.members) {
            if (server.state.areFriends(name, member.name)) {
                names.add(member.name);
            }
        }
        return names;
    }

    /** A group as the lists and the info path give it. */
    private static JsonObject info(Group group) {
        JsonObject item = new JsonObject();
        item.addProperty("groupId", group.id);
        item.addProperty("name", group.name);
        item.addProperty("pictureUrl", group.pictureUrl);
        item.addProperty("introduce", group.introduce);
        item.addProperty("groupNo", group.upgraded ? String.valueOf(group.groupNo) : "");
        item.addProperty("createUser", group.owner);
        item.addProperty("status", group.upgraded);
        item.addProperty("allowSearch", group.allowSearch);
        item.addProperty("allowInvite", group.allowInvite);
        item.addProperty("allowAddByQrcode", group.allowAddByQrcode);
        return item;
    }

    /** A user as the member lists give it. */
    private static JsonObject user(State.Account account) {
        JsonObject item = new JsonObject();
        item.addProperty("userName", account.phone);
        item.addProperty("nickName", account.nickName);
        item.addProperty("headImgUrl", account.headImgUrl);
        item.addProperty("companyName", BackendServer.textOf(account.card, "companyName"));
        item.addProperty("position", BackendServer.textOf(account.card, "position"));
        item.addProperty("certify", BackendServer.numberOf(account.user, "certify", 0));
        return item;
    }
}
