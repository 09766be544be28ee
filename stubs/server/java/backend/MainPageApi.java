// Part of the backend stand-in (see BackendServer): what the main page's tabs load. The community
// timeline (the posts of the user, of whom the user follows and of friends, with the daily
// publish limit) and the found tab (its editorial page and the shops of a city).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MainPageApi {
    static final int OPERATION_FAILED = 1006;
    static final int MAX_POSTS_A_DAY = 5;
    static final int MAX_CONTENT = 2000;
    static final int MAX_IMAGES = 9;

    private final BackendServer server;

    MainPageApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/community/new/my/msg/add.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return publish(call);
            }
        });
        server.api("/ass/community/new/msg/countPublishInDay.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("code", 0);
                data.addProperty("count", postsToday(server.me(call)));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/community/new/find/allCircleMsg.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return timeline(call);
            }
        });
        server.api("/ass/community/new/msg/updateAmount.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                State.Account me = server.me(call);
                JsonObject data = new JsonObject();
                data.addProperty("count", newerThan(feedOf(me), me, call.number("queryTime", 0)));
                return BackendServer.data(data);
            }
        });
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
                List<State.Shop> shops = shopsIn(call);
                JsonArray datas = new JsonArray();
                for (State.Shop shop : shops) {
                    datas.add(shopJson(shop));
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
     * timeline             *
     ************************/

    private JsonObject publish(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        String content = call.text("content");
        List<String> images = new ArrayList<String>();
        for (String image : call.text("img1").split(";")) {
            if (!image.trim().isEmpty()) {
                images.add(image.trim());
            }
        }
        if (content.isEmpty() && images.isEmpty() && call.text("url").isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "内容不能为空");
        }
        if (content.length() > MAX_CONTENT || images.size() > MAX_IMAGES) {
            throw new BackendServer.Failure(OPERATION_FAILED, "内容过长或图片过多");
        }
        if (postsToday(me) >= MAX_POSTS_A_DAY) {
            throw new BackendServer.Failure(OPERATION_FAILED, "今天发布次数已用完");
        }
        State.Post post = new State.Post();
        post.id = server.state.nextPostId++;
        post.userId = me.userId;
        post.content = content;
        post.contentType = (int) call.number("contentType", 1);
        post.images = images;
        post.title = call.text("title");
        post.url = call.text("url");
        post.tags = call.number("tags", 0);
        if (call.number("haveSite", 0) == 1) {
            post.location = call.text("location");
            post.address = call.text("address");
            post.longitude = Double.parseDouble(call.text("longitude").isEmpty() ? "0" : call.text("longitude"));
            post.latitude = Double.parseDouble(call.text("latitude").isEmpty() ? "0" : call.text("latitude"));
        }
        post.createTime = server.state.tick();
        server.state.posts.add(post);
        JsonObject data = new JsonObject();
        // No word list is kept here, so no post is refused for its words.
        data.addProperty("isSuccess", true);
        data.addProperty("id", post.id);
        data.add("keywords", new JsonArray());
        return BackendServer.data(data);
    }

    private int postsToday(State.Account me) {
        String today = day(System.currentTimeMillis());
        int count = 0;
        for (State.Post post : server.state.posts) {
            if (post.userId == me.userId && today.equals(day(post.createTime))) {
                count++;
            }
        }
        return count;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /** The posts the user sees, newest first. */
    private List<State.Post> feedOf(State.Account me) {
        List<State.Post> feed = new ArrayList<State.Post>();
        for (State.Post post : server.state.posts) {
            State.Account author = server.state.accountById(post.userId);
            if (author == null) {
                continue;
            }
            if (author == me || server.state.follows(me.userId, author.userId)
                    || server.state.areFriends(me.phone, author.phone)) {
                feed.add(post);
            }
        }
        Collections.sort(feed, new Comparator<State.Post>() {
            @Override
            public int compare(State.Post a, State.Post b) {
                return a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : Long.compare(b.id, a.id);
            }
        });
        return feed;
    }

    private static int newerThan(List<State.Post> feed, State.Account me, long time) {
        int count = 0;
        for (State.Post post : feed) {
            if (post.createTime > time && post.userId != me.userId) {
                count++;
            }
        }
        return count;
    }

    /**
     * flag 1 (refresh) gives the newest page and how many of it came after the date the app had;
     * flag 2 (more) gives the page after the post storyId at date.
     */
    private JsonObject timeline(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        long flag = call.number("flag", 1);
        long pageSize = call.number("pageSize", 10);
        if ((flag != 1 && flag != 2) || pageSize <= 0 || pageSize > 50) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        long date = call.number("date", 0);
        long storyId = call.number("storyId", 0);
        List<State.Post> feed = feedOf(me);
        JsonArray rows = new JsonArray();
        for (State.Post post : feed) {
            if (rows.size() >= pageSize) {
                break;
            }
            boolean after = post.createTime < date || (post.createTime == date && post.id < storyId);
            if (flag == 1 || after) {
                rows.add(postJson(post, me));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", feed.size());
        data.addProperty("updateAmount", flag == 1 && date > 0 ? newerThan(feed, me, date) : 0);
        data.add("datas", rows);
        return BackendServer.data(data);
    }

    private JsonObject postJson(State.Post post, State.Account viewer) {
        State.Account author = server.state.accountById(post.userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", post.id);
        row.addProperty("contentType", post.contentType);
        row.addProperty("userId", post.userId);
        row.addProperty("content", post.content);
        row.addProperty("userName", author.nickName);
        row.addProperty("userAccount", author.phone);
        row.addProperty("certify", BackendServer.numberOf(author.user, "certify", 0));
        row.addProperty("companyName", BackendServer.textOf(author.card, "companyName"));
        row.addProperty("position", BackendServer.textOf(author.card, "position"));
        row.addProperty("headimgurl", author.headImgUrl);
        row.addProperty("circlePictureUrl", BackendServer.textOf(author.user, "circlePictureUrl"));
        JsonArray images = new JsonArray();
        for (String image : post.images) {
            images.add(image);
        }
        row.add("imgLists", images);
        row.addProperty("createTime", post.createTime);
        row.addProperty("commentCount", 0);
        row.addProperty("praiseCount", 0);
        row.addProperty("praise", false);
        row.addProperty("tags", post.tags);
        row.addProperty("title", post.title);
        row.addProperty("url", post.url);
        row.addProperty("location", post.location);
        row.addProperty("address", post.address);
        row.addProperty("longitude", post.longitude);
        row.addProperty("latitude", post.latitude);
        row.addProperty("isFriend", server.state.areFriends(viewer.phone, author.phone));
        return row;
    }

    /************************
     * found                *
     ************************/

    /** The shops whose owner's card is in the city (cityCode); a category picks none, having none. */
    private List<State.Shop> shopsIn(BackendServer.Call call) throws BackendServer.Failure {
        String city = call.text("cityCode");
        if (city.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择城市");
        }
        List<State.Shop> shops = new ArrayList<State.Shop>();
        if (!call.text("sellCode").isEmpty() || !call.text("childSellCode").isEmpty()) {
            return shops;
        }
        for (State.Shop shop : server.state.shops.values()) {
            State.Account owner = server.state.accounts.get(shop.owner);
            if (owner != null && city.equals(BackendServer.textOf(owner.card, "vAreaCode"))) {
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
            datas.add(shopJson(shop));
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

    private JsonObject shopJson(State.Shop shop) {
        State.Account owner = server.state.accounts.get(shop.owner);
        JsonObject json = new JsonObject();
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
