// Part of the backend stand-in (see BackendServer): the user's shop and branches. Every account has a
// shop, opened under the owner's nickname the first time the account is seen (registration or
// login), as the app reads the user's shops (searchMyShops) without a check; its owner names it from
// the app. A user becomes a branch of another's shop by applying (its recruiting code names the shop
// by its number); the supplier lists its branches and sees each one's customers, orders and income,
// and may unbind one or replace it with another, which then serves the first one's buyers; a user
// sees the branches it ran that way among its former branches.
// The shop's customers are the users who paid for its orders or at its counter (OrderApi), and its
// figures of the week are what they paid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
    static final int OPERATION_FAILED = 1006;
    static final int MAX_NAME = 20;
    static final int SHOP_NOT_FOUND = 1917;
    /** Answered inside data (the app reads data.errorCode): a shop can't be its own branch. */
    static final int OWN_SHOP = -1911;
    /** Answered inside data: a user whose branch was unbound can't apply to that shop again. */
    static final int UNBOUND_BEFORE = -1921;
    /** A branch that is no longer open (unbound), which the app closes its screens on. */
    static final int BRANCH_GONE = 1930;
    /** A shop certification's status under review and certified, and its fee's pay status once paid. */
    static final int REVIEWING = 1;
    static final int CERTIFIED = 2;
    static final int PAID = 2;

    private final BackendServer server;

    ShopApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/subbranch/updateShopName.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return updateShopName(call);
            }
        });
        server.api("/ass/shop/info.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(shopInfo(shopOf(server.state, server.me(call))));
            }
        });
        server.api("/ass/subbranch/searchMyShops.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(myShops(server.me(call)));
            }
        });
        server.api("/ass/subbranch/applyAsSubById.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return applyAsBranch(call);
            }
        });
        server.api("/ass/customer/customerList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return customerList(call);
            }
        });
        server.api("/ass/customer/customerDetailsV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return customerDetail(call);
            }
        });
        server.api("/ass/supplieroperate.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return supplierWeek(shopOf(server.state, server.me(call)));
            }
        });
        server.api("/ass/subbranchoperate.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // A branch earns commission on the goods it sells for its supplier; branches sell
                // nothing here, so each day's commission is none.
                JsonObject data = new JsonObject();
                data.add("weekReciveCommission", week(new long[7]));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/subbranch/getSubNewDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return branchDetail(call);
            }
        });
        server.api("/ass/shop/recruitButton.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(new JsonPrimitive(shopOf(server.state, server.me(call)).recruit ? 1 : 0));
            }
        });
        server.api("/ass/shop/recruitButton/edit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                long open = call.number("recruitButton", -1);
                if (open != 0 && open != 1) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
                }
                shopOf(server.state, server.me(call)).recruit = open == 1;
                return new JsonObject();
            }
        });
        server.api("/ass/subbranch/getShopDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The shop a recruiting code names (shopNo), as the scanner shows it before applying.
                State.Shop shop = server.state.shops.get(call.text("shopNo"));
                if (shop == null) {
                    throw new BackendServer.Failure(SHOP_NOT_FOUND, "该公司不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("no", shop.no);
                data.addProperty("name", shop.name);
                data.addProperty("shopLogoUrl", shop.logoUrl);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/subbranch/historySubbranchs.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return formerBranches(call);
            }
        });
        server.api("/ass/subbranch/getSubDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return branchSettings(myBranch(call, "subbranchId", SHOP_NOT_FOUND));
            }
        });
        server.api("/ass/subbranch/updateSubbranch.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return updateBranch(call, myBranch(call, "subbranchId", SHOP_NOT_FOUND));
            }
        });
        server.api("/ass/subbranch/new/unbind.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                myBranch(call, "subbranchId", SHOP_NOT_FOUND).unbound = true;
                return new JsonObject();
            }
        });
        server.api("/ass/subbranch/new/replaceProvider.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return replaceProvider(call);
            }
        });
        server.api("/ass/shopcertify/queryShopCertifyInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.add("shopCertification", certificationOf(shopOf(server.state, server.me(call))));
                return BackendServer.data(data);
            }
        });
        server.api("/ass/shopcertify/modifyShopCertify.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return call.has("shopNo") ? certifyShop(call) : certifyOwner(call);
            }
        });
        server.api("/ass/shopcertify/shopCerPartInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // A certified shop's certificate as others see it: without the owner's identity photos.
                State.Account owner = server.state.accountById(call.number("userId", 0));
                JsonObject certification = owner == null ? null : shopOf(server.state, owner).certification;
                if (certification == null || BackendServer.numberOf(certification, "status", 0) != CERTIFIED) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该店铺未认证");
                }
                JsonObject data = certification.deepCopy();
                data.remove("identityPicUrl");
                data.remove("identityBackPicUrl");
                return BackendServer.data(data);
            }
        });
        server.wap("/shopcertify/pay.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The certification fee paid on its page (only a test's own call pays): the
                // certification then waits for the operator's review.
                State.Account me = call.account == null ? null : server.me(call);
                JsonObject certification = me == null ? null : shopOf(server.state, me).certification;
                if (certification == null || !BackendServer.textOf(certification, "id").equals(call.text("id"))
                        || !certification.has("isOwner")) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "认证信息不存在");
                }
                if (BackendServer.numberOf(certification, "payStatus", 0) == PAID) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "认证费用已支付");
                }
                certification.addProperty("payStatus", PAID);
                certification.addProperty("status", REVIEWING);
                return BackendServer.data(certification.deepCopy());
            }
        });
        server.api("/ass/subbranch/supplierRanking.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return supplierRanking(call);
            }
        });
        server.api("/ass/subbranch/subbranchRanking.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return branchRanking(call);
            }
        });
        server.api("/ass/subbranch/subbranchList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return branchList(call);
            }
        });
    }

    /** The account's own shop, opened on first use. */
    static State.Shop shopOf(State state, State.Account account) {
        State.Shop shop = account.shopNo == null ? null : state.shops.get(account.shopNo);
        if (shop == null) {
            shop = new State.Shop();
            shop.no = String.valueOf(state.nextShopNo++);
            shop.name = account.nickName;
            shop.owner = account.phone;
            shop.created = System.currentTimeMillis();
            state.shops.put(shop.no, shop);
            account.shopNo = shop.no;
        }
        return shop;
    }

    /** The user's open branch, or null; a user is the branch of one supplier at most. */
    static State.Branch branchOf(State state, State.Account account) {
        for (State.Branch branch : state.branches) {
            if (!branch.unbound && branch.owner.equals(account.phone)) {
                return branch;
            }
        }
        return null;
    }

    /** Whether a branch the user ran for a supplier was unbound (or replaced by another). */
    static boolean hadBranch(State state, State.Account account) {
        for (State.Branch branch : state.branches) {
            if (branch.unbound && branch.owner.equals(account.phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's own shop first, then the branch the user runs for a supplier. Each entry's id is
     * under subbrachId: the branch's, and for the own shop its number, which the customer and
     * order screens send as the shop's.
     */
    private JsonArray myShops(State.Account me) {
        State.Shop own = shopOf(server.state, me);
        State.Branch branch = branchOf(server.state, me);
        JsonArray shops = new JsonArray();
        JsonObject overview = shopOverview(own);
        OrderApi.addCounterFields(overview, server.state, own.no);
        overview.addProperty("subbrachId", Long.parseLong(own.no));
        shops.add(overview);
        if (branch != null) {
            State.Shop supplier = server.state.shops.get(branch.shopNo);
            JsonObject item = new JsonObject();
            item.addProperty("no", supplier.no);
            item.addProperty("name", branch.name);
            item.addProperty("shopName", supplier.name);
            item.addProperty("shopLogoUrl", supplier.logoUrl);
            item.addProperty("role", 2);
            item.addProperty("subbrachId", branch.id);
            item.addProperty("superiorLoginAccount", supplier.owner);
            item.addProperty("permission", 1);
            item.addProperty("status", 1);
            shops.add(item);
        }
        for (int i = 0; i < shops.size(); i++) {
            shops.get(i).getAsJsonObject().addProperty("isBeenSubbranch", branch != null);
            shops.get(i).getAsJsonObject().addProperty("hasHistorySubbranch", hadBranch(server.state, me));
        }
        return shops;
    }

    /** The user applies to be a branch of a shop, which the shop takes at once. */
    private JsonObject applyAsBranch(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Shop shop = server.state.shops.get(call.text("shopNo"));
        if (shop == null) {
            throw new BackendServer.Failure(SHOP_NOT_FOUND, "该公司不存在");
        }
        String name = call.text("submitNickName");
        String phone = call.text("submitPhoneNo");
        if (name.isEmpty() || phone.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, name.isEmpty() ? "请输入姓名" : "请输入手机号码");
        }
        JsonObject data = new JsonObject();
        data.addProperty("superPhone", shop.owner);
        if (shop.owner.equals(me.phone)) {
            data.addProperty("errorCode", OWN_SHOP);
            return BackendServer.data(data);
        }
        for (State.Branch old : server.state.branches) {
            if (old.unbound && old.owner.equals(me.phone) && old.shopNo.equals(shop.no)) {
                data.addProperty("errorCode", UNBOUND_BEFORE);
                return BackendServer.data(data);
            }
        }
        if (branchOf(server.state, me) != null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "你已经是其他供应商的分公司，不能再申请第二个分公司");
        }
        State.Branch branch = new State.Branch();
        branch.id = server.state.nextBranchId++;
        branch.shopNo = shop.no;
        branch.owner = me.phone;
        branch.name = name;
        branch.phone = phone;
        branch.created = System.currentTimeMillis();
        server.state.branches.add(branch);
        data.addProperty("errorCode", 0);
        return BackendServer.data(data);
    }

    /**
     * The branches of the user's shop, a page at a time (start, pageSize). Branches are one level
     * deep: with serviceProviderId (a branch to be replaced), the others, which may take its place.
     */
    private JsonObject branchList(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = shopOf(server.state, server.me(call));
        List<State.Branch> branches = new ArrayList<State.Branch>();
        long replaced = call.number("serviceProviderId", 0);
        if (replaced != 0) {
            myBranch(call, "serviceProviderId", BRANCH_GONE);
        }
        for (State.Branch branch : server.state.branches) {
            if (!branch.unbound && branch.shopNo.equals(shop.no) && branch.id != replaced) {
                branches.add(branch);
            }
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(branches.size(), start + size); i++) {
            State.Branch branch = branches.get(i);
            State.Account owner = server.state.accounts.get(branch.owner);
            JsonObject item = new JsonObject();
            item.addProperty("id", branch.id);
            item.addProperty("headImgUrl", owner.headImgUrl);
            item.addProperty("shopName", branch.name);
            item.addProperty("userName", owner.phone);
            item.addProperty("profitNew", String.valueOf(branch.commission));
            item.addProperty("shopLogo", shopOf(server.state, owner).logoUrl);
            item.addProperty("subPhone", branch.phone);
            item.addProperty("remarkName", branch.remarkName);
            item.addProperty("customersNo", customersOf(server.state, shop.no, branch.id).size());
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("permission", 1);
        data.addProperty("totalSize", branches.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** A user who paid the shop for an order or at its counter, with what the user paid. */
    static class Customer {
        State.Account account;
        int trades;
        int waiting;
        long total;
        long latest;
        long first = Long.MAX_VALUE;
    }

    /**
     * The customers of the shop, by login account: payers of its orders and of its counter; or,
     * for one of its branches (branchId, else 0), payers of the orders made through that branch.
     */
    static Map<String, Customer> customersOf(State state, String shopNo, long branchId) {
        Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
        for (OrderApi.Order order : state.orderBook.orders) {
            if (order.shopNo.equals(shopNo) && (branchId == 0 || order.subbranchId == branchId)
                    && state.accounts.containsKey(order.buyer)) {
                Customer customer = customer(customers, state.accounts.get(order.buyer));
                if (order.payTime > 0) {
                    customer.trades++;
                    customer.total += order.total();
                    customer.latest = Math.max(customer.latest, order.payTime);
                    customer.first = Math.min(customer.first, order.payTime);
                } else if (order.status == OrderApi.UNPAID) {
                    customer.waiting++;
                }
            }
        }
        for (OrderApi.CounterPay pay : state.orderBook.pays) {
            if (branchId == 0 && pay.shopNo.equals(shopNo) && pay.status == OrderApi.PAY_DONE
                    && state.accounts.containsKey(pay.payer)) {
                Customer customer = customer(customers, state.accounts.get(pay.payer));
                customer.trades++;
                customer.total += pay.price - pay.derate;
                customer.latest = Math.max(customer.latest, pay.payTime);
                customer.first = Math.min(customer.first, pay.payTime);
            }
        }
        // One who only left unpaid orders isn't a customer yet.
        for (Iterator<Customer> i = customers.values().iterator(); i.hasNext();) {
            if (i.next().trades == 0) {
                i.remove();
            }
        }
        return customers;
    }

    private static Customer customer(Map<String, Customer> customers, State.Account account) {
        Customer customer = customers.get(account.phone);
        if (customer == null) {
            customer = new Customer();
            customer.account = account;
            customers.put(account.phone, customer);
        }
        return customer;
    }

    /**
     * The customers of the user's shop (shopType 1) a page at a time, found by name or phone
     * (customerName), the latest first (orderBy 4), by trades (0) or by amount (2). Customers come
     * from the app's own orders, never from WeChat (source 1); a branch sells no goods of its own.
     */
    private JsonObject customerList(BackendServer.Call call) {
        State.Shop shop = shopOf(server.state, server.me(call));
        List<Customer> found = new ArrayList<Customer>();
        String keyword = call.text("customerName");
        if (call.number("shopType", 1) == 1 && call.number("source", 0) == 0) {
            for (Customer customer : customersOf(server.state, shop.no, 0).values()) {
                if (customer.account.nickName.contains(keyword) || customer.account.phone.contains(keyword)) {
                    found.add(customer);
                }
            }
        }
        final long orderBy = call.number("orderBy", 4);
        Collections.sort(found, new Comparator<Customer>() {
            @Override
            public int compare(Customer one, Customer other) {
                return orderBy == 0 ? Integer.compare(other.trades, one.trades)
                        : orderBy == 2 ? Long.compare(other.total, one.total) : Long.compare(other.latest, one.latest);
            }
        });
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            page.add(customerJson(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", found.size());
        data.addProperty("wechatNum", 0);
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** One customer of the user's shop (customerId, the customer's user id). */
    private JsonObject customerDetail(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = shopOf(server.state, server.me(call));
        long id = call.number("customerId", 0);
        for (Customer customer : customersOf(server.state, shop.no, 0).values()) {
            if (customer.account.userId == id && call.number("shopType", 1) == 1) {
                JsonObject data = customerJson(customer);
                data.addProperty("id", id);
                data.addProperty("waitNo", customer.waiting);
                return BackendServer.data(data);
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "客户不存在");
    }

    private static JsonObject customerJson(Customer customer) {
        JsonObject item = new JsonObject();
        item.addProperty("customerId", customer.account.userId);
        item.addProperty("customerName", customer.account.nickName);
        item.addProperty("cell", customer.account.phone);
        item.addProperty("bindingCell", customer.account.phone);
        item.addProperty("picture", customer.account.headImgUrl);
        item.addProperty("tradeNo", customer.trades);
        item.addProperty("latestTime", customer.latest);
        item.addProperty("totalPriceStr", OrderApi.money(customer.total));
        return item;
    }

    /**
     * The shop's last seven days, today last, in cents: what it received each day (its orders and
     * counter payments by the day they were paid) and the commission it paid its branches (none:
     * branches sell nothing here).
     */
    private JsonObject supplierWeek(State.Shop shop) {
        long today = startOfDay(System.currentTimeMillis());
        long[] received = new long[7];
        for (OrderApi.Order order : server.state.orderBook.orders) {
            if (order.shopNo.equals(shop.no) && order.payTime > 0) {
                addToDay(received, today, order.payTime, order.total());
            }
        }
        for (OrderApi.CounterPay pay : server.state.orderBook.pays) {
            if (pay.shopNo.equals(shop.no) && pay.status == OrderApi.PAY_DONE) {
                addToDay(received, today, pay.payTime, pay.price - pay.derate);
            }
        }
        JsonObject data = new JsonObject();
        data.add("weekRecivePrice", week(received));
        data.add("weekPayCommission", week(new long[7]));
        return BackendServer.data(data);
    }

    private static long startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static void addToDay(long[] days, long today, long time, long amount) {
        int ago = (int) Math.floorDiv(today - startOfDay(time), OrderApi.DAY);
        if (ago >= 0 && ago < days.length) {
            days[days.length - 1 - ago] += amount;
        }
    }

    /** Seven days (time, value), the oldest first. */
    private static JsonArray week(long[] values) {
        long today = startOfDay(System.currentTimeMillis());
        JsonArray days = new JsonArray();
        for (int i = 0; i < values.length; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("time", today - (values.length - 1 - i) * OrderApi.DAY);
            day.addProperty("value", values[i]);
            days.add(day);
        }
        return days;
    }

    /**
     * A branch of the user's shop (subbranchId) with its owner: whether the owner is the user's
     * friend, certified, and the owner's prestige; the customers it serves (who paid for orders
     * made through it), the latest first, a page at a time (start, pageSize), with how many are
     * new in the last 7 days, their paid orders and what they paid. Branches are one level deep
     * here (applications through a branch's own code aren't taken), so none stands below it.
     */
    private JsonObject branchDetail(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Shop shop = shopOf(server.state, me);
        State.Branch branch = myBranch(call, "subbranchId", SHOP_NOT_FOUND);
        State.Account owner = server.state.accounts.get(branch.owner);
        List<Customer> customers = new ArrayList<Customer>(customersOf(server.state, shop.no, branch.id).values());
        Collections.sort(customers, new Comparator<Customer>() {
            @Override
            public int compare(Customer one, Customer other) {
                return Long.compare(other.latest, one.latest);
            }
        });
        long weekStart = startOfDay(System.currentTimeMillis()) - 6 * OrderApi.DAY;
        int fresh = 0;
        int trades = 0;
        long income = 0;
        for (Customer customer : customers) {
            fresh += customer.first >= weekStart ? 1 : 0;
            trades += customer.trades;
            income += customer.total;
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(customers.size(), start + size); i++) {
            JsonObject row = customerJson(customers.get(i));
            row.addProperty("latestTimeStamp", customers.get(i).latest);
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", owner.userId);
        data.addProperty("userName", owner.nickName);
        data.addProperty("isCertify", BackendServer.numberOf(owner.user, "certify", 0) == 1 ? 1 : 0);
        data.addProperty("prestigeAmount", new PrestigeApi(server).amountOf(owner));
        data.addProperty("fewFriends", server.state.areFriends(me.phone, owner.phone) ? 1 : 0);
        data.addProperty("userPicUrl", owner.headImgUrl);
        data.addProperty("customersNo", customers.size());
        data.addProperty("childComponyNum", "0");
        data.addProperty("newCustomerNum", String.valueOf(fresh));
        data.addProperty("tranOrderNum", String.valueOf(trades));
        data.addProperty("income", OrderApi.money(income));
        data.addProperty("ifViewDetail", true);
        data.add("customers", page);
        return BackendServer.data(data);
    }

    /**
     * The branches the user ran for suppliers that unbound or replaced them, a page at a time
     * (start, pageSize): each with the customers it served and their paid orders.
     */
    private JsonObject formerBranches(BackendServer.Call call) {
        State.Account me = server.me(call);
        List<State.Branch> former = new ArrayList<State.Branch>();
        for (State.Branch branch : server.state.branches) {
            if (branch.unbound && branch.owner.equals(me.phone)) {
                former.add(branch);
            }
        }
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(former.size(), start + size); i++) {
            State.Branch branch = former.get(i);
            int orders = 0;
            for (Customer customer : customersOf(server.state, branch.shopNo, branch.id).values()) {
                orders += customer.trades;
            }
            JsonObject row = new JsonObject();
            row.addProperty("shopName", branch.name);
            row.addProperty("shopLogo", server.state.shops.get(branch.shopNo).logoUrl);
            row.addProperty("customerCount", customersOf(server.state, branch.shopNo, branch.id).size());
            row.addProperty("orderCount", orders);
            row.addProperty("isAbleToRecruit", false);
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", former.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /** An open branch of the user's shop, by the id under key; else the failure with code. */
    private State.Branch myBranch(BackendServer.Call call, String key, int code) throws BackendServer.Failure {
        State.Shop shop = shopOf(server.state, server.me(call));
        for (State.Branch branch : server.state.branches) {
            if (!branch.unbound && branch.shopNo.equals(shop.no) && branch.id == call.number(key, 0)) {
                return branch;
            }
        }
        throw new BackendServer.Failure(code, code == BRANCH_GONE ? "该分公司已解绑" : "分公司不存在");
    }

    /**
     * The supplier replaces a branch (providerOldId) with another of its branches (providerNewId):
     * the old one is unbound, and the buyers it served are the new one's, with their orders.
     */
    private JsonObject replaceProvider(BackendServer.Call call) throws BackendServer.Failure {
        State.Branch old = myBranch(call, "providerOldId", BRANCH_GONE);
        State.Branch taking = myBranch(call, "providerNewId", SHOP_NOT_FOUND);
        if (taking == old) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择其他分公司");
        }
        old.unbound = true;
        for (OrderApi.Order order : server.state.orderBook.orders) {
            if (order.subbranchId == old.id) {
                order.subbranchId = taking.id;
            }
        }
        return new JsonObject();
    }

    /** A branch as its supplier manages it: its owner, remark and base commission. */
    private JsonObject branchSettings(State.Branch branch) {
        State.Account owner = server.state.accounts.get(branch.owner);
        JsonObject data = new JsonObject();
        data.addProperty("userName", owner.nickName);
        data.addProperty("subAccount", owner.phone);
        data.addProperty("phoneNo", branch.phone);
        data.addProperty("remarkName", branch.remarkName);
        data.addProperty("profitNew", String.valueOf(branch.commission));
        data.addProperty("supplierShopNo", branch.shopNo);
        data.addProperty("count", branch.goodRates.size());
        return BackendServer.data(data);
    }

    /** The supplier sets a branch's remark or base commission (0 to 100 percent). */
    private JsonObject updateBranch(BackendServer.Call call, State.Branch branch) throws BackendServer.Failure {
        if (call.has("profitNew")) {
            branch.commission = commissionRate(call, "profitNew");
        } else if (call.has("remarkName")) {
            branch.remarkName = call.text("remarkName");
        } else {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        return new JsonObject();
    }

    /** A commission rate given under key, in percent (0 to 100). */
    static double commissionRate(BackendServer.Call call, String key) throws BackendServer.Failure {
        double rate;
        try {
            rate = Double.parseDouble(call.text(key));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请输入佣金比例");
        }
        if (rate < 0 || rate > 100) {
            throw new BackendServer.Failure(OPERATION_FAILED, "佣金比例为0-100");
        }
        return rate;
    }

    /**
     * The shop's certification as the app reads it: status 0 none (or still to be paid), 1 under
     * the operator's review, 2 certified, 3 refused; payStatus 2 once its fee is paid.
     */
    static JsonObject certificationOf(State.Shop shop) {
        if (shop.certification == null) {
            JsonObject none = new JsonObject();
            none.addProperty("status", 0);
            none.addProperty("payStatus", 0);
            return none;
        }
        return shop.certification.deepCopy();
    }

    /** Whether the path names a file that this user uploaded to the file service. */
    private boolean uploadedBy(State.Account me, String path) {
        String name = path.startsWith(BackendServer.FILES_PATH) ? path.substring(BackendServer.FILES_PATH.length()) : "";
        return name.matches(me.userId + "_[A-Za-z0-9_.]+") && new java.io.File(server.state.filesDir(), name).isFile();
    }

    /**
     * The branches of the user's shop by what their buyers paid (orderBy 1) or by their paid
     * orders (2), yesterday (time 1), in the last 7 (2) or 30 days (3), a page at a time.
     */
    private JsonObject supplierRanking(BackendServer.Call call) {
        State.Shop shop = shopOf(server.state, server.me(call));
        long today = startOfDay(System.currentTimeMillis());
        long time = call.number("time", 2);
        long from = today - (time == 1 ? 1 : time == 3 ? 29 : 6) * OrderApi.DAY;
        long to = time == 1 ? today : Long.MAX_VALUE;
        final Map<Long, long[]> sales = new LinkedHashMap<Long, long[]>();
        List<State.Branch> branches = new ArrayList<State.Branch>();
        for (State.Branch branch : server.state.branches) {
            if (!branch.unbound && branch.shopNo.equals(shop.no)) {
                branches.add(branch);
                sales.put(branch.id, new long[2]);
            }
        }
        for (OrderApi.Order order : server.state.orderBook.orders) {
            if (sales.containsKey(order.subbranchId) && order.payTime >= from && order.payTime < to) {
                sales.get(order.subbranchId)[0] += order.total();
                sales.get(order.subbranchId)[1]++;
            }
        }
        final int key = call.number("orderBy", 1) == 2 ? 1 : 0;
        Collections.sort(branches, new Comparator<State.Branch>() {
            @Override
            public int compare(State.Branch one, State.Branch other) {
                return Long.compare(sales.get(other.id)[key], sales.get(one.id)[key]);
            }
        });
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(branches.size(), start + size); i++) {
            State.Branch branch = branches.get(i);
            State.Account owner = server.state.accounts.get(branch.owner);
            JsonObject row = new JsonObject();
            row.addProperty("userId", owner.userId);
            row.addProperty("subbranchId", branch.id);
            row.addProperty("userName", branch.remarkName.isEmpty() ? branch.name : branch.remarkName);
            row.addProperty("orderCount", sales.get(branch.id)[1]);
            row.addProperty("payAmountStr", OrderApi.money(sales.get(branch.id)[0]));
            row.addProperty("headUrl", owner.headImgUrl);
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", branches.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }

    /**
     * The caller's branch (subbranchId) among its supplier's branches by the commission they
     * earned on what their buyers paid, yesterday (days 1) or in the last 7 or 30 days: its own
     * commission and place, and the first ten.
     */
    private JsonObject branchRanking(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Branch mine = null;
        for (State.Branch branch : server.state.branches) {
            if (!branch.unbound && branch.owner.equals(me.phone) && branch.id == call.number("subbranchId", 0)) {
                mine = branch;
            }
        }
        if (mine == null) {
            throw new BackendServer.Failure(SHOP_NOT_FOUND, "分公司不存在");
        }
        long today = startOfDay(System.currentTimeMillis());
        long days = call.number("days", 7);
        long from = today - (days == 1 ? 1 : days == 30 ? 29 : 6) * OrderApi.DAY;
        long to = days == 1 ? today : Long.MAX_VALUE;
        final Map<Long, Double> earned = new LinkedHashMap<Long, Double>();
        Map<Long, State.Branch> byId = new LinkedHashMap<Long, State.Branch>();
        for (State.Branch branch : server.state.branches) {
            if (!branch.unbound && branch.shopNo.equals(mine.shopNo)) {
                byId.put(branch.id, branch);
                earned.put(branch.id, 0.0);
            }
        }
        for (OrderApi.Order order : server.state.orderBook.orders) {
            if (earned.containsKey(order.subbranchId) && order.payTime >= from && order.payTime < to) {
                State.Branch branch = byId.get(order.subbranchId);
                Double rate = order.goodId.matches("\\d+") ? branch.goodRates.get(Long.parseLong(order.goodId)) : null;
                earned.put(branch.id, earned.get(branch.id) + order.total() * (rate == null ? branch.commission : rate) / 100);
            }
        }
        List<State.Branch> branches = new ArrayList<State.Branch>(byId.values());
        Collections.sort(branches, new Comparator<State.Branch>() {
            @Override
            public int compare(State.Branch one, State.Branch other) {
                return Double.compare(earned.get(other.id), earned.get(one.id));
            }
        });
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(branches.size(), 10); i++) {
            State.Branch branch = branches.get(i);
            State.Account owner = server.state.accounts.get(branch.owner);
            JsonObject row = new JsonObject();
            row.addProperty("headUrl", owner.headImgUrl);
            row.addProperty("userName", branch.name);
            row.addProperty("totalCommission", OrderApi.money(Math.round(earned.get(branch.id))));
            top.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("commission", OrderApi.money(Math.round(earned.get(mine.id))));
        data.addProperty("ranking", branches.indexOf(mine) + 1);
        data.add("datas", top);
        return BackendServer.data(data);
    }

    /** The certification's first step: the shop, its company and its licence (type 1 company, 2 store). */
    private JsonObject certifyShop(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Shop shop = shopOf(server.state, me);
        if (!shop.no.equals(call.text("shopNo"))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "不是你的店铺");
        }
        long status = shop.certification == null ? 0 : BackendServer.numberOf(shop.certification, "status", 0);
        if (status == REVIEWING || status == CERTIFIED) {
            throw new BackendServer.Failure(OPERATION_FAILED, status == CERTIFIED ? "店铺已认证" : "店铺认证审核中");
        }
        long type = call.number("type", 0);
        String[] required = {"shopName", "name", "businessScope", "businessLicenseNumber"};
        String[] messages = {"请输入店铺名称", "请输入公司名称", "请输入经营范围", "请输入营业执照号"};
        for (int i = 0; i < required.length; i++) {
            if (call.text(required[i]).isEmpty()) {
                throw new BackendServer.Failure(OPERATION_FAILED, messages[i]);
            }
        }
        if (type != 1 && type != 2) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择认证类型");
        }
        if (!uploadedBy(me, call.text("businessLicense"))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请上传营业执照副本照片");
        }
        JsonObject certification = shop.certification == null ? certificationOf(shop) : shop.certification;
        certification.addProperty("id", shop.no);
        certification.addProperty("type", type);
        for (String key : new String[] {"shopName", "name", "businessScope", "businessLicenseNumber", "businessLicense"}) {
            certification.addProperty(key, call.text(key));
        }
        shop.certification = certification;
        JsonObject data = new JsonObject();
        data.addProperty("id", shop.no);
        return BackendServer.data(data);
    }

    /**
     * The second step: whether the user owns the licence (else the owner's identity photos). A
     * first certification is then paid on its page (payUrl); a refused one goes back to review.
     */
    private JsonObject certifyOwner(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Shop shop = shopOf(server.state, me);
        JsonObject certification = shop.certification;
        if (certification == null || !BackendServer.textOf(certification, "id").equals(call.text("id"))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请先填写店铺信息");
        }
        long status = BackendServer.numberOf(certification, "status", 0);
        if (status == REVIEWING || status == CERTIFIED) {
            throw new BackendServer.Failure(OPERATION_FAILED, status == CERTIFIED ? "店铺已认证" : "店铺认证审核中");
        }
        long owner = call.number("isOwner", -1);
        if (owner != 0 && owner != 1) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择您的身份");
        }
        if (owner == 0 && (!uploadedBy(me, call.text("identityPicUrl")) || !uploadedBy(me, call.text("identityBackPicUrl")))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请上传身份证照片");
        }
        certification.addProperty("isOwner", owner);
        certification.addProperty("userName", call.text("userName"));
        certification.addProperty("identityPicUrl", owner == 0 ? call.text("identityPicUrl") : "");
        certification.addProperty("identityBackPicUrl", owner == 0 ? call.text("identityBackPicUrl") : "");
        JsonObject data = new JsonObject();
        if (BackendServer.numberOf(certification, "payStatus", 0) == PAID) {
            certification.addProperty("status", REVIEWING);
        } else {
            data.addProperty("payUrl", "/wap/" + shop.no + "/shopcertify/pay.htm?id=" + shop.no);
        }
        return BackendServer.data(data);
    }

    /** Names the user's shop (role 1); branches are named by their own owners. */
    private JsonObject updateShopName(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        String name = call.text("shopName");
        if (name.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请输入店铺名称");
        }
        if (name.length() > MAX_NAME) {
            throw new BackendServer.Failure(OPERATION_FAILED, "店铺名称为1-20个字");
        }
        if (call.number("role", 1) != 1) {
            throw new BackendServer.Failure(1917, "分店不存在");
        }
        State.Shop shop = shopOf(server.state, me);
        String shopNo = call.text("shopNo");
        if (!shopNo.isEmpty() && !shop.no.equals(shopNo)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "不是你的店铺");
        }
        shop.name = name;
        JsonObject data = new JsonObject();
        data.addProperty("shopName", shop.name);
        data.addProperty("shopNo", shop.no);
        return BackendServer.data(data);
    }

    /** The shop as its edit screen reads it (EditShopInfoFragment.parseShopInfo). */
    private static JsonObject shopInfo(State.Shop shop) {
        JsonObject json = new JsonObject();
        json.addProperty("no", shop.no);
        json.addProperty("name", shop.name);
        json.addProperty("shopLogoUrl", shop.logoUrl);
        json.addProperty("cell", shop.cell);
        json.addProperty("sellCode", shop.sellCode);
        JsonObject data = new JsonObject();
        data.add("shop", json);
        if (!shop.address.isEmpty()) {
            JsonObject location = new JsonObject();
            location.addProperty("address", shop.address);
            location.addProperty("lat", shop.latitude);
            location.addProperty("lng", shop.longitude);
            data.add("shopLocation", location);
        }
        JsonObject certification = certificationOf(shop);
        data.addProperty("shopCertificationStatus", BackendServer.numberOf(certification, "status", 0));
        data.addProperty("shopCertificationType", BackendServer.numberOf(certification, "type", 0));
        data.addProperty("shopPayStatus", BackendServer.numberOf(certification, "payStatus", 0));
        return data;
    }

    /** A shop as the user's shop list gives it (ShopOverviewParser); status 1 is open, 0 frozen. */
    private static JsonObject shopOverview(State.Shop shop) {
        JsonObject item = new JsonObject();
        item.addProperty("no", shop.no);
        item.addProperty("name", shop.name);
        item.addProperty("shopName", shop.name);
        item.addProperty("shopLogoUrl", shop.logoUrl);
        item.addProperty("role", 1);
        // The owner sells and delivers its own goods (a supplier, not a branch that earns commission).
        item.addProperty("deliver", 1);
        item.addProperty("mode", 1);
        item.addProperty("permission", 1);
        item.addProperty("status", 1);
        JsonObject certification = certificationOf(shop);
        item.addProperty("shopCertificationStatus", BackendServer.numberOf(certification, "status", 0));
        item.addProperty("shopCertificationType", BackendServer.numberOf(certification, "type", 0));
        return item;
    }
}
