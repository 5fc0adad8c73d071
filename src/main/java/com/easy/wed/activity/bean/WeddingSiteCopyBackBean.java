/*
 * Carries one CopyBean as its data on top of AbstractBaseBean. CopyBean groups eleven text fields,
 * covering a title, tip texts, service, dish, expertise and a tag. Every CopyBean accessor reads
 * or writes its own field with no checks. Both toString methods nest, so the outer output includes
 * each CopyBean field in quotes.
 */
package com.easy.wed.activity.bean;

public class WeddingSiteCopyBackBean extends AbstractBaseBean {
	
	/**
	 * Null until setData is called; toString then prints data=null.
	 */
	private CopyBean data;

	public CopyBean getData() {
		return data;
	}

	public void setData(CopyBean data) {
		this.data = data;
	}
	
	/**
	 * Declared as an inner class without static, so each CopyBean must be created through an
	 * existing WeddingSiteCopyBackBean instance, for example outer.new CopyBean().
	 */
	public class CopyBean{
		private String title ;
		/**
		 * Despite reading like a flag, this is a String. Whatever value arrives is stored as text,
		 * and nothing here converts it to a boolean.
		 */
		private String ifPrideShow ;
		private String prideTips ;
		private String judgeTips;
		private String service ;
		private String dish;
		private String expertise ;
		private String adviceTips ;
		private String picTips ;
		private String tagTips ;
		private String tag ;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getIfPrideShow() {
			return ifPrideShow;
		}
		public void setIfPrideShow(String ifPrideShow) {
			this.ifPrideShow = ifPrideShow;
		}
		public String getPrideTips() {
			return prideTips;
		}
		public void setPrideTips(String prideTips) {
			this.prideTips = prideTips;
		}
		public String getJudgeTips() {
			return judgeTips;
		}
		public void setJudgeTips(String judgeTips) {
			this.judgeTips = judgeTips;
		}
		public String getService() {
			return service;
		}
		public void setService(String service) {
			this.service = service;
		}
		public String getExpertise() {
			return expertise;
		}
		public void setExpertise(String expertise) {
			this.expertise = expertise;
		}
		public String getAdviceTips() {
			return adviceTips;
		}
		public void setAdviceTips(String adviceTips) {
			this.adviceTips = adviceTips;
		}
		public String getDish() {
			return dish;
		}
		public void setDish(String dish) {
			this.dish = dish;
		}
		public String getPicTips() {
			return picTips;
		}
		public void setPicTips(String picTips) {
			this.picTips = picTips;
		}
		public String getTagTips() {
			return tagTips;
		}
		public void setTagTips(String tagTips) {
			this.tagTips = tagTips;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		@Override
		public String toString() {
			// Prints all eleven fields in declaration order, with each value in single quotes and
			// null values shown as 'null'.
			return "CopyBean{" +
					"title='" + title + '\'' +
					", ifPrideShow='" + ifPrideShow + '\'' +
					", prideTips='" + prideTips + '\'' +
					", judgeTips='" + judgeTips + '\'' +
					", service='" + service + '\'' +
					", dish='" + dish + '\'' +
					", expertise='" + expertise + '\'' +
					", adviceTips='" + adviceTips + '\'' +
					", picTips='" + picTips + '\'' +
					", tagTips='" + tagTips + '\'' +
					", tag='" + tag + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		// The output is labelled PlannersCopyBackBean and then shows data through CopyBean's
		// toString.
		return "PlannersCopyBackBean{" +
				"data=" + data +
				'}';
	}
}
