/*
 * Wraps one AppraiseViewDetailInfoBean under data with a plain getter and setter; toString nests
 * the inner bean's own output, or prints data=null when unset.
 */
package com.easy.wed.activity.bean;

public class AppraiseViewDetailBean extends AbstractBaseBean {

    private AppraiseViewDetailInfoBean data;

    public AppraiseViewDetailInfoBean getData() {
        return data;
    }

    public void setData(AppraiseViewDetailInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppraiseViewDetailBean{" +
                "data=" + data +
                '}';
    }
}
