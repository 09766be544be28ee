/*
 * Holds one entry of the chat list, with its unread and @-mention state, last message, draft and
 * top-group pin, together with contact-list data from the Contact base class. It is Serializable,
 * so it can be passed whole between components. Some accessors do not use fields of their own
 * name: getType and setType read and write atMeCount, and the email accessors inherited from
 * Contact read and write nickName.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.model.Contact;

import java.io.Serializable;

public class ChatUser2 extends Contact implements Serializable {
    private String userName;
    
    private String nickName;
    
    private boolean inTopGroup;
    
    private int newMsgCount;
    
    /**
     * Exposed only through getType and setType.
     */
    private int atMeCount;

    /**
     * Held as a long, while lastInTopDate is an int and can only hold values within the 32-bit
     * signed range.
     */
    private long lastMsgDate;

    private int lastInTopDate;
    
    /**
     * Kept as text, unlike the numeric message and pin dates.
     */
    private String draftTime;

    private String lastMsgContent;

    private String profileUrl;
    
    private String draft;
    
    private String extra;
    
    
    /**
     * Set on its own; nothing in this class ties it to atMeCount.
     */
    private boolean hasAtMe;
    
    private  int fishPond;

    /**
     * The sort spelling of the phone-book name (getName), set when the contacts list is sorted.
     */
    private String pinyin;

    /**
     * Contact-list fields from the contacts check reply: the recommendation comment, the invite
     * text, the prestige level and the shop / real-name certification marks.
     */
    private String comment;

    private String inviteMessage;

    private int prestige;

    private boolean shopCertified;

    private boolean userCertified;

    /**
     * No getter for the count exists in this class, so it can only be written here.
     */
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the @-mention count, so callers that sort or filter by type see that count.
     */
    public int getType() {
        return atMeCount;
    }

    public void setType(int atMeCount) {
        this.atMeCount = atMeCount;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    @Override
    public String getEmail() {
        return nickName;
    }

    /**
     * Writes the nick name field, so setting an email replaces the nick name, which getNickName
     * then returns.
     */
    @Override
    public void setEmail(String email) {
        this.nickName = email;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public boolean isInTopGroup() {
        return inTopGroup;
    }

    public void setInTopGroup(boolean inTopGroup) {
        this.inTopGroup = inTopGroup;
    }

    public int getLastInTopDate() {
        return lastInTopDate;
    }

    public void setLastInTopDate(int lastInTopDate) {
        this.lastInTopDate = lastInTopDate;
    }

    public String getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(String draftTime) {
        this.draftTime = draftTime;
    }
    
    /**
     * Named without the usual "is" prefix, so bean-style tools that look for isHasAtMe will not
     * find it.
     */
    public boolean hasAtMe() {
        return hasAtMe;
    }

    public int getFishPond() {
        return fishPond;
    }

    public void setHasAtMe(boolean hasAtMe) {
        this.hasAtMe = hasAtMe;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    /**
     * The name the contact has in the phone book (kept in nickName, as getEmail returns it).
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * There is no getter for this value in this class.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public boolean isShopCertified() {
        return shopCertified;
    }

    public void setShopCertified(boolean shopCertified) {
        this.shopCertified = shopCertified;
    }

    public boolean isUserCertified() {
        return userCertified;
    }

    public void setUserCertified(boolean userCertified) {
        this.userCertified = userCertified;
    }

}
