/*
 * Holds one order entry for display: titles, studio and shop names, an image, several ids as
 * Strings, the wedding place, and two 0/1 flags. The flags record whether wedding info and the
 * flow have been entered. The four public constants name those flag values, while the class stores
 * the flags as plain ints and never checks them.
 */
package com.easy.wed.activity.bean;

public class UserOrderInfoItemBean {

	/**
	 * Both constant pairs use 1 and 0. Callers compare hasWedinfo with ACTION_IS_WEDDING_1 and
	 * hasFinished with ACTION_IS_SITEINFO_1. Both flags are 0 until set, which reads as not
	 * entered.
	 */
	public static final int ACTION_IS_WEDDING_1 = 1;// 已经录入婚期
	public static final int ACTION_IS_UNWEDDING_0 = 0;// 未录入婚期
	public static final int ACTION_IS_SITEINFO_1 = 1;// 已经录入流程
	public static final int ACTION_IS_UNSITEINFO_0 = 0;// 未录入流程
	private String title;// 标题
	private String judgeTitle;// 评价标题
	private String studioName;// 提供工作室
	private String imageUrl;// 首图
	private String nickname;// 店家昵称
	/**
	 * The ids here are Strings, while UserAppraisalInfoBean holds judgeId as an int, so matching
	 * the two needs a conversion.
	 */
	private String judgeId;// 评价id
	private String objId;// 交易唯一标示
	private String wedPlaceName;// 地址

	private String contractId;// 合同id
	private int hasWedinfo;// 是否录入婚礼信息 1 录入 0 未录入
	private int hasFinished;// 是否录入流程 0 未录入 1 已经录入

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJudgeTitle() {
		return judgeTitle;
	}

	public void setJudgeTitle(String judgeTitle) {
		this.judgeTitle = judgeTitle;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJudgeId() {
		return judgeId;
	}

	public void setJudgeId(String judgeId) {
		this.judgeId = judgeId;
	}

	public int getHasWedinfo() {
		return hasWedinfo;
	}

	public void setHasWedinfo(int hasWedinfo) {
		this.hasWedinfo = hasWedinfo;
	}

	public int getHasFinished() {
		return hasFinished;
	}

	public void setHasFinished(int hasFinished) {
		this.hasFinished = hasFinished;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getWedPlaceName() {
		return wedPlaceName;
	}

	public void setWedPlaceName(String wedPlaceName) {
		this.wedPlaceName = wedPlaceName;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	@Override
	public String toString() {
		// toString quotes every String field and prints the two int flags bare, so a flag that was
		// never set shows as 0.
		return "UserOrderInfoItemBean{" +
				"title='" + title + '\'' +
				", judgeTitle='" + judgeTitle + '\'' +
				", studioName='" + studioName + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", nickname='" + nickname + '\'' +
				", judgeId='" + judgeId + '\'' +
				", objId='" + objId + '\'' +
				", wedPlaceName='" + wedPlaceName + '\'' +
				", contractId='" + contractId + '\'' +
				", hasWedinfo=" + hasWedinfo +
				", hasFinished=" + hasFinished +
				'}';
	}
}
