/*
 * Carries the fields of one wedding demand submission: the user uid, the target shopper's uid and
 * alias, the wedding date, location and place, and a contact phone, username and code. It has no
 * superclass and no serialization id. Every field is a String that its setter stores unchanged.
 */
package com.easy.wed.activity.bean;

public class PublishDemandBean {
    private String uid;
    private String shopperUid;
    private String shopperAlias;
    /**
     * No date format is enforced, so getWedDate returns exactly the text the caller set.
     */
    private String wedDate;
    private String wedLocation;
    private String wedPlace;
    private String phone;
    private String username;
    private String code;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShopperUid() {
        return shopperUid;
    }

    public void setShopperUid(String shopperUid) {
        this.shopperUid = shopperUid;
    }

    public String getShopperAlias() {
        return shopperAlias;
    }

    public void setShopperAlias(String shopperAlias) {
        this.shopperAlias = shopperAlias;
    }

    public String getWedDate() {
        return wedDate;
    }

    public void setWedDate(String wedDate) {
        this.wedDate = wedDate;
    }

    public String getWedLocation() {
        return wedLocation;
    }

    public void setWedLocation(String wedLocation) {
        this.wedLocation = wedLocation;
    }

    public String getWedPlace() {
        return wedPlace;
    }

    public void setWedPlace(String wedPlace) {
        this.wedPlace = wedPlace;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
