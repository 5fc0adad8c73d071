/*
 * Holds the detail fields for one shopper: contact numbers, profile text, scores and ratings, a
 * price, an address, certification images and the peer details for online chat. Every value except
 * certiImg is a String, so scores such as integrityPoints or highPraise arrive as text, and any
 * numeric use needs parsing by the reader. Setters store what they get without checks, and
 * toString reports only some of the fields.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * 店家详情实体类
 *
 */
public class ShopperInfoBean extends AbstractBaseBean {

    /**
     * If the bean is serialized, changing this value makes data written under the old value fail
     * to read back.
     */
    private static final long serialVersionUID = -5172154598770798347L;
    /**
     * contactNumCall, contactNumShow and phone are three separate fields. Setting one leaves the
     * others unchanged, so the number dialed can differ from the one displayed.
     */
    private String contactNumCall;//拨打此电话
    private String contactNumShow;//展示此电话
    private String productName;//产品名称
    private String phone;//联系方式
    private String avatar;//头像
    private String realname;//实名认证
    private String aboutmeDetail;//关于我
    private String yijiePrice;//大婚纪价格
    private String integrityPoints;//诚信积分
    private String serviceAttitude;//服务态度
    private String specialAbility;//专业能力
    private String comAbility;//综合能力
    /**
     * Stored as text rather than a number, and nothing here checks that it parses or falls in any
     * range.
     */
    private String highPraise;//好评率
    private String turnover;//成交单数
    private String serviceType;//服务方式，普通版本无后缀；认证前缀有2张，后缀有两张
    private String addressDetail; //店家地址
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getCertiImg.
     */
    private List<String> certiImg;//认证图片
    /**
     * toUid, toNickName, toHead and imKey use the same names as the chat fields in
     * SchemeParamsBean. A value read here can therefore be passed to that bean's matching setter.
     */
    private String toUid;
    private String toNickName;//生成昵称
    private String toHead;//店家头像
    private String imKey;//用于在线客服


    public String getContactNumCall() {
        return contactNumCall;
    }

    public void setContactNumCall(String contactNumCall) {
        this.contactNumCall = contactNumCall;
    }

    public String getContactNumShow() {
        return contactNumShow;
    }

    public void setContactNumShow(String contactNumShow) {
        this.contactNumShow = contactNumShow;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAboutmeDetail() {
        return aboutmeDetail;
    }

    public void setAboutmeDetail(String aboutmeDetail) {
        this.aboutmeDetail = aboutmeDetail;
    }

    public String getIntegrityPoints() {
        return integrityPoints;
    }

    public void setIntegrityPoints(String integrityPoints) {
        this.integrityPoints = integrityPoints;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public String getSpecialAbility() {
        return specialAbility;
    }

    public void setSpecialAbility(String specialAbility) {
        this.specialAbility = specialAbility;
    }

    public String getComAbility() {
        return comAbility;
    }

    public void setComAbility(String comAbility) {
        this.comAbility = comAbility;
    }

    public String getHighPraise() {
        return highPraise;
    }

    public void setHighPraise(String highPraise) {
        this.highPraise = highPraise;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<String> getCertiImg() {
        return certiImg;
    }

    public void setCertiImg(List<String> certiImg) {
        this.certiImg = certiImg;
    }

    /**
     * Prints productName through certiImg. It leaves out contactNumCall, contactNumShow,
     * yijiePrice, addressDetail, toUid, toNickName, toHead and imKey, so those values never show
     * in its output. Strings are unquoted, so a null prints as a bare null.
     */
    @Override
    public String toString() {
        return "ShopperInfoBean [productName=" + productName + ", phone="
                + phone + ", avatar=" + avatar + ", realname=" + realname
                + ", aboutmeDetail=" + aboutmeDetail + ", integrityPoints="
                + integrityPoints + ", serviceAttitude=" + serviceAttitude
                + ", specialAbility=" + specialAbility + ", comAbility="
                + comAbility + ", highPraise=" + highPraise + ", turnover="
                + turnover + ", serviceType=" + serviceType + ", certiImg="
                + certiImg + "]";
    }

    public String getYijiePrice() {
        return yijiePrice;
    }

    public void setYijiePrice(String yijiePrice) {
        this.yijiePrice = yijiePrice;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getToHead() {
        return toHead;
    }

    public void setToHead(String toHead) {
        this.toHead = toHead;
    }

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }
}
