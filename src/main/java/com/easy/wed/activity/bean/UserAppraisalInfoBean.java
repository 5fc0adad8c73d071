/*
 * Holds one user review: the author's name and avatar, the creation time, three star ratings, the
 * text, a list of image strings, and the wedding date and place. Every value is stored and
 * returned exactly as given, and toString joins them all for logging.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * <b>功能说明：</b>用户评论
 */
public class UserAppraisalInfoBean {


    private int judgeId;//评论id
    private String username;//用户昵称
    private String avatar;//用户头像
    /**
     * createTime and weddingDate are unparsed Strings, so their format is whatever the setter
     * received.
     */
    private String createTime;//评论时间
    /**
     * The three ratings are raw ints. Nothing here keeps them within 1 to 5, and each is 0 until
     * set, which lies outside that scale.
     */
    private int judge;//综合评价(1-5星)
    private int service;//服务评级(1-5星)
    private int expertise;//专业评级(1-5星)
    private String content;//评论内容
    /**
     * image holds Strings with no declared meaning per entry. It is null until set.
     */
    private List<String> image;
    private String weddingDate;//婚期
    private String weddingAddress;//婚礼地点

    /**
     * 评价id
     */
    public int getJudgeId() {
        return judgeId;
    }

    public void setJudgeId(int judgeId) {
        this.judgeId = judgeId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getExpertise() {
        return expertise;
    }

    public void setExpertise(int expertise) {
        this.expertise = expertise;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * The passed list itself is stored, so later changes to that list by the caller show up
     * through getImage.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    /**
     * 婚期
     */
    public String getWeddingDate() {
        return weddingDate;
    }

    public void setWeddingDate(String weddingDate) {
        this.weddingDate = weddingDate;
    }

    /**
     * 婚礼地点
     */
    public String getWeddingAddress() {
        return weddingAddress;
    }

    public void setWeddingAddress(String weddingAddress) {
        this.weddingAddress = weddingAddress;
    }

    @Override
    public String toString() {
        return "UserAppraisalInfoBean [judgeId=" + judgeId + ", username=" + username + ", avatar=" + avatar + ", createTime=" + createTime + ", judge=" + judge + ", service=" + service + ", expertise=" + expertise + ", content=" + content + ", image=" + image + ", weddingDate=" + weddingDate + ", weddingAddress=" + weddingAddress + "]";
    }

}
