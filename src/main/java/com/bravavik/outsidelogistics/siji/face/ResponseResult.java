/*
 * Exposes setters for a message and a timestamp; neither setter keeps any state.
 */
package com.bravavik.outsidelogistics.siji.face;

public class ResponseResult {

    public void setMessage(String message) {
    }

    public void setTimestamp(long timestamp) {
    }
}
