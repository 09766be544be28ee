// Part of the backend stand-in (see BackendServer): the safety settings (the state they show,
// the login password changed over https, a new phone bound after an SMS check of the bound one: the
// account then has the new phone in place of the old one, in all the state keeps),
// the pay password set or reset after an SMS check of the bound phone, real-name certification,
// invitations and feedback.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SafetyApi {
    /** Codes the app's ErrorCodes knows. */
    static final int WRONG_OLD_PASSWORD = 1504;
    static final int INVALID_ID_CARD = 1503;
    static final int BAD_REQUEST = 1006;

    private final BackendServer server;
    /** Sends and checks the SMS codes, as for registration. */
    private final AccountApi codes;
    /** Sessions whose bound phone passed the SMS check and may bind a new one (a server session's state). */
    private final Set<String> verifiedSessions = new HashSet<String>();
    /** Sessions whose bound phone passed the SMS check for the pay password (a server session's state). */
    private final Set<String> payVerifiedSessions = new HashSet<String>();

    SafetyApi(BackendServer server) {
        this.server = server;
        codes = new AccountApi(server);
    }

    void register() {
        server.api("/ass/security/index.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                State.Account me = server.me(call);
                JsonObject data = new JsonObject();
                data.addProperty("phone", masked(me.phone));
                data.addProperty("pflag", String.valueOf(me.payPassword != null));
                data.addProperty("bindBankcard", String.valueOf(!server.state.walletBook.of(me.phone).cards.isEmpty()));
                data.addProperty("editURL", "");
                return BackendServer.data(data);
            }
        });
        // The code that proves the bound phone before the pay password is set or reset.
        server.api("/any/account/phoneCode/3.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return sendCode(call, "3");
            }
        });
        // A reset also names the ID number given when the pay password was set.
        server.api("/ass/security/code/check.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                if (call.has("identity")
                        && !call.text("identity").equalsIgnoreCase(server.state.walletBook.of(me.phone).identity)) {
                    throw new BackendServer.Failure(INVALID_ID_CARD, "身份证号码与绑定的不一致");
                }
                codes.checkCode(me.phone, "3", call.text("mobilecode"), true);
                payVerifiedSessions.add(call.session);
                return new JsonObject();
            }
        });
        server.api("/ass/security/setPwd.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                if (me.payPassword != null) {
                    throw new BackendServer.Failure(BAD_REQUEST, "已设置支付密码");
                }
                if (call.text("name").isEmpty()) {
                    throw new BackendServer.Failure(BAD_REQUEST, "请输入真实姓名");
                }
                if (!validIdNumber(call.text("identity").toUpperCase())) {
                    throw new BackendServer.Failure(INVALID_ID_CARD, "身份证号码不正确");
                }
                setPayPassword(call);
                WalletApi.Wallet wallet = server.state.walletBook.of(me.phone);
                wallet.name = call.text("name");
                wallet.identity = call.text("identity").toUpperCase();
                return new JsonObject();
            }
        });
        server.api("/ass/security/paymentCode/reset.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (server.me(call).payPassword == null) {
                    throw new BackendServer.Failure(WalletApi.NO_PAY_PASSWORD, "你还未设置支付密码，请先设置支付密码");
                }
                setPayPassword(call);
                return new JsonObject();
            }
        });
        // The code that proves the bound phone: to the session's account, or to the phone given.
        server.api("/any/account/phoneCode/5.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return sendCode(call, "5");
            }
        });
        server.api("/ass/security/checkCell.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                codes.checkCode(server.me(call).phone, "5", call.text("mobilecode"), true);
                verifiedSessions.add(call.session);
                return new JsonObject();
            }
        });
        // The code to the new phone, which no account may have bound.
        server.api("/any/account/phoneCode/6.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String phone = freePhone(call.text("phone"));
                codes.sendCode(phone, "6", call.text("mediaType"));
                return new JsonObject();
            }
        });
        server.api("/ass/security/bind.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (!verifiedSessions.contains(call.session)) {
                    throw new BackendServer.Failure(BAD_REQUEST, "请先验证已绑定的手机号");
                }
                String phone = freePhone(call.text("phone"));
                codes.checkCode(phone, "6", call.text("mobilecode"), true);
                movePhone(server.me(call).phone, phone);
                verifiedSessions.remove(call.session);
                return BackendServer.data(new JsonPrimitive(phone));
            }
        });
        server.api("/ass/user/changePasswd-https.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (!call.secure) {
                    throw new BackendServer.Failure(BAD_REQUEST, "请使用安全连接");
                }
                State.Account me = server.me(call);
                if (!me.password.equals(call.text("old_password"))) {
                    throw new BackendServer.Failure(WRONG_OLD_PASSWORD, "原密码错误");
                }
                String password = call.text("passwd");
                if (!password.equals(call.text("confirm_password"))) {
                    throw new BackendServer.Failure(BAD_REQUEST, "两次输入的密码不一致");
                }
                AccountApi.checkPassword(me.phone, password);
                me.password = password;
                return new JsonObject();
            }
        });
        server.api("/ass/user/userCertifyInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(certifyInfo(server.me(call)));
            }
        });
        server.api("/ass/user/userCertifySubmit.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return certifySubmit(call);
            }
        });
        server.api("/ass/user/countInvitationAmount.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                State.Account me = server.me(call);
                List<State.Account> first = invitedBy(me);
                int second = 0;
                for (State.Account account : first) {
                    second += invitedBy(account).size();
                }
                JsonObject data = new JsonObject();
                data.addProperty("countMyInvitationAmount", first.size());
                data.addProperty("countBisInvitationAmount", second);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/user/findPageInvitationUser.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return invitedPage(call);
            }
        });
        server.api("/ass/helper/feedback.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String content = call.text("content");
                if (content.isEmpty()) {
                    throw new BackendServer.Failure(BAD_REQUEST, "请输入反馈内容");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("id", String.valueOf(server.state.feedbacks.size() + 1));
                feedback.addProperty("account", call.account);
                feedback.addProperty("content", content);
                JsonArray images = call.array("images");
                feedback.add("images", images == null ? new JsonArray() : images);
                feedback.addProperty("time", System.currentTimeMillis());
                server.state.feedbacks.add(feedback);
                // The app shows the answer as a message of its assistant.
                return BackendServer.data(new JsonPrimitive("意见反馈已收到"));
            }
        });
    }

    /** After the SMS check of this session: 6 to 20 characters, given twice; wrong tries start again. */
    private void setPayPassword(BackendServer.Call call) throws BackendServer.Failure {
        if (!payVerifiedSessions.contains(call.session)) {
            throw new BackendServer.Failure(BAD_REQUEST, "请先验证已绑定的手机号");
        }
        String password = call.text("newPaymentCode");
        if (password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Failure(BAD_REQUEST, "支付密码为6-20位");
        }
        if (!password.equals(call.text("confirmCode"))) {
            throw new BackendServer.Failure(BAD_REQUEST, "两次输入的支付密码不一致，请重新输入");
        }
        State.Account me = server.me(call);
        me.payPassword = password;
        server.state.walletBook.of(me.phone).payFailures = 0;
        payVerifiedSessions.remove(call.session);
    }

    /** Sends the code for the purpose to the bound phone of the session's account, or of the phone given. */
    private JsonObject sendCode(BackendServer.Call call, String purpose) throws BackendServer.Failure {
        State.Account account = call.account != null ? server.me(call)
                : server.state.accountByPhone(call.text("phone"));
        if (account == null) {
            throw new BackendServer.Failure(AccountApi.PHONE_NOT_EXIST, "该手机号未注册");
        }
        codes.sendCode(account.phone, purpose, call.text("mediaType"));
        return new JsonObject();
    }

    private static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** A well-formed phone that no account has. */
    private String freePhone(String phone) throws BackendServer.Failure {
        AccountApi.checkPhone(phone);
        if (server.state.accounts.containsKey(phone)) {
            throw new BackendServer.Failure(AccountApi.PHONE_REGISTERED, "该手机号已被绑定");
        }
        return phone;
    }

    /**
     * Gives the account of one phone another: every key and value of the state that names the old
     * phone (as a login account or an IM address, phone@domain) names the new one.
     */
    private void movePhone(String from, String to) {
        Gson gson = new Gson();
        State moved = gson.fromJson(renamed(gson.toJsonTree(server.state), from, to), State.class);
        for (Field field : State.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    field.set(server.state, field.get(moved));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static JsonElement renamed(JsonElement element, String from, String to) {
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey().equals(from) ? to : entry.getKey(), renamed(entry.getValue(), from, to));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(renamed(item, from, to));
            }
            return array;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && (element.getAsString().equals(from) || element.getAsString().startsWith(from + "@"))) {
            return new JsonPrimitive(to + element.getAsString().substring(from.length()));
        }
        return element;
    }

    /**
     * certify: 0 none, 2 submitted and waiting for the operator's review (as the app reads it). Before
     * a submission, the name and ID number bound with the pay password, which the certification takes.
     */
    private JsonObject certifyInfo(State.Account me) {
        JsonObject info = me.certification == null ? new JsonObject() : me.certification.deepCopy();
        if (me.certification == null) {
            info.addProperty("contacts", server.state.walletBook.of(me.phone).name);
            info.addProperty("identity", server.state.walletBook.of(me.phone).identity);
        }
        info.addProperty("certify", BackendServer.numberOf(me.user, "certify", 0));
        info.addProperty("cell", me.phone);
        info.addProperty("isPaymentCode", me.payPassword != null);
        info.addProperty("bindBankcard", String.valueOf(!server.state.walletBook.of(me.phone).cards.isEmpty()));
        info.addProperty("editURL", "");
        return info;
    }

    private JsonObject certifySubmit(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        String name = call.text("contacts");
        String identity = call.text("identity").toUpperCase();
        if (name.isEmpty()) {
            throw new BackendServer.Failure(BAD_REQUEST, "请输入姓名");
        }
        if (!validIdNumber(identity)) {
            throw new BackendServer.Failure(INVALID_ID_CARD, "身份证号码不正确");
        }
        if (call.text("identityImg").isEmpty()) {
            throw new BackendServer.Failure(BAD_REQUEST, "请上传身份证照片");
        }
        if (BackendServer.numberOf(me.user, "certify", 0) == 1) {
            throw new BackendServer.Failure(BAD_REQUEST, "已通过实名认证");
        }
        JsonObject certification = new JsonObject();
        certification.addProperty("contacts", name);
        certification.addProperty("identity", identity);
        certification.addProperty("identityImg", call.text("identityImg"));
        certification.addProperty("identityImgBack", call.text("identityImgBack"));
        certification.addProperty("submitTime", System.currentTimeMillis());
        me.certification = certification;
        me.user.addProperty("certify", 2);
        return BackendServer.data(certifyInfo(me));
    }

    /** An 18-digit resident ID number: a real birth date and the ISO 7064 check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setLenient(false);
        try {
            Date birth = day.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private List<State.Account> invitedBy(State.Account inviter) {
        List<State.Account> invited = new ArrayList<State.Account>();
        for (State.Account account : server.state.accounts.values()) {
            if (inviter.phone.equals(account.invitedBy)) {
                invited.add(account);
            }
        }
        return invited;
    }

    /** type 1: the accounts I invited; type 2: the accounts those invited. Pages by curPage and pageSize. */
    private JsonObject invitedPage(BackendServer.Call call) {
        State.Account me = server.me(call);
        List<State.Account[]> rows = new ArrayList<State.Account[]>();
        for (State.Account account : invitedBy(me)) {
            if (call.number("type", 1) == 2) {
                for (State.Account second : invitedBy(account)) {
                    rows.add(new State.Account[] {second, account});
                }
            } else {
                rows.add(new State.Account[] {account, me});
            }
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int todayCount = 0;
        for (State.Account[] row : rows) {
            todayCount += today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(row[0].registerTime))) ? 1 : 0;
        }
        int size = (int) Math.max(1, call.number("pageSize", 10));
        int from = (int) Math.max(0, (call.number("curPage", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            State.Account invited = rows.get(i)[0];
            State.Account inviter = rows.get(i)[1];
            JsonObject item = new JsonObject();
            item.addProperty("loginAccount", invited.phone);
            item.addProperty("nickname", invited.nickName);
            item.addProperty("headimgurl", invited.headImgUrl);
            item.addProperty("invitationNickname", inviter.nickName);
            item.addProperty("invitationLoginAccount", inviter.phone);
            item.addProperty("createTime", invited.registerTime);
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayInvitationNum", todayCount);
        data.addProperty("allInvitationNum", rows.size());
        data.add("datas", page);
        return BackendServer.data(data);
    }
}
