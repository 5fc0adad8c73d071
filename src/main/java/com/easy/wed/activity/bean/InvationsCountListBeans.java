/*
 * Wraps a list of InvationCountListBean objects under one data field. toString prints the list
 * through the list's own toString.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class InvationsCountListBeans {
    private List<InvationCountListBean> data;

    public List<InvationCountListBean> getData() {
        return data;
    }

    public void setData(List<InvationCountListBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InvationsCountListBeans{" +
                "data=" + data +
                '}';
    }
}
