/*
 * Describes one entry in a shop's list of works: an id, a title, an amount and a location as text,
 * and a url whose kind is given by urlType. The two public constants name the photo and video
 * values of urlType, but the class itself never compares against them.
 */
package com.easy.wed.activity.bean;

/**
 * <b>功能说明：</b>店家所有作品列表
 */
public class ShopperOpusListBean {


  /**
   * Callers compare getUrlType() against these constants. For example, urlType 2 matches
   * ACTION_VIEWTYPE_VIDEO, so url is treated as a video rather than a picture.
   */
  public static final int ACTION_VIEWTYPE_PHOTO = 1;  //图片
  public static final int ACTION_VIEWTYPE_VIDEO = 2;  //视频
  private String opusId;
  private String opusTitle;
  private String amount;
  private String weddingLocation;
  /**
   * urlType is 0 until set, which matches neither constant.
   */
  private int urlType;
  private String url;
  private int shopperAliasId;

  public String getOpusId() {
    return opusId;
  }

  public void setOpusId(String opusId) {
    this.opusId = opusId;
  }

  public String getOpusTitle() {
    return opusTitle;
  }

  public void setOpusTitle(String opusTitle) {
    this.opusTitle = opusTitle;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getWeddingLocation() {
    return weddingLocation;
  }

  public void setWeddingLocation(String weddingLocation) {
    this.weddingLocation = weddingLocation;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getUrlType() {
    return urlType;
  }

  public void setUrlType(int urlType) {
    this.urlType = urlType;
  }

  @Override
  public String toString() {
    return "ShopperOpusListBean [opusId=" + opusId + ", opusTitle=" + opusTitle + ", amount=" + amount + ", url=" + url + ", weddingLocation=" + weddingLocation + ", urlType=" + urlType + "]";
  }

  public int getShopperAliasId() {
    return shopperAliasId;
  }

  public void setShopperAliasId(int shopperAliasId) {
    this.shopperAliasId = shopperAliasId;
  }

}
