package com.evsaza.bestface.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A business card shared in a post or chat as CircleFeed.CARDINFO_PROTOCOL followed by a JSON
 * object. phoneState is the card's phone visibility; real is true for a real-name verified owner.
 */
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String headImgUrl;
    private String profileImg;
    private String company;
    private String post;
    private String phone;
    private String tel;
    private String qq;
    private int phoneState;
    private boolean real;
    private int vipLevel;
    private boolean vipValid;
    private String cardUrl;

    /** the owner's login account */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getCompany() {
        return company;
    }

    public String getPost() {
        return post;
    }

    public String getPhone() {
        return phone;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }

    public int getPhoneState() {
        return phoneState;
    }

    public boolean isReal() {
        return real;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isVipValid() {
        return vipValid;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    /**
     * Always returns a card; a null or unprefixed link, or bad JSON, leaves the fields empty.
     */
    public static CardInfo parse(String link) {
        CardInfo card = new CardInfo();
        if (link != null && link.startsWith(CircleFeed.CARDINFO_PROTOCOL)) {
            try {
                JSONObject json = new JSONObject(link.substring(CircleFeed.CARDINFO_PROTOCOL.length()));
                card.id = json.optString("loginAccount");
                card.name = json.optString("nickname");
                card.headImgUrl = json.optString("headimgurl");
                card.profileImg = card.headImgUrl;
                card.company = json.optString("companyName");
                card.post = json.optString("position");
                card.phone = json.optString("phone");
                card.tel = json.optString("tel");
                card.qq = json.optString("qq");
                card.cardUrl = json.optString("cardUrl");
                card.phoneState = json.optInt("phoneVisibility");
                card.real = json.optInt("certify") == 1;
                card.vipLevel = json.optInt("vipLevel");
                card.vipValid = json.optBoolean("vipValid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return card;
    }
}
