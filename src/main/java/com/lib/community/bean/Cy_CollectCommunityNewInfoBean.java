/*
 * Mirrors CommunityNewInfoBean field for field, with matching accessors, the same three
 * ACTION_VIEWTYPE constants and a public viewType, but as its own type. Neither class can be
 * passed where the other is expected, so converting between them means copying fields. Every field
 * is stored exactly as given, with no checks, and counts and times stay Strings.
 */
package com.lib.community.bean;

import java.util.List;

public class Cy_CollectCommunityNewInfoBean {
    private String title;
    /**
     * Plain text; no date parsing or format check happens here.
     */
    private String wedDate;
    private String createTime;
    /**
     * setImages keeps the caller's list object itself, so edits made to that list later are also
     * seen through getImages.
     */
    private List<String> images;
    /**
     * Both counters are Strings: to add one reply, a caller parses replyNumber, for example "4" to
     * 4, adds 1 and stores "5" back; a null or non-numeric value makes Integer.parseInt throw.
     */
    private String replyNumber;
    private String pageviewNumber;
    private String checkTime;
    private String shopperAliasName;
    private String studioName;
    /**
     * Unset int flags stay 0, which cannot be told apart from a flag explicitly set to 0.
     */
    private int isTop;
    private int isSetTop;
    private String nickname;
    private String postUrl;
    private String uid;
    private int textType;
    private int postType;
    private String typeTitle;
    private String avatar;
    private String lastReplyTime;
    private String content;
    private int isRecommend;
    private String postId;
    private String statusstring;

    /**
     * The constants hold 0, 1 and 2; viewType is a plain int, so nothing here keeps it within that
     * set.
     */
    public static final int ACTION_VIEWTYPE_0 = 0;
    public static final int ACTION_VIEWTYPE_1 = 1;
    public static final int ACTION_VIEWTYPE_2 = 2;

    /**
     * Written directly, since it has no setter; a fresh instance holds 0, matching
     * ACTION_VIEWTYPE_0.
     */
    public int viewType;

    /**
     * postId and uid are stored as text, so comparing two beans' ids needs equals, not ==.
     */
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWedDate() {
        return wedDate;
    }

    public void setWedDate(String wedDate) {
        this.wedDate = wedDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    /**
     * Hands out the stored list, not a copy.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShopperAliasName() {
        return shopperAliasName;
    }

    public void setShopperAliasName(String shopperAliasName) {
        this.shopperAliasName = shopperAliasName;
    }

    public String getPageviewNumber() {
        return pageviewNumber;
    }

    public void setPageviewNumber(String pageviewNumber) {
        this.pageviewNumber = pageviewNumber;
    }

    public String getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(String replyNumber) {
        this.replyNumber = replyNumber;
    }

    /**
     * postType and textType have no named constants in this class to give their values meaning.
     */
    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsSetTop() {
        return isSetTop;
    }

    public void setIsSetTop(int isSetTop) {
        this.isSetTop = isSetTop;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getStatusstring() {
        return statusstring;
    }

    public void setStatusstring(String statusstring) {
        this.statusstring = statusstring;
    }

    /**
     * lastReplyTime, like createTime and checkTime, is unparsed text, so ordering by it depends on
     * the string format the setter was given.
     */
    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    /**
     * Prints uid and postId first, then the remaining fields including viewType; Strings are
     * single-quoted, images is printed through its list toString, and null fields show as null.
     */
    @Override
    public String toString() {
        return "CommunityNewInfoBean{" +
                "uid='" + uid + '\'' +
                ", postId='" + postId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", wedDate='" + wedDate + '\'' +
                ", avatar='" + avatar + '\'' +
                ", studioName='" + studioName + '\'' +
                ", images=" + images +
                ", createTime='" + createTime + '\'' +
                ", shopperAliasName='" + shopperAliasName + '\'' +
                ", pageviewNumber='" + pageviewNumber + '\'' +
                ", replyNumber='" + replyNumber + '\'' +
                ", postType=" + postType +
                ", isRecommend=" + isRecommend +
                ", isTop=" + isTop +
                ", isSetTop=" + isSetTop +
                ", textType=" + textType +
                ", typeTitle='" + typeTitle + '\'' +
                ", viewType=" + viewType +
                ", postUrl='" + postUrl + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", statusstring='" + statusstring + '\'' +
                ", lastReplyTime='" + lastReplyTime + '\'' +
                '}';
    }
}
