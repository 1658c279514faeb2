package com.bravavik.outsidelogistics.siji.face;

import com.google.gson.annotations.SerializedName;

/**
 * The "result" of a verification: how well the face matches the ID card (0 to 100), the verify
 * status and the risk level of the device.
 */
public class LivenessVsIdcardResult {

    @SerializedName("score")
    private double score;

    @SerializedName("verify_status")
    private int verifyStatus;

    @SerializedName("risk_level")
    private String riskLevel;

    public double getScore() {
        return score;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getRiskLevel() {
        return riskLevel;
    }
}
