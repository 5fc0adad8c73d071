/*
 * Carries a vote state for one item. An InfoBean under data holds the caller's vote flag, the vote
 * count, an opus id, a phone number, the shopper's uid and the strings shopper_im and im_appkey.
 * The accessors are plain and unchecked, and data stays null until setData runs.
 */
package com.easy.wed.activity.bean;

public class DetailVoteBean extends AbstractBaseBean {

    private InfoBean data;

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DetailVoteBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Not static, so an instance can only be made with an enclosing DetailVoteBean, as in
     * outer.new InfoBean(). The field names keep their underscores, and so do the accessors, e.g.
     * getIs_vote and getVote_num.
     */
    public class InfoBean {
        private int is_vote;//判断该帖子是否以及点赞（0：未点赞    1：以点赞）
        private String shopper_im;
        private String im_appkey;
        private String opusid;
        private String tel;
        /**
         * An int, while the ids and the phone are strings. It reads 0 until setVote_num runs, and
         * no method here changes it when is_vote changes.
         */
        private int vote_num;
        private String shopperuid;


        public int getIs_vote() {
            return is_vote;
        }

        public void setIs_vote(int is_vote) {
            this.is_vote = is_vote;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getOpusid() {
            return opusid;
        }

        public void setOpusid(String opusid) {
            this.opusid = opusid;
        }

        public String getIm_appkey() {
            return im_appkey;
        }

        public void setIm_appkey(String im_appkey) {
            this.im_appkey = im_appkey;
        }

        public String getShopper_im() {
            return shopper_im;
        }

        public void setShopper_im(String shopper_im) {
            this.shopper_im = shopper_im;
        }

        public String getShopperuid() {
            return shopperuid;
        }

        public void setShopperuid(String shopperuid) {
            this.shopperuid = shopperuid;
        }

        @Override
        public String toString() {
            // Quotes the string fields and leaves the ints bare, e.g. is_vote=1,
            // shopper_im='null', …, vote_num=12, shopperuid='88'.
            return "InfoBean{" +
                    "is_vote=" + is_vote +
                    ", shopper_im='" + shopper_im + '\'' +
                    ", im_appkey='" + im_appkey + '\'' +
                    ", opusid='" + opusid + '\'' +
                    ", tel='" + tel + '\'' +
                    ", vote_num=" + vote_num +
                    ", shopperuid='" + shopperuid + '\'' +
                    '}';
        }

        public int getVote_num() {
            return vote_num;
        }

        public void setVote_num(int vote_num) {
            this.vote_num = vote_num;
        }
    }

}
