// Part of the backend stand-in (see BackendServer): the found tab's search. A user searches by
// keyword the goods on sale in the shops of the user's friends, and the friends themselves. The
// user's friends who paid for an order of a shop or of a good (OrderApi) are its buyers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
        server.api("/ass/shop/friendsBuyList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return page(call, buyerRows(friendsBought(server.me(call), call.text("shopNo"), "")));
            }
        });
        server.api("/ass/communitybusiness/friendsBuyListV3.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return page(call, buyerRows(friendsBought(server.me(call), "", call.text("goodsId"))));
            }
        });
    }

    /** The friends' latest paid orders of the shop, or of the good when goodId isn't empty, the newest first. */
    List<OrderApi.Order> friendsBought(State.Account me, String shopNo, String goodId) {
        List<OrderApi.Order> latest = new ArrayList<OrderApi.Order>();
        for (State.Account friend : friends(me)) {
            OrderApi.Order last = null;
            for (OrderApi.Order order : server.state.orderBook.orders) {
                if (order.buyer.equals(friend.phone) && order.status != OrderApi.UNPAID && order.status != OrderApi.CLOSED
                        && (goodId.isEmpty() ? order.shopNo.equals(shopNo) : order.goodId.equals(goodId))
                        && (last == null || order.payTime > last.payTime)) {
                    last = order;
                }
            }
            if (last != null) {
                latest.add(last);
            }
        }
        Collections.sort(latest, new Comparator<OrderApi.Order>() {
            @Override
            public int compare(OrderApi.Order a, OrderApi.Order b) {
                return Long.compare(b.payTime, a.payTime);
            }
        });
        return latest;
    }

    /** Adds to a found tab's row how many of the caller's friends bought the shop's (or the good's) goods and their pictures. */
    void addBuyers(JsonObject row, State.Account me, String shopNo, String goodId) {
        JsonArray urls = new JsonArray();
        for (OrderApi.Order order : friendsBought(me, shopNo, goodId)) {
            // A shop's row reads the pictures as they are, a good's row as objects.
            JsonObject buyer = new JsonObject();
            buyer.addProperty("headUrl", server.state.accountByPhone(order.buyer).headImgUrl);
            urls.add(goodId.isEmpty() ? buyer.get("headUrl") : buyer);
        }
        row.addProperty("buyCount", urls.size());
        row.add("buyerUrls", urls);
    }

    private List<JsonObject> buyerRows(List<OrderApi.Order> orders) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (OrderApi.Order order : orders) {
            State.Account buyer = server.state.accountByPhone(order.buyer);
            JsonObject row = person(buyer);
            row.addProperty("certify", BackendServer.numberOf(buyer.user, "certify", 0) == 1);
            row.addProperty("prestige", new PrestigeApi(server).amountOf(buyer));
            row.addProperty("orderTime", order.payTime);
            rows.add(row);
        }
        return rows;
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
                    item.addProperty("shopId", good.shopNo);
                    item.addProperty("shopUrl", "/wap/" + good.shopNo + "/any/index.htm");
                    addBuyers(item, server.me(call), good.shopNo, String.valueOf(good.id));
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
