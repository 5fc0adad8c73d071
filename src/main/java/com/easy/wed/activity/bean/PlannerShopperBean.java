/*
 * Adds a list of PlannerShopperListBean items to AbstractBaseBean's fields, with a fixed
 * serialVersionUID for Java serialization.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class PlannerShopperBean extends AbstractBaseBean {

    private static final long serialVersionUID = 1160264605841044813L;
    /**
     * 策划师购物款式列表
     */
    private List<PlannerShopperListBean> plannerList;

    /**
     * @return the plannerList
     */
    public List<PlannerShopperListBean> getPlannerList() {
        return plannerList;
    }

    /**
     * @param plannerList the plannerList to set
     */
    public void setPlannerList(List<PlannerShopperListBean> plannerList) {
        this.plannerList = plannerList;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Prints only plannerList, in a bracketed format, and leaves the inherited fields out.
        return "PlannerShopperBean [plannerList=" + plannerList + "]";
    }

}
