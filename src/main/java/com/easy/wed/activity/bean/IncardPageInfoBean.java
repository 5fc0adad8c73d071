/*
 * Holds one page of an invitation card: the couple's names, the banquet address, city, date and
 * map coordinates, a phone number, background music, the page's images, and integer flags for page
 * type and editing. It has only getters, setters and a debug string. Because it is Serializable,
 * it can travel inside the pageInfo list of InvitationsListBean.
 */
package com.easy.wed.activity.bean;

import java.io.Serializable;
import java.util.List;

public class IncardPageInfoBean implements Serializable {
    /**
     * Position of this page in its card's page list. Nothing here checks it against the list size,
     * and it defaults to 0 when never set.
     */
    private int currIndex;

    /**
     * Name of the male partner. The female partner's name is in msName.
     */
    private String maleName;

    //女方姓名
    private String msName;

    //婚宴地点
    private String wedAddress;

    //婚宴时间
    private String wedDate;

    //婚宴地点经度
    private String longitude;

    //婚宴地点纬度
    private String latitude;
    /**
     * musicUrl and musicName are stored as given with no defaults, so either may be null. Setting
     * one does not touch the other.
     */
    private String musicUrl;
    private String musicName;
    /**
     * isEditor is a bare int flag. This class defines no constants for its values.
     */
    private int isEditor;
    /**
     * Java serialization of this bean also writes this list. Its elements must therefore be
     * serializable, or writing the bean fails with NotSerializableException.
     */
    private List<IncardImageBean> incardImg;
    private String tel;
    /**
     * pageType is a plain int with no constants or range check here.
     */
    private int pageType;
    private String cityName;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getMsName() {
        return msName;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public String getWedAddress() {
        return wedAddress;
    }

    public void setWedAddress(String wedAddress) {
        this.wedAddress = wedAddress;
    }

    public String getWedDate() {
        return wedDate;
    }

    public void setWedDate(String wedDate) {
        this.wedDate = wedDate;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public List<IncardImageBean> getIncardImg() {
        return incardImg;
    }

    public void setIncardImg(List<IncardImageBean> incardImg) {
        this.incardImg = incardImg;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getIsEditor() {
        return isEditor;
    }

    public void setIsEditor(int isEditor) {
        this.isEditor = isEditor;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // Lists cityName right after wedAddress rather than in field order. It prints incardImg
        // through the list's own toString, and unset strings appear as the text null.
        return "IncardPageInfoBean{" +
                "currIndex=" + currIndex +
                ", maleName='" + maleName + '\'' +
                ", msName='" + msName + '\'' +
                ", wedAddress='" + wedAddress + '\'' +
                ", cityName='" + cityName + '\'' +
                ", wedDate='" + wedDate + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", tel='" + tel + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", musicName='" + musicName + '\'' +
                ", isEditor=" + isEditor +
                ", pageType=" + pageType +
                ", incardImg=" + incardImg +
                '}';
    }
}
