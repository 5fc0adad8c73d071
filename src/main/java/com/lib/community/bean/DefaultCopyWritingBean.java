/*
 * Response whose data holds the default texts for the post-writing page.
 */
package com.lib.community.bean;

/**
 * 发帖页的默认文案 (data).
 */
public class DefaultCopyWritingBean extends AbstractBaseBean {

	private static final long serialVersionUID = 1L;

	private CopyWriting data;

	public CopyWriting getData() {
		return data;
	}

	public void setData(CopyWriting data) {
		this.data = data;
	}

	/**
	 * 文案: 标题栏, 标题, 内容, 标签及其说明, 上传图片的提示.
	 */
	public static class CopyWriting implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The fields have no setters, so they are filled only by reflection-based parsing or by
		 * deserialization.
		 */
		private String head;

		private String title;

		private String content;

		private String tag;

		private String tagDesc;

		private String upload;

		public String getHead() {
			return head;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getTag() {
			return tag;
		}

		public String getTagDesc() {
			return tagDesc;
		}

		public String getUpload() {
			return upload;
		}
	}
}
