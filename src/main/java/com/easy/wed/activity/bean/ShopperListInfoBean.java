/*
 * Holds one shop's profile as a plain mutable value object: identifiers, display text, prices,
 * counters, ratings, a certification object and a block of share texts. Each field has a getter
 * and setter that store and return the value as given, with no checks and no copying. toString
 * joins every field into one line for logging. Counts and prices are mostly kept as Strings, so
 * nothing here validates or converts them, and the setters can be called in any order.
 */
package com.easy.wed.activity.bean;

/**
 * 店家详细信息
 */

public class ShopperListInfoBean {

	/**
	 * The three int identifiers are 0 until set, so 0 cannot be told apart from a missing value.
	 * They are stored separately and nothing here ties them to one another.
	 */
	private int sortId;// 区分店家的id
	private int shopperAliasId;// 服务id
	private int shopperuid;// 店家id
	/**
	 * Every String field below is null when it is never set, and toString prints such a field as
	 * the text null.
	 */
	private String services;// 店家服务
	private String avatar;// 头像
	private String nickname;// 店家昵称
	private String phone;// 店家电话
	/**
	 * turnover is the only counter held as an int; the other counters are Strings and must be
	 * parsed before any arithmetic.
	 */
	private int turnover;// 交易次数
	/**
	 * type is a raw int and this class declares no constants for it, so its meaning comes entirely
	 * from whoever sets it.
	 */
	private int type;// 店家类型
	private String gradeIcon;// 店家的等级
	private String highPraise;// 店家的好评率
	private String serviceTotal;// 店家的服务评分
	private String expertiseTotal;// 店家的专业评分
	private String aboutme;// 店家的简介
	private String wedBudget;// 预算费用
	/**
	 * The three prices are separate Strings. Nothing checks that lowestPrice is at most
	 * highestPrice, or that either one parses as a number.
	 */
	private String lowestPrice;// 最低价
	private String highestPrice;// 最高价
	private String settlementPrice;// 结算价
	private String opusNumber;// 作品数量
	/**
	 * likeNumber is not computed from favNumber or from anything else here; both are set directly
	 * through their setters.
	 */
	private String likeNumber;// 享受过的客户数--喜欢+ 收藏
	private String favNumber;// 喜欢数
	private String yijiePrice;// 平价
	/**
	 * shopperUrl, shareLink and the later shareUrl are three separate addresses, each set on its
	 * own, and none is derived from another.
	 */
	private String shopperUrl; // 店家H5的地址
	private String shareLink;// 店家首页分享的地址（唯一地址）
	private String judgeNumber;// 评论数
	private String pageviewNumber;// 浏览数
	private String studioName;// 工作室名称
	/**
	 * The getter returns the same certification instance that was set, so changes made through it
	 * are seen by every holder of this bean.
	 */
	private CertificationBean certification;// 产品认证标签

	

	/** 首页分享的信息 **/
	private String shareTitle;//分享标题
	private String weiboTitle;//微博分享标题
	private String shareContent;//分享内容
	private String shareIcon;//分享icon
	private String shareUrl;//分享URL

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getWeiboTitle() {
		return weiboTitle;
	}

	public void setWeiboTitle(String weiboTitle) {
		this.weiboTitle = weiboTitle;
	}

	public CertificationBean getCertification() {
		return certification;
	}

	public void setCertification(CertificationBean certification) {
		this.certification = certification;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getShopperuid() {
		return shopperuid;
	}

	public void setShopperuid(int shopperuid) {
		this.shopperuid = shopperuid;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getTurnover() {
		return turnover;
	}

	public void setTurnover(int turnover) {
		this.turnover = turnover;
	}

	public String getHighPraise() {
		return highPraise;
	}

	public void setHighPraise(String highPraise) {
		this.highPraise = highPraise;
	}

	public String getServiceTotal() {
		return serviceTotal;
	}

	public void setServiceTotal(String serviceTotal) {
		this.serviceTotal = serviceTotal;
	}

	public String getExpertiseTotal() {
		return expertiseTotal;
	}

	public void setExpertiseTotal(String expertiseTotal) {
		this.expertiseTotal = expertiseTotal;
	}

	public String getJudgeNumber() {
		return judgeNumber;
	}

	public void setJudgeNumber(String judgeNumber) {
		this.judgeNumber = judgeNumber;
	}

	public String getAboutme() {
		return aboutme;
	}

	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}

	public String getWedBudget() {
		return wedBudget;
	}

	public void setWedBudget(String wedBudget) {
		this.wedBudget = wedBudget;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public String getHighestPrice() {
		return highestPrice;
	}

	public void setHighestPrice(String highestPrice) {
		this.highestPrice = highestPrice;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getLikeNumber() {
		return likeNumber;
	}

	public void setLikeNumber(String likeNumber) {
		this.likeNumber = likeNumber;
	}

	public String getOpusNumber() {
		return opusNumber;
	}

	public void setOpusNumber(String opusNumber) {
		this.opusNumber = opusNumber;
	}

	public int getShopperAliasId() {
		return shopperAliasId;
	}

	public void setShopperAliasId(int shopperAliasId) {
		this.shopperAliasId = shopperAliasId;
	}

	public String getYijiePrice() {
		return yijiePrice;
	}

	public void setYijiePrice(String yijiePrice) {
		this.yijiePrice = yijiePrice;
	}

	public String getShopperUrl() {
		return shopperUrl;
	}

	public void setShopperUrl(String shopperUrl) {
		this.shopperUrl = shopperUrl;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getGradeIcon() {
		return gradeIcon;
	}

	public void setGradeIcon(String gradeIcon) {
		this.gradeIcon = gradeIcon;
	}

	public String getPageviewNumber() {
		return pageviewNumber;
	}

	public void setPageviewNumber(String pageviewNumber) {
		this.pageviewNumber = pageviewNumber;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation. Every String field is wrapped in single quotes, while
		// int fields and certification are printed bare. certification contributes its own
		// toString, and a null one prints as null.
		return "ShopperListInfoBean{" +
				"sortId=" + sortId +
				", shopperAliasId=" + shopperAliasId +
				", shopperuid=" + shopperuid +
				", services='" + services + '\'' +
				", avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", phone='" + phone + '\'' +
				", turnover=" + turnover +
				", type=" + type +
				", gradeIcon='" + gradeIcon + '\'' +
				", highPraise='" + highPraise + '\'' +
				", serviceTotal='" + serviceTotal + '\'' +
				", expertiseTotal='" + expertiseTotal + '\'' +
				", aboutme='" + aboutme + '\'' +
				", wedBudget='" + wedBudget + '\'' +
				", lowestPrice='" + lowestPrice + '\'' +
				", highestPrice='" + highestPrice + '\'' +
				", settlementPrice='" + settlementPrice + '\'' +
				", opusNumber='" + opusNumber + '\'' +
				", likeNumber='" + likeNumber + '\'' +
				", favNumber='" + favNumber + '\'' +
				", yijiePrice='" + yijiePrice + '\'' +
				", shopperUrl='" + shopperUrl + '\'' +
				", shareLink='" + shareLink + '\'' +
				", judgeNumber='" + judgeNumber + '\'' +
				", pageviewNumber='" + pageviewNumber + '\'' +
				", studioName='" + studioName + '\'' +
				", certification=" + certification +
				", shareTitle='" + shareTitle + '\'' +
				", weiboTitle='" + weiboTitle + '\'' +
				", shareContent='" + shareContent + '\'' +
				", shareIcon='" + shareIcon + '\'' +
				", shareUrl='" + shareUrl + '\'' +
				'}';
	}

	/**
	 * The favNumber accessors come after toString but work like every other pair: a plain store
	 * and return.
	 */
	public String getFavNumber() {
		return favNumber;
	}

	public void setFavNumber(String favNumber) {
		this.favNumber = favNumber;
	}
}
