/*
 * Response holding a wedding case's detail as one HTML string, stored and returned unchanged.
 */
package com.easy.wed.activity.bean;

/**
 * 案例详情 (HTML).
 */
public class WeddingCaseDetailBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private String caseDetail;

	public String getCaseDetail() {
		return caseDetail;
	}

	public void setCaseDetail(String caseDetail) {
		this.caseDetail = caseDetail;
	}
}
