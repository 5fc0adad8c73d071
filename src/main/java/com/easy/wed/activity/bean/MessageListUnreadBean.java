/*
 * Carries two separate unread counts, one for replies and one for questions, on top of
 * AbstractBaseBean's fields. No total is computed here, so a caller wanting one must add the two
 * getters' results.
 */
package com.easy.wed.activity.bean;

/**
 * 功能: 获取未读消息的个数
 */
public class MessageListUnreadBean extends AbstractBaseBean {

    private int unreadReplyCount;      //获取到的未读回复消息个数

    /**
     * Independent of unreadReplyCount, and it also defaults to 0 when unset.
     */
    private int unReadAskCount;      //获取到的未读提问消息个数


    public int getUnreadReplyCount() {
        return unreadReplyCount;
    }

    public void setUnreadReplyCount(int unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }

    public int getUnReadAskCount() {
        return unReadAskCount;
    }

    public void setUnReadAskCount(int unReadAskCount) {
        this.unReadAskCount = unReadAskCount;
    }

    @Override
    public String toString() {
        return "MessageListUnreadBean{" +
                "unreadReplyCount=" + unreadReplyCount +
                ", unReadAskCount=" + unReadAskCount +
                '}';
    }
}
