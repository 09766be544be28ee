// Part of the backend stand-in (see BackendServer): the community. Posts (with the daily publish
// limit), the timeline of the user, of whom the user follows and of friends, a post's detail, its
// comments and likes with the counts they make, a user's community page with its posts, fans and
// follows, the followed communities, and the community settings (cover, sync); the official
// community (the account the operator data names) with its tabs' posts by tag and its navigation.
// Only a post's author deletes it and only a comment's sender deletes the comment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class CommunityApi implements BackendServer.Handler {
    static final int OPERATION_FAILED = 1006;
    /** The app shows "此动态已被删除" for it. */
    static final int POST_DELETED = 3104;
    /** The app's own text for it: a post can't be liked twice. */
    static final int PRAISED_ALREADY = 2802;
    static final int MAX_POSTS_A_DAY = 5;
    static final int MAX_CONTENT = 2000;
    static final int MAX_COMMENT = 500;
    static final int MAX_IMAGES = 9;

    private static final String[] PATHS = {
            "/ass/community/new/my/msg/add.json", "/ass/community/new/msg/countPublishInDay.json",
            "/ass/community/new/find/allCircleMsg.json", "/ass/community/new/msg/updateAmount.json",
            "/ass/community/new/my/msg/delete.json", "/ass/community/new/circleMsg/detail.json",
            "/ass/community/new/comment/list.json", "/ass/community/new/comment/add.json",
            "/ass/community/new/comment/delete.json", "/ass/community/new/praise/give.json",
            "/ass/community/new/praise/cancel.json", "/ass/community/new/praise/list.json",
            "/ass/community/new/homePage/detail.json", "/ass/community/new/homePage/communityList.json",
            "/ass/community/new/communityList.json", "/ass/community/new/fansList.json",
            "/ass/community/new/homePage/setSync.json", "/ass/community/new/circle/updateCirclePictureUrl.json",
            "/ass/fancy/getCommunityNavigationList.json",
    };

    private final BackendServer server;

    CommunityApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        for (String path : PATHS) {
            server.api(path, this);
        }
    }

    @Override
    public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
        State.Account me = server.me(call);
        if (call.path.endsWith("/getCommunityNavigationList.json")) {
            return BackendServer.data(OperatorData.get().get("communityNavigation"));
        }
        String path = call.path.substring(call.path.lastIndexOf("/ass/community/new/") + "/ass/community/new/".length());
        switch (path) {
            case "my/msg/add.json":
                return publish(call, me);
            case "msg/countPublishInDay.json": {
                JsonObject data = new JsonObject();
                data.addProperty("code", 0);
                data.addProperty("count", postsToday(me));
                return BackendServer.data(data);
            }
            case "find/allCircleMsg.json":
                return timeline(call, me);
            case "msg/updateAmount.json": {
                JsonObject data = new JsonObject();
                data.addProperty("count", newerThan(feedOf(me), me, call.number("queryTime", 0)));
                return BackendServer.data(data);
            }
            case "my/msg/delete.json": {
                State.Post post = post(call.number("circleMsgId", 0));
                if (post.userId != me.userId) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "只能删除自己的动态");
                }
                server.state.posts.remove(post);
                for (int i = server.state.comments.size() - 1; i >= 0; i--) {
                    if (server.state.comments.get(i).postId == post.id) {
                        server.state.comments.remove(i);
                    }
                }
                for (int i = server.state.praises.size() - 1; i >= 0; i--) {
                    if (server.state.praises.get(i).postId == post.id) {
                        server.state.praises.remove(i);
                    }
                }
                return new JsonObject();
            }
            case "circleMsg/detail.json":
                return BackendServer.data(postJson(post(call.number("circleMsgId", 0)), me));
            case "comment/list.json": {
                List<State.Comment> comments = commentsOf(post(call.number("circleMsgId", 0)).id);
                Collections.reverse(comments);
                JsonArray rows = new JsonArray();
                for (State.Comment comment : page(comments, call)) {
                    rows.add(commentJson(comment));
                }
                return page(rows, comments.size());
            }
            case "comment/add.json":
                return comment(call, me);
            case "comment/delete.json": {
                State.Comment comment = null;
                for (State.Comment each : server.state.comments) {
                    if (each.id == call.number("id", 0)) {
                        comment = each;
                    }
                }
                if (comment == null) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "评论不存在");
                }
                if (comment.senderId != me.userId) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "只能删除自己的评论");
                }
                server.state.comments.remove(comment);
                return new JsonObject();
            }
            case "praise/give.json":
            case "praise/cancel.json": {
                State.Post post = post(call.number("circleMsgId", call.number("id", 0)));
                State.Praise praise = praiseOf(post.id, me.userId);
                if (path.equals("praise/give.json")) {
                    if (praise != null) {
                        throw new BackendServer.Failure(PRAISED_ALREADY, "");
                    }
                    praise = new State.Praise();
                    praise.postId = post.id;
                    praise.userId = me.userId;
                    praise.time = server.state.tick();
                    server.state.praises.add(praise);
                } else {
                    if (praise == null) {
                        throw new BackendServer.Failure(OPERATION_FAILED, "尚未点赞");
                    }
                    server.state.praises.remove(praise);
                }
                return new JsonObject();
            }
            case "praise/list.json": {
                long postId = post(call.number("circleMsgId", 0)).id;
                List<State.Account> praisers = new ArrayList<State.Account>();
                for (State.Praise praise : server.state.praises) {
                    if (praise.postId == postId) {
                        praisers.add(server.state.accountById(praise.userId));
                    }
                }
                JsonArray rows = new JsonArray();
                for (State.Account praiser : page(praisers, call)) {
                    JsonObject row = userJson(praiser, me);
                    row.addProperty("certiry", BackendServer.numberOf(praiser.user, "certify", 0));
                    row.addProperty("headImgUrl", praiser.headImgUrl);
                    rows.add(row);
                }
                return page(rows, praisers.size());
            }
            case "homePage/detail.json":
                return BackendServer.data(communityJson(user(call, me), me));
            case "homePage/communityList.json": {
                State.Account owner = user(call, me);
                List<State.Post> posts = new ArrayList<State.Post>();
                for (State.Post post : newestFirst(server.state.posts)) {
                    // The official community's tabs each ask for the posts of their tag.
                    if (post.userId == owner.userId && (!call.has("tags") || post.tags == call.number("tags", 0))) {
                        posts.add(post);
                    }
                }
                JsonArray rows = new JsonArray();
                for (State.Post post : page(posts, call)) {
                    rows.add(postJson(post, me));
                }
                return page(rows, posts.size());
            }
            case "communityList.json":
            case "fansList.json": {
                // The communities the user follows (matching searchName), or the user's fans.
                boolean fans = path.equals("fansList.json");
                State.Account owner = fans ? user(call, me) : me;
                String search = call.text("searchName");
                List<State.Account> users = new ArrayList<State.Account>();
                for (State.Follow follow : server.state.follows) {
                    State.Account other = server.state.accountById(fans ? follow.from : follow.to);
                    if ((fans ? follow.to : follow.from) == owner.userId && other != null
                            && (other.nickName.contains(search) || other.phone.contains(search))) {
                        users.add(other);
                    }
                }
                JsonArray rows = new JsonArray();
                for (State.Account user : page(users, call)) {
                    JsonObject row = userJson(user, me);
                    // A followed community goes by its owner's name.
                    row.addProperty("shopName", user.nickName);
                    rows.add(row);
                }
                return page(rows, users.size());
            }
            case "homePage/setSync.json":
                if (ShopApi.branchOf(server.state, me) == null) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "只有分店可以同步动态");
                }
                me.user.addProperty("isSyncMsg", call.number("isSync", 0) == 1);
                return new JsonObject();
            default: // circle/updateCirclePictureUrl.json
                if (call.text("img").isEmpty()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请选择图片");
                }
                me.user.addProperty("circlePictureUrl", call.text("img"));
                return new JsonObject();
        }
    }

    /************************
     * posts and timeline   *
     ************************/

    private JsonObject publish(BackendServer.Call call, State.Account me) throws BackendServer.Failure {
        String content = call.text("content");
        List<String> images = new ArrayList<String>();
        for (String image : call.text("img1").split(";")) {
            if (!image.trim().isEmpty()) {
                images.add(image.trim());
            }
        }
        if (content.isEmpty() && images.isEmpty() && call.text("url").isEmpty()) {
            throw new BackendServer.Failure(OPERATION_FAILED, "内容不能为空");
        }
        if (content.length() > MAX_CONTENT || images.size() > MAX_IMAGES) {
            throw new BackendServer.Failure(OPERATION_FAILED, "内容过长或图片过多");
        }
        if (postsToday(me) >= MAX_POSTS_A_DAY) {
            throw new BackendServer.Failure(OPERATION_FAILED, "今天发布次数已用完");
        }
        State.Post post = new State.Post();
        post.id = server.state.nextPostId++;
        post.userId = me.userId;
        post.content = content;
        post.contentType = (int) call.number("contentType", 1);
        post.images = images;
        post.title = call.text("title");
        post.url = call.text("url");
        post.tags = call.number("tags", 0);
        if (call.number("haveSite", 0) == 1) {
            post.location = call.text("location");
            post.address = call.text("address");
            post.longitude = Double.parseDouble(call.text("longitude").isEmpty() ? "0" : call.text("longitude"));
            post.latitude = Double.parseDouble(call.text("latitude").isEmpty() ? "0" : call.text("latitude"));
        }
        post.createTime = server.state.tick();
        server.state.posts.add(post);
        JsonObject data = new JsonObject();
        // No word list is kept here, so no post is refused for its words.
        data.addProperty("isSuccess", true);
        data.addProperty("id", post.id);
        data.add("keywords", new JsonArray());
        return BackendServer.data(data);
    }

    private int postsToday(State.Account me) {
        String today = day(System.currentTimeMillis());
        int count = 0;
        for (State.Post post : server.state.posts) {
            if (post.userId == me.userId && today.equals(day(post.createTime))) {
                count++;
            }
        }
        return count;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private static List<State.Post> newestFirst(List<State.Post> posts) {
        List<State.Post> sorted = new ArrayList<State.Post>(posts);
        Collections.sort(sorted, new Comparator<State.Post>() {
            @Override
            public int compare(State.Post a, State.Post b) {
                return a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : Long.compare(b.id, a.id);
            }
        });
        return sorted;
    }

    /** The posts the user sees, newest first. */
    private List<State.Post> feedOf(State.Account me) {
        List<State.Post> feed = new ArrayList<State.Post>();
        for (State.Post post : newestFirst(server.state.posts)) {
            State.Account author = server.state.accountById(post.userId);
            if (author != null && (author == me || server.state.follows(me.userId, author.userId)
                    || server.state.areFriends(me.phone, author.phone))) {
                feed.add(post);
            }
        }
        return feed;
    }

    private static int newerThan(List<State.Post> feed, State.Account me, long time) {
        int count = 0;
        for (State.Post post : feed) {
            if (post.createTime > time && post.userId != me.userId) {
                count++;
            }
        }
        return count;
    }

    /**
     * flag 1 (refresh) gives the newest page and how many of it came after the date the app had;
     * flag 2 (more) gives the page after the post storyId at date.
     */
    private JsonObject timeline(BackendServer.Call call, State.Account me) throws BackendServer.Failure {
        long flag = call.number("flag", 1);
        long pageSize = call.number("pageSize", 10);
        if ((flag != 1 && flag != 2) || pageSize <= 0 || pageSize > 50) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        long date = call.number("date", 0);
        long storyId = call.number("storyId", 0);
        List<State.Post> feed = feedOf(me);
        JsonArray rows = new JsonArray();
        for (State.Post post : feed) {
            if (rows.size() >= pageSize) {
                break;
            }
            boolean after = post.createTime < date || (post.createTime == date && post.id < storyId);
            if (flag == 1 || after) {
                rows.add(postJson(post, me));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", feed.size());
        data.addProperty("updateAmount", flag == 1 && date > 0 ? newerThan(feed, me, date) : 0);
        data.add("datas", rows);
        return BackendServer.data(data);
    }

    private State.Post post(long id) throws BackendServer.Failure {
        for (State.Post post : server.state.posts) {
            if (post.id == id) {
                return post;
            }
        }
        throw new BackendServer.Failure(POST_DELETED, "此动态已被删除");
    }

    private JsonObject postJson(State.Post post, State.Account viewer) {
        State.Account author = server.state.accountById(post.userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", post.id);
        row.addProperty("contentType", post.contentType);
        row.addProperty("userId", post.userId);
        row.addProperty("content", post.content);
        row.addProperty("userName", author.nickName);
        row.addProperty("userAccount", author.phone);
        row.addProperty("certify", BackendServer.numberOf(author.user, "certify", 0));
        row.addProperty("companyName", BackendServer.textOf(author.card, "companyName"));
        row.addProperty("position", BackendServer.textOf(author.card, "position"));
        row.addProperty("headimgurl", author.headImgUrl);
        row.addProperty("circlePictureUrl", BackendServer.textOf(author.user, "circlePictureUrl"));
        JsonArray images = new JsonArray();
        for (String image : post.images) {
            images.add(image);
        }
        row.add("imgLists", images);
        row.addProperty("createTime", post.createTime);
        List<State.Comment> comments = commentsOf(post.id);
        JsonArray commentList = new JsonArray();
        for (State.Comment comment : comments) {
            commentList.add(commentJson(comment));
        }
        row.addProperty("commentCount", comments.size());
        row.add("commentList", commentList);
        JsonArray praiseList = new JsonArray();
        for (State.Praise praise : server.state.praises) {
            if (praise.postId == post.id) {
                JsonObject praiser = new JsonObject();
                praiser.addProperty("praiserId", praise.userId);
                praiser.addProperty("praiserName", server.state.accountById(praise.userId).nickName);
                praiseList.add(praiser);
            }
        }
        row.addProperty("praiseCount", praiseList.size());
        row.add("praiseList", praiseList);
        row.addProperty("praise", praiseOf(post.id, viewer.userId) != null);
        row.addProperty("tags", post.tags);
        row.addProperty("title", post.title);
        row.addProperty("url", post.url);
        row.addProperty("location", post.location);
        row.addProperty("address", post.address);
        row.addProperty("longitude", post.longitude);
        row.addProperty("latitude", post.latitude);
        row.addProperty("targetId", post.targetId);
        row.addProperty("isOfficial", official(author) ? 1 : 0);
        row.addProperty("isFriend", server.state.areFriends(viewer.phone, author.phone));
        return row;
    }

    /************************
     * comments and likes   *
     ************************/

    /** The post's comments, oldest first. */
    private List<State.Comment> commentsOf(long postId) {
        List<State.Comment> comments = new ArrayList<State.Comment>();
        for (State.Comment comment : server.state.comments) {
            if (comment.postId == postId) {
                comments.add(comment);
            }
        }
        return comments;
    }

    private JsonObject comment(BackendServer.Call call, State.Account me) throws BackendServer.Failure {
        State.Post post = post(call.number("circleMsgId", 0));
        String content = call.text("content");
        if (content.isEmpty()) {
            // The app shows its own text for the code.
            throw new BackendServer.Failure(OPERATION_FAILED, "");
        }
        if (content.length() > MAX_COMMENT) {
            throw new BackendServer.Failure(OPERATION_FAILED, "评论内容过长");
        }
        long receiverId = call.number("receiveId", 0);
        if (receiverId != 0 && server.state.accountById(receiverId) == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "回复的用户不存在");
        }
        State.Comment comment = new State.Comment();
        comment.id = server.state.nextCommentId++;
        comment.postId = post.id;
        comment.senderId = me.userId;
        comment.receiverId = receiverId;
        comment.content = content;
        comment.createTime = server.state.tick();
        server.state.comments.add(comment);
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", true);
        data.addProperty("id", comment.id);
        data.add("keywords", new JsonArray());
        return BackendServer.data(data);
    }

    private JsonObject commentJson(State.Comment comment) {
        State.Account sender = server.state.accountById(comment.senderId);
        State.Account receiver = server.state.accountById(comment.receiverId);
        JsonObject row = new JsonObject();
        row.addProperty("id", comment.id);
        row.addProperty("circleMsgId", comment.postId);
        row.addProperty("senderId", comment.senderId);
        row.addProperty("senderName", sender.nickName);
        row.addProperty("senderUserName", sender.phone);
        row.addProperty("headimgurl", sender.headImgUrl);
        if (receiver != null) {
            row.addProperty("receiveId", receiver.userId);
            row.addProperty("receiveName", receiver.nickName);
            row.addProperty("receiveUserName", receiver.phone);
            row.addProperty("headimgurlReceive", receiver.headImgUrl);
        }
        row.addProperty("content", comment.content);
        row.addProperty("createTime", comment.createTime);
        return row;
    }

    private State.Praise praiseOf(long postId, long userId) {
        for (State.Praise praise : server.state.praises) {
            if (praise.postId == postId && praise.userId == userId) {
                return praise;
            }
        }
        return null;
    }

    /************************
     * community pages      *
     ************************/

    /** The user named by acceptUserId, the caller when none is given. */
    private State.Account user(BackendServer.Call call, State.Account me) throws BackendServer.Failure {
        if (call.number("acceptUserId", 0) == 0) {
            return me;
        }
        State.Account user = server.state.accountById(call.number("acceptUserId", 0));
        if (user == null) {
            throw new BackendServer.Failure(OPERATION_FAILED, "用户不存在");
        }
        return user;
    }

    private JsonObject communityJson(State.Account owner, State.Account viewer) {
        int fans = 0;
        int follows = 0;
        int posts = 0;
        for (State.Follow follow : server.state.follows) {
            fans += follow.to == owner.userId ? 1 : 0;
            follows += follow.from == owner.userId ? 1 : 0;
        }
        for (State.Post post : server.state.posts) {
            posts += post.userId == owner.userId ? 1 : 0;
        }
        JsonObject json = new JsonObject();
        json.addProperty("userId", owner.userId);
        json.addProperty("loginAccount", owner.phone);
        json.addProperty("nikeName", owner.nickName);
        json.addProperty("headUrl", owner.headImgUrl);
        json.addProperty("backgroundImg", BackendServer.textOf(owner.user, "circlePictureUrl"));
        json.addProperty("certify", BackendServer.numberOf(owner.user, "certify", 0));
        json.addProperty("fanNum", fans);
        json.addProperty("focusNum", follows);
        json.addProperty("totalRow", posts);
        json.addProperty("isFocus", server.state.follows(viewer.userId, owner.userId));
        // The page's address on the web, which the app shares.
        json.addProperty("communityUrl", "/wap/community/" + owner.userId + ".htm");
        json.addProperty("isSyncMsg", owner.user.has("isSyncMsg") && owner.user.get("isSyncMsg").getAsBoolean());
        // A branch of a supplier's shop may have its posts synced.
        json.addProperty("isSubbranch", ShopApi.branchOf(server.state, owner) != null);
        State.Shop shop = owner.shopNo == null ? null : server.state.shops.get(owner.shopNo);
        if (shop != null) {
            json.addProperty("shopNo", shop.no);
            json.addProperty("shopName", shop.name);
            json.addProperty("shopPic", shop.logoUrl);
        }
        return json;
    }

    /** Whether the account is the official community, which the operator names in its data. */
    static boolean official(State.Account account) {
        return account.userId == OperatorData.get().get("officialCommunityUserId").getAsLong();
    }

    /** A user in a list of fans, followed communities or likes. */
    private JsonObject userJson(State.Account user, State.Account viewer) {
        JsonObject row = new JsonObject();
        row.addProperty("isOfficial", official(user) ? 1 : 0);
        row.addProperty("userId", String.valueOf(user.userId));
        row.addProperty("loginAccount", user.phone);
        row.addProperty("nickname", user.nickName);
        row.addProperty("headImgUrl", user.headImgUrl);
        row.addProperty("companyName", BackendServer.textOf(user.card, "companyName"));
        row.addProperty("position", BackendServer.textOf(user.card, "position"));
        row.addProperty("signature", BackendServer.textOf(user.user, "signature"));
        row.addProperty("certify", BackendServer.numberOf(user.user, "certify", 0));
        row.addProperty("followState", server.state.follows(viewer.userId, user.userId) ? 1 : 0);
        return row;
    }

    /** The part of the list that start and pageSize ask for. */
    private static <T> List<T> page(List<T> list, BackendServer.Call call) throws BackendServer.Failure {
        long start = call.number("start", 0);
        long pageSize = call.number("pageSize", 20);
        if (start < 0 || pageSize <= 0 || pageSize > 100) {
            throw new BackendServer.Failure(OPERATION_FAILED, "请求参数错误");
        }
        return list.subList((int) Math.min(start, list.size()), (int) Math.min(start + pageSize, list.size()));
    }

    private static JsonObject page(JsonArray rows, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("totalRow", total);
        data.add("datas", rows);
        return BackendServer.data(data);
    }
}
