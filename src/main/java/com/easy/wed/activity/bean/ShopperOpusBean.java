/*
 * Wraps a list of ShopperOpusListBean entries on AbstractBaseBean. The accessors pass the list
 * reference through unchanged, and toString prints only that list.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * <b>产品模块：</b>店家作品
 * <b>功能说明：</b>作品列表返回对象
 */
public class ShopperOpusBean extends AbstractBaseBean {

    private static final long serialVersionUID = 4502809151191478915L;
    private List<ShopperOpusListBean> opusList;

    public List<ShopperOpusListBean> getOpusList() {
        return opusList;
    }

    public void setOpusList(List<ShopperOpusListBean> opusList) {
        this.opusList = opusList;
    }

    @Override
    public String toString() {
        return "ShopperOpusBean [opusList=" + opusList + "]";
    }

}
