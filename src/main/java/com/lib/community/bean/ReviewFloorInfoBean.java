/*
 * Holds one reply floor: several id fields, the author's nickname and avatar, text fields, a
 * title, a creation time and counters, all as Strings stored without checks. Setters are public,
 * so any holder of an instance can change every field.
 */
package com.lib.community.bean;

/**
 * 回复楼层
 */
public class ReviewFloorInfoBean {
    /**
     * postId, replyId and replyTopId are three independent ids; nothing here checks that they
     * refer to each other.
     */
    private String postId;
    private String replyId;
    private String nickname;
    private String avatar;
    private String createTime;
    /**
     * replayContent and content are separate fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String replayContent;
    private String content;
    private String typeTitle;
    /**
     * replyNum and index are Strings, so sorting floors by index compares text unless callers
     * parse it first: "10" sorts before "9" as text.
     */
    private String replyNum;
    private String index;
    private String replyTitle;
    private String replyTopId;

    /**
     * Private and the only constructor, so code outside this class cannot create an instance with
     * new; only code that can reach private constructors, such as reflection, can.
     */
    private ReviewFloorInfoBean() {
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getReplayContent() {
        return replayContent;
    }

    public void setReplayContent(String replayContent) {
        this.replayContent = replayContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public String getReplyTopId() {
        return replyTopId;
    }

    public void setReplyTopId(String replyTopId) {
        this.replyTopId = replyTopId;
    }

    /**
     * Prints all twelve fields in declaration order, each single-quoted, with a null field shown
     * as null.
     */
    @Override
    public String toString() {
        return "ReviewFloorInfoBean{" +
                "postId='" + postId + '\'' +
                ", replyId='" + replyId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", createTime='" + createTime + '\'' +
                ", replayContent='" + replayContent + '\'' +
                ", content='" + content + '\'' +
                ", typeTitle='" + typeTitle + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", index='" + index + '\'' +
                ", replyTitle='" + replyTitle + '\'' +
                ", replyTopId='" + replyTopId + '\'' +
                '}';
    }
}
