/*
 * Holds one list of business type entries in askTo, on top of the fields it inherits from
 * AbstractBaseBean.
 */
package com.lib.community.bean;

import com.easy.wed.activity.bean.BusinessTypeInfoBean;

import java.util.List;

/**
 * 获取业务类型
 */
public class BusinessTypeBean extends AbstractBaseBean {

    private static final long serialVersionUID = 7373267823625878101L;
    private List<BusinessTypeInfoBean> askTo;

    /**
     * Static, so callers can read the constant without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<BusinessTypeInfoBean> getAskTo() {
        return askTo;
    }

    public void setAskTo(List<BusinessTypeInfoBean> askTo) {
        this.askTo = askTo;
    }
}
