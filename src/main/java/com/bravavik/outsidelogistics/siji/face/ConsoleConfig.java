/*
 * Plain holder that Gson fills by field name from the settings JSON; it has only getters, so its
 * values stay as read. Fields missing from the file keep Java defaults: 0 for numbers, false for
 * flags and null for the strings and the action list.
 */
package com.bravavik.outsidelogistics.siji.face;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.List;

/**
 * The face check's settings, as ConsoleConfigManager reads them from the JSON file in assets (one
 * key per field, same name): the liveness SDK's quality thresholds and actions, and what the
 * verification asks of the server and of its answer.
 */
public class ConsoleConfig {

    /**
     * The quality thresholds from blur through chin are kept exactly as read; no range checks are
     * made here.
     */
    private float blur;
    private float brightness;
    private float maxBrightness;
    private float occlusionLeftEye;
    private float occlusionRightEye;
    private float occlusionNose;
    private float occlusionMouth;
    private float occlusionLeftContour;
    private float occlusionRightContour;
    private float occlusionChin;
    /**
     * Pose limits are ints, so a fractional JSON value such as 10.5 makes Gson fail the whole read
     * and leaves ConsoleConfigManager's config null.
     */
    private int pitch;
    private int yaw;
    private int roll;
    /**
     * Gson maps each JSON string to the LivenessTypeEnum constant with the same name; an unknown
     * name becomes a null entry in the list.
     */
    private List<LivenessTypeEnum> livenessTypeList;
    private boolean livenessRandom;
    /**
     * APIService.policeVerify takes the secure v4 verify path only for a secType of 1.
     */
    private int secType;
    private String onlineImageQuality;
    private String onlineLivenessQuality;
    private boolean riskCheckEnabled;
    private float scoreThreshold;

    public float getBlur() {
        return blur;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getMaxBrightness() {
        return maxBrightness;
    }

    public float getOcclusionLeftEye() {
        return occlusionLeftEye;
    }

    public float getOcclusionRightEye() {
        return occlusionRightEye;
    }

    public float getOcclusionNose() {
        return occlusionNose;
    }

    public float getOcclusionMouth() {
        return occlusionMouth;
    }

    public float getOcclusionLeftContour() {
        return occlusionLeftContour;
    }

    public float getOcclusionRightContour() {
        return occlusionRightContour;
    }

    public float getOcclusionChin() {
        return occlusionChin;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public boolean isLivenessRandom() {
        return livenessRandom;
    }

    public int getSecType() {
        return secType;
    }

    public String getOnlineImageQuality() {
        return onlineImageQuality;
    }

    public String getOnlineLivenessQuality() {
        return onlineLivenessQuality;
    }

    public boolean isRiskCheckEnabled() {
        return riskCheckEnabled;
    }

    public float getScoreThreshold() {
        return scoreThreshold;
    }
}
