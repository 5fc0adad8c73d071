/*
 * Holds a page number and a list of CommunityNewInfoBean posts, with plain accessors and a
 * toString that prints both.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * Because it is named in full, this base class comes from com.lib.community.bean, not from the
 * AbstractBaseBean that other beans in this package extend.
 */
public class CommunityNewBean extends com.lib.community.bean.AbstractBaseBean {

    private int page;
    private List<CommunityNewInfoBean> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<CommunityNewInfoBean> getList() {
        return list;
    }

    public void setList(List<CommunityNewInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CommunityNewBean{" +
                "page=" + page +
                ", list=" + list +
                '}';
    }
}
