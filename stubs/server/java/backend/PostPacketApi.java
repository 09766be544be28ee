// Part of the backend stand-in (see BackendServer): red packets in community posts. A post's packet
// (type 4 random, 5 fixed) is kept, paid and opened as the wallet's group packets are (WalletApi,
// whose handlers this part wraps): anyone but its sender opens one share. Once it is paid, the pay
// status call makes the post (content type 4) that shows it. The post screens read grapResult -1 as
// "none left for you" and any other value but -2 (opened already) as "open it", where the chat reads
// -1 as "open it".
package backend;

import com.google.gson.JsonObject;

class PostPacketApi {
    private static final String INSERT = "/ass/redenvelope/insert.json";
    private static final String STATUS = "/ass/redenvelope/pay/status.json";
    private static final String GRAP = "/ass/redenvelope/grap.json";

    private final BackendServer server;

    PostPacketApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        final WalletApi wallet = new WalletApi(server);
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
                if (type != 4 && type != 5) {
                    return insert.handle(call);
                }
                // Kept as the wallet keeps a group packet (random or fixed), then marked as the post's.
                JsonObject body = call.body.deepCopy();
                body.getAsJsonObject("sendRecord").addProperty("type", type == 4 ? 2 : 3);
                JsonObject answer = insert.handle(new BackendServer.Call(call.path, body, call.session,
                        call.secure, call.account));
                WalletApi.Packet packet = packet(answer.getAsJsonObject("data").get("id").getAsLong());
                packet.type = (int) type;
                JsonObject story = call.object("communityStory");
                packet.remark = story == null ? "" : BackendServer.textOf(story, "content");
                return answer;
            }
        });
        final BackendServer.Handler status = server.handlerOf(STATUS);
        server.api(STATUS, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                JsonObject answer = status.handle(call);
                WalletApi.Packet packet = packet(call.number("id", -1));
                if (answer.get("data").getAsBoolean() && (packet.type == 4 || packet.type == 5)
                        && packet.sender.equals(call.account) && postOf(packet) == null) {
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
                JsonObject answer = grap.handle(call);
                JsonObject data = answer.getAsJsonObject("data");
                int type = data.getAsJsonObject("redenvelopeInfo").get("type").getAsInt();
                int result = data.get("grapResult").getAsInt();
                if ((type == 4 || type == 5) && result != -2) {
                    data.addProperty("grapResult", result == -1 ? 0 : -1);
                }
                return answer;
            }
        });
    }

    private WalletApi.Packet packet(long id) throws BackendServer.Failure {
        for (WalletApi.Packet packet : server.state.walletBook.packets) {
            if (packet.id == id) {
                return packet;
            }
        }
        throw new BackendServer.Failure(WalletApi.OPERATION_FAILED, "红包不存在");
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
