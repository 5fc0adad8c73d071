package com.sybelix.library;

import android.text.Html;

import java.io.Serializable;

/**
 * Setters store raw values and getters decode them with Html.fromHtml, so "a&amp;b" is read back
 * as "a&b". toString prints the raw values.
 */
public class ShareDataBean implements Serializable {

	private String link;
	private String title;
	private String desc;
	private String imgUrl;
	private String shareCoverImg;


	private Weibo weibo;
	public String getShareCoverImg() {
		return shareCoverImg;
	}

	public void setShareCoverImg(String shareCoverImg) {
		this.shareCoverImg = shareCoverImg;
	}

	public String getLink() {
		// Decoding turns entities such as &amp; back into characters, so the result can be used as
		// a URL.
		return Html.fromHtml(link).toString();
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public void setWeibo(Weibo weibo) {
		this.weibo = weibo;
	}

	public String getImgUrl() {
		return Html.fromHtml(imgUrl).toString();
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDesc() {
		return Html.fromHtml(desc).toString();
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return Html.fromHtml(title).toString();
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String toString() {
		return "ShareDataBean{" +
				"link='" + link + '\'' +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", shareCoverImg='" + shareCoverImg + '\'' +
				", weibo=" + weibo +
				'}';
	}

	/**
	 * This is a non-static inner class, so each Weibo holds its enclosing ShareDataBean.
	 * Serializing a Weibo also serializes that bean.
	 */
	public class Weibo implements Serializable {
		String title;

		public String getTitle() {
			// Same decoding as the outer getters: stored raw, returned as plain text.
			return Html.fromHtml(title).toString();
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgUrl() {
			return Html.fromHtml(imgUrl).toString();
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		String imgUrl;

		@Override
		public String toString() {
			return "Weibo{" +
					"title='" + title + '\'' +
					", imgUrl='" + imgUrl + '\'' +
					'}';
		}
	}
}
