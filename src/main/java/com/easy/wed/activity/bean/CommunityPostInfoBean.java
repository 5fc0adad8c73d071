/*
 * Serializable holder for a reply's ids, floor, author, type, reply target, content, images and
 * creation time. The fields are private and the class declares no accessors, so only serialization
 * or reflection-based code can read or set them.
 */
package com.easy.wed.activity.bean;

/**
 * 社区帖子的回复 (CommunityPostBean 的 data, /topic/addJudge 的应答); 代码不读它的字段, 只把它整个交给页面的 appendPost.
 */
public class CommunityPostInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int judgeId;

	private int postId;

	/** 楼层 */
	private int floor;

	private String uid;

	/** 1 回复帖子, 2 回复某条回复 (replyTo 是它的 judgeId) */
	private String type;

	/**
	 * Stays 0 when unset, as every int field here does.
	 */
	private int replyTo;

	private String content;

	private java.util.List<String> images;

	private String createTime;
}
