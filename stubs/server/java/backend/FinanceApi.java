// Part of the backend stand-in (see BackendServer): face value points (the daily sign-in, gifts
// between friends, the ranking among friends) and the finance products the operator puts on sale
// (operator-data.json). A product of type 1 is bought with points and held at once; any other is
// paid in money through a pay page that can't be had here, so its order stays unpaid. A holding
// earns the product's yearly rate for the days it has been held, up to the product's term.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class FinanceApi {
    static final int OPERATION_FAILED = 1006;
    static final int USER_NOT_EXIST = 1910;
    /** The app shows these codes' messages in a dialog on the purchase screen. */
    static final int PRODUCT_NOT_ON_SALE = 5002;
    static final int NOT_ENOUGH_POINTS = 5003;
    static final int SIGN_IN_POINTS = 10;
    static final int MAX_GIFT = 50000;
    static final int POINTS_PRODUCT = 1;
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** The page the app opens after a purchase with points: the buyer's holdings. */
    static final String SUCCESS_PAGE = "/shualian/investment/myAssetsList.htm";
    static final String PAY_PAGE = "/wap/HZJZ1507012236oTAYr1/buy/account/list.htm";

    private final BackendServer server;

    FinanceApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/slcoin/signInIndex.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                if (call.number("userId", me.userId) != me.userId) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
                }
                State.Points points = server.state.pointsOf(call.account);
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                if (!today.equals(points.signedInDay)) {
                    points.signedInDay = today;
                    points.amount += SIGN_IN_POINTS;
                    points.sum += SIGN_IN_POINTS;
                    points.gains.add(new long[] {System.currentTimeMillis(), SIGN_IN_POINTS});
                }
                JsonObject data = new JsonObject();
                data.addProperty("slcoinAmount", points.amount);
                data.addProperty("sumSlcoin", points.sum);
                data.addProperty("giveSlcoin", points.received);
                data.addProperty("yzExplain", "/shualian/investment/canUsedSlcoin/index.htm");
                return BackendServer.data(data);
            }
        });
        server.api("/ass/slcoin/toGiveSlcoinV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return give(call);
            }
        });
        server.api("/ass/slcoin/mySlcoinRanking.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return ranking(call);
            }
        });
        server.api("/ass/investment/getAvailableIFProductListOfPaginationData.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return productList(call);
            }
        });
        server.api("/ass/investment/getIFProductDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return BackendServer.data(productEntry(product(call), call.account));
            }
        });
        server.api("/ass/investment/getToBuyInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject data = new JsonObject();
                data.add("data", productEntry(product(call), call.account));
                data.addProperty("inviteCode", server.me(call).invitedBy);
                data.addProperty("slcoinAmount", server.state.pointsOf(call.account).amount);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/investment/toSlCoinOrderIF.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return buyWithPoints(call);
            }
        });
        server.api("/ass/investment/toOrderIF.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return orderForMoney(call);
            }
        });
        server.api("/ass/investment/myAllAssets.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return assets(call);
            }
        });
    }

    private JsonObject give(BackendServer.Call call) throws BackendServer.Failure {
        State.Account friend = server.state.accountById(call.number("toUserId", -1));
        if (friend == null) {
            throw new BackendServer.Failure(USER_NOT_EXIST, "该用户不存在");
        }
        if (friend.phone.equals(call.account) || !server.state.areFriends(call.account, friend.phone)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "只能赠送颜值给好友");
        }
        long amount = call.number("slcoinAmount", 0);
        if (!call.text("slcoinAmount").matches("\\d+") || amount < 1 || amount > MAX_GIFT) {
            throw new BackendServer.Failure(OPERATION_FAILED, "赠送颜值为1-50000点");
        }
        State.Points mine = server.state.pointsOf(call.account);
        if (amount > mine.amount) {
            throw new BackendServer.Failure(NOT_ENOUGH_POINTS, "可用颜值不足");
        }
        State.Points theirs = server.state.pointsOf(friend.phone);
        mine.amount -= amount;
        theirs.amount += amount;
        theirs.sum += amount;
        theirs.received += amount;
        theirs.gains.add(new long[] {System.currentTimeMillis(), amount});
        JsonObject data = new JsonObject();
        data.addProperty("amount", mine.amount);
        data.addProperty("giveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return BackendServer.data(data);
    }

    /**
     * The user and the user's friends ranked by the points they gained in the last "days" days (all
     * their points when days is 0 or less).
     */
    private JsonObject ranking(BackendServer.Call call) throws BackendServer.Failure {
        long days = call.number("days", 0);
        long since = days > 0 ? System.currentTimeMillis() - days * DAY : Long.MIN_VALUE;
        List<String> people = new java.util.ArrayList<String>();
        people.add(call.account);
        for (State.Friend friend : server.state.friendsOf(call.account)) {
            if (!friend.deleted) {
                people.add(friend.friend);
            }
        }
        final java.util.Map<String, Long> gained = new java.util.HashMap<String, Long>();
        for (String person : people) {
            long sum = 0;
            for (long[] gain : server.state.pointsOf(person).gains) {
                sum += gain[0] >= since ? gain[1] : 0;
            }
            gained.put(person, sum);
        }
        java.util.Collections.sort(people, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(gained.get(b), gained.get(a));
            }
        });
        List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (String person : people) {
            State.Account account = server.state.accounts.get(person);
            if (account == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("amount", gained.get(person));
            row.addProperty("headUrl", account.headImgUrl);
            row.addProperty("nickname", account.nickName);
            row.addProperty("ranking", rows.size() + 1);
            rows.add(row);
        }
        JsonObject data = CardApi.page(call, rows).getAsJsonObject("data");
        data.addProperty("myAmount", gained.get(call.account));
        data.addProperty("myRanking", people.indexOf(call.account) + 1);
        data.addProperty("sumRanking", rows.size());
        return BackendServer.data(data);
    }

    /** The product named by "productId". */
    private static JsonObject product(BackendServer.Call call) throws BackendServer.Failure {
        String id = call.text("productId");
        for (JsonElement product : OperatorData.get().getAsJsonArray("products")) {
            if (BackendServer.textOf(product.getAsJsonObject(), "id").equals(id)) {
                return product.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(PRODUCT_NOT_ON_SALE, "该产品不存在或已下架");
    }

    /** How much of the product is still on sale: its total less what all users hold. */
    private long remaining(JsonObject product) {
        long sold = 0;
        for (List<JsonObject> holdings : server.state.holdings.values()) {
            for (JsonObject holding : holdings) {
                if (BackendServer.textOf(holding, "productId").equals(BackendServer.textOf(product, "id"))
                        && BackendServer.numberOf(holding, "status", 0) == 1) {
                    sold += BackendServer.numberOf(holding, "amount", 0);
                }
            }
        }
        return BackendServer.numberOf(product, "totalAmount", 0) - sold;
    }

    /** A product as the list, the detail and the purchase screens read it (its id under the key they read). */
    private JsonObject productEntry(JsonObject product, String account) {
        JsonObject entry = new JsonObject();
        entry.add("", product.get("id"));
        for (String key : new String[] {"name", "productType", "rate", "dayLine", "availableRate", "showRank",
                "describeId", "tagDes"}) {
            entry.add(key, product.get(key));
        }
        long remaining = remaining(product);
        int buyers = 0;
        boolean bought = false;
        for (String owner : server.state.holdings.keySet()) {
            for (JsonObject holding : server.state.holdingsOf(owner)) {
                if (BackendServer.textOf(holding, "productId").equals(BackendServer.textOf(product, "id"))
                        && BackendServer.numberOf(holding, "status", 0) == 1) {
                    buyers++;
                    bought |= owner.equals(account);
                }
            }
        }
        entry.addProperty("minAmountStr", BackendServer.textOf(product, "minAmount"));
        entry.addProperty("finalBuyAmountStr", String.valueOf(remaining));
        entry.addProperty("moneyStr", String.valueOf(remaining));
        entry.addProperty("amountPro", 100 - remaining * 100 / Math.max(1, BackendServer.numberOf(product, "totalAmount", 1)));
        entry.addProperty("showCount", buyers);
        entry.addProperty("isOverMaxBuyCount", bought);
        entry.addProperty("status", remaining > 0 ? 1 : 2);
        return entry;
    }

    private JsonObject productList(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray products = new JsonArray();
        for (JsonElement product : OperatorData.get().getAsJsonArray("products")) {
            if (remaining(product.getAsJsonObject()) > 0) {
                products.add(productEntry(product.getAsJsonObject(), call.account));
            }
        }
        long start = call.number("start", 0);
        long size = call.number("pageSize", 20);
        if (start < 0 || size < 1 || size > CardApi.MAX_PAGE) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        JsonArray page = new JsonArray();
        for (long i = start; i < Math.min(products.size(), start + size); i++) {
            page.add(products.get((int) i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalRow", products.size());
        pagination.add("datas", page);
        JsonObject data = new JsonObject();
        data.add("pagination", pagination);
        data.add("diagramList", new JsonArray());
        return BackendServer.data(data);
    }

    /** The whole-number amount under key, at least the product's minimum and at most what is left. */
    private long amount(BackendServer.Call call, String key, JsonObject product) throws BackendServer.Failure {
        if (!call.text(key).matches("\\d+")) {
            throw new BackendServer.Failure(OPERATION_FAILED, "购买金额需为整数");
        }
        long amount = call.number(key, 0);
        if (amount < BackendServer.numberOf(product, "minAmount", 1)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "购买金额不能低于起购金额");
        }
        if (amount > remaining(product)) {
            throw new BackendServer.Failure(PRODUCT_NOT_ON_SALE, "购买金额不能超过可购份额");
        }
        return amount;
    }

    private JsonObject holding(JsonObject product, long amount, int status) {
        JsonObject holding = new JsonObject();
        holding.addProperty("orderNo", "IF" + server.state.tick());
        holding.add("productId", product.get("id"));
        holding.addProperty("amount", amount);
        holding.addProperty("status", status);
        holding.addProperty("payTime", System.currentTimeMillis());
        return holding;
    }

    private JsonObject buyWithPoints(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject product = product(call);
        if (BackendServer.numberOf(product, "productType", 0) != POINTS_PRODUCT) {
            throw new BackendServer.Failure(PRODUCT_NOT_ON_SALE, "该产品不能用颜值购买");
        }
        long amount = amount(call, "scoreAmount", product);
        State.Points points = server.state.pointsOf(call.account);
        if (amount > points.amount) {
            throw new BackendServer.Failure(NOT_ENOUGH_POINTS, "可使用颜值不足");
        }
        points.amount -= amount;
        server.state.holdingsOf(call.account).add(0, holding(product, amount, 1));
        JsonObject data = new JsonObject();
        data.addProperty("successUrl", SUCCESS_PAGE);
        return BackendServer.data(data);
    }

    /** A product paid in money: the order waits for a payment that the pay page would make. */
    private JsonObject orderForMoney(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject product = product(call);
        if (BackendServer.numberOf(product, "productType", 0) == POINTS_PRODUCT) {
            throw new BackendServer.Failure(PRODUCT_NOT_ON_SALE, "该产品只能用颜值购买");
        }
        JsonObject order = holding(product, amount(call, "costAmount", product), 0);
        server.state.holdingsOf(call.account).add(0, order);
        JsonObject data = new JsonObject();
        data.addProperty("payUrl", PAY_PAGE + "?orderNo=" + BackendServer.textOf(order, "orderNo"));
        return BackendServer.data(data);
    }

    private JsonObject assets(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        long assetsCents = 0;
        long points = 0;
        long costCents = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject holding : server.state.holdingsOf(call.account)) {
            if (BackendServer.numberOf(holding, "status", 0) != 1) {
                continue;
            }
            JsonObject product = null;
            for (JsonElement each : OperatorData.get().getAsJsonArray("products")) {
                if (BackendServer.textOf(each.getAsJsonObject(), "id").equals(BackendServer.textOf(holding, "productId"))) {
                    product = each.getAsJsonObject();
                }
            }
            if (product == null) {
                continue;
            }
            long amount = BackendServer.numberOf(holding, "amount", 0);
            long dayLine = BackendServer.numberOf(product, "dayLine", 0);
            long paid = BackendServer.numberOf(holding, "payTime", now);
            long held = Math.min(dayLine, (now - paid) / DAY);
            double rate = Double.parseDouble(BackendServer.textOf(product, "rate"));
            long profitCents = Math.round(amount * 100 * rate / 100 * held / 365);
            boolean forPoints = BackendServer.numberOf(product, "productType", 0) == POINTS_PRODUCT;
            JsonObject row = new JsonObject();
            row.add("", holding.get("orderNo"));
            // As the app's list reads it: 2 held until the term ends, 4 paid back.
            row.addProperty("status", held >= dayLine ? 4 : 2);
            row.add("name", product.get("name"));
            row.addProperty("daysToEnd", dayLine - held);
            row.addProperty("payTime", paid);
            row.addProperty("endTime", paid + dayLine * DAY);
            row.addProperty("costAmount", forPoints ? 0 : amount * 100);
            row.addProperty("score", forPoints ? amount : 0);
            row.addProperty("profit", profitCents);
            row.add("productType", product.get("productType"));
            rows.add(row);
            points += forPoints ? amount : 0;
            costCents += forPoints ? 0 : amount * 100;
            assetsCents += (forPoints ? 0 : amount * 100) + profitCents;
        }
        List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonElement row : rows) {
            list.add(row.getAsJsonObject());
        }
        JsonObject data = CardApi.page(call, list).getAsJsonObject("data");
        JsonObject result = new JsonObject();
        result.add("", data);
        result.addProperty("allAssetsAmount", assetsCents);
        result.addProperty("allCostSlcoin", points);
        result.addProperty("allCostAmount", costCents);
        return BackendServer.data(result);
    }
}
