// Part of the backend stand-in (see BackendServer): accounts. Registration in two steps (an SMS
// code, then the account), login with the session it opens, SMS codes and password recovery.
// No SMS leaves this machine: each code is printed to the server's log, where the person trying
// the app reads it.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class AccountApi {
    /** Codes the app's ErrorCodes and login screens know. */
    static final int INVALID_VERIFY_CODE = 1005;
    static final int PHONE_NOT_EXIST = 1102;
    static final int PHONE_REGISTERED = 1103;
    static final int PHONE_SAME_AS_PASSWORD = 1104;
    static final int NOT_REGISTERED = 1107;
    static final int PASSWORD_FORMAT = 1110;
    static final int CODE_DAY_TIMES_EXPIRED = 1127;
    static final int INVALID_INVITE_CODE = 1131;
    static final int BANNED = 1134;
    static final int WRONG_PASSWORD = 1137;
    static final int TOO_MANY_FAILURES = 1138;

    static final int MAX_FAILED_LOGINS = 5;
    static final int MAX_CODES_A_DAY = 10;
    static final long CODE_LIFETIME = 10 * 60 * 1000L;

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();

    AccountApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/j_spring_ass_check", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return login(call);
            }
        });
        server.api("/any/reg_4P993_step_1.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return registerStep1(call);
            }
        });
        server.api("/any/reg_4P993_step_2.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return registerStep2(call);
            }
        });
        server.api("/any/sendPhoneCode-https.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String phone = existingPhone(call);
                sendCode(phone, call.text("codeType"), call.text("mediaType"));
                return BackendServer.data(new JsonPrimitive(phone));
            }
        });
        server.api("/any/checkUser-https.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String phone = existingPhone(call);
                checkCode(phone, call.text("codeType"), call.text("phoneCode"), false);
                return BackendServer.data(new JsonPrimitive(phone));
            }
        });
        server.api("/any/savePassword-https.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String phone = existingPhone(call);
                String password = call.text("newPwd");
                checkPassword(phone, password);
                checkCode(phone, call.text("codeType"), call.text("phoneCode"), true);
                State.Account account = server.state.accounts.get(phone);
                account.password = password;
                account.failedLogins = 0;
                return BackendServer.data(new JsonPrimitive(phone));
            }
        });
        server.api("/ass/logout.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                server.state.sessions.remove(call.session);
                return new JsonObject();
            }
        });
    }

    private JsonObject login(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.text("username");
        String password = call.text("password");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new BackendServer.Failure(1100, "用户名或密码不能为空");
        }
        State.Account account = server.state.accountByPhone(phone);
        if (account == null) {
            throw new BackendServer.Failure(NOT_REGISTERED, "该手机号码未注册");
        }
        if (account.banned) {
            throw new BackendServer.Failure(BANNED, account.banReason);
        }
        if (account.failedLogins >= MAX_FAILED_LOGINS) {
            throw new BackendServer.Failure(TOO_MANY_FAILURES, "密码错误次数过多，请找回密码");
        }
        if (!account.password.equals(password)) {
            account.failedLogins++;
            throw new BackendServer.Failure(WRONG_PASSWORD, "密码错误，还可以尝试"
                    + (MAX_FAILED_LOGINS - account.failedLogins) + "次");
        }
        account.failedLogins = 0;
        account.loginTimes++;
        ShopApi.shopOf(server.state, account);
        String session = UUID.randomUUID().toString().replace("-", "");
        server.state.sessions.put(session, account.phone);

        JsonObject data = profile(account);
        data.addProperty("isBeenSubbranch", ShopApi.branchOf(server.state, account) != null);
        data.addProperty("hasHistorySubbranch", ShopApi.hadBranch(server.state, account));
        data.addProperty("castgc", "TGT-" + session);
        data.add("Imdata", imData(account));
        JsonObject result = BackendServer.data(data);
        result.addProperty("jsessionid", session);
        return result;
    }

    static JsonObject profile(State.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", account.userId);
        data.addProperty("name", account.phone);
        data.addProperty("loginAccount", account.phone);
        data.addProperty("lpNo", account.lpNo);
        data.addProperty("nickName", account.nickName);
        data.addProperty("sex", account.sex);
        data.addProperty("headImgUrl", account.headImgUrl);
        data.addProperty("company", BackendServer.textOf(account.card, "companyName"));
        data.addProperty("position", BackendServer.textOf(account.card, "position"));
        data.addProperty("areaCode", BackendServer.numberOf(account.card, "vAreaCode", 0));
        data.addProperty("certify", BackendServer.numberOf(account.user, "certify", 0));
        data.addProperty("isBeenSubbranch", false);
        data.addProperty("hasHistorySubbranch", false);
        return data;
    }

    private JsonObject imData(State.Account account) {
        // The IM server stand-in (ImServer), on the host the login was sent to; backend.im.host names another.
        JsonObject im = new JsonObject();
        im.addProperty("userName", account.phone);
        im.addProperty("imUserId", account.userId);
        im.addProperty("register", "0");
        im.addProperty("serverDomin", System.getProperty("backend.im.host", BackendServer.requestHost.get()));
        im.addProperty("serverDominPort", server.im.port());
        im.addProperty("clusterDomain", server.im.domain);
        im.addProperty("password", server.im.password());
        return im;
    }

    private JsonObject registerStep1(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.text("phone");
        String password = call.text("pwd");
        checkPhone(phone);
        if (server.state.accounts.containsKey(phone) || server.state.accountByPhone(phone) != null) {
            throw new BackendServer.Failure(PHONE_REGISTERED, "该手机号已被注册");
        }
        checkPassword(phone, password);
        inviter(call.text("invitationCode"));
        sendCode(phone, "reg", call.text("mediaType"));
        JsonObject data = new JsonObject();
        String flag = call.text("uniFlag");
        data.addProperty("uniFlag", flag.isEmpty() ? UUID.randomUUID().toString() : flag);
        data.addProperty("data", phone);
        return BackendServer.data(data);
    }

    private JsonObject registerStep2(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.text("phone");
        String password = call.text("pwd");
        checkPhone(phone);
        if (server.state.accounts.containsKey(phone) || server.state.accountByPhone(phone) != null) {
            throw new BackendServer.Failure(PHONE_REGISTERED, "该手机号已被注册");
        }
        checkPassword(phone, password);
        State.Account inviter = inviter(call.text("invitationCode"));
        String nickname = call.text("nickname");
        if (nickname.length() > 20) {
            throw new BackendServer.Failure(1006, "昵称不能超过20个字");
        }
        checkCode(phone, "reg", call.text("vCode"), true);
        State.Account account = new State.Account();
        account.userId = server.state.nextUserId++;
        account.phone = phone;
        account.password = password;
        account.lpNo = String.valueOf(account.userId);
        account.nickName = nickname.isEmpty() ? phone.substring(Math.max(0, phone.length() - 4)) : nickname;
        account.invitationCode = newInvitationCode();
        account.invitedBy = inviter == null ? "" : inviter.phone;
        account.registerTime = System.currentTimeMillis();
        server.state.accounts.put(phone, account);
        ShopApi.shopOf(server.state, account);
        return BackendServer.data(profile(account));
    }

    /** The phone of an account that may recover its password: registered and not banned. */
    private String existingPhone(BackendServer.Call call) throws BackendServer.Failure {
        String phone = call.text("phone");
        checkPhone(phone);
        State.Account account = server.state.accounts.get(phone);
        if (account == null) {
            throw new BackendServer.Failure(PHONE_NOT_EXIST, "该手机号未注册");
        }
        if (account.banned) {
            throw new BackendServer.Failure(BANNED, account.banReason);
        }
        return phone;
    }

    /** The user whose invitation code was given; null when none was given. */
    private State.Account inviter(String code) throws BackendServer.Failure {
        if (code.isEmpty()) {
            return null;
        }
        for (State.Account account : server.state.accounts.values()) {
            if (code.equalsIgnoreCase(account.invitationCode)) {
                return account;
            }
        }
        throw new BackendServer.Failure(INVALID_INVITE_CODE, "邀请码无效");
    }

    private String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            boolean taken = false;
            for (State.Account account : server.state.accounts.values()) {
                taken |= code.toString().equals(account.invitationCode);
            }
            if (!taken) {
                return code.toString();
            }
        }
    }

    static void checkPhone(String phone) throws BackendServer.Failure {
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Failure(1302, "手机号码格式不正确");
        }
    }

    static void checkPassword(String phone, String password) throws BackendServer.Failure {
        if (password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Failure(PASSWORD_FORMAT, "密码为6-20位");
        }
        if (password.equals(phone)) {
            throw new BackendServer.Failure(PHONE_SAME_AS_PASSWORD, "密码不能与手机号相同");
        }
    }

    /** mediaType "2" asks for the code by voice call, anything else by SMS. */
    void sendCode(String phone, String purpose, String mediaType) throws BackendServer.Failure {
        String key = phone + "/" + purpose;
        State.SmsCode code = server.state.codes.get(key);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (code == null || !today.equals(code.day)) {
            code = new State.SmsCode();
            code.day = today;
        }
        if (code.sentToday >= MAX_CODES_A_DAY) {
            throw new BackendServer.Failure(CODE_DAY_TIMES_EXPIRED, "今日获取验证码次数已用完");
        }
        code.sentToday++;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expires = System.currentTimeMillis() + CODE_LIFETIME;
        server.state.codes.put(key, code);
        System.out.println("backend: " + ("2".equals(mediaType) ? "voice call" : "SMS") + " to " + phone
                + " (" + purpose + "): code " + code.code);
    }

    /** Checks the code sent to the phone for that purpose; a used code is spent. */
    void checkCode(String phone, String purpose, String given, boolean spend) throws BackendServer.Failure {
        String key = phone + "/" + purpose;
        State.SmsCode code = server.state.codes.get(key);
        if (code == null || code.code == null || !code.code.equals(given)
                || System.currentTimeMillis() > code.expires) {
            throw new BackendServer.Failure(INVALID_VERIFY_CODE, "验证码错误或已过期");
        }
        if (spend) {
            code.code = null;
        }
    }
}
