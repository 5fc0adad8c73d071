/*
 * Wraps one AppraiseIsInfoBean under data. toString embeds that bean's own toString, or prints
 * data=null when nothing was set.
 */
package com.easy.wed.activity.bean;

public class AppraiseIsBean extends AbstractBaseBean {

    private AppraiseIsInfoBean data;

    public AppraiseIsInfoBean getData() {
        return data;
    }

    public void setData(AppraiseIsInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppraiseIsBean{" +
                "data=" + data +
                '}';
    }
}
