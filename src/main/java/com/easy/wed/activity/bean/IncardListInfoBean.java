/*
 * Plain data holder for one card group, with ids, display strings, counts, several int flags and a
 * list of page entries. Each getter returns the field as stored, and each setter assigns its
 * argument with no checks or conversion, so any value, including null for the strings and the
 * list, is accepted. The only behaviour beyond field access is toString, which builds a one-line
 * text of every field for logging or debugging.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 名片对象
 */
public class IncardListInfoBean{
	private int incardId;//名片组Id
	private int incardType;//名片组分类Id
	private int incardStyle;//名片组样式Id
	private String incardName;//名片组名称
	private String frontCoverUrl;//名片首页
	private String previewUrl;//名片预览地址
	private int greatNum;//喜欢数
	/**
	 * The is* fields are plain ints rather than booleans, and no setter limits them to a range, so
	 * whatever number is set is kept and returned as is.
	 */
	private int isGreat;//是否喜欢
	private int isNew;//是否是新名片组
	private int isDelete;//是否被删除
	private int isMake;//是否已制作
	private int myIncardId;//我的名片组ID
	/**
	 * Stays null until setPageInfo is called; the list passed in is stored by reference, so later
	 * changes to it show through getPageInfo.
	 */
	private List<IncardPageInfoBean> pageInfo;//名片页信息列表
	
	
	public int getIncardId() {
		return incardId;
	}
	public void setIncardId(int incardId) {
		this.incardId = incardId;
	}
	public int getIncardType() {
		return incardType;
	}
	public void setIncardType(int incardType) {
		this.incardType = incardType;
	}
	public int getIncardStyle() {
		return incardStyle;
	}
	public void setIncardStyle(int incardStyle) {
		this.incardStyle = incardStyle;
	}
	public String getFrontCoverUrl() {
		return frontCoverUrl;
	}
	public void setFrontCoverUrl(String frontCoverUrl) {
		this.frontCoverUrl = frontCoverUrl;
	}
	public String getIncardName() {
		return incardName;
	}
	public void setIncardName(String incardName) {
		this.incardName = incardName;
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	public int getGreatNum() {
		return greatNum;
	}
	public void setGreatNum(int greatNum) {
		this.greatNum = greatNum;
	}
	public List<IncardPageInfoBean> getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(List<IncardPageInfoBean> pageInfo) {
		this.pageInfo = pageInfo;
	}
	public int getIsGreat() {
		return isGreat;
	}
	public void setIsGreat(int isGreat) {
		this.isGreat = isGreat;
	}
	
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	
	public int getIsMake() {
		return isMake;
	}
	public void setIsMake(int isMake) {
		this.isMake = isMake;
	}
	
	public int getMyIncardId() {
		return myIncardId;
	}
	public void setMyIncardId(int myIncardId) {
		this.myIncardId = myIncardId;
	}
	/**
	 * Fields are printed in declaration order; pageInfo is rendered through the list's own
	 * toString, so each page entry appears as its own toString returns, and an unset list prints
	 * as null.
	 */
	@Override
	public String toString() {
		return "IncardListInfoBean [incardId=" + incardId + ", incardType="
				+ incardType + ", incardStyle=" + incardStyle + ", incardName="
				+ incardName + ", frontCoverUrl=" + frontCoverUrl
				+ ", previewUrl=" + previewUrl + ", greatNum=" + greatNum
				+ ", isGreat=" + isGreat + ", isNew=" + isNew + ", isDelete="
				+ isDelete + ", isMake=" + isMake + ", myIncardId="
				+ myIncardId + ", pageInfo=" + pageInfo + "]";
	}
	
}
