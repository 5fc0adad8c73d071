/*
 * One track in a music list: id, name, playback address and a selected flag held as text.
 */
package com.easy.wed.activity.bean;

/**
 * 音乐: isSelected 为 "1" 时选中.
 */
public class MusicBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String musicId;

	private String musicName;

	private String musicUrl;

	/**
	 * String flag, null until set, so it is neither "1" nor "0" before a value arrives.
	 */
	private String isSelected;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
