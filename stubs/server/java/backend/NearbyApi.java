// Part of the backend stand-in (see BackendServer): where users are. The app reports its device's
// position (/any/gis/save.json, and with each radar or nearby search); the radar lists the other
// users who are on it now within RADAR_METRES, the nearby list the users who reported a place within
// NEARBY_METRES, the nearest first, each with the friends it shares with the asker. Closing the radar
// takes the user off it; clearing takes away the user's place.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class NearbyApi {
    static final int OPERATION_FAILED = 1006;
    static final double RADAR_METRES = 1000;
    static final double NEARBY_METRES = 50000;

    private final BackendServer server;

    NearbyApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/any/gis/save.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account account = server.state.accounts.get(call.text("loginAccount"));
                if (account == null) {
                    throw new BackendServer.Failure(RelationApi.USER_NOT_EXIST, "用户不存在");
                }
                place(account.phone, call);
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/shop/editShopLocation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return editShop(call);
            }
        });
        server.api("/ass/user/gis/findUserByLeida.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Place me = place(call.account, call);
                me.onRadar = true;
                JsonObject data = new JsonObject();
                data.add("person", people(call.account, me, RADAR_METRES, true));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/user/gis/closeLeida.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                State.Place me = server.state.places.get(call.account);
                if (me != null) {
                    me.onRadar = false;
                }
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/user/gis/clear.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                server.state.places.remove(call.account);
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/user/gis/findPersonWithCard.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Place me = place(call.account, call);
                JsonObject data = new JsonObject();
                data.addProperty("my_latitude", me.latitude);
                data.addProperty("my_longitude", me.longitude);
                data.add("person", people(call.account, me, NEARBY_METRES, false));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/user/gis/findCommonFriendNumberNear.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Place me = place(call.account, call);
                JsonArray counts = new JsonArray();
                for (State.Account other : near(call.account, me, NEARBY_METRES, false)) {
                    JsonObject count = new JsonObject();
                    count.addProperty("loginAccount", other.phone);
                    count.addProperty("commonFriend", RelationApi.commonFriends(server.state, call.account, other.phone));
                    counts.add(count);
                }
                return BackendServer.data(counts);
            }
        });
    }

    /**
     * Keeps what the owner sets of a shop: its place on the map (lat, lng, address, city), its
     * business category (sellCode) or its phone (cell).
     */
    private JsonObject editShop(BackendServer.Call call) throws BackendServer.Failure {
        // Without a shop number, the user's own shop.
        State.Shop shop = call.has("shopNo") ? server.state.shops.get(call.text("shopNo"))
                : ShopApi.shopOf(server.state, server.me(call));
        if (shop == null || !shop.owner.equals(call.account)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "店铺不存在");
        }
        if (call.has("lat") || call.has("lng")) {
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(call.text("lat"));
                longitude = Double.parseDouble(call.text("lng"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请选择店铺位置");
            }
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || call.text("address").isEmpty()) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请选择店铺位置");
            }
            shop.latitude = latitude;
            shop.longitude = longitude;
            shop.address = call.text("address");
            shop.city = call.text("city");
        }
        if (call.has("sellCode")) {
            shop.sellCode = call.text("sellCode");
        }
        if (call.has("cell")) {
            if (!call.text("cell").matches("[0-9-]{5,20}")) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请输入正确的电话号码");
            }
            shop.cell = call.text("cell");
        }
        return BackendServer.data(new JsonObject());
    }

    /** Records the position the call gives as the user's place. */
    private State.Place place(String account, BackendServer.Call call) throws BackendServer.Failure {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(call.text("latitude"));
            longitude = Double.parseDouble(call.text("longitude"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure(OPERATION_FAILED, "定位失败，请稍后重试");
        }
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || (latitude == 0 && longitude == 0)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "定位失败，请稍后重试");
        }
        State.Place place = server.state.places.get(account);
        if (place == null) {
            place = new State.Place();
            server.state.places.put(account, place);
        }
        place.latitude = latitude;
        place.longitude = longitude;
        place.time = System.currentTimeMillis();
        return place;
    }

    /** The other users within the distance (on the radar only, where asked), the nearest first. */
    private List<State.Account> near(String account, final State.Place me, double metres, boolean radarOnly) {
        List<State.Account> found = new ArrayList<State.Account>();
        for (String other : server.state.places.keySet()) {
            State.Place place = server.state.places.get(other);
            State.Account user = server.state.accounts.get(other);
            if (!other.equals(account) && user != null && (!radarOnly || place.onRadar)
                    && metres(me, place) <= metres) {
                found.add(user);
            }
        }
        Collections.sort(found, new Comparator<State.Account>() {
            @Override
            public int compare(State.Account a, State.Account b) {
                return Double.compare(metres(me, server.state.places.get(a.phone)),
                        metres(me, server.state.places.get(b.phone)));
            }
        });
        return found;
    }

    private JsonArray people(String account, State.Place me, double metres, boolean radarOnly) {
        JsonArray people = new JsonArray();
        for (State.Account user : near(account, me, metres, radarOnly)) {
            State.Place place = server.state.places.get(user.phone);
            JsonObject person = new JsonObject();
            person.addProperty("loginAccount", user.phone);
            person.addProperty("nickname", user.nickName);
            person.addProperty("headimgurl", user.headImgUrl);
            person.addProperty("signature", BackendServer.textOf(user.user, "signature"));
            person.addProperty("company", BackendServer.textOf(user.card, "companyName"));
            person.addProperty("position", BackendServer.textOf(user.card, "position"));
            person.addProperty("latitude", place.latitude);
            person.addProperty("longitude", place.longitude);
            people.add(person);
        }
        return people;
    }

    /** The distance between two places on the earth, in metres. */
    static double metres(State.Place a, State.Place b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
