/*
 * One of the user's reviews: what was reviewed, the text, three float scores, the reward state and
 * amount, and attached image addresses.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 我的评价: rewardStatus 1/2 为有奖励, mode 为评价类型.
 */
public class UserAppraiseInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String judgeId;

	/**
	 * Int review kind, 0 until set.
	 */
	private int mode;

	private String name;

	private String studioName;

	/**
	 * Status delivered as ready-made text rather than a code, so it can be shown as is.
	 */
	private String statusString;

	private String content;

	/**
	 * Expertise score as a float, 0.0 when unset; service and dish below take the same form.
	 */
	private float expertise;

	private float service;

	private float dish;

	/**
	 * Int, 0 until set, which is neither of the reward values 1 and 2 named in the class comment.
	 */
	private int rewardStatus;

	/**
	 * Amount as text, stored apart from rewardStatus, so one can be present without the other.
	 */
	private String rewardAmount;

	/**
	 * Image addresses as plain strings, unlike ImageInfoBean which pairs each address with an id.
	 */
	private List<String> images;

	public String getJudgeId() {
		return judgeId;
	}

	public void setJudgeId(String judgeId) {
		this.judgeId = judgeId;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	public String getStatusString() {
		return statusString;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getExpertise() {
		return expertise;
	}

	public void setExpertise(float expertise) {
		this.expertise = expertise;
	}

	public float getService() {
		return service;
	}

	public void setService(float service) {
		this.service = service;
	}

	public float getDish() {
		return dish;
	}

	public void setDish(float dish) {
		this.dish = dish;
	}

	public int getRewardStatus() {
		return rewardStatus;
	}

	public void setRewardStatus(int rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
