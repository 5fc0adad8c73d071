/*
 * One wedding-supplies shop in a list: shop uid, avatar, nickname, count of works and a price,
 * plus an int page.
 */
package com.easy.wed.activity.bean;

/**
 * 婚品商家.
 */
public class SuppliesListInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String shopperUid;

	private String avatar;

	private String nickName;

	/**
	 * Work count as text, so parse it before comparing or adding; as text "10" sorts before "9".
	 */
	private String opusNum;

	/**
	 * Price shown as text exactly as received.
	 */
	private String yijiePrice;

	private int page;

	public int getPage() {
		return page;
	}

	public String getShopperUid() {
		return shopperUid;
	}

	public void setShopperUid(String shopperUid) {
		this.shopperUid = shopperUid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOpusNum() {
		return opusNum;
	}

	public void setOpusNum(String opusNum) {
		this.opusNum = opusNum;
	}

	public String getYijiePrice() {
		return yijiePrice;
	}

	public void setYijiePrice(String yijiePrice) {
		this.yijiePrice = yijiePrice;
	}
}
