/*
 * Response holding a post's favorite state as an int flag, besides the base code and message.
 */
package com.lib.community.bean;

/**
 * 帖子收藏状态: isFavorited 为 1 时已收藏.
 */
public class Cy_CollectIsCollectionBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private int isFavorited;

	public int getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(int isFavorited) {
		this.isFavorited = isFavorited;
	}
}
