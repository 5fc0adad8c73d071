/*
 * Wraps a PostDetailInfoBean payload in data, next to the fields inherited from AbstractBaseBean.
 */
package com.lib.community.bean;

/**
 * 帖子详情
 */
public class PostViewDetailBean extends AbstractBaseBean {
    private PostDetailInfoBean data;

    public PostDetailInfoBean getData() {
        return data;
    }

    public void setData(PostDetailInfoBean data) {
        this.data = data;
    }

    /**
     * Shows only data; the inherited fields are not printed.
     */
    @Override
    public String toString() {
        return "PostViewDetailBean{" +
                "data=" + data +
                '}';
    }
}
