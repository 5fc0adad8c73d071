package com.lib.community.bean;

/**
 * 帖子详情 (PostViewDetailBean 的 data); 代码不读它的字段.
 */
public class PostDetailInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
}
