/*
 * Response carrying the image addresses shown as contract examples; the list is stored and
 * returned as given, not copied.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 合同示例图片.
 */
public class ContractExampleBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<String> imageList;

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
