/*
 * Holds two lists of BusinessTypeInfoBean, one under amount and one under guest, each with a plain
 * getter and setter. Both stay null until set.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class BusinessTypeBean extends AbstractBaseBean {

	/**
	 * A fixed serialization version id, which Java serialization checks against stored data if the
	 * class is serializable through its base.
	 */
	private static final long serialVersionUID = 7373267823625878101L;

	private List<BusinessTypeInfoBean> amount;

	private List<BusinessTypeInfoBean> guest;

	public List<BusinessTypeInfoBean> getAmount() {
		return amount;
	}

	public void setAmount(List<BusinessTypeInfoBean> amount) {
		this.amount = amount;
	}

	public List<BusinessTypeInfoBean> getGuest() {
		return guest;
	}

	public void setGuest(List<BusinessTypeInfoBean> guest) {
		this.guest = guest;
	}

}
