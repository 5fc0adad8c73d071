/*
 * Wraps a response whose locationArr field holds a list of SelectAreaInfoBean entries, stored and
 * returned by reference without copying.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class SelectAreaBean extends AbstractBaseBean{
    private static final long serialVersionUID = -4959190076210135948L;
    private List<SelectAreaInfoBean> locationArr;

    public List<SelectAreaInfoBean> getLocationArr() {
        return locationArr;
    }

    public void setLocationArr(List<SelectAreaInfoBean> locationArr) {
        this.locationArr = locationArr;
    }
}
