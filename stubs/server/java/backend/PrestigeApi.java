// Part of the backend stand-in (see BackendServer): a user's prestige (威望), worked out from what
// the state holds of the user. Four parts in percent: identity (the profile and card filled, the
// real-name certification), contacts (friends), finance (orders paid as a buyer) and behaviour
// (orders sold, posts). The score is 300 plus one point a percent; its level rises at each
// hundred from 400. The five tasks of the improve page are finished from the same facts; the
// red packet task has nothing in the state to finish it (the wallet is not served here).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PrestigeApi implements BackendServer.Handler {
    static final int BASE = 300;
    static final int[] LEVEL_FLOORS = {BASE, 400, 500, 600, 700};
    static final String[] TASKS = {"完善资料", "实名认证", "邀请好友", "发红包", "销售订单"};

    private final BackendServer server;

    PrestigeApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/prestige/showPrestige.json", this);
        server.api("/ass/prestige/improvePrestige.json", this);
    }

    @Override
    public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        if (call.path.endsWith("/improvePrestige.json")) {
            boolean[] done = tasksDone(me);
            JsonArray finished = new JsonArray();
            for (int i = 0; i < done.length; i++) {
                if (done[i]) {
                    JsonObject task = new JsonObject();
                    task.addProperty("name", TASKS[i]);
                    task.addProperty("url", String.valueOf(i + 1));
                    finished.add(task);
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", finished);
            return BackendServer.data(data);
        }
        State.Account user = me;
        if (!call.text("loginAccount").isEmpty()) {
            user = server.state.accounts.get(call.text("loginAccount"));
            if (user == null) {
                throw new BackendServer.Failure(CommunityApi.OPERATION_FAILED, "用户不存在");
            }
        }
        int[] parts = parts(user);
        int amount = amount(parts);
        int level = 1;
        while (level < LEVEL_FLOORS.length && amount >= LEVEL_FLOORS[level]) {
            level++;
        }
        int floor = LEVEL_FLOORS[level - 1];
        int next = level < LEVEL_FLOORS.length ? LEVEL_FLOORS[level] : floor;
        int lower = 0;
        for (State.Account other : server.state.accounts.values()) {
            lower += amount(parts(other)) < amount ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount);
        data.addProperty("level", level);
        data.addProperty("moreAmount", next - amount > 0 ? next - amount : 0);
        data.addProperty("amountPercent", next > floor ? 100 * (amount - floor) / (next - floor) : 100);
        data.addProperty("identityPercent", parts[0]);
        data.addProperty("contactsPercent", parts[1]);
        data.addProperty("financePercent", parts[2]);
        data.addProperty("behaviorPercent", parts[3]);
        data.addProperty("beatPercent", 100 * lower / Math.max(1, server.state.accounts.size()));
        data.addProperty("nickName", user.nickName);
        data.addProperty("headUrl", user.headImgUrl);
        data.addProperty("prestigeUrl", "/app/prestige.htm?account=" + user.phone);
        return BackendServer.data(data);
    }

    /** The user's prestige, as other screens show it. */
    int amountOf(State.Account user) {
        return amount(parts(user));
    }

    private static int amount(int[] parts) {
        return BASE + parts[0] + parts[1] + parts[2] + parts[3];
    }

    /** Identity, contacts, finance and behaviour, each 0 to 100. */
    private int[] parts(State.Account user) {
        int filled = 0;
        filled += user.nickName.isEmpty() ? 0 : 1;
        filled += user.headImgUrl.isEmpty() ? 0 : 1;
        filled += BackendServer.textOf(user.card, "companyName").isEmpty() ? 0 : 1;
        filled += BackendServer.textOf(user.card, "position").isEmpty() ? 0 : 1;
        filled += certified(user) ? 1 : 0;
        int friends = 0;
        for (State.Friend friend : server.state.friendsOf(user.phone)) {
            friends += friend.deleted ? 0 : 1;
        }
        int bought = 0;
        int sold = 0;
        for (OrderApi.Order order : server.state.orderBook.orders) {
            boolean paid = order.status >= OrderApi.PAID && order.status <= OrderApi.DONE;
            bought += paid && user.phone.equals(order.buyer) ? 1 : 0;
            sold += paid && order.shopNo.equals(user.shopNo) ? 1 : 0;
        }
        int posts = 0;
        for (State.Post post : server.state.posts) {
            posts += post.userId == user.userId ? 1 : 0;
        }
        return new int[] {20 * filled, Math.min(100, 10 * friends), Math.min(100, 10 * bought),
                Math.min(100, 10 * sold + 2 * posts)};
    }

    private static boolean certified(State.Account user) {
        return BackendServer.numberOf(user.user, "certify", 0) == 1;
    }

    /** The improve page's tasks in its order: profile, certification, a friend, a red packet, a sale. */
    private boolean[] tasksDone(State.Account user) {
        int[] parts = parts(user);
        boolean profile = !user.nickName.isEmpty() && !user.headImgUrl.isEmpty()
                && !BackendServer.textOf(user.card, "companyName").isEmpty()
                && !BackendServer.textOf(user.card, "position").isEmpty();
        boolean sold = false;
        for (OrderApi.Order order : server.state.orderBook.orders) {
            sold |= order.shopNo.equals(user.shopNo) && order.status >= OrderApi.PAID && order.status <= OrderApi.DONE;
        }
        return new boolean[] {profile, certified(user), parts[1] > 0, false, sold};
    }
}
