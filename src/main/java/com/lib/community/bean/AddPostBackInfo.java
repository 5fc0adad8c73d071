/*
 * Response for a new post: code and message from the base class, and the post itself in data.
 */
package com.lib.community.bean;

/**
 * 发帖的应答: data 为新帖.
 */
public class AddPostBackInfo extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private PostDetailInfoBean data;

	public PostDetailInfoBean getData() {
		return data;
	}

	public void setData(PostDetailInfoBean data) {
		this.data = data;
	}
}
