/*
 * Holds one hotel's detail record: id, contact number, name, avatar, price, table count, address,
 * type and description, plus lists of environment images, halls and menus, each paired with a
 * separate count. The eight ACTION_VIEWTYPE constants take values 1 to 8. The per-instance
 * viewType field holds the view type for the instance. sectionTitle and isExpland store display
 * state for that view type. ballroom and hmenu each hold one chosen hall or menu, set apart from
 * the lists. All accessors are direct field reads and writes. toString prints every field.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 酒店详情信息
 * 
 */
public class WeddingHotelDetailInfoBean {
	
	/**顶部banner*/
	public static final int ACTION_VIEWTYPE_TOP_BANNER_1 = 1;  
	
	/**酒店信息*/
	public static final int ACTION_VIEWTYPE_HOTELINFO_2 = 2; 
	
	/**酒店环境*/
	public static final int ACTION_VIEWTYPE_HOTELINFO_3 = 3; 
	
	/**婚礼场地*/
	public static final int ACTION_VIEWTYPE_HOTELINFO_4 = 4; 
	
	/**宴席菜单*/
	public static final int ACTION_VIEWTYPE_HOTELINFO_5 = 5; 
	
	/**套餐*/
	public static final int ACTION_VIEWTYPE_HOTELINFO_6 = 6; 
	
	/**预留界面*/
	public static final int ACTION_VIEWTYPE_TRANSPARENT_7 = 7; 
	
	/**分割线 展开:收起*/
	public static final int ACTION_VIEWTYPE_EXPLAND_8 = 8; 
	
	private String hotelId;//酒店ID
	private String call400;//联系电话
	
	private String hotelName;//酒店名称
	private String avatar; //头像
	
	/**
	 * The price and the table count are strings, so neither is parsed or compared numerically
	 * here.
	 */
	private String yijiePrice;//酒店价格
	private String yijieTable;//宴席桌数
	private String address; //地址
	private String type;
	
	private String hotelInfo;//酒店信息描述
	private List<String> hotelImages;//酒店环境
	/**
	 * The count is set independently of hotelImages, and nothing here derives it from the list's
	 * size. For example, a list of three images leaves the count at 0 until setHotelImagesCount is
	 * called. The same holds for hotelHallCount and hotelMenuCount.
	 */
	private int hotelImagesCount;
	
	private List<HotelHallInfoBean> hotelHall;//婚礼场地
	private int hotelHallCount;
	
	private List<HotelMenuBean> hotelMenu;//宴席菜单
	private int hotelMenuCount;

	/**
	 * As an int this reads 0 when never set, and 0 is not among the constants 1 to 8 declared
	 * above.
	 */
	private int viewType;  //递归type
	private String sectionTitle;//section 标题
	
	/**
	 * Set only through setBallroom. Nothing in this class picks it out of hotelHall, and likewise
	 * hmenu is not taken from hotelMenu.
	 */
	private HotelHallInfoBean ballroom; //保存最大的厅
	private HotelMenuBean hmenu;//保存最贵的菜单
	
	/**
	 * A boolean field, so it starts false, the collapsed state.
	 */
	private boolean isExpland; //默认收起

	

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getYijiePrice() {
		return yijiePrice;
	}

	public void setYijiePrice(String yijiePrice) {
		this.yijiePrice = yijiePrice;
	}

	public String getYijieTable() {
		return yijieTable;
	}

	public void setYijieTable(String yijieTable) {
		this.yijieTable = yijieTable;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHotelInfo() {
		return hotelInfo;
	}

	public void setHotelInfo(String hotelInfo) {
		this.hotelInfo = hotelInfo;
	}

	public List<String> getHotelImages() {
		return hotelImages;
	}

	public void setHotelImages(List<String> hotelImages) {
		this.hotelImages = hotelImages;
	}

	public int getHotelImagesCount() {
		return hotelImagesCount;
	}

	public void setHotelImagesCount(int hotelImagesCount) {
		this.hotelImagesCount = hotelImagesCount;
	}

	public List<HotelHallInfoBean> getHotelHall() {
		return hotelHall;
	}

	public void setHotelHall(List<HotelHallInfoBean> hotelHall) {
		this.hotelHall = hotelHall;
	}

	public int getHotelHallCount() {
		return hotelHallCount;
	}

	public void setHotelHallCount(int hotelHallCount) {
		this.hotelHallCount = hotelHallCount;
	}

	public List<HotelMenuBean> getHotelMenu() {
		return hotelMenu;
	}

	public void setHotelMenu(List<HotelMenuBean> hotelMenu) {
		this.hotelMenu = hotelMenu;
	}

	/**
	 * The accessor pair is spelled Conut while the field is hotelMenuCount, so callers must use
	 * getHotelMenuConut/setHotelMenuConut.
	 */
	public int getHotelMenuConut() {
		return hotelMenuCount;
	}

	public void setHotelMenuConut(int hotelMenuConut) {
		this.hotelMenuCount = hotelMenuConut;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	
	public HotelHallInfoBean getBallroom() {
		return ballroom;
	}

	public void setBallroom(HotelHallInfoBean ballroom) {
		this.ballroom = ballroom;
	}

	public HotelMenuBean getHmenu() {
		return hmenu;
	}

	public void setHmenu(HotelMenuBean hmenu) {
		this.hmenu = hmenu;
	}

	public boolean isExpland() {
		return isExpland;
	}

	/**
	 * The boolean accessors follow the is/set naming, giving the property name expland for
	 * isExpland/setExpland.
	 */
	public void setExpland(boolean isExpland) {
		this.isExpland = isExpland;
	}

	public String getCall400() {
		return call400;
	}

	public void setCall400(String call400) {
		this.call400 = call400;
	}
	
	
	@Override
	public String toString() {
		// Lists and nested beans appear through their own toString. Null fields print as null, and
		// string fields are wrapped in single quotes.
		return "WeddingHotelDetailInfoBean{" +
				"hotelId='" + hotelId + '\'' +
				", call400='" + call400 + '\'' +
				", hotelName='" + hotelName + '\'' +
				", avatar='" + avatar + '\'' +
				", yijiePrice='" + yijiePrice + '\'' +
				", yijieTable='" + yijieTable + '\'' +
				", address='" + address + '\'' +
				", type='" + type + '\'' +
				", hotelInfo='" + hotelInfo + '\'' +
				", hotelImages=" + hotelImages +
				", hotelImagesCount=" + hotelImagesCount +
				", hotelHall=" + hotelHall +
				", hotelHallCount=" + hotelHallCount +
				", hotelMenu=" + hotelMenu +
				", hotelMenuCount=" + hotelMenuCount +
				", viewType=" + viewType +
				", sectionTitle='" + sectionTitle + '\'' +
				", ballroom=" + ballroom +
				", hmenu=" + hmenu +
				", isExpland=" + isExpland +
				'}';
	}
}
