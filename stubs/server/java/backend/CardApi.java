// Part of the backend stand-in (see BackendServer): business cards kept in the card case, the
// education entries and career paths shown with a card, what the operator lists
// (operator-data.json: schools, built-in background pictures), and favourites (messages, pictures
// and pages a user keeps; a kept good's page is listed among the kept goods).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CardApi {
    static final int OPERATION_FAILED = 1006;
    static final int USER_NOT_EXIST = 1910;
    static final int MAX_DESCRIBE = 300;
    static final int MAX_PAGE = 50;
    /** The education levels in the order of their codes (1 is the first). */
    static final String[] EDUCATIONS = {"小学", "初中", "高中", "专科", "本科", "硕士", "博士"};
    /** How the app sends "up to now" as a time. */
    static final String UP_TO_NOW = "9999-12";
    /** A good's page, as the goods lists link it. */
    static final Pattern GOOD_PAGE = Pattern.compile("/wap/([^/?]+)/any/good/(\\d+)\\.htm");

    private final BackendServer server;

    CardApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/user/addCardToCase.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                State.Account other = user(call);
                if (other.phone.equals(call.account)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "不能收藏自己的名片");
                }
                List<Long> kept = server.state.cardCaseOf(call.account);
                if (kept.contains(other.userId)) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该名片已在名片夹中");
                }
                kept.add(0, other.userId);
                return new JsonObject();
            }
        });
        server.api("/ass/user/removeCardCase.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (!server.state.cardCaseOf(call.account).remove(Long.valueOf(user(call).userId))) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "该名片不在名片夹中");
                }
                return new JsonObject();
            }
        });
        server.api("/ass/user/queryList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray cards = new JsonArray();
                for (Long userId : server.state.cardCaseOf(call.account)) {
                    State.Account owner = server.state.accountById(userId);
                    if (owner != null) {
                        cards.add(caseEntry(owner));
                    }
                }
                return BackendServer.data(cards);
            }
        });
        // The built-in background pictures (names under the wap root) that the card background and
        // shop sign pickers offer.
        server.api("/ass/shop/signPic/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(OperatorData.get().getAsJsonArray("pictures"));
            }
        });
        server.api("/ass/relation/findSchoolList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String keywords = call.text("keywords");
                if (keywords.isEmpty()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请输入学校名称");
                }
                JsonArray found = new JsonArray();
                for (JsonElement school : OperatorData.get().getAsJsonArray("schools")) {
                    if (BackendServer.textOf(school.getAsJsonObject(), "schoolName").contains(keywords)) {
                        found.add(school);
                    }
                }
                return BackendServer.data(found);
            }
        });
        server.api("/ass/relation/addEduExperience.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return saveRecord(server.state.educationsOf(call.account), null, education(call));
            }
        });
        server.api("/ass/relation/updateEduExperience.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> list = server.state.educationsOf(call.account);
                return saveRecord(list, record(list, call), education(call));
            }
        });
        server.api("/ass/relation/delEduExperience.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> list = server.state.educationsOf(call.account);
                list.remove(record(list, call));
                return deleted();
            }
        });
        server.api("/ass/relation/addCareerPath.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return saveRecord(server.state.careerPathsOf(call.account), null, careerPath(call));
            }
        });
        server.api("/ass/relation/updateCareerPath.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> list = server.state.careerPathsOf(call.account);
                return saveRecord(list, record(list, call), careerPath(call));
            }
        });
        server.api("/ass/relation/delCareerPath.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> list = server.state.careerPathsOf(call.account);
                list.remove(record(list, call));
                return deleted();
            }
        });
        server.api("/ass/user/appFavorites/addAppFavorites.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return addFavorites(call);
            }
        });
        server.api("/ass/user/appFavorites/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> contents = new ArrayList<JsonObject>();
                for (JsonObject favorite : server.state.favoritesOf(call.account)) {
                    if (goodOf(favorite) == null) {
                        contents.add(favorite);
                    }
                }
                return page(call, contents);
            }
        });
        server.api("/ass/user/appFavoritesNew/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return goodsPage(call);
            }
        });
        server.api("/ass/user/appFavorites/delete.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                List<JsonObject> list = server.state.favoritesOf(call.account);
                list.remove(record(list, call));
                return new JsonObject();
            }
        });
        server.api("/ass/user/appFavoriteList/delete.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                return deleteFavorites(call);
            }
        });
    }

    /**
     * The file of a built-in background picture that the wap root serves at target: a name the
     * pictures list gives, or its "_1080.jpg" variant, which the card shows; null for other paths.
     */
    static File picture(String target) {
        String path = target.split("[?;]")[0];
        for (JsonElement name : OperatorData.get().getAsJsonArray("pictures")) {
            String picture = name.getAsString();
            if (path.equals(picture) || path.equals(picture.replace(".jpg", "_1080.jpg"))) {
                File file = new File(new File(OperatorData.file().getParentFile(), "pictures"),
                        picture.substring(picture.lastIndexOf('/') + 1));
                return file.isFile() ? file : null;
            }
        }
        return null;
    }

    /** The user named by "userId". */
    private State.Account user(BackendServer.Call call) throws BackendServer.Failure {
        State.Account other = server.state.accountById(call.number("userId", -1));
        if (other == null) {
            throw new BackendServer.Failure(USER_NOT_EXIST, "该用户不存在");
        }
        return other;
    }

    private static JsonObject caseEntry(State.Account owner) {
        JsonObject entry = new JsonObject();
        entry.addProperty("loginAccount", owner.phone);
        entry.addProperty("nickName", owner.nickName);
        entry.addProperty("headimgurl", owner.headImgUrl);
        entry.addProperty("certify", BackendServer.numberOf(owner.user, "certify", 0));
        for (String key : new String[] {"backgroundPic", "companyName", "industryName", "position"}) {
            entry.addProperty(key, BackendServer.textOf(owner.card, key));
        }
        return entry;
    }

    /** What showCard adds to a card: whether the viewer keeps it, the owner's education and career. */
    static void addCardExtras(State state, State.Account owner, State.Account viewer, JsonObject data) {
        data.addProperty("isInCase", state.cardCaseOf(viewer.phone).contains(owner.userId));
        JsonArray educations = new JsonArray();
        for (JsonObject education : state.educationsOf(owner.phone)) {
            educations.add(education);
        }
        data.add("educationExperience", educations);
        JsonArray careers = new JsonArray();
        for (JsonObject career : state.careerPathsOf(owner.phone)) {
            careers.add(career);
        }
        data.add("careerPath", careers);
    }

    /** The entry of list named by the call's "id". */
    private static JsonObject record(List<JsonObject> list, BackendServer.Call call) throws BackendServer.Failure {
        String id = call.text("id");
        for (JsonObject record : list) {
            if (!id.isEmpty() && BackendServer.textOf(record, "id").equals(id)) {
                return record;
            }
        }
        throw new BackendServer.Failure(OPERATION_FAILED, "该记录不存在");
    }

    /** Adds fields as a new entry of list (existing null) or puts them into existing. */
    private JsonObject saveRecord(List<JsonObject> list, JsonObject existing, JsonObject fields) {
        if (existing == null) {
            existing = new JsonObject();
            existing.addProperty("id", server.state.nextRecordId++);
            list.add(existing);
        }
        for (String key : fields.keySet()) {
            existing.add(key, fields.get(key));
        }
        JsonObject id = new JsonObject();
        id.add("id", existing.get("id"));
        return BackendServer.data(id);
    }

    private static JsonObject education(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject fields = new JsonObject();
        String school = call.text("schoolName");
        if (school.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择学校");
        }
        long code = call.number("education", 0);
        if (code < 1 || code > EDUCATIONS.length) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择学历");
        }
        fields.addProperty("schoolId", call.number("schoolId", 0));
        fields.addProperty("schoolName", school);
        fields.addProperty("educationCode", code);
        fields.addProperty("educationName", EDUCATIONS[(int) code - 1]);
        fields.addProperty("cityCode", call.number("cityCode", 0));
        fields.addProperty("cityName", call.text("cityName"));
        period(call, fields);
        return fields;
    }

    private static JsonObject careerPath(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject fields = new JsonObject();
        String company = call.text("companyName");
        String position = call.text("position");
        if (company.isEmpty() || position.isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请填写公司和职位");
        }
        if (company.length() > ProfileApi.MAX_NAME * 2 || position.length() > ProfileApi.MAX_NAME) {
            throw new BackendServer.Failure(OPERATION_FAILED, "内容过长");
        }
        fields.addProperty("companyName", company);
        fields.addProperty("position", position);
        period(call, fields);
        return fields;
    }

    /** Checks startTime and endTime ("2010-9", UP_TO_NOW) and the description; adds them to fields. */
    private static void period(BackendServer.Call call, JsonObject fields) throws BackendServer.Failure {
        String start = call.text("startTime");
        String end = call.text("endTime");
        if (!start.matches("\\d{4}-\\d{1,2}") || !end.matches("\\d{4}-\\d{1,2}")) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择开始和结束时间");
        }
        if (months(start) > months(end) || (!end.equals(UP_TO_NOW) && months(start) == months(end))) {
            throw new BackendServer.Failure(OPERATION_FAILED, "开始时间不能大于结束时间");
        }
        String describe = call.text("describe");
        if (describe.length() > MAX_DESCRIBE) {
            throw new BackendServer.Failure(OPERATION_FAILED, "描述不能超过300字");
        }
        fields.addProperty("startTimeStr", start.equals(UP_TO_NOW) ? "至今" : start);
        fields.addProperty("endTimeStr", end.equals(UP_TO_NOW) ? "至今" : end);
        fields.addProperty("describe", describe);
    }

    private static int months(String time) throws BackendServer.Failure {
        String[] parts = time.split("-");
        int month = Integer.parseInt(parts[1]);
        if (month < 1 || month > 12) {
            throw new BackendServer.Failure(OPERATION_FAILED, "月份不正确");
        }
        return Integer.parseInt(parts[0]) * 12 + month;
    }

    /************************
     * favourites           *
     ************************/

    private JsonObject addFavorites(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray items = call.array("appfavorites");
        if (items == null || items.size() == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "收藏内容不能为空");
        }
        List<JsonObject> added = new ArrayList<JsonObject>();
        for (JsonElement element : items) {
            if (!element.isJsonObject()) {
                throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
            }
            JsonObject item = element.getAsJsonObject();
            long type = BackendServer.numberOf(item, "type", 0);
            if (type < 1 || type > 3) {
                throw new BackendServer.Failure(OPERATION_FAILED, "收藏类型不正确");
            }
            if (BackendServer.textOf(item, "desc").isEmpty() && BackendServer.textOf(item, "imgUrl").isEmpty()
                    && BackendServer.textOf(item, "link").isEmpty()) {
                throw new BackendServer.Failure(OPERATION_FAILED, "收藏内容不能为空");
            }
            JsonObject favorite = new JsonObject();
            for (String key : new String[] {"type", "title", "desc", "imgUrl", "link", "authorName", "groupId",
                    "isMultiChat", "time"}) {
                if (item.has(key) && item.get(key).isJsonPrimitive()) {
                    favorite.add(key, item.get(key));
                }
            }
            String logo = BackendServer.textOf(item, "logoUrl");
            favorite.addProperty("authorUrl", logo.isEmpty() ? BackendServer.textOf(item, "authorUrl") : logo);
            favorite.addProperty("userName", call.account);
            added.add(favorite);
        }
        List<JsonObject> list = server.state.favoritesOf(call.account);
        for (JsonObject favorite : added) {
            favorite.addProperty("id", String.valueOf(server.state.nextRecordId++));
            list.add(0, favorite);
        }
        return new JsonObject();
    }

    private JsonObject deleteFavorites(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray ids = call.array("ids");
        if (ids == null || ids.size() == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请选择要删除的收藏");
        }
        List<String> names = new ArrayList<String>();
        for (JsonElement id : ids) {
            names.add(id.isJsonObject() ? BackendServer.textOf(id.getAsJsonObject(), "id") : "");
        }
        List<JsonObject> list = server.state.favoritesOf(call.account);
        int removed = 0;
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
            if (names.contains(BackendServer.textOf(it.next(), "id"))) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw new BackendServer.Failure(OPERATION_FAILED, "该收藏不存在");
        }
        return new JsonObject();
    }

    /** The good whose page a favourite links to ("/wap/{shopNo}/any/good/{id}.htm"), or null. */
    private State.Good goodOf(JsonObject favorite) {
        Matcher link = GOOD_PAGE.matcher(BackendServer.textOf(favorite, "link"));
        if (link.find()) {
            for (State.Good good : server.state.goods) {
                if (good.shopNo.equals(link.group(1)) && String.valueOf(good.id).equals(link.group(2))) {
                    return good;
                }
            }
        }
        return null;
    }

    /**
     * The kept goods (type 1) as the mall favourites list them: each good as it is now (its price
     * in cents), status 1 (all) or 0 (only those no longer on sale). Shops (type 2) have no page of
     * their own here.
     */
    private JsonObject goodsPage(BackendServer.Call call) throws BackendServer.Failure {
        long type = call.number("type", 0);
        long status = call.number("status", 1);
        if (type < 1 || type > 2) {
            throw new BackendServer.Failure(OPERATION_FAILED, "收藏类型不正确");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject favorite : server.state.favoritesOf(call.account)) {
            State.Good good = type == 1 ? goodOf(favorite) : null;
            boolean onSale = good != null && good.status == GoodsApi.ON_SALE;
            if (good != null && (status == 1 || !onSale)) {
                JsonObject row = new JsonObject();
                row.add("id", favorite.get("id"));
                row.addProperty("remoteType", type);
                row.addProperty("remoteStauts", onSale ? 1 : 0);
                row.addProperty("remoteName", good.name);
                row.addProperty("remotePicUrl", good.images.isEmpty() ? "" : good.images.get(0));
                row.addProperty("remotePrice", String.valueOf(Math.round(good.salesPrice * 100)));
                row.add("linkUrl", favorite.get("link"));
                rows.add(row);
            }
        }
        return page(call, rows);
    }

    /** The answer to a deleted education or career entry, as the app reads it. */
    private static JsonObject deleted() {
        JsonObject data = new JsonObject();
        data.addProperty("delResult", true);
        return BackendServer.data(data);
    }

    /** One page of list as the app's list loaders read it: totalRow and datas. */
    static JsonObject page(BackendServer.Call call, List<JsonObject> list) throws BackendServer.Failure {
        long start = call.number("start", 0);
        long size = call.number("pageSize", 20);
        if (start < 0 || size < 1 || size > MAX_PAGE) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        JsonArray datas = new JsonArray();
        for (long i = start; i < Math.min(list.size(), start + size); i++) {
            datas.add(list.get((int) i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", list.size());
        data.add("datas", datas);
        return BackendServer.data(data);
    }
}
