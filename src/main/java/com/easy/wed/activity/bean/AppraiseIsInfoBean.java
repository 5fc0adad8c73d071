/*
 * Holds one int, hasWaitingJudge, and has no base class. It reads 0 until setHasWaitingJudge runs,
 * and toString prints it bare, e.g. hasWaitingJudge=1.
 */
package com.easy.wed.activity.bean;

public class AppraiseIsInfoBean {

    private int hasWaitingJudge;

    public int getHasWaitingJudge() {
        return hasWaitingJudge;
    }

    public void setHasWaitingJudge(int hasWaitingJudge) {
        this.hasWaitingJudge = hasWaitingJudge;
    }

    @Override
    public String toString() {
        return "AppraiseIsInfoBean{" +
                "hasWaitingJudge=" + hasWaitingJudge +
                '}';
    }
}
