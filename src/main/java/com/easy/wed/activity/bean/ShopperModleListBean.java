/*
 * Carries one shop category (an id, an alias and a display name) together with a list of selected
 * filter entries. Implementing Parcelable lets it pass between Android components. writeToParcel
 * and the private Parcel constructor must handle the same four fields in the same order: int,
 * String, String, then the typed list.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopperModleListBean implements Parcelable {

	private int shopperAliasId;
	private String shopperAlias;
	private String shopperAliasName;
	private List<FilterListBean> selectedList;

	public ShopperModleListBean() {
		super();
	}

	public String getShopperAlias() {
		return shopperAlias;
	}

	public void setShopperAlias(String shopperAlias) {
		this.shopperAlias = shopperAlias;
	}

	public String getShopperAliasName() {
		return shopperAliasName;
	}

	public void setShopperAliasName(String shopperAliasName) {
		this.shopperAliasName = shopperAliasName;
	}

	public List<FilterListBean> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List<FilterListBean> selectedList) {
		this.selectedList = selectedList;
	}

	public int getShopperAliasId() {
		return shopperAliasId;
	}

	public void setShopperAliasId(int shopperAliasId) {
		this.shopperAliasId = shopperAliasId;
	}

	@Override
	public String toString() {
		return "ShopperModleListBean [shopperAliasId=" + shopperAliasId + ", shopperAlias=" + shopperAlias + ", shopperAliasName=" + shopperAliasName + ", selectedList=" + selectedList + "]";
	}

	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parcel holds no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(shopperAliasId);
		dest.writeString(shopperAlias);
		dest.writeString(shopperAliasName);
		// The typed list is written last, and the reading constructor expects exactly this layout;
		// reordering either side alone breaks unparceling.
		dest.writeTypedList(selectedList);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel. newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Creator<ShopperModleListBean> CREATOR = new Creator<ShopperModleListBean>() {

		@Override
		public ShopperModleListBean createFromParcel(Parcel source) {
			return new ShopperModleListBean(source);
		}

		@Override
		public ShopperModleListBean[] newArray(int size) {
			return new ShopperModleListBean[size];
		}
	};

	private ShopperModleListBean(Parcel source) {
		shopperAliasId = source.readInt();
		shopperAlias = source.readString();
		shopperAliasName = source.readString();
		// readTypedList fills an existing list rather than returning a new one, so a fresh
		// ArrayList is created first. As a result, a bean rebuilt from a Parcel always holds a
		// non-null selectedList.
		selectedList = new ArrayList<FilterListBean>();
		source.readTypedList(selectedList, FilterListBean.CREATOR);
	}

}
