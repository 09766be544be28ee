// Part of the backend stand-in (see BackendServer): face value points (the daily sign-in, gifts
// between friends, the ranking among friends) and the finance products the operator puts on sale
// (operator-data.json). A product of type 1 is bought with points and held at once; any other is
// paid in money through a pay page that can't be had here, so its order stays unpaid. A holding
// earns the product's yearly rate for the days it has been held, up to the product's term, settled
// day by day; at the term's end the earnings are paid back, and the points of a points product are
// given back. The users' friends who bought are listed from the same holdings.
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
        server.api("/ass/investment/myAssetsList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return assetsList(call);
            }
        });
        server.api("/ass/investment/myAssetsDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return assetsDetail(call);
            }
        });
        server.api("/ass/investment/tradeDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return tradeDetail(call);
            }
        });
        server.api("/ass/investment/myInvestment.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return investment(call);
            }
        });
        server.api("/ass/investment/profitList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return profitList(call);
            }
        });
        server.api("/ass/investment/totalProfitList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return totalProfitList(call);
            }
        });
        server.api("/ass/investment/getFriendsList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return CardApi.page(call, friendsWhoBought(call.account, product(call)));
            }
        });
        server.api("/ass/investment/friendsLastBuyIfProduct.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return CardApi.page(call, friendsWhoBought(call.account, null));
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

    /** The products of which some is left on sale. */
    List<JsonObject> onSale() {
        List<JsonObject> products = new java.util.ArrayList<JsonObject>();
        for (JsonElement product : OperatorData.get().getAsJsonArray("products")) {
            if (remaining(product.getAsJsonObject()) > 0) {
                products.add(product.getAsJsonObject());
            }
        }
        return products;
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
        List<JsonObject> friends = friendsWhoBought(account, product);
        JsonArray avatars = new JsonArray();
        for (JsonObject friend : friends.subList(0, Math.min(5, friends.size()))) {
            JsonObject avatar = new JsonObject();
            avatar.add("headImgUrl", friend.get("headImgUrl"));
            avatars.add(avatar);
        }
        entry.addProperty("friendsCount", friends.size());
        entry.add("friendList", avatars);
        return entry;
    }

    private JsonObject productList(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray products = new JsonArray();
        // Status 1 lists the products on sale, 2 the sold-out ones, 3 the paid-back ones (no
        // product here ends, so none).
        long status = call.number("status", 1);
        for (JsonElement product : OperatorData.get().getAsJsonArray("products")) {
            if ((remaining(product.getAsJsonObject()) > 0 ? 1 : 2) == status) {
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
        long now = System.currentTimeMillis();
        data.addProperty("countBuyIfProductByFriend", friendsWhoBought(call.account, null).size());
        data.addProperty("yesterdayProfit", profitOn(call.account, now, 1));
        data.addProperty("beatPercent", beatPercent(call.account, now));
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

    /** The product a holding is of, or null when the operator no longer has it. */
    private static JsonObject productOf(JsonObject holding) {
        for (JsonElement each : OperatorData.get().getAsJsonArray("products")) {
            if (BackendServer.textOf(each.getAsJsonObject(), "id").equals(BackendServer.textOf(holding, "productId"))) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean forPoints(JsonObject product) {
        return BackendServer.numberOf(product, "productType", 0) == POINTS_PRODUCT;
    }

    /** Whole days the holding has earned by now, up to the product's term. */
    private static long daysHeld(JsonObject holding, JsonObject product, long now) {
        long paid = BackendServer.numberOf(holding, "payTime", now);
        return Math.max(0, Math.min(BackendServer.numberOf(product, "dayLine", 0), (now - paid) / DAY));
    }

    /** What the holding has earned after that many days, in cents: the yearly rate on the amount. */
    private static long earned(JsonObject holding, JsonObject product, long days) {
        double rate = Double.parseDouble(BackendServer.textOf(product, "rate"));
        return Math.round(BackendServer.numberOf(holding, "amount", 0) * rate * days / 365);
    }

    /**
     * The user's paid holdings, each with its product. A points holding whose term has ended
     * gives its points back once.
     */
    private List<JsonObject[]> paidHoldings(String account, long now) {
        List<JsonObject[]> paid = new java.util.ArrayList<JsonObject[]>();
        for (JsonObject holding : server.state.holdingsOf(account)) {
            JsonObject product = productOf(holding);
            if (product == null || BackendServer.numberOf(holding, "status", 0) != 1) {
                continue;
            }
            if (forPoints(product) && daysHeld(holding, product, now) >= BackendServer.numberOf(product, "dayLine", 0)
                    && !holding.has("returned")) {
                holding.addProperty("returned", now);
                server.state.pointsOf(account).amount += BackendServer.numberOf(holding, "amount", 0);
            }
            paid.add(new JsonObject[] {holding, product});
        }
        return paid;
    }

    /** A holding as the asset lists read it. */
    private static JsonObject assetRow(JsonObject holding, JsonObject product, long now) {
        long amount = BackendServer.numberOf(holding, "amount", 0);
        long dayLine = BackendServer.numberOf(product, "dayLine", 0);
        long paid = BackendServer.numberOf(holding, "payTime", now);
        long held = daysHeld(holding, product, now);
        JsonObject row = new JsonObject();
        row.add("", holding.get("orderNo"));
        row.add("id", holding.get("orderNo"));
        // As the app's lists read it: 2 held until the term ends, 4 paid back.
        row.addProperty("status", held >= dayLine ? 4 : 2);
        row.add("name", product.get("name"));
        row.addProperty("daysToEnd", dayLine - held);
        row.addProperty("payTime", paid);
        row.addProperty("endTime", paid + dayLine * DAY);
        row.addProperty("costAmount", forPoints(product) ? 0 : amount * 100);
        row.addProperty("score", forPoints(product) ? amount : 0);
        row.addProperty("profit", earned(holding, product, held));
        row.add("productType", product.get("productType"));
        return row;
    }

    private JsonObject assets(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        long assetsCents = 0;
        long points = 0;
        long costCents = 0;
        List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonObject[] paid : paidHoldings(call.account, now)) {
            JsonObject row = assetRow(paid[0], paid[1], now);
            list.add(row);
            points += BackendServer.numberOf(row, "score", 0);
            costCents += BackendServer.numberOf(row, "costAmount", 0);
            assetsCents += BackendServer.numberOf(row, "costAmount", 0) + BackendServer.numberOf(row, "profit", 0);
        }
        JsonObject data = CardApi.page(call, list).getAsJsonObject("data");
        JsonObject result = new JsonObject();
        result.add("", data);
        result.addProperty("allAssetsAmount", assetsCents);
        result.addProperty("allCostSlcoin", points);
        result.addProperty("allCostAmount", costCents);
        return BackendServer.data(result);
    }

    /** The holdings whose status is "statu" (see assetRow), or all of them, as the trade list asks. */
    private JsonObject assetsList(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        long status = call.number("statu", 0);
        List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (JsonObject[] paid : paidHoldings(call.account, now)) {
            JsonObject row = assetRow(paid[0], paid[1], now);
            // The earning tab asks for 3, which holds every holding not yet paid back.
            if (status == 0 || status == BackendServer.numberOf(row, "status", 0)
                    || status == 3 && BackendServer.numberOf(row, "status", 0) < 4) {
                list.add(row);
            }
        }
        return CardApi.page(call, list);
    }

    /** The user's paid holding named by "id" (its order number), with its product. */
    private JsonObject[] paidHolding(BackendServer.Call call, long now) throws BackendServer.Failure {
        for (JsonObject[] paid : paidHoldings(call.account, now)) {
            if (BackendServer.textOf(paid[0], "orderNo").equals(call.text("id"))) {
                return paid;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "该投资记录不存在");
    }

    private JsonObject assetsDetail(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        JsonObject[] paid = paidHolding(call, now);
        JsonObject detail = assetRow(paid[0], paid[1], now);
        boolean ended = BackendServer.numberOf(detail, "status", 0) == 4;
        detail.add("orderNo", paid[0].get("orderNo"));
        detail.addProperty("cashTime", ended ? BackendServer.numberOf(detail, "endTime", 0) : 0);
        for (String key : new String[] {"dayLine", "rate", "outcomingTime", "outcomingMethod"}) {
            detail.add(key, paid[1].get(key));
        }
        return BackendServer.data(detail);
    }

    private JsonObject tradeDetail(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        JsonObject[] paid = paidHolding(call, now);
        JsonObject trade = assetRow(paid[0], paid[1], now);
        trade.add("orderNo", paid[0].get("orderNo"));
        // As the app names the ways to pay: 6 face value points, 4 the account's balance.
        trade.addProperty("payType", forPoints(paid[1]) ? 6 : 4);
        return BackendServer.data(trade);
    }

    /** Each day's earning of each paid holding, as {time it was settled, cents}, with the product's name. */
    private List<JsonObject> settlements(String account, long now) {
        List<JsonObject> settled = new java.util.ArrayList<JsonObject>();
        for (JsonObject[] paid : paidHoldings(account, now)) {
            long payTime = BackendServer.numberOf(paid[0], "payTime", now);
            for (long day = 1; day <= daysHeld(paid[0], paid[1], now); day++) {
                JsonObject row = new JsonObject();
                row.add("name", paid[1].get("name"));
                row.addProperty("settleDate", payTime + day * DAY);
                row.addProperty("settleAmount", earned(paid[0], paid[1], day) - earned(paid[0], paid[1], day - 1));
                settled.add(row);
            }
        }
        java.util.Collections.sort(settled, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(BackendServer.numberOf(b, "settleDate", 0), BackendServer.numberOf(a, "settleDate", 0));
            }
        });
        return settled;
    }

    /** The start of the day the time falls on. */
    private static long dayOf(long time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The earnings settled on each day, newest first, as {date, profit}. */
    private List<JsonObject> dailyProfits(String account, long now) {
        java.util.Map<Long, Long> byDay = new java.util.TreeMap<Long, Long>(java.util.Collections.<Long>reverseOrder());
        for (JsonObject settled : settlements(account, now)) {
            long day = dayOf(BackendServer.numberOf(settled, "settleDate", 0));
            Long sum = byDay.get(day);
            byDay.put(day, (sum == null ? 0 : sum) + BackendServer.numberOf(settled, "settleAmount", 0));
        }
        List<JsonObject> days = new java.util.ArrayList<JsonObject>();
        for (java.util.Map.Entry<Long, Long> day : byDay.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", day.getKey());
            row.addProperty("profit", day.getValue());
            days.add(row);
        }
        return days;
    }

    /** What the user earned on the day "daysAgo" days before today. */
    private long profitOn(String account, long now, int daysAgo) {
        long day = dayOf(now - daysAgo * DAY);
        for (JsonObject row : dailyProfits(account, now)) {
            if (dayOf(BackendServer.numberOf(row, "date", 0)) == day) {
                return BackendServer.numberOf(row, "profit", 0);
            }
        }
        return 0;
    }

    private static long sum(List<JsonObject> rows, String key) {
        long sum = 0;
        for (JsonObject row : rows) {
            sum += BackendServer.numberOf(row, key, 0);
        }
        return sum;
    }

    /** How many in a hundred of the other investors earned less than the user yesterday. */
    private int beatPercent(String account, long now) {
        long mine = profitOn(account, now, 1);
        int others = 0;
        int beaten = 0;
        for (String other : server.state.holdings.keySet()) {
            if (!other.equals(account) && !paidHoldings(other, now).isEmpty()) {
                others++;
                beaten += profitOn(other, now, 1) < mine ? 1 : 0;
            }
        }
        return others == 0 ? 0 : beaten * 100 / others;
    }

    private JsonObject investment(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        long assetsCents = 0;
        long paidBack = 0;
        int earning = 0;
        int ended = 0;
        for (JsonObject[] paid : paidHoldings(call.account, now)) {
            JsonObject row = assetRow(paid[0], paid[1], now);
            long worth = BackendServer.numberOf(row, "costAmount", 0) + BackendServer.numberOf(row, "profit", 0);
            assetsCents += worth;
            if (BackendServer.numberOf(row, "status", 0) == 4) {
                ended++;
                // Paid back into the account: the interest, and the principal of a product bought with money.
                paidBack += worth;
            } else {
                earning++;
            }
        }
        JsonObject week = new JsonObject();
        String[] days = {"firstDay", "secondDay", "thirdDay", "fourthDay", "fifthDay", "sixthDay", "seventhtDay"};
        for (int i = 0; i < days.length; i++) {
            week.addProperty(days[i], profitOn(call.account, now, i + 1));
        }
        JsonObject data = new JsonObject();
        data.addProperty("allAssetsAmount", assetsCents);
        data.addProperty("allProfit", sum(settlements(call.account, now), "settleAmount"));
        data.addProperty("yesterdayProfit", profitOn(call.account, now, 1));
        data.addProperty("beatPercent", beatPercent(call.account, now));
        data.addProperty("", earning);
        data.addProperty("ifBuying", ended);
        data.addProperty("ifAccountMoney", paidBack);
        data.addProperty("ifAccountUrl", PAY_PAGE);
        data.addProperty("curTime", now);
        data.add("data", week);
        return BackendServer.data(data);
    }

    private JsonObject profitList(BackendServer.Call call) throws BackendServer.Failure {
        return CardApi.page(call, settlements(call.account, System.currentTimeMillis()));
    }

    private JsonObject totalProfitList(BackendServer.Call call) throws BackendServer.Failure {
        long now = System.currentTimeMillis();
        List<JsonObject> days = dailyProfits(call.account, now);
        JsonObject data = new JsonObject();
        data.add("pagination", CardApi.page(call, days).get("data"));
        data.addProperty("allProfit", sum(days, "profit"));
        return BackendServer.data(data);
    }

    /**
     * The user's friends who hold the product (any product when null), each once, with the time of
     * their last purchase, latest first.
     */
    private List<JsonObject> friendsWhoBought(String account, JsonObject product) {
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (State.Friend friend : server.state.friendsOf(account)) {
            State.Account other = server.state.accounts.get(friend.friend);
            if (friend.deleted || other == null) {
                continue;
            }
            long last = -1;
            for (JsonObject[] paid : paidHoldings(other.phone, now)) {
                if (product == null || BackendServer.textOf(paid[1], "id").equals(BackendServer.textOf(product, "id"))) {
                    last = Math.max(last, BackendServer.numberOf(paid[0], "payTime", 0));
                }
            }
            if (last < 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("loginAccount", other.phone);
            row.addProperty("nickName", other.nickName);
            row.addProperty("isCertified", other.certification != null);
            row.addProperty("headImgUrl", other.headImgUrl);
            row.addProperty("buyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(last)));
            row.addProperty("time", last);
            rows.add(row);
        }
        java.util.Collections.sort(rows, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(BackendServer.numberOf(b, "time", 0), BackendServer.numberOf(a, "time", 0));
            }
        });
        return rows;
    }
}
