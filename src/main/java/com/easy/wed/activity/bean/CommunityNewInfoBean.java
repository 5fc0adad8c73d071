/*
 * Holds one community post as shown in a list: ids, text, author display data, counts, type and
 * state flags, a share URL and the poster's uid. Every accessor passes its value through with no
 * checks. Int flags read 0 when never set, which equals the first documented code of each.
 * pageviewNumber and replyNumber are strings, so any arithmetic on them needs parsing by the
 * caller.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class CommunityNewInfoBean {

    /**
     * These two codes have the same values and meanings as textType's documented 0 and 1. Nothing
     * here ties them to textType or to viewType.
     */
    public static final int ACTION_VIEWTYPE_0 = 0;  //在含有图片的UI下
    public static final int ACTION_VIEWTYPE_1 = 1;  //在没有图片的UI下

    private String postId;
    private String title;
    private String content;
    private String wedDate;
    private String avatar;
    private String studioName;
    /**
     * setImages keeps the caller's list object, so later edits to that list show through
     * getImages.
     */
    private List<String> images;//图片的List
    private String createTime;

    private String shopperAliasName;
    private String pageviewNumber;
    private String replyNumber;
    private int postType;//0：互动问答   1：婚礼日记
    private int isRecommend;//0：未精选   1：精选
    /**
     * isTop and isSetTop are separate fields with the same 0/1 coding, and no method here copies
     * one into the other.
     */
    private int isTop;//0：未置顶   1：置顶

    private int isSetTop;//0:未置顶 1:已置顶

    private int textType;//0：在含有图片的UI下   1：在没有图片的UI下
    private String typeTitle;

    /**
     * Reads 0 when unset, the same value as the pending-review code.
     */
    private int status;//0待审核（发帖成功提示），1已发布，2已拒绝（备注客服电话）3.已失效（过期）
    /**
     * The field name is all lowercase, but its accessors are getStatusString and setStatusString,
     * and toString labels it statusString.
     */
    private String statusstring;//状态显示   被拒绝/审核中/已失效

    /**
     * Nothing in this class derives viewType from status; it holds whatever value was set.
     */
    private int viewType;//界面类型【是对status类型进行细化】
    private int isDel;//0：未删除  1：已删除

    private String postUrl;//分享的URL链接
    private String uid;//发布人

    @Override
    public String toString() {
        // Prints uid first, then the other fields in declaration order, except that viewType comes
        // before status. Strings are quoted and unset ones show as 'null', e.g. uid='9',
        // postId='101', …, viewType=0, status=1, statusString='null', isDel=0.
        return "CommunityNewInfoBean{" +
                "uid='" + uid + '\'' +
                ", postId='" + postId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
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
                ", status=" + status +
                ", statusString='" + statusstring + '\'' +
                ", isDel=" + isDel +
                ", postUrl='" + postUrl + '\'' +
                '}';
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusstring;
    }

    public void setStatusString(String statusString) {
        this.statusstring = statusString;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
