/*
 * Wraps one UserOrderInfoBean as data on AbstractBaseBean. data is null until set, and toString
 * prints only that field.
 */
package com.easy.wed.activity.bean;

public class UserOrderBean extends AbstractBaseBean {

	private UserOrderInfoBean data;

	public UserOrderInfoBean getData() {
		return data;
	}

	public void setData(UserOrderInfoBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UserOrderBean{" +
				"data=" + data +
				'}';
	}
}
