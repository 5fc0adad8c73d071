/*
 * Carries an upvote result. An outer bean holds one InfoBean with the upvote count, the caller's
 * upvote flag and the post id. Every member is a plain getter or setter with no checks, so data
 * stays null until setData runs.
 */
package com.easy.wed.activity.bean;

public class AnswerGetZanBean extends AbstractBaseBean {

    private InfoBean data;

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AnswerZan{" +
                "data=" + data +
                '}';
    }

    /**
     * Not static, so each InfoBean needs an enclosing AnswerGetZanBean to be created, as in
     * outer.new InfoBean().
     */
    public class InfoBean {
        private int upvoteNum;
        private int isUpvote;
        private int postId;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getUpvoteNum() {
            return upvoteNum;
        }

        public void setUpvoteNum(int upvoteNum) {
            this.upvoteNum = upvoteNum;
        }

        public int getIsUpvote() {
            return isUpvote;
        }

        public void setIsUpvote(int isUpvote) {
            this.isUpvote = isUpvote;
        }

        @Override
        public String toString() {
            // The int fields isUpvote and postId print inside single quotes, e.g. upvoteNum=3,
            // isUpvote='1', postId='42'.
            return "InfoBean{" +
                    "upvoteNum=" + upvoteNum +
                    ", isUpvote='" + isUpvote + '\'' +
                    ", postId='" + postId + '\'' +
                    '}';
        }
    }
}
