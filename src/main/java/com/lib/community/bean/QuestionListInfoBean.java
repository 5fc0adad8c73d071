package com.lib.community.bean;

/**
 * 问答列表项.
 */
public class QuestionListInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String postId;

	private String avatar;

	private String nickname;

	private String createTime;

	private String askstring;

	private String title;

	private String content;

	private int replyNumber;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAskstring() {
		return askstring;
	}

	public void setAskstring(String askstring) {
		this.askstring = askstring;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReplyNumber() {
		return replyNumber;
	}

	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}
}
