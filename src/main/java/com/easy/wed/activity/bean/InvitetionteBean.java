/*
 * Groups the invitation cards, as InvitationsListBean objects, with the banner images, as
 * InvationBannerBean objects. Both lists are stored as given and may be null. toString prints each
 * one through the list's own toString.
 */
package com.easy.wed.activity.bean;

import java.io.Serializable;
import java.util.List;

public class InvitetionteBean implements Serializable {

    private List<InvitationsListBean> incardList;

    private List<InvationBannerBean> banner_img;


    public List<InvitationsListBean> getIncardList() {
        return incardList;
    }

    public void setIncardList(List<InvitationsListBean> incardList) {
        this.incardList = incardList;
    }

    public List<InvationBannerBean> getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(List<InvationBannerBean> banner_img) {
        this.banner_img = banner_img;
    }

    @Override
    public String toString() {
        return "InvitetionteBean{" +
                "incardList=" + incardList +
                ", banner_img=" + banner_img +
                '}';
    }
}
