/*
 * Wraps one WedInfoBean as data on AbstractBaseBean. The accessors pass the reference through, and
 * toString prints only data.
 */
package com.easy.wed.activity.bean;

public class WedInfoBackBean extends AbstractBaseBean {

    private WedInfoBean data;

    public WedInfoBean getData() {
        return data;
    }

    public void setData(WedInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WedInfoBackBean{" +
                "data=" + data +
                '}';
    }
}
