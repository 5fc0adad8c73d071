/*
 * Serializable block of the rich text editor: typed text in inputStr, or an image by imagePath
 * with its rotation degree, plus an id.
 */
package com.lib.community.bean;

/**
 * 图文编辑器的一块: 文字或图片.
 */
public class EditData implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String inputStr;

	private String imagePath;

	private String degree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInputStr() {
		return inputStr;
	}

	public void setInputStr(String inputStr) {
		this.inputStr = inputStr;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}
}
