/*
 * Response for one page of the works/cases list: the row items, the banners shown with them, and
 * the filter entries that were applied.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 作品/案例列表的应答.
 */
public class HomeBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<HomeInfoBean> list;

	private List<BannerBean> banners;

	/**
	 * Filters in effect for this list, as FilterListBean items; the field is null until set, so
	 * check before iterating.
	 */
	private List<FilterListBean> selectedList;

	public List<HomeInfoBean> getList() {
		return list;
	}

	public void setList(List<HomeInfoBean> list) {
		this.list = list;
	}

	public List<BannerBean> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerBean> banners) {
		this.banners = banners;
	}

	public List<FilterListBean> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List<FilterListBean> selectedList) {
		this.selectedList = selectedList;
	}
}
