/*
 * Holds a response whose data field carries a block of display text for a planner page: a title,
 * several tip strings, service and expertise text, a tag and a show flag. The outer bean wraps one
 * CopyBean, and its toString nests the inner bean's own toString, so a logged response shows every
 * text field. Every value is a plain String that setters store as given, with no checks or
 * defaults.
 */
package com.easy.wed.activity.bean;

public class PlannersCopyBackBean extends AbstractBaseBean {
    /**
     * Stays null until setData is called, and toString then prints data=null.
     */
    private CopyBean data;

    public CopyBean getData() {
        return data;
    }

    public void setData(CopyBean data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "PlannersCopyBackBean{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so each CopyBean instance needs an enclosing
     * PlannersCopyBackBean. Outside code must create it as outer.new CopyBean() rather than new
     * CopyBean().
     */
    public class CopyBean {
        private String title;
        /**
         * Kept as a String rather than a boolean, so whatever text the source supplies is stored
         * unchanged and its meaning is left to the code that reads it.
         */
        private String ifPrideShow;
        private String prideTips;
        private String judgeTips;
        private String service;
        private String expertise;
        private String adviceTips;
        private String tagTips;
        private String tag;


        private String picTips;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIfPrideShow() {
            return ifPrideShow;
        }

        public void setIfPrideShow(String ifPrideShow) {
            this.ifPrideShow = ifPrideShow;
        }

        public String getPrideTips() {
            return prideTips;
        }

        public void setPrideTips(String prideTips) {
            this.prideTips = prideTips;
        }

        public String getJudgeTips() {
            return judgeTips;
        }

        public void setJudgeTips(String judgeTips) {
            this.judgeTips = judgeTips;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getExpertise() {
            return expertise;
        }

        public void setExpertise(String expertise) {
            this.expertise = expertise;
        }

        public String getAdviceTips() {
            return adviceTips;
        }

        public void setAdviceTips(String adviceTips) {
            this.adviceTips = adviceTips;
        }

        public String getTagTips() {
            return tagTips;
        }

        public void setTagTips(String tagTips) {
            this.tagTips = tagTips;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


        /**
         * Prints picTips between adviceTips and tagTips, not in declaration order. A null field
         * appears as the word null inside quotes, for example title='null'.
         */
        @Override
        public String toString() {
            return "CopyBean{" +
                    "title='" + title + '\'' +
                    ", ifPrideShow='" + ifPrideShow + '\'' +
                    ", prideTips='" + prideTips + '\'' +
                    ", judgeTips='" + judgeTips + '\'' +
                    ", service='" + service + '\'' +
                    ", expertise='" + expertise + '\'' +
                    ", adviceTips='" + adviceTips + '\'' +
                    ", picTips='" + picTips + '\'' +
                    ", tagTips='" + tagTips + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        public String getPicTips() {
            return picTips;
        }

        public void setPicTips(String picTips) {
            this.picTips = picTips;
        }
    }
}
