/*
 * Groups a named, typed list of FilterInfoBean options and parcels them as a single unit.
 * writeToParcel writes the two Strings first and the list last with writeTypedList. The private
 * constructor, reached through CREATOR, reads them back in that order and uses
 * FilterInfoBean.CREATOR to rebuild each element.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterListBean implements Parcelable{

	private String filterName;
	private String filterType;
	private List<FilterInfoBean> filterList;
	public FilterListBean(){
		
	}
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	public List<FilterInfoBean> getFilterList() {
		return filterList;
	}
	public void setFilterList(List<FilterInfoBean> filterList) {
		this.filterList = filterList;
	}
	
	@Override
	public String toString() {
		return "FilterListBean [filterName=" + filterName + ", filterType="
				+ filterType + ", filterList=" + filterList + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeString(filterName);
        parcel.writeString(filterType);
        // writeTypedList records the list size and then each element; a null list is written as a
        // marker instead of failing.
        parcel.writeTypedList(filterList);		
	}
	
	public static final Creator<FilterListBean> CREATOR = new Creator<FilterListBean>() { 
        @Override
        public FilterListBean[] newArray(int size) { 
            return new FilterListBean[size]; 
        } 
 
        @Override
        public FilterListBean createFromParcel(Parcel source) { 
            return new FilterListBean(source); 
        } 
    };
    
    private FilterListBean(Parcel parcel){
    	filterName = parcel.readString();
    	filterType = parcel.readString();
    	// A list is always created before readTypedList fills it, so after unparcelling filterList
    	// is never null; a list written as null comes back empty.
    	filterList = new ArrayList<FilterInfoBean>();
    	parcel.readTypedList(filterList, FilterInfoBean.CREATOR);
    }
	
	
}
