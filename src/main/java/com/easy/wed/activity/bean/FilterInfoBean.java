/*
 * Holds one filter option and can nest a FilterListBean of further options, which itself holds
 * FilterInfoBean items, so one Parcel can carry a tree of filters. writeToParcel and the private
 * Parcel constructor handle filterId, text, isSelected, lastSelected and heightList in the same
 * order. CREATOR connects the framework to that constructor, and FilterListBean relies on that
 * CREATOR to read its own list.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterInfoBean implements Parcelable{
    
    public final static int ACTION_FILTER_IS_UNSELECTED = 0x0000;
    public final static int ACTION_FILTER_IS_SELECTED = 0x0001;
    
    private int filterId;
    private String text;
    private int isSelected;
    /**
     * Starts at -1 rather than 0, so a new bean can be told apart from one whose last pick was
     * item 0; the parcel round trip keeps the value.
     */
    private int lastSelected = -1;//个性化筛选项上次选中的项标示符
    private FilterListBean heightList;
    public FilterInfoBean(){
    	
    }
    private FilterInfoBean(Parcel parcel) {
        filterId = parcel.readInt();
        text = parcel.readString();
        isSelected = parcel.readInt();
        lastSelected = parcel.readInt();
        // Uses FilterListBean's class loader so the nested class can be resolved while
        // unparcelling; a heightList written as null reads back as null.
        heightList = parcel.readParcelable(FilterListBean.class.getClassLoader());
    }
    
    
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
	
	public FilterListBean getHeightList() {
		return heightList;
	}
	public void setHeightList(FilterListBean heightList) {
		this.heightList = heightList;
	}
	
	public int getFilterId() {
		return filterId;
	}
	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeInt(filterId);
        parcel.writeString(text);
        parcel.writeInt(isSelected);
        parcel.writeInt(lastSelected);
        // The second argument is handed to the nested bean's writeToParcel as its flags, and
        // FilterListBean's writeToParcel does not use them.
        parcel.writeParcelable(heightList, 1);
		
	}
	public static final Creator<FilterInfoBean> CREATOR = new Creator<FilterInfoBean>() { 
        @Override
        public FilterInfoBean[] newArray(int size) { 
            return new FilterInfoBean[size]; 
        } 
 
        @Override
        public FilterInfoBean createFromParcel(Parcel source) { 
            return new FilterInfoBean(source); 
        } 
    };
	
    
    public int getLastSelected() {
		return lastSelected;
	}
	public void setLastSelected(int lastSelected) {
		this.lastSelected = lastSelected;
	}
	@Override
	public String toString() {
		return "FilterInfoBean{filterId=" + filterId + ", text='" + text
				+ "', isSelected=" + isSelected + ", lastSelected="
				+ lastSelected + ", heightList=" + heightList + "}";
	}
	
	
	
	
}
