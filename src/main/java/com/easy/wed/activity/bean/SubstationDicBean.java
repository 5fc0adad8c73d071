/*
 * Wraps a list of SubstationDicInfoBean entries on AbstractBaseBean. Both accessors pass the same
 * list reference through, and the list is null until set.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * <b>功能说明：</b>城市列表返回对象
 */
public class SubstationDicBean extends AbstractBaseBean {

    private List<SubstationDicInfoBean> list;

    public List<SubstationDicInfoBean> getList() {
        return list;
    }

    public void setList(List<SubstationDicInfoBean> list) {
        this.list = list;
    }

}
