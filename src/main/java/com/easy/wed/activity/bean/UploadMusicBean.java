/*
 * A music file found on the device, ready to pick and upload: id, name, duration, local path,
 * size, a selected flag and a url.
 */
package com.easy.wed.activity.bean;

/**
 * 本机音乐文件: time 为 m:ss, size 如 "3.29M", isSelect 为 "1" 时选中.
 */
public class UploadMusicBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String time;

	/**
	 * Local file path, kept apart from url, so a track may carry one, the other or both.
	 */
	private String path;

	/**
	 * Size as display text, not a byte count, so it cannot be summed without parsing.
	 */
	private String size;

	/**
	 * String flag, null until set.
	 */
	private String isSelect;

	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
