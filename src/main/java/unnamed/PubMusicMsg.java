/*
 * Holds the fields of a public account music item: unpackMusic in PubMessagePacker fills it
 * through the setters, and packMusic reads it back through the getters. Extending PubItemMsg lets
 * it sit in the message's pub item list.
 */
package unnamed;

import com.alibaba.mobileim.channel.message.pub.IPublicPlatMusicMsg;

class PubMusicMsg extends PubItemMsg implements IPublicPlatMusicMsg {
	/**
	 * String fields start empty, so keys missing from the JSON read back as empty strings rather
	 * than null.
	 */
	private String title = "";
	private String description = "";
	private String lqMusicUrl = "";
	private String hqMusicUrl = "";
	private String cover = "";
	private String link = "";
	/**
	 * -1 marks a play time the unpacker never set.
	 */
	private long playTime = -1;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLQMusicUrl(String lqMusicUrl) {
		this.lqMusicUrl = lqMusicUrl;
	}

	public void setHQMusicUrl(String hqMusicUrl) {
		this.hqMusicUrl = hqMusicUrl;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public String getLQMusicUrl() {
		return this.lqMusicUrl;
	}

	@Override
	public String getHQMusicUrl() {
		return this.hqMusicUrl;
	}

	@Override
	public long getPlayTime() {
		return this.playTime;
	}

	@Override
	public String getCover() {
		return this.cover;
	}

	@Override
	public String getLink() {
		return this.link;
	}

}
