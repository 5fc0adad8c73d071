/*
 * Response with two MusicBean lists, the general one and the user's own; each is stored as given
 * and is null until set.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 音乐列表的应答: 曲库与我的音乐.
 */
public class MusicListBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private List<MusicBean> musicList;

	private List<MusicBean> myMusicList;

	public List<MusicBean> getMusicList() {
		return musicList;
	}

	public void setMusicList(List<MusicBean> musicList) {
		this.musicList = musicList;
	}

	public List<MusicBean> getMyMusicList() {
		return myMusicList;
	}

	public void setMyMusicList(List<MusicBean> myMusicList) {
		this.myMusicList = myMusicList;
	}
}
