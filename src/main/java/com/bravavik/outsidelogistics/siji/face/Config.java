package com.bravavik.outsidelogistics.siji.face;

/**
 * Credentials of the face check: the liveness SDK's licence, and the key pair the
 * face-verification API hands an access token for.
 */
public class Config {

    public static final String licenseId = "siji-face-android";

    public static final String licenseFileName = "idl-license.face-android";

    public static final String apiKey = "siji-face-api-key";

    public static final String secretKey = "siji-face-secret-key";
}
