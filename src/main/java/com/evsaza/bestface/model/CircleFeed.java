package com.evsaza.bestface.model;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.model.VideoInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.view.NineImageLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleFeed implements BaseRecyclerAdapter.ViewTypeProvider, Serializable {

    private long id;
    private long userId;
    private int contentType;
    private String content;
    private String headImgUrl;
    private String circleImageUrl;
    private String userName;
    private String userAccount;

    private String companyName;
    private String position;
    private boolean certified;
    private boolean friend;

    /**
     * Index-aligned with imageUrls: entry i of both lists comes from the same image.
     */
    private ArrayList<NineImageLayout.ImageInfo> imageItems;
    private ArrayList<String> imageUrls;

    private String webpageTitle;
    private String webpageDesc;
    private String webpageIcon;
    private int webpageKind;

    private Coupon coupon;
    private UserCard cardInfo;

    private Prestige prestige;
    private long createTime;
    /**
     * The value 1 marks an official post; isOfficial tests exactly that value.
     */
    private int official;
    private List<Praise> praises;
    private List<CircleComment> comments;
    private boolean praised;
    private int commentCount;
    private int praiseCount;

    private int tags;
    private String title;
    private String url = null;
    private String tagValue;
    private int shopCertify;
    private int fishPond;

    private long targetId;
    private String userTagValue;
    private String address;
    private String location;
    private double longitude;
    private double latitude;
    private VideoInfo videoInfo;

    private String informUrl;

    /**
     * Formatted times cached on first read by getRelativeTime and getAbsoluteTime.
     */
    private String relativeTime;
    private String absoluteTime;

    private boolean enabled = true;

    public static CircleFeed fromJson(JSONObject obj) {
        CircleFeed circleMsg = new CircleFeed();
        circleMsg.id = obj.optLong("id");
        circleMsg.contentType = obj.optInt("contentType");
        circleMsg.userId = obj.optLong("userId");

        // For contentType 5 the content value is itself a JSON string carrying video metadata and
        // the caption, e.g. {"videoUrl":"v.mp4","content":"hi"} gives videoUrl v.mp4 and content
        // "hi". If that string does not parse, videoInfo stays an empty VideoInfo and content
        // stays null.
        String content = obj.optString("content");
        if (circleMsg.contentType == 5) {
            circleMsg.videoInfo = new VideoInfo();
            try {
                JSONObject objcontent = new JSONObject(content);
                circleMsg.videoInfo.setVideoUrl(objcontent.optString("videoUrl"));
                circleMsg.videoInfo.setVideoImageUrl(objcontent.optString("videoImageUrl"));
                circleMsg.videoInfo.setVideoWidth(objcontent.optInt("videoWidth"));
                circleMsg.videoInfo.setVideoHeight(objcontent.optInt("videoHeight"));
                circleMsg.content = objcontent.optString("content", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            circleMsg.content = obj.optString("content");
        }

        circleMsg.userName = obj.optString("userName");
        circleMsg.userAccount = obj.optString("userAccount");
        // Friendship is computed against the current user at parse time; getUserInfo must return a
        // profile here since its result is dereferenced.
        circleMsg.friend = LPApplicationLike.getInstance().getUserInfo().isFriend(circleMsg.userAccount);

        circleMsg.certified = obj.optInt("certify") == 1;
        circleMsg.companyName = obj.optString("companyName");
        circleMsg.position = obj.optString("position");

        circleMsg.headImgUrl = ServerConfig.toResourceUrl(obj.optString("headimgurl"));
        circleMsg.circleImageUrl = ServerConfig.toResourceUrl(obj.optString("circlePictureUrl"));
        circleMsg.informUrl = obj.optString("informUrl");
        circleMsg.parseImages(obj);
        // Must run after content is assigned above, because it reads that text and may replace it
        // with a description, null or a placeholder.
        circleMsg.parseContent(circleMsg.content);
        circleMsg.createTime = obj.optLong("createTime");

        circleMsg.parsePraises(obj);
        circleMsg.parseComments(obj);

        circleMsg.commentCount = obj.optInt("commentCount");
        circleMsg.praiseCount = obj.optInt("praiseCount");
        // Whether the current user has praised this post, read as a JSON boolean that defaults to
        // false.
        circleMsg.praised = obj.optBoolean("praise");

        circleMsg.tags = obj.optInt("tags");
        circleMsg.title = obj.optString("title");
        circleMsg.url = obj.optString("url");
        circleMsg.tagValue = obj.optString("tagValue");
        circleMsg.official = obj.optInt("isOfficial");
        circleMsg.targetId = obj.optLong("targetId");
        circleMsg.userTagValue = obj.optString("userTagValue");
        circleMsg.address = obj.optString("address");
        circleMsg.location = obj.optString("location");
        // Missing coordinates default to 0, so a post without them reports 0, 0.
        circleMsg.longitude = obj.optDouble("longitude", 0);
        circleMsg.latitude = obj.optDouble("latitude", 0);
        circleMsg.shopCertify = obj.optInt("shopCertify");
        circleMsg.fishPond = obj.optInt("fishPond");
        return circleMsg;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getUrl() {
        return url;
    }

    public int getTags() {
        return tags;
    }

    public String getTagValue() {
        return tagValue;
    }

    public int getShopCertify() {
        return shopCertify;
    }

    public int getFishPond() {
        return fishPond;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null: creates and keeps an empty list when none was parsed, so callers can add
     * to it directly.
     */
    public List<Praise> getPraiseList() {
        if (praises == null) {
            praises = new ArrayList<>();
        }
        return praises;
    }

    /**
     * Leaves comments null when commentList is missing or empty; otherwise each entry is parsed in
     * place through CircleComment.parseJson and appended in server order.
     */
    private void parseComments(JSONObject obj) {
        JSONArray comments = obj.optJSONArray("commentList");
        if (comments == null) {
            return;
        }
        int len = comments.length();
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            JSONObject jo = comments.optJSONObject(i);
            CircleComment comment = new CircleComment();
            comment.parseJson(jo);
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            this.comments.add(comment);
        }
    }

    /**
     * Leaves praises null when praiseList is missing or empty; otherwise appends one Praise per
     * entry in server order.
     */
    private void parsePraises(JSONObject obj) {
        JSONArray praises = obj.optJSONArray("praiseList");
        if (praises == null) {
            return;
        }
        int len = praises.length();
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            JSONObject jo = praises.optJSONObject(i);
            Praise praise = Praise.fromJson(jo);
            if (this.praises == null) {
                this.praises = new ArrayList<>();
            }
            this.praises.add(praise);
        }
    }

    /**
     * Prefixes marking content that encodes a shared object instead of plain text;
     * Prestige.toString builds the prestige form and Prestige.parse reads it back.
     */
    public static final String WEBPAGE_PROTOCOL = "lpprotocol://webpage/";

    public static final String CARDINFO_PROTOCOL = "lpprotocol://cardInfo/";

    public static final String COUPON_PROTOCOL = "lpprotocol://coupon/";

    public static final String PRESTIGE_PROTOCOL = "lpprotocol://prestige/";

    private void parseContent(String content) {
        if (content != null && content.startsWith("lpprotocol://")) {
            if (content.startsWith(WEBPAGE_PROTOCOL)) {
                WebPageShareLink link = WebPageShareLink.fromLink(content);
                if (link != null) {
                    webpageTitle = link.getTitle();
                    webpageDesc = link.getPictureUrl();
                    webpageIcon = link.getLinkUrl();
                    this.content = link.getDesc();
                    webpageKind = link.getRecommentType();
                }
            } else if (content.startsWith(CARDINFO_PROTOCOL)) {
                cardInfo = UserCard.fromCardUrl(content);
                this.content = null;
            } else if (content.startsWith(COUPON_PROTOCOL)) {
                coupon = Coupon.parse(content);
                this.content = null;
            } else if (content.startsWith(PRESTIGE_PROTOCOL)) {
                prestige = Prestige.parse(content);
                this.content = null;
            } else {
                this.content = "[该版本暂不支持此内容]";
            }
        }
    }

    public boolean isPraised() {
        return praised;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CircleFeed setPraised(boolean praised) {
        this.praised = praised;
        return this;
    }

    /**
     * Skips empty entries and adds the same resource URL to imageUrls and to imageItems, keeping
     * them aligned. Both lists stay null when no usable image exists, which hasImages and
     * hasNoImages treat as no images.
     */
    private void parseImages(JSONObject obj) {
        JSONArray images = obj.optJSONArray("imgLists");
        for (int i = 0; images != null && i < images.length(); i++) {
            String url = images.optString(i);
            if (!TextUtils.isEmpty(url)) {
                if (imageUrls == null) {
                    imageUrls = new ArrayList<>();
                }
                if (imageItems == null) {
                    imageItems = new ArrayList<>();
                }
                String resUrl = ServerConfig.toResourceUrl(url);
                imageItems.add(buildImageItem(resUrl));
                imageUrls.add(resUrl);
            }
        }
    }

    /**
     * Reads the size from a name shaped like ..._WxH.ext: it cuts from the first underscore, drops
     * everything from the last dot, then splits what follows the underscore on x. For example
     * host/p_640x480.jpg gives _640x480.jpg, then _640x480, then 640x480, so width 640 and height
     * 480. A URL with no underscore or no x, or whose parts do not parse as ints, gets an
     * ImageInfo with no size.
     */
    private NineImageLayout.ImageInfo buildImageItem(String url) {
        NineImageLayout.ImageInfo item;
        if (!url.contains("_")) {
            item = new NineImageLayout.ImageInfo(url);
        } else if (!url.contains("x")) {
            item = new NineImageLayout.ImageInfo(url);
        } else {
            try {
                String data = url;
                int index = data.indexOf("_");
                if (index != -1) {
                    data = data.substring(index, data.length());
                }
                if (data.contains(".")) {
                    data = data.substring(0, data.lastIndexOf("."));
                }
                if (data.contains("x") && data.contains("_")) {
                    data = data.substring(data.indexOf("_") + 1, data.length());
                    String[] split = data.split("x");
                    int width = Integer.valueOf(split[0]);
                    int height = Integer.valueOf(split[1]);
                    item = new NineImageLayout.ImageInfo(url, width, height);
                } else {
                    item = new NineImageLayout.ImageInfo(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                item = new NineImageLayout.ImageInfo(url);
            }
        }
        return item;
    }

    /**
     * Appends after any comments parsed from the server.
     */
    public void addComment(CircleComment comment) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(comment);
    }

    /**
     * Removes only the first comment with the given id; does nothing when the list is null, empty
     * or lacks that id.
     */
    public void removeComment(long commentId) {
        if (comments == null || comments.size() == 0) {
            return;
        }
        CircleComment removeItem = null;
        for (CircleComment comment : comments) {
            if (commentId == comment.getId()) {
                removeItem = comment;
                break;
            }
        }

        if (removeItem != null) {
            comments.remove(removeItem);
        }
    }

    /**
     * Removes the first praise whose praiserId is the current user's, returning early when there
     * are no praises or no user profile. It changes neither praiseCount nor praised, which have
     * their own setters.
     */
    public void removePraise() {
        if (praises == null || praises.size() == 0) {
            return;
        }
        UserProfile2 self = LPApplicationLike.getInstance().getUserInfo();
        if (self == null) {
            return;
        }
        Praise removePraise = null;
        for (Praise praise : praises) {
            if (self.getUserId() == praise.praiserId) {
                removePraise = praise;
                break;
            }
        }

        if (removePraise != null) {
            praises.remove(removePraise);
        }
    }

    /**
     * Inserts the current user's praise at index 0, so the newest praiser comes first; calling it
     * twice adds two entries for the same user, and getUserInfo must return a profile here.
     */
    public void addPraise() {
        if (praises == null) {
            praises = new ArrayList<>();
        }

        Praise praise = new Praise();
        UserProfile2 self = LPApplicationLike.getInstance().getUserInfo();
        praise.praiserId = self.getUserId();
        praise.praiserName = self.getHeadImage();

        praises.add(0, praise);
    }

    public long getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }

    /**
     * Official posts never count as the user's own, even when the user ids match.
     */
    public boolean isOwnPost() {
        UserProfile2 self = LPApplicationLike.getInstance().getUserInfo();
        return self != null && self.getUserId() == userId && !isOfficial();
    }

    /**
     * Exact negation of hasImages; both treat a null list like an empty one.
     */
    public boolean hasNoImages() {
        return imageUrls == null || imageUrls.size() == 0;
    }

    public boolean isOfficial() {
        return official == 1;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public boolean hasImages() {
        return imageUrls != null && imageUrls.size() != 0;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<NineImageLayout.ImageInfo> getImageItems() {
        return imageItems;
    }

    public String getUserTagValue() {
        return userTagValue;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Formats once and caches; because emptiness rather than null marks the cache unset, an empty
     * formatted result is recomputed on each call.
     */
    public String getRelativeTime() {
        if (TextUtils.isEmpty(relativeTime)) {
            relativeTime = AppUtils.formatRelativeTime(createTime);
        }
        return relativeTime;
    }

    public String getAbsoluteTime() {
        if (TextUtils.isEmpty(absoluteTime)) {
            absoluteTime = AppUtils.formatDateTime(createTime);
        }
        return absoluteTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Never returns null: allocates and keeps an empty list when none exists.
     */
    public List<CircleComment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isCertified() {
        return certified;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getInformUrl() {
        return informUrl;
    }

    /**
     * Text posts (contentType 1) split into 0 without images and 1 with images; types 2, 4 and 5
     * map to themselves, and any other value, including 3, maps to 99. For example contentType 1
     * with two images gives 1.
     */
    @Override
    public int getViewType() {
        switch (this.contentType) {
            case 1:
                return hasNoImages() ? 0 : 1;
            case 2:
                return 2;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 99;
        }
    }

    public int getContentType() {
        return contentType;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * One praise entry; its public fields are set directly by fromJson and by addPraise.
     */
    public static class Praise implements Serializable {

        public long praiserId;
        public String praiserName;

        public static Praise fromJson(JSONObject obj) {
            Praise praise = new Praise();
            praise.praiserId = obj.optLong("praiserId");
            praise.praiserName = obj.optString("praiserName");
            return praise;
        }
    }

    /**
     * Compact user record parsed from JSON; certify and userId default to 0 when their keys are
     * absent, and headImgUrl is stored as given without ServerConfig.toResourceUrl.
     */
    public static class UserBrief implements Serializable {

        public String loginAccount;
        public String nickname;
        public String headImgUrl;
        public long userId;
        public int certify;
        public String companyName;
        public String position;

        public static UserBrief fromJson(JSONObject obj) {
            UserBrief user = new UserBrief();
            user.certify = obj.optInt("certify", 0);
            user.companyName = obj.optString("companyName");
            user.position = obj.optString("position");
            user.loginAccount = obj.optString("loginAccount");
            user.nickname = obj.optString("nickname");
            user.headImgUrl = obj.optString("headImgUrl");
            user.userId = obj.optLong("userId", 0);
            return user;
        }
    }
}
