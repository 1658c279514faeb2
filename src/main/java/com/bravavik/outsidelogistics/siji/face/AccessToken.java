package com.bravavik.outsidelogistics.siji.face;

import com.google.gson.annotations.SerializedName;

/**
 * The token the face-verification API hands out for the key pair; every verification brings it.
 */
public class AccessToken {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
