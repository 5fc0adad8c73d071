/*
 * Holds one wedding's details: the date, the city and the place (each as an id plus a name), the
 * guest count as an id plus a number, the budget, its own id, and a flag for whether it can be
 * reviewed. Every value is a String, including the ids, counts and flag, so callers parse them as
 * needed. Each field is null until set.
 */
package com.easy.wed.activity.bean;

public class WedInfoBean {

    private String wedDate;// 婚礼日期
    /**
     * Each id/name pair (wedLocation and wedLocationName, wedPlaceId and wedPlaceName, peopleId
     * and peopleNumber) is set separately, so keeping a pair consistent is up to the caller.
     */
    private String wedLocation;// 婚礼城市ID
    private String wedLocationName;// 婚礼城市名称
    private String wedPlaceId;// 婚礼地点ID
    private String wedPlaceName;// 婚礼地点名称
    private String peopleId;// 客人数量Id
    private String peopleNumber;// 客人人数
    private String wedId;// id
    private String wedAmount;// 婚礼预算
    /**
     * hasFinished is a String here, while UserOrderInfoItemBean has a field of the same name held
     * as an int, so comparing the two needs a conversion.
     */
    private String hasFinished;// 是否可评价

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

    public String getWedLocationName() {
        return wedLocationName;
    }

    public void setWedLocationName(String wedLocationName) {
        this.wedLocationName = wedLocationName;
    }

    public String getWedPlaceId() {
        return wedPlaceId;
    }

    public void setWedPlaceId(String wedPlaceId) {
        this.wedPlaceId = wedPlaceId;
    }

    public String getWedPlaceName() {
        return wedPlaceName;
    }

    public void setWedPlaceName(String wedPlaceName) {
        this.wedPlaceName = wedPlaceName;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getWedId() {
        return wedId;
    }

    public void setWedId(String wedId) {
        this.wedId = wedId;
    }

    public String getWedAmount() {
        return wedAmount;
    }

    public void setWedAmount(String wedAmount) {
        this.wedAmount = wedAmount;
    }

    public String getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(String hasFinished) {
        this.hasFinished = hasFinished;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so an unset field prints as 'null'.
        return "WedInfoBean{" +
                "wedDate='" + wedDate + '\'' +
                ", wedLocation='" + wedLocation + '\'' +
                ", wedLocationName='" + wedLocationName + '\'' +
                ", wedPlaceId='" + wedPlaceId + '\'' +
                ", wedPlaceName='" + wedPlaceName + '\'' +
                ", peopleId='" + peopleId + '\'' +
                ", peopleNumber='" + peopleNumber + '\'' +
                ", wedId='" + wedId + '\'' +
                ", wedAmount='" + wedAmount + '\'' +
                ", hasFinished='" + hasFinished + '\'' +
                '}';
    }
}
