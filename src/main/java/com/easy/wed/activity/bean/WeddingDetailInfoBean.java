/*
 * Holds one wedding detail record: contact numbers, a picture with its link and link type, title,
 * budget, demand and highlights, a youkuId, a list of WedingImageBean pictures, the couple's
 * preferences, the shopper's profile, section texts and the chat peer's details. The twelve
 * ACTION_VIEWTYPE constants take the distinct values 0 to 11. The view type an instance carries is
 * stored in urlType. Both getViewType/setViewType and getUrlType/setUrlType read and write that
 * one field. Every other accessor reads or writes its own field directly, with no checks or
 * conversion.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 婚礼详情
 * 
 */
public class WeddingDetailInfoBean {
	/**
	 * The constants run without gaps from 0 to 11, so a new view type added after
	 * WEDDING_INTRODUCTION would take 12 to keep every value distinct.
	 */
	public static final int ACTION_VIEWTYPE_HEADER_0 = 0;   
	public static final int ACTION_VIEWTYPE_PHOTO_1 = 1; 
	public static final int ACTION_VIEWTYPE_VIDEO_2 =2;
	public static final int ACTION_VIEWTYPE_WEDINFO_3 =3;
	public static final int ACTION_VIEWTYPE_NEWLYDEMAND_4=4;
	public static final int ACTION_VIEWTYPE_SERVICEGOOGD_5=5;
	public static final int ACTION_VIEWTYPE_WEDCAST_6=6;
	public static final int ACTION_VIEWTYPE_WEDTEAM_7=7;
	public static final int ACTION_VIEWTYPE_WEDPIC_8=8;  
	public static final int ACTION_VIEWTYPE_TRANSPARENT_9 = 9;		//半透明控件
	public static final int ACTION_VIEWTYPE_SUPPLIES_INFO_10 = 10;  //婚庆物资
	public static final int ACTION_VIEWTYPE_WEDDING_INTRODUCTION_11 =11; //婚礼简介
	
	/**
	 * The number kept for calling and the number kept for display are separate fields, so setting
	 * one never changes the other.
	 */
	private String contactNumCall;	//电话
	private String contactNumShow;	//客户电话
	
	private String url; //图片
	private String urlLink; //跳转路径
	/**
	 * urlType backs two accessor pairs: for example, setViewType(3) followed by getUrlType()
	 * returns 3, and setUrlType(5) makes getViewType() return 5. As an int it starts at 0, the
	 * value of ACTION_VIEWTYPE_HEADER_0, when never set.
	 */
	private int urlType; //跳转类型
	private String opusTitle; //作品标题
	/**
	 * The budget is kept as text, so nothing here parses it or does arithmetic with it.
	 */
	private String amount; //婚礼预算
	/**
	 * Being an int, shopperUid reads 0 until set, while the String fields read null.
	 */
	private int shopperUid; //UID
	private String demand; //婚礼需求
	private String serviceHighlights; //服务亮点
	private String youkuId;
	private String description;  //婚礼详情 描述
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through getImages(); it is null until set.
	 */
	private List<WedingImageBean> images;
	
	//新人偏好
	private String peopleNumber; //人数
	private String weddingLocation; //婚礼地点
	private String weddingDate; //婚礼时间
	
	/**服务*/
	private String nickname; //昵称
	private String avatar;
	private String shopperAccountbg;
	
	/**婚俪页面*/
	private String partTitle;
	
	/**服务项目描述*/
	private String serviceName;
	
	/**婚庆物资简介*/
	private String desc;
	
	/**预算说明*/
	private String amountDesc;
	
	//聊天界面需要新人的参数
	private String imKey;
	private String toUid;
	private String toNickName;
	private String toHead;
	
	
	
	
	
	public String getContactNumCall() {
		return contactNumCall;
	}
	public void setContactNumCall(String contactNumCall) {
		this.contactNumCall = contactNumCall;
	}
	public String getContactNumShow() {
		return contactNumShow;
	}
	public void setContactNumShow(String contactNumShow) {
		this.contactNumShow = contactNumShow;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrlLink() {
		return urlLink;
	}
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}
	/**
	 * There is no separate view type field; this returns urlType, the same value getUrlType()
	 * gives.
	 */
	public int getViewType() {
		return urlType;
	}
	/**
	 * Writes urlType, so it also replaces the link type read by getUrlType().
	 */
	public void setViewType(int viewType) {
		this.urlType = viewType;
	}
	public String getOpusTitle() {
		return opusTitle;
	}
	public void setOpusTitle(String opusTitle) {
		this.opusTitle = opusTitle;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getShopperUid() {
		return shopperUid;
	}
	public void setShopperUid(int shopperUid) {
		this.shopperUid = shopperUid;
	}
	public String getDemand() {
		return demand;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	public String getServiceHighlights() {
		return serviceHighlights;
	}
	public void setServiceHighlights(String serviceHighlights) {
		this.serviceHighlights = serviceHighlights;
	}
	public List<WedingImageBean> getImages() {
		return images;
	}
	public void setImages(List<WedingImageBean> images) {
		this.images = images;
	}
	public String getPeopleNumber() {
		return peopleNumber;
	}
	public void setPeopleNumber(String peopleNumber) {
		this.peopleNumber = peopleNumber;
	}
	public String getWeddingLocation() {
		return weddingLocation;
	}
	public void setWeddingLocation(String weddingLocation) {
		this.weddingLocation = weddingLocation;
	}
	public String getWeddingDate() {
		return weddingDate;
	}
	public void setWeddingDate(String weddingDate) {
		this.weddingDate = weddingDate;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getShopperAccountbg() {
		return shopperAccountbg;
	}
	public void setShopperAccountbg(String shopperAccountbg) {
		this.shopperAccountbg = shopperAccountbg;
	}
	public String getPartTitle() {
		return partTitle;
	}
	public void setPartTitle(String partTitle) {
		this.partTitle = partTitle;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getYoukuId() {
		return youkuId;
	}
	public void setYoukuId(String youkuId) {
		this.youkuId = youkuId;
	}
	/**
	 * Same field as getViewType(), so both getters always return the same number.
	 */
	public int getUrlType() {
		return urlType;
	}
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAmountDesc() {
		return amountDesc;
	}
	public void setAmountDesc(String amountDesc) {
		this.amountDesc = amountDesc;
	}
	public String getImKey() {
		return imKey;
	}
	public void setImKey(String imKey) {
		this.imKey = imKey;
	}
	public String getToUid() {
		return toUid;
	}
	public void setToUid(String toUid) {
		this.toUid = toUid;
	}
	public String getToNickName() {
		return toNickName;
	}
	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
	public String getToHead() {
		return toHead;
	}
	public void setToHead(String toHead) {
		this.toHead = toHead;
	}
	
	

}
