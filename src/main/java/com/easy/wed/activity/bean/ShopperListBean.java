/*
 * Wraps a response whose list field holds ShopperListInfoBean entries. toString prints them
 * through the list's own toString, so an unset list shows as list=null.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class ShopperListBean extends AbstractBaseBean{
    private static final long serialVersionUID = -4995199449650101681L;
    private List<ShopperListInfoBean> list;


    public List<ShopperListInfoBean> getList() {
        return list;
    }

    public void setList(List<ShopperListInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ShopperListBean{" +
                "list=" + list +
                '}';
    }
}
