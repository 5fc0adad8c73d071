package com.lib.community.bean;

/**
 * 待上传的图片: type 为 "0" 是添加按钮; degree 为旋转角度.
 */
public class AddPicBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String path;

	private String type;

	private String degree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}
}
