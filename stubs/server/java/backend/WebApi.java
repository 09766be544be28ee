// Part of the backend stand-in (see BackendServer): what the app's web pages and background
// services call. The pages the app opens in its web view get a plain page of this server that
// shows the session cookies it got and, on a page the app opens from an entry, plain links to the
// app's own screens that the page leads to (the page bridge's and the navigation's paths); the
// statistics collector (reached through this server as the http proxy) keeps the events it
// receives; and the API paths of the background services: post tags, goods departments, the push
// id, uploaded favorites, the network check, answered feedback seen and pieces of pages sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WebApi {
    static final int OPERATION_FAILED = 1006;
    /** The collector's path: /behavior/write/{deviceId}, with a JSON array of events. */
    static final String COLLECTOR_PATH = "/behavior/write/";

    /** The buyer's pages of the platform, as the app's built-in addresses name them. */
    private static final String BUYER = "/wap/HZJZ1507012236oTAYr1/buy/";
    /** The page of each key of the start-up information (StartApi) that names one. */
    static final Map<String, String> PAGES = new LinkedHashMap<String, String>();
    static {
        PAGES.put("myInvitationCodeUrl", BUYER + "personal/invitationCode.htm");
        PAGES.put("individualQRCUrl", BUYER + "personal/qrcode.htm");
        PAGES.put("myFaceScoreUrl", BUYER + "faceScore/myFaceScore.htm");
        PAGES.put("myWalletUrl", BUYER + "account/index.htm");
        PAGES.put("faceScoreMallUrl", BUYER + "faceScore/mall.htm");
        PAGES.put("urlPersonal", BUYER + "personal/index.htm");
        PAGES.put("urlBuyerMyOrder", BUYER + "order/list.htm");
        PAGES.put("urlBuyerMyBookOrder", BUYER + "appointment/list.htm");
        PAGES.put("urlBuyerMyVipCard", BUYER + "vipCard/list.htm");
        PAGES.put("urlBuyerMyShopCart", BUYER + "cart/index.htm");
        PAGES.put("urlBuyerMyAddress", BUYER + "address/list.htm");
        PAGES.put("favoritesUrl", BUYER + "favorite/list.htm");
        PAGES.put("invitationCodeActiveUrl", BUYER + "personal/activeInvitationCode.htm");
        PAGES.put("investmentIndexUrl", "/shualian/investment/index.htm");
        PAGES.put("urlBuyerMyCoupon", BUYER + "coupon/list.htm");
        PAGES.put("urlBuyerRefundOrder", BUYER + "refund/list.htm");
        PAGES.put("urlBuyerScanOrder", BUYER + "scanOrder/list.htm");
        PAGES.put("urlBuyerHelp", BUYER + "help/index.htm");
        PAGES.put("urlShopCertification", BUYER + "account/list.htm");
    }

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
                + "<p>" + (account == null ? "未登录" : "已登录: " + escape(account)) + "</p>";
        for (String[] link : links(path, account)) {
            html += "<p><a href=\"" + escape(link[1]) + "\">" + escape(link[0]) + "</a></p>";
        }
        html += "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The links (text, address) of a page that the app opens from an entry to the app's own screens
     * it leads to, with the user's data that an address carries.
     */
    private List<String[]> links(String path, String account) {
        List<String[]> links = new ArrayList<String[]>();
        if (path.equals(PAGES.get("myWalletUrl"))) {
            links.add(new String[] {"红包记录", bridge("{\"t\":\"myRedBag\"}")});
            links.add(new String[] {"手机充值", bridge("{\"t\":\"mobileRecharge\"}")});
        } else if (path.equals(PAGES.get("faceScoreMallUrl"))) {
            links.add(new String[] {"颜值", "/shualian/investment/canUsedSlcoin/index.htm"});
            links.add(new String[] {"我的理财", "/shualian/investment/product/index.htm"});
            links.add(new String[] {"交易记录", FinanceApi.SUCCESS_PAGE});
        } else if (path.equals(PAGES.get("investmentIndexUrl"))) {
            synchronized (server.state) {
                for (JsonObject product : new FinanceApi(server).onSale()) {
                    links.add(new String[] {BackendServer.textOf(product, "name"),
                            bridge("{\"t\":\"fd\",\"data\":{\"id\":" + BackendServer.textOf(product, "id") + "}}")});
                }
            }
            links.add(new String[] {"已兑付", bridge("{\"t\":\"fl\",\"data\":{\"type\":0}}")});
            links.add(new String[] {"已售罄", bridge("{\"t\":\"fl\",\"data\":{\"type\":1}}")});
            links.add(new String[] {"我的理财", bridge("{\"t\":\"myFinance\"}")});
        } else if (path.equals(PAGES.get("urlShopCertification")) && account != null) {
            String shopNo;
            synchronized (server.state) {
                shopNo = ShopApi.shopOf(server.state, server.state.accounts.get(account)).no;
            }
            links.add(new String[] {"企业认证", bridge("{\"t\":\"shopCertification\",\"data\":{\"certifyType\":1,\"shopNo\":\""
                    + shopNo + "\"}}")});
            links.add(new String[] {"实体店认证", bridge("{\"t\":\"shopCertification\",\"data\":{\"certifyType\":2,\"shopNo\":\""
                    + shopNo + "\"}}")});
        } else if (path.matches("/wap/[^/]+/shopcertify/pay\\.htm") && account != null) {
            // The certification fee's page, once the fee is paid, hands the user back to the certification.
            synchronized (server.state) {
                JsonObject certification = ShopApi.shopOf(server.state, server.state.accounts.get(account)).certification;
                if (certification != null && BackendServer.numberOf(certification, "payStatus", 0) == ShopApi.PAID) {
                    links.add(new String[] {"完成", bridge("{\"t\":\"shopCertify\"}")});
                }
            }
        }
        return links;
    }

    /** The address that asks the app for one of its screens: the command, Base64, in "d". */
    private static String bridge(String command) {
        return "/shualian_native/bridge?d="
                + java.util.Base64.getEncoder().encodeToString(command.getBytes(StandardCharsets.UTF_8));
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
