// Part of the backend stand-in (see BackendServer): what the main page's found tab loads (its
// editorial page and the shops of a city); the community tab is CommunityApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MainPageApi {
    static final int OPERATION_FAILED = 1006;

    private final BackendServer server;

    MainPageApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/found/info/newFound.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (call.text("city").isEmpty()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请选择城市");
                }
                // The banners (spotImgVos) and spots (spotVos) the operator published for the city.
                JsonObject data = new JsonObject();
                data.add("spotImgVos", new JsonArray());
                data.add("spotVos", new JsonArray());
                JsonArray spots = OperatorData.get().getAsJsonArray("foundSpots");
                for (int i = 0; spots != null && i < spots.size(); i++) {
                    JsonObject spot = spots.get(i).getAsJsonObject();
                    if (call.text("city").equals(BackendServer.textOf(spot, "city"))) {
                        data.getAsJsonArray(BackendServer.textOf(spot, "kind")).add(spot);
                    }
                }
                return BackendServer.data(data);
            }
        });
        server.api("/ass/shop/consumerShopsList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The city's shops where the user has paid for an order.
                List<State.Shop> shops = new ArrayList<State.Shop>();
                for (State.Shop shop : shopsIn(call)) {
                    for (OrderApi.Order order : server.state.orderBook.orders) {
                        if (order.shopNo.equals(shop.no) && call.account.equals(order.buyer)
                                && order.status != OrderApi.UNPAID && order.status != OrderApi.CLOSED) {
                            shops.add(shop);
                            break;
                        }
                    }
                }
                JsonArray datas = new JsonArray();
                for (State.Shop shop : shops) {
                    datas.add(shopJson(shop, call));
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalSize", shops.size());
                data.add("datas", datas);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/shop/findCategoryShopsInNear.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return nearbyShops(call);
            }
        });
        server.api("/ass/shop/statisticsShopsSellCode.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // The business categories of the shops kept here, with how many shops each has.
                Map<String, Integer> counts = new TreeMap<String, Integer>();
                for (State.Shop shop : server.state.shops.values()) {
                    if (!shop.sellCode.isEmpty()) {
                        counts.put(shop.sellCode, counts.containsKey(shop.sellCode) ? counts.get(shop.sellCode) + 1 : 1);
                    }
                }
                JsonArray categories = new JsonArray();
                for (Map.Entry<String, Integer> count : counts.entrySet()) {
                    JsonObject category = new JsonObject();
                    category.addProperty("sellCode", count.getKey());
                    category.addProperty("count", count.getValue());
                    categories.add(category);
                }
                return BackendServer.data(categories);
            }
        });
    }

    /************************
     * found                *
     ************************/

    /**
     * The shops whose owner's card is in the city (cityCode), of the category (sellCode) when one
     * is asked; a shop carries one category, so a subcategory (childSellCode) must be that one.
     */
    private List<State.Shop> shopsIn(BackendServer.Call call) throws BackendServer.Failure {
        String city = call.text("cityCode");
        if (city.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择城市");
        }
        List<State.Shop> shops = new ArrayList<State.Shop>();
        for (State.Shop shop : server.state.shops.values()) {
            State.Account owner = server.state.accounts.get(shop.owner);
            if (owner != null && city.equals(BackendServer.textOf(owner.card, "vAreaCode"))
                    && (call.text("sellCode").isEmpty() || call.text("sellCode").equals(shop.sellCode))
                    && (call.text("childSellCode").isEmpty() || call.text("childSellCode").equals(shop.sellCode))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /** The city's shops, the nearest first when the app sends where it is. */
    private JsonObject nearbyShops(BackendServer.Call call) throws BackendServer.Failure {
        final double latitude = Double.parseDouble(call.text("latitude").isEmpty() ? "0" : call.text("latitude"));
        final double longitude = Double.parseDouble(call.text("longitude").isEmpty() ? "0" : call.text("longitude"));
        long pageSize = call.number("pageSize", 20);
        List<State.Shop> shops = shopsIn(call);
        if (call.has("latitude") && call.has("longitude")) {
            Collections.sort(shops, new Comparator<State.Shop>() {
                @Override
                public int compare(State.Shop a, State.Shop b) {
                    return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
                }
            });
        }
        JsonArray datas = new JsonArray();
        for (State.Shop shop : shops) {
            if (datas.size() >= pageSize) {
                break;
            }
            datas.add(shopJson(shop, call));
        }
        JsonObject data = new JsonObject();
        data.add("datas", datas);
        return BackendServer.data(data);
    }

    /** Squared degrees, enough to order shops; shops without a place come last. */
    private double distance(State.Shop shop, double latitude, double longitude) {
        if (shop.latitude != 0 || shop.longitude != 0) {
            double dLat = shop.latitude - latitude;
            double dLng = shop.longitude - longitude;
            return dLat * dLat + dLng * dLng;
        }
        State.Account owner = server.state.accounts.get(shop.owner);
        if (owner == null || !owner.card.has("latitude") || !owner.card.has("longitude")) {
            return Double.MAX_VALUE;
        }
        double dLat = owner.card.get("latitude").getAsDouble() - latitude;
        double dLng = owner.card.get("longitude").getAsDouble() - longitude;
        return dLat * dLat + dLng * dLng;
    }

    private JsonObject shopJson(State.Shop shop, BackendServer.Call call) {
        State.Account owner = server.state.accounts.get(shop.owner);
        JsonObject json = new JsonObject();
        new FoundGoodsApi(server).addBuyers(json, server.me(call), shop.no, "");
        json.addProperty("shopNo", shop.no);
        json.addProperty("shopName", shop.name);
        json.addProperty("shopPictureUrl", shop.logoUrl);
        json.addProperty("userName", owner.nickName);
        json.addProperty("loginAccount", owner.phone);
        if (shop.latitude != 0 || shop.longitude != 0) {
            json.addProperty("latitude", shop.latitude);
            json.addProperty("longitude", shop.longitude);
            json.addProperty("address", shop.address);
        } else if (owner.card.has("latitude") && owner.card.has("longitude")) {
            json.add("latitude", owner.card.get("latitude"));
            json.add("longitude", owner.card.get("longitude"));
        }
        return json;
    }
}
