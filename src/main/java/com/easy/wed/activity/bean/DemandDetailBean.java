/*
 * Wraps one DemandDetailInfoBean under the field info rather than data. toString nests it, e.g.
 * DemandDetailBean [info=null] when unset.
 */
package com.easy.wed.activity.bean;

public class DemandDetailBean extends AbstractBaseBean {

    private static final long serialVersionUID = -776421142630893730L;

    private DemandDetailInfoBean info;

    public DemandDetailInfoBean getInfo() {
        return info;
    }

    public void setInfo(DemandDetailInfoBean info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "DemandDetailBean [info=" + info + "]";
    }

}
