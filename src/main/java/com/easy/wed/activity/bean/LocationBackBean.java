/*
 * Adds a list of LocationBean entries to AbstractBaseBean's fields. toString prints only that
 * list, not the inherited fields.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class LocationBackBean extends AbstractBaseBean {


    List<LocationBean> locationArr;

    public List<LocationBean> getLocationArr() {
        return locationArr;
    }

    public void setLocationArr(List<LocationBean> locationArr) {
        this.locationArr = locationArr;
    }

    @Override
    public String toString() {
        return "LocationBackBean{" +
                "locationArr=" + locationArr +
                '}';
    }

}
