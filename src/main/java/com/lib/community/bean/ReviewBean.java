package com.lib.community.bean;

import java.util.List;

/**
 * 回复我的列表的应答.
 */
public class ReviewBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<ReviewInfoBean> list;

	private int page;

	public List<ReviewInfoBean> getList() {
		return list;
	}

	public void setList(List<ReviewInfoBean> list) {
		this.list = list;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
