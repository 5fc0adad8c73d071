/*
 * Groups community posts into three separately held lists (top, recommend and post), all of the
 * same CommunityNewInfoBean type, so one item class serves every section.
 */
package com.lib.community.bean;

import java.util.List;

public class CommunityBackListBean {
    /**
     * Each list stays null until its setter runs; no empty default is created.
     */
    private List<CommunityNewInfoBean> topList;
    private List<CommunityNewInfoBean> recommendList;
    private List<CommunityNewInfoBean> postList;

    public List<CommunityNewInfoBean> getTopList() {
        return topList;
    }

    public void setTopList(List<CommunityNewInfoBean> topList) {
        this.topList = topList;
    }

    public List<CommunityNewInfoBean> getPostList() {
        return postList;
    }

    public void setPostList(List<CommunityNewInfoBean> postList) {
        this.postList = postList;
    }

    public List<CommunityNewInfoBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<CommunityNewInfoBean> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Prints all three lists through their own toString, so each CommunityNewInfoBean appears in
     * full.
     */
    @Override
    public String toString() {
        return "CommunityBackListBean{" +
                "topList=" + topList +
                ", recommendList=" + recommendList +
                ", postList=" + postList +
                '}';
    }
}
