/*
 * Response carrying the home banner list as BannerBean items; the getter returns the very list the
 * setter stored, or null.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 首页 banner 列表 (/member/getBanner).
 */
public class HomeBanners extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<BannerBean> banners;

	public List<BannerBean> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerBean> banners) {
		this.banners = banners;
	}
}
