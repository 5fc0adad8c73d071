/*
 * Holds a list of DemandListInfoBean entries under lists, with a plain getter and setter. toString
 * prints the list, or lists=null when unset.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class DemandListBean extends AbstractBaseBean {

    private static final long serialVersionUID = 3660776388472433118L;

    private List<DemandListInfoBean> lists;

    public List<DemandListInfoBean> getLists() {
        return lists;
    }

    public void setLists(List<DemandListInfoBean> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "DemandListBean [lists=" + lists + "]";
    }

}
