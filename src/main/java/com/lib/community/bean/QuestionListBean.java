package com.lib.community.bean;

import java.util.List;

/**
 * 问答列表的应答.
 */
public class QuestionListBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<QuestionListInfoBean> list;

	private int page;

	public List<QuestionListInfoBean> getList() {
		return list;
	}

	public void setList(List<QuestionListInfoBean> list) {
		this.list = list;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
