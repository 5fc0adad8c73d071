/*
 * Response after a contract is submitted; the new id is reached through getData().getContractId(),
 * and data is null until set.
 */
package com.easy.wed.activity.bean;

/**
 * 提交合同的应答: data 带合同 id.
 */
public class PerfectContractBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private Contract data;

	public Contract getData() {
		return data;
	}

	public void setData(Contract data) {
		this.data = data;
	}

	/**
	 * 合同.
	 */
	public static class Contract implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private String contractId;

		public String getContractId() {
			return contractId;
		}
	}
}
