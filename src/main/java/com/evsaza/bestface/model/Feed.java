package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A post of the 生意圈 (business circle). Its content is plain text or one of the share protocols
 * (web page, card, coupon, prestige), which decide what the post shows; shareType tells which:
 * SHARE_NONE, SHARE_LINK, SHARE_CARD, SHARE_COUPON or SHARE_PRESTIGE.
 */
public class Feed implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int SHARE_NONE = 0;
    public static final int SHARE_LINK = 1;
    public static final int SHARE_CARD = 2;
    public static final int SHARE_COUPON = 3;
    public static final int SHARE_PRESTIGE = 4;

    /** id of the guide row that heads the user's own circle */
    private static final long PUBLISH_GUIDE_ID = -1L;

    public String nickName;
    public String userName;
    public long userId;
    public String headImgUrl;

    private long id;
    private String content;
    private String companyName;
    private String position;
    private boolean real;
    private boolean friend;
    private long createTime;
    private long praiseCount;
    private int shareType = SHARE_NONE;
    private String shareTitle;
    private String shareImgUrl;
    private String shareUrl;
    private String shareFrom;
    private WebPageShareLink shareInfo;
    private CardInfo cardInfo;
    private Coupon coupon;
    private Prestige prestigeInfo;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private List<PhotoItem> praises = new ArrayList<PhotoItem>();
    private List<Comment> comments = new ArrayList<Comment>();
    private boolean expanded;
    private boolean showDate;

    public Feed() {
    }

    /**
     * Reads one post as the circle API returns it. Missing keys give empty strings, 0 or empty
     * lists.
     */
    public Feed(JSONObject json) {
        id = json.optLong("id");
        userId = json.optLong("userId");
        userName = json.optString("userName");
        nickName = json.optString("nickName");
        headImgUrl = ServerConfig.toResourceUrl(json.optString("headImgUrl"));
        companyName = json.optString("companyName");
        position = json.optString("position");
        real = json.optInt("certify") == 1;
        friend = json.optBoolean("isFriend");
        createTime = json.optLong("createTime");
        praiseCount = json.optLong("praiseCount");
        JSONArray images = json.optJSONArray("imgLists");
        for (int i = 0; images != null && i < images.length(); i++) {
            String url = images.optString(i);
            if (!TextUtils.isEmpty(url)) {
                String resUrl = ServerConfig.toResourceUrl(url);
                imageUrls.add(resUrl);
            }
        }
        JSONArray praiseList = json.optJSONArray("praiseList");
        for (int i = 0; praiseList != null && i < praiseList.length(); i++) {
            JSONObject obj = praiseList.optJSONObject(i);
            if (obj != null) {
                praises.add(PhotoItem.fromJson(obj));
            }
        }
        JSONArray commentList = json.optJSONArray("commentList");
        for (int i = 0; commentList != null && i < commentList.length(); i++) {
            JSONObject obj = commentList.optJSONObject(i);
            if (obj != null) {
                comments.add(Comment.fromJson(obj));
            }
        }
        parseContent(json.optString("content"));
    }

    /**
     * The guide row placed first in the user's own circle, inviting a first post.
     */
    public static Feed createPublishGuide() {
        Feed feed = new Feed();
        feed.id = PUBLISH_GUIDE_ID;
        feed.createTime = System.currentTimeMillis();
        return feed;
    }

    private void parseContent(String text) {
        content = text;
        if (text == null || !text.startsWith("lpprotocol://")) {
            return;
        }
        if (text.startsWith(CircleFeed.WEBPAGE_PROTOCOL)) {
            WebPageShareLink link = WebPageShareLink.fromLink(text);
            if (link != null) {
                shareType = SHARE_LINK;
                shareInfo = link;
                shareTitle = link.getTitle();
                shareImgUrl = link.getPictureUrl();
                shareUrl = link.getLinkUrl();
                shareFrom = link.getDesc();
            }
            content = null;
        } else if (text.startsWith(CircleFeed.CARDINFO_PROTOCOL)) {
            shareType = SHARE_CARD;
            cardInfo = CardInfo.parse(text);
            content = null;
        } else if (text.startsWith(CircleFeed.COUPON_PROTOCOL)) {
            shareType = SHARE_COUPON;
            coupon = Coupon.parse(text);
            content = null;
        } else if (text.startsWith(CircleFeed.PRESTIGE_PROTOCOL)) {
            shareType = SHARE_PRESTIGE;
            prestigeInfo = Prestige.parse(text);
            content = prestigeInfo.getDesc();
        } else {
            content = "[该版本暂不支持此内容]";
        }
    }

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public boolean isReal() {
        return real;
    }

    public boolean isFriend() {
        return friend;
    }

    /**
     * True for a post by the signed-in user.
     */
    public boolean isMine() {
        return userName != null && userName.equals(LPApplicationLike.getUserName());
    }

    /**
     * Only the author may delete a post.
     */
    public boolean canDelete() {
        return isMine();
    }

    public boolean isPublishGuide() {
        return id == PUBLISH_GUIDE_ID;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Day of month of createTime, two digits, e.g. "05".
     */
    public String getDay() {
        return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(createTime));
    }

    /**
     * Month of createTime, e.g. "3月".
     */
    public String getMonth() {
        return new SimpleDateFormat("M月", Locale.CHINA).format(new Date(createTime));
    }

    /**
     * createTime as "MM-dd HH:mm", or "HH:mm" for a post of today.
     */
    public String getTimeText() {
        Date date = new Date(createTime);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
        return new SimpleDateFormat(today.equals(day) ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isShareLink() {
        return shareType == SHARE_LINK;
    }

    public boolean isCard() {
        return shareType == SHARE_CARD;
    }

    public boolean isCoupon() {
        return shareType == SHARE_COUPON;
    }

    public boolean isPrestige() {
        return shareType == SHARE_PRESTIGE;
    }

    /**
     * A plain post with at least one picture.
     */
    public boolean isImage() {
        return shareType == SHARE_NONE && hasImages();
    }

    public boolean hasImages() {
        return !imageUrls.isEmpty();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public WebPageShareLink getShareInfo() {
        return shareInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public Prestige getPrestigeInfo() {
        return prestigeInfo;
    }

    /**
     * The pictures' urls, in order.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public List<PhotoItem> getPraises() {
        return praises;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Adds a praise unless one by the same user is already there.
     */
    public void addPraise(PhotoItem praise) {
        if (praise == null) {
            return;
        }
        for (PhotoItem item : praises) {
            if (item.userId == praise.userId) {
                return;
            }
        }
        praises.add(praise);
        praiseCount = praises.size();
    }

    public void addComment(Comment comment) {
        if (comment != null) {
            comments.add(comment);
        }
    }

    public boolean hasPraiseOrComment() {
        return !praises.isEmpty() || !comments.isEmpty();
    }

    public boolean hasPraiseAndComment() {
        return !praises.isEmpty() && !comments.isEmpty();
    }

    /**
     * Drops praises whose user has no account any more, so the counts match what is shown.
     */
    public void refresh() {
        List<PhotoItem> kept = new ArrayList<PhotoItem>();
        for (PhotoItem item : praises) {
            if (!TextUtils.isEmpty(item.userName)) {
                kept.add(item);
            }
        }
        praises = kept;
        praiseCount = praises.size();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * A picture of a post, or a user who praised it (then imageUrl is the user's avatar).
     */
    public static class PhotoItem implements Parcelable, Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
        public long userId;
        public String userName;
        public String nickName;
        public String headImgUrl;
        public String imageUrl;

        public PhotoItem() {
        }

        static PhotoItem fromJson(JSONObject json) {
            PhotoItem item = new PhotoItem();
            item.id = json.optLong("id");
            item.userId = json.optLong("userId");
            item.userName = json.optString("userName");
            item.nickName = json.optString("nickName");
            item.headImgUrl = ServerConfig.toResourceUrl(json.optString("headImgUrl"));
            item.imageUrl = item.headImgUrl;
            return item;
        }

        protected PhotoItem(Parcel in) {
            id = in.readLong();
            userId = in.readLong();
            userName = in.readString();
            nickName = in.readString();
            headImgUrl = in.readString();
            imageUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(userId);
            dest.writeString(userName);
            dest.writeString(nickName);
            dest.writeString(headImgUrl);
            dest.writeString(imageUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
            @Override
            public PhotoItem createFromParcel(Parcel in) {
                return new PhotoItem(in);
            }

            @Override
            public PhotoItem[] newArray(int size) {
                return new PhotoItem[size];
            }
        };
    }
}
