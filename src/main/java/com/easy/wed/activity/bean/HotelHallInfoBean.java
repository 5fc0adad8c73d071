/*
 * Describes one hall with String fields for name, avatar, tables, area and layout details, an int
 * id, a list of image URLs and an image count. Measurements and prices are kept as Strings exactly
 * as set, so no parsing or checking happens here. It is a plain holder with getters and setters
 * and no parcel support.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class HotelHallInfoBean  {
	
	private String hallName;
	private String hallAvatar;
	private String hallTable;		// 最大可摆桌数
	private String hallArea;		// 面积
	private int hallId; 			// 宴会厅ID
	
	
	private String hallShape; 		// 形状
	private String hallColumn; 		// 有无柱子
	private String hallHeight; 		// 层高
	private String hallMinConsume; // 最低消费
	/**
	 * Null until set; getHallImages returns this same list object, so changes made through it also
	 * change this bean.
	 */
	private List<String> hallImages; 	// 宴会厅图片
	/**
	 * Stored apart from hallImages and never derived from it, so it need not equal
	 * hallImages.size().
	 */
	private int hallImagesCount; // 宴会厅图片总数
	
	
	public String getHallName() {
		return hallName;
	}
	public void setHallName(String hallName) {
		this.hallName = hallName;
	}
	public String getHallAvatar() {
		return hallAvatar;
	}
	public void setHallAvatar(String hallAvatar) {
		this.hallAvatar = hallAvatar;
	}
	public String getHallTable() {
		return hallTable;
	}
	public void setHallTable(String hallTable) {
		this.hallTable = hallTable;
	}
	public String getHallArea() {
		return hallArea;
	}
	public void setHallArea(String hallArea) {
		this.hallArea = hallArea;
	}
	public int getHallId() {
		return hallId;
	}
	public void setHallId(int hallId) {
		this.hallId = hallId;
	}
	/**
	 * Prints only name, avatar, table, area and id; shape, column, height, minimum consume, the
	 * images and the image count are left out of the output.
	 */
	@Override
	public String toString() {
		return "HotelHallInfoBean [hallName=" + hallName + ", hallAvatar="
				+ hallAvatar + ", hallTable=" + hallTable + ", hallArea="
				+ hallArea + ", hallId=" + hallId + "]";
	}
	public List<String> getHallImages() {
		return hallImages;
	}
	public void setHallImages(List<String> hallImages) {
		this.hallImages = hallImages;
	}
	public String getHallShape() {
		return hallShape;
	}
	public void setHallShape(String hallShape) {
		this.hallShape = hallShape;
	}
	public String getHallColumn() {
		return hallColumn;
	}
	public void setHallColumn(String hallColumn) {
		this.hallColumn = hallColumn;
	}
	public String getHallHeight() {
		return hallHeight;
	}
	public void setHallHeight(String hallHeight) {
		this.hallHeight = hallHeight;
	}
	public String getHallMinConsume() {
		return hallMinConsume;
	}
	public void setHallMinConsume(String hallMinConsume) {
		this.hallMinConsume = hallMinConsume;
	}
	public int getHallImagesCount() {
		return hallImagesCount;
	}
	public void setHallImagesCount(int hallImagesCount) {
		this.hallImagesCount = hallImagesCount;
	}
	
	
}
