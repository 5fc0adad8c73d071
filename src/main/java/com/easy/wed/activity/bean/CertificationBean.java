/*
 * Holds seven int values: real-name status, credit score, lowest offer in yuan, case count and
 * three document fields. Each has a plain getter and setter with no range checks, and any field
 * not set reads 0.
 */
package com.easy.wed.activity.bean;

public class CertificationBean {
    private int realname;//实名状态
    private int credit;//芝麻信用分
    private int offer;//最低报价（元）
    private int opus;//案例作品（套）
    private int studio;//工作室
    private int trademark;//商标证
    private int license;//营业执照


    public int getRealname() {
        return realname;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getOffer() {
        return offer;
    }

    public void setOffer(int offer) {
        this.offer = offer;
    }

    public int getOpus() {
        return opus;
    }

    public void setOpus(int opus) {
        this.opus = opus;
    }

    public int getStudio() {
        return studio;
    }

    public void setStudio(int studio) {
        this.studio = studio;
    }

    public int getTrademark() {
        return trademark;
    }

    public void setTrademark(int trademark) {
        this.trademark = trademark;
    }

    public int getLicense() {
        return license;
    }

    public void setLicense(int license) {
        this.license = license;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration, e.g. realname=1,
        // studio=0, opus=12, offer=5000, credit=700, license=1, trademark=0. Read the output by
        // name, not by position.
        return "CertificationBean{" +
                "realname=" + realname +
                ", studio=" + studio +
                ", opus=" + opus +
                ", offer=" + offer +
                ", credit=" + credit +
                ", license=" + license +
                ", trademark=" + trademark +
                '}';
    }
}
