/*
 * Wraps one WeddingHotelDetailInfoBean as its data on top of AbstractBaseBean, and toString embeds
 * that bean's own toString, or "null" if unset.
 */
package com.easy.wed.activity.bean;

public class WeddingHotelDetailBean extends AbstractBaseBean{
	
	private static final long serialVersionUID = -2115413188155307393L;
	
	private WeddingHotelDetailInfoBean data ;

	public WeddingHotelDetailInfoBean getData() {
		return data;
	}

	public void setData(WeddingHotelDetailInfoBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WeddingHotelDetailBean [data=" + data + "]";
	}
	

}
