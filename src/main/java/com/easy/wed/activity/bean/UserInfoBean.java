/*
 * The logged-in member: uid, nickname, phone and avatar address, all strings held as set with no
 * checks.
 */
package com.easy.wed.activity.bean;

/**
 * 登录用户 (/member/login 的 data).
 */
public class UserInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Member id; null until the login data has filled it.
	 */
	private String uid;

	private String nickname;

	private String phone;

	private String avatar;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
