/*
 * One row of the works/cases list, holding the case's display fields, its planner's fields, upvote
 * state and an optional banner list. Field and accessor names follow the server's keys as they
 * stand, so snake_case members such as opus_id and upvote_num keep those names in their getters
 * and setters.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 作品/案例列表项: viewType 1 为案例, 2 为 banner 行; url 为相对详情地址.
 */
public class HomeInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int that defaults to 0 when unset, which is neither of the two row kinds named in the
	 * class comment.
	 */
	private int viewType;

	private String url;

	/**
	 * Shop the case belongs to, kept as text rather than a number.
	 */
	private String shopperUid;

	private String title;

	private String image;

	private String avatar;

	private String nickname;

	private String studioName;

	private String hotelName;

	/**
	 * Amount as text exactly as received, so it can be shown directly but must be parsed before
	 * any arithmetic.
	 */
	private String amount;

	private String opus_id;

	/**
	 * Upvote state as an int; 0 until set.
	 */
	private int is_upvote;

	/**
	 * Upvote count as an int, 0 until set; it is stored apart from is_upvote, so changing one
	 * never changes the other.
	 */
	private int upvote_num;
	/** The page of the works list to ask for after this item. */
	private int page;

	/**
	 * The planner_ fields describe the planner separately from avatar, nickname and studioName
	 * above, so a row can show both sets side by side.
	 */
	private String planner_avatar;

	private String planner_nickname;

	private String planner_studio;

	private String planner_site;

	/**
	 * Banners carried by this row itself, separate from the banner list held one level up in
	 * HomeBean.
	 */
	private List<BannerBean> banners;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShopperUid() {
		return shopperUid;
	}

	public void setShopperUid(String shopperUid) {
		this.shopperUid = shopperUid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getPage() {
		return page;
	}

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public int getIs_upvote() {
		return is_upvote;
	}

	public void setIs_upvote(int is_upvote) {
		this.is_upvote = is_upvote;
	}

	public int getUpvote_num() {
		return upvote_num;
	}

	public void setUpvote_num(int upvote_num) {
		this.upvote_num = upvote_num;
	}

	public String getPlanner_avatar() {
		return planner_avatar;
	}

	public void setPlanner_avatar(String planner_avatar) {
		this.planner_avatar = planner_avatar;
	}

	public String getPlanner_nickname() {
		return planner_nickname;
	}

	public void setPlanner_nickname(String planner_nickname) {
		this.planner_nickname = planner_nickname;
	}

	public String getPlanner_studio() {
		return planner_studio;
	}

	public void setPlanner_studio(String planner_studio) {
		this.planner_studio = planner_studio;
	}

	public String getPlanner_site() {
		return planner_site;
	}

	public void setPlanner_site(String planner_site) {
		this.planner_site = planner_site;
	}

	public List<BannerBean> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerBean> banners) {
		this.banners = banners;
	}
}
