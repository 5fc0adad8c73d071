/*
 * Holds a plain list of CommunityNewInfoBean items, reusing the same post type as the community
 * list beans; it does not extend AbstractBaseBean.
 */
package com.lib.community.bean;

import java.util.List;

public class Cy_CollectCommunityBean {
    private List<CommunityNewInfoBean> list;

    public List<CommunityNewInfoBean> getList() {
        return list;
    }

    public void setList(List<CommunityNewInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Cy_CollectCommunityBean{" +
                "list=" + list +
                '}';
    }
}
