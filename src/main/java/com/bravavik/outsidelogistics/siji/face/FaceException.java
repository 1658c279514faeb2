package com.bravavik.outsidelogistics.siji.face;

/**
 * A failed call to the face-verification API: the API's error_code and error_msg, or one of the
 * codes below when no answer could be read.
 */
public class FaceException extends Exception {

    /**
     * The server could not be reached.
     */
    public static final int NETWORK_REQUEST_ERROR = 10000;

    /**
     * The answer was not the JSON expected.
     */
    public static final int JSON_PARSE_ERROR = 11000;

    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
