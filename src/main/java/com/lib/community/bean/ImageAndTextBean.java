/*
 * Serializable block of a post's content. It is marked by a string type, holds text in content,
 * and holds an image's location in localUrl or url together with a rotation degree.
 */
package com.lib.community.bean;

/**
 * 帖子内容的一块: type "1" 文字, "2" 图片.
 */
public class ImageAndTextBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String type;

	private String content;

	private String localUrl;

	private String url;

	private String degree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}
}
