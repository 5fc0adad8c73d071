package com.easy.wed.activity.bean;

/**
 * 社区帖子 (CommunityPostBean 的 data); 代码不读它的字段.
 */
public class CommunityPostInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
}
