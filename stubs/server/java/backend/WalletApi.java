// Part of the backend stand-in (see BackendServer): the wallet. Its balance is what the server
// records: the counter payments paid to the user's shop, the red packet shares the user opened and
// the refunds of expired packets, less the red packets paid from the wallet. Red packets are made
// unpaid, paid from the wallet with the pay password, and opened share by share; bank cards are
// bound on the add-card page (a plain form that the page posts) after the pay password is checked.
// Paying by WeChat, Alipay or a bank card isn't rebuilt: a packet stays unpaid on those channels,
// and a phone recharge (ordered for a carrier's face value) stays unpaid on its pay page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class WalletApi {
    /** Codes the app's ErrorCodes and pay screens know. */
    static final int NO_PAY_PASSWORD = 2500;
    static final int WRONG_PAY_PASSWORD = 2501;
    static final int BALANCE_TOO_LOW = 2502;
    static final int PACKET_PAID = 2503;
    static final int PAY_PASSWORD_LOCKED = 1508;
    static final int OPERATION_FAILED = 1006;
    static final int MAX_PAY_FAILURES = 5;
    /** In cents: a day's packets, one share, and at most this many shares. */
    static final long DAY_LIMIT = 500000;
    static final long SHARE_LIMIT = 20000;
    static final int MAX_SHARES = 100;
    /** The type of a new-year packet (one-to-one, of an amount the operator offers). */
    static final int NEW_YEAR = 6;
    /** An unopened packet expires after a day; what is left goes back to the sender's wallet. */
    static final long LIFETIME = 24L * 3600 * 1000;
    /** The add-card page that checkPassWord hands out; its form posts the card here. */
    static final String ADD_CARD_PAGE = "/wap/wallet/bankcard/add.htm";
    /** The recharge's pay page (a web page of this server), and the face values sold, in yuan. */
    static final String RECHARGE_PAY_PAGE = "/mobileRecharge/pay.htm";
    static final long[] FACE_VALUES = {10, 20, 30, 50, 100, 200, 300, 500};
    static final String[] OPERATORS = {"中国移动", "中国联通", "中国电信"};

    /** A user's wallet: the name and ID given with the pay password, wrong tries, bank cards. */
    static class Wallet {
        String name = "";
        String identity = "";
        int payFailures;
        List<Card> cards = new ArrayList<Card>();
    }

    static class Card {
        long id;
        String cardNumber;
        String bankName;
        /** 2 a debit card, 1 a credit card, as the pay dialog names them. */
        int bankType;
        String cell;
        long created;
    }

    /** type 1 one-to-one, 2 group random, 3 group fixed, 6 new-year; amounts in cents. */
    static class Packet {
        long id;
        String sender;
        String targetId;
        int type;
        int number;
        long amount;
        String remark = "";
        long createTime;
        /** 0 unpaid, else the channel it was paid on (1 the wallet). */
        int paidChannel;
        long payTime;
        /** The shares not yet opened, in the order they are handed out. */
        List<Long> left = new ArrayList<Long>();
        List<Share> shares = new ArrayList<Share>();
    }

    static class Share {
        String receiver;
        long amount;
        long time;
    }

    /** A phone recharge ordered on the recharge screen; paying it isn't rebuilt, so it stays unpaid. */
    static class Recharge {
        long id;
        String account;
        String phone;
        String itemId;
        long faceValue;
        long time;
        boolean paid;
    }

    /** What this part keeps, in the state file. */
    static class Book {
        Map<String, Wallet> wallets = new LinkedHashMap<String, Wallet>();
        List<Packet> packets = new ArrayList<Packet>();
        long nextPacketId = 1;
        long nextCardId = 1;
        List<Recharge> recharges = new ArrayList<Recharge>();
        /** The new-year packets the operator offers (sendMoney in yuan, wishWord); none while they are off. */
        List<JsonObject> newYearAmounts = new ArrayList<JsonObject>();
        long nextRechargeId = 1;

        Wallet of(String phone) {
            if (!wallets.containsKey(phone)) {
                wallets.put(phone, new Wallet());
            }
            return wallets.get(phone);
        }
    }

    private final BackendServer server;
    private final Random random = new Random();

    WalletApi(BackendServer server) {
        this.server = server;
    }

    private Book book() {
        return server.state.walletBook;
    }

    void register() {
        server.api("/ass/redenvelope/todayUserSendAmount.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("amountToday", sentToday(call.account));
                data.addProperty("limitAmount", DAY_LIMIT);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/redenvelope/isCanSendNewYearRedEnvelopes.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("status", book().newYearAmounts.isEmpty() ? 0 : 1);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/redenvelope/getRandomNumberForRedEnvelope.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (JsonObject amount : book().newYearAmounts) {
                    list.add(amount);
                }
                JsonObject data = new JsonObject();
                data.add("newYearRedenvelopVos", list);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/redenvelope/insert.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return insert(call);
            }
        });
        server.api("/ass/redenvelope/pay/wallet.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Packet packet = myUnpaidPacket(call);
                checkPayPassword(server.me(call), call.text("paymentCode"));
                if (balance(call.account) < packet.amount) {
                    throw new BackendServer.Failure(BALANCE_TOO_LOW, "余额不足");
                }
                packet.paidChannel = 1;
                packet.payTime = server.state.tick();
                return new JsonObject();
            }
        });
        server.api("/ass/redenvelope/pay/status.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Packet packet = packet(call.number("id", -1));
                return BackendServer.data(new com.google.gson.JsonPrimitive(packet.paidChannel != 0));
            }
        });
        // WeChat's order for a packet: WeChat's pay server can't be had, so the prepay order is made
        // here; WeChat never reports it paid, and the packet stays unpaid.
        server.api("/ass/redenvelope/pay/wechat.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Packet packet = myUnpaidPacket(call);
                JsonObject data = new JsonObject();
                data.addProperty("prepayId", "wx" + packet.id + "-" + server.state.tick());
                data.addProperty("nonceStr", Long.toHexString(random.nextLong()));
                data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                return BackendServer.data(data);
            }
        });
        // A bank card payment (the bank's SMS code, then the charge) isn't rebuilt: the packet and
        // the bound card are checked and the bank's part is refused with the code of a failed
        // operation, which the app words itself; the packet stays unpaid.
        BackendServer.Handler cardPayment = new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                myUnpaidPacket(call);
                for (Card card : book().of(call.account).cards) {
                    if (card.cardNumber.equals(call.text("bankCard"))) {
                        throw new BackendServer.Failure(OPERATION_FAILED, "");
                    }
                }
                throw new BackendServer.Failure(OPERATION_FAILED, "银行卡不存在");
            }
        };
        server.api("/ass/redenvelope/pay/bankPayCode.json", cardPayment);
        server.api("/ass/redenvelope/pay/consumer.json", cardPayment);
        server.api("/ass/redenvelope/grap.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Packet packet = paidPacket(call.number("redenvelopeId", -1));
                JsonObject data = state(packet, call.account);
                data.addProperty("grapResult", shareOf(packet, call.account) != null ? -2
                        : mayOpen(packet, call.account) ? -1 : 0);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/redenvelope/open.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Packet packet = paidPacket(call.number("redenvelopeId", -1));
                boolean opened = mayOpen(packet, call.account);
                if (opened) {
                    Share share = new Share();
                    share.receiver = call.account;
                    share.amount = packet.left.remove(0);
                    share.time = server.state.tick();
                    packet.shares.add(share);
                }
                JsonObject data = state(packet, call.account);
                data.addProperty("isOpened", opened);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/redenvelope/look.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return BackendServer.data(look(paidPacket(call.number("id", -1)), call.account));
            }
        });
        server.api("/ass/redenvelope/count/receive.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(history(call, true));
            }
        });
        server.api("/ass/redenvelope/count/send.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(history(call, false));
            }
        });
        server.api("/ass/mobileRecharge/lastRechargePhone.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray phones = new JsonArray();
                List<String> seen = new ArrayList<String>();
                List<Recharge> recharges = book().recharges;
                for (int i = recharges.size() - 1; i >= 0 && seen.size() < call.number("count", 3); i--) {
                    Recharge recharge = recharges.get(i);
                    if (recharge.account.equals(call.account) && !seen.contains(recharge.phone)) {
                        seen.add(recharge.phone);
                        JsonObject phone = new JsonObject();
                        phone.addProperty("phone", recharge.phone);
                        phones.add(phone);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("data", phones);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mobileRecharge/getPhoneRechargeHome.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String operator = operatorOf(call.text("phone"));
                JsonArray items = new JsonArray();
                for (long value : FACE_VALUES) {
                    JsonObject item = new JsonObject();
                    item.addProperty("faceValue", String.valueOf(value));
                    item.addProperty("payPrice", value + ".00");
                    item.addProperty("itemId", itemId(operator, value));
                    items.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("operator", operator);
                data.add("data", items);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/mobileRecharge/payPage.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Recharge recharge = new Recharge();
                recharge.account = call.account;
                recharge.phone = call.text("phone");
                recharge.itemId = call.text("itemId");
                String operator = operatorOf(recharge.phone);
                for (long value : FACE_VALUES) {
                    if (recharge.itemId.equals(itemId(operator, value))
                            && call.text("price").equals(String.valueOf(value))) {
                        recharge.faceValue = value;
                    }
                }
                if (recharge.faceValue == 0) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "充值面额不存在");
                }
                recharge.id = book().nextRechargeId++;
                recharge.time = server.state.tick();
                book().recharges.add(recharge);
                JsonObject data = new JsonObject();
                data.addProperty("url", RECHARGE_PAY_PAGE + "?orderNo=" + recharge.id);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/account/bankcard/checkPassWord.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The pay screens read the outcome from the data's code, not from the envelope.
                JsonObject data = new JsonObject();
                try {
                    checkPayPassword(server.me(call), call.text("paymentCode"));
                    data.addProperty("code", 0);
                    data.addProperty("addBankUrl", ADD_CARD_PAGE);
                } catch (BackendServer.Failure f) {
                    data.addProperty("code", f.code);
                    data.addProperty("msg", f.getMessage());
                }
                return BackendServer.data(data);
            }
        });
        server.api("/ass/account/bankcard/getCardList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Card card : book().of(call.account).cards) {
                    JsonObject json = cardJson(card);
                    json.addProperty("status", 1);
                    list.add(json);
                }
                return BackendServer.data(list);
            }
        });
        // The banks' limits for card payments (operator data; amounts in cents).
        server.api("/ass/account/bankcard/getCartLimit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(OperatorData.get().getAsJsonArray("bankLimits"));
            }
        });
        server.api("/ass/account/bankcard/delPayCard.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                Wallet wallet = book().of(call.account);
                for (Card card : wallet.cards) {
                    if (String.valueOf(card.id).equals(call.text("cardId"))) {
                        wallet.cards.remove(card);
                        return new JsonObject();
                    }
                }
                throw new BackendServer.Failure(OPERATION_FAILED, "银行卡不存在");
            }
        });
        // The add-card page's form (a GET shows the page): the card of the wallet's owner, with the phone the bank knows.
        server.wap(ADD_CARD_PAGE.substring("/wap/wallet".length()), new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return addCard(call);
            }
        });
    }

    /** A face value's item of a carrier: the carrier's place in OPERATORS, then the value. */
    private static String itemId(String operator, long value) {
        return (java.util.Arrays.asList(OPERATORS).indexOf(operator) + 1) + "-" + value;
    }

    /** The carrier of a mobile number, by its first three digits. */
    static String operatorOf(String phone) throws BackendServer.Failure {
        if (phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}")) {
            return OPERATORS[0];
        }
        if (phone.matches("1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}")) {
            return OPERATORS[1];
        }
        if (phone.matches("1(33|49|53|7[37]|8[019]|9[19])\\d{8}")) {
            return OPERATORS[2];
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "该号码暂不能充值");
    }

    /** Checks the pay password; wrong tries count down to a lock that only a reset lifts. */
    void checkPayPassword(State.Account me, String given) throws BackendServer.Failure {
        Wallet wallet = book().of(me.phone);
        if (me.payPassword == null) {
            throw new BackendServer.Failure(NO_PAY_PASSWORD, "你还未设置支付密码，请先设置支付密码");
        }
        if (wallet.payFailures >= MAX_PAY_FAILURES) {
            throw new BackendServer.Failure(PAY_PASSWORD_LOCKED, "支付密码错误次数过多，请找回支付密码");
        }
        if (!me.payPassword.equals(given)) {
            wallet.payFailures++;
            int left = MAX_PAY_FAILURES - wallet.payFailures;
            if (left == 0) {
                throw new BackendServer.Failure(PAY_PASSWORD_LOCKED, "支付密码错误次数过多，请找回支付密码");
            }
            throw new BackendServer.Failure(WRONG_PAY_PASSWORD, "支付密码错误，还可以输入" + left + "次");
        }
        wallet.payFailures = 0;
    }

    /** The wallet's balance in cents, from what the server recorded. */
    long balance(String phone) {
        long balance = 0;
        for (OrderApi.CounterPay pay : server.state.orderBook.pays) {
            State.Shop shop = server.state.shops.get(pay.shopNo);
            if (pay.status == OrderApi.PAY_DONE && shop != null && phone.equals(shop.owner)) {
                balance += pay.price - pay.derate;
            }
        }
        for (Packet packet : book().packets) {
            for (Share share : packet.shares) {
                balance += phone.equals(share.receiver) ? share.amount : 0;
            }
            if (phone.equals(packet.sender)) {
                balance -= packet.paidChannel == 1 ? packet.amount : 0;
                balance += packet.paidChannel != 0 && expired(packet) ? unopened(packet) : 0;
            }
        }
        return balance;
    }

    long sentToday(String phone) {
        String today = day(System.currentTimeMillis());
        long sum = 0;
        for (Packet packet : book().packets) {
            if (phone.equals(packet.sender) && packet.paidChannel != 0 && today.equals(day(packet.payTime))) {
                sum += packet.amount;
            }
        }
        return sum;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private JsonObject insert(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject record = call.object("sendRecord");
        if (record == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        Packet packet = new Packet();
        packet.sender = call.account;
        packet.type = (int) BackendServer.numberOf(record, "type", 1);
        packet.number = (int) BackendServer.numberOf(record, "number", 1);
        packet.amount = BackendServer.numberOf(record, "amount", 0);
        packet.targetId = BackendServer.textOf(record, "targetId");
        packet.remark = BackendServer.textOf(record, "remark");
        if (packet.type < 1 || packet.type > 3 && packet.type != NEW_YEAR || (oneToOne(packet) && packet.number != 1)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "红包类型错误");
        }
        if (packet.type == NEW_YEAR && !newYearAmount(packet.amount)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "拜年红包金额错误");
        }
        if (!oneToOne(packet) && !inGroup(packet.targetId, call.account)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "你不在该群中");
        }
        if (packet.number < 1 || packet.number > MAX_SHARES) {
            throw new BackendServer.Failure(OPERATION_FAILED, "一次最多可发" + MAX_SHARES + "个红包");
        }
        if (packet.amount < packet.number) {
            throw new BackendServer.Failure(OPERATION_FAILED, "单个红包金额不能低于0.01元");
        }
        if (packet.type == 3 && packet.amount % packet.number != 0 || packet.amount > SHARE_LIMIT * packet.number) {
            throw new BackendServer.Failure(OPERATION_FAILED, "单个红包金额不能超过200元");
        }
        if (sentToday(call.account) + packet.amount > DAY_LIMIT) {
            throw new BackendServer.Failure(OPERATION_FAILED, "单日红包累计金额不能超过" + DAY_LIMIT / 100 + "元");
        }
        packet.left = split(packet);
        packet.id = book().nextPacketId++;
        packet.createTime = server.state.tick();
        book().packets.add(packet);

        State.Account me = server.me(call);
        List<Card> cards = book().of(call.account).cards;
        JsonObject data = new JsonObject();
        data.addProperty("id", packet.id);
        data.addProperty("isExistPaymentCode", me.payPassword != null);
        data.addProperty("amount", balance(call.account));
        // The host apps' stand-ins say whether they can pay (WeChat isn't installed, Alipay answers unpaid).
        data.addProperty("wechat", 1);
        data.addProperty("alipay", 1);
        data.addProperty("bankpay", 1);
        data.addProperty("hasBank", cards.isEmpty() ? 0 : 1);
        if (cards.isEmpty()) {
            // 10003: no card yet; the pay dialog offers to add one.
            data.addProperty("code", "10003");
            data.addProperty("msg", "");
        } else {
            Card card = cards.get(cards.size() - 1);
            data.addProperty("bankName", card.bankName);
            data.addProperty("bankCard", card.cardNumber);
            data.addProperty("cell", card.cell);
        }
        return BackendServer.data(data);
    }

    /** The shares of a packet: equal for fixed ones, random (at least a cent each) otherwise. */
    List<Long> split(Packet packet) {
        List<Long> shares = new ArrayList<Long>();
        long left = packet.amount;
        for (int i = packet.number; i > 0; i--) {
            long share;
            if (i == 1) {
                share = left;
            } else if (packet.type == 3) {
                share = packet.amount / packet.number;
            } else {
                // At most twice the average of what is left, and a cent for each share after it.
                long most = Math.min(left - (i - 1), Math.max(1, 2 * left / i));
                share = 1 + (long) (random.nextDouble() * most);
                share = Math.min(share, most);
            }
            shares.add(share);
            left -= share;
        }
        return shares;
    }

    private Packet packet(long id) throws BackendServer.Failure {
        for (Packet packet : book().packets) {
            if (packet.id == id) {
                return packet;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "红包不存在");
    }

    private Packet paidPacket(long id) throws BackendServer.Failure {
        Packet packet = packet(id);
        if (packet.paidChannel == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "红包不存在");
        }
        return packet;
    }

    private Packet myUnpaidPacket(BackendServer.Call call) throws BackendServer.Failure {
        Packet packet = packet(call.number("id", -1));
        if (!packet.sender.equals(call.account)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "红包不存在");
        }
        if (packet.paidChannel != 0) {
            throw new BackendServer.Failure(PACKET_PAID, "红包已支付");
        }
        return packet;
    }

    boolean expired(Packet packet) {
        return !packet.left.isEmpty() && System.currentTimeMillis() > packet.payTime + LIFETIME;
    }

    private static long unopened(Packet packet) {
        long sum = 0;
        for (long share : packet.left) {
            sum += share;
        }
        return sum;
    }

    static Share shareOf(Packet packet, String phone) {
        for (Share share : packet.shares) {
            if (share.receiver.equals(phone)) {
                return share;
            }
        }
        return null;
    }

    /** A one-to-one packet is for its target alone; a group's for its members but the sender; each opens one share. */
    private boolean mayOpen(Packet packet, String phone) {
        if (packet.left.isEmpty() || expired(packet) || shareOf(packet, phone) != null) {
            return false;
        }
        return oneToOne(packet) ? phone.equals(packet.targetId) : !phone.equals(packet.sender) && inGroup(packet.targetId, phone);
    }

    /** A chat's one-to-one packet, plain or new-year. */
    private static boolean oneToOne(Packet packet) {
        return packet.type == 1 || packet.type == NEW_YEAR;
    }

    /** One of the new-year amounts the operator offers (in cents). */
    private boolean newYearAmount(long cents) {
        for (JsonObject amount : book().newYearAmounts) {
            if (Math.round(amount.get("sendMoney").getAsDouble() * 100) == cents) {
                return true;
            }
        }
        return false;
    }

    private boolean inGroup(String groupId, String phone) {
        GroupApi.Group group = GroupApi.group(server.state, groupId);
        return group != null && GroupApi.member(group, phone) != null;
    }

    /** What grap and open answer: the packet's state and, for the sender or a receiver, who opened it. */
    JsonObject state(Packet packet, String phone) {
        State.Account sender = server.state.accounts.get(packet.sender);
        Share mine = shareOf(packet, phone);
        JsonObject info = new JsonObject();
        info.addProperty("timeInterval", packet.left.isEmpty() && !packet.shares.isEmpty()
                ? packet.shares.get(packet.shares.size() - 1).time - packet.payTime : 0);
        info.addProperty("openCount", packet.shares.size());
        info.addProperty("openState", packet.left.isEmpty() ? 1 : 0);
        info.addProperty("reciveAmount", mine == null ? 0 : mine.amount);
        info.addProperty("totalAmount", packet.amount);
        info.addProperty("totalCount", packet.number);
        info.addProperty("type", packet.type);
        info.addProperty("refundTime", packet.payTime + LIFETIME);
        info.addProperty("totalRecieveAmount", packet.amount - unopened(packet));
        info.addProperty("headImgUrl", sender == null ? "" : sender.headImgUrl);
        JsonObject data = new JsonObject();
        data.addProperty("isTimeout", expired(packet));
        data.addProperty("ismine", packet.sender.equals(phone));
        data.add("redenvelopeInfo", info);
        data.add("list", receivers(packet));
        return data;
    }

    /** What look answers: the detail page's fields. */
    private JsonObject look(Packet packet, String phone) {
        State.Account sender = server.state.accounts.get(packet.sender);
        Share mine = shareOf(packet, phone);
        JsonObject data = new JsonObject();
        data.addProperty("time", packet.left.isEmpty() && !packet.shares.isEmpty()
                ? packet.shares.get(packet.shares.size() - 1).time - packet.payTime : 0);
        data.addProperty("hasReceiveCount", packet.shares.size());
        data.addProperty("myReceiveMoney", mine == null ? 0 : mine.amount);
        data.addProperty("totalCount", packet.number);
        data.addProperty("totalMoney", packet.amount);
        data.addProperty("hasReceiveMoney", packet.amount - unopened(packet));
        data.addProperty("isMine", packet.sender.equals(phone));
        data.addProperty("type", packet.type);
        data.addProperty("isTimeout", expired(packet));
        data.addProperty("headUrl", sender == null ? "" : sender.headImgUrl);
        data.addProperty("senderLoginAccount", packet.sender);
        data.addProperty("nickname", sender == null ? "" : sender.nickName);
        data.add("receiveUsers", receivers(packet));
        return data;
    }

    /**
     * A page of the user's received shares or sent packets in the asked year, newest first, with the
     * year's sums and the time of the user's first record (the history's year picker starts there).
     */
    private JsonObject history(BackendServer.Call call, boolean received) {
        String year = call.text("year");
        long sum = 0;
        long first = 0;
        int luckiest = 0;
        final String timeKey = received ? "receiveTime" : "sendTime";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Packet packet : book().packets) {
            Share mine = shareOf(packet, call.account);
            boolean sent = call.account.equals(packet.sender) && packet.paidChannel != 0;
            long time = received ? (mine == null ? 0 : mine.time) : (sent ? packet.payTime : 0);
            if (time == 0) {
                continue;
            }
            first = first == 0 ? time : Math.min(first, time);
            if (!year.equals(new SimpleDateFormat("yyyy").format(new Date(time)))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("type", packet.type);
            if (received) {
                State.Account sender = server.state.accounts.get(packet.sender);
                row.addProperty("amount", mine.amount);
                row.addProperty("receiveTime", time);
                row.addProperty("nickname", sender == null ? packet.sender : sender.nickName);
                sum += mine.amount;
                JsonArray shares = receivers(packet);
                for (int i = 0; i < shares.size(); i++) {
                    JsonObject share = shares.get(i).getAsJsonObject();
                    luckiest += call.account.equals(share.get("loginAccount").getAsString())
                            && share.get("bestLuck").getAsBoolean() ? 1 : 0;
                }
            } else {
                row.addProperty("amount", packet.amount);
                row.addProperty("sendTime", time);
                row.addProperty("receiveNumber", packet.shares.size());
                row.addProperty("sendNumber", packet.number);
                // 0 still open, 1 all opened, 2 expired.
                row.addProperty("status", packet.left.isEmpty() ? 1 : expired(packet) ? 2 : 0);
                sum += packet.amount;
            }
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(timeKey).getAsLong(), a.get(timeKey).getAsLong());
            }
        });
        JsonArray page = new JsonArray();
        int start = (int) call.number("start", 0);
        for (int i = start; i < rows.size() && page.size() < call.number("pageSize", 10); i++) {
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty(received ? "recieveAmount" : "sendAmount", sum);
        data.addProperty("totalRow", rows.size());
        data.addProperty("luckest", luckiest);
        data.addProperty("firstTime", first);
        data.add("datas", page);
        return data;
    }

    private JsonArray receivers(Packet packet) {
        long best = 0;
        for (Share share : packet.shares) {
            best = Math.max(best, share.amount);
        }
        JsonArray list = new JsonArray();
        for (Share share : packet.shares) {
            State.Account receiver = server.state.accounts.get(share.receiver);
            JsonObject json = new JsonObject();
            json.addProperty("amount", share.amount);
            json.addProperty("receiveTime", share.time);
            json.addProperty("nickname", receiver == null ? "" : receiver.nickName);
            json.addProperty("headUrl", receiver == null ? "" : receiver.headImgUrl);
            // The best luck is told once every share of a random packet is opened.
            json.addProperty("bestLuck", packet.type == 2 && packet.left.isEmpty() && share.amount == best);
            json.addProperty("loginAccount", share.receiver);
            list.add(json);
        }
        return list;
    }

    private JsonObject cardJson(Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("id", card.id);
        json.addProperty("cardId", card.id);
        json.addProperty("bankName", card.bankName);
        json.addProperty("bankCard", card.cardNumber);
        json.addProperty("bankIcon", "");
        json.addProperty("bankType", card.bankType);
        json.addProperty("bankCode", "");
        json.addProperty("remark", "");
        json.addProperty("cell", card.cell);
        return json;
    }

    /** The card form: a card number (Luhn-checked), its bank, its kind and the phone the bank knows. */
    private JsonObject addCard(BackendServer.Call call) throws BackendServer.Failure {
        if (call.account == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请先登录");
        }
        String number = call.text("cardNumber").replace(" ", "");
        if (!number.matches("\\d{16,19}") || !luhn(number)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "银行卡号不正确");
        }
        AccountApi.checkPhone(call.text("cell"));
        if (call.text("bankName").isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择银行");
        }
        Wallet wallet = book().of(call.account);
        if (server.me(call).payPassword == null) {
            throw new BackendServer.Failure(NO_PAY_PASSWORD, "添加银行卡前请先设置支付密码");
        }
        for (Card card : wallet.cards) {
            if (card.cardNumber.equals(number)) {
                throw new BackendServer.Failure(OPERATION_FAILED, "该银行卡已绑定");
            }
        }
        Card card = new Card();
        card.id = book().nextCardId++;
        card.cardNumber = number;
        card.bankName = call.text("bankName");
        card.bankType = (int) call.number("bankType", 2);
        card.cell = call.text("cell");
        card.created = server.state.tick();
        wallet.cards.add(card);
        return BackendServer.data(cardJson(card));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
