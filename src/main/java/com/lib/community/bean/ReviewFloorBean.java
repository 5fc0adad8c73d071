/*
 * Wraps a single ReviewFloorInfoBean in data, next to the fields inherited from AbstractBaseBean.
 */
package com.lib.community.bean;

/**
 * 回复楼层
 */
public class ReviewFloorBean extends AbstractBaseBean {
    private ReviewFloorInfoBean data;

    public ReviewFloorInfoBean getData() {
        return data;
    }

    public void setData(ReviewFloorInfoBean data) {
        this.data = data;
    }

    /**
     * Prints only data, through ReviewFloorInfoBean's own toString.
     */
    @Override
    public String toString() {
        return "ReviewFloorBean{" +
                "data=" + data +
                '}';
    }
}
