// Part of the backend stand-in (see BackendServer): what the app's web pages and background
// services call. The pages the app opens in its web view get a plain page of this server that
// shows the session cookies it got; the statistics collector (reached through this server as the
// http proxy) keeps the events it receives; and the API paths of the background services: post
// tags, goods departments, the push id, uploaded favorites, the network check, answered feedback
// seen and pieces of pages sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class WebApi {
    static final int OPERATION_FAILED = 1006;
    /** The collector's path: /behavior/write/{deviceId}, with a JSON array of events. */
    static final String COLLECTOR_PATH = "/behavior/write/";

    private final BackendServer server;

    WebApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/community/new/circle/getTags.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(server.state.circleTags);
            }
        });
        server.api("/ass/good/departments.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(server.state.departments);
            }
        });
        server.api("/ass/savePushId.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (call.text("pushUserId").isEmpty()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "缺少推送标识");
                }
                server.state.pushIds.put(call.account, call.text("pushUserId"));
                return new JsonObject();
            }
        });
        server.api("/ass/helper/feedbackDealed.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // The operator's answer to that feedback of the user, which the app shows as its assistant's message.
                for (JsonObject feedback : server.state.feedbacks) {
                    if (call.account.equals(BackendServer.textOf(feedback, "account"))
                            && call.text("id").equals(BackendServer.textOf(feedback, "id"))) {
                        keep(call, server.state.dealtFeedback, "缺少反馈标识");
                        JsonObject data = new JsonObject();
                        String answer = server.state.feedbackAnswers.get(call.text("id"));
                        data.addProperty("msgText", answer == null ? "" : answer);
                        return BackendServer.data(data);
                    }
                }
                throw new BackendServer.Failure(OPERATION_FAILED, "反馈不存在");
            }
        });
        server.api("/ass/webcelebrity/sendPiece.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return keep(call, server.state.sentPieces, "缺少标识");
            }
        });
        server.api("/ass/user/test.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // The network check times this answer.
                return new JsonObject();
            }
        });
    }

    /** Keeps the call's "id" in the account's list (once). */
    private static JsonObject keep(BackendServer.Call call, java.util.Map<String, java.util.List<String>> lists,
            String missing) throws BackendServer.Failure {
        String id = call.text("id");
        if (id.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, missing);
        }
        java.util.List<String> list = lists.get(call.account);
        if (list == null) {
            list = new java.util.ArrayList<String>();
            lists.put(call.account, list);
        }
        if (!list.contains(id)) {
            list.add(id);
        }
        return new JsonObject();
    }

    /** Whether a path that no API handler takes is a page or the collector. */
    boolean serves(String target) {
        String path = target.split("[?;]")[0];
        return path.startsWith(COLLECTOR_PATH) || path.endsWith(".htm") || path.endsWith(".html")
                || path.startsWith("/home/AppHtml/");
    }

    /** The answer to a page or collector request; null refuses it (not found). */
    byte[] page(String target, String body, String cookie) {
        String path = target.split("[?;]")[0];
        if (path.startsWith(COLLECTOR_PATH)) {
            return collect(path.substring(COLLECTOR_PATH.length()), body);
        }
        String session = cookie(cookie, "SESSION");
        String account = session.isEmpty() ? null : server.state.accountOfSession(session);
        String html = "<html><head><meta charset=\"utf-8\"><title>页面</title></head><body>"
                + "<p>" + escape(path) + "</p>"
                + "<p>SESSION: " + escape(session) + "</p>"
                + "<p>CASTGC: " + escape(cookie(cookie, "CASTGC")) + "</p>"
                + "<p>" + (account == null ? "未登录" : "已登录: " + escape(account)) + "</p>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private byte[] collect(String deviceId, String body) {
        JsonArray events;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            events = parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            events = null;
        }
        if (events == null || events.size() == 0) {
            return null;
        }
        synchronized (server.state) {
            for (JsonElement event : events) {
                if (!event.isJsonObject()) {
                    return null;
                }
            }
            for (JsonElement event : events) {
                JsonObject kept = event.getAsJsonObject().deepCopy();
                kept.addProperty("deviceId", deviceId);
                server.state.collectedEvents.add(kept);
            }
            server.state.save();
        }
        return "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
    }

    private static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
