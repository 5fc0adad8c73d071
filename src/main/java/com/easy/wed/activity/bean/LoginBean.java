/*
 * Adds one UserInfoBean, reached through getData and setData, to the fields inherited from
 * AbstractBaseBean.
 */
package com.easy.wed.activity.bean;

public class LoginBean extends AbstractBaseBean {

    private static final long serialVersionUID = 7868264511331845395L;
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }


}
