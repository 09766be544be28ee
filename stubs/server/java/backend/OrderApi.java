// Part of the backend stand-in (see BackendServer): a shop's orders, its checkout counter and its
// coupons. An order moves unpaid -> paid -> shipped -> done, or is closed; an order ships only
// once paid, and a closed or finished order can't be changed. Buyers make orders and counter
// payments on the shop's web paths (/wap/{shopNo}/...), as a plain form of those pages posts them,
// for the shop's goods on sale;
// payment itself is not rebuilt: an order or counter payment counts as paid only when its pay
// step is called (what the pay host's notice would do), never by itself. The counter applies the
// shop's discount ("每满 X 减 Y, 最高优惠 Z"). Express companies are the operator's list, in
// operator-data.json ("expressCompanies": [{"code", "name"}]).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
    static final int OPERATION_FAILED = 1006;
    static final int INVALID_PHONE = 1302;
    static final int INVALID_EXPRESS_NUMBER = 1303;
    static final int HAS_BEEN_PAID = 1304;
    static final int ORDER_NOT_EXIST = 1305;
    static final int NOT_DELIVERABLE = 1309;
    static final int DELIVER_NOT_EXIST = 2904;

    /** Order states as the app's lists and details read them; 30 asks a list for closed orders. */
    static final int UNPAID = 1, PAID = 2, SHIPPED = 3, RECEIVED = 4, DONE = 5, CLOSED = 10;
    static final int LIST_CLOSED = 30;
    /** Delivery ways (OrderConstants.deliveryModeCodes). */
    static final int EXPRESS = 1, HOME_DELIVERY = 2, PICK_UP = 3;
    /** Counter payments: waiting for payment, paid, closed (OrderConstants.filterCodes, as the scan orders' tabs ask). */
    static final int PAY_WAITING = 1, PAY_DONE = 2, PAY_CLOSED = 3;
    /** Appointments (OrderConstants.refundStatusCodes): waiting, confirmed, refused. */
    static final int APPOINT_WAITING = 40, APPOINT_CONFIRMED = 41, APPOINT_REFUSED = 42;
    /** The largest single consume amount a counter discount may name, in cents. */
    static final long MAX_PAY_FEE = 1000000;
    static final long DAY = 24 * 60 * 60 * 1000L;
    static final long AUTO_RECEIVE = 10 * DAY;

    static class Order {
        String orderNo;
        String shopNo;
        String buyer;
        /** The branch of the shop the buyer ordered through, or 0. */
        long subbranchId;
        int status = UNPAID;
        int deliveryWay;
        String goodName = "";
        String goodId = "";
        String picture = "";
        long unitPrice;
        int quantity;
        long postFee;
        /** The price the seller set in place of the goods total plus postage, or -1. */
        long adjusted = -1;
        String receiverName = "";
        String receiverPhone = "";
        String receiverAddress = "";
        String buyerMessage = "";
        String deliveryCompany = "";
        String deliverySn = "";
        String senderName = "";
        String senderCell = "";
        String closeReason = "";
        long createTime;
        long payTime;
        long deliveryTime;
        long receiveBy;
        long confirmTime;
        long closeTime;

        long goodsTotal() {
            return unitPrice * quantity;
        }

        long total() {
            return adjusted >= 0 ? adjusted : goodsTotal() + postFee;
        }
    }

    /** A payment at the counter: the amount the buyer entered, the discount and what was paid. */
    static class CounterPay {
        long id;
        String payTransferNo;
        String shopNo;
        String payer;
        String title = "";
        long price;
        long derate;
        int status = PAY_WAITING;
        long createTime;
        long payTime;
        long closeTime;
    }

    /** A shop's counter discount, in cents; payFee 0 means none. */
    static class Discount {
        long payFee;
        long derateFee;
        long maxDerateFee;
    }

    static class CouponSet {
        long id;
        String shopNo;
        long faceValue;
        int circulation;
        long orderPrice;
        int limitNumber;
        int currencyType;
        long effectiveTime;
        long endTime;
        int receiveNumber;
        int usedNumber;
        boolean deleted;
    }

    /** A buyer's appointment for a good of the shop: waiting, then confirmed, refused or cancelled. */
    static class Appointment {
        String orderNo;
        String shopNo;
        String buyer;
        int status = APPOINT_WAITING;
        String goodId = "";
        String goodName = "";
        String picture = "";
        long unitPrice;
        int quantity;
        String receiverName = "";
        String receiverPhone = "";
        /** The time the buyer asked for, as the page's field gives it. */
        String appointTime = "";
        String buyerMessage = "";
        String refuseReason = "";
        long createTime;
        long confirmTime;
        long refuseTime;
    }

    static class Sender {
        long id;
        String senderName;
        String senderCell;
    }

    /** What this part keeps, in the state file. */
    static class Book {
        List<Order> orders = new ArrayList<Order>();
        List<CounterPay> pays = new ArrayList<CounterPay>();
        Map<String, Discount> discounts = new LinkedHashMap<String, Discount>();
        List<CouponSet> coupons = new ArrayList<CouponSet>();
        List<Appointment> appointments = new ArrayList<Appointment>();
        /** The express companies each seller works with (codes), by login account. */
        Map<String, List<Integer>> companies = new LinkedHashMap<String, List<Integer>>();
        Map<String, List<Sender>> senders = new LinkedHashMap<String, List<Sender>>();
        long nextId = 1;
    }

    private final BackendServer server;

    OrderApi(BackendServer server) {
        this.server = server;
    }

    private Book book() {
        return server.state.orderBook;
    }

    void register() {
        server.api("/ass/order/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return orderList(call);
            }
        });
        server.api("/ass/subOrder/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // A branch's orders: those its supplier's buyers made through it.
                return orderList(call, myBranch(call));
            }
        });
        server.api("/ass/subOrder/detailV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Branch branch = myBranch(call);
                for (Order order : book().orders) {
                    if (order.orderNo.equals(call.text("orderId")) && order.subbranchId == branch.id) {
                        return detail(order, call, branch);
                    }
                }
                throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
            }
        });
        server.api("/ass/order/detailV2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return detail(call);
            }
        });
        server.api("/ass/order/deliver.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return deliver(call);
            }
        });
        server.api("/ass/order/cancel.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Order order = changeable(call, call.text("orderId"));
                if (order.status != UNPAID && order.status != PAID) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该订单不能关闭");
                }
                close(order, call.text("refuseReason"));
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/order/extend.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Order order = changeable(call, call.text("orderNo"));
                long days = call.number("days", 0);
                if (order.status != SHIPPED || days < 1 || days > 30) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该订单不能延长收货");
                }
                order.receiveBy += days * DAY;
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/order/modifyPriceNew.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Order order = changeable(call, call.text("orderId"));
                long price = call.number("price", -1);
                if (order.status != UNPAID) {
                    throw new BackendServer.Failure(HAS_BEEN_PAID, "订单已付款，不能改价");
                }
                if (price <= 0) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请输入正确的价格");
                }
                order.adjusted = price;
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/order/appointment/detail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return appointmentJson(appointment(call));
            }
        });
        server.api("/ass/order/appointment/confirm.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Appointment appointment = waitingAppointment(call);
                appointment.status = APPOINT_CONFIRMED;
                appointment.confirmTime = server.state.tick();
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/order/appointment/refuse.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Appointment appointment = waitingAppointment(call);
                appointment.status = APPOINT_REFUSED;
                appointment.refuseReason = call.text("memo");
                appointment.refuseTime = server.state.tick();
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/logistics/getLogisticsDetailData.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return logistics(sellerOrder(call, call.text("orderNo")));
            }
        });
        server.api("/ass/shop/accountDetail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return accountDetail(call);
            }
        });
        server.api("/ass/delivery/deliveryCompanyList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                List<Integer> mine = companiesOf(call.account);
                JsonArray cooperation = new JsonArray();
                JsonArray others = new JsonArray();
                for (int code : mine) {
                    cooperation.add(company(code));
                }
                for (int code : expressCompanies().keySet()) {
                    if (!mine.contains(code)) {
                        others.add(company(code));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("cooperationCompanys", cooperation);
                data.add("unCooperationCompanys", others);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/delivery/operateDeliveryCompany.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                int code = (int) call.number("deliveryCompanyCode", 0);
                if (!expressCompanies().containsKey(code)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "没有这家快递公司");
                }
                List<Integer> mine = companiesOf(call.account);
                mine.remove(Integer.valueOf(code));
                if (call.number("operate", 0) == 1) {
                    mine.add(code);
                }
                return BackendServer.data(company(code));
            }
        });
        server.api("/ass/delivery/defaltDeliveryCompany.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // The first company the seller works with; code -1 when there is none yet.
                List<Integer> mine = companiesOf(call.account);
                return BackendServer.data(company(mine.isEmpty() ? -1 : mine.get(0)));
            }
        });
        server.api("/ass/delivery/defaltSenderInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                List<Sender> mine = sendersOf(call.account);
                return BackendServer.data(mine.isEmpty() ? new JsonObject() : sender(mine.get(0)));
            }
        });
        server.api("/ass/delivery/sellerInfoList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Sender sender : sendersOf(call.account)) {
                    list.add(sender(sender));
                }
                JsonObject data = new JsonObject();
                data.add("data", list);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/delivery/operateSenderInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return operateSender(call);
            }
        });
        server.api("/ass/scan/saveScanDerate.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return saveDiscount(call);
            }
        });
        server.api("/ass/scan/payList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return payList(call);
            }
        });
        server.api("/ass/scan/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return scanList(call);
            }
        });
        server.api("/ass/scan/detail.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return BackendServer.data(payJson(counterPay(call, call.number("id", 0))));
            }
        });
        server.api("/ass/scan/cancel.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                CounterPay pay = null;
                for (CounterPay candidate : book().pays) {
                    if (candidate.payTransferNo.equals(call.text("payTransferNo"))) {
                        pay = counterPay(call, candidate.id);
                    }
                }
                if (pay == null) {
                    throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
                }
                if (pay.status != PAY_WAITING) {
                    throw new BackendServer.Failure(HAS_BEEN_PAID, "该订单不能关闭");
                }
                pay.status = PAY_CLOSED;
                pay.closeTime = server.state.tick();
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/coupon/couponSet/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return couponList(call);
            }
        });
        server.api("/ass/coupon/couponSet/set.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return setCoupon(call);
            }
        });
        server.api("/ass/coupon/couponSet/edit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject set = call.object("couponSet");
                CouponSet coupon = coupon(call, BackendServer.numberOf(set, "id", 0));
                if (coupon.endTime < System.currentTimeMillis()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "优惠券已失效，不能修改");
                }
                int circulation = (int) BackendServer.numberOf(set, "circulation", 0);
                int limit = (int) BackendServer.numberOf(set, "limitNumber", 0);
                if (circulation < Math.max(1, coupon.receiveNumber) || limit < 1 || limit > circulation) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "发放数量或每人限领数量不正确");
                }
                coupon.circulation = circulation;
                coupon.limitNumber = limit;
                coupon.currencyType = (int) BackendServer.numberOf(set, "currencyType", coupon.currencyType);
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/coupon/couponSet/end.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                CouponSet coupon = coupon(call, call.number("couponSetId", 0));
                long now = server.state.tick();
                if (coupon.endTime < now) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "优惠券已失效");
                }
                coupon.effectiveTime = Math.min(coupon.effectiveTime, now);
                coupon.endTime = now;
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/coupon/couponSet/delete.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                CouponSet coupon = coupon(call, call.number("couponSetId", 0));
                if (coupon.endTime >= System.currentTimeMillis()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "只能删除已失效的优惠券");
                }
                coupon.deleted = true;
                return BackendServer.data(new JsonObject());
            }
        });
        server.api("/ass/marketing/marketingAll.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Shop shop = myShop(call);
                int coupons = 0;
                for (CouponSet coupon : book().coupons) {
                    coupons += coupon.shopNo.equals(shop.no) ? 1 : 0;
                }
                JsonObject data = new JsonObject();
                data.addProperty("couponCout", coupons);
                data.addProperty("recommendGoodsCount", 0);
                return BackendServer.data(data);
            }
        });
        // The buyer's side, as the shop's web pages post it.
        server.wap("/trade/buy.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return buy(call);
            }
        });
        server.wap("/appointment/make.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return makeAppointment(call);
            }
        });
        server.wap("/trade/pay.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Order order = buyerOrder(call);
                if (order.status != UNPAID) {
                    throw new BackendServer.Failure(HAS_BEEN_PAID, "订单已付款或已关闭");
                }
                order.status = PAID;
                order.payTime = server.state.tick();
                return BackendServer.data(orderRow(order));
            }
        });
        server.wap("/trade/receive.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Order order = buyerOrder(call);
                if (order.status != SHIPPED) {
                    throw new BackendServer.Failure(NOT_DELIVERABLE, "订单未发货");
                }
                order.status = DONE;
                order.confirmTime = server.state.tick();
                return BackendServer.data(orderRow(order));
            }
        });
        server.wap("/payTransfer/toPrepare.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return prepareCounterPay(call);
            }
        });
        server.wap("/payTransfer/toPrepareStatic.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The seller's code for a fixed amount: its link carries the amount in cents and the reason.
                return prepareCounterPay(call, call.number("totalPrice", 0), call.text("title"));
            }
        });
        server.wap("/payTransfer/pay.htm", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                for (CounterPay pay : book().pays) {
                    if (pay.payTransferNo.equals(call.text("payTransferNo")) && pay.shopNo.equals(call.text("shopNo"))
                            && pay.payer.equals(buyer(call).phone)) {
                        if (pay.status != PAY_WAITING) {
                            throw new BackendServer.Failure(HAS_BEEN_PAID, "订单已付款或已关闭");
                        }
                        pay.status = PAY_DONE;
                        pay.payTime = server.state.tick();
                        return BackendServer.data(payJson(pay));
                    }
                }
                throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
            }
        });
    }

    /************************
     * the seller's orders  *
     ************************/

    private State.Shop myShop(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        State.Shop shop = me.shopNo == null ? null : server.state.shops.get(me.shopNo);
        if (shop == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "您还没有店铺");
        }
        if (call.has("shopNo") && !call.text("shopNo").equals(shop.no)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "没有这个店铺的权限");
        }
        return shop;
    }

    private boolean listed(Order order, int filter) {
        return filter == 0 || order.status == filter || (filter == LIST_CLOSED && order.status == CLOSED);
    }

    /** The caller's branch; the list's shopNo, when given, is its id. */
    private State.Branch myBranch(BackendServer.Call call) throws BackendServer.Failure {
        State.Branch branch = ShopApi.branchOf(server.state, server.me(call));
        if (branch == null || (call.has("shopNo") && !call.text("shopNo").equals(String.valueOf(branch.id))
                && !call.text("shopNo").equals(branch.shopNo))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "没有这个分店的权限");
        }
        return branch;
    }

    private JsonObject orderList(BackendServer.Call call) throws BackendServer.Failure {
        return orderList(call, null);
    }

    /** The shop's orders, or with a branch those made through it. */
    private JsonObject orderList(BackendServer.Call call, State.Branch branch) throws BackendServer.Failure {
        State.Shop shop = branch == null ? myShop(call) : server.state.shops.get(branch.shopNo);
        int filter = (int) call.number("orderStatus", 0);
        String key = call.text("searchKey");
        int[] counts = new int[DONE + 1];
        List<Order> found = new ArrayList<Order>();
        for (int i = book().orders.size() - 1; i >= 0; i--) {
            Order order = book().orders.get(i);
            if (!order.shopNo.equals(shop.no) || (branch != null && order.subbranchId != branch.id)) {
                continue;
            }
            if (order.status <= DONE) {
                counts[order.status]++;
            }
            // A customer's detail lists that buyer's orders only (customerId, the buyer's user id).
            State.Account buyer = server.state.accounts.get(order.buyer);
            if (call.number("customerId", 0) != 0 && (buyer == null || buyer.userId != call.number("customerId", 0))) {
                continue;
            }
            if (listed(order, filter) && (key.isEmpty() || order.orderNo.contains(key)
                    || order.goodName.contains(key) || order.receiverName.contains(key) || order.buyer.contains(key))) {
                found.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (Order order : page(found, call)) {
            JsonObject row = orderRow(order);
            // The supplier ships and closes the orders of its branches, not the branch.
            row.addProperty("isDeliver", branch == null ? 1 : 0);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.addProperty("newOrderNumber", counts[UNPAID]);
        data.addProperty("payOrderNumber", counts[PAID]);
        data.addProperty("refundOrderNumber", 0);
        data.addProperty("deliverOrderNumber", counts[SHIPPED]);
        data.addProperty("receiveOrderNumber", counts[RECEIVED]);
        data.add("orders", rows);
        return BackendServer.data(data);
    }

    private <T> List<T> page(List<T> all, BackendServer.Call call) {
        int start = (int) Math.max(0, call.number("start", 0));
        int size = (int) Math.max(1, call.number("pageSize", 20));
        return all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
    }

    private JsonObject orderRow(Order order) {
        State.Account buyer = server.state.accounts.get(order.buyer);
        JsonObject row = new JsonObject();
        row.addProperty("orderNo", order.orderNo);
        row.addProperty("status", order.status);
        row.addProperty("createTimeStamp", order.createTime);
        row.addProperty("buyerLoginAccount", order.buyer);
        row.addProperty("buyerNickName", buyer == null ? "" : buyer.nickName);
        row.addProperty("buyerPhone", order.buyer);
        row.addProperty("customerId", buyer == null ? 0 : buyer.userId);
        row.addProperty("deliveryWay", order.deliveryWay);
        row.addProperty("quantity", order.quantity);
        row.addProperty("isDeliver", 1);
        row.addProperty("payWay", 1);
        row.addProperty("refundStatus", -1);
        row.addProperty("goodPicturePath", order.picture);
        row.addProperty("totalPriceStr", money(order.total()));
        row.addProperty("payPriceStr", money(order.status == UNPAID || order.payTime == 0 ? 0 : order.total()));
        row.addProperty("adjustPriceStr", money(order.adjusted >= 0 ? order.adjusted - order.goodsTotal() - order.postFee : 0));
        row.addProperty("totalProfitPriceStr", "0.00");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("goodName", order.goodName);
        item.addProperty("quantity", order.quantity);
        item.addProperty("priceStr", money(order.unitPrice));
        item.addProperty("price", order.unitPrice);
        item.addProperty("skuPicturePath", order.picture);
        item.addProperty("skuPropertiesName", "");
        item.addProperty("detailWapUrl", "/wap/" + order.shopNo + "/good/" + order.goodId + ".htm");
        items.add(item);
        row.add("orderItemList", items);
        return row;
    }

    private Order sellerOrder(BackendServer.Call call, String orderNo) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        for (Order order : book().orders) {
            if (order.orderNo.equals(orderNo) && order.shopNo.equals(shop.no)) {
                return order;
            }
        }
        throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
    }

    /** An order the seller may still act on: neither closed nor finished. */
    private Order changeable(BackendServer.Call call, String orderNo) throws BackendServer.Failure {
        Order order = sellerOrder(call, orderNo);
        if (order.status == CLOSED || order.status == DONE) {
            throw new BackendServer.Failure(OPERATION_FAILED, "订单已关闭或已完成，不能修改");
        }
        return order;
    }

    private JsonObject detail(BackendServer.Call call) throws BackendServer.Failure {
        return detail(sellerOrder(call, call.text("orderId")), call, null);
    }

    private JsonObject detail(Order order, BackendServer.Call call, State.Branch branch) {
        JsonObject data = orderRow(order);
        data.addProperty("isDeliver", branch == null ? 1 : 0);
        data.addProperty("paymentTimeStamp", order.payTime);
        data.addProperty("deliveryTimeStamp", order.deliveryTime);
        data.addProperty("autoReceiveTime", order.confirmTime);
        data.addProperty("confirmTimeStamp", order.receiveBy);
        data.addProperty("closeTime", order.closeTime);
        data.addProperty("buyerMessage", order.buyerMessage);
        data.addProperty("refuseReason", order.closeReason);
        data.addProperty("receiverName", order.receiverName);
        data.addProperty("receiverPhone", order.receiverPhone);
        data.addProperty("receiverAddressInfo", order.receiverAddress);
        data.addProperty("priceStr", money(order.goodsTotal()));
        data.addProperty("postFeeStr", money(order.postFee));
        data.addProperty("integralStr", "0.00");
        data.addProperty("couponPriceStr", "0.00");
        data.addProperty("promoteSpendStr", "0.00");
        data.addProperty("slcoinPriceStr", "0.00");
        data.addProperty("totalIncomeStr", "0.00");
        data.addProperty("isModifyPrice", order.status == UNPAID ? 1 : 0);
        data.addProperty("deliveryCompany", order.deliveryCompany);
        data.addProperty("deliverySn", order.deliverySn);
        data.addProperty("senderName", order.senderName);
        data.addProperty("senderCell", order.senderCell);
        data.addProperty("payChannelName", order.payTime == 0 ? "" : "在线支付");
        // The neighbours in the list the detail was opened from, for the pager.
        int filter = (int) call.number("orderStatus", 0);
        List<Order> list = new ArrayList<Order>();
        for (int i = book().orders.size() - 1; i >= 0; i--) {
            Order other = book().orders.get(i);
            if (other.shopNo.equals(order.shopNo) && listed(other, filter)
                    && (branch == null || other.subbranchId == branch.id)) {
                list.add(other);
            }
        }
        int at = list.indexOf(order);
        data.addProperty("beforeOrderNo", at > 0 ? list.get(at - 1).orderNo : "");
        data.addProperty("nextOrderNo", at >= 0 && at + 1 < list.size() ? list.get(at + 1).orderNo : "");
        return BackendServer.data(data);
    }

    private JsonObject deliver(BackendServer.Call call) throws BackendServer.Failure {
        Order order = changeable(call, call.text("orderId"));
        if (order.status == SHIPPED || order.status == RECEIVED) {
            throw new BackendServer.Failure(2905, "订单已发货");
        }
        if (order.status != PAID) {
            throw new BackendServer.Failure(NOT_DELIVERABLE, "订单未付款，不能发货");
        }
        if (order.deliveryWay == EXPRESS) {
            String sn = call.text("deliverySn");
            if (!expressCompanies().containsKey((int) call.number("deliveryCompany", 0))) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请选择快递公司");
            }
            if (!sn.matches("[A-Za-z0-9]{6,30}")) {
                throw new BackendServer.Failure(INVALID_EXPRESS_NUMBER, "快递单号不正确");
            }
            order.deliveryCompany = call.text("deliveryCompany");
            order.deliverySn = sn;
        } else if (order.deliveryWay == HOME_DELIVERY) {
            if (call.text("senderName").isEmpty()) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请输入配送人员姓名");
            }
            if (!call.text("senderCell").matches("[0-9-]{7,20}")) {
                throw new BackendServer.Failure(INVALID_PHONE, "配送人员联系方式不正确");
            }
            order.senderName = call.text("senderName");
            order.senderCell = call.text("senderCell");
        }
        order.status = SHIPPED;
        order.deliveryTime = server.state.tick();
        order.receiveBy = order.deliveryTime + AUTO_RECEIVE;
        return BackendServer.data(new JsonObject());
    }

    /** What the shop knows of a shipment: the carrier, the waybill and the steps the order went through. */
    private JsonObject logistics(Order order) throws BackendServer.Failure {
        if (order.deliveryTime == 0 || order.deliveryWay != EXPRESS) {
            throw new BackendServer.Failure(NOT_DELIVERABLE, "订单未发货");
        }
        JsonObject data = new JsonObject();
        data.addProperty("expressCode", order.deliveryCompany);
        data.addProperty("expressName", expressCompanies().get(Integer.parseInt(order.deliveryCompany)));
        data.addProperty("waybillNo", order.deliverySn);
        data.add("orderItemList", orderRow(order).getAsJsonArray("orderItemList"));
        JsonArray traces = new JsonArray();
        if (order.confirmTime != 0) {
            traces.add(trace(order.confirmTime, "买家已确认收货"));
        }
        traces.add(trace(order.deliveryTime, "卖家已发货，运单号 " + order.deliverySn));
        data.add("traceList", traces);
        return BackendServer.data(data);
    }

    private JsonObject trace(long time, String context) {
        JsonObject json = new JsonObject();
        json.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        json.addProperty("context", context);
        return json;
    }

    /** The shop's takings by day (cents): paid orders and counter payments; no fee or commission is kept here. */
    private JsonObject accountDetail(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        Map<Long, Long> days = new java.util.TreeMap<Long, Long>(java.util.Collections.<Long>reverseOrder());
        long total = 0;
        for (Order order : book().orders) {
            if (order.shopNo.equals(shop.no) && order.payTime != 0 && order.status != CLOSED) {
                total += addDay(days, order.payTime, order.total());
            }
        }
        for (CounterPay pay : book().pays) {
            if (pay.shopNo.equals(shop.no) && pay.status == PAY_DONE) {
                total += addDay(days, pay.payTime, pay.price - pay.derate);
            }
        }
        JsonArray datas = new JsonArray();
        for (Map.Entry<Long, Long> day : page(new ArrayList<Map.Entry<Long, Long>>(days.entrySet()), call)) {
            JsonObject json = new JsonObject();
            json.addProperty("date", day.getKey());
            json.addProperty("orderTotalAmount", day.getValue());
            json.addProperty("actualAmount", day.getValue());
            json.addProperty("refundAmount", 0);
            json.addProperty("subbranchCommission", 0);
            json.addProperty("poundage", 0);
            json.addProperty("poundageSubsidy", 0);
            datas.add(json);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalRow", days.size());
        pagination.add("datas", datas);
        JsonObject data = new JsonObject();
        data.addProperty("totalIncome", total);
        data.add("pagination", pagination);
        return BackendServer.data(data);
    }

    private long addDay(Map<Long, Long> days, long time, long amount) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        Long sum = days.get(day.getTimeInMillis());
        days.put(day.getTimeInMillis(), (sum == null ? 0 : sum) + amount);
        return amount;
    }

    /** Closes an order; the goods it held go back to the shop's stock. */
    private void close(Order order, String reason) {
        for (State.Good good : server.state.goods) {
            if (String.valueOf(good.id).equals(order.goodId) && good.shopNo.equals(order.shopNo)) {
                good.inventory += order.quantity;
            }
        }
        order.status = CLOSED;
        order.closeReason = reason;
        order.closeTime = server.state.tick();
    }

    /************************
     * delivery settings    *
     ************************/

    /** The operator's express companies (code, name), from the operator's data (OperatorData). */
    static Map<Integer, String> expressCompanies() {
        Map<Integer, String> codes = new LinkedHashMap<Integer, String>();
        for (com.google.gson.JsonElement company : OperatorData.get().getAsJsonArray("expressCompanies")) {
            codes.put(company.getAsJsonObject().get("code").getAsInt(), company.getAsJsonObject().get("name").getAsString());
        }
        return codes;
    }

    private List<Integer> companiesOf(String account) {
        List<Integer> list = book().companies.get(account);
        if (list == null) {
            list = new ArrayList<Integer>();
            book().companies.put(account, list);
        }
        return list;
    }

    private JsonObject company(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("id", code);
        json.addProperty("deliveryCompanyCode", String.valueOf(code));
        return json;
    }

    private List<Sender> sendersOf(String account) {
        List<Sender> list = book().senders.get(account);
        if (list == null) {
            list = new ArrayList<Sender>();
            book().senders.put(account, list);
        }
        return list;
    }

    private JsonObject sender(Sender sender) {
        JsonObject json = new JsonObject();
        json.addProperty("id", sender.id);
        json.addProperty("senderName", sender.senderName);
        json.addProperty("senderCell", sender.senderCell);
        return json;
    }

    /** operate 1 adds a delivery person, 2 changes one, 3 deletes one. */
    private JsonObject operateSender(BackendServer.Call call) throws BackendServer.Failure {
        List<Sender> mine = sendersOf(call.account);
        long operate = call.number("operate", 0);
        Sender sender = null;
        for (Sender candidate : mine) {
            if (candidate.id == call.number("id", -1)) {
                sender = candidate;
            }
        }
        if (operate != 1 && sender == null) {
            throw new BackendServer.Failure(DELIVER_NOT_EXIST, "配送人员不存在");
        }
        if (operate == 3) {
            mine.remove(sender);
            return BackendServer.data(sender(sender));
        }
        if (call.text("senderName").isEmpty() || !call.text("senderCell").matches("[0-9-]{7,20}")) {
            throw new BackendServer.Failure(INVALID_PHONE, "请输入配送人员姓名和正确的联系方式");
        }
        if (operate == 1) {
            sender = new Sender();
            sender.id = book().nextId++;
            mine.add(sender);
        } else if (operate != 2) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        sender.senderName = call.text("senderName");
        sender.senderCell = call.text("senderCell");
        return BackendServer.data(sender(sender));
    }

    /************************
     * the counter          *
     ************************/

    Discount discountOf(String shopNo) {
        return discountOf(server.state, shopNo);
    }

    static Discount discountOf(State state, String shopNo) {
        Discount discount = state.orderBook.discounts.get(shopNo);
        if (discount == null) {
            discount = new Discount();
            state.orderBook.discounts.put(shopNo, discount);
        }
        return discount;
    }

    /** The counter fields of a shop in the shop overview (amounts in cents); every shop may take counter payments. */
    static void addCounterFields(JsonObject shopJson, State state, String shopNo) {
        Discount discount = discountOf(state, shopNo);
        shopJson.addProperty("scanPermission", 1);
        shopJson.addProperty("payFee", discount.payFee);
        shopJson.addProperty("derateFee", discount.derateFee);
        shopJson.addProperty("maxDerateFee", discount.maxDerateFee);
        shopJson.addProperty("maxPayFee", MAX_PAY_FEE);
    }

    /** payFee 0 removes the discount; otherwise each full payFee takes derateFee off, up to maxDerateFee. */
    private JsonObject saveDiscount(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        long payFee = Math.round(Double.parseDouble(call.has("payFee") ? call.text("payFee") : "0"));
        long derateFee = Math.round(Double.parseDouble(call.has("derateFee") ? call.text("derateFee") : "0"));
        long maxDerateFee = Math.round(Double.parseDouble(call.has("maxDerateFee") ? call.text("maxDerateFee") : "0"));
        Discount discount = discountOf(shop.no);
        if (payFee != 0 && (derateFee < 1 || payFee <= derateFee || payFee > MAX_PAY_FEE
                || (maxDerateFee != 0 && maxDerateFee < derateFee))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "优惠金额设置不正确");
        }
        discount.payFee = payFee;
        discount.derateFee = payFee == 0 ? 0 : derateFee;
        discount.maxDerateFee = payFee == 0 ? 0 : maxDerateFee;
        return BackendServer.data(new JsonObject());
    }

    private long derate(String shopNo, long price) {
        Discount discount = discountOf(shopNo);
        if (discount.payFee <= 0) {
            return 0;
        }
        long derate = price / discount.payFee * discount.derateFee;
        return discount.maxDerateFee > 0 ? Math.min(derate, discount.maxDerateFee) : derate;
    }

    private State.Account buyer(BackendServer.Call call) throws BackendServer.Failure {
        State.Account buyer = call.account == null ? null : server.me(call);
        if (buyer == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请先登录");
        }
        return buyer;
    }

    private State.Shop shopOfPath(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = server.state.shops.get(call.text("shopNo"));
        if (shop == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "店铺不存在");
        }
        return shop;
    }

    /** The buyer enters an amount at the shop's counter page; the shop's discount is taken off. */
    private JsonObject prepareCounterPay(BackendServer.Call call) throws BackendServer.Failure {
        long price;
        try {
            price = Math.round(Double.parseDouble(call.text("payPrice")) * 100);
        } catch (NumberFormatException e) {
            price = 0;
        }
        return prepareCounterPay(call, price, call.text("remark"));
    }

    private JsonObject prepareCounterPay(BackendServer.Call call, long price, String title) throws BackendServer.Failure {
        State.Account buyer = buyer(call);
        State.Shop shop = shopOfPath(call);
        if (price < 1 || price > MAX_PAY_FEE) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请输入正确的金额");
        }
        CounterPay pay = new CounterPay();
        pay.id = book().nextId++;
        pay.createTime = server.state.tick();
        pay.payTransferNo = new SimpleDateFormat("yyyyMMdd").format(new Date(pay.createTime)) + (100000 + pay.id);
        pay.shopNo = shop.no;
        pay.payer = buyer.phone;
        pay.title = title;
        pay.price = price;
        pay.derate = derate(shop.no, price);
        book().pays.add(pay);
        return BackendServer.data(payJson(pay));
    }

    private CounterPay counterPay(BackendServer.Call call, long id) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        for (CounterPay pay : book().pays) {
            if (pay.id == id && pay.shopNo.equals(shop.no)) {
                return pay;
            }
        }
        throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
    }

    private JsonObject payJson(CounterPay pay) {
        State.Account payer = server.state.accounts.get(pay.payer);
        JsonObject json = new JsonObject();
        json.addProperty("id", pay.id);
        json.addProperty("payTransferNo", pay.payTransferNo);
        json.addProperty("status", pay.status);
        json.addProperty("title", pay.title);
        json.addProperty("price", pay.price);
        json.addProperty("totalPrice", pay.price);
        json.addProperty("derateFee", pay.derate);
        json.addProperty("payPrice", pay.price - pay.derate);
        json.addProperty("quantity", 1);
        json.addProperty("createTimeStamp", pay.createTime);
        json.addProperty("payTimeStamp", pay.payTime);
        json.addProperty("finishTimeStamp", pay.payTime);
        json.addProperty("closeTimeStamp", pay.closeTime);
        json.addProperty("payChannelName", pay.status == PAY_DONE ? "在线支付" : "");
        json.addProperty("loginAccount", pay.payer);
        json.addProperty("cell", pay.payer);
        json.addProperty("payerNick", payer == null ? "" : payer.nickName);
        json.addProperty("headimgurl", payer == null ? "" : payer.headImgUrl);
        json.addProperty("lpNo", payer == null ? "" : payer.lpNo);
        json.addProperty("fromUserId", payer == null ? 0 : payer.userId);
        return json;
    }

    /** The paid counter payments, newest first, after the given time when paging on. */
    private JsonObject payList(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        long before = call.number("lastTime", 0);
        List<CounterPay> found = new ArrayList<CounterPay>();
        for (int i = book().pays.size() - 1; i >= 0; i--) {
            CounterPay pay = book().pays.get(i);
            if (pay.shopNo.equals(shop.no) && pay.status == PAY_DONE && (before == 0 || pay.payTime < before)) {
                found.add(pay);
            }
        }
        JsonArray pays = new JsonArray();
        for (CounterPay pay : found.subList(0, Math.min(20, found.size()))) {
            pays.add(payJson(pay));
        }
        JsonObject data = new JsonObject();
        data.add("pays", pays);
        return BackendServer.data(data);
    }

    private JsonObject scanList(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        int status = (int) call.number("status", 0);
        List<CounterPay> found = new ArrayList<CounterPay>();
        for (int i = book().pays.size() - 1; i >= 0; i--) {
            CounterPay pay = book().pays.get(i);
            if (pay.shopNo.equals(shop.no) && (status == 0 || pay.status == status)
                    && (!call.has("searchKey") || pay.payTransferNo.contains(call.text("searchKey"))
                    || pay.title.contains(call.text("searchKey")) || pay.payer.contains(call.text("searchKey")))) {
                found.add(pay);
            }
        }
        JsonArray orders = new JsonArray();
        for (CounterPay pay : page(found, call)) {
            orders.add(payJson(pay));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", found.size());
        data.add("orders", orders);
        return BackendServer.data(data);
    }

    /************************
     * coupons              *
     ************************/

    private CouponSet coupon(BackendServer.Call call, long id) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        for (CouponSet coupon : book().coupons) {
            if (coupon.id == id && coupon.shopNo.equals(shop.no) && !coupon.deleted) {
                return coupon;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "优惠券不存在");
    }

    /** timeStatus 1 not begun, 2 going on, 3 ended (OrderConstants.typeOne..typeThree). */
    private int timeStatus(CouponSet coupon, long now) {
        return now < coupon.effectiveTime ? 1 : now <= coupon.endTime ? 2 : 3;
    }

    private JsonObject couponList(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        long now = System.currentTimeMillis();
        int wanted = (int) call.number("timeStatus", 0);
        int[] counts = new int[4];
        List<CouponSet> found = new ArrayList<CouponSet>();
        for (int i = book().coupons.size() - 1; i >= 0; i--) {
            CouponSet coupon = book().coupons.get(i);
            if (coupon.shopNo.equals(shop.no) && !coupon.deleted) {
                int status = timeStatus(coupon, now);
                counts[status]++;
                if (status == wanted) {
                    found.add(coupon);
                }
            }
        }
        JsonArray datas = new JsonArray();
        for (CouponSet coupon : page(found, call)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", coupon.id);
            json.addProperty("currencyType", coupon.currencyType);
            json.addProperty("limitNumber", coupon.limitNumber);
            json.addProperty("faceValue", coupon.faceValue);
            json.addProperty("orderPrice", coupon.orderPrice);
            json.addProperty("circulation", coupon.circulation);
            json.addProperty("receiveNumber", coupon.receiveNumber);
            json.addProperty("usedNumber", coupon.usedNumber);
            json.addProperty("effectiveTime", coupon.effectiveTime);
            json.addProperty("endTime", coupon.endTime);
            json.addProperty("couponUrl", "/wap/" + coupon.shopNo + "/coupon/" + coupon.id + ".htm");
            datas.add(json);
        }
        JsonObject data = new JsonObject();
        data.addProperty("notBegin", counts[1]);
        data.addProperty("onGoing", counts[2]);
        data.addProperty("invalid", counts[3]);
        data.add("datas", datas);
        return BackendServer.data(data);
    }

    private JsonObject setCoupon(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        JsonObject set = call.object("couponSet");
        if (set == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        CouponSet coupon = new CouponSet();
        coupon.faceValue = BackendServer.numberOf(set, "faceValue", 0);
        coupon.circulation = (int) BackendServer.numberOf(set, "circulation", 0);
        coupon.orderPrice = BackendServer.numberOf(set, "orderPrice", 0);
        coupon.limitNumber = (int) BackendServer.numberOf(set, "limitNumber", 0);
        coupon.currencyType = (int) BackendServer.numberOf(set, "currencyType", 1);
        coupon.effectiveTime = BackendServer.numberOf(set.getAsJsonObject("effectiveTime"), "time", 0);
        coupon.endTime = BackendServer.numberOf(set.getAsJsonObject("endTime"), "time", 0);
        if (coupon.faceValue < 1 || coupon.orderPrice < coupon.faceValue) {
            throw new BackendServer.Failure(OPERATION_FAILED, "优惠券面值或使用条件不正确");
        }
        if (coupon.circulation < 1 || coupon.limitNumber < 1 || coupon.limitNumber > coupon.circulation) {
            throw new BackendServer.Failure(OPERATION_FAILED, "发放数量或每人限领数量不正确");
        }
        if (coupon.endTime <= coupon.effectiveTime || coupon.endTime < System.currentTimeMillis()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "有效期不正确");
        }
        coupon.id = book().nextId++;
        coupon.shopNo = shop.no;
        book().coupons.add(coupon);
        JsonObject data = new JsonObject();
        data.addProperty("id", coupon.id);
        return BackendServer.data(data);
    }

    /************************
     * the buyer's orders   *
     ************************/

    private JsonObject buy(BackendServer.Call call) throws BackendServer.Failure {
        State.Account buyer = buyer(call);
        State.Shop shop = shopOfPath(call);
        Order order = new Order();
        int quantity = (int) call.number("quantity", 0);
        int way = (int) call.number("deliveryWay", 0);
        if (quantity < 1 || quantity > 999) {
            throw new BackendServer.Failure(OPERATION_FAILED, "购买数量不正确");
        }
        if (way != EXPRESS && way != HOME_DELIVERY && way != PICK_UP) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择配送方式");
        }
        if (way != PICK_UP && (call.text("receiverName").isEmpty() || call.text("receiverAddress").isEmpty()
                || !call.text("receiverPhone").matches("1[0-9]{10}"))) {
            throw new BackendServer.Failure(INVALID_PHONE, "请填写收货人、手机号和地址");
        }
        if (call.number("subbranchId", 0) != 0) {
            for (State.Branch branch : server.state.branches) {
                if (branch.id == call.number("subbranchId", 0) && branch.shopNo.equals(shop.no) && !branch.unbound) {
                    order.subbranchId = branch.id;
                }
            }
            if (order.subbranchId == 0) {
                throw new BackendServer.Failure(OPERATION_FAILED, "分店不存在");
            }
        }
        goods(shop, call, order);
        order.orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + (100000 + book().nextId++);
        order.shopNo = shop.no;
        order.buyer = buyer.phone;
        order.quantity = quantity;
        order.deliveryWay = way;
        order.receiverName = call.text("receiverName");
        order.receiverPhone = call.text("receiverPhone");
        order.receiverAddress = call.text("receiverAddress");
        order.buyerMessage = call.text("buyerMessage");
        order.createTime = server.state.tick();
        book().orders.add(order);
        return BackendServer.data(orderRow(order));
    }

    /** Fills the order's item from the shop's goods on sale, whose stock the order takes. */
    private void goods(State.Shop shop, BackendServer.Call call, Order order) throws BackendServer.Failure {
        int quantity = (int) call.number("quantity", 0);
        for (State.Good good : server.state.goods) {
            if (String.valueOf(good.id).equals(call.text("goodId")) && good.shopNo.equals(shop.no)
                    && good.status == GoodsApi.ON_SALE) {
                if (good.inventory < quantity) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "商品库存不足");
                }
                good.inventory -= quantity;
                order.goodId = String.valueOf(good.id);
                order.goodName = good.name;
                order.unitPrice = Math.round(good.salesPrice * 100);
                order.picture = good.images.isEmpty() ? "" : good.images.get(0);
                return;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "商品不存在或已下架");
    }

    private Order buyerOrder(BackendServer.Call call) throws BackendServer.Failure {
        State.Account buyer = buyer(call);
        for (Order order : book().orders) {
            if (order.orderNo.equals(call.text("orderNo")) && order.buyer.equals(buyer.phone)
                    && order.shopNo.equals(call.text("shopNo"))) {
                return order;
            }
        }
        throw new BackendServer.Failure(ORDER_NOT_EXIST, "订单不存在");
    }

    /************************
     * appointments         *
     ************************/

    /** The buyer books a good of the shop for a time, with a name and phone to reach them. */
    private JsonObject makeAppointment(BackendServer.Call call) throws BackendServer.Failure {
        State.Account buyer = buyer(call);
        State.Shop shop = shopOfPath(call);
        int quantity = (int) call.number("quantity", 0);
        if (quantity < 1 || quantity > 999) {
            throw new BackendServer.Failure(OPERATION_FAILED, "预约数量不正确");
        }
        if (call.text("receiverName").isEmpty() || !call.text("receiverPhone").matches("1[0-9]{10}")
                || call.text("appointmentTime").isEmpty()) {
            throw new BackendServer.Failure(INVALID_PHONE, "请填写预约时间、姓名和手机号");
        }
        Appointment appointment = new Appointment();
        for (State.Good good : server.state.goods) {
            if (String.valueOf(good.id).equals(call.text("goodId")) && good.shopNo.equals(shop.no)
                    && good.status == GoodsApi.ON_SALE) {
                appointment.goodId = String.valueOf(good.id);
                appointment.goodName = good.name;
                appointment.unitPrice = Math.round(good.salesPrice * 100);
                appointment.picture = good.images.isEmpty() ? "" : good.images.get(0);
            }
        }
        if (appointment.goodId.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "商品不存在或已下架");
        }
        appointment.orderNo = "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (100000 + book().nextId++);
        appointment.shopNo = shop.no;
        appointment.buyer = buyer.phone;
        appointment.quantity = quantity;
        appointment.receiverName = call.text("receiverName");
        appointment.receiverPhone = call.text("receiverPhone");
        appointment.appointTime = call.text("appointmentTime");
        appointment.buyerMessage = call.text("buyerMessage");
        appointment.createTime = server.state.tick();
        book().appointments.add(appointment);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", appointment.orderNo);
        return BackendServer.data(data);
    }

    private Appointment appointment(BackendServer.Call call) throws BackendServer.Failure {
        State.Shop shop = myShop(call);
        for (Appointment appointment : book().appointments) {
            if (appointment.orderNo.equals(call.text("orderNo")) && appointment.shopNo.equals(shop.no)) {
                return appointment;
            }
        }
        throw new BackendServer.Failure(ORDER_NOT_EXIST, "预约单不存在");
    }

    private Appointment waitingAppointment(BackendServer.Call call) throws BackendServer.Failure {
        Appointment appointment = appointment(call);
        if (appointment.status != APPOINT_WAITING) {
            throw new BackendServer.Failure(OPERATION_FAILED, "该预约单已处理");
        }
        return appointment;
    }

    private JsonObject appointmentJson(Appointment appointment) {
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", appointment.orderNo);
        data.addProperty("status", appointment.status);
        data.addProperty("appointmentTime", appointment.createTime);
        data.addProperty("confirmTime", appointment.confirmTime);
        data.addProperty("refuseTime", appointment.refuseTime);
        data.addProperty("receiverName", appointment.receiverName);
        data.addProperty("receiverPhone", appointment.receiverPhone);
        data.addProperty("buyerMessage", appointment.buyerMessage);
        data.addProperty("title", appointment.goodName);
        data.addProperty("picturePath", appointment.picture);
        data.addProperty("totalPriceStr", money(appointment.unitPrice * appointment.quantity));
        JsonArray details = new JsonArray();
        JsonObject time = new JsonObject();
        time.addProperty("attrName", "预约时间");
        time.addProperty("attrValue", appointment.appointTime);
        details.add(time);
        data.add("orderAppointmentDetails", details);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("goodName", appointment.goodName);
        item.addProperty("quantity", appointment.quantity);
        item.addProperty("discountPriceStr", money(appointment.unitPrice));
        item.addProperty("goodsStatus", 1);
        item.addProperty("skuPicturePath", appointment.picture);
        items.add(item);
        data.add("orderItemList", items);
        return BackendServer.data(data);
    }

    static String money(long cents) {
        return (cents < 0 ? "-" : "") + String.format(java.util.Locale.US, "%d.%02d", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }
}
