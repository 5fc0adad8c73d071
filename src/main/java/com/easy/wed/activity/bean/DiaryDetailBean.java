/*
 * Carries the details of one diary entry as String fields plus a list of Images, each pairing an
 * image id with a URL. It has only getters, setters and toString, so it does no validation or
 * conversion: every value, rateScore, wedAmount and wedNumber included, is kept as a String.
 * toString prints each field and lets the list print each Images element through that element's
 * own toString.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class DiaryDetailBean {
	private String diaryId;
	private String uid;
	private String plannerId;
	private String rateScore;
	private String categoryId;
	private String content;
	private String contractId;

	private String placeId;
	private String placeText;
	private String plannerName;
	private String placeName;

	private String wedAmount;
	private String wedNumber;
	
	/**
	 * Stays null until set; getImages returns this same list object, so changes made through it
	 * also change this bean.
	 */
	private List<Images> images;
	
	
	/**
	 * Inner non-static class, so each Images instance belongs to an enclosing DiaryDetailBean and
	 * is created from outside as bean.new Images().
	 */
	public class Images{
		private String imageId;
		private String imageurl;
		public String getImageId() {
			return imageId;
		}
		public void setImageId(String imageId) {
			this.imageId = imageId;
		}
		public String getImageurl() {
			return imageurl;
		}
		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}
		@Override
		public String toString() {
			return "Images{imageId='" + imageId + "', imageurl='" + imageurl
					+ "'}";
		}
	}

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPlannerId() {
		return plannerId;
	}

	public void setPlannerId(String plannerId) {
		this.plannerId = plannerId;
	}

	public String getRateScore() {
		return rateScore;
	}

	public void setRateScore(String rateScore) {
		this.rateScore = rateScore;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getPlaceText() {
		return placeText;
	}

	public void setPlaceText(String placeText) {
		this.placeText = placeText;
	}

	public String getWedAmount() {
		return wedAmount;
	}

	public void setWedAmount(String wedAmount) {
		this.wedAmount = wedAmount;
	}

	public String getWedNumber() {
		return wedNumber;
	}

	public void setWedNumber(String wedNumber) {
		this.wedNumber = wedNumber;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	/**
	 * The output order differs from the declaration order: plannerName and placeName are printed
	 * after wedNumber, and images comes last.
	 */
	@Override
	public String toString() {
		return "DiaryDetailBean{diaryId='" + diaryId + "', uid='" + uid
				+ "', plannerId='" + plannerId + "', rateScore='" + rateScore
				+ "', categoryId='" + categoryId + "', content='" + content
				+ "', contractId='" + contractId + "', placeId='" + placeId
				+ "', placeText='" + placeText + "', wedAmount='" + wedAmount
				+ "', wedNumber='" + wedNumber + "', plannerName='" + plannerName
				+ "', placeName='" + placeName + "', images=" + images + "}";
	}

	public String getPlannerName() {
		return plannerName;
	}

	public void setPlannerName(String plannerName) {
		this.plannerName = plannerName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	
	
}
