// Part of the backend stand-in (see BackendServer): the goods of a shop. Its owner publishes them
// (on sale or into the depot), edits them, lists them a page at a time (found by name), takes them
// off and puts them back on the shelf, and deletes them. A branch lists its supplier's goods on sale.
// A user recommends in a chat the goods and shops that are the user's to sell: the own shop's, and
// the supplier's that the user runs a branch of. A supplier sets the commission of particular goods
// for a branch, in place of the branch's base commission.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GoodsApi {
    static final int OPERATION_FAILED = 1006;
    static final int GOOD_NOT_FOUND = 1501;
    /** status of a good: on sale, or kept in the depot. */
    static final int ON_SALE = 1;
    static final int IN_DEPOT = 3;
    static final int MAX_NAME = 60;

    private final BackendServer server;

    GoodsApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/good/initAddNew.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                ownShop(call, call.text("shopNo"));
                JsonObject data = new JsonObject();
                // The shop's own goods groups and delivery templates: none are kept, so goods are
                // ungrouped and sent at the fee given with each good.
                data.add("shopTypeList", new JsonArray());
                data.add("dtoList", new JsonArray());
                return BackendServer.data(data);
            }
        });
        server.api("/ass/good/add.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return add(call);
            }
        });
        server.api("/ass/good/initedit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                ownShop(call, call.text("shopNo"));
                return BackendServer.data(editInfo(ownGood(call, call.text("goodId"))));
            }
        });
        server.api("/ass/good/edit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return edit(call);
            }
        });
        server.api("/ass/good/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return list(call);
            }
        });
        server.api("/ass/good/upShelves.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return shelve(call, ON_SALE);
            }
        });
        server.api("/ass/good/downShelves.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return shelve(call, IN_DEPOT);
            }
        });
        server.api("/ass/good/subbranchGoods.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return branchGoods(call);
            }
        });
        server.api("/ass/good/recommendGood.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return goodsToRecommend(call);
            }
        });
        server.api("/ass/shop/recommendShop.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return shopsToRecommend(call);
            }
        });
        server.api("/ass/subbranch/findPageSubbranchGood.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return goodsOfBranch(call);
            }
        });
        server.api("/ass/subbranch/addSubbranchGoodBrokerage.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return setGoodRates(call);
            }
        });
        server.api("/ass/subbranch/updateSubbranchGoodRelation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return changeGoodRate(call);
            }
        });
        server.api("/ass/subbranch/deleteSubbranchGoodRelation.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return changeGoodRate(call);
            }
        });
        server.api("/ass/good/remove.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Good good = ownGood(call, call.text("goodId"));
                server.state.goods.remove(good);
                return new JsonObject();
            }
        });
    }

    /** The caller's shop, which must be the one named (when one is named). */
    private State.Shop ownShop(BackendServer.Call call, String shopNo) throws BackendServer.Failure {
        State.Shop shop = ShopApi.shopOf(server.state, server.me(call));
        if (!shopNo.isEmpty() && !shopNo.equals(shop.no)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "不能操作其他公司的商品");
        }
        return shop;
    }

    /** A good of the caller's shop; a good of another shop can't be changed. */
    private State.Good ownGood(BackendServer.Call call, String id) throws BackendServer.Failure {
        State.Shop shop = ShopApi.shopOf(server.state, server.me(call));
        for (State.Good good : server.state.goods) {
            if (String.valueOf(good.id).equals(id)) {
                if (!good.shopNo.equals(shop.no)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "不能操作其他公司的商品");
                }
                return good;
            }
        }
        throw new BackendServer.Failure(GOOD_NOT_FOUND, "商品不存在");
    }

    private JsonObject add(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject given = call.object("good");
        if (given == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        State.Shop shop = ownShop(call, BackendServer.textOf(given, "shopNo"));
        State.Good good = new State.Good();
        fill(good, given, call);
        good.id = server.state.nextGoodId++;
        good.shopNo = shop.no;
        // A good without stock can't be on sale.
        good.status = BackendServer.numberOf(given, "status", ON_SALE) == ON_SALE && good.inventory > 0 ? ON_SALE : IN_DEPOT;
        good.created = server.state.tick();
        server.state.goods.add(good);
        JsonObject data = new JsonObject();
        data.addProperty("goodId", good.id);
        return BackendServer.data(data);
    }

    /** Saves an edited good of the caller's shop; one given status 3 goes to the depot. */
    private JsonObject edit(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject given = call.object("good");
        if (given == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        State.Good good = ownGood(call, BackendServer.textOf(given, "goodId"));
        State.Good edited = new State.Good();
        fill(edited, given, call);
        good.name = edited.name;
        good.salesPrice = edited.salesPrice;
        good.marketPrice = edited.marketPrice;
        good.inventory = edited.inventory;
        good.departmentId = edited.departmentId;
        if (given.has("goodContent")) {
            good.content = edited.content;
        }
        good.images = edited.images;
        if (BackendServer.numberOf(given, "status", 0) == IN_DEPOT || good.inventory <= 0) {
            good.status = IN_DEPOT;
        }
        JsonObject data = new JsonObject();
        data.addProperty("goodId", good.id);
        return BackendServer.data(data);
    }

    /** The good's fields as the app sends them, checked; prices come in cents and are kept in yuan. */
    private static void fill(State.Good good, JsonObject given, BackendServer.Call call) throws BackendServer.Failure {
        String name = BackendServer.textOf(given, "name");
        if (name.isEmpty() || name.length() > MAX_NAME) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请输入商品标题");
        }
        double price = amount(given, "salesPrice") / 100;
        double marketPrice = amount(given, "marketPrice") / 100;
        if (!(price > 0) || !(marketPrice > 0)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "价格必须大于0");
        }
        if (price > marketPrice) {
            throw new BackendServer.Failure(OPERATION_FAILED, "价格不能超过原价");
        }
        long inventory = BackendServer.numberOf(given, "inventory", -1);
        if (inventory < 0 || inventory > 9999) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请输入0-9999的库存");
        }
        JsonArray images = call.array("goodImgs");
        if (images == null || images.size() == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请至少上传一张商品图片");
        }
        good.name = name;
        good.salesPrice = price;
        good.marketPrice = marketPrice;
        good.inventory = (int) inventory;
        good.departmentId = BackendServer.numberOf(given, "departmentId", 0);
        good.content = BackendServer.textOf(given, "goodContent");
        for (JsonElement image : images) {
            good.images.add(BackendServer.textOf(image.getAsJsonObject(), "url"));
        }
    }

    /** A good as its edit screen reads it (GoodsDetail.fromJson): prices in cents. */
    private JsonObject editInfo(State.Good good) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(good.id));
        json.addProperty("shopNo", good.shopNo);
        json.addProperty("name", good.name);
        json.addProperty("marketPrice", Math.round(good.marketPrice * 100));
        json.addProperty("salesPrice", Math.round(good.salesPrice * 100));
        json.addProperty("inventory", good.inventory);
        json.addProperty("goodContent", good.content);
        json.addProperty("isPcGood", 0);
        json.addProperty("logisticsMode", 2);
        JsonObject data = new JsonObject();
        data.add("good", json);
        JsonObject classification = new JsonObject();
        classification.addProperty("id", good.departmentId);
        data.add("classification", classification);
        data.addProperty("classFullName", departmentName(server.state.departments, good.departmentId, ""));
        JsonArray images = new JsonArray();
        for (int i = 0; i < good.images.size(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", i + 1);
            image.addProperty("url", good.images.get(i));
            images.add(image);
        }
        data.add("goodImgs", images);
        data.add("goodCopyImgs", new JsonArray());
        data.add("shopTypeList", new JsonArray());
        data.add("dtoList", new JsonArray());
        return data;
    }

    /** The department's names from the top down ("食品>零食>坚果"), or "" when it isn't published. */
    private static String departmentName(JsonObject node, long id, String path) {
        JsonArray children = node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
        for (JsonElement element : children) {
            JsonObject child = element.getAsJsonObject();
            String name = path.isEmpty() ? BackendServer.textOf(child, "name") : path + ">" + BackendServer.textOf(child, "name");
            if (BackendServer.numberOf(child, "id", -1) == id) {
                return name;
            }
            String found = departmentName(child, id, name);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return "";
    }

    private static double amount(JsonObject object, String key) {
        try {
            return Double.parseDouble(BackendServer.textOf(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A page of the shop's goods in one state (states), newest first, found by name when given. */
    private JsonObject list(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = ownShop(call, call.text("shopNo"));
        long status = call.number("states", ON_SALE);
        String keyword = call.text("name");
        // Goods published from the app are the mobile ones ("0"); "" asks for all.
        String source = call.text("isPcGoods");
        List<State.Good> found = new ArrayList<State.Good>();
        for (int i = server.state.goods.size() - 1; i >= 0; i--) {
            State.Good good = server.state.goods.get(i);
            if (good.shopNo.equals(shop.no) && good.status == status && (source.isEmpty() || source.equals("0"))
                    && good.name.contains(keyword)) {
                found.add(good);
            }
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            page.add(listItem(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    private static JsonObject listItem(State.Good good) {
        JsonObject item = new JsonObject();
        item.addProperty("id", good.id);
        item.addProperty("name", good.name);
        item.addProperty("salesPriceStr", String.format(Locale.US, "%.2f", good.salesPrice));
        item.addProperty("path", good.images.isEmpty() ? "" : good.images.get(0));
        item.addProperty("goodInfopath", "/wap/" + good.shopNo + "/any/good/" + good.id + ".htm");
        item.addProperty("inventory", good.inventory);
        item.addProperty("classificationId", good.departmentId);
        item.addProperty("isPcGoods", "0");
        item.addProperty("isCanEdit", 1);
        item.addProperty("ifDepartmentEdit", 1);
        return item;
    }

    /** Puts goods on the shelf or takes them off (idsJson); a good without stock stays off. */
    private JsonObject shelve(BackendServer.Call call, int status) throws BackendServer.Failure {
        JsonArray ids = call.array("idsJson");
        if (ids == null || ids.size() == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择商品");
        }
        List<State.Good> goods = new ArrayList<State.Good>();
        for (JsonElement id : ids) {
            State.Good good = ownGood(call, id.getAsString());
            if (status == ON_SALE && good.inventory <= 0) {
                throw new BackendServer.Failure(OPERATION_FAILED, "库存为0的商品不能上架");
            }
            goods.add(good);
        }
        for (State.Good good : goods) {
            good.status = status;
        }
        return new JsonObject();
    }

    /** Sort orders of a branch's goods list (sortBy): newest first, by commission, by sales, by favourites. */
    static final int BY_TIME = 0, BY_COMMISSION = 1, BY_SALES = 2;

    /** A page of the supplier's goods on sale, as the caller's branch sells them (searchKey, sortBy). */
    private JsonObject branchGoods(BackendServer.Call call) throws BackendServer.Failure {
        State.Branch branch = ShopApi.branchOf(server.state, server.me(call));
        // The app may send no id (0): the session's branch is meant.
        long given = call.number("subbranchId", 0);
        if (branch == null || !(given == 0 || given == branch.id)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "您还不是该公司的分公司");
        }
        final java.util.Map<Long, Integer> sales = new java.util.HashMap<Long, Integer>();
        List<State.Good> found = new ArrayList<State.Good>();
        for (int i = server.state.goods.size() - 1; i >= 0; i--) {
            State.Good good = server.state.goods.get(i);
            if (good.shopNo.equals(branch.shopNo) && good.status == ON_SALE && good.name.contains(call.text("searchKey"))) {
                found.add(good);
                sales.put(good.id, 0);
            }
        }
        for (OrderApi.Order order : server.state.orderBook.orders) {
            Integer sold = sales.get(Long.valueOf(order.goodId.isEmpty() ? "0" : order.goodId));
            if (sold != null && order.status != OrderApi.UNPAID && order.status != OrderApi.CLOSED) {
                sales.put(Long.valueOf(order.goodId), sold + order.quantity);
            }
        }
        long sortBy = call.number("sortBy", BY_TIME);
        if (sortBy == BY_SALES) {
            java.util.Collections.sort(found, new java.util.Comparator<State.Good>() {
                @Override
                public int compare(State.Good a, State.Good b) {
                    return sales.get(b.id) - sales.get(a.id);
                }
            });
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            State.Good good = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", good.id);
            item.addProperty("name", good.name);
            item.addProperty("picUrl", good.images.isEmpty() ? "" : good.images.get(0));
            item.addProperty("marketPriceStr", String.format(Locale.US, "%.2f", good.salesPrice));
            item.addProperty("salesVolume", sales.get(good.id));
            item.addProperty("favoritesQuantity", 0);
            double rate = rateOf(branch, good);
            item.addProperty("profitDou", rate);
            item.addProperty("preProfitStr", String.format(Locale.US, "%.2f", good.salesPrice * rate / 100));
            // The good's page as the branch hands it on: buyers order through the branch.
            String path = "/wap/" + good.shopNo + "/any/good/" + good.id + ".htm?subbranchId=" + branch.id;
            item.addProperty("goodInfopath", path);
            item.addProperty("goodInfopathForSeller", path);
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** A page of the goods on sale the caller may recommend (found by goodName): the own shop's, then the supplier's. */
    private JsonObject goodsToRecommend(BackendServer.Call call) {
        State.Account me = server.me(call);
        State.Shop own = ShopApi.shopOf(server.state, me);
        State.Branch branch = ShopApi.branchOf(server.state, me);
        List<State.Good> found = new ArrayList<State.Good>();
        for (String shopNo : new String[] {own.no, branch == null ? null : branch.shopNo}) {
            for (int i = server.state.goods.size() - 1; i >= 0; i--) {
                State.Good good = server.state.goods.get(i);
                if (good.shopNo.equals(shopNo) && good.status == ON_SALE && good.name.contains(call.text("goodName"))) {
                    found.add(good);
                }
            }
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            State.Good good = found.get(i);
            boolean ofBranch = !good.shopNo.equals(own.no);
            JsonObject item = new JsonObject();
            item.addProperty("id", good.id);
            item.addProperty("name", good.name);
            item.addProperty("picUrl", good.images.isEmpty() ? "" : good.images.get(0));
            item.addProperty("wapUrl", "/wap/" + good.shopNo + "/any/good/" + good.id + ".htm"
                    + (ofBranch ? "?subbranchId=" + branch.id : ""));
            item.addProperty("inventory", good.inventory);
            item.addProperty("salesCount", 0);
            item.addProperty("isSubbranch", ofBranch);
            item.addProperty("minPriceStr", String.format(Locale.US, "%.2f", good.salesPrice));
            item.addProperty("maxPriceStr", String.format(Locale.US, "%.2f", good.salesPrice));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** The shops the caller may recommend: the own shop, and the supplier of the caller's branch. */
    private JsonObject shopsToRecommend(BackendServer.Call call) {
        State.Account me = server.me(call);
        State.Branch branch = ShopApi.branchOf(server.state, me);
        JsonArray shops = new JsonArray();
        for (State.Shop shop : new State.Shop[] {ShopApi.shopOf(server.state, me),
                branch == null ? null : server.state.shops.get(branch.shopNo)}) {
            if (shop == null) {
                continue;
            }
            int count = 0;
            for (State.Good good : server.state.goods) {
                count += good.shopNo.equals(shop.no) && good.status == ON_SALE ? 1 : 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("shopName", shop.name);
            item.addProperty("shopLogo", shop.logoUrl);
            item.addProperty("shopUrl", "/wap/" + shop.no + "/any/index.htm"
                    + (shop.no.equals(me.shopNo) ? "" : "?subbranchId=" + branch.id));
            item.addProperty("goodCount", count);
            shops.add(item);
        }
        return BackendServer.data(shops);
    }

    /** What a branch earns on a good, in percent: the good's own rate, else the branch's base one. */
    private static double rateOf(State.Branch branch, State.Good good) {
        Double rate = branch.goodRates.get(good.id);
        return rate == null ? branch.commission : rate;
    }

    /** A branch of the caller's shop. */
    private State.Branch branchOfMyShop(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = ShopApi.shopOf(server.state, server.me(call));
        for (State.Branch branch : server.state.branches) {
            if (branch.id == call.number("subbranchId", 0) && branch.shopNo.equals(shop.no) && !branch.unbound) {
                return branch;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "分公司不存在");
    }

    /**
     * A page of the shop's goods on sale for one of its branches (found by name): type 0 those at
     * the branch's base commission, to choose from; 1 those with a commission of their own.
     */
    private JsonObject goodsOfBranch(BackendServer.Call call) throws BackendServer.Failure {
        State.Branch branch = branchOfMyShop(call);
        boolean own = call.number("type", 0) == 1;
        List<State.Good> found = new ArrayList<State.Good>();
        for (int i = server.state.goods.size() - 1; i >= 0; i--) {
            State.Good good = server.state.goods.get(i);
            if (good.shopNo.equals(branch.shopNo) && good.status == ON_SALE && good.name.contains(call.text("name"))
                    && branch.goodRates.containsKey(good.id) == own) {
                found.add(good);
            }
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            State.Good good = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", own ? branch.rateIds.get(good.id) : good.id);
            item.addProperty("goodId", good.id);
            item.addProperty("name", good.name);
            item.addProperty("picUrl", good.images.isEmpty() ? "" : good.images.get(0));
            item.addProperty("rateNew", rateOf(branch, good));
            // Prices in cents.
            item.addProperty("priceMin", Math.round(good.salesPrice * 100));
            item.addProperty("priceMax", Math.round(good.salesPrice * 100));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** Sets the commission of the goods named (goodIds, "3,7") for a branch of the caller's shop (rateNew, 0-100). */
    private JsonObject setGoodRates(BackendServer.Call call) throws BackendServer.Failure {
        State.Branch branch = branchOfMyShop(call);
        double rate = ShopApi.commissionRate(call, "rateNew");
        List<State.Good> goods = new ArrayList<State.Good>();
        for (String id : call.text("goodIds").split(",")) {
            State.Good good = ownGood(call, id.trim());
            goods.add(good);
        }
        for (State.Good good : goods) {
            branch.goodRates.put(good.id, rate);
            if (!branch.rateIds.containsKey(good.id)) {
                branch.rateIds.put(good.id, server.state.nextRecordId++);
            }
        }
        return new JsonObject();
    }

    /** Changes (rateNew, 0-100) or, without a rate, deletes the commission setting with the id given, of one of the caller's goods. */
    private JsonObject changeGoodRate(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = ShopApi.shopOf(server.state, server.me(call));
        for (State.Branch branch : server.state.branches) {
            for (java.util.Map.Entry<Long, Long> entry : branch.rateIds.entrySet()) {
                if (entry.getValue() != call.number("id", 0)) {
                    continue;
                }
                if (!branch.shopNo.equals(shop.no)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "不能操作其他公司的商品");
                }
                if (!call.has("rateNew")) {
                    branch.goodRates.remove(entry.getKey());
                    branch.rateIds.remove(entry.getKey());
                    return new JsonObject();
                }
                branch.goodRates.put(entry.getKey(), ShopApi.commissionRate(call, "rateNew"));
                return new JsonObject();
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "佣金设置不存在");
    }
}
