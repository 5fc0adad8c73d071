/*
 * Holds one demand order's details: its number and creation time, the customer's name, phone and
 * avatar, the studio alias fields, a contract status code, the wedding place, date and budget,
 * three status display strings, and int status and viewType codes. Every value is a string except
 * cid, status and viewType. Each accessor passes its value through unchanged, so any date or
 * amount formatting happens elsewhere. It has no base class, and DemandDetailBean holds it under
 * info.
 */
package com.easy.wed.activity.bean;

public class DemandDetailInfoBean {

    private String demandNumber;//需求单号(通用)
    private String createTime;//创建时间
    private String nickname;//真姓名
    private String phone;//手机号
    private String avatar;//头像
    private String shopperAliasName;//工作室名称(别名)
    private String shopperAlias;//工作室别名
    /**
     * An int that reads 0 when never set; nothing here maps it to statusstr.
     */
    private int cid;//合同状态
    private String wedLocation;//婚礼地点--预计举办婚礼地区
    private String wedDate;//婚礼日期（欲定婚日期）
    /**
     * A string, so a budget arrives as text and must be parsed before any sums are done with it.
     */
    private String wedAmount;//全包金额（预算金额）

    private String statusstr;//状态显示
    /**
     * Nothing here fills statusstr1 or statusstr2 from statusstr; they hold only what a setter
     * gives them.
     */
    private String statusstr1;
    private String statusstr2;

    /**
     * status and viewType read 0 until set, and no method here derives one from the other.
     */
    private int status;
    private int viewType;


    public String getDemandNumber() {
        return demandNumber;
    }

    public void setDemandNumber(String demandNumber) {
        this.demandNumber = demandNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getShopperAliasName() {
        return shopperAliasName;
    }

    public void setShopperAliasName(String shopperAliasName) {
        this.shopperAliasName = shopperAliasName;
    }

    public String getShopperAlias() {
        return shopperAlias;
    }

    public void setShopperAlias(String shopperAlias) {
        this.shopperAlias = shopperAlias;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getWedLocation() {
        return wedLocation;
    }

    public void setWedLocation(String wedLocation) {
        this.wedLocation = wedLocation;
    }

    public String getWedDate() {
        return wedDate;
    }

    public void setWedDate(String wedDate) {
        this.wedDate = wedDate;
    }

    public String getWedAmount() {
        return wedAmount;
    }

    public void setWedAmount(String wedAmount) {
        this.wedAmount = wedAmount;
    }

    public String getStatusstr() {
        return statusstr;
    }

    public void setStatusstr(String statusstr) {
        this.statusstr = statusstr;
    }

    public String getStatusstr1() {
        return statusstr1;
    }

    public void setStatusstr1(String statusstr1) {
        this.statusstr1 = statusstr1;
    }

    public String getStatusstr2() {
        return statusstr2;
    }

    public void setStatusstr2(String statusstr2) {
        this.statusstr2 = statusstr2;
    }

    @Override
    public String toString() {
        // Prints the fields from demandNumber through statusstr2 in declaration order, unquoted,
        // e.g. [demandNumber=D1, …, cid=2, …]. status and viewType do not appear in this output.
        return "DemandDetailInfoBean [demandNumber=" + demandNumber
                + ", createTime=" + createTime + ", nickname=" + nickname
                + ", phone=" + phone + ", avatar=" + avatar
                + ", shopperAliasName=" + shopperAliasName + ", shopperAlias="
                + shopperAlias + ", cid=" + cid + ", wedLocation="
                + wedLocation + ", wedDate=" + wedDate + ", wedAmount="
                + wedAmount + ", statusstr=" + statusstr + ", statusstr1="
                + statusstr1 + ", statusstr2=" + statusstr2 + "]";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
