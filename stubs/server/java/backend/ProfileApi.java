// Part of the backend stand-in (see BackendServer): the user's own profile and card, the card of
// others, the uploaded address book, and file uploads with their upload tokens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class ProfileApi {
    static final int OPERATION_FAILED = 1006;
    static final int LPNO_EXISTS = 1128;
    static final int LPNO_EDITED = 1129;

    static final int MAX_NAME = 20;
    static final int MAX_TEXT = 200;
    static final int MAX_UPLOAD = 10 * 1024 * 1024;
    /** Upload tokens stay valid this long; the app fetches new ones after three days. */
    static final long TOKEN_LIFETIME = 7 * 24 * 60 * 60 * 1000L;

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();

    ProfileApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/user/info.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(cardInfo(server.me(call)));
            }
        });
        server.api("/ass/user/update.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return update(call);
            }
        });
        server.api("/ass/user/showCard.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                String account = call.text("loginAccount");
                State.Account owner = account.isEmpty() ? me : server.state.accounts.get(account);
                if (owner == null) {
                    throw new BackendServer.Failure(1910, "该用户不存在");
                }
                return BackendServer.data(showCard(owner, me));
            }
        });
        server.api("/ass/helper/perfect.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account me = server.me(call);
                me.percent = percent(call.body);
                // The assistant's message to the user, which the app adds to the assistant's chat.
                JsonObject data = new JsonObject();
                data.addProperty("msgText", "资料完善度" + me.percent + "%");
                return BackendServer.data(data);
            }
        });
        server.api("/ass/contacts/update.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return updateContacts(call);
            }
        });
        server.api("/any/friendinfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return friendInfo(call);
            }
        });
        server.api("/ass/any/files/uptokenAll.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject tokens = new JsonObject();
                tokens.addProperty("imageToken", uploadToken("image"));
                tokens.addProperty("voiceToken", uploadToken("voice"));
                tokens.addProperty("vedioToken", uploadToken("video"));
                return BackendServer.data(tokens);
            }
        });
        server.upload("/ass/any/files/upload.json", new BackendServer.UploadHandler() {
            @Override
            public JsonObject handle(BackendServer.Call call, BackendServer.Upload upload) {
                return saveUpload(server.me(call), upload);
            }
        });
    }

    /************************
     * profile and card     *
     ************************/

    /** The user's own data as /ass/user/info.json and the start-up information give it. */
    JsonObject cardInfo(State.Account account) {
        JsonObject data = new JsonObject();
        JsonObject user = account.user.deepCopy();
        user.addProperty("id", account.userId);
        user.addProperty("nickname", account.nickName);
        user.addProperty("headimgurl", account.headImgUrl);
        user.addProperty("sex", account.sex);
        user.addProperty("cell", account.phone);
        user.addProperty("lpNo", account.lpNo);
        user.addProperty("myInvitationCode", account.invitationCode);
        data.add("user", user);
        data.add("card", account.card.deepCopy());
        State.Shop shop = ShopApi.shopOf(server.state, account);
        if (shop != null) {
            JsonObject shopJson = new JsonObject();
            shopJson.addProperty("name", shop.name);
            shopJson.addProperty("no", shop.no);
            shopJson.addProperty("shopLogoUrl", shop.logoUrl);
            data.add("shop", shopJson);
        }
        data.addProperty("percent", account.percent);
        return data;
    }

    /** A card as the viewer may see it: the phone only for its owner, for everyone or friends as its owner chose. */
    private JsonObject showCard(State.Account owner, State.Account viewer) {
        boolean self = owner == viewer;
        JsonObject user = new JsonObject();
        user.addProperty("id", owner.userId);
        user.addProperty("nickname", owner.nickName);
        user.addProperty("headimgurl", owner.headImgUrl);
        user.addProperty("sex", owner.sex);
        user.addProperty("certify", BackendServer.numberOf(owner.user, "certify", 0));
        user.addProperty("circlePictureUrl", BackendServer.textOf(owner.user, "circlePictureUrl"));
        if (self) {
            user.addProperty("myInvitationCode", owner.invitationCode);
        }
        JsonObject card = owner.card.deepCopy();
        // phoneVisibility 1: everyone, 2: friends, 3: only its owner.
        long visibility = BackendServer.numberOf(owner.card, "phoneVisibility", 1);
        boolean showPhone = self || visibility == 1
                || visibility == 2 && server.state.areFriends(owner.phone, viewer.phone);
        if (!showPhone) {
            card.remove("phone");
        }
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("card", card);
        data.addProperty("showPhone", showPhone);
        if (!self) {
            // The friends the viewer shares with the owner: their number and pictures.
            JsonArray common = new JsonArray();
            for (State.Friend friend : server.state.friendsOf(viewer.phone)) {
                State.Account shared = server.state.accounts.get(friend.friend);
                if (!friend.deleted && shared != null && server.state.areFriends(owner.phone, shared.phone)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("headImgUrl", shared.headImgUrl);
                    common.add(item);
                }
            }
            data.addProperty("sum", common.size());
            data.add("commonFriends", common);
        }
        CardApi.addCardExtras(server.state, owner, viewer, data);
        return data;
    }

    private JsonObject update(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        JsonObject user = call.object("user");
        JsonObject card = call.object("card");
        if ((call.has("user") && user == null) || (call.has("card") && card == null)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        // Everything is checked before anything is kept, so a refused request changes nothing.
        if (user != null) {
            checkUser(me, user);
        }
        if (card != null) {
            checkCard(card);
        }
        int percent = call.has("percent") ? percent(call.body) : me.percent;
        if (user != null) {
            for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                String key = field.getKey();
                String text = field.getValue().getAsString().trim();
                if (key.equals("nickname")) {
                    me.nickName = text;
                } else if (key.equals("headimgurl")) {
                    me.headImgUrl = text;
                } else if (key.equals("sex")) {
                    me.sex = Integer.parseInt(text);
                } else if (key.equals("lpNo")) {
                    if (!text.equals(me.lpNo)) {
                        me.lpNo = text;
                        me.lpNoEdited = true;
                    }
                } else {
                    me.user.add(key, field.getValue());
                }
            }
        }
        if (card != null) {
            for (Map.Entry<String, JsonElement> field : card.entrySet()) {
                me.card.add(field.getKey(), field.getValue());
            }
        }
        me.percent = percent;
        return BackendServer.data(cardInfo(me));
    }

    private void checkUser(State.Account me, JsonObject user) throws BackendServer.Failure {
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            String key = field.getKey();
            String text = plainText(field.getValue());
            if (key.equals("nickname")) {
                if (text.isEmpty() || text.length() > MAX_NAME) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "昵称为1-20个字");
                }
            } else if (key.equals("sex")) {
                if (!text.matches("[012]")) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "性别不正确");
                }
            } else if (key.equals("lpNo")) {
                if (text.equals(me.lpNo)) {
                    continue;
                }
                if (me.lpNoEdited) {
                    throw new BackendServer.Failure(LPNO_EDITED, "刷脸号只能修改一次");
                }
                if (!text.matches("[A-Za-z][A-Za-z0-9_-]{5,19}")) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "刷脸号为6-20位字母、数字、下划线或减号，以字母开头");
                }
                for (State.Account other : server.state.accounts.values()) {
                    if (other != me && text.equalsIgnoreCase(other.lpNo)) {
                        throw new BackendServer.Failure(LPNO_EXISTS, "该刷脸号已存在");
                    }
                }
            } else if (text.length() > MAX_TEXT) {
                throw new BackendServer.Failure(OPERATION_FAILED, "内容过长");
            }
        }
    }

    private static void checkCard(JsonObject card) throws BackendServer.Failure {
        for (Map.Entry<String, JsonElement> field : card.entrySet()) {
            String key = field.getKey();
            String text = plainText(field.getValue());
            if (key.endsWith("Code") || key.equals("phoneVisibility") || key.equals("isSync")
                    || key.equals("shopId") || key.equals("latitude") || key.equals("longitude")) {
                try {
                    Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
                }
            } else if (key.equals("phone")) {
                if (!text.matches("[0-9+ -]{0,20}")) {
                    throw new BackendServer.Failure(2902, "电话号码格式不正确");
                }
            } else if (text.length() > MAX_TEXT) {
                throw new BackendServer.Failure(OPERATION_FAILED, "内容过长");
            }
        }
        if (card.has("industryCode") && BackendServer.numberOf(card, "industryCode", 0) <= 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择行业分类");
        }
    }

    /** A field's value when it is a plain value; a nested object or array is refused. */
    private static String plainText(JsonElement value) throws BackendServer.Failure {
        if (value == null || !value.isJsonPrimitive()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        return value.getAsString().trim();
    }

    private static int percent(JsonObject body) throws BackendServer.Failure {
        long percent = BackendServer.numberOf(body, "percent", -1);
        if (percent < 0 || percent > 100) {
            throw new BackendServer.Failure(OPERATION_FAILED, "完成度应为0-100");
        }
        return (int) percent;
    }

    /************************
     * address book         *
     ************************/

    private JsonObject updateContacts(BackendServer.Call call) throws BackendServer.Failure {
        if (call.text("deviceId").isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "缺少设备标识");
        }
        State.Account me = server.me(call);
        JsonArray deletes = call.array("deleteContacts");
        JsonArray inserts = call.array("insertContacts");
        if ((call.has("deleteContacts") && deletes == null) || (call.has("insertContacts") && inserts == null)) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        if (deletes != null) {
            for (JsonElement element : deletes) {
                me.contacts.remove(contactId(element));
            }
        }
        if (inserts != null) {
            for (JsonElement element : inserts) {
                String id = contactId(element);
                State.Contact contact = new State.Contact();
                contact.name = BackendServer.textOf(element.getAsJsonObject(), "name");
                JsonElement cells = element.getAsJsonObject().get("cell");
                if (cells != null && cells.isJsonArray()) {
                    for (JsonElement cell : cells.getAsJsonArray()) {
                        String phone = normalPhone(plainText(cell));
                        if (!phone.isEmpty()) {
                            contact.cells.add(phone);
                        }
                    }
                }
                me.contacts.put(id, contact);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", me.contacts.size());
        return BackendServer.data(data);
    }

    private static String contactId(JsonElement element) throws BackendServer.Failure {
        if (element == null || !element.isJsonObject()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        String id = BackendServer.textOf(element.getAsJsonObject(), "contactId");
        if (id.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "缺少联系人标识");
        }
        return id;
    }

    /** "+86 138-0013-8000" becomes "13800138000". */
    static String normalPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /************************
     * others' profiles     *
     ************************/

    private JsonObject friendInfo(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray names = call.array("userName");
        if (names == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        String viewer = call.account != null ? call.account : call.text("loginUser");
        boolean common = "true".equals(call.text("commonFriend"));
        JsonArray cards = new JsonArray();
        for (JsonElement name : names) {
            State.Account account = server.state.accounts.get(plainText(name));
            if (account == null) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("userName", account.phone);
            card.addProperty("nickName", account.nickName);
            card.addProperty("headImgUrl", account.headImgUrl);
            card.addProperty("userid", account.userId);
            card.addProperty("certify", BackendServer.numberOf(account.user, "certify", 0));
            if (common) {
                card.addProperty("commonFriend", RelationApi.commonFriends(server.state, viewer, account.phone));
            }
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("card", cards);
        return BackendServer.data(data);
    }

    /************************
     * uploads              *
     ************************/

    /**
     * An upload token in the form "accessKey:sign:policy": the policy names the bucket and the
     * deadline, the sign is its HMAC-SHA1 under the server's secret, both URL-safe Base64.
     */
    private String uploadToken(String bucket) {
        State state = server.state;
        if (state.uploadAccessKey == null) {
            state.uploadAccessKey = randomKey();
            state.uploadSecretKey = randomKey();
        }
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket);
        policy.addProperty("deadline", (System.currentTimeMillis() + TOKEN_LIFETIME) / 1000);
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String encodedPolicy = base64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(state.uploadSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = base64.encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            return state.uploadAccessKey + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomKey() {
        byte[] bytes = new byte[30];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Keeps the file and answers with its path in the resource root; an empty path on failure. */
    private JsonObject saveUpload(State.Account me, BackendServer.Upload upload) {
        JsonObject answer = new JsonObject();
        if (upload == null || upload.content.length == 0) {
            answer.addProperty("path", "");
            answer.addProperty("msg", "没有上传文件");
            return answer;
        }
        if (upload.content.length > MAX_UPLOAD) {
            answer.addProperty("path", "");
            answer.addProperty("msg", "文件不能超过10M");
            return answer;
        }
        String extension = "";
        int dot = upload.fileName.lastIndexOf('.');
        if (dot >= 0 && upload.fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            extension = upload.fileName.substring(dot).toLowerCase();
        }
        String name = me.userId + "_" + server.state.tick() + extension;
        File dir = server.state.filesDir();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(upload.content);
        } catch (IOException e) {
            answer.addProperty("path", "");
            answer.addProperty("msg", "文件保存失败");
            return answer;
        }
        answer.addProperty("path", BackendServer.FILES_PATH + name);
        return answer;
    }
}
