/*
 * Wraps a list of UserAppraiseInfoBean entries on AbstractBaseBean. The list is passed through by
 * reference, and toString prints it inside braces.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class UserAppraiseBean extends AbstractBaseBean {

	private List<UserAppraiseInfoBean> list;

	public List<UserAppraiseInfoBean> getList() {
		return list;
	}

	public void setList(List<UserAppraiseInfoBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "UserAppraiseBean{" +
				"list=" + list +
				"}";
	}
}
