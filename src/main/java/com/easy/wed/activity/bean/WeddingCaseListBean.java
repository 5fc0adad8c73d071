/*
 * Carries a list of works as HomeInfoBean entries plus a list of price filter options, on
 * AbstractBaseBean.
 */
package com.easy.wed.activity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能说明：</b>作品列表返回对象
 */
public class WeddingCaseListBean extends AbstractBaseBean {


  private static final long serialVersionUID = 6670779793494645598L;
  private List<HomeInfoBean> list;  //热门作品列表

  private List<FilterCaseInfoBean> price; //请求参数价格

  public List<HomeInfoBean> getList() {
    // When list is null, each call returns a new empty ArrayList that is not stored, so anything
    // added to it is lost. After setList, the stored list itself is returned.
    return list == null ? new ArrayList<HomeInfoBean>() : list;
  }

  public void setList(List<HomeInfoBean> list) {
    this.list = list;
  }

  @Override
  public String toString() {
    return "WeddingCaseListBean [list=" + list + "]";
  }

  public List<FilterCaseInfoBean> getPrice() {
    return price;
  }

  public void setPrice(List<FilterCaseInfoBean> price) {
    this.price = price;
  }

}
