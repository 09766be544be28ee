// Part of the backend stand-in (see BackendServer): red packets in community posts. A post's packet
// (type 4 random, 5 fixed shares) is kept in the wallet's book (WalletApi), paid from the wallet as
// any packet, and opened by anyone but its sender, one share each; once it is paid, the pay status
// call makes the post (content type 4) that shows it. This part answers the wallet's packet paths for
// these packets and hands the others on to the wallet. The post screens read grapResult -1 as "none
// left for you" and any other value but -2 (opened already) as "open it".
package backend;

import com.google.gson.JsonObject;

import java.util.List;

class PostPacketApi {
    private static final String INSERT = "/ass/redenvelope/insert.json";
    private static final String STATUS = "/ass/redenvelope/pay/status.json";
    private static final String GRAP = "/ass/redenvelope/grap.json";
    private static final String OPEN = "/ass/redenvelope/open.json";

    private final BackendServer server;
    private final WalletApi wallet;

    PostPacketApi(BackendServer server) {
        this.server = server;
        this.wallet = new WalletApi(server);
    }

    void register() {
        server.api("/ass/redenvelope/getRedenvelopeAmountLimit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("maxAmountEach", WalletApi.SHARE_LIMIT);
                data.addProperty("maxAmountToday", WalletApi.DAY_LIMIT);
                data.addProperty("amountToday", wallet.sentToday(call.account));
                data.addProperty("maxCountLimit", WalletApi.MAX_SHARES);
                return BackendServer.data(data);
            }
        });
        final BackendServer.Handler insert = server.handlerOf(INSERT);
        server.api(INSERT, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject record = call.object("sendRecord");
                long type = record == null ? 0 : BackendServer.numberOf(record, "type", 0);
                return type == 4 || type == 5 ? insert(call, record) : insert.handle(call);
            }
        });
        final BackendServer.Handler status = server.handlerOf(STATUS);
        server.api(STATUS, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject answer = status.handle(call);
                WalletApi.Packet packet = packet(call.number("id", -1));
                if (answer.get("data").getAsBoolean() && forPost(packet) && packet.sender.equals(call.account)
                        && postOf(packet) == null) {
                    JsonObject story = call.object("communityStory");
                    State.Post post = new State.Post();
                    post.id = server.state.nextPostId++;
                    post.userId = server.me(call).userId;
                    post.content = story == null ? packet.remark : BackendServer.textOf(story, "content");
                    post.contentType = 4;
                    post.targetId = packet.id;
                    post.createTime = server.state.tick();
                    server.state.posts.add(post);
                }
                return answer;
            }
        });
        final BackendServer.Handler grap = server.handlerOf(GRAP);
        server.api(GRAP, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                WalletApi.Packet packet = paidPacket(call.number("redenvelopeId", -1));
                if (packet == null || !forPost(packet)) {
                    return grap.handle(call);
                }
                JsonObject data = wallet.state(packet, call.account);
                data.addProperty("grapResult", WalletApi.shareOf(packet, call.account) != null ? -2
                        : mayOpen(packet, call.account) ? 0 : -1);
                return BackendServer.data(data);
            }
        });
        final BackendServer.Handler open = server.handlerOf(OPEN);
        server.api(OPEN, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                WalletApi.Packet packet = paidPacket(call.number("redenvelopeId", -1));
                if (packet == null || !forPost(packet)) {
                    return open.handle(call);
                }
                boolean opened = mayOpen(packet, call.account);
                if (opened) {
                    WalletApi.Share share = new WalletApi.Share();
                    share.receiver = call.account;
                    share.amount = packet.left.remove(0);
                    share.time = server.state.tick();
                    packet.shares.add(share);
                }
                JsonObject data = wallet.state(packet, call.account);
                data.addProperty("isOpened", opened);
                return BackendServer.data(data);
            }
        });
    }

    /** A post's packet, unpaid, with the wallet's limits; the answer offers the ways to pay it. */
    private JsonObject insert(BackendServer.Call call, JsonObject record) throws BackendServer.Failure {
        WalletApi.Packet packet = new WalletApi.Packet();
        packet.sender = call.account;
        packet.type = (int) BackendServer.numberOf(record, "type", 0);
        packet.number = (int) BackendServer.numberOf(record, "number", 1);
        packet.amount = BackendServer.numberOf(record, "amount", 0);
        JsonObject story = call.object("communityStory");
        packet.remark = story == null ? "" : BackendServer.textOf(story, "content");
        if (packet.number < 1 || packet.number > WalletApi.MAX_SHARES) {
            throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "一次最多可发" + WalletApi.MAX_SHARES + "个红包");
        }
        if (packet.amount < packet.number) {
            throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "单个红包金额不能低于0.01元");
        }
        if (packet.type == 5 && packet.amount % packet.number != 0 || packet.amount > WalletApi.SHARE_LIMIT * packet.number) {
            throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "单个红包金额不能超过200元");
        }
        if (wallet.sentToday(call.account) + packet.amount > WalletApi.DAY_LIMIT) {
            throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "单日红包累计金额不能超过" + WalletApi.DAY_LIMIT / 100 + "元");
        }
        // Shared out as the wallet shares a group's packet: fixed (its type 3) or random (its type 2).
        int type = packet.type;
        packet.type = type == 5 ? 3 : 2;
        packet.left = wallet.split(packet);
        packet.type = type;
        packet.id = server.state.walletBook.nextPacketId++;
        packet.createTime = server.state.tick();
        server.state.walletBook.packets.add(packet);

        List<WalletApi.Card> cards = server.state.walletBook.of(call.account).cards;
        JsonObject data = new JsonObject();
        data.addProperty("id", packet.id);
        data.addProperty("isExistPaymentCode", server.me(call).payPassword != null);
        data.addProperty("amount", wallet.balance(call.account));
        data.addProperty("wechat", 1);
        data.addProperty("bankpay", 1);
        data.addProperty("hasBank", cards.isEmpty() ? 0 : 1);
        if (cards.isEmpty()) {
            data.addProperty("code", "10003");
        } else {
            WalletApi.Card card = cards.get(cards.size() - 1);
            data.addProperty("bankName", card.bankName);
            data.addProperty("bankCard", card.cardNumber);
            data.addProperty("cell", card.cell);
        }
        return BackendServer.data(data);
    }

    private static boolean forPost(WalletApi.Packet packet) {
        return packet.type == 4 || packet.type == 5;
    }

    /** Anyone but the sender opens one share while some are left. */
    private boolean mayOpen(WalletApi.Packet packet, String phone) {
        return !packet.left.isEmpty() && !wallet.expired(packet) && WalletApi.shareOf(packet, phone) == null
                && !phone.equals(packet.sender);
    }

    private WalletApi.Packet packet(long id) throws BackendServer.Failure {
        for (WalletApi.Packet packet : server.state.walletBook.packets) {
            if (packet.id == id) {
                return packet;
            }
        }
        throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "红包不存在");
    }

    /** The paid packet of that id, or null (the wallet then answers as it does). */
    private WalletApi.Packet paidPacket(long id) {
        for (WalletApi.Packet packet : server.state.walletBook.packets) {
            if (packet.id == id && packet.paidChannel != 0) {
                return packet;
            }
        }
        return null;
    }

    private State.Post postOf(WalletApi.Packet packet) {
        for (State.Post post : server.state.posts) {
            if (post.contentType == 4 && post.targetId == packet.id) {
                return post;
            }
        }
        return null;
    }
}
