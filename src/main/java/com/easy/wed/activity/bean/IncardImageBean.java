/*
 * Records one image as an index, a name, a local path, a remote path and an int edit flag, with
 * getters, setters and a toString. It implements Serializable, so instances can be written or
 * passed as Java-serialized objects.
 */
package com.easy.wed.activity.bean;

import java.io.Serializable;

public class IncardImageBean implements Serializable {

	/**
	 * Set only through setCurIndex; nothing here ties it to a position in any list.
	 */
	private int curIndex;
	private String imgName;		//图片的索引名称
	private String localUrl;	//本地图片路径
	private String ossUrl;		//oss上的图片路径
	/**
	 * Kept as an int rather than a boolean, and the setter accepts any value.
	 */
	private int isEditor;      //是否需要编辑

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public int getIsEditor() {
		return isEditor;
	}

	public void setIsEditor(int isEditor) {
		this.isEditor = isEditor;
	}

	public String getOssUrl() {
		return ossUrl;
	}

	public void setOssUrl(String ossUrl) {
		this.ossUrl = ossUrl;
	}

	@Override
	public String toString() {
		return "IncardImageBean{" +
				"curIndex=" + curIndex +
				", imgName='" + imgName + '\'' +
				", localUrl='" + localUrl + '\'' +
				", ossUrl='" + ossUrl + '\'' +
				", isEditor=" + isEditor +
				'}';
	}
}
