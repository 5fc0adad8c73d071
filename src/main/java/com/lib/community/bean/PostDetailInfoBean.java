/*
 * Serializable post detail as the server sends it: ids, texts for display and sharing, int flags
 * for deletion and status, and lists of tags and images. It has plain getters and setters only;
 * the list getters return the stored list itself, so changes made through them change this bean.
 */
package com.lib.community.bean;

import com.easy.wed.activity.bean.LabelBean;

import java.util.List;

/**
 * 帖子详情: isDel 为 0 时显示; status 1/3 隐藏分享与收藏; postUrl 带查询串.
 */
public class PostDetailInfoBean implements java.io.Serializable {

	/**
	 * Fixed serial version, so serialized copies still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String postId;

	private String postType;

	private String postUrl;

	private String uid;

	private String title;

	private String content;

	private String shareContent;

	private String weiboContent;

	private String weiboIcon;

	private String statusstring;

	private String askTo;

	private String askToExplan;

	/**
	 * Kept as an int flag; 0 means the post is shown.
	 */
	private int isDel;

	/**
	 * An int status code; values 1 and 3 hide sharing and favorites.
	 */
	private int status;

	/**
	 * Tags use LabelBean from the app package; null when the response has no tags.
	 */
	private List<LabelBean> tags;

	/**
	 * Image entries of the post; null when the response has none, so callers must check before
	 * iterating.
	 */
	private List<PostImageInfoBean> images;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getWeiboContent() {
		return weiboContent;
	}

	public void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}

	public String getWeiboIcon() {
		return weiboIcon;
	}

	public void setWeiboIcon(String weiboIcon) {
		this.weiboIcon = weiboIcon;
	}

	public String getStatusstring() {
		return statusstring;
	}

	public void setStatusstring(String statusstring) {
		this.statusstring = statusstring;
	}

	public String getAskTo() {
		return askTo;
	}

	public void setAskTo(String askTo) {
		this.askTo = askTo;
	}

	public String getAskToExplan() {
		return askToExplan;
	}

	public void setAskToExplan(String askToExplan) {
		this.askToExplan = askToExplan;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<LabelBean> getTags() {
		return tags;
	}

	public void setTags(List<LabelBean> tags) {
		this.tags = tags;
	}

	public List<PostImageInfoBean> getImages() {
		return images;
	}

	public void setImages(List<PostImageInfoBean> images) {
		this.images = images;
	}
}
