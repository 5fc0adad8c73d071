/*
 * Holds the fields of a public account video item, filled by unpackVideo in PubMessagePacker and
 * read back by packVideo. Extending PubItemMsg lets it sit in the message's pub item list.
 */
package unnamed;

import com.alibaba.mobileim.channel.message.pub.IPublicPlatVideoMsg;

class PubVideoMsg extends PubItemMsg implements IPublicPlatVideoMsg {
	/**
	 * Strings default to empty, so optional keys missing from the JSON read back as empty strings.
	 */
	private String title = "";
	private String description = "";
	private String videoUrl = "";
	private String cover = "";
	private String link = "";
	/**
	 * -1 marks a play time that was never set.
	 */
	private long playTime = -1;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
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
	public String getVideoUrl() {
		return this.videoUrl;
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
