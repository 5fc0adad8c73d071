/*
 * Adds the isFavorited flag to the base code and message.
 */
package com.easy.wed.activity.bean;

/**
 * /favorite/isFavorited 的应答: isFavorited 为 1 时已收藏.
 */
public class CollectIsCollectionBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it is 0 when the answer leaves it out.
	 */
	private int isFavorited;

	public int getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(int isFavorited) {
		this.isFavorited = isFavorited;
	}
}
