/*
 * Holds one filter option: its text, a selection flag, a price id and a field name, with no parcel
 * support.
 */
package com.easy.wed.activity.bean;

public class FilterCaseInfoBean{
    
    /**
     * Values meant for isSelected, 0 for unselected and 1 for selected; setIsSelected does not
     * check its argument, so any int can be stored.
     */
    public final static int ACTION_FILTER_IS_UNSELECTED = 0x0000;
    public final static int ACTION_FILTER_IS_SELECTED = 0x0001;
    
    
    private String text;
    private int isSelected;
    
    private int priceId;
    private String field;
    
    
    
    public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	
	public int getPriceId() {
		return priceId;
	}
	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	
    
}
