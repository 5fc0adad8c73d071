/*
 * Holds the single judgeId string, which the getter and setter pass through unchanged; toString
 * prints it quoted, e.g. judgeId='7'.
 */
package com.easy.wed.activity.bean;

public class AppraiseBackInfo extends AbstractBaseBean {

    private String judgeId;

    public String getJudgeId() {
        return judgeId;
    }

    public void setJudgeId(String judgeId) {
        this.judgeId = judgeId;
    }

    @Override
    public String toString() {
        return "AppraiseBackInfo{" +
                "judgeId='" + judgeId + '\'' +
                '}';
    }
}
