/*
 * Holds one evaluation inside YunDanDetail's evaluationList: three scores, a comment type and a
 * remark, all read only.
 */
package com.bravavik.baselibrary.bean.waybillCode;

public class EvaluateBean {
    /**
     * Scores are plain ints, 0 when missing; no range is checked here.
     */
    private int timeliness;
    private int serverAtti;
    private int carCondition;
    private int commentType;
    private String remark;

    public int getTimeliness() {
        return timeliness;
    }

    public int getServerAtti() {
        return serverAtti;
    }

    public int getCarCondition() {
        return carCondition;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getRemark() {
        return remark;
    }
}
