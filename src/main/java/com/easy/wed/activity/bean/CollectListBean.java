/*
 * Holds one InfoBean under data with four string fields: opus, hotel, planner and post. The class
 * has no base class and only plain accessors, and toString labels it Collect{ rather than with the
 * class name.
 */
package com.easy.wed.activity.bean;

public class CollectListBean {

    private InfoBean data;

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Collect{" +
                "data=" + data +
                '}';
    }

    /**
     * Not static, so creating one needs an enclosing CollectListBean, as in outer.new InfoBean().
     * The four strings are stored exactly as given, null included.
     */
    public class InfoBean {
        private String opus;
        private String hotel;
        private String planner;
        private String post;

        public String getOpus() {
            return opus;
        }

        public void setOpus(String opus) {
            this.opus = opus;
        }

        public String getHotel() {
            return hotel;
        }

        public void setHotel(String hotel) {
            this.hotel = hotel;
        }

        public String getPlanner() {
            return planner;
        }

        public void setPlanner(String planner) {
            this.planner = planner;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        @Override
        public String toString() {
            // Each value is quoted, so an unset field prints as opus='null'.
            return "InfoBean{" +
                    "opus='" + opus + '\'' +
                    ", hotel='" + hotel + '\'' +
                    ", planner='" + planner + '\'' +
                    ", post='" + post + '\'' +
                    '}';
        }
    }

}
