/*
 * Wraps the server's list of user reviews as judgeList on AbstractBaseBean. The getter returns the
 * stored reference, which is null until set, and toString prints only that list.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * <b>功能说明：</b>用户评价列表-server返回对象
 */
public class UserAppraisalBean extends AbstractBaseBean {


  private static final long serialVersionUID = 4206076314201026116L;
  private List<UserAppraisalInfoBean> judgeList;//评价列表

  public List<UserAppraisalInfoBean> getJudgeList() {
    return judgeList;
  }

  public void setJudgeList(List<UserAppraisalInfoBean> judgeList) {
    this.judgeList = judgeList;
  }

  @Override
  public String toString() {
    return "UserAppraisalBean [judgeList=" + judgeList + "]";
  }

}
