// Part of the backend stand-in (see BackendServer): what the server keeps, saved as JSON after
// every request so that it outlives a restart.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    static class Account {
        long userId;
        String phone;
        String password;
        String nickName = "";
        String lpNo;
        /** lpNo may be changed by its owner once. */
        boolean lpNoEdited;
        /** The code others give at registration to name this user as their inviter. */
        String invitationCode;
        String invitedBy = "";
        int sex;
        String headImgUrl = "";
        /** Other user fields the app edits (signature, wechat, circlePictureUrl, ...). */
        JsonObject user = new JsonObject();
        /** The business card: companyName, position, industryCode/Name, vAreaCode/Name, phone, ... */
        JsonObject card = new JsonObject();
        /** How complete the card is, in percent, as the app reports it. */
        int percent;
        /** The shop this user owns, if any. */
        String shopNo;
        /** The address book the app uploaded, by its contact id. */
        Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
        /** The pay password, once one is set; the safety and certification pages report whether it is. */
        String payPassword;
        /** The real-name certification submitted: contacts, identity, identityImg, identityImgBack, submitTime. */
        JsonObject certification;
        boolean banned;
        String banReason = "";
        int failedLogins;
        int loginTimes;
        long registerTime;
    }

    /** A code sent by SMS, for one phone and one purpose (codeType). */
    static class SmsCode {
        String code;
        long expires;
        int sentToday;
        String day;
    }

    /** An entry of an uploaded address book. */
    static class Contact {
        String name;
        List<String> cells = new ArrayList<String>();
    }

    static class Shop {
        String no;
        String name;
        /** The owner's phone (login account). */
        String owner;
        String logoUrl = "";
        long created;
        /** Where the shop is, as its owner placed it on the map (0, 0 until then). */
        double latitude;
        double longitude;
        String address = "";
        String city = "";
        /** Its business category (sellCode) and the phone it shows. */
        String sellCode = "";
        String cell = "";
        /** Whether the shop's goods pages invite buyers to become its branches (recruit switch). */
        boolean recruit;
        /** Its certification as its owner filled it in (ShopApi), or null before the owner starts. */
        JsonObject certification;
    }

    /** A user's branch of a supplier's shop, made when the user applies; unbinding ends it. */
    static class Branch {
        long id;
        /** The supplier's shop. */
        String shopNo;
        /** The branch owner's phone (login account). */
        String owner;
        String name;
        String phone;
        String remarkName = "";
        /** The base commission its supplier gives it, in percent of what its buyers pay. */
        double commission;
        /** The commission set for particular goods (good id to percent), in place of the base one. */
        Map<Long, Double> goodRates = new LinkedHashMap<Long, Double>();
        /** The record id of each of those settings (good id to record id), by which the app changes it. */
        Map<Long, Long> rateIds = new LinkedHashMap<Long, Long>();
        long created;
        boolean unbound;
    }

    /** A good of a shop; status 1 is on sale, 3 in the depot. */
    static class Good {
        long id;
        String shopNo;
        String name;
        double salesPrice;
        double marketPrice;
        int inventory;
        long departmentId;
        String content = "";
        int status;
        List<String> images = new ArrayList<String>();
        long created;
    }

    /** One friend of a user; deletions stay as records so that a later list can report them. */
    static class Friend {
        String friend;
        long groupId;
        String remark = "";
        /** When this record last changed (State.tick()). */
        long time;
        boolean deleted;
    }

    static class FriendGroup {
        long groupId;
        String groupName;
        /** 1 for the default group that takes friends without a group. */
        int ungrouped;
    }

    /** A friend request from one login account to another, open until accepted. */
    static class Apply {
        String from;
        String to;
        long time;
        boolean accepted;
    }

    /** A follow in the community: the user with id from follows the user with id to. */
    static class Follow {
        long from;
        long to;
        long time;
    }

    /** A post in the community timeline. */
    static class Post {
        long id;
        long userId;
        String content = "";
        int contentType;
        List<String> images = new ArrayList<String>();
        String title = "";
        String url = "";
        long tags;
        String location = "";
        String address = "";
        double longitude;
        double latitude;
        long createTime;
        /** The red packet a post of content type 4 shows. */
        long targetId;
    }

    /** A comment on a post; receiverId names the user a reply answers, 0 for a plain comment. */
    static class Comment {
        long id;
        long postId;
        long senderId;
        long receiverId;
        String content = "";
        long createTime;
    }

    /** A like of a post by a user. */
    static class Praise {
        long postId;
        long userId;
        long time;
    }

    /** A user's face value points. */
    static class Points {
        long amount;
        /** All the points ever got: sign-ins and gifts received. */
        long sum;
        long received;
        String signedInDay;
        /** Each gain as {time, points}, for the rankings over a number of days. */
        List<long[]> gains = new ArrayList<long[]>();
    }

    /** Where a user last was, as the app reported it. */
    static class Place {
        double latitude;
        double longitude;
        long time;
        /** On the radar: from a radar search until the radar is closed. */
        boolean onRadar;
    }

    Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    Map<String, String> sessions = new LinkedHashMap<String, String>();
    Map<String, SmsCode> codes = new LinkedHashMap<String, SmsCode>();
    Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
    List<Branch> branches = new ArrayList<Branch>();
    long nextBranchId = 1;
    List<Good> goods = new ArrayList<Good>();
    long nextGoodId = 1;
    /** Friends and friend groups, by the owner's login account. */
    Map<String, List<Friend>> friends = new LinkedHashMap<String, List<Friend>>();
    Map<String, List<FriendGroup>> friendGroups = new LinkedHashMap<String, List<FriendGroup>>();
    List<Apply> applies = new ArrayList<Apply>();
    /** The friend group each user picked for another before they were friends (see FriendApi). */
    Map<String, Map<String, Long>> strangerGroups = new LinkedHashMap<String, Map<String, Long>>();
    List<Follow> follows = new ArrayList<Follow>();
    List<Post> posts = new ArrayList<Post>();
    /** Group chats by their name, and their QR codes by their text (see GroupApi). */
    Map<String, GroupApi.Group> groups = new LinkedHashMap<String, GroupApi.Group>();
    Map<String, GroupApi.QrCode> groupQrCodes = new LinkedHashMap<String, GroupApi.QrCode>();
    long nextGroupNo = 100001;
    /** Group broadcasts by their id (see GroupApi). */
    Map<Long, GroupApi.Broadcast> groupBroadcasts = new LinkedHashMap<Long, GroupApi.Broadcast>();
    long nextBroadcastId = 1;
    /** Orders, counter payments, discounts and coupons (OrderApi). */
    OrderApi.Book orderBook = new OrderApi.Book();
    /** Wallets, bank cards and red packets (WalletApi). */
    WalletApi.Book walletBook = new WalletApi.Book();
    List<Comment> comments = new ArrayList<Comment>();
    List<Praise> praises = new ArrayList<Praise>();
    /**
     * What the operator publishes, seeded in the state file: app releases (versionCode, force,
     * versionName, downloadUrl, size, info, digist), the today page's navigation (name, link,
     * subItems) and articles (title, brief, imageUrl, linkUrl, publishTime), the post tags (id,
     * name, remark, type), the goods departments (id, name, children) and the assistant's words.
     */
    List<JsonObject> releases = new ArrayList<JsonObject>();
    JsonArray naviItems = new JsonArray();
    List<JsonObject> articles = new ArrayList<JsonObject>();
    JsonArray circleTags = new JsonArray();
    JsonObject departments = new JsonObject();
    /** The assistant's welcome word, navigation and help articles (title, url, keywords). */
    String assistantWelcome = "";
    JsonArray assistantNaviItems = new JsonArray();
    List<JsonObject> helpArticles = new ArrayList<JsonObject>();
    /** Per login account: the answered feedback the user has seen, the pieces of pages sent. */
    Map<String, List<String>> dealtFeedback = new LinkedHashMap<String, List<String>>();
    Map<String, List<String>> sentPieces = new LinkedHashMap<String, List<String>>();
    /** The push id each login account's device registered. */
    Map<String, String> pushIds = new LinkedHashMap<String, String>();
    /** What the statistics collector received: each event with the device that sent it. */
    List<JsonObject> collectedEvents = new ArrayList<JsonObject>();
    long nextPostId = 1;
    long nextCommentId = 1;
    long nextUserId = 10001;
    long nextGroupId = 1;
    long nextShopNo = 80001;
    /** The card case: the user ids whose cards each login account keeps, newest first. */
    Map<String, List<Long>> cardCases = new LinkedHashMap<String, List<Long>>();
    /** Education entries, career paths and favourites, by login account, as the app reads them. */
    Map<String, List<JsonObject>> educations = new LinkedHashMap<String, List<JsonObject>>();
    Map<String, List<JsonObject>> careerPaths = new LinkedHashMap<String, List<JsonObject>>();
    Map<String, List<JsonObject>> favorites = new LinkedHashMap<String, List<JsonObject>>();
    long nextRecordId = 1;
    /** Feedback the users sent, oldest first: id, account, content, images, time. */
    List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    /** The operator's answers to feedback, by its id. */
    Map<String, String> feedbackAnswers = new LinkedHashMap<String, String>();
    /** Face value points and finance holdings (orders, paid or not), by login account. */
    Map<String, Points> points = new LinkedHashMap<String, Points>();
    Map<String, List<JsonObject>> holdings = new LinkedHashMap<String, List<JsonObject>>();
    /** The last value tick() gave. */
    long clock;
    /** Keys the upload tokens are signed with, made on first use. */
    String uploadAccessKey;
    String uploadSecretKey;
    /** The password every IM account logs in with (handed out in the login answer's Imdata), made on first use. */
    String imPassword;
    /** Users' places, by login account. */
    Map<String, Place> places = new LinkedHashMap<String, Place>();
    /** Chat stanzas kept for IM users who were offline, by user, each with its delay stamp. */
    Map<String, List<String>> imWaiting = new LinkedHashMap<String, List<String>>();

    private transient File file;

    static State load(File file) throws IOException {
        State state = null;
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                state = new Gson().fromJson(in, State.class);
            }
        }
        if (state == null) {
            state = new State();
        }
        state.file = file;
        return state;
    }

    void save() {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(this, out);
        } catch (IOException e) {
            System.err.println("backend: state not saved: " + e);
        }
    }

    /** Where uploaded files are kept: beside the state file. */
    File filesDir() {
        File parent = file.getAbsoluteFile().getParentFile();
        return new File(parent, file.getName() + ".files");
    }

    String accountOfSession(String session) {
        synchronized (this) {
            return sessions.get(session);
        }
    }

    /** The account of this phone (the one registered, or the one bound since in its place). */
    Account accountByPhone(String phone) {
        return accounts.get(phone);
    }

    Account accountById(long userId) {
        for (Account account : accounts.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** A time in milliseconds that never repeats or goes back, to order changes. */
    long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    List<Friend> friendsOf(String phone) {
        List<Friend> list = friends.get(phone);
        if (list == null) {
            list = new ArrayList<Friend>();
            friends.put(phone, list);
        }
        return list;
    }

    List<Long> cardCaseOf(String phone) {
        if (!cardCases.containsKey(phone)) {
            cardCases.put(phone, new ArrayList<Long>());
        }
        return cardCases.get(phone);
    }

    List<JsonObject> educationsOf(String phone) {
        return listOf(educations, phone);
    }

    List<JsonObject> careerPathsOf(String phone) {
        return listOf(careerPaths, phone);
    }

    List<JsonObject> favoritesOf(String phone) {
        return listOf(favorites, phone);
    }

    Points pointsOf(String phone) {
        if (!points.containsKey(phone)) {
            points.put(phone, new Points());
        }
        return points.get(phone);
    }

    List<JsonObject> holdingsOf(String phone) {
        return listOf(holdings, phone);
    }

    private static List<JsonObject> listOf(Map<String, List<JsonObject>> lists, String phone) {
        if (!lists.containsKey(phone)) {
            lists.put(phone, new ArrayList<JsonObject>());
        }
        return lists.get(phone);
    }

    /** The user's groups; the default group is made on first use. */
    List<FriendGroup> groupsOf(String phone) {
        List<FriendGroup> list = friendGroups.get(phone);
        if (list == null) {
            list = new ArrayList<FriendGroup>();
            friendGroups.put(phone, list);
        }
        if (list.isEmpty()) {
            FriendGroup group = new FriendGroup();
            group.groupId = nextGroupId++;
            group.groupName = "我的好友";
            group.ungrouped = 1;
            list.add(group);
        }
        return list;
    }

    /** The friend record of owner for friend, deleted or not; null if there never was one. */
    Friend friendRecord(String owner, String friend) {
        for (Friend record : friendsOf(owner)) {
            if (record.friend.equals(friend)) {
                return record;
            }
        }
        return null;
    }

    boolean areFriends(String a, String b) {
        Friend record = friendRecord(a, b);
        return record != null && !record.deleted;
    }

    boolean follows(long from, long to) {
        return findFollow(from, to) != null;
    }

    Follow findFollow(long from, long to) {
        for (Follow follow : follows) {
            if (follow.from == from && follow.to == to) {
                return follow;
            }
        }
        return null;
    }

    Apply openApply(String from, String to) {
        for (Apply apply : applies) {
            if (!apply.accepted && apply.from.equals(from) && apply.to.equals(to)) {
                return apply;
            }
        }
        return null;
    }
}
