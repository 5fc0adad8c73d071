/*
 * One planner in a list: uid, nickname, phone, avatar address and grade, all plain strings with no
 * validation or formatting applied.
 */
package com.easy.wed.activity.bean;

/**
 * 策划师: grade 为等级图片地址.
 */
public class PlannerShopperListBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;

	private String nickname;

	/**
	 * Phone kept as text, so leading zeros and any separators pass through unchanged.
	 */
	private String phone;

	private String avatarUrl;

	private String grade;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
