// Part of the backend stand-in (see BackendServer): the found tab's search. A user searches by
// keyword the goods on sale in the shops of the user's friends, and the friends themselves.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FoundGoodsApi {
    private final BackendServer server;

    FoundGoodsApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/communitybusiness/goodsSearch.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return goodsSearch(call);
            }
        });
        server.api("/ass/communitybusiness/friendsSearch.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return friendsSearch(call);
            }
        });
    }

    /** The caller's friends (not deleted), as accounts. */
    private List<State.Account> friends(State.Account me) {
        List<State.Account> list = new ArrayList<State.Account>();
        for (State.Friend record : server.state.friendsOf(me.phone)) {
            State.Account friend = server.state.accountByPhone(record.friend);
            if (!record.deleted && friend != null) {
                list.add(friend);
            }
        }
        return list;
    }

    /** The goods on sale in the friends' shops whose name holds goodsName, newest first. */
    private JsonObject goodsSearch(BackendServer.Call call) {
        String keyword = call.text("goodsName");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (State.Account friend : friends(server.me(call))) {
            for (int i = server.state.goods.size() - 1; i >= 0; i--) {
                State.Good good = server.state.goods.get(i);
                if (good.shopNo.equals(friend.shopNo) && good.status == GoodsApi.ON_SALE
                        && good.name.contains(keyword)) {
                    JsonObject item = person(friend);
                    item.addProperty("goodsId", good.id);
                    item.addProperty("goodsName", good.name);
                    item.addProperty("goodsPicUrl", good.images.isEmpty() ? "" : good.images.get(0));
                    item.addProperty("goodsPriceStr", String.format(Locale.US, "%.2f", good.salesPrice));
                    item.addProperty("marketPrice", good.marketPrice);
                    item.addProperty("wapUrl", "/wap/" + good.shopNo + "/any/good/" + good.id + ".htm");
                    found.add(item);
                }
            }
        }
        return page(call, found);
    }

    /** The friends whose name holds friendName. */
    private JsonObject friendsSearch(BackendServer.Call call) {
        String keyword = call.text("friendName");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (State.Account friend : friends(server.me(call))) {
            if (friend.nickName.contains(keyword)) {
                JsonObject item = person(friend);
                item.add("goodsList", new JsonArray());
                found.add(item);
            }
        }
        return page(call, found);
    }

    private static JsonObject person(State.Account friend) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", friend.userId);
        item.addProperty("loginAccount", friend.phone);
        item.addProperty("userName", friend.nickName);
        item.addProperty("headUrl", friend.headImgUrl);
        item.addProperty("friendType", 1);
        return item;
    }

    private static JsonObject page(BackendServer.Call call, List<JsonObject> found) {
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            rows.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("curPage", start / size + 1);
        data.addProperty("pageSize", size);
        data.addProperty("totalRow", found.size());
        data.add("datas", rows);
        return BackendServer.data(data);
    }
}
